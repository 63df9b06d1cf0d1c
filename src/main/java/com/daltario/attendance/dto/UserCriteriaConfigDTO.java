package com.daltario.attendance.dto;

/**
 * Keeps one config id with its criteriafieldvaluein string. The string is stored exactly as given,
 * with no parsing or splitting here.
 */
public class UserCriteriaConfigDTO {

	private long usercriteriaconfigid;
	private String criteriafieldvaluein;
	
	/**
	 * @return the usercriteriaconfigid
	 */
	public long getUsercriteriaconfigid() {
		return usercriteriaconfigid;
	}
	/**
	 * @param usercriteriaconfigid the usercriteriaconfigid to set
	 */
	public void setUsercriteriaconfigid(long usercriteriaconfigid) {
		this.usercriteriaconfigid = usercriteriaconfigid;
	}
	/**
	 * @return the criteriafieldvaluein
	 */
	public String getCriteriafieldvaluein() {
		return criteriafieldvaluein;
	}
	/**
	 * @param criteriafieldvaluein the criteriafieldvaluein to set
	 */
	public void setCriteriafieldvaluein(String criteriafieldvaluein) {
		this.criteriafieldvaluein = criteriafieldvaluein;
	}
	
}
