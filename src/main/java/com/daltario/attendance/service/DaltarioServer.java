/*
 * Wraps one Apache HttpClient, built by either constructor with 100-second timeouts and a pooled
 * connection manager, and uses it to pull server data into files and to post uploads. The download
 * methods send a request and, on HTTP 200, copy the body byte for byte into a file named ROOT plus
 * the given file name, then return whether the copy finished. The upload methods post JSON or form
 * data and return the response body as one string, or null on any non-200 status or exception.
 * Requests, responses and streams are instance fields that each call replaces. closeConnetcion
 * shuts the shared pool down, so it comes after the last request.
 */
package com.daltario.attendance.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.daltario.attendance.dao.TicketTaskOffsetDAO;
import com.daltario.attendance.util.Util;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.X509HostnameVerifier;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.json.JSONObject;

/**
* Http Client class Used to download data From Server Using Post Method 
*/

public class DaltarioServer {
    /**
     * Streams of the download in progress. The finally blocks close them and set them back to
     * null, so the next call starts with no leftover stream.
     */
    private FileOutputStream fos;
   private InputStream is;
	private HttpGet getRequest;
	private HttpPost postRequest;
	/**
	 * Holds the most recent response; each request overwrites it.
	 */
	private HttpResponse response;
	private HttpClient client;
	/**
	 * downloadConsumeGet sends this as the ConnectionName header. The Context-only constructor
	 * leaves it null.
	 */
	private String Conn_Name;
	/**
	 * Sent as ModifiedOn for every file name other than _task, _tickets and _formTemplate. It
	 * stays 0 when the Context-only constructor is used.
	 */
	private long lastSyncTime;
	
	/**
	 * File names are appended with no separator, so a file name of "_task" is saved as
	 * "/data/data/com.daltario.attendance.ui/_task".
	 */
	private final String ROOT = "/data/data/com.daltario.attendance.ui/";
	byte[] buffer = null;
	int byteread = 0;
	SharedPreferences sPref;
	/**
	 * Per-user values that downloadConsume reloads from offsetDAO on every call. They are -1 only
	 * until the first call.
	 */
	long taskOffset = -1,ticketOffset = -1,offsetModifiedON = -1,offsetTicketModifiedON = -1;
	TicketTaskOffsetDAO offsetDAO;
	Context context;

/**
 * This Constructor Constructor sets Certain Important HttpParameters.
 * 
 * @param syncTime : Last SyncTime
 * @param con : Connection Name
 */
	public DaltarioServer(final long syncTime, final String con,Context context) {
		this.context = context;
		final HttpParams params = new BasicHttpParams();
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
		HttpProtocolParams.setUseExpectContinue(params, false);
		
		// Both timeouts are in milliseconds, so connecting and waiting for data may each take up
		// to 100 seconds. The pool allows 200 connections in total, and a request waits up to 100
		// seconds to lease one.
		HttpConnectionParams.setConnectionTimeout(params, 100000);
		HttpConnectionParams.setSoTimeout(params, 100000);
		ConnManagerParams.setMaxTotalConnections(params, 200);
		ConnManagerParams.setTimeout(params, 100000);
		
		final HostnameVerifier hostnameVerifier = SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER;
        final SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
        sf.setHostnameVerifier((X509HostnameVerifier) hostnameVerifier);
        // This sets the default verifier for every HttpsURLConnection in the process, not just for
        // this client.
        HttpsURLConnection.setDefaultHostnameVerifier(hostnameVerifier);
        
        final SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        schemeRegistry.register(new Scheme("https", sf, 443));
		
		// The thread-safe manager pools connections for both schemes. A connection returns to the
		// pool only after its response entity is consumed, which is why every branch below
		// consumes the entity.
		final ClientConnectionManager manager = new ThreadSafeClientConnManager(params, schemeRegistry);
		client = new DefaultHttpClient(manager, params);
		Conn_Name = con;
		lastSyncTime = syncTime;
		offsetDAO = new TicketTaskOffsetDAO(context);
	}

/**
 * Builds the same client as the other constructor, but Conn_Name and lastSyncTime keep their
 * defaults, null and 0. As a result, downloadConsume sends ModifiedOn "0" for every file name
 * other than _task and _tickets.
 */
public DaltarioServer(final Context c) {
	context = c;
	final HttpParams params = new BasicHttpParams();
	HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
	HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
	HttpProtocolParams.setUseExpectContinue(params, false);
	
	HttpConnectionParams.setConnectionTimeout(params, 100000);
	HttpConnectionParams.setSoTimeout(params, 100000);
	ConnManagerParams.setMaxTotalConnections(params, 200);
	ConnManagerParams.setTimeout(params, 100000);
	
	final HostnameVerifier hostnameVerifier = SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER;
    final SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
    sf.setHostnameVerifier((X509HostnameVerifier) hostnameVerifier);
    HttpsURLConnection.setDefaultHostnameVerifier(hostnameVerifier);
    
    final SchemeRegistry schemeRegistry = new SchemeRegistry();
    schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
    schemeRegistry.register(new Scheme("https", sf, 443));
	
	final ClientConnectionManager manager = new ThreadSafeClientConnManager(params, schemeRegistry);
	client = new DefaultHttpClient(manager, params);
	offsetDAO = new TicketTaskOffsetDAO(context);
}
	
	/**
	 * Posts to URL with username and password taken from the Headers JSON and saves a 200 body to
	 * ROOT plus filename. The file name also picks the paging headers: _task and _tickets send
	 * their stored offset and modified time, _formTemplate forces ModifiedOn to 0, and any other
	 * name sends lastSyncTime. Returns true only when the whole body has been written. Other
	 * statuses, and any exception such as a missing JSON key, give false.
	 */
	public boolean downloadConsume(String URL, final String Headers, String filename,
			final StringEntity stringEntity, long UserId,int type) {
		String filepath = ROOT + filename;
		Log.e("In download consume ", "In download consume ");
		Log.i("APP", " url "+ URL +
				" StringEntity + "+ stringEntity );
		try {
			// All four values are read before the request is built, so each call uses what is
			// stored for UserId at that moment.
			taskOffset = offsetDAO.getTaskOffset(UserId);
			ticketOffset = offsetDAO.getTicketOffset(UserId);
			offsetModifiedON = offsetDAO.getOffsetModified(UserId);
			offsetTicketModifiedON = offsetDAO.getTicketOffsetModified(UserId);
			
			postRequest = new HttpPost(URL);

            JSONObject j1 = new JSONObject(Headers);   
			String username = j1.getString("username");
			String password = j1.getString("password");
			postRequest.setHeader("username", username);
			postRequest.setHeader("password", password);
			postRequest.setHeader("userid", String.valueOf(UserId));
			postRequest.setHeader("Content-Type", "application/json");
			
			
			if("_task".equals(filename)){
				System.out.println("url "+URL);
				// StartRecord and EndRecord carry the same value; with a stored task offset of 40,
				// both headers are "40".
				postRequest.setHeader("StartRecord", String.valueOf(taskOffset));
				postRequest.setHeader("EndRecord", String.valueOf(taskOffset));
				postRequest.setHeader("ModifiedOn", String.valueOf(offsetModifiedON));
			}else if("_tickets".equals(filename)){
				postRequest.setHeader("StartRecord", String.valueOf(ticketOffset));
				postRequest.setHeader("EndRecord", String.valueOf(ticketOffset));
				postRequest.setHeader("ModifiedOn", String.valueOf(offsetTicketModifiedON));
			} else if("_formTemplate".equals(filename)) {
				postRequest.setHeader("ModifiedOn", "0");
			}else
				postRequest.setHeader("ModifiedOn", Long.toString(lastSyncTime));

	            if (stringEntity != null) {
	            	postRequest.setEntity(stringEntity);
	            } else {
	            	// When the caller passes no entity, the body is the empty JSON object "{}".
	            	postRequest.setEntity(new StringEntity(new JSONObject().toString()));
	            }

			response = client.execute(postRequest);
			// The headers are logged only after the request has already been sent.
			Header[] headers = postRequest.getAllHeaders();
			if (headers != null) {
				for(int i=0; i<headers.length; i++){
		            Header h = headers[i];
		            // the password header value is masked
		            Log.d("headers", "Daltario Server: "+h.getName()+" value "+("password".equals(h.getName()) ? "****" : h.getValue()));
				}
			}
			
			
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				try{
				is = response.getEntity().getContent();
				StringBuffer bf = new StringBuffer("Response " + URL);
				// The false flag means overwrite, so each download replaces the previous file
				// rather than appending to it.
				fos = new FileOutputStream(filepath, false);
				buffer = new byte[1024];
				byteread = 0;
				try{
				while ((byteread = is.read(buffer)) != -1) {
					fos.write(buffer, 0, byteread);
					// The file receives the raw bytes, while the log copy decodes each 1024-byte
					// chunk on its own with the platform default charset.
					bf.append(new String(buffer, 0, byteread));
				}
				}catch(Exception e){
					// an interrupted read leaves a cut-off file, so the download has failed
					Log.e("filename Interrupted",""+filename);
					e.printStackTrace();
					return false;
				}
				Log.e("Result1", "  " + bf.toString());
				
				// The whole body, prefixed with "Response " and the URL, also goes to the response
				// log.
				Util.ResponseLog("\n" + bf.toString() +
					  "\n");
				fos.flush();
				fos.close();
				is.close();
				
				// Consuming the entity returns the connection to the pool before success is
				// reported.
				response.getEntity().consumeContent();
				return true;
				}catch(Exception e){
					Log.e("filename Interrupted",""+filename);
					e.printStackTrace();
				}
			} else {
				// A non-200 body is thrown away but still consumed, so its connection is released.
				if (response.getEntity() != null)
					response.getEntity().consumeContent();
				return false;
			}
		} catch (final Exception ex) {
			ex.printStackTrace();
		} finally {
			// This runs on every exit, including after return true, so streams that were already
			// closed are closed again; any error from that is ignored.
			try { if (fos != null) fos.close(); } catch (Exception e) {}
			try { if (is != null) is.close(); } catch (Exception e) {}
			is = null;
			// The streams are closed above before the references are cleared.
			fos = null;
		}
		return false;
	}
	/**
	   * Downloads a file from the server with a GET request and saves it under ROOT.
	   */
	public boolean downloadConsumeGet(String URL, final String Headers,
			String filename, final StringEntity stringEntity) {
		filename = ROOT + filename;
		try {
			getRequest = new HttpGet(URL);

			// The Headers string is sent unparsed as the Login header, whereas the POST methods
			// parse it as JSON to get username and password.
			getRequest.setHeader("Login", Headers);
			getRequest.setHeader("Content-Type", "application/json");
			getRequest.setHeader("ConnectionName", Conn_Name);
			response = client.execute(getRequest);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				is = response.getEntity().getContent();
				fos = new FileOutputStream(filename, false);
				buffer = new byte[1024];
				byteread = 0;
				// Performs the same copy as downloadConsume but keeps no log copy; any exception,
				// including a cut-off read, ends in false.
				while ((byteread = is.read(buffer)) != -1) {
					fos.write(buffer, 0, byteread);
				}
				fos.flush();
				fos.close();
				is.close();
				response.getEntity().consumeContent();
				return true;
			} else {
				if (response.getEntity() != null)
					response.getEntity().consumeContent();
				return false;
			}
		} catch (final Exception ex) {
			ex.printStackTrace();
		} finally {
			try { if (fos != null) fos.close(); } catch (Exception e) {}
			try { if (is != null) is.close(); } catch (Exception e) {}
			is = null;
			fos = null;
		}
		return false;
	}
	/**
	   * This Method Closes the Http Connection <code>client.getConnectionManager().shutdown();</code>
	   * 
	   */
	public void closeConnetcion() {
		// Shuts down the pool and closes its connections. Any later request through this instance
		// fails and reaches its catch block, which returns false or null.
		client.getConnectionManager().shutdown();
	}

/**
 * Form-posts values taken from the Headers JSON (username, emailid, clientid, deviceid, lat, lon)
 * and returns the 200 body as one string, or null otherwise. A missing or mistyped key throws
 * inside the try and gives null. A null Headers throws at the first print, before the try, and so
 * reaches the caller.
 */
public String uploadForgotData(final String URL, final String Headers){
	System.out.println("Header: " + Headers.toString());
	try{
		  postRequest = new HttpPost(URL);
          JSONObject j1 = new JSONObject(Headers);   
			String username = j1.getString("username");
			String emilid = j1.getString("emailid");
			String clint = j1.getString("clientid");
			long deviceid = j1.getLong("deviceid");
			double lat = j1.getDouble("lat");
			double lon= j1.getDouble("lon");
final List<NameValuePair> nvps = new ArrayList<NameValuePair>();
nvps.add(new BasicNameValuePair("usercode", username));
          	nvps.add(new BasicNameValuePair("email", emilid));
            nvps.add(new BasicNameValuePair("clientid", clint));
            nvps.add(new BasicNameValuePair("deviceid", String.valueOf(deviceid)));
            // geocode joins the two doubles with a comma; for example, lat 12.5 and lon 77.25 give
            // "12.5,77.25".
            nvps.add(new BasicNameValuePair("geocode", String.valueOf(lat)+","+String.valueOf(lon)));
            // UrlEncodedFormEntity sends the pairs as an application/x-www-form-urlencoded body.
            postRequest.setEntity(new UrlEncodedFormEntity(nvps));
response = client.execute(postRequest);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK){
				
	 			BufferedReader buf = new BufferedReader(
	                      new InputStreamReader(response.getEntity().getContent()));
	 			StringBuffer sb=new StringBuffer("");  
	              String s;
	              // Lines are appended with no separator, so a body of "a" and "b" on two lines
	              // comes back as "ab".
	              while(true)
	              {
	                  s=buf.readLine();
	                  if(s==null)
	                      break;
	                  sb.append(s);
	                  
	              }
	              buf.close();
	              Log.d("JSON", " resposne upload data "+ sb.toString() );
	              Util.ResponseLog("\n" + sb.toString() +
					  "\n");
	              return sb.toString();

			} else {
			      BufferedReader buf = new BufferedReader(
	                      new InputStreamReader(response.getEntity().getContent()));
	              StringBuffer sb=new StringBuffer("");  
	              String s;
	              while(true)
	              {
	                  s=buf.readLine();
	                  // The error body is read only up to its first empty line and printed; the
	                  // method returns null either way.
	                  if(s==null || s.length()==0)
	                      break;
	                  sb.append(s);
	                  
	              }
	              buf.close();
	              System.out.println(sb.toString());
				return null;
			}
		}catch (final Exception ex) {
			ex.printStackTrace();
		}
		return null;
    }

	/**
	 * Posts stringEntity as JSON with username and password headers from the Headers JSON and a
	 * jmsqueue header of "SiteAudit4". A null stringEntity sends the request with no body. Returns
	 * the 200 body with its line breaks removed, or null for other statuses and any exception.
	 */
	public String uploadData(final String url, final String Headers,
			final StringEntity stringEntity){
		StringBuffer sb;
		try{
			postRequest = new HttpPost(url);
            JSONObject j1 = new JSONObject(Headers);
			String username = j1.getString("username");
			String password = j1.getString("password");
			postRequest.setHeader("username", username);
			postRequest.setHeader("password", password);
			postRequest.setHeader("Content-Type", "application/json");
			
		    postRequest.setHeader("jmsqueue","SiteAudit4");	
		  
            if (stringEntity != null) {
            	postRequest.setEntity(stringEntity);
            } else {
            	Log.d("YouServer", "string entity null");
            }
            
			response = client.execute(postRequest);
			System.out.println("getStatusCode "+response.getStatusLine().getStatusCode());
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK){
				
	 			BufferedReader buf = new BufferedReader(
	                      new InputStreamReader(response.getEntity().getContent()));
	 			sb=new StringBuffer("");  
	              String s;
	              while(true)
	              {
	                  s=buf.readLine();
	                  if(s==null)
	                      break;
	                  sb.append(s);
	                  
	              }
	              buf.close();
	              
		              Log.d("JSON", " resposne upload data "+ sb.toString() );
		              // Only the 200 path writes to the response log; the error path just prints.
		              Util.ResponseLog("\n" + sb.toString() +
						  "\n");
		              

			} else {
			      BufferedReader buf = new BufferedReader(
	                      new InputStreamReader(response.getEntity().getContent()));
	              sb=new StringBuffer("");  
	              String s;
	              while(true)
	              {
	                  s=buf.readLine();
	                  if(s==null || s.length()==0)
	                      break;
	                  sb.append(s);
	                  
	              }
	              buf.close();
	              
	              System.out.println("sb.toString(): " + sb.toString());
				return null;
			}
		}catch (final Exception ex) {
			ex.printStackTrace();
			return null;
		}
		// Both branches assign sb, and the non-200 branch has already returned null, so only the
		// 200 body reaches this line.
		return sb.toString();
	
	}
}
