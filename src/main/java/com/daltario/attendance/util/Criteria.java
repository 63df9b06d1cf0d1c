/*
 * Collects filter entries and turns them into one JSON criteria document. Callers add Node objects
 * with add(), then call get(). get() wraps every collected node in a single section entry with
 * section id 0 and operation type 0. It then serializes that structure with Gson, keeping null
 * values. The field names of the private holder classes become the JSON keys.
 */
package com.daltario.attendance.util;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;

public class Criteria {

	/**
	 * The list is handed to CriteriaNode by reference, not copied, so nodes added after a get()
	 * call show up in the output of the next call.
	 */
	ArrayList<Node> nodes = null;
	
	public Criteria() {
		nodes = new ArrayList<Node>();
	}
	public void add(Node node){
		nodes.add(node);
	}
	
	/**
	 * With one node added, the result has the shape
	 * {"SectionCriteriaList":[{"AttributesCriteriaList":[node],"OperationType":0,"SectionId":0}]}.
	 */
	public String get(){
		
		ArrayList<CriteriaNode> node = new ArrayList<Criteria.CriteriaNode>();
		node.add(new CriteriaNode(0, 0, nodes));
		CriteriaList list = new CriteriaList(node);
		CriteriaJSON json = new CriteriaJSON(list);
		// serializeNulls keeps keys such as FieldValue or InArray in the output as null instead of
		// dropping them.
		Gson gson  = new GsonBuilder().serializeNulls().create();
		// The logged form carries an outer "Criteria" key from CriteriaJSON, but the returned
		// string is only the list without that wrapper.
		Log.i("Debug", "new hjso " + gson.toJson(json));
		return gson.toJson(list);
	}
	private final class CriteriaJSON{
		
		/**
		 * Gson uses these field names as JSON keys, so renaming any field in these holder classes
		 * changes the produced JSON.
		 */
		private CriteriaList Criteria;
		
		public CriteriaJSON(CriteriaList oCriteriaList) {
			super();
			setCriteria(oCriteriaList);
		}
		
		public void setCriteria(CriteriaList oCriteriaList){
			this.Criteria = oCriteriaList;
		}
		
	}
	
	private final class CriteriaList{
		
		private ArrayList<CriteriaNode> SectionCriteriaList = null;

		public CriteriaList(ArrayList<CriteriaNode> oArrayList) {
			super();
			setSectionCriteriaList(oArrayList);
		}

		public void setSectionCriteriaList(ArrayList<CriteriaNode> sectionCriteriaList) {
			SectionCriteriaList = sectionCriteriaList;
		}
		
	}
	
	private final class CriteriaNode{
		
		private ArrayList<Node> AttributesCriteriaList;
		private int OperationType;
		private int SectionId;
		public CriteriaNode(int sectionId, int operationType, ArrayList<Node> oArrayList) {
			super();
			setSectionId(sectionId);
			setOperationType(operationType);
			setAttributesCriteriaList(oArrayList);
		}
		public void setAttributesCriteriaList(
				ArrayList<Node> attributesCriteriaList) {
			AttributesCriteriaList = attributesCriteriaList;
		}
		public void setOperationType(int operationType) {
			OperationType = operationType;
		}
		public void setSectionId(int sectionId) {
			SectionId = sectionId;
		}
		
		
	}
}
