/*
 * Describes one filter entry as a field name, an operation type, a value, an in-array string and a
 * join type. Criteria serializes these objects with Gson, so the capitalized field names are the
 * JSON keys. The type parameter lets FieldValue hold any value Gson can serialize.
 */
package com.daltario.attendance.util;

public class Node<T> {
	
	private String FieldName;
	private int OperationType;
	private T FieldValue;
	private String InArray;
	private int JoinType;
	
	
	/**
	 * The parameter oTypeEquals is stored as OperationType and oInt as JoinType.
	 */
	public Node(String fieldName, int oTypeEquals, T value, String inArray, int oInt) {
		this.FieldName = fieldName;
		this.OperationType = oTypeEquals;
		this.FieldValue = value;
		this.InArray = inArray;
		this.JoinType = oInt;
	}
	
	public String getFieldName() {
		return FieldName;
	}
	public void setFieldName(String fieldName) {
		FieldName = fieldName;
	}
	public int getOperationType() {
		return OperationType;
	}
	public void setOperationType(int operationType) {
		OperationType = operationType;
	}
	public T getFieldValue() {
		return FieldValue;
	}
	public void setFieldValue(T fieldValue) {
		FieldValue = fieldValue;
	}
	public String getInArray() {
		return InArray;
	}
	public void setInArray(String inArray) {
		InArray = inArray;
	}
	public int getJoinType() {
		return JoinType;
	}
	public void setJoinType(int joinType) {
		JoinType = joinType;
	}
	
	
	
}
