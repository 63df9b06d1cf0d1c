/*
 * Plain data holder with three long fields and one String field, each read and written through a
 * matching getter and setter.
 */
package com.daltario.attendance.geoFence;

public class GeofenceEntriesDTO {

	/**
	 * Longs default to zero and EXTRAS1 to null until a setter is called.
	 */
	private long ID,SITEPARTYBRANCHID,EXTRAS2;
	private String EXTRAS1;
	public long getID() {
		return ID;
	}
	public void setID(long iID) {
		ID = iID;
	}
	public long getSITEPARTYBRANCHID() {
		return SITEPARTYBRANCHID;
	}
	public void setSITEPARTYBRANCHID(long sITEPARTYBRANCHID) {
		SITEPARTYBRANCHID = sITEPARTYBRANCHID;
	}
	public long getEXTRAS2() {
		return EXTRAS2;
	}
	public void setEXTRAS2(long eXTRAS2) {
		EXTRAS2 = eXTRAS2;
	}
	public String getEXTRAS1() {
		return EXTRAS1;
	}
	public void setEXTRAS1(String eXTRAS1) {
		EXTRAS1 = eXTRAS1;
	}

	
}
