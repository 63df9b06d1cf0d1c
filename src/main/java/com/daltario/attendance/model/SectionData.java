/*
 * Describes one section by title, remark and follow flags, a section value, a selection state, and
 * public id and status fields written directly.
 */
package com.daltario.attendance.model;

public class SectionData {
	private String sectionTitle;
	private int isRemark,isFollowed,sectionValue;
    private boolean selected;
    /**
     * Public fields bypass accessors; the four-argument constructor sets id but leaves status 0.
     */
    public long id;
    public int status;

	public SectionData() {
		super();
	}

	/**
	 * sectionValue and selected are not set here, so they start at 0 and false.
	 */
	public SectionData(long sid, String sectionTitle, int isRemark, int isFollowed) {
		super();
        this.id = sid;
		this.setSectionTitle(sectionTitle);
		this.setIsRemark(isRemark);
		this.setIsFollowed(isFollowed);
	}
	public String getSectionTitle() {
		return sectionTitle;
	}
	public void setSectionTitle(String sectionTitle) {
		this.sectionTitle = sectionTitle;
	}
	public int getIsRemark() {
		return isRemark;
	}
	public void setIsRemark(int isRemark) {
		this.isRemark = isRemark;
	}

	public int getIsFollowed() {
		return isFollowed;
	}
	public void setIsFollowed(int isFollowed) {
		this.isFollowed = isFollowed;
	}
	public int getSectionValue() {
		return sectionValue;
	}
	public void setSectionValue(int sectionValue) {
		this.sectionValue = sectionValue;
	}

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
