/*
 * Uploads one geolocation record and reports the server's status code to a listener. The caller
 * supplies the DTO, base URL and a prebuilt auth header; onPreExecute appends the
 * GeoLocationInsertion5.0 endpoint, doInBackground posts the DTO as JSON and reads Status from the
 * reply, and onPostExecute hands that status to finishUpload4 on the UI thread. The url and status
 * fields carry data between the phases, so the task must be started through execute.
 */
package com.daltario.attendance.AsyncTasks;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.daltario.attendance.dao.GeoLocationDAO;
import com.daltario.attendance.dto.GeoLocationDTO;
import com.daltario.attendance.service.UploadDataListener4;
import com.daltario.attendance.service.DaltarioServer;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class GeoLocationUploadAsyncTask extends AsyncTask<Void, Integer, Void> {
    private Context context = null;
    private SharedPreferences pref;
    private String url = null;
    private GeoLocationDAO geoLocDAO;
    private GeoLocationDTO geoLocDTO = null;
    String authHeaders = null;
    DaltarioServer server;
    /**
     * Stays 0 when there is no response, no ResponseJSON, or a parse or transport failure, so the
     * listener sees 0 for all of these.
     */
    int status = 0;
    UploadDataListener4 geoUploadListener;   
    private String baseUrl;

    public GeoLocationUploadAsyncTask(UploadDataListener4 uploadListener, GeoLocationDTO geoDTO, String baseURL, String authHeader) {
        geoUploadListener = uploadListener;
        baseUrl = baseURL;
        authHeaders = authHeader;
        geoLocDTO = geoDTO;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        System.out.println("baseUrl " + baseUrl);
        // The endpoint is built here rather than in the constructor, so url is set only once
        // execute has run this phase.
        url = baseUrl + "/GeoLocationInsertion5.0";
        System.out.println("Geolocation  URL: " + url);
        server = new DaltarioServer(context);
    }

    @Override
    protected Void doInBackground(Void... params) {
        Gson gson = new Gson();
        // Gson serializes the DTO given to the constructor; its field names become the JSON keys
        // sent.
        String upData = gson.toJson(geoLocDTO);
        try {
            StringEntity data;
            try {
                System.out.println("Uploaded geo location data: " + upData);
                data = new StringEntity(upData, "UTF-8");
                String response = server.uploadData(url, authHeaders, data);
                if (response != null) {
                    if (response != null) {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONObject tmp = jsonObject.optJSONObject("ResponseJSON");
                        if (tmp != null) {
                            // optInt returns 0 when Status is absent, matching the failure value
                            // the field already holds.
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
        } finally {
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        // The listener receives the raw status, for example 200 on success or 0 when nothing could
        // be parsed.
        geoUploadListener.finishUpload4(status);
    }
}
