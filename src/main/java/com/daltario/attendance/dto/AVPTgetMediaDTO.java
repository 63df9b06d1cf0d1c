/*
 * Holds the parameters for a media lookup: object type and id plus client and party branch ids,
 * each with a plain getter and setter.
 */
package com.daltario.attendance.dto;

public class AVPTgetMediaDTO {

	private String objecttype;
	/**
	 * A long here; AVPTUploadDTO stores its objectid as a String.
	 */
	private long objectid;
	private long clientid;
	private long partybranchid;

	public String getObjecttype() {
		return objecttype;
	}

	public void setObjecttype(String objecttype) {
		this.objecttype = objecttype;
	}

	public long getObjectid() {
		return objectid;
	}

	public void setObjectid(long objectid) {
		this.objectid = objectid;
	}

	public long getClientid() {
		return clientid;
	}

	public void setClientid(long clientid) {
		this.clientid = clientid;
	}

	public long getPartybranchid() {
		return partybranchid;
	}

	public void setPartybranchid(long partybranchid) {
		this.partybranchid = partybranchid;
	}

}
