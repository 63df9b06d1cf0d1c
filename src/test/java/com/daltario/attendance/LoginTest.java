package com.daltario.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.daltario.DatabaseHelper.SQLOpenHelper;
import com.daltario.attendance.dao.UsersDAO;
import com.daltario.attendance.model.User;
import com.daltario.attendance.service.NewTrackMyLocationService;
import com.daltario.attendance.ui.DashBoardActivity;
import com.daltario.attendance.ui.LoginActivity;
import com.daltario.attendance.ui.R;
import com.daltario.attendance.util.Constants;
import com.daltario.attendance.util.Util;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

/** Online login, offline login and forgot password, from the login screen. */
public class LoginTest extends JobTestBase {

	/** Types into the login screen, presses Login and runs what it started (LoginService among them). */
	private void press(LoginActivity screen, String code, String password) throws Exception {
		((EditText) screen.findViewById(R.id.username)).setText(code);
		((EditText) screen.findViewById(R.id.password)).setText(password);
		screen.findViewById(R.id.btnLogin).performClick();
		while (runNextStartedService() != null) {
		}
	}

	/** The punches in table attendance as "status user event", oldest first. */
	private List<String> punches() {
		List<String> rows = new ArrayList<>();
		Cursor c = SQLOpenHelper.getInstance(app).getDatabase()
				.rawQuery("select punch_status, login_userid, eventtypename from attendance order by punch_timestamp", null);
		while (c.moveToNext())
			rows.add(c.getInt(0) + " " + c.getLong(1) + " " + c.getString(2));
		c.close();
		return rows;
	}

	@Test
	public void onlineLoginOpensTheDashboardAfterRefusingAnEmptyCodeAndAWrongPassword() throws Exception {
		clientSetUp();
		LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();

		press(screen, "  ", "ravi101");
		assertEquals("Username is required !", ((EditText) screen.findViewById(R.id.username)).getError().toString());
		press(screen, "E101", "ravi999");
		assertEquals("Authentication failed, please try again", latestAlertMessage());
		assertFalse(app.getSharedPreferences("loginpref", 0).getBoolean("logink", false));

		press(screen, "E101", "ravi101");
		assertTrue(screen.isFinishing());
		SharedPreferences auth = app.getSharedPreferences("authentication", 0);
		assertEquals(1002, auth.getLong("user_id", -1));
		assertEquals("Ravi Kumar", auth.getString("user_name", null));
		assertEquals(100, auth.getLong("PartyBranchID", -1));
		assertEquals(12, auth.getInt("RoleId", -1));
		assertEquals("http://127.0.0.1:9766/FmsSmart/", auth.getString("imageUploadURL", null)); // from server_url
		SharedPreferences serverpref = app.getSharedPreferences("serverpref", 0);
		String serverUrl = serverpref.getString("server_url", null);
		serverpref.edit().putString("server_url", "https://sync.acme.example:8443/services").commit();
		Util.perparServerLinks(app); // a secure server keeps its scheme for the media
		assertEquals("https://sync.acme.example:9766/FmsSmart/", Constants.IMAGE_UPLOAD_DEFAULT_URL);
		serverpref.edit().putString("server_url", serverUrl).commit();
		Util.perparServerLinks(app);
		assertTrue(app.getSharedPreferences("applicationStatusPref", 0).getBoolean("isSyncRequired", false));
		assertEquals(Collections.singletonList("0 1002 Login"), punches());

		DashBoardActivity dashboard = nextActivity(screen, DashBoardActivity.class);
		assertEquals("E101", ((TextView) dashboard.findViewById(R.id.headerUserName)).getText().toString());
		// the first sync starts at once: its punch stage uploads the login punch
		waitUntil(() -> !server.received("TPunchInsertion4.0").isEmpty());
		assertEquals(1002, server.received("TPunchInsertion4.0").get(0).get("loginuserid").getAsLong());
	}

	@Test
	public void loginStatusBranchesShowTheirOwnMessageAndLogNobodyIn() throws Exception {
		clientSetUp();
		LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
		String[][] cases = {
				{ "E102", "mohan102", "The user Validity is expired,Please contact System Administrator" },
				{ "E103", "leela103", "The user Validity does not meet data range,Please contact System Administrator" },
				{ "E999", "x", "Authentication failed, please try again" } };
		for (String[] c : cases) {
			press(screen, c[0], c[1]);
			assertEquals(c[0], "Login Error", latestAlertTitle());
			assertEquals(c[0], c[2], latestAlertMessage());
		}
		// no reply at all (nothing listens at the address): the last branch
		app.getSharedPreferences("serverpref", 0).edit().putString("server_url", "http://127.0.0.1:1/services").commit();
		press(screen, "E101", "ravi101");
		assertEquals("Sorry", latestAlertTitle());
		assertEquals("Not a valid user, Please try again", latestAlertMessage());
		assertFalse(screen.isFinishing());
		assertFalse(app.getSharedPreferences("loginpref", 0).getBoolean("logink", false));
		assertTrue(punches().isEmpty());
	}

	@Test
	public void loginScreenStartsTheLocationTrailOnlyWhenItIsNotRunning() {
		clientSetUp();
		Robolectric.buildActivity(LoginActivity.class).setup();
		assertEquals(NewTrackMyLocationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

		ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
		running.service = new ComponentName(app, NewTrackMyLocationService.class);
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
		Robolectric.buildActivity(LoginActivity.class).setup();
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void offlineLoginAfterASyncChecksThePasswordAgainstUsers() throws Exception {
		clientSetUp();
		CheckBox fresh = Robolectric.buildActivity(LoginActivity.class).setup().get().findViewById(R.id.cb_offline);
		assertFalse(fresh.isEnabled());

		DashBoardActivity dashboard = loginAndSync("E100", "asha100");
		dashboard.findViewById(R.id.icActionManu).performClick();
		PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
		shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.logoutUser));
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
		LoginActivity screen = nextActivity(dashboard, LoginActivity.class);
		shadowOf(app).clearStartedServices();

		CheckBox offline = screen.findViewById(R.id.cb_offline);
		assertTrue(offline.isEnabled());
		offline.setChecked(true);
		press(screen, "E101", "asha100");
		assertEquals("Please check username &/ password", latestAlertTitle());
		assertFalse(screen.isFinishing());

		press(screen, "E101", "ravi101");
		assertTrue(screen.isFinishing());
		SharedPreferences auth = app.getSharedPreferences("authentication", 0);
		assertTrue(auth.getBoolean("Offline", false));
		assertEquals(1002, auth.getLong("user_id", -1));
		assertEquals("Ravi Kumar", auth.getString("user_name", null));
		assertEquals("0 1002 Login", punches().get(punches().size() - 1));

		// the offline dashboard starts no sync and refuses a manual one
		DashBoardActivity offlineDashboard = nextActivity(screen, DashBoardActivity.class);
		Spanned header = (Spanned) ((TextView) offlineDashboard.findViewById(R.id.headerUserName)).getText();
		assertEquals("E101", header.toString());
		assertEquals(Color.RED, header.getSpans(0, header.length(), ForegroundColorSpan.class)[0].getForegroundColor());
		offlineDashboard.findViewById(R.id.icActionManu).performClick();
		popup = ShadowPopupMenu.getLatestPopupMenu();
		shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.manualSync));
		assertEquals("Please login in online mode", latestAlertMessage());
	}

	@Test
	public void offlineHashCheckMatchesEachUserOnlyWithItsOwnPassword() throws Exception {
		loginAndSync("E100", "asha100");
		UsersDAO users = new UsersDAO(app);
		String[][] own = { { "E100", "asha100", "1001" }, { "E101", "ravi101", "1002" }, { "E102", "mohan102", "1003" } };
		for (String[] u : own) {
			User user = users.authenticateUser(u[0], u[1]);
			assertNotNull(u[0], user);
			assertEquals(Long.parseLong(u[2]), user.getUser_Id());
			assertEquals(100, user.getPartBranchId());
		}
		assertNull(users.authenticateUser("E100", "ravi101"));
		assertNull(users.authenticateUser("E100", "ASHA100"));
		assertNull(users.authenticateUser("E100", ""));
		assertNull(users.authenticateUser("E999", "asha100"));
	}

	/** Opens the forgot-password box from the login screen, types the two fields and presses Ok. */
	private AlertDialog forgot(LoginActivity screen, String code, String email) {
		screen.findViewById(R.id.forgotpassword).performClick();
		AlertDialog box = ShadowAlertDialog.getLatestAlertDialog();
		LinearLayout fields = (LinearLayout) shadowOf(box).getView();
		((EditText) fields.getChildAt(0)).setText(code);
		((EditText) fields.getChildAt(1)).setText(email);
		box.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		return box;
	}

	@Test
	public void forgotPasswordPostsTheFormAndShowsTheServersAnswer() throws Exception {
		clientSetUp();
		LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();

		AlertDialog box = forgot(screen, "E101", "ravi.kumar-at-acme");
		assertTrue(box.isShowing());
		assertEquals("Email address not valid", ((EditText) ((LinearLayout) shadowOf(box).getView()).getChildAt(1)).getError().toString());
		assertTrue(server.received("ForgotPassword").isEmpty());
		box.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

		forgot(screen, "E101", "asha.rao@acme.example");
		waitUntil(() -> "User code and e-mail do not match".equals(latestAlertMessage()));

		forgot(screen, "E101", "ravi.kumar@acme.example");
		waitUntil(() -> "Password reset instructions were sent to ravi.kumar@acme.example".equals(latestAlertMessage()));
		JsonObject form = server.received("ForgotPassword").get(1);
		assertEquals("E101", form.get("usercode").getAsString());
		assertEquals("ravi.kumar@acme.example", form.get("email").getAsString());
		assertEquals("7001", form.get("clientid").getAsString());
		assertEquals("0.0,0.0", form.get("geocode").getAsString());
	}
}
