/*
 * Sends a forgot-password request and leaves the server's reply text in a shared static field. The
 * worker thread builds a JSON payload from the user name, email, client id, stored device id and
 * last saved latitude and longitude, then passes it to DaltarioServer.uploadForgotData. On status
 * 200 the server's Message is stored in Constants.forgotMessage, otherwise its Exception text.
 * onPostExecute always tells the delegate the task finished, so callers read the outcome from
 * Constants.forgotMessage rather than from the callback value.
 */
package com.daltario.attendance.AsyncTasks;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.daltario.attendance.service.AsyncDelegate;
import com.daltario.attendance.service.DaltarioServer;
import com.daltario.attendance.util.Constants;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPasswordAsyncTask extends AsyncTask<Void,Integer, Void>{

    private Context context;
    private DaltarioServer server;
    private String emailId;
    String authHeaders =null;
    private int status=-1;
    private String messageData=null;
    private AsyncDelegate asyDelegate;
    private String clientId;
    private String userName;
    
    public ForgotPasswordAsyncTask(Context context, String emilId,AsyncDelegate asyDelegate,String userName) {
        this.context =context;
        this.emailId =emilId;
        this.asyDelegate =asyDelegate;
        this.userName =userName;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
       server =new DaltarioServer(context);
    }
    
    @Override
    protected Void doInBackground(Void... params) {
        
        SharedPreferences pref= context.getSharedPreferences("serverpref", Context.MODE_PRIVATE);
        clientId = pref.getString("ClientId", "-1");
        
        SharedPreferences sPref = context.getSharedPreferences("serverpref", Context.MODE_PRIVATE);
        String baseUrl = sPref.getString("server_url", "https://s.cloudhost.example/services");
        // Splitting on ":" separates the scheme from the rest of the URL; a URL whose only colon
        // is the one after the scheme gives two parts, with index 1 starting at "//".
        String[] splitUrl = baseUrl.split(":");
        System.out.println("server name: "+splitUrl[1]);
        
        String forgotPassURL=null;
        
        // The logged forgot-password address reuses the host part behind plain http on port 9766,
        // adding the FmsSmart path only when the host part does not contain "cloudhost".
        if(splitUrl[1].contains("cloudhost"))
           forgotPassURL = "http:"+splitUrl[1]+":9766/"+"ForgotPassword";
        else 
            forgotPassURL = "http:"+splitUrl[1]+":9766/FmsSmart/"+"ForgotPassword";
           
           
        System.out.println("baseUrl for fdorgot password: "+forgotPassURL);
        
        pref = context.getSharedPreferences("telephoneInfoPref",
                Context.MODE_PRIVATE);
        // Falls back to -1 when no device id has been saved.
        long deviceID = pref.getLong("deviceIEMI", -1L);
        
        SharedPreferences geoPref = context.getSharedPreferences(Constants.GEOLOCATION_PREF, Context.MODE_PRIVATE);
        
        try{
            // This JSON is the full request payload for the forgot-password call, not a username
            // and password pair like in the other tasks.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("username", userName);
            jsonObject.put("emailid", emailId);
            jsonObject.put("clientid", clientId);
            jsonObject.put("deviceid", deviceID);
            // Coordinates are stored as strings and parsed here; with no saved location both
            // default to 0.0.
            jsonObject.put("lat", Double.valueOf(geoPref.getString(Constants.GEO_LAT, "0.0")));
            jsonObject.put("lon", Double.valueOf(geoPref.getString(Constants.GEO_LON, "0.0")));
            authHeaders = jsonObject.toString();
          }catch(JSONException ex){
              ex.printStackTrace();
          }catch(Exception px){
              px.printStackTrace();
          }
        
        // The request goes to baseUrl; a null response leaves Constants.forgotMessage unchanged
        // from any earlier run.
        String response = server.uploadForgotData(baseUrl, authHeaders);
        if(response !=null){
            if(response !=null){
                try {
                    System.out.println("forgot responce: "+response.toString());
                    JSONObject jsonObject = new JSONObject(response);
                    // getJSONObject throws when ResponseJSON is missing, and that exception is
                    // caught below without setting a message.
                    JSONObject tmp = jsonObject.getJSONObject("ResponseJSON");
                    if(tmp !=null){
                        status = tmp.getInt("Status");
                        Log.i("Forgot Password","Status: "+status);
                        if(status ==200){
                            // The message is kept in a static field on Constants so whoever
                            // handles the delegate callback can read it after the task ends.
                            Constants.forgotMessage = tmp.getString("Message");
                        }
                        else{
                            Constants.forgotMessage = tmp.getString("Exception");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        // Reports true on every run, whatever the status, so the callback only signals that the
        // task has finished.
        asyDelegate.asyncComplete(true);
    }
}
