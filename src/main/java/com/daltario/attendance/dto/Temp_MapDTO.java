/*
 * Pairs a party-branch type, given by id, name and code, with a template id, through plain
 * accessors that store values as given.
 */
package com.daltario.attendance.dto;

public class Temp_MapDTO {
	
	
	private long partybranchtypeid;
	/**
	 * Only the template id is kept here, so the template's own details have to be looked up from
	 * it.
	 */
	private long templateid;
	private String partybranchtypename;
	private String partybranchtypecode;
	
	
	
	public long getPartybranchtypeid() {
		return partybranchtypeid;
	}
	public void setPartybranchtypeid(long partybranchtypeid) {
		this.partybranchtypeid = partybranchtypeid;
	}
	public long getTemplateid() {
		return templateid;
	}
	public void setTemplateid(long templateid) {
		this.templateid = templateid;
	}
	public String getPartybranchtypename() {
		return partybranchtypename;
	}
	public void setPartybranchtypename(String partybranchtypename) {
		this.partybranchtypename = partybranchtypename;
	}
	public String getPartybranchtypecode() {
		return partybranchtypecode;
	}
	public void setPartybranchtypecode(String partybranchtypecode) {
		this.partybranchtypecode = partybranchtypecode;
	}
}
