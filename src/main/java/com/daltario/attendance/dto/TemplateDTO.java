/*
 * Holds one template's description: its id, owning client, code, name, version and type strings,
 * the ids of its header and footer parameter sets, and two int fields for applicability and
 * status. Each setter stores its argument unchanged and each getter returns it, so this class
 * checks nothing.
 */
package com.daltario.attendance.dto;

public class TemplateDTO {


	private long TemplateId;
	private long ClientId;
	private String TemplateCode;
	private String TemplateName;
	/**
	 * Stored as a String, so comparing versions here is a text comparison in which "10" sorts
	 * before "9".
	 */
	private String TemplateVersion;
	private String TemplateType;
	/**
	 * Header and footer parameter sets are referenced only by id and both default to 0 until set.
	 */
	private long HeaderParameterSetId;
	private long FooterParameterSetId;
	/**
	 * ApplicableFor and status are plain ints with no range checks.
	 */
	private int ApplicableFor;
	private int status;
	
	public long getTemplateId() {
		return TemplateId;
	}
	public void setTemplateId(long templateId) {
		this.TemplateId = templateId;
	}
	public long getClientId() {
		return ClientId;
	}
	public void setClientId(long clientId) {
		ClientId = clientId;
	}
	public String getTemplateCode() {
		return TemplateCode;
	}
	public void setTemplateCode(String templateCode) {
		TemplateCode = templateCode;
	}
	public String getTemplateName() {
		return TemplateName;
	}
	public void setTemplateName(String templateName) {
		TemplateName = templateName;
	}
	public String getTemplateVersion() {
		return TemplateVersion;
	}
	public void setTemplateVersion(String templateVersion) {
		TemplateVersion = templateVersion;
	}
	public String getTemplateType() {
		return TemplateType;
	}
	public void setTemplateType(String templateType) {
		TemplateType = templateType;
	}
	public long getHeaderParameterSetId() {
		return HeaderParameterSetId;
	}
	public void setHeaderParameterSetId(long headerParameterSetId) {
		HeaderParameterSetId = headerParameterSetId;
	}
	public long getFooterParameterSetId() {
		return FooterParameterSetId;
	}
	public void setFooterParameterSetId(long footerParameterSetId) {
		FooterParameterSetId = footerParameterSetId;
	}
	public int getApplicableFor() {
		return ApplicableFor;
	}
	public void setApplicableFor(int applicableFor) {
		ApplicableFor = applicableFor;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	
}
