/*
 * Uploads SIM-change tickets that are stored locally and not yet synced. On each intent it loads
 * the unsynced tickets from the DAO. It reads the server URL and client name from "serverpref" and
 * the credentials from "authentication", and builds a JSON auth header from them. It then posts
 * each ticket as JSON, one request per ticket. A ticket's stored status is set to 1 only when the
 * reply's nested ResponseJSON.Status is 200; every other ticket keeps its status.
 */
package com.daltario.attendance.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.daltario.attendance.dao.SimChangeAlertTicketDAO;
import com.daltario.attendance.dto.SimChangedTicketDTO;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class SimChangeRaiseTicket_Service extends IntentService {

	SimChangeAlertTicketDAO simChangeDAO;
	ArrayList<SimChangedTicketDTO> list;
	SimChangedTicketDTO simChangeDTO;
	DaltarioServer server;
	/**
	 * authHeaders stays null if building the JSON fails, and the upload still runs with that null
	 * value.
	 */
	String url, authHeaders = null;
	SharedPreferences pref;
	String clientName = null, prefUserName = null;

	public SimChangeRaiseTicket_Service() {
		super("SimChangeRaiseTicket_Service");
	}

	@Override
	protected void onHandleIntent(Intent intent) {

		simChangeDAO = new SimChangeAlertTicketDAO(this);
		list = new ArrayList<SimChangedTicketDTO>();
		// This replaces the empty list made just above with whatever the DAO returns, which may be
		// null; uploadTicket checks for that.
		list = simChangeDAO.getUnSyncTicket();

		pref = getSharedPreferences("serverpref", Context.MODE_PRIVATE);
		String baseUrl = pref.getString("server_url", "https://server.example/services");
		clientName = pref.getString("clientName", "");

		url = baseUrl + "/UserMobileInfoInsert";
		System.out.println("MobileInfoURL: " + url);
		// pref is reused for three different stores, so the order of these reads matters: the
		// ClientId read below needs pref pointed back at "serverpref".
		pref = getSharedPreferences("authentication", Context.MODE_PRIVATE);
		String userName = pref.getString("User_Code", "");
		String password = pref.getString("Password", "");
		prefUserName = pref.getString("user_name", "");
		pref = getSharedPreferences("serverpref", Context.MODE_PRIVATE);
		// The username sent is User_Code joined to ClientId, e.g. "u7" with no stored ClientId
		// gives "u7|-1".
		userName = userName + "|" + pref.getString("ClientId", "-1");
		server = new DaltarioServer(this);
		try {
			JSONObject obj = new JSONObject();
			obj.put("username", userName);
			obj.put("password", password);
			authHeaders = obj.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		uploadTicket();

	}

	private void uploadTicket() {

		Gson gson = new Gson();
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				simChangeDTO = new SimChangedTicketDTO();
				simChangeDTO = list.get(i);
				// Each ticket is stamped with the send time and the current user and client just
				// before it is serialized, replacing the stored values.
				simChangeDTO.setTimestamp(System.currentTimeMillis());
				simChangeDTO.setUsername(prefUserName);
				simChangeDTO.setClientname(clientName);
				String upData = gson.toJson(simChangeDTO);
				// The try sits inside the loop, so a bad reply or network error on one ticket is
				// logged and the loop moves on to the next ticket.
				try {

					StringEntity data = new StringEntity(upData, "UTF-8");
					Log.d("RESPONCE", "uploadData " + upData);
					String response = server.uploadData(url, authHeaders, data);
					if (response != null) {
						if (response != null) {
							JSONObject jsonResp = new JSONObject(response);
							jsonResp = jsonResp.getJSONObject("ResponseJSON");
							// A reply without ResponseJSON or Status throws a JSONException, which
							// is caught, so that ticket stays unsynced.
							if (jsonResp.getInt("Status") == 200) {
								// mark the ticket as uploaded
								long val = simChangeDAO.changeStatus(simChangeDTO.getCurrentSubscriberIdNumber(), 1);
								System.out.println("Updated value: " + val);
							}
						}
					}
				} catch (java.nio.charset.UnsupportedCharsetException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception es) {
					es.printStackTrace();
				}
			}
		}
	}

}
