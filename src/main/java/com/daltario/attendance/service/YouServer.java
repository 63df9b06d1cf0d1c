/*
 * Uses the same client setup and the same download and upload flow as DaltarioServer. POST or GET
 * downloads copy a 200 response into ROOT plus a file name, and uploadData posts JSON and returns
 * the response text. Paging headers for _task and _tickets come from the offsets stored for the
 * user in TicketTaskOffsetDAO, which downloadConsume reads at the start of each call. Failures
 * come back as false or null instead of being thrown, and closeConnetcion shuts down the shared
 * pool after the last request.
 */
package com.daltario.attendance.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.daltario.attendance.dao.TicketTaskOffsetDAO;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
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
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class YouServer {
	/**
	 * Request, response and stream fields are shared by every call on this instance, and each call
	 * replaces them.
	 */
	private FileOutputStream fos;
	private InputStream is;
	private HttpGet getRequest;
	private HttpPost postRequest;
	private HttpResponse response;
	private HttpClient client;
	private String Conn_Name;
	private long lastSyncTime;
	
	/**
	 * Files are written as ROOT plus the bare file name. For example "_task" becomes
	 * "/data/data/com.daltario.attendance.ui/_task".
	 */
	private final String ROOT = "/data/data/com.daltario.attendance.ui/";
	byte[] buffer = null;
	int byteread = 0;
	SharedPreferences sPref;
	/**
	 * Reloaded from offsetDAO for the given user at the start of every downloadConsume call; -1
	 * only until then.
	 */
	long taskOffset = -1,ticketOffset = -1,offsetModifiedON = -1,offsetTicketModifiedON = -1;
	TicketTaskOffsetDAO offsetDAO;
	Context context;

	/** This Constructor Constructor sets Certain Important HttpParameters. */
	
	public YouServer(final long syncTime, final String con,Context context) {
		final HttpParams params = new BasicHttpParams();
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
		HttpProtocolParams.setUseExpectContinue(params, false);
		
		// Timeouts are in milliseconds: 100 seconds to connect, to wait for data and to lease a
		// pooled connection, with at most 200 pooled connections.
		HttpConnectionParams.setConnectionTimeout(params, 100000);
		HttpConnectionParams.setSoTimeout(params, 100000);
		ConnManagerParams.setMaxTotalConnections(params, 200);
		ConnManagerParams.setTimeout(params, 100000);
		
		final HostnameVerifier hostnameVerifier = SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER;
        final SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
        sf.setHostnameVerifier((X509HostnameVerifier) hostnameVerifier);
        // Replaces the process-wide default verifier used by every HttpsURLConnection.
        HttpsURLConnection.setDefaultHostnameVerifier(hostnameVerifier);
        
        final SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        schemeRegistry.register(new Scheme("https", sf, 443));
		
		final ClientConnectionManager manager = new ThreadSafeClientConnManager(params, schemeRegistry);
		client = new DefaultHttpClient(manager, params);
		Conn_Name = con;
		lastSyncTime = syncTime;
		this.context = context;
		offsetDAO = new TicketTaskOffsetDAO(context);
	}
	
	/**
	 * Posts to URL and saves a 200 body to ROOT plus filename, returning true only in that case.
	 * This version has no _formTemplate case, so every name other than _task and _tickets sends
	 * lastSyncTime as ModifiedOn.
	 */
	public boolean downloadConsume(String URL, final String Headers,
			String filename, final StringEntity stringEntity, long UserId) {
		String filepath = ROOT + filename;
		try {
			//getting offset syncedTime from DB
			taskOffset = offsetDAO.getTaskOffset(UserId);
			ticketOffset = offsetDAO.getTicketOffset(UserId);
			offsetModifiedON = offsetDAO.getOffsetModified(UserId);
			offsetTicketModifiedON = offsetDAO.getTicketOffsetModified(UserId);
			
			System.out.println(" url "+URL);
			postRequest = new HttpPost(URL);
			
	            JSONObject j1 = new JSONObject(Headers);   
				String username = j1.getString("username");
				String password = j1.getString("password");
				postRequest.setHeader("username", username);
				postRequest.setHeader("password", password);
				postRequest.setHeader("Content-Type", "application/json");
				postRequest.setHeader("userid", String.valueOf(UserId));
				if("_task".equals(filename)){
					// Start and end record carry the same stored offset, so a stored ticket offset
					// of 15 sends "15" in both headers.
					postRequest.setHeader("StartRecord", String.valueOf(taskOffset));
					postRequest.setHeader("EndRecord", String.valueOf(taskOffset));
					postRequest.setHeader("ModifiedOn", String.valueOf(offsetModifiedON));
				}else if("_tickets".equals(filename)){
					postRequest.setHeader("StartRecord", String.valueOf(ticketOffset));
					postRequest.setHeader("EndRecord", String.valueOf(ticketOffset));
					postRequest.setHeader("ModifiedOn", String.valueOf(offsetTicketModifiedON));
				}else{
					postRequest.setHeader("ModifiedOn", Long.toString(lastSyncTime));}
				
				// The headers are logged before the body is attached, showing every header set on
				// the request so far.
				Header[] headers = postRequest.getAllHeaders();
				if (headers != null) {
					for(int i=0; i<headers.length; i++){
			            Header h = headers[i];
			            // the password header value is masked
			            Log.d("headers", "login name "+h.getName()+" value "+("password".equals(h.getName()) ? "****" : h.getValue()));
					}
				}
			           
			            if (stringEntity != null) {
			            	postRequest.setEntity(stringEntity);
			            } else {
			            		JSONObject j = new JSONObject();
			            		StringEntity se = new StringEntity(j.toString());
			            		postRequest.setEntity(se);
			            }
			            // A StringEntity is repeatable, so reading it into a string for the log
			            // leaves it intact for sending.
			            String req = EntityUtils.toString(postRequest.getEntity());
			            System.out.println("StringEntity  "+req);
			    
			response = client.execute(postRequest);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				is = response.getEntity().getContent();
				StringBuffer bf = new StringBuffer("Response " + URL);
				fos = new FileOutputStream(filepath, false);
				buffer = new byte[1024];
				byteread = 0;
				// Bytes go to the file unchanged, while the log copy decodes each 1024-byte chunk
				// separately.
				while ((byteread = is.read(buffer)) != -1) {
					fos.write(buffer, 0, byteread);
					bf.append(new String(buffer, 0, byteread));
				}
				Log.e("Result1", "  " + bf.toString());
				fos.flush();
				fos.close();
				// Consuming the entity releases the connection back to the pool before true is
				// returned.
				response.getEntity().consumeContent();
				return true;
			} else {
				if (response.getEntity() != null)
					response.getEntity().consumeContent();
				return false;
			}
		} catch (final Exception ex) {
			// Any failure, such as a missing username or password key, closes the file if one was
			// opened, aborts the request so its connection is freed, and then returns false.
			ex.printStackTrace();
			try {
				if (fos != null)
					fos.close();
			} catch (final Exception e) {
				e.printStackTrace();
			}
			if (postRequest != null)
				postRequest.abort();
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
			// Headers is sent as-is in the Login header, and Conn_Name goes in the ConnectionName
			// header.
			getRequest.setHeader("Login", Headers);
			getRequest.setHeader("Content-Type", "application/json");
			getRequest.setHeader("ConnectionName", Conn_Name);
			response = client.execute(getRequest);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				is = response.getEntity().getContent();
				fos = new FileOutputStream(filename, false);
				buffer = new byte[1024];
				byteread = 0;
				// A read or write failure drops to the catch and returns false, leaving whatever
				// was already written in the file.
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
		}
		return false;
	}
	/**
	   * This Method Closes the Http Connection <code>client.getConnectionManager().shutdown();</code>
	   * 
	   */
	public void closeConnetcion() {
		// Shuts down the pool, after which this instance cannot send any further requests.
		client.getConnectionManager().shutdown();
	}
	
	/**
	 * Posts stringEntity with username and password headers from the Headers JSON and a jmsqueue
	 * header of "FMSReadings". Returns the 200 body with line breaks dropped, or null for other
	 * statuses and exceptions; a null stringEntity sends no body.
	 */
	public String uploadData(final String url, final String Headers,
			final StringEntity stringEntity){
		try{
			postRequest = new HttpPost(url);
            
            JSONObject j1 = new JSONObject(Headers);   
			String username = j1.getString("username");
			String password = j1.getString("password");
			postRequest.setHeader("username", username);
			postRequest.setHeader("password", password);
			postRequest.setHeader("Content-Type", "application/json");
			
		    postRequest.setHeader("jmsqueue","FMSReadings");	
		  
            if (stringEntity != null) {
            	postRequest.setEntity(stringEntity);
            } else {
            	Log.d("YouServer", "string entity null");
            }
			// This local variable shadows the response field, so the field keeps whatever an
			// earlier download stored.
			final HttpResponse response = client.execute(postRequest);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK){
				
	 			BufferedReader buf = new BufferedReader(
	                      new InputStreamReader(response.getEntity().getContent()));
	 			StringBuffer sb=new StringBuffer("");  
	              String s;
	              while(true)
	              {
	                  s=buf.readLine();
	                  if(s==null)
	                      break;
	                  sb.append(s);
	                  
	              }
	              buf.close();
	              
		              System.out.println("sb.toString(): " + sb.toString());
		              return sb.toString();

			} else {
			      BufferedReader buf = new BufferedReader(
	                      new InputStreamReader(response.getEntity().getContent()));
	              StringBuffer sb=new StringBuffer("");  
	              String s;
	              while(true)
	              {
	                  s=buf.readLine();
	                  // The error body is read only up to its first empty line, printed and then
	                  // discarded.
	                  if(s==null || s.length()==0)
	                      break;
	                  sb.append(s);
	                  
	              }
	              buf.close();
	              
	              System.out.println("Hello: " + sb.toString());
				return null;
			}
		}catch (final Exception ex) {
			ex.printStackTrace();
		}
		return null;
	
	}
}
