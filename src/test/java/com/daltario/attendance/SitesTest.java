package com.daltario.attendance;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.daltario.attendance.ui.AddSiteNameActivity;
import com.daltario.attendance.ui.DashBoardActivity;
import com.daltario.attendance.ui.R;
import com.daltario.attendance.ui.SiteCheckInActivity;
import com.daltario.attendance.ui.SiteInformation;
import com.daltario.attendance.ui.SiteListViewActivity;
import com.daltario.attendance.ui.SiteVisitReportActivity_SlideMenu;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/** The site list and the screens it opens. */
public class SitesTest extends SiteTestBase {

	@Test
	public void siteListShowsTheUsersSitesAndFilters() throws Exception {
		DashBoardActivity dashboard = loginAndSync("E100", "asha100");
		dashboard.findViewById(R.id.home_btn_checkin).performClick();
		SiteListViewActivity list = nextActivity(dashboard, SiteListViewActivity.class);
		ListView view = list.findViewById(R.id.sitesListView);
		waitUntil(() -> view.getAdapter() != null);
		assertEquals(4, view.getAdapter().getCount());
		assertEquals("Central Warehouse\nIncharge: Ravi Kumar", view.getAdapter().getItem(0));
		assertEquals("Riverside Mall\nIncharge: Asha Rao", view.getAdapter().getItem(2));
		// each site keeps the party and the branch type the server sent
		assertEquals(1, count("select count(*) from SiteInfoTable where partybranchid = 101 and partyid = 7100 and PartyBranchType = 41"));

		list.findViewById(R.id.searchView).performClick();
		((EditText) list.findViewById(R.id.searchEdittext)).setText("tech");
		waitUntil(() -> view.getAdapter().getCount() == 1);
		assertEquals("Tech Park Block A\nIncharge: Ravi Kumar", view.getAdapter().getItem(0));
		((EditText) list.findViewById(R.id.searchEdittext)).setText(""); // the search cleared: all sites again
		waitUntil(() -> view.getAdapter().getCount() == 4);
	}

	@Test
	public void userWithoutSitesIsToldSo() throws Exception {
		// the server assigns every site to another user criteria than the users'
		restartServer(seed -> seed.getAsJsonArray("sites").forEach(site -> site.getAsJsonObject().addProperty("usercriteriaconfigid", 32)));

		DashBoardActivity dashboard = loginAndSync("E100", "asha100");
		dashboard.findViewById(R.id.home_btn_checkin).performClick();
		SiteListViewActivity list = nextActivity(dashboard, SiteListViewActivity.class);
		waitUntil(() -> "No site to display.".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(null, ((ListView) list.findViewById(R.id.sitesListView)).getAdapter());
	}

	@Test
	public void siteInformationShowsAddressAndParameters() throws Exception {
		DashBoardActivity dashboard = loginAndSync("E100", "asha100");
		SiteInformation info = nextActivity(pickSite(dashboard, R.id.home_btn_siteInfo, "Riverside Mall"), SiteInformation.class);
		LinearLayout layout = info.findViewById(R.id.siteinfo_root_linerlayout);
		// the parameter rows are added when the second request ends, which may be while the screen opens
		List<View> rows = new ArrayList<>();
		waitUntil(() -> {
			rows.clear();
			for (int i = 0; i < layout.getChildCount(); i++) {
				if (layout.getChildAt(i).findViewById(R.id.tv_parameter) != null) {
					rows.add(layout.getChildAt(i));
				}
			}
			return rows.size() == 3;
		});
		assertEquals("Riverside Mall", text(info, R.id.siteNameTextview1));
		assertEquals("45 River Road,Malleshwaram,\nBengaluru,Karnataka,\nIndia,\n\nZipCode: 560003", text(info, R.id.siteAddress1));
		assertEquals("9800000101", text(info, R.id.siteContactNumber1));
		assertEquals("13.0031", text(info, R.id.siteLat1));
		assertEquals("77.5643", text(info, R.id.siteLon1));
		assertEquals("Asha Rao", text(info, R.id.siteContactPerson1));
		assertEquals("Sanctioned guards", ((TextView) rows.get(0).findViewById(R.id.tv_parameter)).getText().toString());
		assertEquals("3", ((TextView) rows.get(1).findViewById(R.id.tv_inputvalue)).getText().toString());
	}

	/** The list's menu, "Scan site code", and the scanner stand-in given the code; returns the list's next screen. */
	private Intent scan(SiteListViewActivity list, String code) {
		list.findViewById(R.id.icActionManu2).performClick();
		PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
		shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.ScanSiteCode));
		scanCode(list, code);
		return shadowOf(list).getNextStartedActivity();
	}

	@Test
	public void scannedSiteCodeOpensItsSite() throws Exception {
		DashBoardActivity dashboard = loginAndSync("E100", "asha100");
		dashboard.findViewById(R.id.home_btn_checkin).performClick();
		SiteListViewActivity list = nextActivity(dashboard, SiteListViewActivity.class);
		Intent next = scan(list, "103");
		assertEquals(SiteCheckInActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("Central Warehouse", next.getStringExtra("SiteName"));
		assertEquals("Tech Park Block A", scan(list, " 102 ").getStringExtra("SiteName"));
		assertEquals(null, scan(list, "TP-102"));
		assertEquals("Invalid site code", ShadowToast.getTextOfLatestToast());

		dashboard.findViewById(R.id.home_btn_siteInfo).performClick();
		list = nextActivity(dashboard, SiteListViewActivity.class);
		next = scan(list, "101");
		assertEquals(SiteInformation.class.getName(), next.getComponent().getClassName());
		assertEquals("Riverside Mall", next.getStringExtra("SiteName"));
	}

	@Test
	public void otherLocationIsAddedAsANewSite() throws Exception {
		DashBoardActivity dashboard = loginAndSync("E100", "asha100");
		dashboard.findViewById(R.id.home_btn_checkin).performClick();
		SiteListViewActivity list = nextActivity(dashboard, SiteListViewActivity.class);
		list.findViewById(R.id.icActionManu2).performClick();
		PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
		shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.otherSite));
		AddSiteNameActivity add = nextActivity(list, AddSiteNameActivity.class);
		add.findViewById(R.id.siteNameAddBtn).performClick();
		waitUntil(() -> "Unable to add site name".equals(text(add, R.id.errorTextView)));

		EditText name = add.findViewById(R.id.siteNameEditText);
		name.setText(" Lakeview Apartments ");
		name.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		assertEquals("User code: E100", text(add, R.id.addSiteUserName));
		add.findViewById(R.id.siteNameAddBtn).performClick();
		waitUntil(add::isFinishing);
		Intent report = shadowOf(add).getNextStartedActivity();
		assertEquals(SiteVisitReportActivity_SlideMenu.class.getName(), report.getComponent().getClassName());
		assertEquals("Lakeview Apartments", report.getStringExtra("SiteName"));
		JsonObject sent = server.received("TgeoreadingInsertion2.0").get(1);
		assertEquals(1001, sent.get("userId").getAsLong());
		assertEquals(1, server.held("sites").stream().filter(s -> s.get("partybranchname").getAsString().equals("Lakeview Apartments")).count());
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

}
