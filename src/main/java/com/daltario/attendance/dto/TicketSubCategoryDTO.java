package com.daltario.attendance.dto;

/**
 * Holder for one subcategory row. ticketcategoryid ties it to a category, and code, name and short
 * name are separate strings, each null until set.
 */
public class TicketSubCategoryDTO {

	/**
	 * ticketsubcategoryid has the same long type as TicketDownloadDTO's TicketSubCategory, so the
	 * two match without conversion. An unset id reads 0 and looks the same as a real id of 0.
	 */
	private long ticketsubcategoryid;
	private long ticketcategoryid;
	private String ticketsubcategorycode;
	private String ticketsubcategoryname;
	private String ticketsubcategoryshortname;
	private long createdbyid;
	/**
	 * createdon and modifiedon are stored as given; nothing here checks that modifiedon is not
	 * earlier than createdon.
	 */
	private long createdon;
	private long modifiedbyid;
	private long modifiedon;
	
	
	/**
	 * @return the ticketsubcategoryid
	 */
	public long getTicketsubcategoryid() {
		return ticketsubcategoryid;
	}
	/**
	 * @param ticketsubcategoryid the ticketsubcategoryid to set
	 */
	public void setTicketsubcategoryid(long ticketsubcategoryid) {
		this.ticketsubcategoryid = ticketsubcategoryid;
	}
	/**
	 * @return the ticketcategoryid
	 */
	public long getTicketcategoryid() {
		return ticketcategoryid;
	}
	/**
	 * @param ticketcategoryid the ticketcategoryid to set
	 */
	public void setTicketcategoryid(long ticketcategoryid) {
		this.ticketcategoryid = ticketcategoryid;
	}
	/**
	 * @return the ticketsubcategorycode
	 */
	public String getTicketsubcategorycode() {
		return ticketsubcategorycode;
	}
	/**
	 * @param ticketsubcategorycode the ticketsubcategorycode to set
	 */
	public void setTicketsubcategorycode(String ticketsubcategorycode) {
		this.ticketsubcategorycode = ticketsubcategorycode;
	}
	/**
	 * @return the ticketsubcategoryname
	 */
	public String getTicketsubcategoryname() {
		return ticketsubcategoryname;
	}
	/**
	 * @param ticketsubcategoryname the ticketsubcategoryname to set
	 */
	public void setTicketsubcategoryname(String ticketsubcategoryname) {
		this.ticketsubcategoryname = ticketsubcategoryname;
	}
	/**
	 * @return the ticketsubcategoryshortname
	 */
	public String getTicketsubcategoryshortname() {
		return ticketsubcategoryshortname;
	}
	/**
	 * @param ticketsubcategoryshortname the ticketsubcategoryshortname to set
	 */
	public void setTicketsubcategoryshortname(String ticketsubcategoryshortname) {
		this.ticketsubcategoryshortname = ticketsubcategoryshortname;
	}
	/**
	 * @return the createdbyid
	 */
	public long getCreatedbyid() {
		return createdbyid;
	}
	/**
	 * @param createdbyid the createdbyid to set
	 */
	public void setCreatedbyid(long createdbyid) {
		this.createdbyid = createdbyid;
	}
	/**
	 * @return the createdon
	 */
	public long getCreatedon() {
		return createdon;
	}
	/**
	 * @param createdon the createdon to set
	 */
	public void setCreatedon(long createdon) {
		this.createdon = createdon;
	}
	/**
	 * @return the modifiedbyid
	 */
	public long getModifiedbyid() {
		return modifiedbyid;
	}
	/**
	 * @param modifiedbyid the modifiedbyid to set
	 */
	public void setModifiedbyid(long modifiedbyid) {
		this.modifiedbyid = modifiedbyid;
	}
	/**
	 * @return the modifiedon
	 */
	public long getModifiedon() {
		return modifiedon;
	}
	/**
	 * @param modifiedon the modifiedon to set
	 */
	public void setModifiedon(long modifiedon) {
		this.modifiedon = modifiedon;
	}
	
}
