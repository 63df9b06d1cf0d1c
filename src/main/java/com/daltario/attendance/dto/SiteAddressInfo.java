package com.daltario.attendance.dto;

/**
 * One site address: a row of SiteAddressTable, an item of GetallAddress, GetAddress, and the
 * GetAddress request body (addressid). The field names are the JSON keys.
 */
public class SiteAddressInfo {

	private long addressid;
	private long objectid;
	private String addressline1;
	private String addressline2;
	private String addressline3;
	private String addressline4;
	private String addressline5;
	private String emailid;
	private String fax;
	private String geocode;
	private String mobile;
	private String phone;
	private String zipcode;

	public long getAddressid() {
		return addressid;
	}

	public void setAddressid(long addressid) {
		this.addressid = addressid;
	}

	public long getObjectid() {
		return objectid;
	}

	public String getAddressline1() {
		return addressline1;
	}

	public void setAddressline1(String addressline1) {
		this.addressline1 = addressline1;
	}

	public String getAddressline2() {
		return addressline2;
	}

	public void setAddressline2(String addressline2) {
		this.addressline2 = addressline2;
	}

	public String getAddressline3() {
		return addressline3;
	}

	public void setAddressline3(String addressline3) {
		this.addressline3 = addressline3;
	}

	public String getAddressline4() {
		return addressline4;
	}

	public void setAddressline4(String addressline4) {
		this.addressline4 = addressline4;
	}

	public String getAddressline5() {
		return addressline5;
	}

	public void setAddressline5(String addressline5) {
		this.addressline5 = addressline5;
	}

	public String getEmailid() {
		return emailid;
	}

	public void setEmailid(String emailid) {
		this.emailid = emailid;
	}

	public String getFax() {
		return fax;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public String getGeocode() {
		return geocode;
	}

	public void setGeocode(String geocode) {
		this.geocode = geocode;
	}

	public String getMobile() {
		return mobile;
	}

	public String getPhone() {
		return phone;
	}

	public String getZipcode() {
		return zipcode;
	}
}
