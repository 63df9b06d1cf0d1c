/*
 * Posts a single phone event DTO to the EventlogInsertion3.0 endpoint and passes the reply status
 * to an UploadDataListener2. The caller supplies the base URL and the prepared credential string,
 * and nothing is read from preferences or the database here. onPreExecute only builds the URL and
 * the client, doInBackground does the one upload, and onPostExecute delivers the status.
 */
package com.daltario.attendance.AsyncTasks;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import com.google.gson.Gson;
import com.daltario.attendance.dto.PhoneEventsDTO;
import com.daltario.attendance.service.UploadDataListener2;
import com.daltario.attendance.service.DaltarioServer;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class TrackPhoneEventAsyncTask extends
		AsyncTask<Void, Integer, Void> {

	private Context context;
	private String url = null;
	private SharedPreferences pref;
	private String authHeaders = null;
	private int status = 0;
    private UploadDataListener2 uploadListerer;

    private DaltarioServer server;
    Messenger messenger;
    private String baseUrl;
    private PhoneEventsDTO phoEventDTO;

	public TrackPhoneEventAsyncTask(UploadDataListener2 udlistener, PhoneEventsDTO phoEventDTO,Messenger mess, String baseUrl,String authHeaders, Context context) {
		this.phoEventDTO=phoEventDTO;
		status=0;
		messenger=mess;
		uploadListerer = udlistener;
		this.baseUrl = baseUrl;
		this.authHeaders = authHeaders;
		this.context = context;
	}


	@Override
	protected void onPreExecute() {

		System.out.println("baseUrl "+baseUrl);
		url = baseUrl + "/EventlogInsertion3.0";
		System.out.println("PhoneEvent URL: "+url);
		server = new DaltarioServer(context);
		System.out.println("onPreRemark: "+phoEventDTO.getRemark());
	}

	@Override
	protected Void doInBackground(Void... params) {
		Gson gson = new Gson();
		StringEntity data = null;
		String response = null;
		String upData = gson.toJson(phoEventDTO);
		try {
			data = new StringEntity(upData, "UTF-8");
			System.out.println("Uploaded event log data: "+upData);
			response = server.uploadData(url, authHeaders, data);
			if (response != null) {
				// optJSONObject and optInt return null and 0 instead of throwing, so a reply
				// without ResponseJSON or Status leaves status at 0 rather than reaching the catch
				// blocks.
				JSONObject tmp =new JSONObject(response).optJSONObject("ResponseJSON");
				if(tmp!=null){
					status =tmp.optInt("Status");
				}
			}
			Log.d("RESPONCE", "uploadData response "+ response);
			} catch (java.nio.charset.UnsupportedCharsetException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception es) {
			es.printStackTrace();
		} finally {
		}

		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);

		uploadListerer.finishUpload2(status);
	}
	/**
	 * Puts result in arg1 and the text in obj and sends them to the Messenger given at
	 * construction. It does nothing when that Messenger is null, and delivery failures are logged
	 * rather than rethrown.
	 */
	public void sendMessage(int result,String message) {
        if (messenger != null) {
            Message msg = Message.obtain();
            msg.arg1 = result;
            msg.obj =message;
            Log.d("log", " sendMessage " + result);
            try {
                messenger.send(msg);
            } catch (RemoteException e1) {
                Log.w(getClass().getName(), "Exception sending message", e1);
            } catch (RuntimeException ex) {
                Log.d("log", " exception sending message uplaod service ");
                ex.printStackTrace();
            }
        }
    }

}
