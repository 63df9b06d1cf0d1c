/*
 * Downloads media-file details for a list of replies and stores them in the local
 * DownloadedAVPTRecordsTable. onPreExecute reads the client id, credentials and base URL from
 * shared preferences, opens a writable database and clears the downloaded-records table.
 * doInBackground then posts one GetMediaList request per reply and writes each returned file as a
 * row through an InsertHelper. onPostExecute closes the database, hides the progress bar and
 * reports success to the delegate. The fields filled in onPreExecute are read by doInBackground,
 * so the task only works when started through execute, which runs the phases in that order.
 */
package com.daltario.attendance.AsyncTasks;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.daltario.DatabaseHelper.SQLOpenHelper;
import com.daltario.attendance.dao.DownloadedAVPTGetListDAO;
import com.daltario.attendance.dto.AVPTGetMediaListDTO;
import com.daltario.attendance.dto.AVPTgetMediaDTO;
import com.daltario.attendance.model.ReplyInfo;
import com.daltario.attendance.service.AsyncDelegate;
import com.daltario.attendance.service.DaltarioServer;
import com.daltario.attendance.util.Constants;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;

import org.apache.http.client.HttpClient;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AVPTgetListAsyncTask extends AsyncTask<Void, Integer, Void> {
    private String userName = null, userPassword = null, authHeaders = null;
    private Context context = null;
    /**
     * Set true by any reply answered with status 200 and set false only when a response lacks
     * ResponseJSON, so after the loop it reflects the last reply that hit one of those two cases.
     */
    private boolean isSuccess = false;
    private int status = -1;
    private SharedPreferences sPref;
    private String clientId;
    private DaltarioServer server;
    private Type listType;
    private SQLiteDatabase db = null;
    private DatabaseUtils.InsertHelper helper;
    /**
     * Base address for the media-list request, chosen in onPreExecute; GetMediaList is appended to
     * it directly.
     */
    private String urlToGetData=null;
    private AVPTgetMediaDTO avptGetMedioDTO;
    private ProgressBar pb;
    private String t_type=null;
    private long partyBranchId=-1;
    private ArrayList<ReplyInfo> replyList=null;
    private AsyncDelegate delegate;
    private long ticketid=-1;

    @Override
    protected Void doInBackground(Void... params) {
        HttpClient myClient = new DefaultHttpClient();
        myClient.getParams().setParameter(
                CoreConnectionPNames.CONNECTION_TIMEOUT, 50000);
        // urlToGetData is only set in onPreExecute, so this depends on that phase having run
        // first.
        String postURL = urlToGetData + "GetMediaList";
        try{
           // Builds the auth header as JSON with the user code and client id joined by a pipe; for
           // example, user code "u1" and client id "7" give the username "u1|7".
           JSONObject jsonObject = new JSONObject();
           jsonObject.put("username",
           userName+
           "|"+clientId);
           jsonObject
           .put("password", userPassword);
           authHeaders = jsonObject.toString();
         }catch(JSONException ex){
             ex.printStackTrace();
         }catch(Exception px){
         }
        System.out.println("reply list: "+replyList.size());
        // With an empty reply list no request is made, and onPostExecute still reports success
        // because it checks replyList.isEmpty().
        if(replyList.size()!=0){
            for(int i=0;i<replyList.size();i++){ //One media list request per reply
                Gson gson = new Gson();
                avptGetMedioDTO = new AVPTgetMediaDTO();
                // clientId falls back to "-1" in onPreExecute when no client id is stored, and
                // that value also parses here.
                avptGetMedioDTO.setClientid(Long.valueOf(clientId));
                // Each request asks for the media of one reply; the object type and party branch
                // are the same for every request.
                avptGetMedioDTO.setObjectid(replyList.get(i).getReplyid());
                avptGetMedioDTO.setObjecttype(t_type);
                avptGetMedioDTO.setPartybranchid(partyBranchId);
                
                System.out.println("reply count: "+i);
                
                String upData= gson.toJson(avptGetMedioDTO);
                System.out.println("URL for metadata: "+postURL);
                System.out.println("Upload data: "+upData);
                try{
                    StringEntity data = new StringEntity(upData,"UTF-8");
                    String response = server.uploadData(postURL, authHeaders, data);                
                    // A null response skips this reply without changing isSuccess or status.
                    if(response !=null){
                        JSONObject jsonObject = new JSONObject(response);
                        JSONObject tmp = jsonObject.optJSONObject("ResponseJSON");
                        if(tmp !=null){
                            // optInt yields 0 when Status is absent, which falls outside the
                            // success branch.
                            status = tmp.optInt("Status");
                            if(status ==200){
                                isSuccess=true;
                                // Total is read as a double and truncated to int; it is only
                                // logged and does not limit the rows stored.
                                int total=(int)tmp.getDouble("Total");
                                Log.e("LOGS", " status "+status +" Total "+total);
                                JSONArray feedsArray = tmp.getJSONObject("Body").getJSONArray("Datalist"); 
                                // A TypeToken keeps the element type of the generic list, so Gson
                                // builds AVPTGetMediaListDTO objects rather than untyped maps.
                                listType = new TypeToken<ArrayList<AVPTGetMediaListDTO>>(){}.getType();
                                ArrayList<AVPTGetMediaListDTO> avptList = gson.fromJson(feedsArray.toString(), listType);
                                System.out.println("AVPT List:"+avptList.size());
                                // A new InsertHelper is made for each reply's list and closed in
                                // the finally block, so no helper is left open between replies.
                                helper = new DatabaseUtils.InsertHelper(db, "DownloadedAVPTRecordsTable");
    
                                int filesizeColumn = helper.getColumnIndex("file_filesize");
                                int linkurlColumn = helper.getColumnIndex("file_url");
                                int nameColumn = helper.getColumnIndex("file_filename");
                                int objecidColumn = helper.getColumnIndex("objectid");
                                int objectypeColumn = helper.getColumnIndex("objecttype");
                                int fileType = helper.getColumnIndex("fileType");    
                                try{
                                    for(AVPTGetMediaListDTO avptfile : avptList){
                                        // prepareForReplace makes execute perform an
                                        // insert-or-replace, so a row that clashes with an
                                        // existing one on a unique constraint replaces it instead
                                        // of failing.
                                        helper.prepareForReplace();    
                                        helper.bind(filesizeColumn, avptfile.getFile_filesize());
                                        helper.bind(linkurlColumn, avptfile.getFile_url());
                                        helper.bind(nameColumn, avptfile.getFile_filename());
                                        helper.bind(objecidColumn, avptfile.getObjectid());
                                        helper.bind(objectypeColumn, avptfile.getObjecttype());
                                        // The content-type checks run in order, so "video/3gpp"
                                        // and octet-stream are matched before the general "video/"
                                        // test; a type that matches none leaves fileType unbound.
                                        if(avptfile.getContentType().contains("image"))
                                            helper.bind(fileType, 3);
                                        else if(avptfile.getContentType().contains("text"))
                                            helper.bind(fileType, 4);
                                        else if(avptfile.getContentType().contains("video/3gpp") || avptfile.getContentType().contains("application/octet-stream"))
                                            helper.bind(fileType, 1);
                                        else if(avptfile.getContentType().contains("video/"))
                                            helper.bind(fileType, 2);
                                        helper.execute();
                                    } 
                                    
                                }catch(Exception ex){
                                    ex.printStackTrace();
                                }finally{
                                    helper.close();                                    
                                }
                            }
                        }else{
                            // A response without ResponseJSON marks the run as failed until a
                            // later reply returns status 200.
                            isSuccess = false;
                        }
                    }   
                    
                }catch (java.nio.charset.UnsupportedCharsetException ex){
                    ex.printStackTrace();
                }catch(JSONException ex){
                       ex.printStackTrace();
                }
            }
            return null;        
       }else 
        
        return null;      
    }

    public AVPTgetListAsyncTask(Context context, ProgressBar pb, AsyncDelegate delegate, String t_type,long partyBranchId, ArrayList<ReplyInfo> replyList, long ticketid) {
        this.context = context;
        this.pb = pb;
        this.delegate = delegate;
        this.t_type =t_type;
        this.partyBranchId =partyBranchId;
        this.replyList =replyList;
        this.ticketid =ticketid;
    }

    protected void onPreExecute() {
        super.onPreExecute();
        server = new DaltarioServer(context);
        sPref = context.getSharedPreferences("serverpref",
                Context.MODE_PRIVATE);
        // Reads the client id from the server preferences before sPref is switched to the
        // authentication preferences below.
        clientId = sPref.getString("ClientId", "-1");
        sPref = null;
        sPref = context.getSharedPreferences("authentication",
                Context.MODE_PRIVATE);
        userName = sPref.getString("User_Code", "");
        userPassword = sPref.getString("Password", "");
        
        SharedPreferences serverpref = context.getSharedPreferences("serverpref", Context.MODE_PRIVATE);
        System.out.println("SERVER_URL: "+serverpref.getString("server_url", "Hello"));
        // When server_url equals the default hosted address, the upload base defaults to
        // Constants.IMAGE_UPLOAD_DEFAULT_URL, otherwise to a local-network address; in both cases
        // imageUploadURL is read from the authentication preferences, because sPref points there
        // at this point.
        if(serverpref.getString("server_url", "https://s.cloudhost.example/services").equalsIgnoreCase("https://s.cloudhost.example/services"))
            urlToGetData = sPref.getString("imageUploadURL",Constants.IMAGE_UPLOAD_DEFAULT_URL);
        else
            urlToGetData = sPref.getString("imageUploadURL", "http://192.168.1.254:9766/FmsSmart/");
        // The database opened here is used by doInBackground and closed in onPostExecute.
        db = new SQLOpenHelper(context).getWritableDatabase();
        DownloadedAVPTGetListDAO avptDownLoadList= new DownloadedAVPTGetListDAO(context);
        // Clearing the table first means it holds only the files downloaded by this run.
        avptDownLoadList.clearTable();
        System.out.println("In pre aysnc task:");
    }

    protected void onPostExecute(Void result) {

        super.onPostExecute(result);
            pb.setVisibility(View.INVISIBLE);
            if (db != null) {
                db.close();
            }            
            // Passes true when some reply succeeded or when there were no replies to query.
            delegate.asyncComplete(isSuccess || replyList.isEmpty());
        }    

    
    /**
     * Maps a URL's file extension to a MIME type through the platform MimeTypeMap; it returns null
     * when no extension is found or the extension is unknown.
     */
    public static String getMimeType(String url) 
    {
        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            type = mime.getMimeTypeFromExtension(extension);
        }
        return type;
    }    
}
