/*
 * Watches connectivity changes and reports mobile-data and Wi-Fi connects and disconnects to
 * DataEnableDisableBroadcastService. For each CONNECTIVITY_ACTION broadcast it reads the
 * NetworkInfo extra and picks a status text from the network type and its connected flag. It then
 * starts the service with that text in the status extra.
 */
package com.daltario.attendance.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.daltario.attendance.dto.PhoneEventsDTO;
import com.daltario.attendance.service.DataEnableDisableBroadcastService;
import com.daltario.services.CheckNetwork;

public class TrackPhoneNetworkEventReceiver extends BroadcastReceiver {
	
	private CheckNetwork chkNet;
	private int signalStr=-1;
    private int bLeval=-1;
   private String networkStatus="";
    
   private PhoneEventsDTO phoneEvent;
    private SharedPreferences sPref;
	private Context context;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		this.context=context;
		
		if(intent.getAction().equals(android.net.ConnectivityManager.CONNECTIVITY_ACTION))
		{
	    NetworkInfo netInfo = (NetworkInfo)intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
       	
       	// This log runs before the status is worked out, so it shows the text held from before
       	// this broadcast.
       	Log.e("Data connection event", "$$$$$$$$$$$$$$$$$$$"+networkStatus);
		// A mobile network gives enabled when connected and disabled otherwise. The Wi-Fi block
		// below works the same way.
		if(netInfo.getType() == ConnectivityManager.TYPE_MOBILE){
			if(netInfo.getType() == ConnectivityManager.TYPE_MOBILE && netInfo.isConnected())
				networkStatus="Mobile data enabled";
       	if(!netInfo.isConnected() && netInfo.getType() == ConnectivityManager.TYPE_MOBILE)
					networkStatus="Mobile data disabled";
				
		}
		if(netInfo.getType() == ConnectivityManager.TYPE_WIFI){
			if(netInfo.getType() == ConnectivityManager.TYPE_WIFI && netInfo.isConnected())
				networkStatus="Wi-Fi enabled";
       	if(!netInfo.isConnected() && netInfo.getType() == ConnectivityManager.TYPE_WIFI)
					networkStatus="Wi-Fi disabled";
       

		
			
		}
       	Log.e("Data connection event", "**************************"+networkStatus);
	    
		// The service starts for every connectivity broadcast. For a type other than mobile or
		// Wi-Fi the status keeps its earlier value, which is an empty string on a new instance.
		Intent iService = new Intent(context,
				DataEnableDisableBroadcastService.class);
		iService.putExtra("status", networkStatus);
		context.startService(iService);
		
		
		
		}
	}
	
	
	


	}
