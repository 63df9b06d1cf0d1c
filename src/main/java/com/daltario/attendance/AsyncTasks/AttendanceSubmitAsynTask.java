/*
 * Uploads attendance punches that have not yet been synced. onPreExecute loads the unsynced
 * records through ScanUserInfoDAO on the UI thread; doInBackground builds credentials from shared
 * preferences and posts each record on its own to the TPunchInsertion2.0 endpoint. A record is
 * marked through updateAttendanceRec only when the server answers it with status 200, so records
 * that fail stay unmarked. The record list is shared between the two phases, so the task must run
 * through execute.
 */
package com.daltario.attendance.AsyncTasks;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.daltario.attendance.dao.ScanUserInfoDAO;
import com.daltario.attendance.dto.ScanUserInfoDTO;
import com.daltario.attendance.service.DaltarioServer;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class AttendanceSubmitAsynTask extends AsyncTask<Void,Integer, Void>{
    private Context context;
    
    /**
     * Starts empty and is replaced in onPreExecute by the DAO result, which the loop treats as
     * possibly null.
     */
    private ArrayList<ScanUserInfoDTO> scanUInfoList= new ArrayList<ScanUserInfoDTO>();
    
    private ScanUserInfoDAO scanUInfoDAO;
    SharedPreferences sPref;
    private DaltarioServer server;
    private ProgressBar pm;
    private String authHeaders = null;
    
    public AttendanceSubmitAsynTask(Context context){
        this.context =context;
    } 

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        scanUInfoDAO = new ScanUserInfoDAO(context);
        // Records are loaded before the background work starts, so punches saved while the upload
        // runs are not part of this batch.
        scanUInfoList = scanUInfoDAO.getunsyncUserInfo();
    }

    @Override
    protected Void doInBackground(Void... params) {
        SharedPreferences sPref =context.getSharedPreferences("serverpref", Context.MODE_PRIVATE);
        String baseUrl = sPref.getString("server_url", "https://s.cloudhost.example/services");
        String url = baseUrl+"/TPunchInsertion2.0";
        SharedPreferences pref = context.getSharedPreferences("authentication", Context.MODE_PRIVATE);
        String userName = pref.getString("User_Code", "");
        String password = pref.getString("Password", "");
        pref = context.getSharedPreferences("serverpref", Context.MODE_PRIVATE);
        // The username is the user code and client id joined by a pipe, for example "u1|7"; the
        // client id defaults to "-1".
        userName =userName+"|"+pref.getString("ClientId", "-1");
        server = new DaltarioServer(context);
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
        
        // A null list from the DAO results in no uploads, and null entries in the list are
        // skipped.
        if(scanUInfoList !=null){
            Gson gson = new Gson();
            for(ScanUserInfoDTO r : scanUInfoList){
                if(r !=null){
                    // Each record is sent as its own request, so one failed record does not stop
                    // the others.
                    String upData = gson.toJson(r);
                    Log.d("Attendance", " "+upData);
                    try {
                        StringEntity data;
                        try {
                            data = new StringEntity(upData,"UTF-8");
                            String response = server.uploadData(url, authHeaders, data);
                            
                            if(response !=null){
                                if(response !=null){
                                    JSONObject jsonObject = new JSONObject(response);
                                    JSONObject tmp = jsonObject.optJSONObject("ResponseJSON");
                                    // A missing ResponseJSON gives status 0, so the record is not
                                    // marked.
                                    int status = tmp != null ? tmp.optInt("Status") : 0;
                                    if(status ==200){
                                        Log.i("Attendance", "Status: "+status);
                                        // The record is marked by its uuid, which ties the
                                        // server's acceptance to exactly this local row.
                                        scanUInfoDAO.updateAttendanceRec(r.getUuid());
                                    }
                                }
                            }
                        } catch (java.nio.charset.UnsupportedCharsetException e) {
                            e.printStackTrace();
                        }
                        catch(JSONException ex){
                            ex.printStackTrace();
                        }
                        
                    } finally {}
                }
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
    }
}
