/*
 * Mutable record of one scan-based attendance punch: two user ids, the device and its state, where
 * and when the punch happened, and sync and location details. Every getter returns its field as
 * stored and every setter overwrites it, with no validation, conversion or derived values, so
 * callers fill it field by field and read back exactly what they set. Its fields match those of
 * SelfieAttendanceInfoDTO except that this class carries scanuserid and otherlocation, and that
 * one carries userID.
 */
package com.daltario.attendance.dto;

public class ScanUserInfoDTO {




    /**
     * Kept separate from loginuserid; the class does not link the two, so a caller must set each
     * one.
     */
    private long scanuserid;

    private long loginuserid;

    /**
     * An int code with no range check; unset, it reads as 0.
     */
    private int attendanceType;

    private long deviceid;

    private String uuid;

    /**
     * Latitude and longitude default to 0.0, so an object whose position was never set reads as
     * the point 0, 0 rather than as missing.
     */
    private double latitude;

    private double longitude;

    /**
     * Both this and punchtimestamp are plain longs with no unit fixed here; the class does no
     * conversion between them.
     */
    private long fordaytimestamp;

    private long clientid;

    private long partybranchid;

    private long punchtimestamp;

    private int punchstatus;

    private long locationid;

    private int syncFlag;

    /**
     * The only field with an initializer: it starts as the empty string, while usercode, uuid and
     * eventtypename start as null.
     */
    private String otherlocation = "";


    /**
     * Device readings held as longs; each defaults to 0 when not set, so 0 cannot be told apart
     * from a missing reading.
     */
    private long batterylevel;

    private long signalstrength ;


    private long availableexternalmemory;

    private long availableinternalmemory;

    private long bandwidthsignal;


    private String usercode ;

    private String eventtypename;

    public String getEventtypename() {
        return eventtypename;
    }

    public void setEventtypename(String eventtypename) {
        this.eventtypename = eventtypename;
    }

    public long getBatterylevel() {
        return batterylevel;
    }

    public void setBatterylevel(long batterylevel) {
        this.batterylevel = batterylevel;
    }

    public long getSignalstrength() {
        return signalstrength;
    }

    public void setSignalstrength(long signalstrength) {
        this.signalstrength = signalstrength;
    }

    public long getAvailableexternalmemory() {
        return availableexternalmemory;
    }

    public void setAvailableexternalmemory(long availableexternalmemory) {
        this.availableexternalmemory = availableexternalmemory;
    }

    public long getAvailableinternalmemory() {
        return availableinternalmemory;
    }

    public void setAvailableinternalmemory(long availableinternalmemory) {
        this.availableinternalmemory = availableinternalmemory;
    }

    public long getBandwidthsignal() {
        return bandwidthsignal;
    }

    public void setBandwidthsignal(long bandwidthsignal) {
        this.bandwidthsignal = bandwidthsignal;
    }

    public String getUsercode() {
        return usercode;
    }

    public void setUsercode(String usercode) {
        this.usercode = usercode;
    }

    public int getAttendanceType() {
        return attendanceType;
    }

    public void setAttendanceType(int attendanceType) {
        this.attendanceType = attendanceType;
    }

    public long getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(long deviceid) {
        this.deviceid = deviceid;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public long getScanuserid() {
        return scanuserid;
    }

    public void setScanuserid(long scanuserid) {
        this.scanuserid = scanuserid;
    }

    public long getLoginuserid() {
        return loginuserid;
    }

    public void setLoginuserid(long loginuserid) {
        this.loginuserid = loginuserid;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public long getFordaytimestamp() {
        return fordaytimestamp;
    }

    public void setFordaytimestamp(long fordaytimestamp) {
        this.fordaytimestamp = fordaytimestamp;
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

    public long getPunchtimestamp() {
        return punchtimestamp;
    }

    public void setPunchtimestamp(long punchtimestamp) {
        this.punchtimestamp = punchtimestamp;
    }

    public int getPunchstatus() {
        return punchstatus;
    }

    public void setPunchstatus(int punchstatus) {
        this.punchstatus = punchstatus;
    }

    public long getLocationid() {
        return locationid;
    }

    public void setLocationid(long locationid) {
        this.locationid = locationid;
    }

    public int getSyncFlag() {
        return syncFlag;
    }

    public void setSyncFlag(int syncFlag) {
        this.syncFlag = syncFlag;
    }

    public String getOtherlocation() {
        return otherlocation;
    }

    /**
     * Accepts null, which replaces the empty-string default.
     */
    public void setOtherlocation(String otherlocation) {
        this.otherlocation = otherlocation;
    }
}
