package com.daltario.attendance.dto;

public class TicketHistoryDTO {

	private long todoid;
	private String reply;
	private long createdbyid;
	/**
	 * createdon and modifiedon are longs, while TicketDownloadDTO keeps its created date as a
	 * String. A value moved between the two needs a conversion.
	 */
	private long createdon;
	private long modifiedbyid;
	private long modifiedon;
	private long todoreplyid;
	/**
	 * uuid and reply are the only fields that can be null; every numeric field reads 0 when unset.
	 */
	private String uuid;
	
	
	/**
	 * @return the todoid
	 */
	public long getTodoid() {
		return todoid;
	}
	/**
	 * @param todoid the todoid to set
	 */
	public void setTodoid(long todoid) {
		this.todoid = todoid;
	}
	/**
	 * @return the reply
	 */
	public String getReply() {
		return reply;
	}
	/**
	 * @param reply the reply to set
	 */
	public void setReply(String reply) {
		this.reply = reply;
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
	/**
	 * @return the todoreplyid
	 */
	public long getTodoreplyid() {
		return todoreplyid;
	}
	/**
	 * @param todoreplyid the todoreplyid to set
	 */
	public void setTodoreplyid(long todoreplyid) {
		this.todoreplyid = todoreplyid;
	}
	public String getUuid() {
		return uuid;
	}
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
	
}
