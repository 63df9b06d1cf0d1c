/*
 * Sends a new site to the server's TgeoreadingInsertion2.0 endpoint and reports the outcome. The
 * worker thread reads the base URL and credentials from shared preferences, posts the DTO as JSON,
 * and calls the delegate as soon as a parsed status is available. The status field, reset in
 * onPreExecute, is read in onPostExecute to show an error message on the UI thread when the server
 * did not return 200.
 */
package com.daltario.attendance.AsyncTasks;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.TextView;

import com.google.gson.Gson;
import com.daltario.attendance.dto.AddNewSiteDTO;
import com.daltario.attendance.service.AsyncDelegate;
import com.daltario.attendance.service.DaltarioServer;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class AddNewSiteAsyncTask extends AsyncTask<Void, Integer, Void> {
    Context context;
    AddNewSiteDTO newSiteDTO;
    String authHeaders = null;
    private DaltarioServer server;
    int status;
    private TextView errorText;
    int counter;
    AsyncDelegate asynDel;
    
    public AddNewSiteAsyncTask(Context context, AddNewSiteDTO newSiteDTO, AsyncDelegate asynDel, TextView errorText) {
        this.context =context; 
        this.newSiteDTO =newSiteDTO;
        this.asynDel =asynDel;
        this.errorText =errorText;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Resetting to 0 means any run that never parses a server status counts as a failure in
        // onPostExecute.
        status =0;
        server = new DaltarioServer(context);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
    }

    @Override
    protected void onPostExecute(Void result) {
        // Covers a non-200 reply as well as a missing response or a parse failure, since status
        // then stays at 0.
        if(status!=200){
            errorText.setText("Unable to add site name");
        }
        super.onPostExecute(result);
    }

    @Override
    protected Void doInBackground(Void... params) {
        SharedPreferences spref =context.getSharedPreferences("serverpref", Context.MODE_PRIVATE);
        String baseUrl = spref.getString("server_url", "https://s.cloudhost.example/services");
        String url = baseUrl+"/TgeoreadingInsertion2.0";
        System.out.println("url "+url);
        SharedPreferences pref = context.getSharedPreferences("authentication", Context.MODE_PRIVATE);
        String userName = pref.getString("User_Code", "");
        String password = pref.getString("Password", "");
        pref = context.getSharedPreferences("serverpref", Context.MODE_PRIVATE);
        // The username sent to the server is the user code and client id joined by a pipe, for
        // example "u1|7"; the client id falls back to "-1".
        userName =userName+"|"+pref.getString("ClientId", "-1");
        
        try{
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("username", userName);
            jsonObject.put("password", password);
            authHeaders = jsonObject.toString();
          }catch(JSONException ex){
              ex.printStackTrace();
          }catch(Exception px){
              px.printStackTrace();
          }
        
        Gson gson = new Gson();
        // The whole DTO is serialized by Gson, so its field names become the JSON keys the server
        // receives.
        String upData = gson.toJson(newSiteDTO);
        Log.i("AddNewSite", "URL "+url+" upload data "+upData);
        try {
            StringEntity data;
            try {
                data = new StringEntity(upData,"UTF-8");
                // A null response skips the status check and the delegate, leaving status at 0.
                String response = server.uploadData(url, authHeaders, data);
                
                if(response !=null){
                    if(response !=null){
                        JSONObject jsonObject = new JSONObject(response);
                        JSONObject tmp = jsonObject.optJSONObject("ResponseJSON");
                        // If ResponseJSON is absent, tmp is null and the call throws; the last
                        // catch handles it, so status stays 0 and the delegate is not called.
                        status = tmp.optInt("Status");
                        System.out.println("status: "+status);
                        if(status ==200){
                            // The delegate is called on the worker thread inside doInBackground,
                            // not on the UI thread.
                            asynDel.asyncComplete(true);
                        }else
                            asynDel.asyncComplete(false);
                    }
                }
            } catch (java.nio.charset.UnsupportedCharsetException e) {
                e.printStackTrace();
            }
            catch(JSONException ex){
                ex.printStackTrace();
            }
            catch(Exception es){
                es.printStackTrace();
            }
        } finally {}
        return null;        
    }
}
