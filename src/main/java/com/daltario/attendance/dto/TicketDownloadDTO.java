/*
 * Holds one ticket record as a mutable bean, in which each private field is read and written only
 * through its own getter and setter pair. These accessors store and return the value unchanged,
 * with no validation, copying or cross-field checks, and no method depends on another or on call
 * order. Identifiers and audit values are longs that stay 0 until set, while the text fields,
 * including the created date, are Strings that stay null until set.
 */
package com.daltario.attendance.dto;

public class TicketDownloadDTO {

	/**
	 * uuid is a String kept apart from the numeric TicketId; nothing in the class ties the two
	 * together or keeps either unique.
	 */
	private String uuid;
	private long TicketId;
	private long TicketCategory;
	private long TicketSubCategory;
	private String TicketSubject;
	private String TicketText;
	/**
	 * The creation date is held as a String while ModifiedOn is a long, so comparing the two needs
	 * a conversion done outside this class.
	 */
	private String TicketCreatedDate;
	private String TicketOwner;
	private String TicketStatus;
	private String TicketType;
	private String AssignedtoCode;
	private String tags;
	private long TicketCreator;
	/**
	 * A plain int with no range enforced; like every unset numeric field it starts at 0.
	 */
	private int syncStatus;
	private long ModifiedOn;
	private long ModifiedbyId;
	/**
	 * The group, role and user assignee ids are independent longs, so the class allows any
	 * combination of them to be nonzero at once.
	 */
	private long AssignedtoUsergroupID;
	private long AssignedtoRoleID;
	private long AssignedtoUserID;
	private long ClientId;
	private long PartyBranchId;
	private long deviceid;

	public long getTicketCategory() {
		return TicketCategory;
	}
	public void setTicketCategory(long ticketCategory) {
		TicketCategory = ticketCategory;
	}
	public long getTicketSubCategory() {
		return TicketSubCategory;
	}
	public void setTicketSubCategory(long ticketSubCategory) {
		TicketSubCategory = ticketSubCategory;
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
	/**
	 * These are declared after the methods above but are still ordinary instance fields,
	 * defaulting to 0 and reached only through the accessors below.
	 */
	private long Criticality;
	private long Priority;
	/**
	 * @return the criticality
	 */
	public long getCriticality() {
		return Criticality;
	}
	/**
	 * @param criticality the criticality to set
	 */
	public void setCriticality(long criticality) {
		Criticality = criticality;
	}
	/**
	 * @return the priority
	 */
	public long getPriority() {
		return Priority;
	}
	/**
	 * @param priority the priority to set
	 */
	public void setPriority(long priority) {
		Priority = priority;
	}
	public String getTags() {
		return tags;
	}
	/**
	 * Kept as one String exactly as passed, with no splitting or trimming done here.
	 */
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
	/**
	 * @return  deviceid
	 */
	public long getDeviceid() {
		return deviceid;
	}
	/**
	 * @param deviceid  deviceid
	 */
	public void setDeviceid(long deviceid) {
		this.deviceid = deviceid;
	}
}
