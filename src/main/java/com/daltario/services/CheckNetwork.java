package com.daltario.services;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

/**
 * Tells whether the device has a network connection, and shows the messages for having none or
 * for being logged in offline.
 */
public class CheckNetwork {

	private Context context;

	public CheckNetwork(Context context) {
		this.context = context;
	}

	/**
	 * @return true when a network is connected
	 */
	public boolean checkInternetConnection() {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Tells the user that there is no network connection.
	 */
	public void showNWError() {
		show(context, "Network error", "No internet connection. Please check your network settings and try again.");
	}

	/**
	 * Tells the user that this action needs an online login.
	 */
	public void showOfflineRelatedERROR(Context activity) {
		show(activity, "Offline mode", "You are logged in offline. Please log in online to use this feature.");
	}

	private static void show(Context ctx, String title, String message) {
		if (ctx instanceof Activity) {
			new AlertDialog.Builder(ctx).setTitle(title).setMessage(message).setPositiveButton("OK", null).show();
		} else {
			Toast.makeText(ctx, message, Toast.LENGTH_LONG).show();
		}
	}
}
