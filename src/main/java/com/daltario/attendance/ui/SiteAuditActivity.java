/*
 * Hosts a site-section list in this screen: onCreate inflates the layout, then swaps a new
 * SiteSectionListFragment into the R.id.fragment_contain container with a fade. The activity
 * registers as the fragment's section-selection listener, whose onSectionSelected callback gets
 * the chosen page id.
 */
package com.daltario.attendance.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.daltario.attendance.fragment.SiteSectionListFragment;

public class SiteAuditActivity extends FragmentActivity implements
SiteSectionListFragment.OnSectionSelectListener {
	
	SiteSectionListFragment fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.site_audit_view);
		fragment = new SiteSectionListFragment();
		FragmentTransaction transaction = getSupportFragmentManager()
			    .beginTransaction();
		// replace removes any fragment already in the container, so a recreated activity ends up
		// with a single list fragment there.
		transaction.replace(R.id.fragment_contain, fragment);
		transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		transaction.commit();
	}

	@Override
	public void onSectionSelected(long pageID) {
		
	}

}
