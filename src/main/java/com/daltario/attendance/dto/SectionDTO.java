/*
 * Mutable description of one section: its id, the page it belongs to, its order number, type,
 * parent section, name, score settings, precondition and a value. Getters and setters pass values
 * through unchanged.
 */
package com.daltario.attendance.dto;

public class SectionDTO {

    private long SectionId;
    private long PageId;
    private int Slno;
    private int SectionType;
    /**
     * A plain long with no check; unset it reads as 0, and the class does not verify that it names
     * an existing section.
     */
    private long ParentSectionId;
    private String SectionName;
    private int IsScoreRequired;
    private double Weightage;
    private String PreCondition;
    private int sectionValue;

    /**
     * Public and without accessors, so callers read and write it directly; it defaults to 0.
     */
    public int status;

    public long getSectionId() {
        return SectionId;
    }

    public void setSectionId(long sectionId) {
        // No this prefix is needed because Java names are case-sensitive: the parameter sectionId
        // does not hide the field SectionId, so the assignment reaches the field. The other
        // setters for capitalised fields rely on the same rule.
        SectionId = sectionId;
    }

    public long getPageId() {
        return PageId;
    }

    public void setPageId(long pageId) {
        PageId = pageId;
    }

    public int getSlno() {
        return Slno;
    }

    public void setSlno(int slno) {
        Slno = slno;
    }

    public int getSectionType() {
        return SectionType;
    }

    public void setSectionType(int sectionType) {
        SectionType = sectionType;
    }

    public long getParentSectionId() {
        return ParentSectionId;
    }

    public void setParentSectionId(long parentSectionId) {
        ParentSectionId = parentSectionId;
    }

    public String getSectionName() {
        return SectionName;
    }

    public void setSectionName(String sectionName) {
        SectionName = sectionName;
    }

    public int getIsScoreRequired() {
        return IsScoreRequired;
    }

    public void setIsScoreRequired(int isScoreRequired) {
        IsScoreRequired = isScoreRequired;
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

    public int getSectionValue() {
        return sectionValue;
    }

    public void setSectionValue(int sectionValue) {
        this.sectionValue = sectionValue;
    }
}
