/*
 * Pairs a parameter name with its input value, both plain strings that default to null and are set
 * without checks.
 */
package com.daltario.attendance.dto;

public class InputValueDTO {
	private String inputvalue;
	private String parametername;

	public String getInputvalue() {
		return inputvalue;
	}

	public void setInputvalue(String inputvalue) {
		this.inputvalue = inputvalue;
	}

	public String getParametername() {
		return parametername;
	}

	public void setParametername(String parametername) {
		this.parametername = parametername;
	}

}
