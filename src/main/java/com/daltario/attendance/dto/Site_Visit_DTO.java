/*
 * Holds one visit to a party branch: the branch id and name, the in-charge id, a check-in
 * timestamp, an int check-in field and a checkout timestamp, all set and read through plain
 * accessors.
 */
package com.daltario.attendance.dto;

/**
 * With no constructor declared, a new object has 0 in every number and null for the name until the
 * setters run.
 */
public class Site_Visit_DTO {
	private long partbranchid;
	private long inchargeid;
	private long timestamp;
	private String partybranchname;
	/**
	 * Stored as an int exactly as given; the class puts no limit on its values.
	 */
	private int site_chech_in;
	private long chkOutTimestamp;
	
	
	
	public long getPartbranchid() {
		return partbranchid;
	}
	public void setPartbranchid(long partbranchid) {
		this.partbranchid = partbranchid;
	}
	public long getInchargeid() {
		return inchargeid;
	}
	public void setInchargeid(long inchargeid) {
		this.inchargeid = inchargeid;
	}
	public long getTimestamp() {
		return timestamp;
	}
	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
	public String getPartybranchname() {
		return partybranchname;
	}
	public void setPartybranchname(String partybranchname) {
		this.partybranchname = partybranchname;
	}
	public int getSite_chech_in() {
		return site_chech_in;
	}
	public void setSite_chech_in(int site_chech_in) {
		this.site_chech_in = site_chech_in;
	}
	public long getChkOutTimestamp() {
		return chkOutTimestamp;
	}
	public void setChkOutTimestamp(long chkOutTimestamp) {
		this.chkOutTimestamp = chkOutTimestamp;
	}
	
	
	

}
