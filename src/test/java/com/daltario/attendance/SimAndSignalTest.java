package com.daltario.attendance;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.daltario.attendance.service.SimChangeRaiseTicket_Service;
import com.daltario.attendance.ui.DashBoardActivity;
import com.google.gson.JsonObject;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.CellSignalStrengthGsmBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.SignalStrengthBuilder;

/** SIM-change detection and signal strength, from what the telephony shadow reports. */
public class SimAndSignalTest extends JobTestBase {

	private static final String SIM_CHANGED = "SIM card change detected! This will logged to server records!";

	private ShadowTelephonyManager sim(String subscriberId, String serial, String operator) {
		ShadowTelephonyManager tm = shadowOf(app.getSystemService(TelephonyManager.class));
		tm.setSubscriberId(subscriberId);
		tm.setSimSerialNumber(serial);
		tm.setNetworkOperatorName(operator);
		return tm;
	}

	private static long simAlertsShown() {
		return ShadowAlertDialog.getShownDialogs().stream()
				.filter(d -> d instanceof AlertDialog && SIM_CHANGED.equals(String.valueOf(shadowOf((AlertDialog) d).getMessage())))
				.count();
	}

	@Test
	public void aNewSimIsReportedOnceAndTheSameSimIsNot() throws Exception {
		sim("404450000000001", "8991000000000000001", "Airtel");
		loginAndSync("E101", "ravi101");
		assertEquals(0, simAlertsShown()); // the first SIM seen is the reference

		sim("405860000000002", "8991000000000000002", "Jio");
		ActivityController<DashBoardActivity> dashboard = Robolectric.buildActivity(DashBoardActivity.class).setup();
		assertEquals(SIM_CHANGED, latestAlertMessage());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		runStartedService(SimChangeRaiseTicket_Service.class);
		JsonObject ticket = server.received("UserMobileInfoInsert").get(0);
		assertEquals("405860000000002", ticket.get("currentSubscriberIdNumber").getAsString());
		assertEquals("404450000000001", ticket.get("oldSubscriberIdNumber").getAsString());
		assertEquals("Airtel", ticket.get("oldNetworkProviderName").getAsString());
		assertEquals("Sim changed. Sim changed. ", ticket.get("TicketSubject").getAsString() + " " + ticket.get("TicketText").getAsString()
				+ " " + ticket.get("tags").getAsString());
		SharedPreferences tel = app.getSharedPreferences("telephoneInfoPref", 0);
		assertEquals("405860000000002", tel.getString("simPreviousSubscriberIDNumber", null));

		dashboard.pause().resume(); // the same SIM again: no alert
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, simAlertsShown());
		assertEquals(1, server.received("UserMobileInfoInsert").size());
	}

	private static SignalStrength gsm(int rssi) {
		return SignalStrengthBuilder.newBuilder()
				.setCellSignalStrengths(Collections.singletonList(CellSignalStrengthGsmBuilder.newBuilder().setRssi(rssi).build()))
				.build();
	}

	@Test
	public void signalStrengthIsKeptWhileTheDashboardIsShown() throws Exception {
		ShadowTelephonyManager tm = sim("404450000000001", "8991000000000000001", "Airtel");
		tm.setDeviceId("A1000012345678"); // a CDMA phone's id is hexadecimal
		ActivityController<DashBoardActivity> dashboard = Robolectric.buildActivity(DashBoardActivity.class).setup();
		SharedPreferences signal = app.getSharedPreferences("signalInfoPref", 0);
		tm.setSignalStrength(gsm(-73));
		assertEquals(20, signal.getInt("signalStrength", -1)); // ASU
		tm.setSignalStrength(gsm(-101));
		assertEquals(6, signal.getInt("signalStrength", -1));

		dashboard.pause();
		tm.setSignalStrength(gsm(-61)); // not listened to while another screen is in front
		assertEquals(6, signal.getInt("signalStrength", -1));
		dashboard.resume();
		tm.setSignalStrength(gsm(-61));
		assertEquals(26, signal.getInt("signalStrength", -1));
	}
}
