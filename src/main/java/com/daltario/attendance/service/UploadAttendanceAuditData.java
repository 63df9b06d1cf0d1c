package com.daltario.attendance.service;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import com.google.gson.Gson;
import com.daltario.attendance.dto.AttendanceAuditDTO;
import com.daltario.attendance.util.Util;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadAttendanceAuditData extends AsyncTask<Void, Boolean, Void> {
	String url, authHeaders;
	AttendanceAuditDTO scanUserInfoDTO;
	UploadAttendanceAuditDataListener6 uploadListerer;
	int status;
	Messenger messenger;
	Context context;
	DaltarioServer server;

	public UploadAttendanceAuditData(
			AttendanceAuditDTO scanUserInfoDTO,
			UploadAttendanceAuditDataListener6 udListener,
			String url, String header, Messenger mess, Context context) {
		this.scanUserInfoDTO = scanUserInfoDTO;
		this.uploadListerer = udListener;
		this.url = url;
		this.authHeaders = header;
		status = 0;
		this.messenger = mess;
		this.context = context;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		server = new DaltarioServer(context);
	}

	@Override
	protected Void doInBackground(Void... params) {
		Gson gson = new Gson();
		String upData = gson.toJson(scanUserInfoDTO);
		Log.d("JSON", "URL " + url + " upload data " + upData);
		Util.UplodDataLog("\n" +url+ "\n"+upData);
		try {
			try {
				StringEntity data = new StringEntity(upData, "UTF-8");

				String response = server.uploadData(url, authHeaders, data);
				JSONObject jsonObj = null;
				if (response != null && response != null) {
					jsonObj = new JSONObject(response);
					JSONObject tmp = jsonObj
							.optJSONObject("ResponseJSON");
					if (tmp != null) {
						status = tmp.optInt("Status");
						System.out.println("Status val: " + status);
					}
				}
				Log.d("RESPONCE", "uploadData response " + response);
			} 
			catch (java.nio.charset.UnsupportedCharsetException e) {
				e.printStackTrace();
			}  catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception es) {
				es.printStackTrace();

			}
		} finally {

		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);

		uploadListerer.finishUpload6(status);
	}

	public void sendMessage(int result, String message) {
		if (messenger != null) {

			Message msg = Message.obtain();
			msg.arg1 = result;
			msg.obj = message;
			Log.d("log", " sendMessage " + result);
			try {
				messenger.send(msg);
			} catch (RemoteException e) {
				Log.w(getClass().getName(), "Exception sending message", e);
			} catch (RuntimeException ex) {
				Log.d("log", " exception sending message uplaod service ");
				ex.printStackTrace();
			}

		}
	}

	@Override
	protected void onProgressUpdate(Boolean... values) {
		super.onProgressUpdate(values);
	}
}
