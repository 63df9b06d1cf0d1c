/*
 * Lists the names of sites that have not been visited yet. It reads the visited-site records and
 * the full site-name list for the logged-in user's criteria config, removes each visited name from
 * the full list by case-insensitive match, and shows what is left in a plain string ListView. The
 * header shows the stored client short name and a logo chosen by the stored database name. The
 * help button opens a bundled HTML help page, and onClickHome returns to the dashboard.
 */
package com.daltario.attendance.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.daltario.attendance.adapter.Site_List_Adapter;
import com.daltario.attendance.dao.SiteInfoDAO;
import com.daltario.attendance.dao.Site_Visit_DAO;
import com.daltario.attendance.dto.Site_Visit_DTO;
import com.daltario.attendance.util.Alertviews;

import java.util.ArrayList;

public class Site_NOT_Visited_List_Activity extends Activity implements View.OnClickListener{

	ImageView img1,img_logo;

	TextView txt1, txt2;

	private ListView site_visited_LV;

	private Site_List_Adapter list_Adapter;

	private ArrayList<Site_Visit_DTO> sitesList;

	private ArrayList<String> site_not_visited;

	Site_Visit_DAO site_vis_DAO;

	private ImageView helpBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.site_visited_list_activity);
        helpBtn=(ImageView)findViewById(R.id.help_btn);
		helpBtn.setOnClickListener(this);
		site_visited_LV = (ListView)findViewById(R.id.site_visited_list);
		txt1=(TextView)findViewById(R.id.activityNameTextView);
		txt2=(TextView)findViewById(R.id.clientNameTextView);
		img1=(ImageView)findViewById(R.id.icActionMenu1);
		img_logo=(ImageView)findViewById(R.id.imageViewCompanyIcon);
		txt1.setText("Site not visited ");
		img1.setVisibility(View.INVISIBLE);

		site_vis_DAO = new Site_Visit_DAO(this);

		sitesList = new ArrayList<Site_Visit_DTO>();
		// This DAO result replaces the empty list made above, and the removal loop below walks it
		// by index.
		sitesList =site_vis_DAO.getsite_visited_Name();
		site_not_visited = new ArrayList<String>();

		siteinfo_DAO= new SiteInfoDAO(this);
		total_site_nm = new ArrayList<String>();

		SharedPreferences sPref = getSharedPreferences("authentication", Context.MODE_PRIVATE);

		// When no login has stored "user_id", -1 is used and passed on unchanged to the criteria
		// lookup.
		long inchargId = sPref.getLong("user_id", -1);
		System.out.println("InChargeID(UserID): "+inchargId);
		ucriteriaID =0;
		ucriteriaID = siteinfo_DAO.getUserCriteriaConfigID(inchargId);
		System.out.println("ucriteriaID: "+ucriteriaID);
		// The subtraction below edits this list in place, and the same list object then backs the
		// adapter.
		total_site_nm = siteinfo_DAO.getSiteNameFOR_VIS_NOT_VIS(ucriteriaID);

		SharedPreferences pref=getApplicationContext().getSharedPreferences("serverpref", 0);
		txt2.setText(pref.getString("clientShortName",""));
		// The database name is compared ignoring case; a missing key reads as "-1", which takes
		// the generic-icon branch. Only the "trig" branch also replaces the client name with
		// "TRIG".
		if (pref.getString("DatabaseName", "-1").equalsIgnoreCase("sps")){
			img_logo.setImageResource(R.drawable.sps_logo); 
		} 
		else if(pref.getString("DatabaseName", "-1").equalsIgnoreCase("trig")){
			img_logo.setImageResource(R.drawable.tric_icon); 
			txt2.setText("TRIG");
		}
		else{
			img_logo.setImageResource(R.drawable.ic_action_y_white); 
		}

		// Drop every visited site from the full site list, leaving the not visited ones
		for (int i = 0; i < sitesList.size(); i++) {
			// Each visited record removes at most one name, the first case-insensitive match, and
			// break stops the scan right after remove shifts the later indices. Example: visited
			// [A] and full list [a, B, A] leaves [B, A].
			for (int j = 0; j < total_site_nm.size(); j++) {
				if (sitesList.get(i).getPartybranchname() .equalsIgnoreCase( total_site_nm.get(j))) {
					total_site_nm.remove(j);
					break;
				}
			}
		}
		// The adapter is attached only when names remain; otherwise a toast is shown and the list
		// stays empty.
		if(total_site_nm.size()>0){
			clientAdapter =
					new ArrayAdapter<String>(this,
							R.layout.autocomplete_list_item,total_site_nm );
			site_visited_LV.setAdapter(clientAdapter);
		}else{
			Toast.makeText(this, "No site visited in this week.", Toast.LENGTH_SHORT).show();
		}

	}
	private ArrayAdapter<String> clientAdapter;
	private SiteInfoDAO siteinfo_DAO;
	private ArrayList<String> total_site_nm;

	/**
	 * Criteria config id found for the logged-in user; it selects which site names make up the
	 * full list.
	 */
	long ucriteriaID;



	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	public void onClickHome(View view)
	{
		goHome(this);
	}

	private void goHome(Context context) 
	{
		final Intent intent = new Intent(context, DashBoardActivity.class);
		// CLEAR_TOP reuses a dashboard already in the task and finishes every activity above it
		// instead of stacking a new one.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onClick(View v) {
		// No view id is checked, because the help button is the only view registered with this
		// listener.
		new Alertviews(this).helpDialog("Site Not Visited List", "file:///android_asset/HelpPages/not_visited_sites.html");
	}
}
