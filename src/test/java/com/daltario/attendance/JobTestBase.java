package com.daltario.attendance;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.IntentService;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import android.widget.EditText;

import com.daltario.DatabaseHelper.SQLOpenHelper;
import com.daltario.attendance.service.LoginService;
import com.daltario.attendance.ui.DashBoardActivity;
import com.daltario.attendance.ui.LoginActivity;
import com.daltario.attendance.ui.R;
import com.daltario.stubserver.StubServer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Base of the job tests: the app under Robolectric against the REST server stand-in on a free
 * port of this machine. The app's code names its data folder /data/data/com.daltario.attendance.ui/
 * (its database and the downloaded replies), as on a device; here that path is linked to the data
 * folder Robolectric gives the app. The clock starts at the real time.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTestBase {

	protected static final Path DEVICE_DATA = new File("/data/data/com.daltario.attendance.ui").toPath();

	protected Application app;
	protected StubServer server;
	/** Runs the app's AsyncTasks one after another, as the platform's default executor does. */
	private ExecutorService asyncTasks;

	@Before
	public void startHostAndServer() throws Exception {
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
		asyncTasks = Executors.newSingleThreadExecutor();
		ShadowPausedAsyncTask.overrideExecutor(asyncTasks);
		app = RuntimeEnvironment.getApplication();
		Files.createDirectories(DEVICE_DATA.getParent());
		Files.deleteIfExists(DEVICE_DATA);
		Files.createSymbolicLink(DEVICE_DATA, app.getDataDir().toPath());
		new File(app.getDataDir(), "databases").mkdirs();
		// the device's battery state, which punches and events read from the sticky broadcast
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 80).putExtra("scale", 100));
		server = StubServer.start(0);
	}

	/** The client is set up against the stand-in, as ServerURLActivity leaves it. */
	protected void clientSetUp() {
		app.getSharedPreferences("serverpref", 0).edit().putString("server_url", server.baseUrl())
				.putString("ClientId", "7001").putString("clientName", "Acme Facility Services")
				.putString("clientShortName", "ACME").putString("DatabaseName", "ACME")
				.putBoolean("application_setup", true).putBoolean("isAttendanceModuleAllowed", true).commit();
	}

	/** Logs in online through the login screen and LoginService; returns the screen after the reply. */
	protected LoginActivity login(String userCode, String password) throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.username)).setText(userCode);
		((EditText) login.findViewById(R.id.password)).setText(password);
		login.findViewById(R.id.btnLogin).performClick();
		runStartedService(LoginService.class);
		return login;
	}

	@After
	public void stopHostAndServer() throws Exception {
		// background work still running ends here, not in the next test
		asyncTasks.shutdown();
		asyncTasks.awaitTermination(30, TimeUnit.SECONDS);
		SQLOpenHelper.getInstance(app).closeDatabases();
		server.stop();
		Files.deleteIfExists(DEVICE_DATA);
	}

	/**
	 * Runs the main looper until the condition holds, letting its clock move on by half a second a
	 * turn so that delayed messages run (background work such as AsyncTasks runs on real threads).
	 */
	protected void waitUntil(Callable<Boolean> condition) throws Exception {
		long end = System.nanoTime() + 20_000_000_000L;
		while (System.nanoTime() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("condition not met in time");
	}

	/** Like waitUntil, but also runs each service the app starts meanwhile, as the OS would. */
	protected void runServicesUntil(Callable<Boolean> condition) throws Exception {
		long end = System.nanoTime() + 30_000_000_000L;
		while (System.nanoTime() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			while (runNextStartedService() != null) {
			}
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("condition not met in time");
	}

	/** The message of the alert dialog shown last, or null. */
	protected static String latestAlertMessage() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
	}

	/** The title of the alert dialog shown last, or null. */
	protected static String latestAlertTitle() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog == null ? null : String.valueOf(shadowOf(dialog).getTitle());
	}

	/** Sets the client up, logs in online and lets the dashboard's first sync run to its end; returns the dashboard. */
	protected DashBoardActivity loginAndSync(String userCode, String password) throws Exception {
		clientSetUp();
		LoginActivity login = login(userCode, password);
		waitUntil(login::isFinishing);
		// the media base that login derived from server_url names port 9766; the settings point it at the stand-in's port
		app.getSharedPreferences("authentication", 0).edit().putString("imageUploadURL", server.mediaUrl()).commit();
		DashBoardActivity dashboard = nextActivity(login, DashBoardActivity.class);
		runServicesUntil(() -> "Synchronization successful!".equals(latestAlertMessage()));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return dashboard;
	}

	/** Runs the next service the app started (as the OS would), returning its intent, or null if none. */
	protected Intent runNextStartedService() throws Exception {
		Intent intent = shadowOf(app).getNextStartedService();
		if (intent == null) {
			return null;
		}
		Class<?> type = Class.forName(intent.getComponent().getClassName());
		if (IntentService.class.isAssignableFrom(type)) {
			Robolectric.buildIntentService(type.asSubclass(IntentService.class), intent).create().handleIntent();
		} else {
			Robolectric.buildService(type.asSubclass(Service.class), intent).create().startCommand(0, 1);
		}
		shadowOf(Looper.getMainLooper()).idle();
		return intent;
	}

	/** Runs started services until one of the given class has run; the others are run too. */
	protected Intent runStartedService(Class<? extends Service> wanted) throws Exception {
		for (Intent i; (i = runNextStartedService()) != null;) {
			if (i.getComponent().getClassName().equals(wanted.getName())) {
				return i;
			}
		}
		fail(wanted.getSimpleName() + " was not started");
		return null;
	}

	/** The activity the given one started last, created and resumed. */
	protected <T extends Activity> T nextActivity(Activity from, Class<T> expected) {
		Intent next = shadowOf(from).getNextStartedActivity();
		if (next == null || !next.getComponent().getClassName().equals(expected.getName())) {
			fail("expected " + expected.getSimpleName() + " to open, got " + next);
		}
		return Robolectric.buildActivity(expected, next).setup().get();
	}

	/** A GPS fix as the platform hands it to the location listeners; the clock then moves on by the given time. */
	protected void gpsFix(double latitude, double longitude, float accuracy, Duration then) {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(latitude);
		l.setLongitude(longitude);
		l.setAccuracy(accuracy);
		l.setTime(System.currentTimeMillis());
		l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
		shadowOf(Looper.getMainLooper()).idleFor(then);
	}
}
