/*
 * Carries one reminder together with its to-do: the activity and asset it concerns, the reminder's
 * type, timing fields and date, who created and last changed it, the client, schedule, party
 * branch and template ids, and the to-do's subject, details, criticality, priority, assignee ids,
 * status and duration values. It implements Serializable, and every field is a long, int or
 * String, so an instance can be written and read back with default Java serialization. Accessors
 * get and set fields directly without validation, so unset numbers read 0 and unset strings read
 * null.
 */
package com.daltario.attendance.dto;

import java.io.Serializable;

public class ReminderDTO implements Serializable {
	private long Activityid;
	/**
	 * Each id here has a matching name field: Activityname, Assetname plus Assetcode,
	 * Partybranchname, Createdbyname and Modifiedbyname. The pairs are set separately, so an id
	 * and its name match only if the caller sets both.
	 */
	private String Activityname;
	private long Assetid;
	private String Assetname;
	private int Remindertype;
	private int Reminderin;
	private int Reminderbefore;
	private long Reminderdate;
	private int Reminderfor;
	/**
	 * Isgeneratedbymobile is an int, not a boolean, so any value it is given is kept as is, not
	 * narrowed to two states.
	 */
	private int Isgeneratedbymobile;
	private long Createdon;
	private long Createdbyid;
	private String Createdbyname;
	private long Modifiedon;
	private long Modifiedbyid;
	private String Modifiedbyname;
	private long Clientid;
	private long Reminderscheduleid;
	private long Partybranchid;
	private String Partybranchname;
	private long Startdate;
	private String Subject;
	private String Details;
	private int Criticality;
	private int Priority;
	/**
	 * Assignto is a free String beside Assignedtocode and three separate numeric assignee ids,
	 * Assignedtouserid, Assignedtoroleid and Assignedtousergroupid. Each is set on its own, and
	 * nothing here keeps them consistent.
	 */
	private String Assignto;
	private long Assignedtouserid;
	private long Assignedtoroleid;
	private long Assignedtousergroupid;
	private long Todoid;
	private long Treminderid;
	private long Parenttodoid;
	private String Assignedtocode;
	private int Gracetime;
	private int Todoplanduration;
	private int Expirytime;
	private String Assetcode;
	private int Todostatus;
	private long Templateid;
	
	public long getTemplateid() {
		return Templateid;
	}

	public void setTemplateid(long templateid) {
		// setTemplateid and setReminderscheduleid assign through this, while the other setters
		// assign the capitalized field name directly; both forms reach the field because the
		// parameter's lower-case spelling differs from it.
		this.Templateid = templateid;
	}

	public int getTodostatus() {
		return Todostatus;
	}

	public void setTodostatus(int todostatus) {
		Todostatus = todostatus;
	}

	public String getAssetcode() {
		return Assetcode;
	}

	public void setAssetcode(String assetcode) {
		Assetcode = assetcode;
	}

	public int getExpirytime() {
		return Expirytime;
	}

	public void setExpirytime(int expirytime) {
		Expirytime = expirytime;
	}

	public int getTodoplanduration() {
		return Todoplanduration;
	}

	public void setTodoplanduration(int todoplanduration) {
		Todoplanduration = todoplanduration;
	}

	public int getGracetime() {
		return Gracetime;
	}

	public void setGracetime(int gracetime) {
		Gracetime = gracetime;
	}
	public String getAssignedtocode() {
		return Assignedtocode;
	}

	public void setAssignedtocode(String assignedtocode) {
		Assignedtocode = assignedtocode;
	}

	public long getParenttodoid() {
		return Parenttodoid;
	}

	public void setParenttodoid(long parenttodoid) {
		Parenttodoid = parenttodoid;
	}

	public long getTreminderid() {
		return Treminderid;
	}

	public void setTreminderid(long treminderid) {
		Treminderid = treminderid;
	}

	public long getTodoid() {
		return Todoid;
	}

	public void setTodoid(long todoid) {
		Todoid = todoid;
	}

	public int getReminderfor() {
		return Reminderfor;
	}

	public void setReminderfor(int reminderfor) {
		Reminderfor = reminderfor;
	}

	public long getStartdate() {
		return Startdate;
	}

	public void setStartdate(long startdate) {
		Startdate = startdate;
	}

	public String getSubject() {
		return Subject;
	}

	public void setSubject(String subject) {
		Subject = subject;
	}

	public String getDetails() {
		return Details;
	}

	public void setDetails(String details) {
		Details = details;
	}

	public int getCriticality() {
		return Criticality;
	}

	public void setCriticality(int criticality) {
		Criticality = criticality;
	}

	public int getPriority() {
		return Priority;
	}

	public void setPriority(int priority) {
		Priority = priority;
	}

	public long getAssignedtouserid() {
		return Assignedtouserid;
	}

	public void setAssignedtouserid(long assignedtouserid) {
		Assignedtouserid = assignedtouserid;
	}

	public long getAssignedtoroleid() {
		return Assignedtoroleid;
	}

	public void setAssignedtoroleid(long assignedtoroleid) {
		Assignedtoroleid = assignedtoroleid;
	}

	public long getAssignedtousergroupid() {
		return Assignedtousergroupid;
	}

	public void setAssignedtousergroupid(long assignedtousergroupid) {
		Assignedtousergroupid = assignedtousergroupid;
	}

	public String getAssignto() {
		return Assignto;
	}

	public void setAssignto(String assignto) {
		Assignto = assignto;
	}

	public long getPartybranchid() {
		return Partybranchid;
	}

	public void setPartybranchid(long partybranchid) {
		Partybranchid = partybranchid;
	}

	public String getPartybranchname() {
		return Partybranchname;
	}

	public void setPartybranchname(String partybranchname) {
		Partybranchname = partybranchname;
	}

	public long getActivityid() {
		return Activityid;
	}

	public void setActivityid(long activityid) {
		Activityid = activityid;
	}

	public String getActivityname() {
		return Activityname;
	}

	public void setActivityname(String activityname) {
		Activityname = activityname;
	}

	public long getAssetid() {
		return Assetid;
	}

	public void setAssetid(long assetid) {
		Assetid = assetid;
	}

	public String getAssetname() {
		return Assetname;
	}

	public void setAssetname(String assetname) {
		Assetname = assetname;
	}

	public int getRemindertype() {
		return Remindertype;
	}

	public void setRemindertype(int remindertype) {
		Remindertype = remindertype;
	}

	public int getReminderin() {
		return Reminderin;
	}

	public void setReminderin(int reminderin) {
		Reminderin = reminderin;
	}

	public int getReminderbefore() {
		return Reminderbefore;
	}

	public void setReminderbefore(int reminderbefore) {
		Reminderbefore = reminderbefore;
	}

	public long getReminderdate() {
		return Reminderdate;
	}

	public void setReminderdate(long reminderdate) {
		Reminderdate = reminderdate;
	}

	public int getIsgeneratedbymobile() {
		return Isgeneratedbymobile;
	}

	public void setIsgeneratedbymobile(int isgeneratedbymobile) {
		Isgeneratedbymobile = isgeneratedbymobile;
	}

	public long getCreatedon() {
		return Createdon;
	}

	public void setCreatedon(long createdon) {
		Createdon = createdon;
	}

	public long getCreatedbyid() {
		return Createdbyid;
	}

	public void setCreatedbyid(long createdbyid) {
		Createdbyid = createdbyid;
	}

	public String getCreatedbyname() {
		return Createdbyname;
	}

	public void setCreatedbyname(String createdbyname) {
		Createdbyname = createdbyname;
	}

	public long getModifiedon() {
		return Modifiedon;
	}

	public void setModifiedon(long modifiedon) {
		Modifiedon = modifiedon;
	}

	public long getModifiedbyid() {
		return Modifiedbyid;
	}

	public void setModifiedbyid(long modifiedbyid) {
		Modifiedbyid = modifiedbyid;
	}

	public String getModifiedbyname() {
		return Modifiedbyname;
	}

	public void setModifiedbyname(String modifiedbyname) {
		Modifiedbyname = modifiedbyname;
	}

	public long getClientid() {
		return Clientid;
	}

	public void setClientid(long clientid) {
		Clientid = clientid;
	}

	public long getReminderscheduleid() {
		return Reminderscheduleid;
	}

	public void setReminderscheduleid(long reminderscheduleid) {
		this.Reminderscheduleid = reminderscheduleid;
	}
}
