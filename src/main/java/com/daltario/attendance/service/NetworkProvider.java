package com.daltario.attendance.service;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Provides network information about the device.
 */
public class NetworkProvider {

	private Context context;

	/**
	 * The context is kept for system service lookups.
	 */
	public NetworkProvider(Context context) {
		this.context = context;
	}

	/**
	 * Returns the name of the network operator the device is registered on.
	 * 
	 * @return the network operator name
	 */
	public String getSimCardOperatorName() {
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Name of the network currently registered on, which can differ from the SIM's operator
		// while roaming.
		return telephonyManager.getNetworkOperatorName();
	}

}
