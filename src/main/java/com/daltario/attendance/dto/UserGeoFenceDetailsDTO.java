/*
 * Carries two groups of geofence data in one flat bean: the unprefixed fields describe a user's
 * geofence entry, and the master-prefixed fields hold a second set of geofence details with their
 * own audit and active values. Every accessor stores or returns its field as is. Any consistency
 * between the groups, such as geofenceid matching mastergeofenceid, therefore depends entirely on
 * whoever fills the object.
 */
package com.daltario.attendance.dto;

public class UserGeoFenceDetailsDTO {
	
	private long uservsgeofenceid;
	private long geofenceid;
	private long userid;
	/**
	 * starttime and endtime are ints with no unit fixed here, and nothing checks that starttime is
	 * at most endtime.
	 */
	private int starttime;
	private int endtime;
	private long createdon;
	private long createdbyid;
	private long modifiedon;
	private long modifiedbyid;
	private long clientid;
	/**
	 * Stored as an int rather than a boolean, so the class accepts any int and interprets none of
	 * them; masterisactive below works the same way and is set separately.
	 */
	private int isactive;
	
	private long mastergeofenceid;
	private String mastergeofencecode;
	private String mastergeofencename;
	/**
	 * The geofence itself is kept as one unparsed String, and its format is decided by the code
	 * that sets it.
	 */
	private String mastergeofence;
	/**
	 * The three alert targets are independent longs that are 0 until set, and the class lets any
	 * combination of them be nonzero.
	 */
	private long masteralerttouserid;
	private long masteralerttousergroupid;
	private long masteralerttoroleid;
	/**
	 * Null until set; no default text is supplied here.
	 */
	private String masteralerttext;
	private int masterisactive;
	
	/**
	 * These mirror createdon, createdbyid, modifiedon and modifiedbyid above but are separate
	 * storage, so updating one group leaves the other untouched.
	 */
	private long mastercreatedon;
	private long mastercreatedbyid;
	private long mastermodifiedon;
	private long mastermodifiedbyid;
	
	
	
	
	
	
	public long getMastergeofenceid() {
		return mastergeofenceid;
	}
	public void setMastergeofenceid(long mastergeofenceid) {
		this.mastergeofenceid = mastergeofenceid;
	}
	public String getMastergeofencecode() {
		return mastergeofencecode;
	}
	public void setMastergeofencecode(String mastergeofencecode) {
		this.mastergeofencecode = mastergeofencecode;
	}
	public String getMastergeofencename() {
		return mastergeofencename;
	}
	public void setMastergeofencename(String mastergeofencename) {
		this.mastergeofencename = mastergeofencename;
	}
	public String getMastergeofence() {
		return mastergeofence;
	}
	public void setMastergeofence(String mastergeofence) {
		this.mastergeofence = mastergeofence;
	}
	public long getMasteralerttouserid() {
		return masteralerttouserid;
	}
	public void setMasteralerttouserid(long masteralerttouserid) {
		this.masteralerttouserid = masteralerttouserid;
	}
	public long getMasteralerttousergroupid() {
		return masteralerttousergroupid;
	}
	public void setMasteralerttousergroupid(long masteralerttousergroupid) {
		this.masteralerttousergroupid = masteralerttousergroupid;
	}
	public long getMasteralerttoroleid() {
		return masteralerttoroleid;
	}
	public void setMasteralerttoroleid(long masteralerttoroleid) {
		this.masteralerttoroleid = masteralerttoroleid;
	}
	public String getMasteralerttext() {
		return masteralerttext;
	}
	public void setMasteralerttext(String masteralerttext) {
		this.masteralerttext = masteralerttext;
	}
	public int getMasterisactive() {
		return masterisactive;
	}
	public void setMasterisactive(int masterisactive) {
		this.masterisactive = masterisactive;
	}
	public long getMastercreatedon() {
		return mastercreatedon;
	}
	public void setMastercreatedon(long mastercreatedon) {
		this.mastercreatedon = mastercreatedon;
	}
	public long getMastercreatedbyid() {
		return mastercreatedbyid;
	}
	public void setMastercreatedbyid(long mastercreatedbyid) {
		this.mastercreatedbyid = mastercreatedbyid;
	}
	public long getMastermodifiedon() {
		return mastermodifiedon;
	}
	public void setMastermodifiedon(long mastermodifiedon) {
		this.mastermodifiedon = mastermodifiedon;
	}
	public long getMastermodifiedbyid() {
		return mastermodifiedbyid;
	}
	public void setMastermodifiedbyid(long mastermodifiedbyid) {
		this.mastermodifiedbyid = mastermodifiedbyid;
	}
	public long getUservsgeofenceid() {
		return uservsgeofenceid;
	}
	public void setUservsgeofenceid(long uservsgeofenceid) {
		this.uservsgeofenceid = uservsgeofenceid;
	}
	public long getGeofenceid() {
		return geofenceid;
	}
	public void setGeofenceid(long geofenceid) {
		this.geofenceid = geofenceid;
	}
	public long getUserid() {
		return userid;
	}
	public void setUserid(long userid) {
		this.userid = userid;
	}
	public int getStarttime() {
		return starttime;
	}
	public void setStarttime(int starttime) {
		this.starttime = starttime;
	}
	public int getEndtime() {
		return endtime;
	}
	public void setEndtime(int endtime) {
		this.endtime = endtime;
	}
	public long getCreatedon() {
		return createdon;
	}
	public void setCreatedon(long createdon) {
		this.createdon = createdon;
	}
	public long getCreatedbyid() {
		return createdbyid;
	}
	public void setCreatedbyid(long createdbyid) {
		this.createdbyid = createdbyid;
	}
	public long getModifiedon() {
		return modifiedon;
	}
	public void setModifiedon(long modifiedon) {
		this.modifiedon = modifiedon;
	}
	public long getModifiedbyid() {
		return modifiedbyid;
	}
	public void setModifiedbyid(long modifiedbyid) {
		this.modifiedbyid = modifiedbyid;
	}
	/**
	 * clientid exists only on the unprefixed side; the master group has no client field of its
	 * own.
	 */
	public long getClientid() {
		return clientid;
	}
	public void setClientid(long clientid) {
		this.clientid = clientid;
	}
	public int getIsactive() {
		return isactive;
	}
	public void setIsactive(int isactive) {
		this.isactive = isactive;
	}


}
