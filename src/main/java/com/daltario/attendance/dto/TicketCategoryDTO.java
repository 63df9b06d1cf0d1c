/*
 * Holds one ticket category: its id, code, full and short names, the client it belongs to, and who
 * created and last modified it and when. All fields are set and read through plain accessors that
 * store values unchanged, so a new object has 0 in every id and timestamp and null in every name
 * until the setters run.
 */
package com.daltario.attendance.dto;

public class TicketCategoryDTO {
	
	private long  ticketcategoryid;	
	/**
	 * Code, name and short name are three separate Strings; nothing here keeps them matching or
	 * non-empty.
	 */
	private String  categorycode;
	private String  categoryname;	
	private String  categoryshortname;
	private long  createdbyid;
	private long  createdon;	
	private long  modifiedbyid;
	private long  modifiedon;
	/**
	 * The client id ties the category to one client; two clients' categories may share a code, as
	 * nothing here prevents it.
	 */
	private long  clientid;
	
	
	public long getTicketcategoryid() {
		return ticketcategoryid;
	}
	public void setTicketcategoryid(long ticketcategoryid) {
		this.ticketcategoryid = ticketcategoryid;
	}
	public String getCategorycode() {
		return categorycode;
	}
	public void setCategorycode(String categorycode) {
		this.categorycode = categorycode;
	}
	public String getCategoryname() {
		return categoryname;
	}
	public void setCategoryname(String categoryname) {
		this.categoryname = categoryname;
	}
	public String getCategoryshortname() {
		return categoryshortname;
	}
	public void setCategoryshortname(String categoryshortname) {
		this.categoryshortname = categoryshortname;
	}
	public long getCreatedbyid() {
		return createdbyid;
	}
	public void setCreatedbyid(long createdbyid) {
		this.createdbyid = createdbyid;
	}
	public long getCreatedon() {
		return createdon;
	}
	public void setCreatedon(long createdon) {
		this.createdon = createdon;
	}
	public long getModifiedbyid() {
		return modifiedbyid;
	}
	public void setModifiedbyid(long modifiedbyid) {
		this.modifiedbyid = modifiedbyid;
	}
	public long getModifiedon() {
		return modifiedon;
	}
	public void setModifiedon(long modifiedon) {
		this.modifiedon = modifiedon;
	}
	public long getClientid() {
		return clientid;
	}
	public void setClientid(long clientid) {
		this.clientid = clientid;
	}

	
}
