/*
 * Shows the sections and questions of one report page and stores the answers through the DAO
 * classes, using one of two layouts picked by the page serial number in the launching intent. With
 * serial number 1 it lists the page's sections; tapping one slides a ViewSwitcher to that
 * section's questions, and saving or going back checks the mandatory questions, writes each answer
 * and a section-details row with a status and score, then slides back and refreshes the section
 * icons. With any other serial number it shows one question list for the last section the page
 * returns and lets the user save a record and start another. Every save picks its audit id from
 * the "auditpref" file: "audit_id_from_task" when "audit_pref_for_sitereport_task" holds 2,
 * otherwise "audit_id". viewSwitcherSlideNumber records which screen is showing and decides what
 * the back button does.
 */
package com.daltario.attendance.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.daltario.attendance.adapter.ClientEmployeeDataAdapter;
import com.daltario.attendance.adapter.QuestionDataAdapter;
import com.daltario.attendance.adapter.SectionDataAdapter;
import com.daltario.attendance.dao.AnswersDAO;
import com.daltario.attendance.dao.PageDAO;
import com.daltario.attendance.dao.QuestionDAO;
import com.daltario.attendance.dao.SectionDAO;
import com.daltario.attendance.dao.SectionDetailsDAO;
import com.daltario.attendance.dao.TaskDAO;
import com.daltario.attendance.dao.TaskLogTrackerDAO;
import com.daltario.attendance.dto.MQuestionDTO;
import com.daltario.attendance.dto.PageDTO;
import com.daltario.attendance.dto.SectionDTO;
import com.daltario.attendance.dto.SectionDetailsDTO;
import com.daltario.attendance.dto.SiteVisitReportDTO;
import com.daltario.attendance.dto.TaskLogTrackerDTO;
import com.daltario.attendance.model.Answer;
import com.daltario.attendance.model.SectionData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The activity passes itself as listener to its adapters and views, so row actions come back
 * through changeIcon and questionListchangeIcon, and clicks, scrolls and dialog results all land
 * here. Which fields are set depends on the layout chosen in onCreate: the section-list fields
 * exist only for serial number 1, the client-list fields only for the other layout.
 */
public class SiteSectionListActivity extends Activity implements AdapterView.OnItemClickListener,
		MyListViewListener, View.OnClickListener, MyQuestionListViewListener, AVPTAddInterface, AbsListView.OnScrollListener {

	/**
	 * Exists only in the serial-number-1 layout; onItemClick compares the clicked parent against
	 * it to ignore clicks from the question list.
	 */
	private ListView sectionListView;
	/**
	 * Rows are in the same order as the section list, so a list position from a click or an
	 * adapter callback indexes straight into this list. Each row's status is overwritten from the
	 * matching section-details row after every load or save.
	 */
	private ArrayList<SectionData> sectionData;
	private TextView questionTitle;

	private ListView secQuestionListView;
	private SectionDAO sectionDAO;
	private QuestionDAO questionDAO;
	/**
	 * Questions of the open section with their stored answers merged in; rebuilt each time a
	 * section is opened.
	 */
	private ArrayList<MQuestionDTO> QuestionDataList;
	private QuestionDataAdapter observQuestDataAdpt;
	private ImageView saveQuestionData;
	private ImageView backToSectionList;
	private SectionDataAdapter sectionDataAdapter;
	/**
	 * Section-details rows for the current audit and page; reloaded from the DAO after each save
	 * so the adapter shows fresh statuses.
	 */
	private ArrayList<SectionDetailsDTO> sectDetails;
	/**
	 * Created only in the serial-number-1 layout; the other layout writes section details through
	 * secDetailsDAO instead.
	 */
	private SectionDetailsDAO secDetailDAO;
	private ViewSwitcher viewSwitcher;
	/**
	 * Tick icon view of the most recently tapped section row. saveQuestionFillData and
	 * onActivityResult change its background, so they rely on onItemClick having run first.
	 */
	private ImageView chkIV;
	/**
	 * Reassigned to different preference files ("telephoneInfoPref", "auditpref",
	 * "authentication", "tabChangedPref"), so each method reopens the file it needs before reading
	 * from it.
	 */
	private SharedPreferences sPref = null;
	private AnswersDAO ansDAO = null;
	private TaskDAO taskDAO;
	private TaskLogTrackerDAO taskLogDAO;

	Animation slide_in_left, slide_out_right;
	private ArrayList<PageDTO> pageList = null;

	/**
	 * -2 before onCreate finishes, -1 after it, 1 while a section's questions are shown, 0 after
	 * sliding back to the sections. onBackPressed asks to exit on 0 or -1 and saves the section on
	 * 1.
	 */
	private int viewSwitcherSlideNumber = -2;
	/**
	 * Section status worked out by saveToDataBaseQuestionInfo: 4 when there are no questions, -2
	 * once any question scores -2, otherwise 1.
	 */
	int sValue;
	private boolean readyToUpload = false;

	/**
	 * Status copied onto the tapped section row; 1, -1 and -2 each map to an icon, and any other
	 * value leaves the icon unchanged.
	 */
	private int doneVal;

	/**
	 * Loads the questions of a tapped section in the serial-number-1 layout; questionDAO does the
	 * same job in the other layout.
	 */
	private QuestionDAO questDAO = null;

	/**
	 * Set by loadSectionsRelatedQuestions when a section opens, or by prepareView to the last
	 * section it reads; every answer and section-details save uses it.
	 */
	private long sectionId = -1;
	private SectionDetailsDAO secDetailsDAO = null;

	/**
	 * Position of the tapped section, used after a save to update that row's value.
	 */
	private int sectionPosition = -1;
	private ImageButton viewRecordButton = null;
	private ImageButton doneBtn = null;
	private ImageButton addNewBtn = null;
	private ListView clientEmpQuestionListView = null;
	private ClientEmployeeDataAdapter clientEmpDataAdpt = null;
	/**
	 * Fixed once in onCreate for the client layout only; the section-list layout rereads the audit
	 * id from preferences on every call.
	 */
	private long auditID = -1;

	private TextView clientcount = null;
	/**
	 * Count returned by getDistinctClientCount; stored as the audit count on each row of the
	 * record being filled in, and shown plus one as the record number.
	 */
	private int viewCount = -1;
	private ArrayList<SectionDTO> sectionList = null;
	private ArrayList<MQuestionDTO> questList = null;
	private ArrayList<Answer> ansList = null;
	/********************** Dynamic question creation ****************************/
	private int editCount01, spCount;
	private ArrayList<MQuestionDTO> qAnswers;
	LinearLayout groupLayout;
	private long sectionID_CE = -1;
	private String siteviste_nm = "";
	int site_submit_from = 0;
	private long deviceID = -1;
	/**
	 * The three edit-box lists are filled together, so index i in each refers to the same
	 * question; the spinner lists below follow the same rule.
	 */
	private List<EditText> etRemark1 = null;
	private List<TextView> etLabel = null;
	private List<Long> etIds1 = null;
	/**
	 * Recreated on every createView call, so it only ever holds the entry for the last question
	 * built.
	 */
	private Map<Long, Integer> hm1;
	private List<Spinner> spValues = null;
	private List<TextView> spLabel = null;
	private List<Long> spIds = null;
	/**
	 * Every spinner selection callback adds one entry, so the list grows per selection event, not
	 * per spinner.
	 */
	private List<String> selectedItem = null;
	private SharedPreferences fromTaskPref;
	/**
	 * Maps a question id to its typed text or to a spinner index as a string. It is restored from
	 * the saved bundle and cleared in onPause after a save; it stays null in the serial-number-1
	 * layout.
	 */
	private Map<Long, String> savededittextinstance;

	PageDAO pageDAO;
	private PageDTO pageDTO;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pageDAO = new PageDAO(getApplicationContext());
		taskDAO = new TaskDAO(this);
		taskLogDAO = new TaskLogTrackerDAO(this);
		fromTaskPref = getSharedPreferences("guard_tour_like_task_pref", 0);

		sPref = getSharedPreferences("telephoneInfoPref", 0);
		// -1 when the key has never been stored.
		deviceID = sPref.getLong("deviceIEMI", -1);
		System.out.println("$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$");
		Intent getIntetVal = getIntent();

		// Missing extras default to -1 for the ids and the serial number and to null for the name.
		pageDTO = new PageDTO();
		pageDTO.setPageId(getIntetVal.getLongExtra("PageId", -1));
		pageDTO.setPageName(getIntetVal.getStringExtra("PageName"));
		pageDTO.setSlno(getIntetVal.getLongExtra("PageSrNo", -1));
		pageDTO.setTemplateId(getIntetVal.getLongExtra("PageTemplateId", -1));
		siteviste_nm = getIntetVal.getStringExtra("sitevisited_name");
		site_submit_from = getIntetVal.getIntExtra("site_submit_from", 0);
		System.out.println("siteviste_nm " + siteviste_nm);

		// Only serial number 1 gets the section list; every other value, including the -1 default,
		// takes the client-list layout.
		if (pageDTO.getSlno() == 1) {

			setContentView(R.layout.site_section_list_main);
			sectionDAO = new SectionDAO(getApplicationContext());
			ansDAO = new AnswersDAO(getApplicationContext());
			secDetailDAO = new SectionDetailsDAO(getApplicationContext());
			questDAO = new QuestionDAO(getApplicationContext());

			// sPref now points at "auditpref", and the else branch below reads "audit_id" from it.
			sPref = getSharedPreferences("auditpref", 0);

			sectionListView = (ListView) findViewById(R.id.sectionsList);
			sectionListView.setOnItemClickListener(this);

			viewSwitcher = (ViewSwitcher) findViewById(R.id.viewswitcher);

			slide_in_left = AnimationUtils.loadAnimation(this, R.anim.in_from_left);
			slide_out_right = AnimationUtils.loadAnimation(this, R.anim.out_to_left);

			viewSwitcher.setInAnimation(slide_in_left);
			viewSwitcher.setOutAnimation(slide_out_right);

			// Each row's status may be overwritten by the merge loop below.
			sectionData = sectionDAO.getSectionListFromTemplateId1(pageDTO.getPageId());

			// audit value 2 means the report is saved for a task

			SharedPreferences assignPref = getSharedPreferences("audit_pref_for_sitereport_task", 0);
			System.out.println("audit value from " + assignPref.getInt("audit_from_sitereP_task", 0));
			if (assignPref.getInt("audit_from_sitereP_task", 0) == 2) {

				SharedPreferences auditPref = getSharedPreferences("auditpref", 0);
				System.out.println("audit preferences for task report save " + auditPref.getLong("audit_id_from_task", 0));
				System.out.println("@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
				// auditPref opens the same "auditpref" file as sPref; only the key differs between
				// the two branches.
				sectDetails = secDetailDAO.getSectionDetails(auditPref.getLong("audit_id_from_task", 0), pageDTO.getPageId());
			} else {
				sectDetails = secDetailDAO.getSectionDetails(sPref.getLong("audit_id", 0), pageDTO.getPageId());

				System.out.println("$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$");
				System.out.println("audit id for save data from site report " + sPref.getLong("audit_id", 0));
			}

			// Copies each stored status onto every section with the same id; if two detail rows
			// share a section id, the later one wins. Sections with no detail row keep the status
			// the DAO gave them.
			for (SectionDetailsDTO ss : sectDetails) {
				for (SectionData sData : sectionData) {
					if (ss.getSectionId() == sData.id) {
						sData.status = ss.getStatus();
					}
				}
			}

			// Passing this as the listener routes the adapter's icon changes to changeIcon.
			sectionDataAdapter = new SectionDataAdapter(this, R.layout.site_section_list_main_row, sectionData, sectDetails, this);
			sectionListView.setAdapter(sectionDataAdapter);

			secQuestionListView = (ListView) findViewById(R.id.observSectionQuestListView);
			// In normal transcript mode the list scrolls to the bottom on a data change only when
			// the last item is already visible.
			secQuestionListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
			// Lets onScrollStateChanged hide the keyboard when the question list is flung.
			secQuestionListView.setOnScrollListener(this);
			questionTitle = (TextView) findViewById(R.id.observQuestTitle);

			saveQuestionData = (ImageView) findViewById(R.id.saveQuestionData);
			saveQuestionData.setOnClickListener(this);

			backToSectionList = (ImageView) findViewById(R.id.backToSectionData);
			backToSectionList.setOnClickListener(this);
			// -1 marks the section list as showing, so back asks whether to exit.
			viewSwitcherSlideNumber = -1;
		} else {
			setContentView(R.layout.tabview1_question_list_view);
			clientcount = (TextView) findViewById(R.id.clintcount);

			clientEmpQuestionListView = (ListView) findViewById(R.id.clientEmpQuestionListView);
			clientEmpQuestionListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);

			doneBtn = (ImageButton) findViewById(R.id.okBtn);
			addNewBtn = (ImageButton) findViewById(R.id.addNewBtn);
			viewRecordButton = (ImageButton) findViewById(R.id.viewRecordBtn);
			viewRecordButton.setOnClickListener(this);
			doneBtn.setOnClickListener(this);
			addNewBtn.setOnClickListener(this);

			sectionDAO = new SectionDAO(getApplicationContext());
			questionDAO = new QuestionDAO(getApplicationContext());
			ansDAO = new AnswersDAO(getApplicationContext());
			secDetailsDAO = new SectionDetailsDAO(getApplicationContext());
			sPref = getSharedPreferences("auditpref", 0);
			
			// audit value 2 means the report is saved for a task
			SharedPreferences assignPref = getSharedPreferences("audit_pref_for_sitereport_task", 0);
			System.out.println("audit value from " + assignPref.getInt("audit_from_sitereP_task", 0));
			if (assignPref.getInt("audit_from_sitereP_task", 0) == 2) {
				// Read once here and kept in auditID for the counts and record views of this
				// layout.
				auditID = sPref.getLong("audit_id_from_task", 0);
			} else {
				auditID = sPref.getLong("audit_id", 0);
			}

			groupLayout = new LinearLayout(this);
			// The view from the layout replaces the LinearLayout created on the line above;
			// createView adds its widgets to this one.
			groupLayout = (LinearLayout) findViewById(R.id.groupLayout);
			savededittextinstance = new HashMap<Long, String>();

			if (savedInstanceState != null) {
				// The map comes from onSaveInstanceState, which stores it only when the serial
				// number is above 1.
				savededittextinstance = (Map<Long, String>) savedInstanceState.getSerializable("saveeditvalues");
			}
			// 0 loads the stored answers for the current audit; showAlertForMore uses 1 to start
			// an empty record.
			prepareView(0);
			viewSwitcherSlideNumber = -1;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The question list also registers this activity as its click listener, so clicks from any
		// list other than the sections list are ignored.
		if (parent != sectionListView) {
			return;
		}
		// Kept so that a later save can change this row's icon.
		chkIV = (ImageView) view.findViewById(R.id.completedSectionChkIV);

		String ss = sectionData.get(position).getSectionTitle().toString();

		sectionData.get(position).getIsRemark();
		sectionData.get(position).getIsFollowed();

		// get preferences section

		sPref = getSharedPreferences("auditpref", 0);
		SharedPreferences assignPref = getSharedPreferences("audit_pref_for_sitereport_task", 0);
		System.out.println("audit value from " + assignPref.getInt("audit_from_sitereP_task", 0));

		if (assignPref.getInt("audit_from_sitereP_task", 0) == 2) {

			sectDetails = sectionDAO.getSectionDetails(sPref.getLong("audit_id_from_task", 0), pageDTO.getPageId());
		} else {

			sectDetails = sectionDAO.getSectionDetails(sPref.getLong("audit_id", 0), pageDTO.getPageId());
		}
		System.out.println("Pageid in sectionlist: " + pageDTO.getPageId());
		// get preferences section close

		int secStatus;
		// Remembered so saveQuestionFillData can update the same row after the save.
		sectionPosition = position;
		// The status is taken from the sectDetails row with the same section id. When no row
		// matches, the status defaults to 0.
		secStatus = 0;
		for (SectionDetailsDTO sd : sectDetails) {
			if (sd.getSectionId() == sectionData.get(position).id) {
				secStatus = sd.getStatus();
				break;
			}
		}
		// A row whose status is -1 cannot be opened; a toast shows instead. changeIcon can set
		// that status, for example when the adapter reports icon -1.
		if (sectionData.get(position).status != -1) {

			viewSwitcher.showNext();
			// 1 makes the back button save the section instead of asking to exit.
			viewSwitcherSlideNumber = 1;
			loadSectionsRelatedQuestions(sectionData.get(position).id, secStatus, ss);

		} else {
			Toast.makeText(getApplicationContext(), "Please uncheck value", 0).show();
		}
	}

	/**
	 * Fetches the stored answers for this section and audit and the section's questions, merges
	 * them, and installs a fresh QuestionDataAdapter. vall is the section status and is passed to
	 * the adapter unchanged.
	 */
	private void loadSectionsRelatedQuestions(long sectionId, int vall, String sectName) {

		this.sectionId = sectionId;

		// get preferences section

		sPref = getSharedPreferences("auditpref", 0);

		// audit value 2 means the report is saved for a task
		SharedPreferences assignPref = getSharedPreferences("audit_pref_for_sitereport_task", 0);
		System.out.println("audit value from " + assignPref.getInt("audit_from_sitereP_task", 0));
		if (assignPref.getInt("audit_from_sitereP_task", 0) == 2) {

			qAnswers = ansDAO.getAnswers(sectionId, sPref.getLong("audit_id_from_task", 0));
		} else {

			qAnswers = ansDAO.getAnswers(sectionId, sPref.getLong("audit_id", 0));
		}
		System.out.println("qAnswers size: " + qAnswers.size());
		// get preferences section close

		QuestionDataList = questDAO.getQuestionsListForSection(sectionId);
		System.out.println("QuestionDataList size: " + QuestionDataList.size());

		// i moves in step with the for-each loop, so QuestionDataList.get(i) is the same object as
		// qest.
		int i = 0;
		for (MQuestionDTO qest : QuestionDataList) {
			// With no stored answers for the section, every question gets a new random id; with
			// any stored answers, only questions that have a matching answer get the stored id,
			// and the rest keep the value the DAO gave them.
			if (qAnswers.size() <= 0) {
				UUID uuid = UUID.randomUUID();
				QuestionDataList.get(i).setUuid_AVPT(uuid.toString());
				System.out.println("Question  uuid" + uuid.toString());

			}
			for (MQuestionDTO ans : qAnswers) {

				// If several stored answers share a question id, the last one copied wins.
				if (ans.getQuestionId() == qest.getQuestionId()) {
					System.out.println("question avpt id " + ans.getUuid_AVPT());
					QuestionDataList.get(i).setUuid_AVPT(ans.getUuid_AVPT());
					qest.setAnswer(ans.getAnswer());

					qest.setRemark(ans.getRemark());
					qest.setFeedback(ans.getFeedback());
					qest.setComboValues(ans.getComboValues());
					qest.setScore(ans.getScore());
				}

			}
			i++;
		}

		// Passing this as the listener routes per-row icon changes to questionListchangeIcon.
		observQuestDataAdpt = new QuestionDataAdapter(this, R.layout.site_questions_list_row, QuestionDataList, this, vall, qAnswers);
		secQuestionListView.setAdapter(observQuestDataAdpt);
		secQuestionListView.setOnItemClickListener(this);
		// The "empty" view is shown when the section has no questions.
		secQuestionListView.setEmptyView(findViewById(R.id.empty));
		observQuestDataAdpt.notifyDataSetChanged();
		questionTitle.setText(sectName);

	}

	/**
	 * Android calls this only for configuration changes the activity declares it handles; it just
	 * toasts whether a hardware keyboard is exposed.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (newConfig.hardKeyboardHidden == Configuration.KEYBOARDHIDDEN_NO) {
			Toast.makeText(this, "keyboard visible", Toast.LENGTH_SHORT).show();
		} else if (newConfig.hardKeyboardHidden == Configuration.KEYBOARDHIDDEN_YES) {
			Toast.makeText(this, "keyboard hidden", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Callback from SectionDataAdapter when a section's icon changes. It rewrites every stored
	 * answer of that section with score = icon, counts the scores, updates the cached details row
	 * and upserts a section-details row. Example: three stored answers and icon 1 give actual 3
	 * and possible 3; icon 0 gives 0 and 3; any other icon gives 0 and 0.
	 */
	@Override
	public void changeIcon(int currentposition, int icon) {
		int actualScore = 0;
		int possibleScore = 0;
		// Sets the status in memory and redraws before the database writes.
		sectionData.get(currentposition).status = icon;
		sectionDataAdapter.notifyDataSetChanged();

		long secId = sectionData.get(currentposition).id;

		ArrayList<MQuestionDTO> tAns;

		sPref = getSharedPreferences("auditpref", 0);
		SharedPreferences assignPref = getSharedPreferences("audit_pref_for_sitereport_task", 0);
		System.out.println("audit value from " + assignPref.getInt("audit_from_sitereP_task", 0));

		if (assignPref.getInt("audit_from_sitereP_task", 0) == 2) {

			tAns = ansDAO.getAnswers(secId, sPref.getLong("audit_id_from_task", 0));
		} else {

			tAns = ansDAO.getAnswers(secId, sPref.getLong("audit_id", 0));

		}

		// Each answer is saved again with its new score before it is counted.
		if (tAns.size() > 0) {
			for (MQuestionDTO anss : tAns) {
				anss.setScore(icon);
				ansDAO.insertorUpdateAnswer(anss);
				switch (icon) {
				case 0:
					possibleScore = possibleScore + 1;
					break;
				case 1:
					actualScore = actualScore + 1;
					possibleScore = possibleScore + 1;
					break;
				}
			}
		}

		// Updates only the first matching cached row, so the adapter shows the new status without
		// a reload.
		for (SectionDetailsDTO ss : sectDetails) {
			if (ss.getSectionId() == secId) {
				ss.setStatus(icon);
				break;
			}
		}

		SectionDetailsDTO sectionDetails = new SectionDetailsDTO();
		sectionDetails.setSectionId(secId);
		sPref = getSharedPreferences("authentication", 0);
		// -1 when no user id is stored.
		sectionDetails.setUserId(sPref.getLong("user_id", -1));
		sectionDetails.setStatus(icon);
		sectionDetails.setActualScore(actualScore);
		sectionDetails.setPossibleScore(possibleScore);

		// get preferences section

		sPref = getSharedPreferences("auditpref", 0);
		SharedPreferences assignPref4 = getSharedPreferences("audit_pref_for_sitereport_task", 0);
		System.out.println("audit value from " + assignPref4.getInt("audit_from_sitereP_task", 0));

		if (assignPref4.getInt("audit_from_sitereP_task", 0) == 2) {

			sectionDetails.setAuditId(sPref.getLong("audit_id_from_task", 0));
		} else {

			sectionDetails.setAuditId(sPref.getLong("audit_id", 0));
		}

		// get preferences section close

		sectionDetails.setPageId(pageDTO.getPageId());
		// secDetailDAO exists only in the serial-number-1 layout, which is the only layout that
		// creates the SectionDataAdapter calling this.
		secDetailDAO.insertorUpdateSectionDetails(sectionDetails);
	}

	/**
	 * For request code 0 with RESULT_OK it reads "Status" and "sectionPosition" from the extras,
	 * sets the tapped row's icon and slides back to the sections. After the switch, for any
	 * request code, it reloads the section details and merges their statuses into sectionData.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println("Im from back button");
		switch (requestCode) {
		case 0:
			// data and its extras are read without a null check, so a RESULT_OK reply must carry
			// both keys.
			if (resultCode == RESULT_OK) {
				doneVal = data.getExtras().getInt("Status");
				System.out.println("doneVal: " + doneVal);

				sectionData.get(data.getExtras().getInt("sectionPosition")).setSectionValue(doneVal);
				switch (doneVal) {
				case 1:
					chkIV.setBackgroundResource(R.drawable.tick_sel);
					break;

				case -1:
					chkIV.setBackgroundResource(R.drawable.explamentory_sel);
					break;

				case -2:
					chkIV.setBackgroundResource(R.drawable.n);
					break;
				}

				// Slide number 0 means the section list is showing again, so back now asks to
				// exit.
				viewSwitcher.showPrevious();
				viewSwitcherSlideNumber = 0;
			}
			break;
		}
		// get preferences section

		sPref = getSharedPreferences("auditpref", 0);
		SharedPreferences assignPref = getSharedPreferences("audit_pref_for_sitereport_task", 0);
		System.out.println("audit value from " + assignPref.getInt("audit_from_sitereP_task", 0));

		if (assignPref.getInt("audit_from_sitereP_task", 0) == 2) {

			sectDetails = sectionDAO.getSectionDetails(sPref.getLong("audit_id_from_task", 0), pageDTO.getPageId());
		} else {

			sectDetails = sectionDAO.getSectionDetails(sPref.getLong("audit_id", 0), pageDTO.getPageId());
		}

		sectionDataAdapter.setSectionDetails(sectDetails);

		// Same merge as in onCreate, so the adapter's rows match the reloaded details.
		for (SectionDetailsDTO ss : sectDetails) {
			for (SectionData sData : sectionData) {
				if (ss.getSectionId() == sData.id) {
					sData.status = ss.getStatus();
				}
			}
		}

		sectionDataAdapter.setSectionDetails(sectDetails);
		sectionDataAdapter.setSections(sectionData);

		sectionDataAdapter.notifyDataSetChanged();
	}

	/**
	 * Returns false at the first question with isOptional 0 and no feedback; an empty question
	 * list returns true.
	 */
	private boolean checkMandetoryQuest() {
		boolean retVal = true;
		for (MQuestionDTO ques : observQuestDataAdpt.getData()) {
			System.out.println(ques.getQuestion() + ":" + ques.getIsOptional() + ":" + ques.getFeedback());
			if (ques.getIsOptional() == 0 && ques.getFeedback() == null) {
				return retVal = false;
			}
		}
		return retVal;
	}

	/**
	 * Runs from the save button, the back arrow and the back key while a section is open. It only
	 * slides back to the sections when the mandatory check passes and saveToDataBaseQuestionInfo
	 * returns true; otherwise the questions stay on screen with a toast.
	 */
	private void saveQuestionFillData() {

		// mandatory questions must be answered before saving
		boolean isAllCompAnswer = checkMandetoryQuest();
		if (isAllCompAnswer) {
			System.out.println("Thanks for given an answer");
			boolean val = saveToDataBaseQuestionInfo();

			if (val) {
				// sValue 4 (a section with no questions) matches no case below, so the icon is not
				// changed.
				doneVal = sValue;

				sectionData.get(sectionPosition).setSectionValue(doneVal);
				switch (doneVal) {
				case 1:
					chkIV.setBackgroundResource(R.drawable.tick_sel);
					break;

				case -1:
					chkIV.setBackgroundResource(R.drawable.explamentory_sel);
					break;

				case -2:
					chkIV.setBackgroundResource(R.drawable.n);
					break;
				}
				viewSwitcher.showPrevious();
				viewSwitcherSlideNumber = 0;
				// Reset so the next save starts from the empty-section value.
				sValue = 4;
				readyToUpload = true;

			} else {
				Toast.makeText(getApplicationContext(), "Enter remark for ans as NO", Toast.LENGTH_LONG).show();
			}

			// get preferences section
			sPref = getSharedPreferences("auditpref", 0);
			// Reloads and merges even when the save returned false, because answers before the
			// stopping question are already written.
			SharedPreferences assignPref = getSharedPreferences("audit_pref_for_sitereport_task", 0);
			System.out.println("audit value from " + assignPref.getInt("audit_from_sitereP_task", 0));

			if (assignPref.getInt("audit_from_sitereP_task", 0) == 2) {

				sectDetails = sectionDAO.getSectionDetails(sPref.getLong("audit_id_from_task", 0), pageDTO.getPageId());
			} else {

				sectDetails = sectionDAO.getSectionDetails(sPref.getLong("audit_id", 0), pageDTO.getPageId());
			}

			// get preferences section close

			sectionDataAdapter.setSectionDetails(sectDetails);

			for (SectionDetailsDTO ss : sectDetails) {
				for (SectionData sData : sectionData) {
					if (ss.getSectionId() == sData.id) {
						sData.status = ss.getStatus();
					}
				}
			}

			sectionDataAdapter.setSectionDetails(sectDetails);
			sectionDataAdapter.setSections(sectionData);
			sectionDataAdapter.notifyDataSetChanged();

		} else {
			Toast.makeText(getApplicationContext(), "Please attempt mandetory question/s", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onBackPressed() {
		System.out.println("viewSwitcherSlideNumber: " + viewSwitcherSlideNumber);
		// Both layouts set -1 in onCreate; in the client layout the number never changes, so back
		// always asks to exit there. super.onBackPressed is not called, so the activity only
		// finishes from the exit dialog.
		if (viewSwitcherSlideNumber == 0 || viewSwitcherSlideNumber == -1) {
			showAlertForExit();
		} else if (viewSwitcherSlideNumber == 1) {
			saveQuestionFillData();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.viewRecordBtn:
			// Uses the three-argument count with sectionId, which in this layout is the last
			// section prepareView read.
			int cntTemp = ansDAO.getDistinctClientCount(pageDTO.getPageId(), auditID, sectionId);
			Intent viewrec = new Intent(SiteSectionListActivity.this, ClientEmployeeViewRecordActivity.class);
			viewrec.putExtra("RecordCount", cntTemp);
			viewrec.putExtra("SectionId", sectionId);
			viewrec.putExtra("AuditId", auditID);

			startActivity(viewrec);
			break;
		case R.id.okBtn:
			// The dialog saves the current rows and then offers a new record.
			showAlertForSaveData();
			break;

		case R.id.addNewBtn:
			showAlertForMore();
			break;

		// The save icon and the back arrow both run the same save, which slides back only on
		// success.
		case R.id.saveQuestionData:
			saveQuestionFillData();
			break;

		case R.id.backToSectionData:
			saveQuestionFillData();
			break;
		default:
			break;
		}

	}

	// saving the dynamic data
	@Override
	protected void onPause() {
		super.onPause();
		System.out.println("---------------------------------SiteSectionList: onPause");
		// savededittextinstance is null in the serial-number-1 layout, so only the client layout
		// saves its rows here; the map is cleared after the write.
		if (savededittextinstance != null) {
			System.out.println("-----------------------------------Saving data");
			saveToClientEmpQuestionInfo();
			savededittextinstance.clear();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		System.out.println("onStop");
	}

	/**
	 * Callback from QuestionDataAdapter. It refreshes the data, then sets the answer icon on the
	 * row's holder straight away if that row is laid out. For example, position 12 with the first
	 * visible row at 9 reads child 3. Any exception, such as a failed tag cast, is printed instead
	 * of crashing the screen.
	 */
	@Override
	public void questionListchangeIcon(int currentposition, int icon) {

		try {
			observQuestDataAdpt.notifyDataSetChanged();
			// getChildAt counts only the rows currently laid out, starting from the first visible
			// one, so the position is offset by it. A row off screen gives null and is skipped.
			View v = secQuestionListView.getChildAt(currentposition - secQuestionListView.getFirstVisiblePosition());
			if (v != null) {
				QuestionDataAdapter.ObservQuestionHolder h = (QuestionDataAdapter.ObservQuestionHolder) v.getTag();
				switch (icon) {
				case 1:
					h.ansBtn.setBackgroundResource(R.drawable.tick_sel);
					break;

				case -1:
					h.ansBtn.setBackgroundResource(R.drawable.explamentory_sel);
					break;

				case 0:
					h.ansBtn.setBackgroundResource(R.drawable.cross_sel);
					break;
				}
			} else {
				System.out.println("change icon getview null");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Writes every question of the open section as an answer row with the current audit and page
	 * ids, then upserts one section-details row with status sValue and the test scores. It returns
	 * false and stops before writing the current question when that question has score 0 and a
	 * trimmed remark of "---". Answers written earlier in the loop stay written, and no section
	 * row is saved.
	 */
	private boolean saveToDataBaseQuestionInfo() {
		int actualScore = 0;
		int possibleScore = 0;
		sValue = 4;
		int testAScore = 0;
		int testPScore = 0;
		// get preferences
		sPref = getSharedPreferences("auditpref", 0);
		// end
		observQuestDataAdpt.notifyDataSetChanged();

		for (MQuestionDTO ques : observQuestDataAdpt.getData()) {

			SharedPreferences assignPref = getSharedPreferences("audit_pref_for_sitereport_task", 0);
			System.out.println("audit value from " + assignPref.getInt("audit_from_sitereP_task", 0));

			if (assignPref.getInt("audit_from_sitereP_task", 0) == 2) {
				System.out.println(" audit preferences for task report save " + sPref.getLong("audit_id_from_task", 0));
				ques.setAuditid(sPref.getLong("audit_id_from_task", 0));
			} else {
				System.out.println(" audit preferences for site report save " + sPref.getLong("audit_id", 0));
				ques.setAuditid(sPref.getLong("audit_id", 0));
			}

			ques.setPageId(pageDTO.getPageId());
			ques.setAuditCount(0);
			// An answer of -2 is stored as 0.
			if (ques.getAnswer() == -2) {
				ques.setAnswer(0);
			}

			System.out.println("ques.getAnswer(): " + ques.getAnswer());
			System.out.println("ques.getRemark(): " + ques.getRemark());
			System.out.println("ques.getFeedback(): " + ques.getFeedback());
			System.out.println("ques.getComboValues(): " + ques.getComboValues());
			// getRemark is trimmed without a null check, so each question is expected to carry a
			// remark string.
			if (ques.getScore() == 0 && ques.getRemark().trim().equalsIgnoreCase("---") && ques.getRemark().trim().length() > 0) {
				System.out.println("found null values");
				return false;
			} else {
				System.out.println("correct values");
			}

			ansDAO.insertorUpdateAnswer(ques);

			// A -2 score sticks for the rest of the loop, and any other score only sets 1 when no
			// -2 has been seen. sValue is reset to 4 at the start of each save, so a failed save
			// does not pass its value on to the next attempt.
			if (ques.getScore() == -2) {
				sValue = -2;
			} else {
				if (sValue != -2) {
					sValue = 1;
				}
			}

			System.out.println("QuestScore: " + ques.getScore());

			// Only scores 0 and 1 count: each adds 10 to the possible test score and the stored
			// answer to the actual one. Example: answers 7 (score 1) and 3 (score 0) plus a
			// question scored -2 give testAScore 10, testPScore 20 and status -2.
			switch (ques.getScore()) {
			case 0:
				possibleScore = possibleScore + 1;
				testPScore = testPScore + 10;
				testAScore = testAScore + ques.getAnswer();

				break;
			case 1:
				actualScore = actualScore + 1;
				possibleScore = possibleScore + 1;
				testPScore = testPScore + 10;
				testAScore = testAScore + ques.getAnswer();
				break;
			}
		}
		System.out.println("final testAScore: " + testAScore);
		System.out.println("final testPScore: " + testPScore);
		SectionDetailsDTO sectionDetails = new SectionDetailsDTO();
		sectionDetails.setSectionId(sectionId);
		sPref = getSharedPreferences("authentication", 0);
		sectionDetails.setUserId(sPref.getLong("user_id", -1));
		sectionDetails.setStatus(sValue);
		// The details row stores the test scores, not actualScore and possibleScore.
		sectionDetails.setActualScore(testAScore);
		sectionDetails.setPossibleScore(testPScore);

		// get preferences section

		sPref = getSharedPreferences("auditpref", 0);
		SharedPreferences assignPref = getSharedPreferences("audit_pref_for_sitereport_task", 0);
		System.out.println("audit value from " + assignPref.getInt("audit_from_sitereP_task", 0));

		if (assignPref.getInt("audit_from_sitereP_task", 0) == 2) {
			System.out.println(" audit preferences for task report save " + sPref.getLong("audit_id_from_task", 0));
			sectionDetails.setAuditId(sPref.getLong("audit_id_from_task", 0));
		} else {
			System.out.println(" audit preferences for site report save " + sPref.getLong("audit_id", 0));
			sectionDetails.setAuditId(sPref.getLong("audit_id", 0));

		}

		// get preferences section close

		sectionDetails.setPageId(pageDTO.getPageId());
		secDetailDAO.insertorUpdateSectionDetails(sectionDetails);
		return true;
	}

	/**
	 * Writes every row of the client adapter as an answer tagged with viewCount, then upserts a
	 * section-details row with status 0, sync status 0 and both scores 0. Unlike the section save,
	 * the "---" check here only logs, so every row is written and the method always returns true.
	 */
	private boolean saveToClientEmpQuestionInfo() {
		int testAScore = 0;
		int testPScore = 0;
		// get preferences
		sPref = getSharedPreferences("auditpref", 0);
		// end
		clientEmpDataAdpt.notifyDataSetChanged();

		for (MQuestionDTO ques : clientEmpDataAdpt.getData()) {

			SharedPreferences assignPref = getSharedPreferences("audit_pref_for_sitereport_task", 0);
			System.out.println("audit value from " + assignPref.getInt("audit_from_sitereP_task", 0));

			if (assignPref.getInt("audit_from_sitereP_task", 0) == 2) {
				System.out.println(" audit preferences for task report save " + sPref.getLong("audit_id_from_task", 0));
				ques.setAuditid(sPref.getLong("audit_id_from_task", 0));
			} else {
				System.out.println(" audit preferences for site report save " + sPref.getLong("audit_id", 0));
				ques.setAuditid(sPref.getLong("audit_id", 0));
			}

			System.out.println("--------------------------------------------------Upload Section data audit id: " + ques.getAuditid());
			// An audit id of 0 falls back to "backupAuditID" from "tabChangedPref"; the
			// section-details row below uses the same fallback.
			if (ques.getAuditid() == 0) {
				sPref = getSharedPreferences("tabChangedPref", 0);
				ques.setAuditid(sPref.getLong("backupAuditID", 0));
			}
			ques.setPageId(pageDTO.getPageId());
			// All rows of one record share the same audit count, which is how records are told
			// apart.
			ques.setAuditCount(viewCount);
			if (ques.getAnswer() == -2) {
				ques.setAnswer(0);
			}

			System.out.println("ques.getAnswer(): " + ques.getAnswer());
			System.out.println("ques.getRemark(): " + ques.getRemark());
			System.out.println("ques.getFeedback(): " + ques.getFeedback());
			System.out.println("ques.getComboValues(): " + ques.getComboValues());
			System.out.println("ques.getAuditid(): " + ques.getAuditid());
			if (ques.getScore() == 0 && ques.getRemark().trim().equalsIgnoreCase("---") && ques.getRemark().trim().length() > 0) {
				System.out.println("found null values");
			} else {
				System.out.println("correct values");
			}

			ansDAO.insertorUpdateAnswer(ques);

		}
		SectionDetailsDTO sectionDetails = new SectionDetailsDTO();
		sectionDetails.setSectionId(sectionId);
		sPref = getSharedPreferences("authentication", 0);
		sectionDetails.setUserId(sPref.getLong("user_id", -1));
		sectionDetails.setStatus(0);
		sectionDetails.setSyncStatus(0);
		sectionDetails.setActualScore(testAScore);
		sectionDetails.setPossibleScore(testPScore);

		// get preferences section

		sPref = getSharedPreferences("auditpref", 0);
		SharedPreferences assignPref = getSharedPreferences("audit_pref_for_sitereport_task", 0);
		System.out.println("audit value from " + assignPref.getInt("audit_from_sitereP_task", 0));

		if (assignPref.getInt("audit_from_sitereP_task", 0) == 2) {
			System.out.println(" audit preferences for task report save " + sPref.getLong("audit_id_from_task", 0));
			sectionDetails.setAuditId(sPref.getLong("audit_id_from_task", 0));
		} else {
			System.out.println(" audit preferences for site report save " + sPref.getLong("audit_id", 0));
			sectionDetails.setAuditId(sPref.getLong("audit_id", 0));
		}

		// get preferences section close
		if (sectionDetails.getAuditId() == 0) {
			sPref = getSharedPreferences("tabChangedPref", 0);
			sectionDetails.setAuditId(sPref.getLong("backupAuditID", 0));
		}

		sectionDetails.setPageId(pageDTO.getPageId());
		secDetailsDAO.insertorUpdateSectionDetails(sectionDetails);
		return true;
	}

	/**
	 * On "Yes" it marks the template report as attempted and not submitted in
	 * "siteInfoReportPref", then either opens SiteCheckInActivity with a "SiteName" extra (when
	 * site_submit_from is 3) or returns RESULT_OK with a "sitevisited_nm" extra to the caller, and
	 * finishes. "No" only closes the dialog.
	 */
	private void showAlertForExit() {

		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setTitle(pageDTO.getPageName());
		alert.setMessage("Do you want to exit?");

		alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				SharedPreferences siteInfoReportPref = getSharedPreferences("siteInfoReportPref", 0);
				// Each flag is committed with its own editor, so the two writes are stored one
				// after the other.
				siteInfoReportPref.edit().putBoolean("selectedTemplateReportAttempted", true).commit();
				siteInfoReportPref.edit().putBoolean("siteReportSubmittedSuccessful", false).commit();
				dialog.dismiss();
				if (site_submit_from == 3) {
					// back to the site check-in screen
					Intent inn = new Intent(SiteSectionListActivity.this, SiteCheckInActivity.class);
					inn.putExtra("SiteName", siteviste_nm);
					startActivity(inn);

				} else {
					Intent inn = new Intent(SiteSectionListActivity.this, SiteCheckInActivity.class);
					inn.putExtra("sitevisited_nm", siteviste_nm);
					setResult(RESULT_OK, inn);
				}
				finish();

			}
		});

		alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			}
		});

		alert.show();
	}

	/**
	 * Records a task log entry with status 2 and the given work status, using the assignment,
	 * ticket and branch ids stored in "guard_tour_like_task_pref" (-1 when a key is missing). It
	 * then updates the same task's workflow and status through TaskDAO.
	 */
	private void addValuesToTaskLog(int workStatus) {
		UUID uuid = UUID.randomUUID();
		TaskLogTrackerDTO taskLogTracker = new TaskLogTrackerDTO();

		taskLogTracker.setAssignedtogroupid(fromTaskPref.getLong("assign_to_groupId", -1));
		taskLogTracker.setAssignedtoroleid(fromTaskPref.getLong("assign_to_roleId", -1));
		taskLogTracker.setAssignedtouserid(fromTaskPref.getLong("assign_to_gaurdtour", -1));
		taskLogTracker.setComments("");
		taskLogTracker.setDeviceid(deviceID);
		taskLogTracker.setFieldValue(fromTaskPref.getLong("partybranchid", -1));
		taskLogTracker.setLateRemark("");
		taskLogTracker.setStatus(2);
		taskLogTracker.setTicketid(fromTaskPref.getLong("task_gaurdtour_id", -1));
		taskLogTracker.setTimestamp(System.currentTimeMillis());

		sPref = getSharedPreferences("authentication", 0);
		taskLogTracker.setUserid(sPref.getLong("user_id", -1));
		taskLogTracker.setUuid(uuid.toString());
		taskLogTracker.setWorkstatus(workStatus);
		taskLogDAO.insertValues(taskLogTracker);

		taskDAO.changeWorkFlow(fromTaskPref.getLong("task_gaurdtour_id", -1), workStatus);
		taskDAO.changeStatus(fromTaskPref.getLong("task_gaurdtour_id", -1), 2, fromTaskPref.getLong("assign_to_gaurdtour", -1),
				fromTaskPref.getLong("assign_to_groupId", -1), fromTaskPref.getLong("assign_to_roleId", -1));

	}

	@Override
	public void avptAdded(boolean val) {

	}

	/**
	 * Builds the client form: counts the stored records, shows the next record number, loads the
	 * page's sections and questions, merges stored answers when loadVal is 0, installs a new
	 * adapter and recreates the dynamic widget lists.
	 */
	void prepareView(int loadVal) {
		editCount01 = 100;// edittext builder
		spCount = 100;// spinner builder
		int cntTemp = ansDAO.getDistinctClientCount(pageDTO.getPageId(), auditID);// for
																					// count
																					// display
		System.out.println("cntTemp: " + cntTemp);

		this.viewCount = cntTemp;// getting the count
		if (savededittextinstance.get(viewCount) != null) {
			clientcount.setText(pageDTO.getPageName() + " Count # " + savededittextinstance.get(viewCount + 1));
		} else {
			// The number shown is one past the stored count; for example, 2 stored records give
			// "<page name> Count # 3".
			clientcount.setText(pageDTO.getPageName() + " Count # " + (viewCount + 1));
		}
		sectionList = sectionDAO.getSectionListFromTemplateId(pageDTO.getPageId());// sections
																					// list
		System.out.println("section list size: " + sectionList.size());
		// Each pass overwrites sectionId and questList, so after the loop they hold the last
		// section's values; an empty section list leaves both as they were.
		for (int i = 0; i < sectionList.size(); i++) {
			// Sections name
			System.out.println("Sections: " + i + " : " + sectionList.get(i).getSectionName());
			sectionList.get(i).getSectionName();
			sectionID_CE = sectionList.get(i).getSectionId();
			sectionId = sectionID_CE;

			questList = new ArrayList<MQuestionDTO>();
			questList = questionDAO.getQuestionsListForSection(sectionList.get(i).getSectionId());// question
																									// single
																									// section
		}

		// 0 loads the stored answers for this audit; 1 starts with none, so every question gets a
		// new random id. Any other value keeps the previous qAnswers.
		if (loadVal == 0) {
			sPref = getSharedPreferences("auditpref", 0);
			SharedPreferences assignPref = getSharedPreferences("audit_pref_for_sitereport_task", 0);

			if (assignPref.getInt("audit_from_sitereP_task", 0) == 2) {

				qAnswers = ansDAO.getAnswers(sectionId, sPref.getLong("audit_id_from_task", 0));
			} else {

				qAnswers = ansDAO.getAnswers(sectionId, sPref.getLong("audit_id", 0));
			}
		} else if (loadVal == 1) {
			qAnswers = new ArrayList<MQuestionDTO>();
		}

		int i = 0;
		// Same merge as loadSectionsRelatedQuestions, with the section id also copied onto matched
		// questions.
		for (MQuestionDTO qest : questList) {
			if (qAnswers.size() <= 0) {
				UUID uuid = UUID.randomUUID();
				questList.get(i).setUuid_AVPT(uuid.toString());
				System.out.println("Question  uuid" + uuid.toString());
			}
			for (MQuestionDTO ans : qAnswers) {

				if (ans.getQuestionId() == qest.getQuestionId()) {
					questList.get(i).setUuid_AVPT(ans.getUuid_AVPT());
					qest.setQuestionId(ans.getQuestionId());
					qest.setSectionId(sectionId);
					qest.setAnswer(ans.getAnswer());
					qest.setRemark(ans.getRemark());
					qest.setFeedback(ans.getFeedback());
					qest.setComboValues(ans.getComboValues());
					qest.setScore(ans.getScore());
				}
			}
			i++;
		}

		clientEmpDataAdpt = new ClientEmployeeDataAdapter(this, R.layout.site_questions_list_row, questList, 0, qAnswers,
				viewCount);

		clientEmpQuestionListView.setAdapter(clientEmpDataAdpt);

		int cnt = ansDAO.getClientCount(sectionId, auditID);
		System.out.println("Client count: " + cnt);

		// These lists are recreated for each form, so entries from an earlier record are
		// not carried into the new one.
		ansList = new ArrayList<Answer>();
		etRemark1 = new ArrayList<EditText>();
		etLabel = new ArrayList<TextView>();
		etIds1 = new ArrayList<Long>();
		spValues = new ArrayList<Spinner>();
		spLabel = new ArrayList<TextView>();
		spIds = new ArrayList<Long>();
		selectedItem = new ArrayList<String>();

	}

	/**
	 * Adds a label and an input for one question to groupLayout, records both in the parallel
	 * lists, and inserts an Answer at index cnt of ansList. Types 0 and 3 get an EditText, type 1
	 * gets a Spinner, and other types only get the Answer entry.
	 */
	private void createView(MQuestionDTO quest, int cnt) {
		System.out.println("quest.getQuestion(): " + quest.getQuestion());
		System.out.println("quest.getQuestionType(): " + quest.getQuestionType());
		System.out.println("quest.getChekBoxValue(): " + quest.getChekBoxValue());
		System.out.println("quest.getComboValues(): " + quest.getComboValues());
		System.out.println("quest.getLovType(): " + quest.getLovType());
		System.out.println("---------------------------------------------------");

		Answer ansItem = new Answer();
		ansItem.setQuestionId(quest.getQuestionId());
		ansItem.setSectionId(quest.getSectionId());
		ansItem.setSectionQuestionMapId(quest.getSectionQuestionMapId());
		ansItem.setQuestionType(quest.getQuestionType());

		Long _id = quest.getQuestionId();
		hm1 = new HashMap<Long, Integer>();
		if (quest.getQuestionType() == 0 || quest.getQuestionType() == 3) {
			// The counter goes up twice per edit box, once here and once after hm1.put. Starting
			// from 100, the first box is mapped to 101 and gets id 102; the next is mapped to 103
			// and gets id 104.
			editCount01++;

			TextView textname = new TextView(this);
			textname.setText(quest.getQuestion());
			textname.setPadding(5, 5, 5, 5);
			textname.setTextColor(Color.BLACK);
			etLabel.add(textname);

			EditText lEditText = new EditText(this);
			hm1.put(_id, editCount01++);
			lEditText.setId(editCount01);
			lEditText.setHint("Remark");
			lEditText.setBackgroundResource(R.drawable.textbox);
			lEditText.setPadding(5, 5, 5, 5);
			lEditText.setTextColor(Color.BLACK);

			etRemark1.add(lEditText);
			etIds1.add(_id);
			if (savededittextinstance.get(_id) != null) {
				lEditText.setText(savededittextinstance.get(_id));
				String instanceValues = savededittextinstance.get(_id);
				System.out.println("savededittextinstance.get(_id) " + instanceValues);
			}

			groupLayout.addView(textname);
			groupLayout.addView(lEditText);

		} else if (quest.getQuestionType() == 1) {// spinner
			// Spinner ids run 101, 102 and so on, independently of the edit-box ids.
			spCount++;
			TextView textname = new TextView(this);
			textname.setText(quest.getQuestion());
			textname.setPadding(5, 5, 5, 5);
			textname.setTextColor(Color.BLACK);

			Spinner sp = new Spinner(this);
			sp.setId(spCount);
			sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					selectedItem.add(parent.getItemAtPosition(position).toString());
					System.out.println("selected item: " + parent.getItemAtPosition(position).toString());
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {

				}
			});

			spLabel.add(textname);
			spIds.add(_id);
			spValues.add(sp);

			List<String> list = new ArrayList<String>();
			// Options come from the comma-separated combo values with spaces trimmed; for example,
			// "Yes, No" gives "Yes" and "No".
			String[] ss = quest.getComboValues().split(",");
			for (int i = 0; i < ss.length; i++) {
				list.add(ss[i].toString().trim());
			}

			ArrayAdapter<String> adp = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, list);
			adp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			sp.setAdapter(adp);
			if (savededittextinstance.get(_id) != null) {
				// For spinners the saved string is a position index, so it must parse as an
				// integer.
				sp.setSelection(Integer.parseInt(savededittextinstance.get(_id)));
				String instanceValues1 = savededittextinstance.get(_id);
				System.out.println("savededittextinstance.get(_id) " + instanceValues1);
			}
			groupLayout.addView(textname);
			groupLayout.addView(sp);
		}
		// add(index, item) throws unless cnt is between 0 and the current list size.
		ansList.add(cnt, ansItem);
	}

	/**
	 * "Yes" saves the rows, disables the done button and clears the adapter, then offers another
	 * record; showAlertForMore enables the button again.
	 */
	private void showAlertForSaveData() {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setTitle(pageDTO.getPageName());
		alert.setMessage("Do you want to save data?");

		alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				saveToClientEmpQuestionInfo();
				doneBtn.setEnabled(false);
				dialog.dismiss();

				clientEmpDataAdpt.clear();
				clientEmpDataAdpt.notifyDataSetInvalidated();
				showAlertForMore();
			}
		});

		alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			}
		});

		alert.show();
	}

	/**
	 * Saves each entry of ansList as a new answer row with a fresh random id and audit count
	 * viewCount, taking the remark from the matching edit box or spinner selection. It then writes
	 * the section-details row through saveSectionValues.
	 */
	private void saveValuesToDatabase() {
		String[] ss = new String[etRemark1.size()];
		long[] ls = new long[etIds1.size()];
		String[] ss1 = new String[etLabel.size()];

		String[] ss2 = new String[spValues.size()];// spinner values
		String[] ss3 = new String[spLabel.size()];// spinner labels
		long[] ls1 = new long[spIds.size()];// spinner ids

		SiteVisitReportDTO serRepDto = new SiteVisitReportDTO();

		for (int i = 0; i < ansList.size(); i++) {
			UUID uuid = UUID.randomUUID();
			System.out.println("Stored values: \n");

			MQuestionDTO ans = new MQuestionDTO();
			ans.setAuditCount(viewCount);
			ans.setPageId(pageDTO.getPageId());
			ans.setQuestionId(ansList.get(i).getQuestionId());

			if (ansList.get(i).getQuestionType() == 0 || ansList.get(i).getQuestionType() == 3) {

				int pos = getPosition(i, ans.getQuestionType());

				System.out.println("Edittext Val: " + etRemark1.get(pos).getText().toString());
				ans.setRemark(etRemark1.get(pos).getText().toString());
				ans.setQuestionType(ansList.get(i).getQuestionType());
			} else if (ansList.get(i).getQuestionType() == 1) {// spinner values

				int pos = getPosition(i, ans.getQuestionType());

				System.out.println("Spinner val: " + spValues.get(pos).getSelectedItem().toString().trim());

				ans.setRemark(selectedItem.get(pos).toString().trim());
				ans.setQuestionType(ansList.get(i).getQuestionType());
			}

			ans.setSectionId(ansList.get(i).getSectionId());
			ans.setSectionQuestionMapId(ansList.get(i).getSectionQuestionMapId());
			sPref = getSharedPreferences("authentication", 0);
			ans.setUserid(sPref.getLong("user_id", 0));
			sPref = null;
			sPref = getSharedPreferences("auditpref", 0);
			SharedPreferences assignPref = getSharedPreferences("audit_pref_for_sitereport_task", 0);
			System.out.println("audit value from " + assignPref.getInt("audit_from_sitereP_task", 0));

			if (assignPref.getInt("audit_from_sitereP_task", 0) == 2) {
				System.out.println(" audit preferences for task report save " + sPref.getLong("audit_id_from_task", 0));
				ans.setAuditid(sPref.getLong("audit_id_from_task", 0));
				System.out.println("saveValuesToDatabase AuditId: " + sPref.getLong("audit_id_from_task", 0));
			} else {
				System.out.println(" audit preferences for site report save " + sPref.getLong("audit_id", 0));
				ans.setAuditid(sPref.getLong("audit_id", 0));

				System.out.println("saveValuesToDatabase AuditId: " + sPref.getLong("audit_id", 0));
			}

			ans.setUuid_AVPT(uuid.toString());

			// An answer of -2 is stored as 0, as in the other saves.
			if (ans.getAnswer() == -2) {
				ans.setAnswer(0);
			}
			System.out.println("ans.getAnswer() " + ans.getAnswer());

			ansDAO.insertorUpdateAnswer(ans);

		}

		saveSectionValues();

	}

	/**
	 * Returns the index in etIds1 (types 0 and 3) or spIds (type 1) whose id equals the question
	 * id of ansList entry pos; with duplicates the last match wins, and no match or another type
	 * gives 0. Example: etIds1 [5, 9, 5] and id 5 give 2. The Long elements are unboxed, so values
	 * are compared.
	 */
	private int getPosition(int pos, int typ) {
		int retVal = 0;
		long ll = ansList.get(pos).getQuestionId();

		if (typ == 0 || typ == 3) {
			for (int i = 0; i < etIds1.size(); i++) {
				if (etIds1.get(i) == ll) {
					retVal = i;
				}
			}
		} else if (typ == 1) {
			for (int i = 0; i < spIds.size(); i++) {
				if (spIds.get(i) == ll) {
					retVal = i;
				}
			}
		}

		return retVal;
	}

	/**
	 * Upserts a section-details row with status 0 and sync status 0 for the section of the first
	 * ansList entry, so ansList must not be empty.
	 */
	private void saveSectionValues() {
		SectionDetailsDTO secDetailDTO = new SectionDetailsDTO();
		sPref = getSharedPreferences("auditpref", 0);
		SharedPreferences assignPref = getSharedPreferences("audit_pref_for_sitereport_task", 0);
		System.out.println("audit value from " + assignPref.getInt("audit_from_sitereP_task", 0));

		if (assignPref.getInt("audit_from_sitereP_task", 0) == 2) {
			secDetailDTO.setAuditId(sPref.getLong("audit_id_from_task", 0));
		} else {

			secDetailDTO.setAuditId(sPref.getLong("audit_id", 0));
		}
		System.out.println("saveSectionValues AuditId1: " + sPref.getLong("audit_id", 0));

		secDetailDTO.setPageId(pageDTO.getPageId());
		secDetailDTO.setSectionId(ansList.get(0).getSectionId());
		secDetailDTO.setStatus(0);
		secDetailDTO.setSyncStatus(0);
		sPref = null;
		sPref = getSharedPreferences("authentication", 0);
		secDetailDTO.setUserId(sPref.getLong("user_id", 0));

		secDetailsDAO.insertorUpdateSectionDetails(secDetailDTO);
	}

	/**
	 * "Yes" writes the current rows, clears the saved input, questions and answers, and rebuilds
	 * the form with prepareView(1); the rebuild recounts records, so the new record gets the next
	 * number. The done button is enabled again for it.
	 */
	private void showAlertForMore() {

		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle(pageDTO.getPageName());
		alert.setMessage("Do you want to add more record?");

		alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
				saveToClientEmpQuestionInfo();

				savededittextinstance.clear();
				questList.clear();
				qAnswers.clear();
				prepareView(1);

				doneBtn.setEnabled(true);
			}
		});

		alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			}
		});

		alert.show();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Only the client layout (serial number above 1) saves here: it puts the input map in the
		// bundle and writes the current rows.
		if (pageDTO.getSlno() > 1) {

			System.out.println(" pageDTO.getSlno() in saveinsatnce  " + pageDTO.getSlno());
			// The map is a HashMap, created in onCreate or restored from the bundle, so the
			// Serializable cast holds.
			outState.putSerializable("saveeditvalues", (Serializable) savededittextinstance);
			saveToClientEmpQuestionInfo();
		}
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Only a fling hides the soft keyboard, using the scrolled list's window token; slow
		// scrolls leave it open.
		if (scrollState == SCROLL_STATE_FLING) {
			InputMethodManager inputMethodManger = (InputMethodManager) getSystemService(SiteSectionListActivity.INPUT_METHOD_SERVICE);
			inputMethodManger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}

}
