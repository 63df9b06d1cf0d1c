/*
 * Holds one answer record: ids tying it to a section, page, user, section-question map, question
 * and audit, plus integer values and flags, free-text strings and a uuid. Each field is read and
 * written only through plain getters and setters that store the value with no checks. Until set,
 * strings read null and numbers read 0.
 */
package com.daltario.attendance.model;

public class Answer {
	/**
	 * The ids are independent longs; nothing here checks that they agree with each other or are
	 * non-zero.
	 */
	private long sectionId,pageId,userid,sectionQuestionMapId,QuestionId,auditid,AuditCount;
    /**
     * Kept as ints; the class fixes no allowed range for them.
     */
    private int answer,IsAVPT,chekBoxValue;
    private int QuestionType;
    private int IsFollowup;
    private int LovType;
    private int IsRemarks;
    private int IsOptional;
    /**
     * Strings stay null until their setter is called, so readers must expect null from getRemark,
     * getFeedback, getComboValues and getUuid.
     */
    private String remark,feedback,ComboValues,uuid;
    /**
     * The explicit 0 initialisers equal the Java defaults, so a new Answer reads 0.0 for DataSize
     * and Rank and 0 for DataType.
     */
    private double DataSize=0,Rank=0;
    private int DataType=0,score;

    public long getSectionId() {
        return sectionId;
    }
    public void setSectionId(long sectionId) {
        this.sectionId = sectionId;
    }
    public long getPageId() {
        return pageId;
    }
    public void setPageId(long pageId) {
        this.pageId = pageId;
    }
    public long getUserid() {
        return userid;
    }
    public void setUserid(long userid) {
        this.userid = userid;
    }
    public long getSectionQuestionMapId() {
        return sectionQuestionMapId;
    }
    public void setSectionQuestionMapId(long sectionQuestionMapId) {
        this.sectionQuestionMapId = sectionQuestionMapId;
    }
    public long getQuestionId() {
        return QuestionId;
    }
    public void setQuestionId(long questionId) {
        // Capitalised fields are assigned without this because the parameter name differs in case,
        // so no shadowing occurs.
        QuestionId = questionId;
    }

    public String getRemark() {
        return remark;
    }
    public void setRemark(String remark) {
        this.remark = remark;
     }

    public long getAuditid() {
        return auditid;
    }
    public void setAuditid(long auditid) {
        this.auditid = auditid;
    }
    public long getAuditCount() {
        return AuditCount;
    }
    public void setAuditCount(long auditCount) {
        // AuditCount is a long like the id fields and is stored as given, negative values
        // included.
        AuditCount = auditCount;
    }

    public double getDataSize() {
        return DataSize;
    }
    public void setDataSize(double dataSize) {
        DataSize = dataSize;
    }

    public double getRank() {
        return Rank;
    }
    public void setRank(double rank) {
        Rank = rank;
    }

    public int getDataType() {
        return DataType;
    }
    public void setDataType(int dataType) {
        DataType = dataType;
    }
    public int getAnswer() {
        return answer;
    }
    public void setAnswer(int answer) {
        this.answer = answer;
    }
    public int getIsAVPT() {
        return IsAVPT;
    }
    public void setIsAVPT(int isAVPT) {
        IsAVPT = isAVPT;
    }

    public int getChekBoxValue() {
        return chekBoxValue;
    }
    public void setChekBoxValue(int chekBoxValue) {
        this.chekBoxValue = chekBoxValue;
    }
    public int getQuestionType() {
        return QuestionType;
    }
    public void setQuestionType(int questionType) {
        QuestionType = questionType;
    }

    public int getIsFollowup() {
        return IsFollowup;
    }
    public void setIsFollowup(int isFollowup) {
        IsFollowup = isFollowup;
    }

    public int getLovType() {
        return LovType;
    }
    public void setLovType(int lovType) {
        LovType = lovType;
    }

    public int getIsRemarks() {
        return IsRemarks;
    }
    public void setIsRemarks(int isRemarks) {
        IsRemarks = isRemarks;
    }

    public int getIsOptional() {
        return IsOptional;
    }
    public void setIsOptional(int isOptional) {
        IsOptional = isOptional;
    }

    public String getFeedback() {
        return feedback;
    }
    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    public String getComboValues() {
        return ComboValues;
    }
    public void setComboValues(String comboValues) {
        ComboValues = comboValues;
    }

    public int getScore() {
        return score;
    }
    public void setScore(int score) {
        this.score = score;
    }

    public String getUuid() {
        return uuid;
    }
    public void setUuid(String uuid) {
        // The uuid is only stored; nothing here generates or validates it.
        this.uuid = uuid;
    }


}
