/*
 * Background service that pushes locally stored image and attachment files to an upload server,
 * then reschedules itself. onHandleIntent checks connectivity: offline runs post a notification
 * and refresh hitCount, while online runs call retrieveAndUploadData. That method loads
 * credentials and the base URL into fields, then passes each unsynced record from ImageListDAO and
 * then AVPT_DAO to uploadImage. uploadImage asks the CheckUploadStatus endpoint how much of the
 * file the server holds and, if it is incomplete, calls uploadImageByteData to stream the rest to
 * MediaUploadService. Because uploadImage reads fields such as server, imageUploadBaseURL and the
 * credentials, it relies on retrieveAndUploadData having set them first.
 */
package com.daltario.attendance.service;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.daltario.attendance.dao.AVPT_DAO;
import com.daltario.attendance.dao.ImageListDAO;
import com.daltario.attendance.dto.AVPTUploadDTO;
import com.daltario.attendance.ui.NotifyActivity;
import com.daltario.attendance.ui.R;
import com.daltario.attendance.util.Constants;
import com.daltario.attendance.util.Util;
import com.daltario.services.CheckNetwork;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeoutException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class UploadImageData extends IntentService 
{
	
	private ImageListDAO imgListDAO=null;
	private DaltarioServer server;
	private ArrayList<AVPTUploadDTO> unSynchedData;

	/**
	 * Key of the extra in the completion broadcast; its value is always "Out".
	 */
	public static final String EXTRA_KEY_OUT="EXTRA_OUT";
	/**
	 * Last Status value parsed from a CheckUploadStatus reply; uploadImage overwrites it on each
	 * call.
	 */
	private int status=-1;
	private String clientId;
	private long userID;
	private long partyBranchId;
	
	private SharedPreferences sPref;
	/**
	 * JSON text holding the credentials, rebuilt for every uploadImage call and passed to
	 * DaltarioServer.uploadData.
	 */
	private String authHeaders=null;
	
	/**
	 * Stays 0 until an offline run stores setCount's result; online uploads only run while it is 5
	 * or less.
	 */
	private int hitCount=0;
	
	private String userName=null;
	private String userPassword=null;
	
	/**
	 * Prefix for both endpoint names, so it must end with a path separator, as the literal
	 * fallback does.
	 */
	private String imageUploadBaseURL;
	
	private Notification myNotification;
	private NotificationManager notificationManager;
	/**
	 * A fixed id, so a new offline alert replaces the previous one instead of stacking.
	 */
	private final static int MY_NOTIFICATION_ID = 1;
	/**
	 * Taken from the "FromDashBoard" extra and echoed back in the completion broadcast as
	 * "FromService".
	 */
	private int fromActivity=-1;
	/**
	 * Action set on the alarm intent that restarts this service.
	 */
	private static final String ACTION_RESCHEDULE="service.intent.action.SERVICE_RESCHEDULE";
	/**
	 * Action of the broadcast sent after the attachment batch finishes.
	 */
	public static final String ACTION_MyIntentService ="com.daltario.attendance.service.RESPONSE";
    
	public UploadImageData() {
		// The name passed here names the IntentService worker thread.
		super("UploadImageData");
	}
	
	@Override
	public IBinder onBind(Intent arg0) {
		// Returning null means clients can start this service but never bind to it.
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		// Obtained once here, because onCreate runs before any onHandleIntent that posts the
		// offline alert.
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.d("LOG", " in uplaod image service ");
		super.onStartCommand(intent, flags, startId);
		// A sticky restart can pass a null intent, so fromActivity then keeps its previous value.
		if(intent!=null)
			this.fromActivity=intent.getIntExtra("FromDashBoard", -1);
		// START_STICKY asks the system to restart the service after it is killed, which is why the
		// intent can arrive null.
		return START_STICKY;
	}
	
	// Returns the next hit count; the stored count is written back unchanged
	private int setCount() {
		int ct=0;
		sPref = getSharedPreferences("serviceTrackInfo", MODE_PRIVATE);
		// Key spelling must match every other reader of the "serviceTrackInfo" preferences.
		ct = sPref.getInt("seviceHitCount", 0); 
		
		System.out.println("Service count: "+ct);
		SharedPreferences.Editor pedit = sPref.edit();
		int ct1 =ct+1;
			
		pedit.putInt("seviceHitCount", ct);
		pedit.commit();
		// clear() runs after commit, so it only empties the editor and removes nothing already
		// saved.
		pedit.clear();
			
		return ct1;
	}

	private void retrieveAndUploadData() 
	{
		Util.ResponseLog("\nUpload Image data Started at : "+new Date().toString());
		//get image data from db
		
		imgListDAO=new ImageListDAO(UploadImageData.this);
		// Pending attendance images; the list is reused later for the attachment batch.
		unSynchedData=imgListDAO.getUnsyncImageData();
		
		sPref = getSharedPreferences("serverpref", MODE_PRIVATE);
		// Client id comes from "serverpref" and defaults to "-1"; user data comes from the
		// "authentication" preferences below.
		clientId = sPref.getString("ClientId","-1");
		sPref=null;
		
		sPref = getSharedPreferences("authentication", MODE_PRIVATE);
		userID=sPref.getLong("user_id",-1);//Getting user id 
		partyBranchId = sPref.getLong("PartyBranchID", -1);
		imageUploadBaseURL=sPref.getString("imageUploadURL", Constants.IMAGE_UPLOAD_DEFAULT_URL);
		
		SharedPreferences pref = getSharedPreferences("serverpref", MODE_PRIVATE);
		System.out.println("SERVER_URL: "+pref.getString("server_url", "Hello"));
		// The default equals urls, so an unset server_url takes the first branch.
		String url = pref.getString("server_url", "https://api.upload-host.example/endpoint");
		String urls="https://api.upload-host.example/endpoint";
		// Both branches read imageUploadURL from the authentication prefs, so a stored value
		// always wins; only the fallback differs, the constant for the fixed endpoint and a
		// local-network address otherwise.
		if(url.equalsIgnoreCase(urls))
			imageUploadBaseURL=sPref.getString("imageUploadURL", Constants.IMAGE_UPLOAD_DEFAULT_URL);
		else
			imageUploadBaseURL = sPref.getString("imageUploadURL", "http://192.168.1.254:9766/FmsSmart/");
		
		// Sent to the server as "userName|clientId", e.g. "u1" with client "7" becomes "u1|7".
		userName=sPref.getString("User_Code", "");
		userPassword=sPref.getString("Password", "");
		
		
		// Created once per run and used by every uploadImage call for the status check.
		server=new DaltarioServer(UploadImageData.this);
		
		System.out.println("userName: "+userName);
		System.out.println("Client id: "+clientId);
		System.out.println("User id: "+userID);
		System.out.println("partyBranchId: "+partyBranchId);
		System.out.println("ImageBaseURL: "+imageUploadBaseURL);
		System.out.println("unSynchedData.size(): "+unSynchedData.size());
		
		boolean isSuccess;
		if(unSynchedData!=null)
		{
			// Items are independent; a TimeoutException for one item is caught inside the loop, so
			// the next item is still tried.
			for(int i=0;i<unSynchedData.size();i++)
			{
				System.out.println("imageUploadBaseURL: "+imageUploadBaseURL);
				try {
					isSuccess=uploadImage(unSynchedData.get(i));
					System.out.println("isSuccess after uploadImage: "+isSuccess);
				
					if(isSuccess)
					{
						// The record is marked synced before the file is deleted, so a failed
						// delete does not cause a second upload.
						imgListDAO.updateImageSyncType(unSynchedData.get(i).getUuid());
						
						
						// delete the uploaded file from storage
						String f = imgListDAO.getfile_Name(unSynchedData.get(i).getUuid());
						System.out.println(" file name for delete "+f);
						try
						{
							// A missing file name just skips deletion; the record stays marked
							// synced.
							if(f != null)
							 {
								 File file = new File(f);
								 if(file.exists())
								 {
								   try {
									   								     
								     // delete() returning false is only logged, so the file stays
								     // on disk.
								     boolean deleted = file.delete();
								     if(deleted == true)
								     {
									    System.out.println(" "+f +" file deleted");
									   
								     }
								     
									    
									  } 
								   
								   catch (Exception e) {
									   e.printStackTrace();
								}
									 }
								 
							 }
							 
							
						} 
						catch (Exception e) {
							e.printStackTrace();
						}	
						
					}
					
				} catch (TimeoutException e) {
					e.printStackTrace();
				}
				
			}
		}
		//remaining unsynced image data
		
		unSynchedData=imgListDAO.getUnsyncImageData();
		System.out.println("After Attendance img sync unSynchedData.size(): "+unSynchedData.size());
		
		
		//unsync AVPT question Image 
		
		AVPT_DAO avpt_Dao = new AVPT_DAO(getApplicationContext());
		// Second batch: question attachments go through the same uploadImage path and base URL as
		// the attendance images.
		unSynchedData=avpt_Dao.getUnsync_AVPT_Data();
		System.out.println("unSynchedData of AVPT question attachment "+unSynchedData.size());
		
		if(unSynchedData!=null)
		{
			for(int i=0;i<unSynchedData.size();i++)
			{
				System.out.println("imageUploadBaseURL: "+imageUploadBaseURL);
				try {
					isSuccess=uploadImage(unSynchedData.get(i));
					System.out.println("isSuccess after uploadImage: "+isSuccess);
					
					if(isSuccess)
					{
						System.out.println("AVPT UUID: "+unSynchedData.get(i).getUuid());
						// The AVPT record is marked synced and then its file is removed, in the
						// same order as the first batch.
						avpt_Dao.updateImageSyncType(unSynchedData.get(i).getUuid());
						System.out.println("updateImageSyncType yo 1"); 
			
						String f = avpt_Dao.getfile_Name_Path(unSynchedData.get(i).getUuid());
						System.out.println(" file name for delete "+f);
						
						File file = new File(f);
						if(file.exists())
						{
							System.out.println(" file exist ");
							
							try
							{
								boolean deleted = file.delete();
							    if(deleted == true)
							     {
								    System.out.println(" "+f +" file deleted");
								    
							     }
							
							}
							catch (Exception e) {
								e.printStackTrace();
							}	
							
						}
						
					}
					
				} catch (TimeoutException e) {
					e.printStackTrace();
				}
				
			}
			
			System.out.println("Broadcast Register start");
			// Sent once after the attachment loop whether or not any item succeeded, and only when
			// that list is non-null.
			Intent intentResponse = new Intent();
			intentResponse.setAction(ACTION_MyIntentService);
			intentResponse.addCategory(Intent.CATEGORY_DEFAULT);
			intentResponse.putExtra(EXTRA_KEY_OUT, "Out");
			intentResponse.putExtra("FromService", this.fromActivity);
			sendBroadcast(intentResponse);
			
		}
		
		//remaining unsynced AVPT data
		unSynchedData=avpt_Dao.getUnsync_AVPT_Data();
		// Logged only; records that still failed are retried on the next alarm-triggered run.
		System.out.println("After sync AVPT DATA unSynchedData.size(): "+unSynchedData.size());
		
		
		
	}
	
	/**
	 * Reads a whole file, whose name is relative to the external storage root, into memory;
	 * returns null if the file cannot be opened, and returns the allocated buffer as it stands if
	 * reading fails later.
	 */
	public byte[] getByteArrayFromTheFile(String filename) 
    {
        byte[] buffer = null;
        try 
        {
            RandomAccessFile f = new RandomAccessFile(Environment.getExternalStorageDirectory()+"/"+filename, "r");
            long longlength = f.length();
            int length = (int)longlength;
            buffer = new byte[length];
            
            f.readFully(buffer);
            f.close(); 
            
        } catch (FileNotFoundException e) {
            e.printStackTrace();        
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return buffer;
    }

	/**
	 * Streams the part of the file the server lacks and returns true only when both the HTTP code
	 * and the JSON Status are 200; any IOException yields false.
	 */
	private boolean uploadImageByteData(int byteCount,AVPTUploadDTO imgDTO,String client)  
    {
		boolean returnval = false;
		HttpURLConnection conn = null;
		FileInputStream fin = null;
		try
		{
			URL url = new URL(imageUploadBaseURL+"MediaUploadService");
			System.out.println("2:UploadImageData Post url for image upload " + url);
			
			File file = new File(imgDTO.getFilePath());
			System.out.println("file path: "+ file.getPath().toString());
			
			conn = (HttpURLConnection) url.openConnection();
			// Chunked mode sends the body without a Content-Length, so the remaining bytes need
			// not be counted or buffered first.
			conn.setChunkedStreamingMode(1024);
			
			System.out.println("fileLenth: "+file.length());
			System.out.println("file lenth from database: "+imgDTO.getTotalfilesize());
			
			
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			
			// Credentials and file metadata travel as request headers, while the body carries only
			// raw file bytes.
			conn.setRequestProperty("username", userName+"|"+clientId);
			conn.setRequestProperty("password", userPassword);
			conn.setRequestProperty("uuid", imgDTO.getUuid());
			conn.setRequestProperty("filePath",imgDTO.getFilePath());
			conn.setRequestProperty("filemimetype", imgDTO.getFilemimetype());
			conn.setRequestProperty("filename", imgDTO.getFilename());
			conn.setRequestProperty("objectid", imgDTO.getObjectid());
			conn.setRequestProperty("objecttype", imgDTO.getObjecttype());
			conn.setRequestProperty("timestamp", String.valueOf(imgDTO.getTimestamp()));
			conn.setRequestProperty("totalfilesize", String.valueOf(imgDTO.getTotalfilesize()));
			conn.setRequestProperty("deviceId", String.valueOf(imgDTO.getDeviceId()));
			// The clientid header comes from the parameter, whereas username embeds the clientId
			// field.
			conn.setRequestProperty("clientid", client);
			System.out.println("MediaUploadService: client id: "+ client);
			conn.setRequestProperty("userid", String.valueOf(userID));
			conn.setRequestProperty("partybranchid", String.valueOf(partyBranchId));
			
			// On API level 14 and above, asks the server to close the connection after this
			// response.
			if ((Build.VERSION.SDK != null) && (Build.VERSION.SDK_INT > 13) ) 
	        {
				conn.setRequestProperty("Connection", "close");
	        }
			
	        fin = new FileInputStream(file);
	        BufferedInputStream bin = new BufferedInputStream(fin);
	        // resume from the byte count the server already received
	        if(byteCount>0)
	        	bin.skip(byteCount);
	        OutputStream os = conn.getOutputStream();
	        BufferedOutputStream bos = new BufferedOutputStream(os);
	        byte[] input = new byte[1024];
	        int length;
		
	        boolean eof=false;
	        int fs=0;
	        while(eof!=true)
	        {
	            // read returns up to 1024 bytes and returns -1 only at end of file, which ends the
	            // loop.
	            length=bin.read(input);
	            if(length==-1)
	            	eof=true;
	            else
	            {
	            	bos.write(input,0,length);
	            	// Counts read calls rather than bytes, so the logged "kilo bytes" figure is
	            	// only approximate.
	            	fs+=1;
	            }
	        }
	        // Flushing before getResponseCode makes sure every buffered byte is sent before the
	        // reply is awaited.
	        bos.flush();
	        bin.close();
	        fin.close();
	        System.out.println("Wrote "+fs+" kilo bytes");
	        
	        System.out.println("Response from server is : "+conn.getResponseCode()+" : "+conn.getResponseMessage());
	        Util.ResponseLog("\nUploadImageData Resoponse : "+conn.getResponseMessage().toString());
	        System.out.println("Response message from server is : ");
	        
	        // For an HTTP error code this throws IOException, which the catch below turns into
	        // false.
	        InputStream rin=conn.getInputStream();
	        String msh=getStringFromInputStream(rin);
	        int status_msg=0;
	        
	        if(msh != null)
			{
				System.out.println("%%%%%%%%%%%%%%%522222222222222222 "+msh);
				try 
		    	{
		        	
		    		// An empty reply fails to parse here, leaving status_msg at 0, so the upload
		    		// counts as failed.
		    		JSONObject obj = new JSONObject(msh);
		    		obj = obj.getJSONObject("ResponseJSON");
		    		status_msg = obj.getInt("Status");
		    		System.out.println("status    "+status_msg+"conn response code "+conn.getResponseCode());
		    		
		    		
		    	}
		    	
			    	catch (JSONException e) 
			        	{
			    		returnval = false;
			    		e.printStackTrace();
		        	}
		    	
		    	// Both checks must pass; for example HTTP 200 with JSON Status 500 still returns
		    	// false.
		    	if(status_msg ==200 && conn.getResponseCode() ==200)
		    	{
		    			returnval =true;
		    		
		    	}
		    	else
		    	{
		    			returnval = false;
		    	
		    	}
			}
	        
	        else
	        {
	        	returnval = false;
	        	System.out.println(" Response null  not upload image");
	        }
	        
	        
	        conn.disconnect();
	        
	        
		}
		catch (MalformedURLException e)
		{
			e.printStackTrace();
		} 
		catch (IOException e)
		{
			e.printStackTrace();
		}
		finally
		{
			// Closes the file stream on paths where an exception skipped the close calls above.
			if(fin!=null)
			{
				try
				{
					fin.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
			if(conn!=null)
				conn.disconnect();
		}
		return returnval; 
	}

	public boolean uploadImage(AVPTUploadDTO imgDTO) throws TimeoutException
	{
		boolean isSuccess=false;
		HttpClient client=new DefaultHttpClient();
		client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT,50000);
		
		// First step: ask the server how much of this file it already holds.
		String postURL=imageUploadBaseURL+"CheckUploadStatus";
		System.out.println("1: UploadImageData Post url for image upload " + postURL);
		
		try
		{
			JSONObject obj= new JSONObject();
			obj.put("username", userName+"|"+clientId);
			obj.put("password", userPassword);
			obj.put("clientid",clientId);
			obj.put("userid",String.valueOf(userID));
			// The party branch id sent here comes from the record's site, not from the
			// partyBranchId field used in the byte-upload headers.
			obj.put("partybranchid",imgDTO.getSitepartybranchid());
			
			authHeaders=obj.toString();
			
		}
		catch (JSONException e) 
		{
			e.printStackTrace();
		}
		catch (Exception e)
		{
		}
		
		
		try
		{
			Gson gson=new Gson();
			// The whole DTO is serialized as the JSON request body.
			String upData=gson.toJson(imgDTO);
			System.out.println("Upload data: "+upData);
			Util.UplodDataLog("\n"+postURL+"\n"+upData);
			StringEntity data=new StringEntity(upData, "UTF-8");
			
			String response=server.uploadData(postURL, authHeaders, data);
			
			if(response!=null)
			{
				JSONObject obj=new JSONObject(response);
				// optJSONObject returns null when ResponseJSON is missing, which leads to false.
				obj=obj.optJSONObject("ResponseJSON");
				
				if(obj!=null)
				{
					status=obj.optInt("Status");
					// A 200 alone means success only when the file is already complete on the
					// server.
					isSuccess=(status==200);
					
					int bytecount=obj.optInt("bytecount");
					System.out.println("ByetCount: "+bytecount);
					String filemess=obj.optString("FileFullyRcvd");
					System.out.println("FileFullyRcvd: "+filemess);
					// optString returns "" for a missing key, so resuming happens only on an
					// explicit "false"; the upload then restarts at bytecount, which is 0 if
					// absent.
					if(filemess.equalsIgnoreCase("false"))
					{
						isSuccess=uploadImageByteData(bytecount, imgDTO, clientId);
						System.out.println("isSucess after uploadImageByteData: "+isSuccess);
					}
										
				}
				else
					isSuccess=false;
			}
			
		}
		
		catch (Exception e)
		{
			 // Any failure during the status call, parsing or byte upload reports this item as not
			 // uploaded.
			 e.printStackTrace();
			 return false;
		}
		return isSuccess;
	}

	/**
	 * Parses only the first line of the response body and returns null on any read or parse error.
	 */
	private JSONObject getJsonFromRespnse(HttpResponse response) 
	{
		JSONObject obj=null;
		try
		{

			BufferedReader reader=new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"));
			String json=reader.readLine();
			Log.d("LOG", "uploadData image response string format "+ json);
			JSONTokener tokener=new JSONTokener(json);
			obj = new JSONObject(tokener);
		} 
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		} 
		catch (IllegalStateException e) 
		{
			e.printStackTrace();
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		
		return obj;
		
	}

	@Override
	protected void onHandleIntent(Intent intent)
	{
		// Runs on the IntentService worker thread, one intent at a time.
		System.out.println(" in upload image on handle ");
		
		CheckNetwork chkNet = new CheckNetwork(getApplicationContext());
		boolean availNetwork = chkNet.checkInternetConnection();
		
		if (!availNetwork) 
		{
			System.out.println("No internet connection");
			
			myNotification = new NotificationCompat.Builder(getApplicationContext())
					            .setContentTitle("Alert")
					            .setContentText("Unable to connect to internet, please check your internet connection")
					            .setTicker("Notification!")
					            .setWhen(System.currentTimeMillis())
					            .setDefaults(Notification.DEFAULT_SOUND)
					            .setSmallIcon(R.drawable.alert)
					            .setAutoCancel(true).build();      
			
			// Tapping the alert opens NotifyActivity.
			PendingIntent i = PendingIntent.getActivity(UploadImageData.this, 0, new Intent(UploadImageData.this, NotifyActivity.class), 0);
			myNotification.setLatestEventInfo(this, "Alert", "SiteAudit can not connect to internet, Please check your internet connection.", i);
			notificationManager.notify(MY_NOTIFICATION_ID, myNotification);
			
			Util.ResponseLog("\nNetwork error : "+new Date().toString());
			
			hitCount = setCount();
					
		}

		else if(hitCount <= 5)
		   {
		    // Upload runs when online and hitCount is 5 or less; above 5, only the toast below is
		    // shown.
		    retrieveAndUploadData();
		   }
		else
		   {
			Toast.makeText(getApplicationContext(), "Please connect network hitcount is: "+hitCount, Toast.LENGTH_LONG).show();
		   }
		
		
		SharedPreferences auto_pref = getSharedPreferences(Constants.SETTING_AUTO_VALUE_PREF, 0);
		// The setting is in minutes; the default of 10 gives 10 * 60 * 1000 = 600000 ms.
		long interval = auto_pref.getInt(Constants.SETTING_AUTOSYNC_TIME, 10) * 60 * 1000; 
		
		System.out.println("interval>>>>>>>>>>>>>>"+interval);
		
		// schedule the next run of this service
		Intent i=new Intent();
		i.setClassName(getApplicationContext(), "com.daltario.attendance.service.UploadImageData");
		i.setAction(ACTION_RESCHEDULE);
		// The same action and request code give an equal PendingIntent each time, so the new alarm
		// replaces the earlier one instead of adding another.
		PendingIntent pi = PendingIntent.getService(getBaseContext(), 0, i,0);
		AlarmManager alarmManager = (AlarmManager)getSystemService(ALARM_SERVICE);
		// The first run comes one interval from now and repeats inexactly, waking the device if
		// needed.
		alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime()+interval,interval, pi);
		
	}
	
	
	/**
	 * Joins lines without separators using the platform charset, so "{\n\"a\":1}" becomes
	 * "{\"a\":1}"; it returns an empty string rather than null when nothing is read.
	 */
	private static String  getStringFromInputStream(InputStream is)
    {
		String line;
        StringBuilder sb =  new StringBuilder();
        BufferedReader br = null;
        try 
        {
            br = new BufferedReader(new InputStreamReader(is));
            while ((line = br.readLine()) != null) 
            {
                sb.append(line);
            }
        } 
        catch (IOException  e) 
        {
            e.printStackTrace();
        } 
        finally 
        {
            if (br != null) 
            {
                try 
                {
                    br.close();
                    // Both the reader and the underlying stream are closed here, so the caller
                    // must not reuse the stream.
                    is.close();
                } 
                catch (IOException  e)
                {
                	System.out.println("Exception 6^^^^^^^^^^^^^^^^^^");
                    e.printStackTrace();
                }
            }
        }
        // Text read before an IOException is still returned.
        return sb.toString();
    }




	
	@Override
	public void onDestroy() {
		
		super.onDestroy();
	}
	
	
}
