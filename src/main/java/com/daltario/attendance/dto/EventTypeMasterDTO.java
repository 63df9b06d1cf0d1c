package com.daltario.attendance.dto;

/**
 * One event type of GetEventtypeDetails (a row of EventTypeTable). The field names are the
 * JSON keys.
 */
public class EventTypeMasterDTO {

	private long eventtypeid;
	private String eventtypename;
	private String eventtypecode;

	public long getEventtypeid() {
		return eventtypeid;
	}

	public String getEventtypename() {
		return eventtypename;
	}

	public String getEventtypecode() {
		return eventtypecode;
	}
}
