/*
 * Mutable record of one section's result for a user: section, user, audit and page ids, sync and
 * status codes, and an actual and a possible score, each stored and returned unchanged.
 */
package com.daltario.attendance.dto;

public class SectionDetailsDTO {

    private long sectionId;
    private long userId;
    /**
     * Two separate int codes, syncStatus and status, both 0 until set; the class gives neither a
     * fixed range.
     */
    private int syncStatus;
    private int status;

    private long auditId;
    private long pageId;
    /**
     * The class keeps no relation between actualScore and possibleScore: nothing stops actual from
     * exceeding possible, and both start at 0.
     */
    private int actualScore;
    private int possibleScore;


    public long getSectionId() {
        return sectionId;
    }

    public void setSectionId(long sectionId) {
        this.sectionId = sectionId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public int getSyncStatus() {
        return syncStatus;
    }

    public void setSyncStatus(int syncStatus) {
        this.syncStatus = syncStatus;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getAuditId() {
        return auditId;
    }

    public void setAuditId(long auditId) {
        this.auditId = auditId;
    }

    public long getPageId() {
        return pageId;
    }

    public void setPageId(long pageId) {
        this.pageId = pageId;
    }

    public int getActualScore() {
        return actualScore;
    }

    public void setActualScore(int actualScore) {
        this.actualScore = actualScore;
    }

    public int getPossibleScore() {
        return possibleScore;
    }

    public void setPossibleScore(int possibleScore) {
        this.possibleScore = possibleScore;
    }
}
