/*
 * Static helpers for an Android attendance and site-audit app. They derive a PBKDF2 key string
 * from a passphrase, append logs and JSON event records to files under /SiteAudit on external
 * storage, and build a request header JSON from SharedPreferences. They also format and compare
 * epoch-millisecond times, strip escaping from JSON strings, round bitmap corners, clear
 * preferences on logout and store phone events through PhoneEventDAO. Shared state is held in the
 * static calendar lists and in Constants.IMAGE_UPLOAD_DEFAULT_URL, which perparServerLinks
 * rewrites. Every file writer needs the /SiteAudit directory to exist first;
 * createFolder("/SiteAudit") or createSubFolder can create it.
 */
package com.daltario.attendance.util;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Environment;
import android.util.Base64;
import android.webkit.MimeTypeMap;

import com.google.gson.Gson;
import com.daltario.attendance.dao.PhoneEventDAO;
import com.daltario.attendance.dto.HeaderDTO;
import com.daltario.attendance.dto.PhoneEventsDTO;
import com.daltario.attendance.dto.ScanUserInfoDTO;
import com.daltario.attendance.dto.SiteVisitReportDTO;
import com.daltario.attendance.dto.TaskDTO;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.logging.FileHandler;
import java.util.logging.Logger;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is use for store common functions.
 */
public class Util {

    /**
     * Shared results of readCalendarEvent, which clears all four lists on each call but adds
     * entries only to nameOfEvent and startDates.
     */
    public static ArrayList<String> nameOfEvent = new ArrayList<String>();
    public static ArrayList<String> startDates = new ArrayList<String>();
    public static ArrayList<String> endDates = new ArrayList<String>();
    public static ArrayList<String> descriptions = new ArrayList<String>();
    public static long userId;
	public static long currentAuditId;
	public static int batteryLevel = -1;
	
		
	 /**
     * This method return the Password-Based Key Derivation Function
     * implementation.
     */
    public static String getEncodedString(String passphrase, byte[] salt) {
    	// Stays null if key derivation throws, so callers get null rather than an exception.
    	String newPssphrase = null;
        int iterations = 20000;
        // 160 bits gives a 20-byte key, which Base64 turns into 28 characters.
        int derivedKeyLength = 160;
       
        try {
            KeySpec spec = new PBEKeySpec(passphrase.toCharArray(), salt,
                    iterations, derivedKeyLength);
            SecretKeyFactory f = SecretKeyFactory
                    .getInstance("PBKDF2WithHmacSHA1");
            // Base64.DEFAULT appends a line break, which the trim on the next line removes so the
            // result is a single token.
            byte[] derivedKey = Base64.encode(f.generateSecret(spec)
                    .getEncoded(), Base64.DEFAULT);
            newPssphrase = new String(derivedKey).trim();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
		return newPssphrase;
        
    }
	
	 /**
	  * Returns only the minutes within the hour, not total minutes: 3,723,000 ms is 62 whole
	  * minutes, and 62 % 60 gives "2".
	  */
	 public static String getMinutesFromMillis(long milliseconds) {
	        String minutes = ""
	                + (int) ((milliseconds / (1000 * 60)) % 60);

	        return minutes;
	    }
	    
	  
	    public static void ResponseLog(String text) {

	        File logFile = new File(Environment.getExternalStorageDirectory().getPath()
					+ "/SiteAudit" + "/SiteAuditResponseLog.txt"); 
			
	        // Each log file may grow to 10 MiB before FileHandler rotates to the second of its two
	        // generations; with a count above one and no %g in the name, FileHandler adds a
	        // generation number after a dot to the file name.
	        int COUNT = 10 * 1024 * 1024;

	        String fileName = logFile.getAbsolutePath();
	        // All the Logger-based log methods share this one named logger, so the handler must be
	        // detached after each write or later messages would also go to this file.
	        Logger logger = Logger.getLogger(Util.class.getName());
	        FileHandler fileHandler = null;

	        try {
	            fileHandler = new FileHandler(fileName, COUNT,
	                    2, true);

	            logger.addHandler(fileHandler);
	            logger.info(text);
	        } catch (IOException exception) {
	            // This warning goes through the same logger with no file handler attached, so it
	            // reaches only the logger's parent handlers.
	            logger.warning("Failed to initialize logger handler.");
	        } finally {
	            // Removing and closing the handler on every call releases the file lock and
	            // prevents handlers from piling up on the shared logger.
	            if (fileHandler != null) {
	                logger.removeHandler(fileHandler);
	                fileHandler.close();
	            }
	        }
	    }
	    
	    public static void ExceptionLog(String text) {

	        File logFile = new File(Environment.getExternalStorageDirectory().getPath()
					+ "/SiteAudit" + "/SiteAuditExceptionLog.txt"); 
			
	        int COUNT = 10 * 1024 * 1024;

	        String fileName = logFile.getAbsolutePath();
	        Logger logger = Logger.getLogger(Util.class.getName());
	        FileHandler fileHandler = null;

	        try {
	            fileHandler = new FileHandler(fileName, COUNT,
	                    2, true);

	            logger.addHandler(fileHandler);
	            logger.info(text);
	        } catch (IOException exception) {
	            logger.warning("Failed to initialize logger handler.");
	        } finally {
	            if (fileHandler != null) {
	                logger.removeHandler(fileHandler);
	                fileHandler.close();
	            }
	        }
	    }
	    
	    public static void RouteLog(String text) {

	        File logFile = new File(Environment.getExternalStorageDirectory().getPath()
					+ "/SiteAudit" + "/UserRouteLog.txt"); 
			
	        int COUNT = 10 * 1024 * 1024;

	        String fileName = logFile.getAbsolutePath();
	        Logger logger = Logger.getLogger(Util.class.getName());
	        FileHandler fileHandler = null;

	        try {
	            fileHandler = new FileHandler(fileName, COUNT,
	                    2, true);

	            logger.addHandler(fileHandler);
	            logger.info(text);
	        } catch (IOException exception) {
	            logger.warning("Failed to initialize logger handler.");
	        } finally {
	            if (fileHandler != null) {
	                logger.removeHandler(fileHandler);
	                fileHandler.close();
	            }
	        }
	    }
	    
	    
	    
	    /**
	     * Appends one record per call. The header comes from getLogHeader, so no password is
	     * written. Records are wrapped in <phoneEvent> markers with no line break between them.
	     * JSON and IO errors, including a missing /SiteAudit directory, are only printed.
	     */
	    public static void phoneEventLog(PhoneEventsDTO phoneEvent,Context context) {
			try
			{
				Gson gson = new Gson();
				String json = gson.toJson(phoneEvent);
				String json1 = getLogHeader(context);
				
				JSONObject ob = new JSONObject();
				// The Gson output is parsed back into a JSONObject so it nests as an object rather
				// than as an escaped string.
				ob.put("header", new JSONObject(json1));
				ob.put("phoneEvent", new JSONObject(json));
				

				FileWriter writer = new FileWriter(Environment.getExternalStorageDirectory().getPath()
						+ "/SiteAudit" + "/PhoneEventLog.txt", true); 
				try {
					writer.write("<phoneEvent>"+ob.toString()+"</phoneEvent>");
				} finally {
					writer.close();
				}

			} catch (JSONException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	    
	    /**
	     * Same pattern as phoneEventLog: the scan DTO is appended to PunchEventLog.txt between
	     * <scanInfoDTO> markers.
	     */
	    public static void punchEventLog(ScanUserInfoDTO scanInfoDTO,Context context) {
			try
			{
				Gson gson = new Gson();
				String json = gson.toJson(scanInfoDTO);
				String json1 = getLogHeader(context);
				
				JSONObject ob = new JSONObject();
				ob.put("header", new JSONObject(json1));
				ob.put("scanInfoDTO", new JSONObject(json));
				

				FileWriter writer = new FileWriter(Environment.getExternalStorageDirectory().getPath()
						+ "/SiteAudit" + "/PunchEventLog.txt", true); 
				try {
					writer.write("<scanInfoDTO>"+ob.toString()+"</scanInfoDTO>");
				} finally {
					writer.close();
				}

			} catch (JSONException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	    
	    
	  
	    public static void UplodDataLog(String text) {

	        File logFile = new File(Environment.getExternalStorageDirectory().getPath()
					+ "/SiteAudit" + "/SiteAuditDataLog.txt"); 
			
	        int COUNT = 10 * 1024 * 1024;

	        String fileName = logFile.getAbsolutePath();
	        // Prints the resolved path and otherwise follows the same rotating-handler pattern as
	        // ResponseLog.
	        System.out.println("file path   " + fileName);
	        Logger logger = Logger.getLogger(Util.class.getName());
	        FileHandler fileHandler = null;

	        try {
	            fileHandler = new FileHandler(fileName, COUNT,
	                    2, true);

	            logger.addHandler(fileHandler);
	            logger.info(text);
	        } catch (IOException exception) {
	            logger.warning("Failed to initialize logger handler.");
	        } finally {
	            if (fileHandler != null) {
	                logger.removeHandler(fileHandler);
	                fileHandler.close();
	            }
	        }
	    }

	    
    /**
     * Returns a HeaderDTO as JSON. The username is the stored User_Code joined to ClientId with
     * "|", so "u42" and client "7" give "u42|7", and a missing ClientId gives "u42|-1". Missing
     * User_Code or Password become empty strings.
     */
    public static String getHeader(Context context){

    	HeaderDTO dataDto = new HeaderDTO();
    
    	String clientCode;
    	SharedPreferences serverpref = context.getSharedPreferences("authentication", Context.MODE_PRIVATE);
    	String userName = serverpref.getString("User_Code", "");
    	String password = serverpref.getString("Password",
				"");
    	
    	// The variable is reused for a second preferences file; the credentials above come from
    	// "authentication", while the client id comes from "serverpref".
    	serverpref = context.getSharedPreferences("serverpref", Context.MODE_PRIVATE);
    	clientCode = serverpref.getString("ClientId", "-1");
    	
    	userName = userName +"|"+ clientCode;
        dataDto.setUsername(userName);
		dataDto.setPassword(password);
		dataDto.setJmsqueue("FMSReadings2");

		Gson gson = new Gson();
		String data = gson.toJson(dataDto);
		return data;

    }

    /**
     * Copies the header through a JSON round trip and nulls the password. Gson leaves out null
     * fields by default, so the returned JSON has no password key at all.
     */
    private static String getLogHeader(Context context) {
    	Gson gson = new Gson();
    	HeaderDTO headerDTO = gson.fromJson(getHeader(context), HeaderDTO.class);
    	headerDTO.setPassword(null);
    	return gson.toJson(headerDTO);
    }
    
    
    
    /**
     * Same pattern as phoneEventLog, appending to SiteReportDataLog.txt between
     * <siteVisitReportDTO> markers.
     */
    public static void SiteReportLog(SiteVisitReportDTO siteVisitReportDTO,Context context) {
		try
		{
			Gson gson = new Gson();
			String json = gson.toJson(siteVisitReportDTO);
			String json1 = getLogHeader(context);
			
			JSONObject ob = new JSONObject();
			ob.put("header", new JSONObject(json1));
			ob.put("siteVisitReportDTO", new JSONObject(json));
			

			FileWriter writer = new FileWriter(Environment.getExternalStorageDirectory().getPath()
					+ "/SiteAudit" + "/SiteReportDataLog.txt", true); 
			try {
				writer.write("<siteVisitReportDTO>"+ob.toString()+"</siteVisitReportDTO>");
			} finally {
				writer.close();
			}

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	    

  //CREATE FOLDER
  		public static void createFolder(String folderName) 
  		{
  			String extStorageDirectory = Environment.getExternalStorageDirectory()
  			          .toString();
  			
  			 // The name is appended straight to the storage root, so it must start with "/", as in
  			 // "/SiteAudit".
  			 File dir = new File(extStorageDirectory + folderName);
  	        System.out.println("dir.getPath(): " + dir.getPath());
  	      
      	    	try {
      				if (!dir.exists()) {
      					// The boolean result of mkdirs is not checked; a failed creation reports
      					// nothing, and later file writers fail with their own IOException.
      					dir.mkdirs();
      					System.out.println("Directory created");
      				} 
      				else
      				{
      					System.out.println("Directory already exits created");
      				}
      			} catch (Exception e) {
      				e.printStackTrace();
      				Util.ExceptionLog("Create folder exception: " + e.toString() + "\n");
      			}
 }
  		
  	  //CREATE SUB FOLDER UNDER /SiteAudit
  		public static void createSubFolder(String folderName) 
  		{
  			String extStorageDirectory = Environment.getExternalStorageDirectory()
  			          .toString();
  			
  			 // Creates nested parents as needed, so /SiteAudit itself is made if absent.
  			 File dir = new File(extStorageDirectory + "/SiteAudit/"+folderName+"/");
  	        System.out.println("dir.getPath(): " + dir.getPath());
  	      
      	    	try {
      				if (!dir.exists()) {
      					dir.mkdirs();
      					System.out.println("Directory created");
      				} 
      				else
      				{
      					System.out.println("Directory already exits created");
      				}
      			} catch (Exception e) {
      				e.printStackTrace();
      				Util.ExceptionLog("Create folder exception: " + e.toString() + "\n");
      			}
 }
  		
  		
  		
  		 public static boolean checkFileExists(String fileName){
  		        boolean status;
  				File file=new File(fileName);
  		        if(file.exists()){
  		        		System.out.println("File Found" + fileName);
  		            status= true;
  		        }
  	        else{
  	        	System.out.println("File Not Found" + fileName);
  	            status= false;
  	          }
  	        return status;
  	    }
  		 
  		 /**
  		  * The extension is taken from the URL text; an unknown or missing extension makes the
  		  * result null.
  		  */
  		 public static String getMimeType(String fileUrl) {
		        String extension = MimeTypeMap.getFileExtensionFromUrl(fileUrl);
		        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
		    }


  		/**
  		 * Same rotating-handler pattern as ResponseLog, writing to SiteAuditLocationLogSheet.txt.
  		 */
  		public static void UploadLocationLog(String text) 
		{

	        File logFile = new File(Environment.getExternalStorageDirectory().getPath()
					+ "/SiteAudit" + "/SiteAuditLocationLogSheet.txt"); 
			
	        int COUNT = 10 * 1024 * 1024;

	        String fileName = logFile.getAbsolutePath();
	        System.out.println("file path   " + fileName);
	        Logger logger = Logger.getLogger(Util.class.getName());
	        FileHandler fileHandler = null;

	        try {
	            fileHandler = new FileHandler(fileName, COUNT,
	                    2, true);

	            logger.addHandler(fileHandler);
	            logger.info(text);
	        } catch (IOException exception) {
	            logger.warning("Failed to initialize logger handler.");
	        } finally {
	            if (fileHandler != null) {
	                logger.removeHandler(fileHandler);
	                fileHandler.close();
	            }
	        }
	    }
  	  /**
  	   * Same rotating-handler pattern as ResponseLog, writing to SiteGEOFENCELogSheet.txt.
  	   */
  	  public static void GEOFENCELog(String text) 
	    {

	        File logFile = new File(Environment.getExternalStorageDirectory().getPath()
					+ "/SiteAudit" + "/SiteGEOFENCELogSheet.txt"); 
			
	        int COUNT = 10 * 1024 * 1024;

	        String fileName = logFile.getAbsolutePath();
	        System.out.println("file path   " + fileName);
	        Logger logger = Logger.getLogger(Util.class.getName());
	        FileHandler fileHandler = null;

	        try {
	            fileHandler = new FileHandler(fileName, COUNT,
	                    2, true);

	            logger.addHandler(fileHandler);
	            logger.info(text);
	        } catch (IOException exception) {
	            logger.warning("Failed to initialize logger handler.");
	        } finally {
	            if (fileHandler != null) {
	                logger.removeHandler(fileHandler);
	                fileHandler.close();
	            }
	        }
	    }
	    
  	 /**
  	  * Expects epoch milliseconds as decimal text; non-numeric text throws NumberFormatException
  	  * to the caller. A time on the current local calendar day gives "Today, 14:05"; any other day
  	  * uses the dd-MMM-yyyy, HH:mm pattern.
  	  */
  	 public static String getFormatedDate(String date){
     	 long d = Long.parseLong(date);
      SimpleDateFormat format;
      Date dd = new Date(d);
      String dueDate = "";
      Date currDate = Calendar.getInstance().getTime();
   	   if(dd.getDate()==currDate.getDate() && dd.getMonth()==currDate.getMonth()
   			   && dd.getYear()==currDate.getYear()){
   		   format = new SimpleDateFormat("HH:mm");
   		   dueDate = "Today, "+format.format(dd);
   	   }
   	   else{
   		format = new SimpleDateFormat("dd-MMM-yyyy, HH:mm");
   		dueDate = format.format(dd);
   	   }
          return dueDate;
        }
  	 
  	 
  		public static Calendar getParseDate(String date) {
  			// Unlike getFormatedDate, this trims surrounding whitespace before parsing.
  			long d = Long.parseLong(date.trim());
  			Date dd = new Date(d);
  			Calendar c = Calendar.getInstance();
  			c.setTime(dd);
  			return c;
  		}
  		
  		/**
  		 * Flattens JSON that carries nested JSON as escaped strings. Backslashes are removed
  		 * before the quote-and-bracket replacements, so "data":"{\"a\":1}" becomes
  		 * "data":"{"a":1}" and then "data":{"a":1}. The first replace removes the literal
  		 * four-character text backslash-r-backslash-n, not real line breaks.
  		 */
  		public static String replaceChar(String raw) {
  			System.out.println("raw data: "+raw);
  			 return raw.replace("\\r\\n", "").replace("\\\\\\", "").replace(
					 "\\", "").replace("\"{", "{").replace("}\"", "}")
					 .replace("\"[", "[").replace("]\"", "]");
  		}

  		public static String replaceNullChar(String raw) {
  			String temp = "{\"@nil\":\"true\"}";
  			String tempName = "\" \"";
  			return raw.replace(temp, tempName);
  		}
  		
  		public static String replaceSplChar(String raw) {
  			// Three consecutive double quotes become quote, space, quote.
  			String temp = "\"\"\"";
  			String tempName = "\" \"";
  			return raw.replace(temp, tempName);
  		}
  		
  		/**
  		 * Reads a whole file from the app's private data directory. The buffer is sized from
  		 * File.length, and the bytes are decoded with the platform default charset. A missing file
  		 * or any other exception returns null.
  		 */
  		public static String readFile(String fileName) {
  	        String data = null;
  	        BufferedInputStream bis = null;
  	        byte[] buffer;
  	        String filePath = "/data/data/com.daltario.attendance.ui/" + fileName;
  	        
  	        try {   

  	            File file = new File(filePath);
  	            buffer = new byte[(int) file.length()];
  	            
  	            bis = new BufferedInputStream(new FileInputStream(filePath));
  	            
  	            bis.read(buffer);
  	            
  	            data = new String(buffer);
  	        } catch (Exception ex) {
  	            return null;
  	        } finally {
  	            if(bis != null) {
  	                try {
  	                    bis.close();
  	                } catch (IOException e) {
  	                    e.printStackTrace();
  	                }
  	            }
  	        }
  	        return data;
  	    }
  		
  		/**
  		 * setLogout runs first so audit and sync state are reset before the login flags change.
  		 * commit writes synchronously, so the flags are on disk before this returns.
  		 */
  		public static void setLogOff(Context context){
			
			setLogout(context);

			SharedPreferences pref = context.getSharedPreferences(
					"loginpref", Context.MODE_PRIVATE);
			SharedPreferences.Editor pedit = pref.edit();
			// clear plus the puts are applied in one commit, leaving loginpref with only these two
			// keys.
			pedit.clear();
			pedit.putBoolean("logink", false);
			pedit.putBoolean("sync", false);
			pedit.commit();
			
		}
  		
  		private static void setLogout(Context context) {
			
			SharedPreferences auditpref;

			auditpref = context.getSharedPreferences("auditpref",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor siteeditor = auditpref.edit();
			siteeditor.clear();
			siteeditor.commit();
			
			// The two sync timestamps are reset to 0 with two separate commits rather than
			// cleared, so the keys remain present.
			auditpref = context.getSharedPreferences("syncpref",
					Context.MODE_PRIVATE);
			auditpref.edit().putLong("sync_time", 0).commit();
			auditpref.edit().putLong("last_sync_time", 0).commit();
		}

		 /**
		  * Same output as the String overload, but takes the millisecond value directly.
		  */
		 public static String getFormatedDate(long date) {
		        SimpleDateFormat format;
		        Date dd = new Date(date);
		        String dueDate = "";
		        Date currDate = Calendar.getInstance().getTime();
		        if (dd.getDate() == currDate.getDate() && dd.getMonth() == currDate.getMonth()
		                && dd.getYear() == currDate.getYear()) {
		            format = new SimpleDateFormat("HH:mm");
		            dueDate = "Today, " + format.format(dd);
		        } else {
		            format = new SimpleDateFormat("dd-MMM-yyyy, HH:mm");
		            dueDate = format.format(dd);
		        }
		        return dueDate;
		    }
		 
		 /**
		  * Always uses the full dd-MMM-yyyy, HH:mm pattern, with no "Today" shortcut.
		  */
		 public static String getFormatedDateForLoc(long date) {
		        SimpleDateFormat format;
		        Date dd = new Date(date);
		        String dueDate = "";
		        Date currDate = Calendar.getInstance().getTime();
		            format = new SimpleDateFormat("dd-MMM-yyyy, HH:mm");
		            dueDate = format.format(dd);
		        return dueDate;
		    }
		 
		 /**
		  * Draws a filled rounded rectangle with a 20-pixel corner radius onto a transparent
		  * canvas the size of the input. It then draws the bitmap in SRC_IN mode, which keeps
		  * source pixels only where the rectangle was drawn, so the corners stay transparent.
		  */
		 public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
		        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap
		                .getHeight(), Bitmap.Config.ARGB_8888);
		        Canvas canvas = new Canvas(output);

		        final int color = 0xff424242;
		        final Paint paint = new Paint();
		        System.out.println("Bitmap height: "+bitmap.getHeight());
		        System.out.println("Bitmap Width: "+bitmap.getWidth());
		        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		        final RectF rectF = new RectF(rect);
		        final float roundPx = 20;

		        paint.setAntiAlias(true);
		        // Clears the new bitmap to fully transparent so SRC_IN masks against nothing
		        // outside the rounded shape.
		        canvas.drawARGB(0, 0, 0, 0);
		        paint.setColor(color);
		        System.out.println("roundPx: "+roundPx);
		        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

		        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		        canvas.drawBitmap(bitmap, rect, rect, paint);

		        return output;
		    }

		/**
		 * Derives the image-upload base URL from server_url and stores it in the static Constants
		 * field that other code reads. The URL must contain a colon, or serverURL[1] throws.
		 */
		public static void perparServerLinks(Context context) {
			SharedPreferences serverpref = context.getSharedPreferences(
					"serverpref", Context.MODE_PRIVATE);			
			String url = serverpref.getString("server_url",
					"http://");
			
			String serverURL[] = url.split(":");
			System.out.println("server name: "+serverURL[1]);
			if (serverURL[1].contains("examplevendor")) 
			{
				// Matching hosts get https with the stored port and path dropped; all other hosts
				// keep the original scheme and get port 9766 with the FmsSmart path.
				Constants.IMAGE_UPLOAD_DEFAULT_URL = "https:" + serverURL[1]+ "/";
			}
			else
			{
				Constants.IMAGE_UPLOAD_DEFAULT_URL = serverURL[0] + ":" + serverURL[1] + ":9766/FmsSmart/";
			}
			System.out.println("Image server name: "+Constants.IMAGE_UPLOAD_DEFAULT_URL);
		}
		
		/**
		 * Appends plain text plus a line break. The file is created if missing, but the /SiteAudit
		 * directory must already exist.
		 */
		public static void UploadMisMatchedLocationLog(String text) 
		{

	        File logFile = new File(Environment.getExternalStorageDirectory().getPath()
					+ "/SiteAudit" + "/SALocationCriteriaNotMatched.txt"); 
			
	        if(!logFile.exists()){
	        	try {
					logFile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
	        }
	        try
	        {
	            //BufferedWriter for performance, true to set append to file flag
	            BufferedWriter buf = new BufferedWriter(new FileWriter(logFile, true)); 
	            buf.append(text);
	            buf.newLine();
	            buf.close();
	        }
	        catch (IOException e)
	        {
	            e.printStackTrace();
	        }
	    }
		
		/**
		 * Returns true only when expiry time is positive and now is past plan date plus plan
		 * duration, expiry and grace, all in minutes. With 30, 60 and 15, the limit is 105 minutes
		 * (6,300,000 ms) after the plan date. Each minute count times 60,000 is computed as int,
		 * so each must stay below 35,791 minutes.
		 */
		public static boolean isTaskExpired(TaskDTO task){
    		boolean flag = false;
    		System.out.println("task.getPlanDate(): "+task.getTaskPlanDate());
    		int expTime = task.getExpiryTime();
    		int planDur = task.getTaskPlanDuration();
    		int graceTime = task.getGraceTime();
    		Date dt = new Date();
    		if((expTime>0) && (Long.parseLong(task.getTaskPlanDate())+(planDur*60*1000)+(expTime*60*1000)+(graceTime*60*1000))<dt.getTime()){
    			flag = true;
    		}
    		return flag;
    	}
		
		/**
		 * Queries the system calendar provider, which needs calendar read permission. It returns
		 * the shared static nameOfEvent list itself, so a later call clears what earlier callers
		 * hold. A null dtstart makes Long.parseLong throw.
		 */
		public static ArrayList<String> readCalendarEvent(Context context) {
            Cursor cursor = context.getContentResolver()
                .query(
                    Uri.parse("content://com.android.calendar/events"),
                    new String[] { "calendar_id", "title",
                            "description", "dtstart", "dtend",
                            "eventLocation" }, null, null, null);
            // The loop moves the cursor exactly getCount times from the first row, so every event
            // is read once.
            cursor.moveToFirst();
            String CNames[] = new String[cursor.getCount()];
            
            nameOfEvent.clear();
            startDates.clear();
            endDates.clear();
            descriptions.clear();

            // fetching event titles and start dates
            for (int i = 0; i < CNames.length; i++) {

                nameOfEvent.add(cursor.getString(1));
                startDates.add(getDate(Long.parseLong(cursor.getString(3))));
                CNames[i] = cursor.getString(1);
                cursor.moveToNext();

            }
            cursor.close();
            return nameOfEvent;
        }
		
		
		 /**
		  * Formats in the default locale and time zone with the same pattern as formattedDate.
		  */
		 public static String getDate(long milliSeconds) {
	            SimpleDateFormat formatter = new SimpleDateFormat(
	                    "dd-MMM-yyyy, HH:mm");

	            Calendar calendar = Calendar.getInstance();
	            calendar.setTimeInMillis(milliSeconds);
	            return formatter.format(calendar.getTime());
	        }
		 
		 
		  public static String formattedDate(Date date){
			  SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy, HH:mm");
			  return dateFormat.format(date);
		  }
		  
		  /**
		   * Compares the plan start and end against now shifted forward by the grace minutes. It
		   * returns 0 when start is before that moment and end is after it, and -1 when both have
		   * passed. It returns 1 when the start is still ahead, and -2 only when the start equals
		   * that moment exactly. With a grace of 10, a task starting 5 minutes from now already
		   * counts as active.
		   */
		  public static int checkExpiry(long endTimeStamp, long startTimeStamp, int graceTime){
			  int flag = -2;
			  Date expDate = new Date(endTimeStamp);
			  Calendar cal = Calendar.getInstance();
			  cal.add(Calendar.MINUTE, graceTime);
			  Date curDate = new Date(cal.getTimeInMillis());
			  Date planDate = new Date(startTimeStamp);
			  if( (expDate.compareTo(curDate)>0) && (planDate.compareTo(curDate)<0) ){
				  flag=0;
			    }
			   else if(planDate.compareTo(curDate)== -1){
				   flag=-1;
			    }
			    else if(planDate.compareTo(curDate)== 1){
			    	flag=1;

			    }
			  return flag;
		  }
		  
		  /**
		   * Returns -1 when start precedes end, 1 when it follows, and -2 when the two are equal.
		   */
		  public static int checkExpiryForLeave(long endTimeStamp, long startTimeStamp){
			  int flag = -2;
			  Date expDate = new Date(endTimeStamp);
			  Date planDate = new Date(startTimeStamp);
			  if(planDate.compareTo(expDate)== -1){
				   flag=-1;
			    }
			    else if(planDate.compareTo(expDate)== 1){
			    	flag=1;

			    }
			  return flag;
		  }
		  
		  
		  /**
		   * Both bounds are exclusive and run from 00:01 to 23:59 local time, so a time in the
		   * first or last minute of the day counts as outside.
		   */
		  public static boolean isInTodaysDateRange(long updatedDate){
		    	boolean flag = false;
		    	long startDay, endDay;
		    	startDay = date(0,1);
		    	endDay = date(23,59);
		    	System.out.println("StartDate: "+getFormatedDate(startDay));
		    	System.out.println("EndDate: "+getFormatedDate(endDay));
		    	System.out.println("CurrentDate: "+getFormatedDate(updatedDate));
		    	if(updatedDate>startDay && updatedDate<endDay){
		    		flag = true;
		    	}
		    	return flag;	
		 }
		 
		 /**
		  * Builds today's date with US month names plus "h:m" without zero padding, such as ",
		  * 0:1", and parses it with the legacy Date(String) constructor in local time. Seconds are
		  * zero.
		  */
		 public static long date(int hh, int min){
		    	SimpleDateFormat format = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
		    	System.out.println("date: "+format.format(new Date()));
		    	String ddd = format.format(new Date())+", "+hh+":"+min;
		    	Date dt = new Date(ddd);
		    	Calendar cal = Calendar.getInstance(); 
		    	cal.setTime(dt);
		    	System.out.println("Date timestamp: "+cal.getTimeInMillis());
		    	return cal.getTimeInMillis();
		    }
		 
		  
		  public static void userEventCapture(String userEvent,Context context){
				
				PhoneEventDAO phoneEventDAO = new PhoneEventDAO(context);
				int bLeval = -1;
				// Registering a null receiver returns the last sticky battery broadcast without
				// subscribing. The raw EXTRA_LEVEL is stored as is, without dividing by the scale.
				Intent batteryIntent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
			    int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
			    bLeval = level;
			    int signalStr = context.getSharedPreferences("signalInfoPref", Context.MODE_PRIVATE).getInt("signalStrength", -1);
				
				PhoneEventsDTO phEventDTO = new PhoneEventsDTO();
				phEventDTO.setBatterylevel(bLeval);
				phEventDTO.setDeviceid(context.getSharedPreferences("telephoneInfoPref", Context.MODE_PRIVATE).getLong("deviceIEMI", -1));
				phEventDTO.setEventType("");
				
				SharedPreferences geoPref = context.getSharedPreferences(Constants.GEOLOCATION_PREF,
						Context.MODE_PRIVATE);
				
				// Stored coordinates are strings; a missing value becomes 0.0, while non-numeric
				// text throws NumberFormatException.
				phEventDTO.setLat(Double.valueOf(geoPref.getString(Constants.GEO_LAT, "0.0")));
				phEventDTO.setLon(Double.valueOf(geoPref.getString(Constants.GEO_LON, "0.0")));
				phEventDTO.setRemark(userEvent);
				phEventDTO.setSignalstrength(signalStr);
				phEventDTO.setTimestamp(System.currentTimeMillis());
				phEventDTO.setUserid(context.getSharedPreferences("authentication", Context.MODE_PRIVATE).getLong("user_id", -1));
				// Stores the event in the local database through the DAO rather than writing it to
				// a log file.
				phoneEventDAO.insetValues(phEventDTO);
			}

}
