/*
 * Shows attendance history in a two-page ViewPager: page one lists records from ScanUserInfoDAO
 * filtered by a spinner, and page two lists the PNG photos found in the photo folder. The activity
 * and the static fragment share state through static fields. onCreate must therefore fill the
 * cursor, DAOs, context, spinner labels and file lists before the pager builds the fragment views.
 * Tapping a record opens a dialog with the image stored for its uuid. The home handler returns to
 * the dashboard, and logout happens only after the dialog fragment calls back onClickLogoutOk.
 */
package com.daltario.attendance.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import com.daltario.attendance.dao.ImageListDAO;
import com.daltario.attendance.dao.ScanUserInfoDAO;
import com.daltario.attendance.util.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

public class AttendanceRecordListViewActivity extends FragmentActivity implements MyDialogListener{

	//////////////////////////////////   This activity contain dashboard-home button    ///////////////////////
	
	
	private static AttendaceListAdapter attendanceListAdpt = null;
	private static AttendancePhotoListAdpt attendancePhotoListAdpt = null; 
	
	/**
	 * Cursor behind the record list; the spinner handler closes and replaces it, and onDestroy
	 * closes it.
	 */
	private static Cursor c = null;

/** The {@link android.support.v4.view.PagerAdapter} that will provide
* fragments for each of the sections. We use a
* {@link android.support.v4.app.FragmentPagerAdapter} derivative, which will
* keep every loaded fragment in memory. If this becomes too memory intensive, it
* may be best to switch to a
* {@link android.support.v4.app.FragmentStatePagerAdapter}.
*/
	private SectionsPagerAdapter mSectionsPagerAdapter;

/**
* The {@link ViewPager} that will host the section contents.
*/
	private ViewPager mViewPager;	
	private static ListView lv;
	private static ListView lvPhoto;
	private static Spinner spinnerSheet; 
	private static ScanUserInfoDAO scanUserInfoDao;
	private static Context context;
	
	private ArrayList<String> MyFiles;
	private ArrayList<Integer> MyFilesPathSize;
	private static ArrayList<String> MyFilesPath;
	private static ArrayList<String> testarray;
	private ArrayList<String> searchFilesPath = new ArrayList<String>();
	private ArrayList<String> searchFilesName = new ArrayList<String>();
	private static ArrayList<String> FilesInFolder;
	private static ImageListDAO imgDAO; 
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.attendance_list_view);
		context = getApplicationContext();
		// Create the adapter that will return a fragment for each of the
		// sections of the app.
		mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

		// Set up the ViewPager with the sections adapter.
		mViewPager = (ViewPager) findViewById(R.id.pager);
		mViewPager.setAdapter(mSectionsPagerAdapter);
		imgDAO = new ImageListDAO(context);
		getApplicationContext().getSharedPreferences("authentication", MODE_PRIVATE);
		scanUserInfoDao = new ScanUserInfoDAO(getApplicationContext());
		c = scanUserInfoDao.getAttendanceRecordsList(2,3);		
		// Also fills MyFilesPath, which the photo page needs; FilesInFolder ends up null when the
		// folder exists but holds no files.
		FilesInFolder =  GetFiles("/sdcard/Attendance/Photos/");
		// Order matters: index 1, "Attendance", is the spinner's initial selection and matches the
		// (2,3) query above.
		testarray = new ArrayList<String>();
		testarray.add("Login");
		testarray.add("Attendance");
		testarray.add("Site");


	}
	
	@Override
	protected void onDestroy() {
		if(c != null) c.close();
		super.onDestroy();
	}
	
	/**
	 * Expects the cursor already moved to the tapped row. It reads the row's uuid, asks
	 * ImageListDAO for an image path and shows that file in a cancelable dialog; the image stays
	 * empty when the path is null or blank.
	 */
	private static void viewRecord(Cursor cc, FragmentActivity fg){
		final Dialog dialog = new Dialog(fg);
		dialog.setContentView(R.layout.custom_alert_view);
		dialog.setTitle("Captured Image");
		dialog.setCancelable(true);		
		ImageView im = (ImageView) dialog.findViewById(R.id.alert_ImageView);
		Button btn =(Button) dialog.findViewById(R.id.alert_ButtonView);
		String imgRec = imgDAO.getImage(cc.getString(cc.getColumnIndex("uuid")));
		
		 if(imgRec != null && imgRec.toString().trim().length()>0){
		 Bitmap b = BitmapFactory.decodeFile(imgRec);
		 im.setImageBitmap(b);
		 }
		
		 btn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		 
		dialog.show();
		 
		
		
	}
	
	
	public static class DummySectionFragment extends Fragment implements
	AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {
	/**
	 * The fragment argument representing the section number for a fragment.
	 */
public static final String ARG_SECTION_NUMBER = "section_number";

public static Context cont;

public DummySectionFragment(){
}

@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container,
	Bundle savedInstanceState) {

	
	View rootView = null;
	// The pager passes position + 1, so page 0 builds case 1 and page 1 builds case 2; any other
	// number returns a null view.
	int posti = getArguments().getInt(DummySectionFragment.ARG_SECTION_NUMBER);
	System.out.println("Position in oncreateview: " +posti ); 

	switch (posti) {
	case 1:
		rootView = inflater.inflate(
				R.layout.fragment_screen1, container, false);
		
		lv = (ListView) rootView.findViewById(R.id.attendanceRecordListview);
		spinnerSheet = (Spinner)rootView.findViewById(R.id.spinnerSheet);
		ArrayAdapter<String> adap = new ArrayAdapter<String>(getActivity(), R.layout.dropdown_textrow, testarray);
		spinnerSheet.setAdapter(adap);
		spinnerSheet.setSelection(1);
		spinnerSheet.setOnItemSelectedListener(this);
		// Uses the static cursor and context set in onCreate.
		attendanceListAdpt = new AttendaceListAdapter(context,c,false);
		lv.setAdapter(attendanceListAdpt);
		lv.setEmptyView(rootView.findViewById(android.R.id.empty));
		lv.setOnItemClickListener(this);	
		break;
	case 2:
			rootView = inflater.inflate(
					R.layout.fragment_screen2, container, false);
			lvPhoto = (ListView) rootView.findViewById(R.id.attendanceRecordPhotos);
			// Zero when the folder held no PNG files, which includes the empty-folder case where
			// FilesInFolder is null, so no adapter is built with a null label list.
			if(MyFilesPath.size()>0){
				attendancePhotoListAdpt = new AttendancePhotoListAdpt(context,FilesInFolder, MyFilesPath);
				lvPhoto.setAdapter(attendancePhotoListAdpt);
			}
				
			break;
		default:
			break;
		}
	
	return rootView;
		}
@Override
public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
			Cursor cc = attendanceListAdpt.getCursor();
			// point the cursor at the clicked row before reading from it
			cc.moveToPosition(position);
			System.out.println("Count: " +cc.getCount());
			System.out.println("ScanUserId: " +cc.getString(cc.getColumnIndex("scan_userid")));
			viewRecord(cc,getActivity());
			
		
	}
@Override
public void onItemSelected(AdapterView<?> parent, View view, int position,
		long id) {
	
	String selected = (String) spinnerSheet.getSelectedItem();
	// The old cursor is closed before the new query replaces it, and a fresh adapter is built for
	// each selection.
	if(c != null) c.close();
	
	// Each label maps to a pair of punch statuses: Login (0,1), Attendance (2,3), Site (4,5).
	if(selected.equalsIgnoreCase("Login")){
		c = scanUserInfoDao.getAttendanceRecordsList(0,1);
		attendanceListAdpt = new AttendaceListAdapter(context,c,false);
		lv.setAdapter(attendanceListAdpt);
	}
	else if(selected.equalsIgnoreCase("Attendance")){
		c = scanUserInfoDao.getAttendanceRecordsList(2,3);
		attendanceListAdpt = new AttendaceListAdapter(context,c,false);
		lv.setAdapter(attendanceListAdpt);
	}
	else if(selected.equalsIgnoreCase("Site")){
			c = scanUserInfoDao.getAttendanceRecordsList(4,5);
			attendanceListAdpt = new AttendaceListAdapter(context,c,false);
			lv.setAdapter(attendanceListAdpt);
		
	}
		
	
}
@Override
public void onNothingSelected(AdapterView<?> arg0) {
	
}
		
		
}


	/**
	* A {@link FragmentPagerAdapter} that returns a fragment corresponding to one
	* of the sections/tabs/pages.
	*/
	public class SectionsPagerAdapter extends FragmentPagerAdapter {

		public SectionsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
		// getItem is called to instantiate the fragment for the given page.
		// Return a DummySectionFragment (defined as a static inner class)
		// with the page number as its lone argument.
		Fragment fragment = new DummySectionFragment();
		Bundle args = new Bundle();
		System.out.println("Passing position in getItem: " +position ); 
		args.putInt(DummySectionFragment.ARG_SECTION_NUMBER, position + 1);
		fragment.setArguments(args);
		

		return fragment;
		}

		@Override
		public int getCount() {
		// Show 2 total pages.
		return 2;
		}

		@Override
		public CharSequence getPageTitle(int position) {
		Locale l = Locale.getDefault();
		switch (position) {
		case 0:
			// Titles are upper-cased with the default locale; a position other than 0 or 1 gets a
			// null title.
			return ("Login sheet".toUpperCase(l));
		case 1:
			return ("Photos".toUpperCase(l));
		}
		
		return null;
		}
	}

/**
 * Creates the directory if it is missing. It collects the names, full paths and sizes of files
 * whose text after the last dot is "png" in any case, so "a.PNG" matches and "a.jpg" does not, and
 * a name without a dot is compared whole. It returns an empty list when listFiles gives null and
 * null when the folder has no files at all.
 */
public ArrayList<String> GetFiles(String DirectoryPath) {
		
		MyFiles=new ArrayList<String>();
		MyFilesPath = new ArrayList<String>();
		MyFilesPathSize = new ArrayList<Integer>();
		
		 System.out.println("DirectoryPath: " + DirectoryPath);  
		File f = new File(DirectoryPath);
		f.mkdirs();
		File[] files = f.listFiles();
		
		if (files == null)
		{
			return MyFiles;
		}
		if (files.length == 0)
			return null;
		
		else {
			for (int i = 0; i < files.length; i++) 
			{
				String filename = files[i].getName();
				if(filename.substring(filename.lastIndexOf('.')+1,filename.length()).equalsIgnoreCase("png"))
				{
					MyFiles.add(files[i].getName());
					System.out.println("Files Name: " + files[i].getPath());
					// Name and path lists grow together, so index i in one matches index i in the
					// other for the photo adapter.
					MyFilesPath.add(files[i].getPath());
					MyFilesPathSize.add( (int) files[i].length());
				}
					
			}
		
		}
		return MyFiles;
	}

	public void onClickHome(View v){
		 goHome(AttendanceRecordListViewActivity.this);
	}
	
	private void goHome(Context context) {
	       final Intent intent = new Intent(context, DashBoardActivity.class);
	       // CLEAR_TOP ends any activities above an existing DashBoardActivity in the task, so
	       // going home does not stack another copy on top of this screen.
	       intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	       context.startActivity(intent);
	}
	
	
	public void onClickLogout(View v){
		OpenAlertDialog();
	}
	
	private void OpenAlertDialog(){
		// Passing this lets the fragment call onClickLogoutOk through MyDialogListener.
		LogoutDialogFragment fr = LogoutDialogFragment.newInstance("Do you Want To Logout", this);
		fr.show(getSupportFragmentManager(), "Logout");	
	}

	@Override
	public void onClickLogoutOk() {
		Util.setLogOff(AttendanceRecordListViewActivity.this);
		Intent i = new Intent(getApplicationContext(), LoginActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
		finish();
	}
	
}
