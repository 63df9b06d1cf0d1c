/*
 * Records a SIM change as a ticket and starts its upload. addSimChangeEvent fills a
 * SimChangedTicketDTO from the "serverpref", "authentication" and "telephoneInfoPref" preferences
 * and from the Wi-Fi MAC address held in GlobalVariableClass. It stores the ticket through
 * SimChangeAlertTicketDAO. It then copies the current SIM values over the saved "previous" ones.
 * Last, it starts SimChangeRaiseTicket_Service when a connection is available.
 */
package com.daltario.attendance.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.daltario.attendance.dao.SimChangeAlertTicketDAO;
import com.daltario.attendance.dto.SimChangedTicketDTO;
import com.daltario.attendance.service.SimChangeRaiseTicket_Service;
import com.daltario.services.CheckNetwork;

import java.util.UUID;

public class SimChangeAlertTicket {

	Context context;
	SharedPreferences deviceInfo;

	public SimChangeAlertTicket(Context context) {
		this.context=context;

		// The same preference file is read for the ticket's current and old SIM values and is
		// later rewritten to roll those values forward.
		deviceInfo = this.context.getSharedPreferences("telephoneInfoPref", Context.MODE_PRIVATE);

	}

	public void addSimChangeEvent(){
		
		// This cast throws ClassCastException unless the manifest declares GlobalVariableClass as
		// the application class.
		GlobalVariableClass globalClass = (GlobalVariableClass) context.getApplicationContext();
		
		SimChangedTicketDTO ticket=new SimChangedTicketDTO();
		ticket.setAssignedtoCode("");

		ticket.setAssignedtoRoleID(-1);
		ticket.setAssignedtoUsergroupID(-1);
		ticket.setAssignedtoUserID(-1);
		SharedPreferences pref=context.getSharedPreferences("serverpref", Context.MODE_PRIVATE);
		// A missing ClientId parses from the "-1" default, giving -1.
		ticket.setClientId(Long.parseLong(pref.getString("ClientId", "-1")));
		ticket.setClientname(pref.getString("clientName", ""));
		pref=context.getSharedPreferences("authentication", Context.MODE_PRIVATE);
		long userId=pref.getLong("user_id", -1);
		long partybranchid=pref.getLong("PartyBranchID", -1);
		
		ticket.setUsername(pref.getString("user_name", ""));
		ticket.setModifiedbyId(userId);
		ticket.setTicketCreator(userId);
		ticket.setPartyBranchId(partybranchid);
		ticket.setDeviceid(deviceInfo.getLong("deviceIEMI", -1));
		ticket.setModifiedOn(System.currentTimeMillis());
		ticket.setSyncStatus(0);
		ticket.setTags("");
		ticket.setTicketcategoryid(-1);
		ticket.setTicketOwner(pref.getString("user_name", ""));
		ticket.setTicketsubcategoryid(-1);
		ticket.setTicketSubject("Sim changed.");
		ticket.setTicketText("Sim changed.");
		// A new random UUID is made on each call, so repeated SIM changes give tickets with
		// distinct ids.
		UUID uuid= UUID.randomUUID();
		ticket.setUuid(uuid.toString());
		ticket.setCurrentNetworkProviderName(deviceInfo.getString("networkProviderName", ""));
		ticket.setCurrentSimNumber(deviceInfo.getString("simSerialNumber", ""));
		ticket.setCurrentSubscriberIdNumber(deviceInfo.getString("simSubscriberIDNumber", ""));
		ticket.setOldNetworkProviderName(deviceInfo.getString("simPreviousnetworkProviderName", ""));
		ticket.setOldSimNumber(deviceInfo.getString("simPreviousSerialNumber", ""));
		ticket.setOldSubscriberIdNumber(deviceInfo.getString("simPreviousSubscriberIDNumber", ""));
		// This value is null if setWifiMacAddress was never called in this process.
		ticket.setWifiMacAddress(globalClass.getWifiMacAddress());
		
		System.out.println("ticket.getWifiMacAddress(): " + ticket.getWifiMacAddress());
		SimChangeAlertTicketDAO simChangeDAO = new SimChangeAlertTicketDAO(context);
		simChangeDAO.createTicket(ticket);

		
		// These lines must run after the ticket is built. Moved earlier, the old and current SIM
		// fields of the ticket would hold the same values. Each commit writes one key at once.
		deviceInfo.edit().putString("simPreviousSubscriberIDNumber", deviceInfo.getString("simSubscriberIDNumber", "")).commit();
		deviceInfo.edit().putString("simPreviousSerialNumber", deviceInfo.getString("simSerialNumber", "")).commit();
		deviceInfo.edit().putString("simPreviousnetworkProviderName", deviceInfo.getString("networkProviderName", "")).commit();
		
		CheckNetwork chkNet=new CheckNetwork(context);
		// The ticket is already stored before this check. When offline, it stays in the DAO with
		// sync status 0 and only a network error is shown.
		if(chkNet.checkInternetConnection()){
			Intent simIntent=new Intent( context,SimChangeRaiseTicket_Service.class);
			context.startService(simIntent);
		}else{
			chkNet.showNWError();
		}
	}

}
