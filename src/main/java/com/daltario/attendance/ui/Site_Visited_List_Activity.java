/*
 * Lists the sites recorded as visited, with rows drawn by Site_List_Adapter from the visit
 * records, in the same layout the not-visited screen uses. onCreate loads the records once,
 * attaches the adapter or shows a toast when none exist, then fills the header from the
 * "serverpref" preferences. show_list_Dialog offers a Day, Weak or Month choice, and any choice
 * then opens calendar_view, a dialog holding a CalendarView. The help button opens a bundled HTML
 * help page.
 */
package com.daltario.attendance.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CalendarView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.daltario.attendance.adapter.Site_List_Adapter;
import com.daltario.attendance.dao.Site_Visit_DAO;
import com.daltario.attendance.dto.Site_Visit_DTO;
import com.daltario.attendance.util.Alertviews;

import java.util.ArrayList;

public class Site_Visited_List_Activity extends Activity implements View.OnClickListener{

	private ListView site_visited_LV;

	private Site_List_Adapter list_Adapter;

	private ArrayList<Site_Visit_DTO> sitesList;

	Site_Visit_DAO site_vis_DAO;
	ImageView img1,img_logo;

	TextView txt1, txt2;
	

	private ImageView helpBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.site_visited_list_activity);
		site_visited_LV = (ListView)findViewById(R.id.site_visited_list);
		helpBtn=(ImageView)findViewById(R.id.help_btn);
		helpBtn.setOnClickListener(this);
		txt1=(TextView)findViewById(R.id.activityNameTextView);
		txt2=(TextView)findViewById(R.id.clientNameTextView);
		img1=(ImageView)findViewById(R.id.icActionMenu1);
		img_logo=(ImageView)findViewById(R.id.imageViewCompanyIcon);
		txt1.setText("Site visited ");
		img1.setVisibility(View.INVISIBLE);


		site_vis_DAO = new Site_Visit_DAO(this);

		sitesList = new ArrayList<Site_Visit_DTO>();
		// The same returned list is used both for the emptiness check and as the adapter's data.
		sitesList =site_vis_DAO.getsite_visited_Name();
	
		// An empty result shows a toast and leaves the ListView without an adapter.
		if(sitesList.size()>0){
			list_Adapter = new Site_List_Adapter(this,R.layout.site_visited_list_item,sitesList);
			site_visited_LV.setAdapter(list_Adapter);
		}else{
			Toast.makeText(this, "No site visited today.", Toast.LENGTH_SHORT).show();
		}
		
		SharedPreferences pref=getApplicationContext().getSharedPreferences("serverpref", 0);

		txt2.setText(pref.getString("clientShortName",""));
		// The match ignores case and a missing key reads as "-1", which shows the generic icon;
		// only "trig" also overrides the client name.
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
	}

	public void onClickHome(View view)
	{
		goHome(this);
	}

	private void goHome(Context context) 
	{
		final Intent intent = new Intent(context, DashBoardActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	public void show_list_Dialog(){

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The position of each label is the "which" value passed to the click listener: 0, 1 or 2.
		final CharSequence[] items = { "Day", "Weak", "Month" };

		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Only choice 0 dismisses the dialog here. Every choice, including 2, which has no
				// case, still reaches calendar_view after the switch.
				switch (which) {
				case 0:
					dialog.dismiss();
					break;
				case 1:
					break;
				}
				calendar_view();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}


	public void calendar_view(){
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		LayoutInflater inflater=(LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The layout is inflated without a parent, and the dialog supplies the container once
		// setView is called.
		LinearLayout LL = (LinearLayout) inflater.inflate(R.layout.calendar_view, null,false);
		// The layout's first child must be the CalendarView, or this cast throws.
		CalendarView cv=(CalendarView)LL.getChildAt(0);
		builder.setView(LL);
		AlertDialog alert=builder.create();
		alert.show();
	}

	@Override
	public void onClick(View v) {
		// The id check limits the help dialog to the help button.
		if(v.getId() == R.id.help_btn){
			new Alertviews(this).helpDialog("Site Visited List", "file:///android_asset/HelpPages/visited_sites.html");
		}
	}
}
