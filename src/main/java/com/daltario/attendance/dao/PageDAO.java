/*
 * Loads the pages of one template from PageMasterTable as PageDTOs, ordered by Slno. It runs on
 * the handle taken in the constructor and leaves that handle open.
 */
package com.daltario.attendance.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.daltario.DatabaseHelper.SQLOpenHelper;
import com.daltario.attendance.dto.PageDTO;

import java.util.ArrayList;

public class PageDAO {
	private SQLOpenHelper surveySqlHelper;
	private SQLiteDatabase db;

	public PageDAO(Context context) {

		surveySqlHelper = SQLOpenHelper.getInstance(context);
		db = surveySqlHelper.getDatabase();
	}

	public ArrayList<PageDTO> getPages(long templateid) {
		ArrayList<PageDTO> pageLis = new ArrayList<PageDTO>();
		// The template id is concatenated as a number, so 12 gives "where TemplateId = 12 order by
		// Slno".
		String select = "Select * from " +
				"PageMasterTable " +
				"where TemplateId = " +
				templateid +
				" order by Slno";
		Cursor c = db.rawQuery(select, null);
		if (c != null) {
			if (c.moveToFirst()) {
				// The row's _id column becomes the page id.
				int pageidI = c.getColumnIndex("_id");
				int pagename = c.getColumnIndex("PageName");

				int slno = c.getColumnIndex("Slno");

				int templateId = c.getColumnIndex("TemplateId");

				do {
					PageDTO p = new PageDTO();
					p.setPageId(c.getLong(pageidI));
					p.setPageName(c.getString(pagename));
					p.setSlno(c.getInt(slno));
					p.setTemplateId(c.getLong(templateId));
					pageLis.add(p);

				} while (c.moveToNext());
			}
			c.close();
		}
		// When the template has no pages, the list is empty rather than null.
		return pageLis;
	}
}
