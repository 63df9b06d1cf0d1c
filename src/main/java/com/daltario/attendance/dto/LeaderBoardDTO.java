/*
 * Carries one employee's leaderboard row: identity, designation, client name, ranking and the
 * site, hour, travel and times_gps_off figures. Only Employeeid is numeric and every figure is a
 * String, so the getters hand back whatever text was set, with no rounding or time formatting of
 * their own.
 */
package com.daltario.attendance.dto;

public class LeaderBoardDTO {

	private long Employeeid;
	private String Usercode;
	private String Username;
	private String designation;
	private String sites_visited;
	private String Tot_hrs;
	private String avg_time_spent_at_site;
	private String hrs_at_site;
	private String hrs_in_sps_ho;
	private String Tot_Travel_hrs;
	/**
	 * Ranking and ranking_Score are separate String fields with separate accessors, and setting
	 * one leaves the other unchanged.
	 */
	private String Ranking;
	private String ranking_Score;
	private String clientname;
	private String times_gps_off;
	/**
	 * unique_sites and assigned_sites start as "---", so a row whose setters were never called
	 * shows that placeholder, while every other String field stays null until set.
	 */
	private String unique_sites = "---";
	private String assigned_sites = "---";
	
	public String getUnique_sites() {
		return unique_sites;
	}

	public void setUnique_sites(String unique_sites) {
		this.unique_sites = unique_sites;
	}

	public String getAssigned_sites() {
		return assigned_sites;
	}

	public void setAssigned_sites(String assigned_sites) {
		this.assigned_sites = assigned_sites;
	}

	public String getTimes_gps_off() {
		return times_gps_off;
	}

	public void setTimes_gps_off(String times_gps_off) {
		this.times_gps_off = times_gps_off;
	}

	public String getDesignation() {
		return designation;
	}

	public void setDesignation(String designation) {
		this.designation = designation;
	}

	public String getRanking() {
		return Ranking;
	}

	/**
	 * Fields such as Ranking, Employeeid, Usercode, Username, Tot_hrs and Tot_Travel_hrs are
	 * capitalized, and their setters assign without this. That works because Java names are
	 * case-sensitive, so renaming a parameter to the field's exact spelling would make the line
	 * assign the parameter to itself and leave the field unchanged.
	 */
	public void setRanking(String ranking) {
		Ranking = ranking;
	}

	public long getEmployeeid() {
		return Employeeid;
	}

	public void setEmployeeid(long employeeid) {
		Employeeid = employeeid;
	}

	public String getUsercode() {
		return Usercode;
	}

	public void setUsercode(String usercode) {
		Usercode = usercode;
	}

	public String getUsername() {
		return Username;
	}

	public void setUsername(String username) {
		Username = username;
	}

	public String getSites_visited() {
		return sites_visited;
	}

	public void setSites_visited(String sites_visited) {
		this.sites_visited = sites_visited;
	}

	public String getTot_hrs() {
		return Tot_hrs;
	}

	public void setTot_hrs(String tot_hrs) {
		Tot_hrs = tot_hrs;
	}

	public String getAvg_time_spent_at_site() {
		return avg_time_spent_at_site;
	}

	public void setAvg_time_spent_at_site(String avg_time_spent_at_site) {
		this.avg_time_spent_at_site = avg_time_spent_at_site;
	}

	public String getHrs_at_site() {
		return hrs_at_site;
	}

	public void setHrs_at_site(String hrs_at_site) {
		this.hrs_at_site = hrs_at_site;
	}

	public String getTot_Travel_hrs() {
		return Tot_Travel_hrs;
	}

	public void setTot_Travel_hrs(String tot_Travel_hrs) {
		Tot_Travel_hrs = tot_Travel_hrs;
	}

	public String getHrs_in_sps_ho() {
		return hrs_in_sps_ho;
	}

	public void setHrs_in_sps_ho(String hrs_in_sps_ho) {
		this.hrs_in_sps_ho = hrs_in_sps_ho;
	}

	public String getRanking_Score() {
		return ranking_Score;
	}

	public void setRanking_Score(String ranking_Score) {
		this.ranking_Score = ranking_Score;
	}

	public String getClientname() {
		return clientname;
	}

	public void setClientname(String clientname) {
		this.clientname = clientname;
	}

}
