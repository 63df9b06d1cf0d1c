/*
 * Mutable record of one site: organisation unit name and id, party branch name, id and type,
 * primary mail, an _id, the inchargeid and sbuheadid values, a user criteria config id, a status
 * and a party id. Each accessor stores or returns its field unchanged.
 */
package com.daltario.attendance.dto;

public class SiteInfoDTO {



    private String organizationunitname;

    private String partybranchname;
    private long partybranchid;
    private long ouid;
    /**
     * A String with no format check; null until set.
     */
    private String primarymail;
    /**
     * _id is a separate long from partybranchid and ouid; the class does not keep them equal. Its
     * accessors keep the underscore, as get_id and set_id.
     */
    private long _id;
    /**
     * inchargeid, sbuheadid and usercriteriaconfigid are plain longs, 0 until set, with no check
     * that they refer to anything.
     */
    private long inchargeid;
    private long sbuheadid;
    private long usercriteriaconfigid;
    /**
     * status is an int while partybranchtype is a long; neither has a range check and both read 0
     * when unset.
     */
    private int status;
    private long partyid;
    private long partybranchtype;

    public long getPartybranchtype() {
        return partybranchtype;
    }

    public void setPartybranchtype(long partybranchtype) {
        this.partybranchtype = partybranchtype;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getPartyid() {
        return partyid;
    }

    public void setPartyid(long partyid) {
        this.partyid = partyid;
    }

    public long get_id() {
        return _id;
    }

    public void set_id(long _id) {
        this._id = _id;
    }

    public String getPartybranchname() {
        return partybranchname;
    }

    public void setPartybranchname(String partybranchname) {
        this.partybranchname = partybranchname;
    }

    public long getOuid() {
        return ouid;
    }

    public void setOuid(long ouid) {
        this.ouid = ouid;
    }

    public String getOrganizationunitname() {
        return organizationunitname;
    }

    public void setOrganizationunitname(String organizationunitname) {
        this.organizationunitname = organizationunitname;
    }

    public long getPartybranchid() {
        return partybranchid;
    }

    public void setPartybranchid(long partybranchid) {
        this.partybranchid = partybranchid;
    }

    public String getPrimarymail() {
        return primarymail;
    }

    public void setPrimarymail(String primarymail) {
        this.primarymail = primarymail;
    }

    public long getInchargeid() {
        return inchargeid;
    }

    public void setInchargeid(long inchargeid) {
        this.inchargeid = inchargeid;
    }

    public long getSbuheadid() {
        return sbuheadid;
    }

    public void setSbuheadid(long sbuheadid) {
        this.sbuheadid = sbuheadid;
    }

    public long getUsercriteriaconfigid() {
        return usercriteriaconfigid;
    }

    public void setUsercriteriaconfigid(long usercriteriaconfigid) {
        this.usercriteriaconfigid = usercriteriaconfigid;
    }
}
