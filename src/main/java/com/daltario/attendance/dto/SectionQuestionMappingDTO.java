/*
 * Mutable link row placing one question in one section, with its order number, weightage, pre- and
 * post-conditions, validation text and a deletion flag. Accessors store and return values
 * unchanged.
 */
package com.daltario.attendance.dto;

public class SectionQuestionMappingDTO {


   private long SectionQuestionMapId;
    private long SectionId;
    private int Slno;
    private long Questionid;
    /**
     * Weightage is a double and the conditions and validation are free strings; the class neither
     * parses nor checks them.
     */
    private double Weightage;
    private String PreCondition;
    private String PostCondition;
    private String Validation;
    /**
     * An int flag, not a boolean; the class does not filter on it, so callers that skip deleted
     * rows must test it themselves.
     */
    private int isdeleted;

    public long getSectionQuestionMapId() {
        return SectionQuestionMapId;
    }

    public void setSectionQuestionMapId(long sectionQuestionMapId) {
        // Assigns without this because the capitalised field and lowercase parameter differ in
        // case, so the name resolves to the field.
        SectionQuestionMapId = sectionQuestionMapId;
    }

    public long getSectionId() {
        return SectionId;
    }

    public void setSectionId(long sectionId) {
        SectionId = sectionId;
    }

    public int getSlno() {
        return Slno;
    }

    public void setSlno(int slno) {
        Slno = slno;
    }

    public long getQuestionid() {
        return Questionid;
    }

    public void setQuestionid(long questionid) {
        Questionid = questionid;
    }

    public double getWeightage() {
        return Weightage;
    }

    public void setWeightage(double weightage) {
        Weightage = weightage;
    }

    public String getPreCondition() {
        return PreCondition;
    }

    public void setPreCondition(String preCondition) {
        PreCondition = preCondition;
    }

    public String getPostCondition() {
        return PostCondition;
    }

    public void setPostCondition(String postCondition) {
        PostCondition = postCondition;
    }

    public String getValidation() {
        return Validation;
    }

    public void setValidation(String validation) {
        Validation = validation;
    }

    public int getIsdeleted() {
        return isdeleted;
    }

    public void setIsdeleted(int isdeleted) {
        this.isdeleted = isdeleted;
    }

}
