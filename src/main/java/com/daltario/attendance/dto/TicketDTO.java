/*
 * Holds one ticket: subject and text, category and subcategory ids, a created date string, creator
 * and owner, status and type strings, the code, group, role and user it is assigned to,
 * criticality, priority, tags, the client, branch and device, plus a uuid and sync status. Every
 * setter stores its argument unchanged and every getter returns it, so callers must apply any
 * rules themselves. Unlike TaskDTO this class does not implement Serializable.
 */
package com.daltario.attendance.dto;

public class TicketDTO  {

	private long TicketId;	
	private String TicketSubject;	
	private String TicketText;
	/**
	 * Category and subcategory are kept as separate ids; nothing here checks that the subcategory
	 * belongs to the category.
	 */
	private long ticketcategoryid;
	private long ticketsubcategoryid;	
	/**
	 * The created date is a String while ModifiedOn is a long, so no format is enforced and the
	 * two cannot be compared directly.
	 */
	private String TicketCreatedDate;	
	/**
	 * The creator is a numeric id but the owner is a String, so the two cannot be compared without
	 * converting one of them.
	 */
	private long TicketCreator;	
	private String TicketOwner;	
	private String TicketStatus;	
	private String TicketType;	
	/**
	 * The assignment is spread over a code, a user group id, a role id and a user id, each set on
	 * its own; any mix of them may be filled, and unset ids stay 0.
	 */
	private String AssignedtoCode;	
	private long ModifiedOn;
	private long ModifiedbyId;
	private long AssignedtoUsergroupID;
	private long AssignedtoRoleID;
	private long AssignedtoUserID;
	/**
	 * Criticality and priority are longs with no range checks, unlike the int priority used in
	 * TaskDTO.
	 */
	private long Criticality;
	private long Priority;
	/**
	 * All tags are held in one String; any splitting into separate tags is left to the caller.
	 */
	private String tags;	
	/**
	 * The uuid, syncStatus and deviceid are stored as given, with syncStatus starting at 0 until
	 * set.
	 */
	private String uuid;
	private int syncStatus;	
	private long ClientId;
	private long PartyBranchId;
	private long deviceid;
	
	
	public long getTicketcategoryid() {
		return ticketcategoryid;
	}
	public void setTicketcategoryid(long ticketcategoryid) {
		this.ticketcategoryid = ticketcategoryid;
	}
	public long getTicketsubcategoryid() {
		return ticketsubcategoryid;
	}
	public void setTicketsubcategoryid(long ticketsubcategoryid) {
		this.ticketsubcategoryid = ticketsubcategoryid;
	}
	public long getTicketId() {
		return TicketId;
	}
	public void setTicketId(long ticketId) {
		TicketId = ticketId;
	}
	public String getTicketSubject() {
		return TicketSubject;
	}
	public void setTicketSubject(String ticketSubject) {
		TicketSubject = ticketSubject;
	}
	public String getTicketText() {
		return TicketText;
	}
	public void setTicketText(String ticketText) {
		TicketText = ticketText;
	}
	public String getTicketCreatedDate() {
		return TicketCreatedDate;
	}
	public void setTicketCreatedDate(String ticketCreatedDate) {
		TicketCreatedDate = ticketCreatedDate;
	}
	public long getTicketCreator() {
		return TicketCreator;
	}
	public void setTicketCreator(long ticketCreator) {
		TicketCreator = ticketCreator;
	}
	public String getTicketOwner() {
		return TicketOwner;
	}
	public void setTicketOwner(String ticketOwner) {
		TicketOwner = ticketOwner;
	}
	public String getTicketStatus() {
		return TicketStatus;
	}
	public void setTicketStatus(String ticketStatus) {
		TicketStatus = ticketStatus;
	}
	public String getTicketType() {
		return TicketType;
	}
	public void setTicketType(String ticketType) {
		TicketType = ticketType;
	}
	public String getAssignedtoCode() {
		return AssignedtoCode;
	}
	public void setAssignedtoCode(String assignedtoCode) {
		AssignedtoCode = assignedtoCode;
	}
	public long getModifiedOn() {
		return ModifiedOn;
	}
	public void setModifiedOn(long modifiedOn) {
		ModifiedOn = modifiedOn;
	}
	public long getModifiedbyId() {
		return ModifiedbyId;
	}
	public void setModifiedbyId(long modifiedbyId) {
		ModifiedbyId = modifiedbyId;
	}
	public long getAssignedtoUsergroupID() {
		return AssignedtoUsergroupID;
	}
	public void setAssignedtoUsergroupID(long assignedtoUsergroupID) {
		AssignedtoUsergroupID = assignedtoUsergroupID;
	}
	public long getAssignedtoRoleID() {
		return AssignedtoRoleID;
	}
	public void setAssignedtoRoleID(long assignedtoRoleID) {
		AssignedtoRoleID = assignedtoRoleID;
	}
	public long getAssignedtoUserID() {
		return AssignedtoUserID;
	}
	public void setAssignedtoUserID(long assignedtoUserID) {
		AssignedtoUserID = assignedtoUserID;
	}
	public long getCriticality() {
		return Criticality;
	}
	public void setCriticality(long criticality) {
		Criticality = criticality;
	}
	public long getPriority() {
		return Priority;
	}
	public void setPriority(long priority) {
		Priority = priority;
	}
	public String getTags() {
		return tags;
	}
	public void setTags(String tags) {
		this.tags = tags;
	}
	public String getUuid() {
		return uuid;
	}
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
	public int getSyncStatus() {
		return syncStatus;
	}
	public void setSyncStatus(int syncStatus) {
		this.syncStatus = syncStatus;
	}
	public long getClientId() {
		return ClientId;
	}
	public void setClientId(long clientId) {
		ClientId = clientId;
	}
	public long getPartyBranchId() {
		return PartyBranchId;
	}
	public void setPartyBranchId(long partyBranchId) {
		PartyBranchId = partyBranchId;
	}
	public long getDeviceid() {
		return deviceid;
	}
	public void setDeviceid(long deviceid) {
		this.deviceid = deviceid;
	}	
	
}
