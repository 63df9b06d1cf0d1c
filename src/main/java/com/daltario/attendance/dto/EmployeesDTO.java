/*
 * Holds one page of audit answers: a row _id, audit, page, device and user ids, a timestamp, a
 * uuid and a list of Answer objects, each reached through a plain getter and setter.
 */
package com.daltario.attendance.dto;

import com.daltario.attendance.model.Answer;

import java.util.List;

public class EmployeesDTO  {


	private long _id;

	private long AuditID;
	private long PageID;
	private long DeviceID;
	private long TimeStamp;
	private long UserID;


	private String uuid;

	public long get_id() {
		return _id;
	}
	public void set_id(long _id) {
		this._id = _id;
	}


    public long getAuditID() {
        return AuditID;
    }



    public void setAuditID(long auditID) {
        AuditID = auditID;
    }


    public long getPageID() {
        return PageID;
    }
    public void setPageID(long pageID) {
        PageID = pageID;
    }

    public long getDeviceID() {
        return DeviceID;
    }
    public void setDeviceID(long deviceID) {
        DeviceID = deviceID;
    }
    public long getTimeStamp() {
        return TimeStamp;
    }
    public void setTimeStamp(long timeStamp) {
        TimeStamp = timeStamp;
    }
    public long getUserID() {
        return UserID;
    }
    public void setUserID(long userID) {
        UserID = userID;
    }
    public String getUuid() {
        return uuid;
    }
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
	/**
	 * Returns the stored list itself, not a copy, or null if setAnswer was never called.
	 */
	public List<Answer> getAnswer() {
		return Answer;
	}

	public void setAnswer(List<Answer> answer) {
		Answer = answer;
	}
	/**
	 * The field is named Answer like its element type; Java accepts this because type names and
	 * field names are looked up separately.
	 */
	private List<Answer>Answer;

}
