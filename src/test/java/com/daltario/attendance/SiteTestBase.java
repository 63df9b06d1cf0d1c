package com.daltario.attendance;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import com.daltario.DatabaseHelper.SQLOpenHelper;
import com.daltario.attendance.ui.DashBoardActivity;
import com.daltario.attendance.ui.R;
import com.daltario.attendance.ui.SiteCheckInActivity;
import com.daltario.attendance.ui.SiteListViewActivity;
import com.daltario.attendance.ui.SiteSectionListActivity;
import com.daltario.attendance.ui.SiteVisitReportActivity_SlideMenu;
import com.daltario.stubserver.StubServer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.client.android.CaptureActivity;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/** Steps of the site-report jobs as a person takes them, shared by their tests. */
public abstract class SiteTestBase extends JobTestBase {

	/** Spinners report a selection when laid out, as on a device, not on each setSelection call. */
	@Before
	public void realSpinners() {
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
	}

	@After
	public void shadowSpinners() {
		System.clearProperty("robolectric.useRealSpinnerSelection");
	}

	/** The dashboard's button, then the named site in the list it opens; returns the list. */
	protected SiteListViewActivity pickSite(DashBoardActivity dashboard, int button, String site) throws Exception {
		dashboard.findViewById(button).performClick();
		SiteListViewActivity list = nextActivity(dashboard, SiteListViewActivity.class);
		ListView view = list.findViewById(R.id.sitesListView);
		waitUntil(() -> view.getAdapter() != null);
		for (int i = 0; i < view.getAdapter().getCount(); i++) {
			if (((String) view.getAdapter().getItem(i)).startsWith(site + "\n")) {
				shadowOf(view).performItemClick(i);
			}
		}
		return list;
	}

	/** From the dashboard's check-in button, the site list, then the named site. */
	protected SiteCheckInActivity openSite(DashBoardActivity dashboard, String site) throws Exception {
		return nextActivity(pickSite(dashboard, R.id.home_btn_checkin, site), SiteCheckInActivity.class);
	}

	protected long count(String sql, String... args) {
		Cursor c = SQLOpenHelper.getInstance(app).getDatabase().rawQuery(sql, args);
		c.moveToFirst();
		long n = c.getLong(0);
		c.close();
		return n;
	}

	/** The tab of the report's page, started as its TabActivity would. */
	protected SiteSectionListActivity openTab(SiteVisitReportActivity_SlideMenu report, String page) {
		Intent tab = shadowOf(shadowOf(report.getTabHost()).getSpecByTag(page)).getContentAsIntent();
		return Robolectric.buildActivity(SiteSectionListActivity.class, tab).setup().get();
	}

	/** The row of a list, scrolled into view once the screen is laid out. */
	protected static View row(ListView list, int position) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		if (position < list.getFirstVisiblePosition() || position > list.getLastVisiblePosition()) {
			list.setSelection(position);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/** The first view under root showing the text. */
	protected static View byText(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = byText(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Check-in at the site through the report button, choosing the "Site Audit" template; returns the report. */
	protected SiteVisitReportActivity_SlideMenu startReport(SiteCheckInActivity checkIn) {
		checkIn.findViewById(R.id.siteReportBtn).performClick();
		assertEquals("Select an activity", latestAlertTitle());
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // "New Guard Entry", "Site Audit"
		return nextActivity(checkIn, SiteVisitReportActivity_SlideMenu.class);
	}

	/** Opens the "Security" section of the first page and answers it: Yes, No (with the remark, if any), "Partly working". */
	protected ListView answerSecurity(SiteSectionListActivity checklist, String remark) {
		ListView questions = checklist.findViewById(R.id.observSectionQuestListView);
		row(questions, 0).findViewById(R.id.radio0).performClick();
		row(questions, 1).findViewById(R.id.radio1).performClick();
		((Spinner) ((ViewGroup) row(questions, 2).findViewById(R.id.spinnerContainer)).getChildAt(0)).setSelection(1);
		row(questions, 2);
		if (remark != null) {
			addRemark(questions, 1, remark);
		}
		return questions;
	}

	protected void addRemark(ListView questions, int position, String text) {
		byText(row(questions, position), "Remark").performClick();
		AlertDialog remark = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(remark).getView()).setText(text);
		remark.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected SiteSectionListActivity openSection(SiteVisitReportActivity_SlideMenu report, int section) {
		SiteSectionListActivity checklist = openTab(report, "Site Checklist");
		shadowOf((ListView) checklist.findViewById(R.id.sectionsList)).performItemClick(section);
		return checklist;
	}

	/** Fills the report's first section, submits it and returns to the check-in screen. */
	protected void fillAndSubmit(SiteCheckInActivity checkIn, SiteVisitReportActivity_SlideMenu report) {
		SiteSectionListActivity checklist = openSection(report, 0);
		answerSecurity(checklist, "Two are past the refill date");
		checklist.findViewById(R.id.saveQuestionData).performClick();
		report.findViewById(R.id.upload_submit_report).performClick();
		shadowOf(checkIn).receiveResult(report.getIntent(), shadowOf(report).getResultCode(), shadowOf(report).getResultIntent());
	}

	/** The text answer of a question's row. */
	protected static EditText answerField(View row) {
		return (EditText) ((ViewGroup) row.findViewById(R.id.buttonContainer)).getChildAt(0);
	}

	protected static String customToastText() {
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toastTextView)).getText().toString();
	}

	/** The scanner the screen opened (the zxing stand-in) is given the code and returns it to the screen. */
	protected void scanCode(Activity screen, String code) {
		CaptureActivity scanner = nextActivity(screen, CaptureActivity.class);
		((EditText) scanner.findViewById(android.R.id.edit)).setText(code);
		scanner.findViewById(android.R.id.button1).performClick();
		shadowOf(screen).receiveResult(scanner.getIntent(), shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
	}

	/** The dashboard's menu button, then its "Synchronization" item. */
	protected void manualSync(DashBoardActivity dashboard) {
		dashboard.findViewById(R.id.icActionManu).performClick();
		PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
		shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.manualSync));
	}

	/** Stops the stand-in and starts another on the seed as changed. */
	protected void restartServer(Consumer<JsonObject> change) throws Exception {
		server.stop();
		JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8)).getAsJsonObject();
		change.accept(seed);
		Path file = Files.createTempFile("seed", ".json");
		file.toFile().deleteOnExit();
		Files.write(file, seed.toString().getBytes(StandardCharsets.UTF_8));
		server = StubServer.start(0, file.toString());
	}
}
