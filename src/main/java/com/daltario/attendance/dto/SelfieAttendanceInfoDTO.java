/*
 * Mutable record of one selfie attendance punch: attendance type, two user ids, device and its
 * readings, position, day and punch timestamps, client and branch, punch status, location and sync
 * flag. Every accessor stores or returns its field unchanged, with no checks or derived values. It
 * carries the same device and punch fields as ScanUserInfoDTO, but has a userID field instead of
 * scanuserid and no otherlocation.
 */
package com.daltario.attendance.dto;

public class SelfieAttendanceInfoDTO {

   /**
    * An int code with no range check, 0 when unset.
    */
   private int attendanceType;

    /**
     * loginuserid and userID are separate fields; the class neither links nor compares them, so
     * each must be set on its own.
     */
    private long loginuserid;

    private long deviceid;

    private String uuid;

    /**
     * Both coordinates default to 0.0, so a record never given a position reads as 0, 0 instead of
     * as absent.
     */
    private double latitude;

    private double longitude;

    /**
     * fordaytimestamp and punchtimestamp are plain longs with no unit fixed in this class and no
     * conversion between them.
     */
    private long fordaytimestamp;

    private long clientid;

    private long partybranchid;

    private long punchtimestamp;

    private int punchstatus;

    private long locationid;

    /**
     * syncFlag and punchstatus are int codes; the class sets no default other than 0 and checks no
     * range.
     */
    private int syncFlag;

    /**
     * Device readings kept as longs, each 0 until set, so a real reading of 0 looks the same as
     * none.
     */
    private long batterylevel;

    private long signalstrength ;


    private long availableexternalmemory;

    private long availableinternalmemory;

    private long bandwidthsignal;

    private long userID;

    /**
     * usercode and eventtypename start as null, since no field in this class has an initializer.
     */
    private String usercode ;

    private String eventtypename;

    public String getUsercode() {
        return usercode;
    }

    public void setUsercode(String usercode) {
        this.usercode = usercode;
    }

    public long getLoginuserid() {
        return loginuserid;
    }

    public void setLoginuserid(long loginuserid) {
        this.loginuserid = loginuserid;
    }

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

    public int getAttendanceType() {
        return attendanceType;
    }

    public void setAttendanceType(int attendanceType) {
        this.attendanceType = attendanceType;
    }

    public long getUserID() {
        return userID;
    }

    /**
     * Only writes userID; it leaves loginuserid unchanged.
     */
    public void setUserID(long userID) {
        this.userID = userID;
    }
}
