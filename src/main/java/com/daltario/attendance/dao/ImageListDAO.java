/*
 * Stores image attachment records in AttachmentsTable and reads them back for upload. insetValues
 * writes one row from an ImageListDTO, and getUnsyncImageData collects the rows whose syncFlag is
 * 0 into AVPTUploadDTOs. updateImageSyncType then sets syncFlag to 1 for one uuid, so that row
 * drops out of the next unsynced query. getImage and getfile_Name both return the imageLinkURL
 * column: the first matches on objectid, the second on uuid. All methods use the database handle
 * taken in the constructor and none of them closes it.
 */
package com.daltario.attendance.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.daltario.DatabaseHelper.SQLOpenHelper;
import com.daltario.attendance.dto.AVPTUploadDTO;
import com.daltario.attendance.dto.ImageListDTO;

import java.util.ArrayList;

public class ImageListDAO {
	

	private SQLiteDatabase db;
	/**
	 * Replaced by a new list on each getUnsyncImageData call, so a list returned earlier is not
	 * changed by a later call.
	 */
	private ArrayList<AVPTUploadDTO> imgList=null;
	private SQLOpenHelper surveySqlHelper;
	/**
	 * Shared by getUnsyncImageData and getImage, which each assign and close it within one call;
	 * getfile_Name uses its own local cursor and only resets this field.
	 */
	private Cursor cursor=null;
	
	public ImageListDAO(Context context) {
		
		surveySqlHelper=SQLOpenHelper.getInstance(context);
		db=surveySqlHelper.getDatabase();
	}
	
	

	/**
	 * The syncFlag value comes from the DTO, and a 0 there makes the row show up in
	 * getUnsyncImageData. The byte count stored as totalfilesize is what that method later reads
	 * back as the upload's total size.
	 */
	public void insetValues(ImageListDTO imagList)
	{
		ContentValues cv=new ContentValues();
		cv.put("filename",imagList.getFilename());
		cv.put("syncFlag",imagList.getSync_flag());
		cv.put("createdbyid",imagList.getCreatedbyid());
		cv.put("imageLinkURL",imagList.getImagelinkurl());
		cv.put("modifiedbyid",imagList.getModifiedbyid());
		// The object type id is stored under the objectid column, which is the column getImage
		// searches by.
		cv.put("objectid",imagList.getObjecttypeid());
		cv.put("totalfilesize",imagList.getByteCount());
		cv.put("uuid",imagList.getUuid());
		cv.put("timestamp", imagList.getTimestamp());
		cv.put("filemimetype",imagList.getFileMIMEtype());
		cv.put("objecttype",imagList.getObjtype());
		cv.put("deviceId", imagList.getDeviceId());
		cv.put("sitepartybranchId", imagList.getSitepartybranchId());
		System.out.println("ImageValues inserted bytecount " +imagList.getByteCount());
		db.insert("AttachmentsTable",null, cv);
		
	}
	
	public ArrayList<AVPTUploadDTO> getUnsyncImageData()
	{
		imgList=new ArrayList<AVPTUploadDTO>();
		String sql="select * from AttachmentsTable where syncFlag =0";
		cursor=db.rawQuery(sql,null);
		// On an empty result moveToFirst is false, so the method returns an empty list rather than
		// null.
		if(cursor!=null && cursor.moveToFirst())
		{
			do
			{
				AVPTUploadDTO imgUplodDTO=new AVPTUploadDTO();
				imgUplodDTO.setFilename(cursor.getString(cursor.getColumnIndex("filename")));
				imgUplodDTO.setFilemimetype(cursor.getString(cursor.getColumnIndex("filemimetype")));
				imgUplodDTO.setObjectid(cursor.getString(cursor.getColumnIndex("objectid")));
				imgUplodDTO.setObjecttype(cursor.getString(cursor.getColumnIndex("objecttype")));
				imgUplodDTO.setTimestamp(cursor.getLong(cursor.getColumnIndex("timestamp")));
				imgUplodDTO.setTotalfilesize(cursor.getLong(cursor.getColumnIndex("totalfilesize")));
				imgUplodDTO.setUuid(cursor.getString(cursor.getColumnIndex("uuid")));
				// The stored imageLinkURL becomes the upload's file path.
				imgUplodDTO.setFilePath(cursor.getString(cursor.getColumnIndex("imageLinkURL")));
				imgUplodDTO.setDeviceId(cursor.getLong(cursor.getColumnIndex("deviceId")));
				imgUplodDTO.setSitepartybranchid(cursor.getLong(cursor.getColumnIndex("sitepartybranchId")));
				System.out.println("sitepartybranch id of image "+cursor.getLong(cursor.getColumnIndex("sitepartybranchId")));
				System.out.println(" byte count +" +cursor.getLong(cursor.getColumnIndex("totalfilesize")));
				imgList.add(imgUplodDTO);
				
			}while(cursor.moveToNext());
		}
		
		if(cursor!=null)
			cursor.close();
		return imgList;
		
	}
	
	
	/**
	 * Sets syncFlag to 1 on every row with this uuid. update returns how many rows changed, 0 when
	 * the uuid is unknown, so the printed value is a count, not a row id.
	 */
	public void updateImageSyncType(String uuid)
	{
		ContentValues values = new ContentValues();
		values.put("syncFlag", 1);
		String where="uuid=?";
		String[] whereArgs = {String.valueOf(uuid)};
		long RowID = db.update("AttachmentsTable", values, where, whereArgs);
		System.out.println("RowID: "+RowID);
	}
	
	/**
	 * The argument is compared with objectid, not uuid. Only the first matching row's imageLinkURL
	 * is returned, or null when nothing matches.
	 */
	public String getImage(String uuid)
	{
		String imageLink = null;
		String sql="select * from AttachmentsTable where objectid =?";
		System.out.println("Sql for Image data: "+sql);
		cursor = null;
		cursor = db.rawQuery(sql,new String[]{String.valueOf(uuid)}); 
		if (cursor != null && cursor.moveToFirst()) 
		{ 
			imageLink = cursor.getString(cursor.getColumnIndex("imageLinkURL")); 
		}

		if(cursor!=null)
			cursor.close();
		return imageLink;
	}
	
	/**
	 * Looks up imageLinkURL by uuid. Any exception is printed and the method returns null.
	 */
	public String getfile_Name(String uuid)
	{
		String filename=null;
		Cursor c=null;
		
		try
		{
			String query="Select imageLinkURL from AttachmentsTable where uuid=?";
			System.out.println("query "+query);
			c=db.rawQuery(query, new String[]{String.valueOf(uuid)});
		
			if(c.moveToFirst())
			{
				filename=c.getString(c.getColumnIndex("imageLinkURL"));
			}
			System.out.println("filename: "+filename);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if(c!=null)
				c.close();
			// The local cursor is already closed at this point; this only resets the shared field.
			cursor=null;
		}
		return filename;
	}

}
