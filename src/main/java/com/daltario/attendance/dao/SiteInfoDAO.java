package com.daltario.attendance.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.daltario.DatabaseHelper.SQLOpenHelper;
import com.daltario.attendance.dto.SiteInfoDTO;

import java.util.ArrayList;

/**
 * Read-only access to SiteInfoTable (the sites of GetUserPartybranchlist3.0), with the site
 * in-charge's name taken from Users. Site names are matched without regard to case, because
 * callers ask for both "Other Locations" and "other locations".
 */
public class SiteInfoDAO {

	private SQLOpenHelper surveySqlHelper;
	private SQLiteDatabase db;

	public SiteInfoDAO(Context context) {
		surveySqlHelper = SQLOpenHelper.getInstance(context);
		db = surveySqlHelper.getDatabase();
	}

	/**
	 * The usercriteriaconfigid of a user (Users._id), or -1 when the user is not stored.
	 */
	public long getUserCriteriaConfigID(long userId) {
		return getLong("select usercriteriaconfigid from Users where _id = ?",
				String.valueOf(userId));
	}

	/**
	 * The sites of one user criteria, each as "name\nIncharge: in-charge name", ordered by name.
	 * The in-charge name is empty when the in-charge is not in Users.
	 */
	public ArrayList<String> getSiteNamesucriteriaID(long ucriteriaID) {
		ArrayList<String> sites = new ArrayList<String>();
		Cursor c = db.rawQuery("select s.partybranchname, u.UserName from SiteInfoTable s"
				+ " left join Users u on u._id = s.inchargeid"
				+ " where s.usercriteriaconfigid = ? order by s.partybranchname",
				new String[] { String.valueOf(ucriteriaID) });
		if (c.moveToFirst()) {
			do {
				String incharge = c.isNull(1) ? "" : c.getString(1);
				sites.add(c.getString(0) + "\nIncharge: " + incharge);
			} while (c.moveToNext());
		}
		c.close();
		return sites;
	}

	/**
	 * The names of the sites of one user criteria, ordered by name.
	 */
	public ArrayList<String> getSiteNameFOR_VIS_NOT_VIS(long ucriteriaID) {
		ArrayList<String> sites = new ArrayList<String>();
		Cursor c = db.rawQuery("select partybranchname from SiteInfoTable"
				+ " where usercriteriaconfigid = ? order by partybranchname",
				new String[] { String.valueOf(ucriteriaID) });
		if (c.moveToFirst()) {
			do {
				sites.add(c.getString(0));
			} while (c.moveToNext());
		}
		c.close();
		return sites;
	}

	/**
	 * The user name of the in-charge of the named site, or "" when the site or the user is not
	 * stored.
	 */
	public String getInchargName(String siteName) {
		String name = "";
		Cursor c = db.rawQuery("select u.UserName from SiteInfoTable s"
				+ " join Users u on u._id = s.inchargeid"
				+ " where s.partybranchname = ? collate nocase",
				new String[] { siteName });
		if (c.moveToFirst()) {
			name = c.getString(0);
		}
		c.close();
		return name;
	}

	/**
	 * The partybranchid of the named site, or -1 when no site has that name.
	 */
	public long getPartyBranchId(String siteName) {
		return getLong("select partybranchid from SiteInfoTable where partybranchname = ? collate nocase",
				siteName);
	}

	/**
	 * The ouid of the named site, or -1 when no site has that name.
	 */
	public long getOUId(String siteName) {
		return getLong("select ouid from SiteInfoTable where partybranchname = ? collate nocase",
				siteName);
	}

	/**
	 * The PartyBranchType of a site, or -1 when the site is not stored.
	 */
	public long getPartyBranchTYPEId(long partyBranchId) {
		return getLong("select PartyBranchType from SiteInfoTable where partybranchid = ?",
				String.valueOf(partyBranchId));
	}

	/**
	 * The name of a site, or "" when the site is not stored.
	 */
	public String getsiteName(long partyBranchId) {
		String name = "";
		Cursor c = db.rawQuery("select partybranchname from SiteInfoTable where partybranchid = ?",
				new String[] { String.valueOf(partyBranchId) });
		if (c.moveToFirst()) {
			name = c.getString(0);
		}
		c.close();
		return name;
	}

	/**
	 * Every stored site.
	 */
	public ArrayList<SiteInfoDTO> getSiteData() {
		ArrayList<SiteInfoDTO> sites = new ArrayList<SiteInfoDTO>();
		Cursor c = db.rawQuery("select * from SiteInfoTable", null);
		if (c.moveToFirst()) {
			do {
				SiteInfoDTO site = new SiteInfoDTO();
				site.set_id(c.getLong(c.getColumnIndex("_id")));
				site.setPartybranchname(c.getString(c.getColumnIndex("partybranchname")));
				site.setPartybranchid(c.getLong(c.getColumnIndex("partybranchid")));
				site.setPartyid(c.getLong(c.getColumnIndex("partyid")));
				site.setOuid(c.getLong(c.getColumnIndex("ouid")));
				site.setOrganizationunitname(c.getString(c.getColumnIndex("organizationunitname")));
				site.setInchargeid(c.getLong(c.getColumnIndex("inchargeid")));
				site.setSbuheadid(c.getLong(c.getColumnIndex("sbuheadid")));
				site.setUsercriteriaconfigid(c.getLong(c.getColumnIndex("usercriteriaconfigid")));
				site.setPartybranchtype(c.getLong(c.getColumnIndex("PartyBranchType")));
				site.setStatus(c.getInt(c.getColumnIndex("status")));
				site.setPrimarymail(c.getString(c.getColumnIndex("primarymail")));
				sites.add(site);
			} while (c.moveToNext());
		}
		c.close();
		return sites;
	}

	private long getLong(String sql, String arg) {
		long value = -1;
		Cursor c = db.rawQuery(sql, new String[] { arg });
		if (c.moveToFirst()) {
			value = c.getLong(0);
		}
		c.close();
		return value;
	}
}
