/*
 * Mutable record of one ticket raised about changed SIM details. It keeps old and current values
 * side by side for the SIM number, subscriber id number and network provider name, plus the
 * ticket's text, type, status, owner and subject, the device, client and branch it came from,
 * category ids, assignment ids, criticality, priority, tags and a sync status. Every accessor
 * stores or returns its field unchanged, and the class never compares the old and current values
 * itself.
 */
package com.daltario.attendance.dto;

public class SimChangedTicketDTO {
    private String TicketType;
    /**
     * TicketCreator is a long id while TicketOwner is a String; the two are set separately and
     * never tied together.
     */
    private long TicketCreator;
    private long TicketId;
    /**
     * Each old value is paired with a current one; the class stores both as given and never
     * compares them, so equal old and current values are kept as they are.
     */
    private String oldSimNumber;

    private String currentSimNumber;
    /**
     * Held as a String, unlike ModifiedOn and timestamp which are longs; the class converts
     * between none of them.
     */
    private String TicketCreatedDate;

    private String clientname;
    private String oldSubscriberIdNumber;
    private String currentSubscriberIdNumber;

    private String oldNetworkProviderName;
    private String currentNetworkProviderName;
    /**
     * All free-text ticket fields are Strings that start as null; none is trimmed or checked for
     * length.
     */
    private String TicketText;
    private String username;
    private String TicketStatus;
    private String TicketOwner;
    private String TicketSubject;
    /**
     * A String with no format check.
     */
    private String wifiMacAddress;
    /**
     * deviceid and uuid are kept as separate fields with no link checked between them.
     */
    private long deviceid;
    private String uuid;
    private long ClientId;
    private long PartyBranchId;
    /**
     * Category and subcategory ids are independent longs; the class does not check that the
     * subcategory belongs to the category.
     */
    private long ticketcategoryid;
    private long ticketsubcategoryid;

    /**
     * A plain long separate from ModifiedOn; no unit is fixed here.
     */
    private long timestamp;

    /**
     * Assignment can be recorded by a code and by user group, role and user ids at once; the class
     * keeps all four and does not require exactly one of them.
     */
    private String AssignedtoCode;
    private long ModifiedOn;
    /**
     * ModifiedbyId is set independently of ModifiedOn; updating one does not touch the other.
     */
    private long ModifiedbyId;
    private long AssignedtoUsergroupID;
    private long AssignedtoRoleID;
    private long AssignedtoUserID;
    /**
     * Criticality and Priority are longs with no range check, 0 when unset.
     */
    private long Criticality;
    private long Priority;
    /**
     * A single String; the class does not split it into separate tags.
     */
    private String tags;

    /**
     * An int code, 0 until set.
     */
    private int syncStatus;

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getClientname() {
        return clientname;
    }

    public void setClientname(String clientname) {
        this.clientname = clientname;
    }

    public String getWifiMacAddress() {
        return wifiMacAddress;
    }

    public void setWifiMacAddress(String wifiMacAddress) {
        this.wifiMacAddress = wifiMacAddress;
    }




    public String getOldSubscriberIdNumber() {
        return oldSubscriberIdNumber;
    }

    public void setOldSubscriberIdNumber(String oldSubscriberIdNumber) {
        this.oldSubscriberIdNumber = oldSubscriberIdNumber;
    }

    public String getCurrentSubscriberIdNumber() {
        return currentSubscriberIdNumber;
    }

    public void setCurrentSubscriberIdNumber(String currentSubscriberIdNumber) {
        this.currentSubscriberIdNumber = currentSubscriberIdNumber;
    }

    public String getOldSimNumber() {
        return oldSimNumber;
    }

    public void setOldSimNumber(String oldSimNumber) {
        this.oldSimNumber = oldSimNumber;
    }

    public String getCurrentSimNumber() {
        return currentSimNumber;
    }

    public void setCurrentSimNumber(String currentSimNumber) {
        this.currentSimNumber = currentSimNumber;
    }

    public String getOldNetworkProviderName() {
        return oldNetworkProviderName;
    }

    public void setOldNetworkProviderName(String oldNetworkProviderName) {
        this.oldNetworkProviderName = oldNetworkProviderName;
    }

    public String getCurrentNetworkProviderName() {
        return currentNetworkProviderName;
    }

    public void setCurrentNetworkProviderName(String currentNetworkProviderName) {
        this.currentNetworkProviderName = currentNetworkProviderName;
    }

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
        // Accepts any long, including 0 or negative, without check.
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
        // No this prefix is needed: ClientId and clientId differ in case, so the parameter does
        // not hide the field.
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
