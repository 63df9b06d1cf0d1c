/*
 * Carries one site visit report as a mutable bean: audit, device, client, party, branch, task,
 * template and auditor ids, free-text observations, coordinates, two scores, a sync flag and a
 * nested QuestionsListDTO. Callers build it with the empty constructor and fill it through setters
 * that store each argument as given, with no checks. toString then flattens the fields into one
 * comma-separated line, so its field order is what any reader of that text relies on.
 */
package com.daltario.attendance.dto;

public class SiteVisitReportDTO {

	private long AuditId;	
	private long DeviceId;
	private long Timestamp;
	private String uuid;
	/**
	 * Starts as a single space, not null, so an unset observation prints as " " in toString;
	 * auditorobservation and otherlocation do the same.
	 */
	private String clientobservation=" ";
	private String AuditeeName;
	private String auditorobservation=" ";
	/**
	 * The setter keeps the caller's reference, so the getter returns that same object and changes
	 * made through either are seen by both.
	 */
	private QuestionsListDTO QuestionsLists;
	/**
	 * Defaults to -1 where most other ids default to 0; TaskID below does the same.
	 */
	private long OUID=-1;
	private double longitude,latitude;
	private long PartyBranchId;
	private long PartyId = 0;
	private long ClientId;
	private long TaskID=-1;;
	private long TemplateId;
	private long AuditorId;
	private int PScore=0;
	private int syncStatus=0, AScore=0;
	private String otherlocation=" ";
	private int priority;
	
	/**
	 * Leaves every field at its initializer, so a new object holds the blank-space strings, -1 for
	 * OUID and TaskID, and zero or null elsewhere.
	 */
	public SiteVisitReportDTO() {
		
	}
	public long getAuditId() {
		return AuditId;
	}
	public void setAuditId(long auditId) {
		AuditId = auditId;
	}
	public long getDeviceId() {
		return DeviceId;
	}
	public void setDeviceId(long deviceId) {
		DeviceId = deviceId;
	}
	public long getTimestamp() {
		return Timestamp;
	}
	public void setTimestamp(long timestamp) {
		Timestamp = timestamp;
	}
	public String getUuid() {
		return uuid;
	}
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
	public String getClientobservation() {
		return clientobservation;
	}
	public void setClientobservation(String clientobservation) {
		this.clientobservation = clientobservation;
	}
	public String getAuditeeName() {
		return AuditeeName;
	}
	public void setAuditeeName(String auditeeName) {
		AuditeeName = auditeeName;
	}
	public String getAuditorobservation() {
		return auditorobservation;
	}
	public void setAuditorobservation(String auditorobservation) {
		this.auditorobservation = auditorobservation;
	}
	public QuestionsListDTO getQuestionsLists() {
		return QuestionsLists;
	}
	public void setQuestionsLists(QuestionsListDTO questionsLists) {
		QuestionsLists = questionsLists;
	}
	public long getOUID() {
		return OUID;
	}
	public void setOUID(long oUID) {
		OUID = oUID;
	}
	public double getLongitude() {
		return longitude;
	}
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
	public double getLatitude() {
		return latitude;
	}
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}
	public long getPartyBranchId() {
		return PartyBranchId;
	}
	public void setPartyBranchId(long partyBranchId) {
		PartyBranchId = partyBranchId;
	}
	public long getPartyId() {
		return PartyId;
	}
	public void setPartyId(long partyId) {
		PartyId = partyId;
	}
	public long getClientId() {
		return ClientId;
	}
	public void setClientId(long clientId) {
		ClientId = clientId;
	}
	public long getTaskID() {
		return TaskID;
	}
	public void setTaskID(long taskID) {
		TaskID = taskID;
	}
	public long getTemplateId() {
		return TemplateId;
	}
	public void setTemplateId(long templateId) {
		TemplateId = templateId;
	}
	public long getAuditorId() {
		return AuditorId;
	}
	public void setAuditorId(long auditorId) {
		AuditorId = auditorId;
	}
	public int getPScore() {
		return PScore;
	}
	public void setPScore(int pScore) {
		PScore = pScore;
	}
	public int getSyncStatus() {
		return syncStatus;
	}
	public void setSyncStatus(int syncStatus) {
		this.syncStatus = syncStatus;
	}
	public int getAScore() {
		return AScore;
	}
	public void setAScore(int aScore) {
		AScore = aScore;
	}
	public String getOtherlocation() {
		return otherlocation;
	}
	public void setOtherlocation(String otherlocation) {
		this.otherlocation = otherlocation;
	}
	public int getPriority() {
		return priority;
	}
	public void setPriority(int priority) {
		this.priority = priority;
	}
	@Override
	public String toString() {
		// Joins the fields with commas and no quoting, so a comma inside an observation or name
		// adds a separator. With nothing set the result is "0,0,0,null, ,null,
		// ,-1,0.0,0,0,0,-1,0,0,0,0,0,null, ,0", because null strings and a null QuestionsLists
		// print as null.
		return new StringBuilder().append(AuditId).append(",")
				.append(DeviceId).append(",")
				.append(Timestamp).append(",")
				.append(uuid).append(",")
				.append(clientobservation).append(",")
				.append(AuditeeName).append(",")
				.append(auditorobservation).append(",")
				.append(OUID).append(",")
				.append(longitude).append(",")
				.append(PartyBranchId).append(",")
				.append(PartyId).append(",")
				.append(ClientId).append(",")
				.append(TaskID).append(",")
				.append(TemplateId).append(",")
				.append(AuditorId).append(",")
				.append(PScore).append(",")
				.append(syncStatus).append(",")
				.append(AScore).append(",")
				.append(QuestionsLists).append(",")
				.append(otherlocation).append(",")
				.append(priority).toString();
	}
	
}
