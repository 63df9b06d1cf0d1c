/*
 * An AsyncTask that posts one site visit report as JSON to the given URL with the supplied auth
 * header. The background step stores the ResponseJSON.Status from the reply. onPostExecute then
 * hands that value to the listener's finishUpload1 on the UI thread. The stored status remains 0
 * when no reply arrives, the reply lacks ResponseJSON, or serialization, parsing or sending
 * throws. sendMessage can push a result code and text to an optional Messenger.
 */
package com.daltario.attendance.service;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import com.google.gson.Gson;
import com.daltario.attendance.dto.SiteVisitReportDTO;
import com.daltario.attendance.util.Util;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadSiteVisitReportData extends AsyncTask<Void, Boolean, Void> {

	SiteVisitReportDTO siteVisitReportDTO;
	DaltarioServer server;
	UploadDataListener1 uploadListerer;
	Context context;
	String url, authHeaders;
	/**
	 * 0 until a server status is parsed, and stays 0 on any failure path.
	 */
	int status;
	Messenger messenger;

	public UploadSiteVisitReportData(SiteVisitReportDTO siteVisitReportDTO, UploadDataListener1 udlistener, String uploadurl,
			String header, Messenger mess, Context context) {
		super();
		this.siteVisitReportDTO = siteVisitReportDTO;
		uploadListerer = udlistener;
		this.url = uploadurl;
		this.authHeaders = header;
		this.status = 0;
		this.messenger= mess;
		this.context= context;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		
		// Built on the UI thread before doInBackground, which depends on it being set.
		server = new DaltarioServer(context);
	}

	@Override
	protected Void doInBackground(Void... params) {
		String response = null;
		Gson gson = new Gson();

		
		String upData = gson.toJson(siteVisitReportDTO);

		Log.d("JSON", "URL " + url + " upload data " + upData);
		Util.UplodDataLog("\n" + url + "\n" + upData);

		try {
			StringEntity data = new StringEntity(upData, "UTF-8");
			Log.d("RESPONCE", "uploadData " + upData);
			// A null reply skips parsing and leaves status at 0.
			if ((response = server.uploadData(url, authHeaders, data)) != null) {
				if (response != null) {
					
					// Missing keys do not throw: optJSONObject yields null and optInt yields 0.
					JSONObject tmp = new JSONObject(response)
							.optJSONObject("ResponseJSON");

					if (tmp != null) {
						status = tmp.optInt("Status");
					}
				}
			}
			
			Log.d("RESPONCE", "uploadData response " + response);

		} catch (java.nio.charset.UnsupportedCharsetException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception es) {
			es.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		Log.d("log", " onPostExecute of async ");
		Log.d("Debug", " on post execute status " + status);
		// Called on the UI thread once per task, with the parsed status or 0.
		uploadListerer.finishUpload1(status);
	}

	@Override
	protected void onProgressUpdate(Boolean... values) {
		super.onProgressUpdate(values);
	}
	public void sendMessage(int result, String message) {
		// A null messenger makes this a no-op. Send failures are logged and not rethrown.
		if (messenger != null) {
			Message msg = Message.obtain();
			msg.arg1 = result;
			msg.obj = message;
			Log.d("log", " sendMessage " + result);
			try {
				messenger.send(msg);
			} catch (RemoteException e1) {
				Log.w(getClass().getName(), "Exception sending message", e1);
			}
			catch (RuntimeException ex) {
				Log.d("log", " exception sending message uplaod service ");
				ex.printStackTrace();
			}
		}
	}

}
