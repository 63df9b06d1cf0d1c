package com.daltario.services;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.daltario.util.ConstantVariables;

/**
 * Writes what the telephony service reports into the "telephoneInfoPref" preferences (device id,
 * SIM subscriber id, SIM serial number, network operator name) when it is built, and the GSM signal
 * strength into "signalInfoPref" each time the signal changes.
 *
 * The first time SIM values are written, they are also copied to the "simPrevious..." keys, so the
 * SIM-change check compares later SIMs against the first one seen. After that only
 * SimChangeAlertTicket moves the current values into the previous keys.
 */
public class MyPhoneStateListener extends PhoneStateListener {

	private Context context;

	public MyPhoneStateListener(TelephonyManager tel, Context context) {
		this.context = context;

		SharedPreferences deviceInfo = context.getSharedPreferences(ConstantVariables.TELEPHONE_INFO_PREF,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = deviceInfo.edit();

		// The device id is stored as a number; a device that reports none, or one that is not decimal,
		// keeps the stored value.
		String deviceId = tel.getDeviceId();
		if (deviceId != null) {
			try {
				editor.putLong(ConstantVariables.TEL_IEMI, Long.parseLong(deviceId));
			} catch (NumberFormatException e) {
				// Not a decimal id; the stored value stays.
			}
		}

		String subscriberId = tel.getSubscriberId();
		String simSerialNumber = tel.getSimSerialNumber();
		String networkProviderName = tel.getNetworkOperatorName();
		editor.putString(ConstantVariables.TEL_SIM_SUBSCRIBER_ID_NO, subscriberId);
		editor.putString(ConstantVariables.TEL_SIM_SERIAL_NO, simSerialNumber);
		editor.putString(ConstantVariables.TEL_NP_NAME, networkProviderName);

		if (!deviceInfo.contains(ConstantVariables.TEL_SIM_PREVIOUS_SUBSCRIBER_ID_NO)) {
			editor.putString(ConstantVariables.TEL_SIM_PREVIOUS_SUBSCRIBER_ID_NO, subscriberId);
			editor.putString(ConstantVariables.TEL_SIM_PREVIOUS_SERIAL_NO, simSerialNumber);
			editor.putString(ConstantVariables.TEL_PREVIOUS_NP_NAME, networkProviderName);
		}
		editor.commit();
	}

	@Override
	public void onSignalStrengthsChanged(SignalStrength signalStrength) {
		super.onSignalStrengthsChanged(signalStrength);
		// GSM strength in ASU, 0 to 31, or 99 when unknown.
		context.getSharedPreferences(ConstantVariables.SIGNAL_INFO_PREF, Context.MODE_PRIVATE).edit()
				.putInt(ConstantVariables.SIGNAL_STRENGTH, signalStrength.getGsmSignalStrength()).commit();
	}
}
