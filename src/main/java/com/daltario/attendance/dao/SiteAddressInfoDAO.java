/*
 * Loads site address records from SiteAddressTable, using the shared database handle from
 * SQLOpenHelper.getInstance, and copies the objectId, the five address lines, email, fax and
 * geocode of each row into a SiteAddressInfo. getAllSiteData filters on the geocode column and
 * returns a list, while getSiteData looks up a single row by objectId.
 */
package com.daltario.attendance.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.daltario.DatabaseHelper.SQLOpenHelper;
import com.daltario.attendance.dto.SiteAddressInfo;

import java.util.ArrayList;

public class SiteAddressInfoDAO 
{
	private SQLOpenHelper surveySqlHelper;
	private SQLiteDatabase db;
	
	public SiteAddressInfoDAO(Context context)
	{
		surveySqlHelper = SQLOpenHelper.getInstance(context);
		db = surveySqlHelper.getDatabase();
	}
	
	public ArrayList<SiteAddressInfo> getAllSiteData() 
	{
		ArrayList<SiteAddressInfo> sites = new ArrayList<SiteAddressInfo>();
		
		String select = "select * from SiteAddressTable where geocode !='' OR geocode !=null";
		System.out.println("select " + select);
		
		// An empty list is returned when no row matches.
		Cursor c = db.rawQuery(select, null);
		if (c != null)
		{
			if (c.moveToFirst())
			{
				do
				{
					SiteAddressInfo info = new SiteAddressInfo();
					
					// Column indexes are resolved again for every row, and objectId is stored as
					// the address id.
					info.setAddressid(c.getLong(c.getColumnIndex("objectId")));
					info.setAddressline1(c.getString(c.getColumnIndex("addressline1")));
					info.setAddressline2(c.getString(c.getColumnIndex("addressline2")));
					info.setAddressline3(c.getString(c.getColumnIndex("addressline3")));
					info.setAddressline4(c.getString(c.getColumnIndex("addressline4")));
					info.setAddressline5(c.getString(c.getColumnIndex("addressline5")));
					info.setEmailid(c.getString(c.getColumnIndex("emailid")));
					info.setFax(c.getString(c.getColumnIndex("fax")));
					info.setGeocode(c.getString(c.getColumnIndex("geocode")));
					
					sites.add(info);
				} while(c.moveToNext());
			}
			c.close();
		}
		System.out.println("sysout sites.size &&&&&&&&& "+sites.size());
		return sites;
	}
	
	/**
	 * Returns null when no row has this objectId. If several rows match, only the first is copied.
	 */
	public SiteAddressInfo getSiteData(long partyBranchId) {
		SiteAddressInfo info = null;
		
		String select = "select * from SiteAddressTable where objectId = " + partyBranchId;
		System.out.println("select getSiteData: " + select);
		
		Cursor c = db.rawQuery(select, null);
		if (c != null)
		{
			if (c.moveToFirst())
			{
				info = new SiteAddressInfo();
				
				info.setAddressid(c.getLong(c.getColumnIndex("objectId")));
				info.setAddressline1(c.getString(c.getColumnIndex("addressline1")));
				info.setAddressline2(c.getString(c.getColumnIndex("addressline2")));
				info.setAddressline3(c.getString(c.getColumnIndex("addressline3")));
				info.setAddressline4(c.getString(c.getColumnIndex("addressline4")));
				info.setAddressline5(c.getString(c.getColumnIndex("addressline5")));
				info.setEmailid(c.getString(c.getColumnIndex("emailid")));
				info.setFax(c.getString(c.getColumnIndex("fax")));
				info.setGeocode(c.getString(c.getColumnIndex("geocode")));
				// Logs the geocode of the row that was found to stdout.
				System.out.println("geoCode: " + c.getString(c.getColumnIndex("geocode")));
			}
			c.close();
		}
		
		return info;
	}

}
