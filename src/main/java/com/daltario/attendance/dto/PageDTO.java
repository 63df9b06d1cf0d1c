/*
 * Holds a page's id, owning TemplateId, serial number Slno and name. It is Serializable, and its
 * fields, longs and a String, all serialize with default Java serialization.
 */
package com.daltario.attendance.dto;

import java.io.Serializable;

public class PageDTO implements Serializable {
	private long PageId;
	private long TemplateId;
	private long Slno;
	private String PageName;
	
	public long getPageId() {
		return PageId;
	}
	public void setPageId(long PageId) {
		this.PageId = PageId;
	}
	public long getTemplateId() {
		return TemplateId;
	}
	public void setTemplateId(long templateId) {
		this.TemplateId = templateId;
	}
	public long getSlno() {
		return Slno;
	}
	public void setSlno(long slno) {
		this.Slno=slno;
	}
	public String getPageName() {
		return PageName;
	}
	public void setPageName(String pageName) {
		PageName = pageName;
	}

}
