/*
 * Runs one site-visit audit. On start it creates a new audit id from the clock, saves it to
 * preferences, loads the pages and shows one ViewPager tab per page. Tab 0 lists sections and
 * their questions in an expandable list; tapping a question opens a remark dialog that saves an
 * answer and a section-details row. Tabs 1 and 2 build a form with one labelled remark field per
 * question of the page, save it as one numbered entry and offer to add another. The DAOs, page
 * list, selected tab and form lists sit in static fields shared by the fragments and static
 * helpers. Each question tab therefore snapshots those fields after building its form and restores
 * them before saving.
 */
package com.daltario.attendance.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.daltario.attendance.ui.R;
import com.daltario.attendance.adapter.ExpandableListAdapter;
import com.daltario.attendance.adapter.SiteVisitReportAdapter;
import com.daltario.attendance.dao.AnswersDAO;
import com.daltario.attendance.dao.PageDAO;
import com.daltario.attendance.dao.QuestionDAO;
import com.daltario.attendance.dao.SectionDAO;
import com.daltario.attendance.dao.SectionDetailsDAO;
import com.daltario.attendance.dao.SiteVisitReportDAO;
import com.daltario.attendance.dao.TemplateFormDAO;
import com.daltario.attendance.dto.MQuestionDTO;
import com.daltario.attendance.dto.PageDTO;
import com.daltario.attendance.dto.QuestionsListDTO;
import com.daltario.attendance.dto.SectionDTO;
import com.daltario.attendance.dto.SectionDetailsDTO;
import com.daltario.attendance.dto.SiteVisitReportDTO;
import com.daltario.attendance.model.Answer;
import com.daltario.attendance.util.Constants;
import com.daltario.attendance.util.Util;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The activity is its own list-item and page-change listener; onPageSelected is what keeps
 * TabPosition in step with the visible tab.
 */
public class SiteVisitReportActivity extends FragmentActivity implements
		OnItemClickListener, OnClickListener, OnPageChangeListener {

	/**
	 * One scratch handle that is pointed at whichever preferences file the next read needs
	 * ("authentication", "telephoneInfoPref", "auditpref" or "serverpref"). Its value only means
	 * something right after the assignment that comes before each read.
	 */
	public static SharedPreferences sPref = null;
	private String siteVisitName = null;
	private String loginUserName = null;
	private SiteVisitReportAdapter siteVisitReportAdapter = null;
	private ListView reportList;
	private Button siteVisitReportBtn;
	private TextView visitedSiteName, reportDoneByName;
	private SiteVisitReportDAO siteVisitReportDAO;
	/**
	 * Holds -1 until onCreate reads "deviceIEMI" from "telephoneInfoPref"; -1 is also the fallback
	 * when that key is absent.
	 */
	private long deviceID = -1;
	public static PageDTO pageDTO;
	private PageDAO pageDAO;
	/**
	 * Loaded in onCreate before the adapter is attached. A page's index in this list is its tab
	 * position, which is how TabPosition, prepareView's tabP and the fragment's section_number
	 * each pick a page.
	 */
	public static ArrayList<PageDTO> pageList;
	private TabPagerAdapter tabsPagerAdapter;
	private ViewPager mViewPager;
	private boolean sectFlag = false;
	private boolean questFlag = false;
	private TemplateFormDAO templaterFormDAO;
	/**
	 * The application context is kept statically so the static helpers below can open preferences
	 * and create views without an activity reference.
	 */
	public static Context context;
	public static ArrayList<SectionDTO> sectionList = null;
	public static ArrayList<MQuestionDTO> questList = null;
	/**
	 * The question last tapped in the section list. SaveToDatabase reads its ids, so onChildClick
	 * must set it before the remark dialog's OK is handled.
	 */
	public static MQuestionDTO question = null;

	public static AnswersDAO ansDAO = null;
	public static QuestionDAO questionDAO = null;
	public static SectionDetailsDAO secDetailsDAO = null;

	/**
	 * Set by prepareView from the DAO's distinct count. Every answer saved from the form uses it
	 * as its audit count, and the count label shows it plus one.
	 */
	public static int viewCount = -1;
	/**
	 * Base for the ids given to generated remark fields. Only createView changes it, by two per
	 * call, and nothing resets it, so ids keep rising across form rebuilds.
	 */
	public static int editCount01 = 100;
	/**
	 * etRemark1, etLabel, etIds1 and ansList are filled together by createView, one entry per
	 * question, so index i in each refers to the same question. saveValuesToDatabase relies on
	 * that alignment.
	 */
	public static List<EditText> etRemark1 = null;

	public static List<TextView> etLabel = null;

	public static List<Long> etIds1 = null;
	public static ArrayList<Answer> ansList = null;
	public static long sectionID = -1;
	/**
	 * The clock time at onCreate, also written to "auditpref" as audit_id. prepareView uses this
	 * field, while the other static helpers read the preference copy.
	 */
	public static long auditID = -1;
	/**
	 * Index of the selected ViewPager page, updated by onPageSelected. The save helpers and dialog
	 * titles use it to pick the page from pageList.
	 */
	public static int TabPosition = 0;
	public static int TabPosition1 = -1;
	public static int TabPosition2 = -1;

	public static ExpandableListAdapter expListAdapter;
	public static ExpandableListView expListView;
	public static Button doneBtn;
	public static List<String> groupList;
	public static List<String> childList;
	/**
	 * Maps each section name to that section's questions for the tab 0 list; createCollection
	 * fills it in sectionList order.
	 */
	public static Map<String, ArrayList<MQuestionDTO>> laptopCollection;
	public static TextView clientcount;
	public static LinearLayout groupLayout;

	public static SectionDAO sectionDAO;

	public static Map<Long, Integer> hm1;

	/**
	 * Everything the tab fragments read when their views are built is assigned before the adapter
	 * is attached: context, the DAOs, auditID and pageList.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.site_visit_report_view);

		context = getApplicationContext();
		secDetailsDAO = new SectionDetailsDAO(this);
		sectionDAO = new SectionDAO(getApplicationContext());
		ansDAO = new AnswersDAO(getApplicationContext());
		questionDAO = new QuestionDAO(getApplicationContext());

		templaterFormDAO = new TemplateFormDAO(getApplicationContext());
		siteVisitName = getIntent().getStringExtra("SiteName");
		sPref = getApplicationContext().getSharedPreferences("authentication",
				Context.MODE_PRIVATE);
		loginUserName = sPref.getString("User_Code", "");
		sPref = null;
		sPref = getApplicationContext().getSharedPreferences(
				"telephoneInfoPref", Context.MODE_PRIVATE);
		deviceID = sPref.getLong("deviceIEMI", -1);
		// Each launch starts a new audit whose id is the current time in milliseconds. commit
		// writes it synchronously, so the audit_id reads made later by the helpers already see it.
		long aduitid = Calendar.getInstance().getTimeInMillis();
		sPref = getApplicationContext().getSharedPreferences("auditpref",
				Context.MODE_PRIVATE);
		Editor edit = sPref.edit();
		edit.putLong("audit_id", aduitid);
		edit.commit();
		auditID = aduitid;
		visitedSiteName = (TextView) findViewById(R.id.visitedSiteName);
		reportDoneByName = (TextView) findViewById(R.id.reportDoneByName);
		visitedSiteName.setText(siteVisitName);
		reportDoneByName.setText(loginUserName);
		pageDAO = new PageDAO(getApplicationContext());
		pageList = pageDAO.getPages(460165190286052l);
		System.out.println("Page list size: " + pageList.size());

		// pageList has to be loaded above before setAdapter, because TabPagerAdapter.getCount
		// reads pageList.size().
		tabsPagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
		mViewPager = (ViewPager) findViewById(R.id.pager);
		mViewPager.setAdapter(tabsPagerAdapter);
		mViewPager.setOnPageChangeListener(this);
		siteVisitReportDAO = new SiteVisitReportDAO(getApplicationContext());

		System.out.println("site name " + siteVisitName);

		siteVisitName.equalsIgnoreCase("other locations");

	}

	/**
	 * Copies the tapped page into the static pageDTO and opens the matching screen, with the list
	 * position as the request code so onActivityResult can tell which screen returned. Position 0
	 * opens the section list; positions 1 and 2 both open the question list with the same page
	 * extra; any other position does nothing.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		System.out.println("Selected: " + siteVisitReportAdapter.getItemId(position));
		pageDTO = new PageDTO();
		pageDTO.setPageId(siteVisitReportAdapter.getItem(position).getPageId());
		pageDTO.setPageName(siteVisitReportAdapter.getItem(position)
				.getPageName());
		pageDTO.setSlno(siteVisitReportAdapter.getItem(position).getSlno());
		pageDTO.setTemplateId(siteVisitReportAdapter.getItem(position)
				.getTemplateId());
		System.out.println("siteVisitReportAdapter.getItem(position).getTemplateId(): "+siteVisitReportAdapter.getItem(position).getTemplateId());
		switch (position) {
		case 0:
			// Site Visit Report
			Intent siteSection = new Intent(this,
					SiteSectionExpandableListActivity.class);
			siteSection.putExtra("PageInfo", pageDTO);
			startActivityForResult(siteSection, 0);
			break;
		case 1:
			// Clients Question
			Intent clientIntent = new Intent(this, QuestionListActivity.class);
			clientIntent.putExtra("PageInfo", pageDTO);
			startActivityForResult(clientIntent, 1);
			break;
		case 2:
			// Employee Question
			Intent employeeIntent = new Intent(this,
					QuestionListActivity.class);
			employeeIntent.putExtra("PageInfo", pageDTO);
			startActivityForResult(employeeIntent, 2);
			break;

		default:
			break;
		}
	}

	/**
	 * Only RESULT_OK sets a flag. Request 0 sets sectFlag, and requests 1 and 2 both set
	 * questFlag, so either question screen finishing with OK sets it. Any other result leaves both
	 * flags unchanged.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 0) {
			if (resultCode == RESULT_OK) {
				sectFlag = true;
			}
		} else if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				questFlag = true;
			}
		} else if (requestCode == 2) {
			if (resultCode == RESULT_OK) {
				questFlag = true;
			}
		}
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * Builds an upload payload for each report the DAO returns as unsynced, serialises it with
	 * Gson, passes it to Util.ResponseLog and prints it. For each report it takes that audit's
	 * unsynced section rows and, for each section, reads answers by client index from 0 to the
	 * client count inclusive; a count of 2 reads indexes 0, 1 and 2.
	 */
	private void showReport() {
		sPref = getSharedPreferences("auditpref", Context.MODE_PRIVATE);
		ArrayList<SiteVisitReportDTO> siteReportList = siteVisitReportDAO
				.getUnsyncRecords();

		for (int siteCount = 0; siteCount < siteReportList.size(); siteCount++) {
			// Upload data pattern
			SiteVisitReportDTO clintDTO = new SiteVisitReportDTO();
			// These locals shadow the static DAOs of the same names for the rest of each loop
			// pass.
			SectionDetailsDAO secDetailsDAO = new SectionDetailsDAO(this);
			QuestionsListDTO ansListDTO = new QuestionsListDTO();
			AnswersDAO ansDAO = new AnswersDAO(this);
			ArrayList<SectionDetailsDTO> secDetailList = secDetailsDAO
					.getUnsyncSections(siteReportList.get(siteCount)
							.getAuditId());
			// One list per report collects the answers of all its sections. setAnswer receives
			// this same list after each section, so the DTO ends up with every section's answers;
			// an audit with no section rows never has setAnswer called.
			ArrayList<Answer> ansListUpload = new ArrayList<Answer>();
			for (int i = 0; i < secDetailList.size(); i++) {
				int cnt = ansDAO.getClientCount(secDetailList.get(i)
						.getSectionId(), secDetailList.get(i).getAuditId());
				System.out.println("Count: " + cnt + " i " + i);
				// The bound is inclusive, so a count of cnt gives cnt + 1 lookups.
				for (int c = 0; c <= cnt; c++) {
					ArrayList<Answer> ansList = new ArrayList<Answer>();
					ansList = ansDAO.getAnswers(secDetailList.get(i)
							.getSectionId(), secDetailList.get(i).getAuditId(),
							c);

					for (int k = 0; k < ansList.size(); k++) {
						Answer ans = ansList.get(k);

						ansListUpload.add(ans);
					}
				}
				ansListDTO.setAnswer(ansListUpload);

			}
			// The stored report's fields are copied one by one into a fresh DTO, whose question
			// list is the collection of answers gathered above.
			clintDTO.setAScore(siteReportList.get(siteCount).getAScore());
			clintDTO.setAuditeeName(siteReportList.get(siteCount)
					.getAuditeeName());
			clintDTO.setAuditId(siteReportList.get(siteCount).getAuditId());
			clintDTO.setAuditorId(siteReportList.get(siteCount).getAuditorId());
			clintDTO.setAuditorobservation(siteReportList.get(siteCount)
					.getAuditorobservation());
			clintDTO.setClientId(siteReportList.get(siteCount).getClientId());
			clintDTO.setClientobservation(siteReportList.get(siteCount)
					.getClientobservation());
			clintDTO.setDeviceId(siteReportList.get(siteCount).getDeviceId());
			clintDTO.setLatitude(siteReportList.get(siteCount).getLatitude());
			clintDTO.setLongitude(siteReportList.get(siteCount).getLongitude());
			clintDTO.setOUID(siteReportList.get(siteCount).getOUID());
			clintDTO.setPartyBranchId(siteReportList.get(siteCount)
					.getPartyBranchId());
			clintDTO.setPartyId(siteReportList.get(siteCount).getPartyId());
			clintDTO.setPScore(siteReportList.get(siteCount).getPScore());
			clintDTO.setQuestionsLists(ansListDTO);
			clintDTO.setSyncStatus(siteReportList.get(siteCount)
					.getSyncStatus());
			clintDTO.setTaskID(siteReportList.get(siteCount).getTaskID());
			clintDTO
					.setTemplateId(siteReportList.get(siteCount).getTemplateId());
			clintDTO.setTimestamp(siteReportList.get(siteCount).getTimestamp());
			clintDTO.setUuid(siteReportList.get(siteCount).getUuid());
			String upData = new Gson().toJson(clintDTO);
			Util.ResponseLog(upData);
			System.out.println("Updata: " + siteCount + " : " + upData);

		}
	}

	/**
	 * Builds a report header for the current audit from preferences, saves it and then ends the
	 * activity with RESULT_OK through onBackPressed. Missing keys fall back to defaults: audit id
	 * 0, auditor -1, branch 0, coordinates 0.0 and client 0. Coordinates and client id are stored
	 * as strings and parsed, so a non-numeric value makes Double.valueOf or Long.valueOf throw
	 * NumberFormatException.
	 */
	private void saveReportToDatabase() {
		long templateid = templaterFormDAO.getTemplateID();
		System.out.println("Template id from database: " + templateid);
		SiteVisitReportDTO clintDTO = new SiteVisitReportDTO();
		long ti = Calendar.getInstance().getTimeInMillis();
		// A random UUID gives each saved report its own identifier, separate from the audit id.
		UUID uuid = UUID.randomUUID();
		String uuidString = uuid.toString();
		sPref = getSharedPreferences("auditpref", Context.MODE_PRIVATE);
		clintDTO.setAuditId(sPref.getLong("audit_id", 0));
		sPref = getSharedPreferences("authentication", Context.MODE_PRIVATE);
		clintDTO.setDeviceId(deviceID);
		clintDTO.setAuditorId(sPref.getLong("user_id", -1));
		clintDTO.setPartyBranchId(sPref.getLong("PartyBranchID", 0));
		clintDTO.setTimestamp(ti);
		clintDTO.setUuid(uuidString);
		SharedPreferences geoPref = getSharedPreferences(
				Constants.GEOLOCATION_PREF, Context.MODE_PRIVATE);
		clintDTO.setLatitude(Double.valueOf(geoPref.getString(
				Constants.GEO_LAT, "0.0")));
		clintDTO.setLongitude(Double.valueOf(geoPref.getString(
				Constants.GEO_LON, "0.0")));
		clintDTO.setAuditeeName(loginUserName);
		sPref = getSharedPreferences("serverpref", Context.MODE_PRIVATE);
		clintDTO.setClientId(Long.valueOf(sPref.getString("ClientId", "0")));
		clintDTO.setTemplateId(templateid);

		System.out.println("Timestamp in save audit: " + ti);
		long val = siteVisitReportDAO.insertorUpdateAnswer(clintDTO);
		System.out.println("Site visit report added: " + val);
		Toast.makeText(this, "Site visit report submitted successfully",
				Toast.LENGTH_SHORT).show();
		Constants.replyHistoryList = null;
		onBackPressed();
	}

	/**
	 * Does not call super. It always returns RESULT_OK with an empty intent and finishes, whether
	 * reached by the back key or after saving a report.
	 */
	public void onBackPressed() {

		Intent inn = new Intent();
		// The caller sees this activity as completed.
		setResult(RESULT_OK, inn);
		finish();
	}

	public void onClickHome(View v) {
		goHome(this);
	}

	/**
	 * With FLAG_ACTIVITY_CLEAR_TOP, if the dashboard is already in the task, the activities above
	 * it (including this one) are finished instead of a second dashboard being stacked on top.
	 */
	private void goHome(Context context) {
		final Intent intent = new Intent(context, DashBoardActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

	public void onClickLogout(View v) {
		OpenAlertDialog();
	}

	/**
	 * A custom title-less yes/no dialog. Yes logs off through Util.setLogOff, opens LoginActivity
	 * with CLEAR_TOP and finishes this activity; No only closes the dialog.
	 */
	private void OpenAlertDialog() {

		final Dialog dialog1 = new Dialog(SiteVisitReportActivity.this);
		dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog1.setContentView(R.layout.custom_dialog);
		Button yes = (Button) dialog1.findViewById(R.id.btn_yes);
		Button no = (Button) dialog1.findViewById(R.id.btn_no);
		yes.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				dialog1.dismiss();
				Util.setLogOff(SiteVisitReportActivity.this);
				Intent i = new Intent(getApplicationContext(),
						LoginActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				SiteVisitReportActivity.this.finish();
			}
		});

		no.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog1.dismiss();
			}
		});
		dialog1.show();
	}

	/**
	 * Gives one tab per loaded page. Each tab is a new SectionFragmentTabs that learns its
	 * position through "section_number"; the count and titles come from the static pageList.
	 */
	public static class TabPagerAdapter extends FragmentPagerAdapter {

		public TabPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return pageList.size();
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = new SectionFragmentTabs();
			Bundle args = new Bundle();
			args.putInt("section_number", position);
			fragment.setArguments(args);
			return fragment;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return pageList.get(position).getPageName();
		}

	}

	/**
	 * Chooses its view by position: 0 is the expandable section list with remark dialogs, and 1
	 * and 2 are the question form with an OK button. Any other position returns a null view.
	 */
	public static class SectionFragmentTabs extends Fragment implements
			OnChildClickListener, OnClickListener {
		private String ARG_SECTION_NUMBER = "section_number";
		private LinearLayout tabGroupLayout;
		private TextView tabClientcount;
		private int tabViewCount;
		private ArrayList<Answer> tabAnsList;
		private List<EditText> tabRemarks;
		private List<TextView> tabLabels;
		private List<Long> tabIds;

		/**
		 * The form widgets and lists live in statics shared by tabs 1 and 2, and ViewPager builds
		 * neighbouring tabs ahead of time, so building one tab overwrites what the other set. Each
		 * question tab copies the statics into its own fields right after building its form.
		 */
		private void keepTabState() {
			tabGroupLayout = groupLayout;
			tabClientcount = clientcount;
			tabViewCount = viewCount;
			tabAnsList = ansList;
			tabRemarks = etRemark1;
			tabLabels = etLabel;
			tabIds = etIds1;
		}

		/**
		 * Writes the snapshot back so the save that follows reads this tab's fields, count and
		 * answers. For example, with tab 1 visible the pager may also build tab 2, leaving the
		 * statics on tab 2's form; tapping OK on tab 1 restores tab 1's lists first.
		 */
		private void restoreTabState() {
			groupLayout = tabGroupLayout;
			clientcount = tabClientcount;
			viewCount = tabViewCount;
			ansList = tabAnsList;
			etRemark1 = tabRemarks;
			etLabel = tabLabels;
			etIds1 = tabIds;
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View rootView = null;
			int posti = getArguments().getInt(ARG_SECTION_NUMBER);
			switch (posti) {
			case 0:
				rootView = inflater.inflate(
						R.layout.tabview_report_section_list_main, container,
						false);

				expListView = (ExpandableListView) rootView
						.findViewById(R.id.visitReportSectionList);
				expListView.setOnChildClickListener(this);
				// This overwrites the shared sectionList, which createCollection reads just below
				// to build the map the adapter receives.
				sectionList = sectionDAO.getSectionListFromTemplateId(pageList
						.get(posti).getPageId());
				groupList = new ArrayList<String>();
				for (int i = 0; i < sectionList.size(); i++) {

					groupList.add(sectionList.get(i).getSectionName());
				}

				createCollection();

				expListAdapter = new ExpandableListAdapter(context, sectionList,
						laptopCollection);
				expListView.setAdapter(expListAdapter);
				break;

			case 1:
				rootView = inflater.inflate(
						R.layout.tabview1_question_list_view, container, false);
				// clientcount must point at this tab's label before prepareView, which writes the
				// count text into it.
				clientcount = (TextView) rootView.findViewById(R.id.clintcount);
				doneBtn = (Button) rootView.findViewById(R.id.okBtn);
				doneBtn.setOnClickListener(this);
				groupLayout = new LinearLayout(context);
				groupLayout = (LinearLayout) rootView
						.findViewById(R.id.groupLayout);
				prepareView(groupLayout, 1);
				// The snapshot comes after prepareView so it holds the lists prepareView just
				// created.
				keepTabState();
				TabPosition1 = 1;
				break;
			case 2:
				rootView = inflater.inflate(
						R.layout.tabview1_question_list_view, container, false);
				System.out.println("pageDTO.getTemplateId(): "+pageList.get(TabPosition).getTemplateId());
				System.out.println("pageDTO.getPageId(): "+pageList.get(TabPosition).getPageId());
				System.out.println("pageDTO.getPageName(): "+pageList.get(TabPosition).getPageName());

				clientcount = (TextView) rootView.findViewById(R.id.clintcount);
				doneBtn = (Button) rootView.findViewById(R.id.okBtn);
				doneBtn.setOnClickListener(this);
				groupLayout = new LinearLayout(context);
				groupLayout = (LinearLayout) rootView
						.findViewById(R.id.groupLayout);
				prepareView(groupLayout, 2);
				// Same order as tab 1: build the form, then snapshot it.
				keepTabState();
				TabPosition2 = 2;
				break;

			default:
				break;
			}

			return rootView;
		}

		/**
		 * Stores the tapped question statically and opens its remark dialog. Returning true
		 * reports the click as handled to the list.
		 */
		@Override
		public boolean onChildClick(ExpandableListView parent, View v,
				int groupPosition, int childPosition, long id) {
			question = (MQuestionDTO) expListAdapter.getChild(groupPosition,
					childPosition);
			System.out.println("Question id: " + question.getQuestionId());
			System.out.println("MQuestionDTO secid:" + question.getSectionId());
			System.out.println("groupPosition: " + groupPosition
					+ " : childPosition: " + childPosition);
			createDialog(question, groupPosition, childPosition, v, this);
			return true;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.okBtn:
				// The restore must come first, or the save would act on whichever question tab was
				// built last.
				restoreTabState();
				showAlertForSaveData(SiteVisitReportActivity.SectionFragmentTabs.this);
				break;

			default:
				break;
			}

		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionPixel) {

	}

	@Override
	public void onPageSelected(int position) {
		System.out.println("---------------------selecte page: " + position);

		TabPosition = position;
	}

	/**
	 * Rebuilds the question form of page tabP inside the given layout; the parameter shadows the
	 * static groupLayout. The DAO count becomes viewCount and is shown plus one: a count of 2
	 * shows "Count # 3", and answers saved from this form carry audit count 2. The caller must
	 * have pointed clientcount at this tab's label, and removes any old views first when
	 * rebuilding.
	 */
	public  static void prepareView(LinearLayout groupLayout, int tabP) {
		System.out.println("Tabposition in parepaview: " + tabP);
		int cntTemp = ansDAO.getDistinctClientCount(pageList.get(tabP)
				.getPageId(), auditID);
		viewCount = cntTemp;
		clientcount.setText(pageList.get(tabP).getPageName() + " Count # "
				+ (viewCount + 1));

		sectionList = sectionDAO.getSectionListFromTemplateId(pageList.get(tabP)
				.getPageId());

		// After this loop, questList holds the questions of every section in order and sectionID
		// holds the last section's id. If sectionList is empty, questList is empty.
		questList = new ArrayList<MQuestionDTO>();
		for (int i = 0; i < sectionList.size(); i++) {
			sectionList.get(i).getSectionName();
			sectionID = sectionList.get(i).getSectionId();
			questList.addAll(questionDAO.getQuestionsListForSection(sectionList.get(
					i).getSectionId()));
		}
		ansDAO.getClientCount(sectionID, auditID);
		// Fresh lists drop the previous form's entries, so indexes for the new rows restart at 0.
		ansList = new ArrayList<Answer>();
		etRemark1 = new ArrayList<EditText>();

		etLabel = new ArrayList<TextView>();

		etIds1 = new ArrayList<Long>();
		for (int j = 0; j < questList.size(); j++) {
			createView(questList.get(j), groupLayout);
		}
	}

	/**
	 * Yes saves the current form and then asks whether to add another entry. No closes the dialog
	 * and saves nothing.
	 */
	public static void showAlertForSaveData(
			final SectionFragmentTabs secFrTab) {

		AlertDialog.Builder alert = new AlertDialog.Builder(secFrTab.getActivity());
		alert.setTitle(pageList.get(TabPosition).getPageName());
		alert.setMessage("Do you want to save data?");
		alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
				saveValuesToDatabase();
				showAlertForMore(secFrTab);
			}
		});

		alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			}
		});

		alert.show();

	}

	/**
	 * Yes clears and rebuilds the form for the selected tab, reading the count again, then
	 * refreshes the fragment's snapshot so a later OK restores the new lists, not the saved ones.
	 * No records a section-details row for the page.
	 */
	public static void showAlertForMore(final SectionFragmentTabs secFrTab) {

		AlertDialog.Builder alert = new AlertDialog.Builder(secFrTab.getActivity());
		alert.setTitle(pageList.get(TabPosition).getPageName());
		alert.setMessage("Do you want to add more?");
		alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();

				groupLayout.removeAllViewsInLayout();
				prepareView(groupLayout, TabPosition);
				secFrTab.keepTabState();
				groupLayout.invalidate();
			}
		});

		alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {

				saveSectionValues();
				dialog.dismiss();
			}

		});

		alert.show();

	}

	/**
	 * Writes a section-details row with status and sync status 0 for the current audit and page,
	 * with user id defaulting to 0. The section id comes only from the first entry of ansList, so
	 * the form needs at least one question; an empty list makes get(0) throw
	 * IndexOutOfBoundsException.
	 */
	public static void saveSectionValues() {
		SectionDetailsDTO secDetailDTO = new SectionDetailsDTO();
		sPref = context.getSharedPreferences("auditpref", Context.MODE_PRIVATE);
		secDetailDTO.setAuditId(sPref.getLong("audit_id", 0));
		secDetailDTO.setPageId(pageList.get(TabPosition).getPageId());
		secDetailDTO.setSectionId(ansList.get(0).getSectionId());
		secDetailDTO.setStatus(0);
		secDetailDTO.setSyncStatus(0);
		sPref = null;
		sPref = context.getSharedPreferences("authentication",
				Context.MODE_PRIVATE);
		secDetailDTO.setUserId(sPref.getLong("user_id", 0));
		secDetailsDAO.insertorUpdateSectionDetails(secDetailDTO);
	}

	/**
	 * Writes one answer per question in the current form, holding the text typed in its remark
	 * field, with audit count viewCount, the selected tab's page id, and user and audit ids from
	 * preferences. It reads etRemark1 at ansList's indexes, relying on createView's alignment.
	 * Empty remarks are saved as empty strings rather than skipped.
	 */
	public static void saveValuesToDatabase() {
		String[] edValue1 = new String[etRemark1.size()];
		long[] ls = new long[etIds1.size()];
		String[] ss = new String[etLabel.size()];

		SiteVisitReportDTO clintDTO = new SiteVisitReportDTO();
		for (int i = 0; i < ansList.size(); i++) {

			edValue1[i] = String.valueOf(etRemark1.get(i).getText().toString());
			MQuestionDTO ans = new MQuestionDTO();
			ans.setAuditCount(viewCount);
			ans.setPageId(pageList.get(TabPosition).getPageId());
			ans.setQuestionId(ansList.get(i).getQuestionId());
			ans.setRemark(edValue1[i]);
			ans.setSectionId(ansList.get(i).getSectionId());
			ans.setSectionQuestionMapId(ansList.get(i)
					.getSectionQuestionMapId());
			sPref = context.getSharedPreferences("authentication",
					Context.MODE_PRIVATE);
			ans.setUserid(sPref.getLong("user_id", -1));
			sPref = null;
			sPref = context.getSharedPreferences("auditpref",
					Context.MODE_PRIVATE);
			ans.setAuditid(sPref.getLong("audit_id", 0));
			ansDAO.insertorUpdateAnswer(ans);
		}

	}

	/**
	 * Appends one question to the form, a white label followed by a remark field, and adds
	 * matching entries to etLabel, etRemark1, etIds1 and ansList. The answer item carries only the
	 * question, section and map ids; the remark text is read from the field at save time.
	 */
	public static void createView(final MQuestionDTO quest, LinearLayout ll) {

		Answer ansItem = new Answer();
		ansItem.setQuestionId(quest.getQuestionId());
		ansItem.setSectionId(quest.getSectionId());
		ansItem.setSectionQuestionMapId(quest.getSectionQuestionMapId());

		Long _id = quest.getQuestionId();

		hm1 = new HashMap<Long, Integer>();
		// The counter moves twice per call. From 100 it becomes 101, 101 is stored in hm1 and the
		// counter moves to 102, which becomes the field's id; the next question's field gets 104.
		editCount01++;

		TextView textname = new TextView(context);
		textname.setText(quest.getQuestion());
		textname.setPadding(5, 5, 5, 5);
		textname.setTextColor(Color.WHITE);
		etLabel.add(textname);

		EditText lEditText = new EditText(context);
		hm1.put(_id, editCount01++);
		lEditText.setId(editCount01);
		lEditText.setHint("Remark");
		etRemark1.add(lEditText);
		etIds1.add(_id);

		ll.addView(textname);
		ll.addView(lEditText);

		ansList.add(ansItem);

	}

	/**
	 * For each section in sectionList order, loads its questions and maps the section name to
	 * them; LinkedHashMap keeps that order for the list. If two sections share a name, the later
	 * one replaces the earlier one's questions in the map. Afterwards questList holds the last
	 * section's questions.
	 */
	public static void createCollection() {
		laptopCollection = new LinkedHashMap<String, ArrayList<MQuestionDTO>>();

		for (int i = 0; i < sectionList.size(); i++) {

			String sectName = sectionList.get(i).getSectionName();
			questList = questionDAO.getQuestionsListForSection(sectionList
					.get(i).getSectionId());
			childList = new ArrayList<String>();
			for (int j = 0; j < questList.size(); j++) {
				childList.add(questList.get(j).getQuestion().toString());

			}
			laptopCollection.put(sectName, questList);

		}// end of for
	}

	/**
	 * Opens the remark dialog for the tapped question, filled with the remark already saved for
	 * that section, audit and question when the DAO returns one. Tapping outside or pressing back
	 * does not close it; Cancel closes it without saving.
	 */
	public static void createDialog(MQuestionDTO selectedQuestion,
			final int groupPos, final int childPos, View vv,
			final SectionFragmentTabs secFrag) {
		LayoutInflater li = LayoutInflater.from(context);
		View promptsView = li.inflate(R.layout.question_remark, null);

		final int grpPosition = groupPos;
		final int chldPosition = childPos;

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(secFrag.getActivity());
		sPref = context.getSharedPreferences("auditpref", Context.MODE_PRIVATE);

		final Answer tempAns = ansDAO.getSecionAnswer(
				selectedQuestion.getSectionId(), sPref.getLong("audit_id", 0),
				selectedQuestion.getQuestionId());

		alertDialogBuilder.setView(promptsView);
		final EditText remark1 = (EditText) promptsView
				.findViewById(R.id.remark1);
		if (tempAns != null) {
			System.out.println("tempAns: " + tempAns.getRemark());
			remark1.setText(tempAns.getRemark());
		}

		TextView questionName = (TextView) promptsView
				.findViewById(R.id.questionName);

		questionName.setText(selectedQuestion.getQuestion());

		alertDialogBuilder
				.setTitle("Question remark")
				.setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				})
				.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
		// The buttons are only looked up after show(), because AlertDialog creates its button
		// views when it is shown and findViewById returns null before that.
		final AlertDialog dialog = alertDialogBuilder.create();
		dialog.show();
		((Button) dialog.findViewById(android.R.id.button1))
				.setBackgroundResource(R.drawable.btn_green);
		((Button) dialog.findViewById(android.R.id.button2))
				.setBackgroundResource(R.drawable.btn_red);
		// Replaces the default handler so the dialog stays open while the remark is empty
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String s1 = remark1.getText().toString().trim();

						// Input of only spaces trims to empty, so the field shows the error and
						// the dialog stays open.
						if (s1.trim().length() > 0) {
							SaveToDatabase(s1, grpPosition, chldPosition);

							dialog.dismiss();
						} else {
							int ecolor = Color.BLACK;
							String estring = "Please enter remark";
							ForegroundColorSpan fgcspan = new ForegroundColorSpan(
									ecolor);
							SpannableStringBuilder ssbuilder = new SpannableStringBuilder(
									estring);
							ssbuilder.setSpan(fgcspan, 0, estring.length(), 0); // set color
							remark1.setError(ssbuilder);
						}
					}
				});

	}

	/**
	 * Saves one remark from the section list, storing the group position (the section's index in
	 * the list) as the audit count; a question in the third section saves count 2. The ids come
	 * from the static question set by onChildClick, and isRemarks is 1. It then writes or updates
	 * a section-details row for that section with status and sync status 0.
	 */
	public static void SaveToDatabase(String remark1, int grpPosition,
			int chldPosition) {
		Answer ans = new Answer();
		ans.setAuditCount(grpPosition);
		// The page id comes from the tab currently shown.
		ans.setPageId(pageList.get(TabPosition).getPageId());
		ans.setQuestionId(question.getQuestionId());
		ans.setRemark(remark1);
		ans.setIsRemarks(1);
		ans.setSectionId(question.getSectionId());
		ans.setSectionQuestionMapId(question.getSectionQuestionMapId());
		sPref = context.getSharedPreferences("authentication",
				Context.MODE_PRIVATE);
		ans.setUserid(sPref.getLong("user_id", -1));
		sPref = null;
		sPref = context.getSharedPreferences("auditpref", Context.MODE_PRIVATE);
		ans.setAuditid(sPref.getLong("audit_id", 0));
		ansDAO.insertorUpdateExpandListAnswer(ans);

		SectionDetailsDTO secDetailDTO = new SectionDetailsDTO();
		sPref = context.getSharedPreferences("auditpref", Context.MODE_PRIVATE);
		secDetailDTO.setAuditId(sPref.getLong("audit_id", 0));
		secDetailDTO.setPageId(pageList.get(TabPosition).getPageId());
		secDetailDTO.setSectionId(question.getSectionId());
		secDetailDTO.setStatus(0);
		secDetailDTO.setSyncStatus(0);
		sPref = context.getSharedPreferences("authentication",
				Context.MODE_PRIVATE);
		secDetailDTO.setUserId(sPref.getLong("user_id", -1));
		secDetailsDAO.insertorUpdateSectionDetails1(secDetailDTO);

	}
}
