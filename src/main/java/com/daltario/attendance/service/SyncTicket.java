/*
 * Uploads locally recorded audio, video, image and file attachments and unsynced tickets to a sync
 * server, and downloads tickets into the local "ticket" table. Each media uploader takes records
 * from its DAO, passes each one to uploadAVPT, and marks it synced only when that returns true.
 * uploadAVPT posts the record's metadata as JSON to a status endpoint. If the reply says the file
 * is not fully received, uploadAVPTByteData streams the file from the byte offset the server
 * reports. Credentials, client id and server URLs come from the "authentication" and "serverpref"
 * preferences in the constructor. uploadAVPT rewrites the shared authHeaders field, so later
 * ticket calls on the same instance send the rebuilt header.
 */
package com.daltario.attendance.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.daltario.DatabaseHelper.SQLOpenHelper;
import com.daltario.attendance.dao.AudioHistoryDAO;
import com.daltario.attendance.dao.FileAttachmentHistoryDAO;
import com.daltario.attendance.dao.ImageHistoryDAO;
import com.daltario.attendance.dao.TicketDAO;
import com.daltario.attendance.dao.VideoHistoryDAO;
import com.daltario.attendance.dto.AVPTUploadDTO;
import com.daltario.attendance.dto.TicketDTO;
import com.daltario.attendance.dto.TicketDownloadDTO;
import com.daltario.attendance.util.Constants;
import com.daltario.attendance.util.Criteria;
import com.daltario.attendance.util.Node;
import com.daltario.attendance.util.Util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeoutException;

import org.apache.http.client.HttpClient;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SyncTicket {

	private final DaltarioServer server;
	private final Context context;
	/**
	 * Opened and closed only inside downloadTicketData.
	 */
	private SQLiteDatabase  db = null;

	/**
	 * Reassigned in each branch of downloadTicketData, to a list type or a single-object type.
	 */
	private Type listType;
	private Criteria criteria;
	private DatabaseUtils.InsertHelper helper;
	  	
	private SharedPreferences pref;
	private String authHeaders;
	private String userName;
	private String userPassword;
	private final String userCode;
	private long uId;
	private long partyBranchId;
	/**
	 * Holds the last Status read by uploadAVPT; uploadTicketData uses a local of the same name
	 * instead.
	 */
	private int status = 0;
	private String clientId;
	private final String baseUrl;
	private final String connName;
	private String imageURL = null;
	/**
	 * Base for both the CheckUploadStatus and MediaUploadService endpoints; endpoint names are
	 * appended directly, so it must end with whatever separator the server paths need.
	 */
	private String imageUploadBaseURL;

	
	public SyncTicket(String authHeaders, DaltarioServer youServer, Context context) {
		this.authHeaders = authHeaders;
		this.server = youServer;
		this.context = context;
				
		// pref is reassigned to "serverpref" further down, so after construction the field points
		// at the server preferences.
		pref = context.getSharedPreferences("authentication", 0);
		this.userCode = pref.getString("User_Code", "");
		System.out.println("Usercode: " + this.userCode);
		uId=pref.getLong("user_id", 0);
		// -1 when no branch has been stored; it is sent as is in upload headers.
		partyBranchId=pref.getLong("PartyBranchID", -1);
		imageURL = pref.getString("imageUploadURL", Constants.IMAGE_UPLOAD_DEFAULT_URL);

        this.userName = pref.getString("User_Code", "");
        this.userPassword = pref.getString("Password", "");

		pref = context.getSharedPreferences("serverpref", 0);
		connName = pref.getString("DatabaseName", "");

		baseUrl = pref.getString("server_url", "https://sync.server.example/services");

		// While the server URL is still its default, uploads use imageURL. Otherwise the same
		// imageUploadURL key is read again with a different fallback, so the two cases differ only
		// when the key is absent.
		if(baseUrl.equalsIgnoreCase("https://sync.server.example/services"))
			imageUploadBaseURL = imageURL;
		else
			imageUploadBaseURL = context.getSharedPreferences("authentication", 0).getString("imageUploadURL", "http://192.168.1.254:9766/FmsSmart/");
		
		// Read from "serverpref", because pref was switched above; "-1" when unset.
		clientId = pref.getString("ClientId", "-1");

	}

	/**
	 * Uploads pending audio records one at a time. A TimeoutException skips only that record; any
	 * other exception leaves this method and abandons the remaining records.
	 */
	public void uploadAudioData() throws Exception {

        AVPTUploadDTO audioHistDTO;
        AudioHistoryDAO audioHistDAO = new AudioHistoryDAO(context);
        ArrayList<AVPTUploadDTO> audioHistList = audioHistDAO.getUnsyncAudioRecords();
        System.out.println("unSyncTicketAudio list size: " + audioHistList.size());
        boolean isSuccess = false;
        if (audioHistList != null) {
            for (int i = 0; i < audioHistList.size(); i++) {
                try{
                    audioHistDTO = audioHistList.get(i);
                    isSuccess = uploadAVPT(audioHistDTO);
                    System.out.println("isSuccess after uploadFile: "+ isSuccess);
                    if(isSuccess){
                        // The record is marked synced by uuid only after the server confirms the
                        // whole file, so failed records are picked up again on the next run.
                        audioHistDAO.updateAudioSyncType(audioHistDTO.getUuid());
                    }
                }catch (TimeoutException e){
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Sends every record that getAllVideoAttached returns. For records the server already holds,
     * the reply says FileFullyRcvd is true, so uploadAVPT succeeds without resending bytes.
     */
    public void uploadVideoData() throws Exception {

        AVPTUploadDTO videoHistDTO;
        VideoHistoryDAO videoHistDAO = new VideoHistoryDAO(context);
        ArrayList<AVPTUploadDTO> videoHistList = videoHistDAO.getAllVideoAttached();
        System.out.println("unSyncTicketVideo list size: " + videoHistList.size());

        boolean isSuccess;
        if (videoHistList != null) {
            for (int i = 0; i < videoHistList.size(); i++) {
                try{
                    videoHistDTO = videoHistList.get(i);
                    isSuccess = uploadAVPT(videoHistDTO);
                    System.out.println("isSuccess after uploadFile: "+ isSuccess);
                    if(isSuccess){
                        videoHistDAO.updateVideoSyncType(videoHistDTO.getUuid());
                    }
                }catch (TimeoutException e){
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Uploads pending images with the same rules as the audio uploader: one record at a time, a
     * timeout skips only that record, and the record is marked synced only on success.
     */
    public void uploadImageData() throws Exception {

		AVPTUploadDTO imgHistDTO;
		ImageHistoryDAO imgHistDAO = new ImageHistoryDAO(context);
		ArrayList<AVPTUploadDTO> imgHistList = imgHistDAO.getUnsyncImageData();
		System.out.println("unsyncTicketImages list size: " + imgHistList.size());
		
        boolean isSuccess;
        if (imgHistList != null) {
			for (int i = 0; i < imgHistList.size(); i++) {
                try{
                    imgHistDTO = imgHistList.get(i);
                    isSuccess = uploadAVPT(imgHistDTO);
                    System.out.println("isSuccess after uploadImage: "+ isSuccess);
                    if(isSuccess){
                        imgHistDAO.updateImageSyncType(imgHistDTO.getUuid());
                    }
                }catch (TimeoutException e){
                    e.printStackTrace();
                }
            }
        }
		
	}
	
	
	/**
	 * Uploads file attachments from getAllFileAttached(0) with the same per-record rules as the
	 * other media uploaders.
	 */
	public void uploadFileData() throws Exception {

        AVPTUploadDTO fileHistDTO;
        FileAttachmentHistoryDAO fileHistDAO = new FileAttachmentHistoryDAO(context);
        ArrayList<AVPTUploadDTO> fileHistList = fileHistDAO.getAllFileAttached(0);
        System.out.println("unsyncTicketFile list size: " + fileHistList.size());

        boolean isSuccess;
        if (fileHistList != null) {
            for (int i = 0; i < fileHistList.size(); i++) {
               try {
                   fileHistDTO = fileHistList.get(i);
                   isSuccess = uploadAVPT(fileHistDTO);
                   System.out.println("isSuccess after uploadFile: " + isSuccess);
                   if (isSuccess) {
                       fileHistDAO.updateFileSyncType(fileHistDTO.getUuid());
                   }
               }catch (TimeoutException e){
                   e.printStackTrace();
               }
            }
        }
	}
	
	
	/**
	 * Returns true only when the status endpoint answers Status 200 with FileFullyRcvd "true", or
	 * with "false" followed by a successful byte upload. A null reply, a missing ResponseJSON or
	 * any exception gives false.
	 */
	public boolean uploadAVPT(AVPTUploadDTO imgDTO) throws TimeoutException{
		
		String postURL;
		boolean isSuccess = false;
		
		HttpClient client = new DefaultHttpClient();

		// Apache HttpClient reads this parameter in milliseconds, so the connection timeout is 50
		// seconds.
		client.getParams().setParameter("http.connection.timeout", 50000);

		postURL = imageUploadBaseURL + "CheckUploadStatus";

		System.out.println("1:SyncTicket Post url for image upload " +postURL);

		try {
            JSONObject obj = new JSONObject();
            // The client id travels after a pipe in the user name; for example, user "ab" with
            // client "7" gives "ab|7".
            obj.put("username", userName + "|" + clientId);
            obj.put("password", userPassword);
            obj.put("clientid", clientId);
            obj.put("userid", String.valueOf(uId));
            obj.put("partybranchid", String.valueOf(partyBranchId));
            // Overwrites the instance field, so uploadTicketData and downloadTicketData called
            // later on this object send this fuller JSON, which adds clientid, userid and
            // partybranchid.
            authHeaders = obj.toString();
		}catch (JSONException e){
			e.printStackTrace();
		}catch (Exception e){

		}

		try {
			Gson gson = new Gson();

			// The whole DTO, serialized by Gson, is the metadata body the server uses to work out
			// how much of the file it already has.
			String upData = gson.toJson(imgDTO);

			System.out.println("URL for metadata: "+ postURL);
			System.out.println("Upload data: "+ upData);


			StringEntity data = new StringEntity(upData,"UTF-8");
					
			String responce = server.uploadData(postURL, authHeaders, data);
	
			if (responce != null) {
				JSONObject obj = new JSONObject(responce);
				JSONObject tmp = obj.optJSONObject("ResponseJSON");
				
				if (tmp != null) {
					status = tmp.optInt("Status");
					isSuccess = status == 200;
					
					// The number of bytes the server already holds, used as the resume offset;
					// optInt yields 0 when the field is missing, which means the stream starts
					// from the beginning.
					int bytecount = tmp.optInt("bytecount");
					System.out.println("ByetCount: "+ bytecount);
					
					String filemess = tmp.optString("FileFullyRcvd");
					
					System.out.println("FileFullyRcvd: "+ filemess);
					
					// The && short-circuits, so when Status is not 200 no bytes are sent. Example:
					// Status 200, bytecount 4096 and "false" stream the file from byte 4096, and
					// the result is whether MediaUploadService answers HTTP 200.
					if(filemess.equalsIgnoreCase("false")){
						
						isSuccess = isSuccess && uploadAVPTByteData(bytecount, imgDTO, clientId);
						
						System.out.println("isSucess after uploadImageByteData: "+ isSuccess);
						 
					}
					
					// Any other value, including a missing field, counts as failure even when
					// Status was 200.
					if(!filemess.equalsIgnoreCase("false") && !filemess.equalsIgnoreCase("true"))
						isSuccess = false;
					return isSuccess;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Sends the rest of the file as a chunked POST body. All metadata and credentials go in
	 * request headers instead of the body. Returns true only when the HTTP status is 200.
	 */
	private boolean uploadAVPTByteData(int byteCount, AVPTUploadDTO imgDTO, String client){
		
		boolean returnval = false;
		HttpURLConnection conn = null;
		FileInputStream fin = null;
		OutputStream os = null;
		
		try{
			
			URL url = new URL(imageUploadBaseURL + "MediaUploadService");
			System.out.println("2:SyncTicket Post url for image upload "+url);
			
			File file = new File(imgDTO.getFilePath());
			System.out.println("file path: "+ file.getPath().toString());
			conn = (HttpURLConnection) url.openConnection();
			
			// Chunked mode streams 1024-byte chunks without buffering the whole body or needing a
			// Content-Length, which matters for large media files.
			conn.setChunkedStreamingMode(1024);

			System.out.println("fileLenth: "+ file.length());
			System.out.println("file lenth from database: "+ imgDTO.getTotalfilesize());
			
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			
			conn.setRequestMethod("POST");

			conn.setRequestProperty("username", userName+"|"+clientId);
			conn.setRequestProperty("password", userPassword);
			conn.setRequestProperty("uuid", imgDTO.getUuid());
			conn.setRequestProperty("filePath", imgDTO.getFilePath());
			conn.setRequestProperty("filemimetype", imgDTO.getFilemimetype());
			conn.setRequestProperty("filename", imgDTO.getFilename());
			conn.setRequestProperty("objectid", imgDTO.getObjectid());
			conn.setRequestProperty("objecttype", imgDTO.getObjecttype());
			conn.setRequestProperty("timestamp", String.valueOf(imgDTO.getTimestamp()));
			conn.setRequestProperty("totalfilesize", String.valueOf(imgDTO.getTotalfilesize()));
			conn.setRequestProperty("deviceId", String.valueOf(imgDTO.getDeviceId()));
			conn.setRequestProperty("clientid", client);
			System.out.println("MediaUploadService: client id: "+ client);

			conn.setRequestProperty("userid", String.valueOf(uId));
			conn.setRequestProperty("partybranchid", String.valueOf(partyBranchId));

			// The file is opened from the path stored in the record, so a missing file raises an
			// IOException and the method returns false.
			fin = new FileInputStream(file);
			
			BufferedInputStream bin = new BufferedInputStream (fin);
			
			// resume after the bytes the server already has
			if(byteCount > 0)
				bin.skip(byteCount);

			// Getting the output stream connects and sends the headers above.
			os = conn.getOutputStream() ;
			BufferedOutputStream bos = new BufferedOutputStream (os);
			
			byte[] input = new byte[1024];
			boolean eof = false;
			int fs = 0;
			
			while(!eof){
				int length = bin.read(input);
				if(length == -1)
				{
					eof = true;
				}else
				{
					bos.write(input,0,length);
					// fs counts read calls of at most 1024 bytes, so the logged kilobyte figure is
					// approximate.
					fs++;
				}
			}
			
			// The buffered bytes must be flushed before getResponseCode, which completes the
			// request.
			bos.flush();
			bin.close();
			fin.close();
			
			System.out.println("Wrote " + fs + " kilo bytes");
			
			System.out.println("Response from server is : "+conn.getResponseCode() +" : "+conn.getResponseMessage());
			
			// The result is decided here, before the response body is read.
			if(conn.getResponseCode() == 200)
				returnval = true;
			else
				returnval = false;
			
			System.out.println("Response message from server is : ");
			// For error status codes getInputStream throws an IOException. The catch below then
			// runs, and the false already set is returned.
			InputStream rin = conn.getInputStream();
			BufferedInputStream brin = new BufferedInputStream (rin);
			BufferedOutputStream sos = new BufferedOutputStream (System.out);
			
			input = new byte[1024];
			eof = false;
			
			while(!eof){
				int length = brin.read(input);
				if(length == -1)
					eof = true;
				else
					sos.write(input,0,length);
			}
			
			sos.flush();
			brin.close();
			rin.close();
			bos.close();

			conn.disconnect();
			
			return returnval;
			
		}
		catch (MalformedURLException me)
	    {
	      me.printStackTrace();
	    }
	    catch (IOException ioe)
	    {
	      ioe.printStackTrace();
	    }
		finally
		{
			// These closes also cover the exception paths; closing a stream that was already
			// closed has no effect.
			try { if (fin != null) fin.close(); } catch (IOException e) { }
			try { if (os != null) os.close(); } catch (IOException e) { }
			if (conn != null)
				conn.disconnect();
		}
		
	   return returnval;
	}
	
	/**
	 * Upload the ticket data
	 * 
	 * @throws Exception
	 */
	public void uploadTicketData() throws Exception {

		// Each unsynced ticket is posted on its own. Tickets the server does not accept stay in
		// the table for the next run.
		TicketDAO dao = new TicketDAO(context);
		List<TicketDTO> list = dao.getUnSyncTicket();
		System.out.println("unsyncTickets list size: " + list.size());
	    
		if (list != null) {
			Gson gson = new Gson();
			
			for (TicketDTO t : list) {
				
				long id =t.getTicketId();
				
				String updata=gson.toJson(t);
				System.out.println("Ticket Upload Data: " +updata );
			
				StringEntity entity = new StringEntity(updata);
	

				// Unlike the media endpoints, the path is joined to baseUrl with a slash here.
				String urlattached = this.baseUrl + "/TicketInsertionMobileNew3.0";
							 
				String output = server.uploadData(urlattached, authHeaders, entity);
	
				if (output != null) {
                    Log.d("Ticket upload from tickets table", output);
					final JSONObject obj = new JSONObject(output);
					final JSONObject tmp = obj.optJSONObject("ResponseJSON");
					// A reply without ResponseJSON counts as status 0, so the ticket is kept.
					final int status = tmp != null ? tmp.optInt("Status") : 0;
				
					if (status == 200) {
                        // The ticket is marked synced and then removed locally, only after the
                        // server returns 200.
                        dao.changeStatus(id, 1);
                        dao.deleteTicket(id);
					}
				}
			}
		}
	}

	/**
	 * Download the ticketdata from server
	 * 
	 * @throws org.json.JSONException
	 */
	public void downloadTicketData() throws org.json.JSONException {
		int status;
		int total;
		String url = baseUrl + "/GetTicketDetails4.0";
		criteria = new Criteria();
		// Restricts the download to the branch held in Constants.workPartyBranchId.
		criteria.add(new Node<>("PartyBranchId", 1,
				Constants.workPartyBranchId,null, 2));

		System.out.println("GetTicketDetails URL: " + url);

		try {
			// The returned flag is only logged. The reply is read back from the "_tickets" file
			// below whatever its value.
			boolean val = server.downloadConsume(url, authHeaders, "_tickets",
					new StringEntity(criteria.get()), uId, 0);

			System.out.println("-------------------------------val: " + val);

		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		final Gson gson = new Gson();

		
		String json = Util.readFile("_tickets");
		JSONObject ob = new JSONObject(json);
		JSONObject object = ob.getJSONObject("ResponseJSON");
		
		// getInt throws JSONException when Status is missing, and that exception leaves this
		// method.
		status = object.getInt("Status");

		// Any status other than 200 returns before the database is opened.
		if (status == 200) {
			// Total arrives as a number that may be fractional, so it is truncated; for example,
			// 3.0 becomes 3.
			total = (int)object.getDouble("Total");
			Log.e("LOGS"," Tikcets  status "+ status +" Total "+ total); 
		}else{
			return;
		}
		
		ArrayList<TicketDownloadDTO> ticketDTO;
		
		// a single record comes as an object, several as an array
		if (total > 1) {
			JSONArray data = object.getJSONObject("Body").getJSONArray("Datalist");
			listType = new TypeToken<ArrayList<TicketDownloadDTO>>() {}.getType();
			ticketDTO = gson.fromJson(data.toString(), listType);
		} else {
			// This branch also handles a Total of 0, where Datalist must still be an object or
			// getJSONObject throws.
			JSONObject obj = object.getJSONObject("Body").getJSONObject("Datalist");
			Log.e("eeef", " Tikcets in total = 1 "+ obj.toString());
			
			listType = new TypeToken<TicketDownloadDTO>() {}.getType();
			TicketDownloadDTO d = gson.fromJson(obj.toString(), listType);
			
			ticketDTO = new ArrayList<TicketDownloadDTO>(1);
			ticketDTO.add(d);
		}

		// Opened here and closed in the finally block, together with the helper.
		db = new SQLOpenHelper(context).getWritableDatabase();
		helper = new DatabaseUtils.InsertHelper(db, "ticket");

		// Column indexes are looked up once and reused for every row.
		int idColumn = helper.getColumnIndex("_id");
		int tcreateddateColumn = helper.getColumnIndex("created");
		int tcreatorColumn = helper.getColumnIndex("creator");
		int townerColumn = helper.getColumnIndex("owner");
		int tstatusColumn = helper.getColumnIndex("status");
		int tsubjectColumn = helper.getColumnIndex("subject");
		int ttextColumn = helper.getColumnIndex("text");
		int ttypeColumn = helper.getColumnIndex("type");
		int ttagColumn = helper.getColumnIndex("tag");
		int tassigntocodeColumn = helper.getColumnIndex("AssignedtoCode");
		int tmodifiedonColumn = helper.getColumnIndex("ModifiedOn");
		int tmodifiedbyidColumn = helper.getColumnIndex("ModifiedbyId");
		int tassignusergroupidColumn = helper
				.getColumnIndex("AssignedtoUsergroupID");
		int tassigntoroleidColumn = helper.getColumnIndex("AssignedtoRoleID");
		int tassigntouseridColumn = helper.getColumnIndex("AssignedtoUserID");
		int tcriticalityColumn = helper.getColumnIndex("Criticality");
		int tpriorityColumn = helper.getColumnIndex("Priority");
		int tcatIdColumn =helper.getColumnIndex("ticketCatId"); 
		int tsubCatIdColumn = helper.getColumnIndex("ticketSubCatID");
		
		try {
			for (TicketDownloadDTO ticket : ticketDTO) {

				// prepareForReplace makes execute an INSERT OR REPLACE, so a ticket that arrives
				// again with the same _id overwrites its row instead of duplicating it.
				helper.prepareForReplace();

				helper.bind(idColumn, ticket.getTicketId());
				helper.bind(tsubjectColumn, ticket.getTicketSubject());
				helper.bind(ttextColumn, ticket.getTicketText());
				helper.bind(tcreateddateColumn, ticket.getTicketCreatedDate());
				helper.bind(townerColumn, ticket.getTicketOwner());
				helper.bind(tstatusColumn, ticket.getTicketStatus());
				helper.bind(tcreatorColumn, ticket.getTicketCreator());
				helper.bind(ttypeColumn, ticket.getTicketType());
				helper.bind(ttagColumn, ticket.getTags());
				helper.bind(tassigntocodeColumn, ticket.getAssignedtoCode());
				helper.bind(tmodifiedonColumn, ticket.getModifiedOn());
				helper.bind(tmodifiedbyidColumn, ticket.getModifiedbyId());
				helper.bind(tassignusergroupidColumn,ticket.getAssignedtoUsergroupID());
				helper.bind(tassigntoroleidColumn, ticket.getAssignedtoRoleID());
				helper.bind(tassigntouseridColumn, ticket.getAssignedtoUserID());
				helper.bind(tcriticalityColumn, ticket.getCriticality());
				helper.bind(tpriorityColumn, ticket.getPriority());
				helper.bind(tcatIdColumn, ticket.getTicketCategory());
				helper.bind(tsubCatIdColumn, ticket.getTicketSubCategory());
				
				helper.execute();

			}
		} catch (Exception e) {
			// There is no enclosing transaction, so rows executed before a failure stay written;
			// the failure is rethrown as a JSONException.
			throw new JSONException("Ticket insert failed: " + e);
		} finally {
			if (db != null)
				db.close();
			helper.close();
		}

	}
}
