/*
 * Looks up form templates in TemplateMasterTable, either directly by id, name or client, or
 * indirectly through the templatemapping table. All methods share the database handle taken from
 * SQLOpenHelper.getInstance in the constructor. Each query's cursor is closed after use, while the
 * handle itself stays open. getTemplates also keeps its latest result in the templateList field.
 */
package com.daltario.attendance.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.daltario.DatabaseHelper.SQLOpenHelper;
import com.daltario.attendance.dto.Temp_MapDTO;
import com.daltario.attendance.dto.TemplateDTO;

import java.util.ArrayList;

public class TemplateFormDAO {
	private SQLiteDatabase db = null;
	private SQLOpenHelper _dbAdapter;
	private ArrayList<TemplateDTO> templateList;

	public TemplateFormDAO(Context context) {
		_dbAdapter = SQLOpenHelper.getInstance(context);
		db = _dbAdapter.getDatabase();
	}

	/**
	 * Returns the _id of whichever row the query yields first, with no ordering applied. It
	 * returns -1 when the table is empty or the query throws.
	 */
	public long getTemplateID() {
		String query;
		long templateid = -1;
		try {
			query = "Select * from TemplateMasterTable";
			Cursor cursor = db.rawQuery(query, null);

			if (cursor != null) {
				if (cursor.moveToFirst()) {
					templateid = cursor.getLong(cursor.getColumnIndex("_id"));
				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return templateid;
	}

	/**
	 * Resolves in three steps. First, the templatemapping row whose _id is partyBranchId gives a
	 * partybranchtypecode. Next, all mapping rows with that code give template ids. Finally, each
	 * id is looked up in TemplateMasterTable for its id and name. For example, if branch 5 maps to
	 * code "A" and two mappings with code "A" point to templates 2 and 9, the result holds
	 * templates 2 and 9 in mapping order. A template mapped twice appears twice.
	 */
	public ArrayList<TemplateDTO> getTemplateList(long partyBranchId) {
		ArrayList<TemplateDTO> tempalteList = new ArrayList<TemplateDTO>();
		ArrayList<Temp_MapDTO> partytypecodeList = new ArrayList<Temp_MapDTO>();
		String query = "Select * from templatemapping where _id="+partyBranchId;
		// Stays empty when no mapping row has the given _id, so the second query then matches rows
		// whose code is the empty string.
		String partybranchtypecode = "";
		Cursor code = db.rawQuery(query, null);
		if (code != null && code.moveToFirst()) {
			partybranchtypecode = code.getString(code.getColumnIndex("partybranchtypecode"));
		}
		if (code != null) {
			code.close();
		}
		query = "Select * from templatemapping where partybranchtypecode=?";
		Cursor cursor = db.rawQuery(query, new String[] { String.valueOf(partybranchtypecode) });
		if (cursor != null && cursor.moveToFirst()) {
			do {
				Temp_MapDTO temp_mapdto = new Temp_MapDTO();
				temp_mapdto.setTemplateid(cursor.getLong(cursor.getColumnIndex("templateid")));
				temp_mapdto.setPartybranchtypecode(cursor.getString(cursor.getColumnIndex("partybranchtypecode")));
				partytypecodeList.add(temp_mapdto);
			} while (cursor.moveToNext());
		}
		cursor.close();
		
		for (int i = 0; i < partytypecodeList.size(); i++) {
			query = "select * from TemplateMasterTable where _id = "
					+ partytypecodeList.get(i).getTemplateid();

			Cursor templateCursor = db.rawQuery(query, null);
			if (templateCursor != null && templateCursor.moveToFirst()) {
				do {
					TemplateDTO tempDTO = new TemplateDTO();
					tempDTO.setTemplateId(templateCursor.getLong(templateCursor
							.getColumnIndex("_id")));

					tempDTO.setTemplateName(templateCursor
							.getString(templateCursor
									.getColumnIndex("TemplateName")));

					tempalteList.add(tempDTO);
				} while (templateCursor.moveToNext());
			}
			templateCursor.close();
		}
		return tempalteList;
	}

	/**
	 * Returns only templates with status 1 for the client, sorted by name ascending. The list is
	 * created before the query, so a caught error returns the rows read up to that point. Each
	 * call replaces templateList.
	 */
	public ArrayList<TemplateDTO> getTemplates(long clientId) {
		Cursor cursor = null;
		String query = null;

		try {
			templateList = new ArrayList<TemplateDTO>();

			query = "select * from TemplateMasterTable where ClientId = "
					+ clientId + " and status = 1 ORDER BY TemplateName ASC";
			cursor = db.rawQuery(query, null);

			if (cursor != null && cursor.moveToFirst()) {
				do {
					TemplateDTO templateDTO = new TemplateDTO();
					templateDTO.setApplicableFor(cursor.getInt(cursor
							.getColumnIndex("ApplicableFor")));
					templateDTO.setClientId(cursor.getLong(cursor
							.getColumnIndex("ClientId")));
					templateDTO.setFooterParameterSetId(cursor.getLong(cursor
							.getColumnIndex("FooterParameterSetId")));
					templateDTO.setHeaderParameterSetId(cursor.getLong(cursor
							.getColumnIndex("HeaderParameterSetId")));
					templateDTO.setTemplateCode(cursor.getString(cursor
							.getColumnIndex("TemplateCode")));
					templateDTO.setTemplateId(cursor.getLong(cursor
							.getColumnIndex("_id")));
					templateDTO.setTemplateName(cursor.getString(cursor
							.getColumnIndex("TemplateName")));
					System.out.println("Template name: "
							+ cursor.getString(cursor
									.getColumnIndex("TemplateName")));
					templateDTO.setTemplateType(cursor.getString(cursor
							.getColumnIndex("TemplateType")));
					templateDTO.setTemplateVersion(cursor.getString(cursor
							.getColumnIndex("TemplateVersion")));
					templateDTO.setStatus(cursor.getInt(cursor
							.getColumnIndex("status")));

					System.out.println("TemplateMasterTable.STATUS status");
					templateList.add(templateDTO);

				} while (cursor.moveToNext());
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return templateList;

	}

	/**
	 * Loops through all matches, so when several templates share a name, the last row's _id wins.
	 * It returns 0 when none match, and a null name is bound as the text "null" by String.valueOf.
	 */
	public long gettemplateID_from_siteNAme(String site_nm) {
		String query = "Select _id from TemplateMasterTable where TemplateName=?";
		long template_id = 0;
		Cursor cursor = db.rawQuery(query, new String[] { String.valueOf(site_nm) });

		if (cursor != null && cursor.moveToFirst()) {
			do {
				template_id = cursor.getLong(cursor.getColumnIndex("_id"));
			} while (cursor.moveToNext());
		}
		if (cursor != null) {
			cursor.close();
		}

		return template_id;

	}

	/**
	 * As in the lookup by name, the last matching row's name is kept. It returns null when no
	 * template has that id.
	 */
	public String gettemplateNameFromID(long templateID) {
		String query = "Select TemplateName from TemplateMasterTable where _id="
				+ templateID;
		String templateName = null;
		Cursor cursor = db.rawQuery(query, null);

		if (cursor != null && cursor.moveToFirst()) {
			do {
				templateName = cursor.getString(cursor
						.getColumnIndex("TemplateName"));
			} while (cursor.moveToNext());
		}
		if (cursor != null) {
			cursor.close();
		}

		return templateName;

	}

}
