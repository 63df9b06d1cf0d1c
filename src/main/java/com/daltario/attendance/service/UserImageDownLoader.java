/*
 * Fetches the signed-in user's media list from a server in the background and saves the downloaded
 * images to external storage. onPreExecute runs on the UI thread and reads the client id,
 * credentials and storage path from shared preferences, so these fields are set before
 * doInBackground posts to the URL given as the first parameter. Each listed image is downloaded,
 * re-encoded and written to one fixed file, and that file's path is stored in preferences. The
 * last listed URL, the server's exception text or null is handed to the listener in onPostExecute.
 */
package com.daltario.attendance.service;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.daltario.attendance.dto.AVPTGetMediaListDTO;
import com.daltario.attendance.dto.AVPTUploadDTO;
import com.daltario.attendance.receiver.AsyncListener;
import com.daltario.attendance.util.Util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.client.HttpClient;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserImageDownLoader extends AsyncTask<String, Integer, String> {

	private ProgressDialog         simpleWaitDialog;
	private String                 clientId;
	/**
	 * Login JSON sent with the request; doInBackground builds it from userName, clientId and
	 * userPassword, which onPreExecute loads first.
	 */
	private String                 authHeaders        = null;
	private SharedPreferences      sPref;
	private Context                context;
	private DaltarioServer        server;
	private int                    status;
	private Type                   listType;
	/**
	 * Value returned by the task: null when nothing usable comes back or the Datalist is empty,
	 * the last image URL tried when the status is 200, or the response's Exception text otherwise.
	 */
	private String                 fileURL            = null;
	private String                 userName;
	private String                 userPassword;
	private long                   userID;
	private long                   partyBranchId;
	Bitmap                         bitmap;
	private String                 extStorageDirectory;
	/**
	 * Parsed Datalist of a status-200 response; each entry's file_url is downloaded in turn.
	 */
	ArrayList<AVPTGetMediaListDTO> userImg            = null;
	private AsyncListener          asyListner;

	public UserImageDownLoader(Context context, AsyncListener asynListener) {
		this.context = context;
		this.asyListner = asynListener;
	}

	@Override
	protected String doInBackground(String... params) {
		FileOutputStream fos = null;
		StringEntity postData = null;
		HttpClient httpclient = new DefaultHttpClient();

		//set connection timeout to 50 seconds
		HttpParams httppar = httpclient.getParams();
		httppar.setParameter("http.connection.timeout", 50000);
		try {
			JSONObject  login  = new JSONObject();
			// The user code and client id are joined with a pipe: user "john" with client "7"
			// gives "john|7", and a missing ClientId preference gives "john|-1".
			login.put("username", this.userName + "|" + this.clientId);
			login.put("password", this.userPassword);
			this.authHeaders = login.toString();
			// A labelled block lets a response without ResponseJSON jump straight to the return,
			// which leaves fileURL null.
			finish: {
				AVPTUploadDTO imgDTO = new AVPTUploadDTO();
				Gson gson = new Gson();
				// The request body is a freshly constructed AVPTUploadDTO serialised by Gson; no
				// fields are set on it here.
				String uploadData = gson.toJson(imgDTO);
				System.out.println("Upload data: " + uploadData);
				// params[0] is the endpoint URL, so execute must be given at least one argument or
				// this indexing throws.
				Util.UplodDataLog("\n" + params[0] + "\n" + uploadData);
				postData = new StringEntity(uploadData, "UTF-8");
				String returnedData = server.uploadData(params[0], authHeaders, postData);
				// A null or empty reply skips all parsing, and the task returns null.
				if (returnedData != null && returnedData.length() > 0) {
					JSONObject respJSON = null;
					try {
						JSONObject o = new JSONObject(returnedData);
						respJSON = o.optJSONObject("ResponseJSON");
						if (respJSON == null)
							break finish;
						status = respJSON.optInt("Status");
						System.out.println("Status: " + status);
						if (status == 200) {
							// getJSONObject and getJSONArray throw JSONException when Body or
							// Datalist is missing, and the inner catch only logs it.
							JSONArray arr = respJSON.getJSONObject("Body").getJSONArray("Datalist");
							// The anonymous TypeToken subclass keeps the generic element type, so
							// Gson builds AVPTGetMediaListDTO objects rather than maps.
							listType = new TypeToken<ArrayList<AVPTGetMediaListDTO>>() {
							}.getType();
							userImg = gson.fromJson(arr.toString(), listType);
							for (int i = 0; i < userImg.size(); i++) {
								fileURL = userImg.get(i).getFile_url();
								System.out.println("fileURL: " + fileURL);

								// An image that fails to download or decode is skipped without
								// touching the file or the stored path.
								bitmap = getBitmapFromURL(fileURL);
								if (bitmap == null)
									continue;
								ByteArrayOutputStream bos = new ByteArrayOutputStream();

								// Re-encodes as JPEG at quality 40 in memory, so the bytes written
								// are JPEG even though the file name ends in .PNG.
								bitmap.compress(Bitmap.CompressFormat.JPEG, 40, bos);

								// Every entry uses the same name built from userName and userID,
								// such as "john_15.PNG". Each later image replaces the previous
								// one, so only the last one remains.
								File file = new File(extStorageDirectory + "/SiteAudit/", userName + "_"+ userID + ".PNG");
								System.out.println("FileName: " + file.getPath());
								// The path is saved before the file is written, so the preference
								// can point at a file whose write later failed.
								SharedPreferences.Editor edit = context.getSharedPreferences("auditpref", Context.MODE_PRIVATE).edit();
								edit.putString("userImageUrl", file.getPath());
								edit.commit();
								try {
									file.createNewFile();
								} catch (IOException e) {
									e.printStackTrace();
								}

								try {
									fos = new FileOutputStream(file);
								} catch (FileNotFoundException e) {
									e.printStackTrace();
								}

								// the stream stays null when the file could not be opened
								if (fos != null) {
									try {
										fos.write(bos.toByteArray());

									} catch (IOException e) {
										e.printStackTrace();
									} finally {
										try {
											fos.close();
										} catch (IOException e) {
											e.printStackTrace();
										}
									}
								}
							}
						} else {
							// On a non-200 status, the result is the Exception text, or an empty
							// string when that key is absent.
							fileURL = respJSON.optString("Exception");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		} catch (java.nio.charset.UnsupportedCharsetException ex) {
			ex.printStackTrace();
		} catch (JSONException ex) {
			ex.printStackTrace();
		}

		return fileURL;

	}

	/**
	 * Returns null when the request throws IOException or the stream does not decode to an image.
	 * The decode reads from the connection's input stream, which is closed afterwards.
	 */
	public static Bitmap getBitmapFromURL(String link) {
		URL url;

		Bitmap bitmap = null;
		try {
			url = new URL(link);
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.setDoInput(true);
			connection.connect();
			InputStream input = connection.getInputStream();
			try {
				bitmap = BitmapFactory.decodeStream(input);
			} finally {
				input.close();
			}

		} catch (IOException e) {
			e.printStackTrace();
			Log.e("getBmpFromUrl error: ", e.getMessage().toString());
		}

		return bitmap;

	}

	/**
	 * Downloads through getHttpConnection and returns that bitmap; an IOException is logged and
	 * yields null.
	 */
	private Bitmap getImageFromUrl(String url, BitmapFactory.Options options) {
		Bitmap bm = null;
		try {
			bm = getHttpConnection(url);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);

		} catch (IOException e) {
			e.printStackTrace();
		}
		return bm;
	}

	/**
	 * Unlike getBitmapFromURL, this lets IOException propagate to the caller instead of catching
	 * it.
	 */
	private Bitmap getHttpConnection(String surl) throws IOException {
		URL url = new URL(surl);
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		connection.setDoInput(true);
		connection.connect();
		InputStream input = connection.getInputStream();
		Bitmap myBitmap = BitmapFactory.decodeStream(input);
		return myBitmap;
	}

	@Override
	protected void onPostExecute(String result) {
		System.out.println("result: " + result);
		// Runs on the UI thread with doInBackground's return value, so the listener receives the
		// last URL, the exception text or null.
		asyListner.doStuff1(result);
	}

	@Override
	protected void onPreExecute() {
		Util.ResponseLog("Userimage downloading Started at : " + new Date().toString());
		// Preferences are read here, before doInBackground starts, because the background request
		// needs clientId, userName, userPassword and userID.
		sPref = context.getSharedPreferences("serverpref", context.MODE_PRIVATE);
		// When keys are absent, the defaults are ClientId "-1", user_id -1, and an empty user code
		// and password.
		this.clientId = sPref.getString("ClientId", "-1");
		sPref = null;
		sPref = context.getSharedPreferences("authentication", context.MODE_PRIVATE);
		this.userID = sPref.getLong("user_id", -1);
		this.partyBranchId = sPref.getLong("PartyBranchID", -1);
		this.userName = sPref.getString("User_Code", "");
		this.userPassword = sPref.getString("Password", "");
		extStorageDirectory = Environment.getExternalStorageDirectory().toString();
		server = new DaltarioServer(context);
		// Creates an Attendance directory under external storage if it does not exist yet; any
		// exception from the check or creation is only logged.
		File folder = new File(extStorageDirectory + "/Attendance");
		try {
			if (!folder.exists()) {
				folder.mkdirs();
				System.out.println("Directory created");
			} else {
				System.out.println("Directory already exits created");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
