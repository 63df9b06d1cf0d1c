package com.daltario.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.daltario.DatabaseHelper.SQLOpenHelper;
import com.daltario.attendance.dao.SiteInfoDAO;
import com.daltario.attendance.dao.SiteVisitReportDAO;
import com.daltario.attendance.dao.Site_Visit_DAO;
import com.daltario.attendance.dto.SiteVisitReportDTO;
import com.daltario.attendance.dto.Site_Visit_DTO;
import com.daltario.attendance.model.Point;
import com.daltario.attendance.model.Polygon;

import java.util.Arrays;

import org.junit.Test;

/** The rules of the DAOs and the route polygon that the site, report and breach jobs rest on. */
public class DataRulesTest extends JobTestBase {

	private SQLiteDatabase db() {
		return SQLOpenHelper.getInstance(app).getDatabase();
	}

	private void site(long id, String name, long incharge, long criteria, long type) {
		ContentValues cv = new ContentValues();
		cv.put("partybranchid", id);
		cv.put("partybranchname", name);
		cv.put("inchargeid", incharge);
		cv.put("usercriteriaconfigid", criteria);
		cv.put("PartyBranchType", type);
		cv.put("ouid", id + 1000);
		db().insert("SiteInfoTable", null, cv);
	}

	private void user(long id, String name, long criteria) {
		ContentValues cv = new ContentValues();
		cv.put("_id", id);
		cv.put("UserId", id);
		cv.put("UserCode", "E" + id);
		cv.put("UserName", name);
		cv.put("usercriteriaconfigid", criteria);
		cv.put("salt", "s");
		db().insert("Users", null, cv);
	}

	@Test
	public void siteListFollowsTheUsersCriteriaAndLookupsIgnoreCase() {
		SiteInfoDAO dao = new SiteInfoDAO(app);
		user(1, "Asha", 7);
		site(10, "Riverside Mall", 1, 7, 3);
		site(11, "Central Depot", 99, 7, 4);
		site(12, "North Gate", 1, 8, 3);

		assertEquals(7, dao.getUserCriteriaConfigID(1));
		assertEquals(-1, dao.getUserCriteriaConfigID(2));
		assertEquals(Arrays.asList("Central Depot\nIncharge: ", "Riverside Mall\nIncharge: Asha"),
				dao.getSiteNamesucriteriaID(7));
		assertEquals(Arrays.asList("North Gate"), dao.getSiteNameFOR_VIS_NOT_VIS(8));
		assertEquals(10, dao.getPartyBranchId("riverside mall"));
		assertEquals(1010, dao.getOUId("RIVERSIDE MALL"));
		assertEquals("Asha", dao.getInchargName("Riverside Mall"));
		assertEquals(4, dao.getPartyBranchTYPEId(11));
		assertEquals("North Gate", dao.getsiteName(12));
		assertEquals(-1, dao.getPartyBranchId("Nowhere"));
		assertEquals("", dao.getsiteName(13));
		assertEquals(3, dao.getSiteData().size());
	}

	@Test
	public void reportIsStoredOncePerAuditAndLeavesTheUnsyncedListWhenMarked() {
		SiteVisitReportDAO dao = new SiteVisitReportDAO(app);
		SiteVisitReportDTO first = new SiteVisitReportDTO();
		first.setAuditId(500);
		first.setTemplateId(3);
		first.setAuditorobservation("draft");
		dao.insertorUpdateAnswer(first);
		first.setAuditorobservation("final");
		dao.insertorUpdateAnswer(first);
		SiteVisitReportDTO second = new SiteVisitReportDTO();
		second.setAuditId(501);
		dao.insertorUpdateAnswer(second);

		assertEquals(2, dao.getUnsyncRecords().size());
		assertEquals("final", dao.getUnsyncRecords().get(0).getAuditorobservation());
		assertEquals(1, dao.updateSiteVisitReportRec(500));
		assertEquals(501, dao.getUnsyncRecords().get(0).getAuditId());
		assertEquals(1, dao.getUnsyncRecords().size());
	}

	@Test
	public void checkOutFindsTheVisitByItsCheckInAndOnlyTodaysVisitsAreListed() {
		Site_Visit_DAO dao = new Site_Visit_DAO(app);
		long now = System.currentTimeMillis();
		dao.insert_site_Visited(visit("Riverside Mall", now - 60_000));
		dao.insert_site_Visited(visit("Central Depot", now - 30_000));
		dao.insert_site_Visited(visit("Old Visit", now - 3 * 86_400_000L));

		assertEquals(1, dao.update_site_visited(now, now - 60_000));
		assertEquals(0, dao.update_site_visited(now, now - 1));
		java.util.List<Site_Visit_DTO> today = dao.getsite_visited_Name();
		assertEquals(2, today.size());
		assertEquals("Riverside Mall", today.get(0).getPartybranchname());
		assertEquals(now, today.get(0).getChkOutTimestamp());
		assertEquals(0, today.get(1).getChkOutTimestamp());
	}

	private static Site_Visit_DTO visit(String name, long checkIn) {
		Site_Visit_DTO v = new Site_Visit_DTO();
		v.setPartybranchname(name);
		v.setTimestamp(checkIn);
		v.setSite_chech_in(1);
		return v;
	}

	@Test
	public void routePolygonTellsInsideFromOutsideForAConcaveRoute() {
		// an L-shaped route: the notch at the top right is outside
		Polygon route = Polygon.Builder().addVertex(new Point(0, 0)).addVertex(new Point(4, 0))
				.addVertex(new Point(4, 2)).addVertex(new Point(2, 2)).addVertex(new Point(2, 4))
				.addVertex(new Point(0, 4)).build();

		assertTrue(route.contains(new Point(1, 1)));
		assertTrue(route.contains(new Point(1, 3.5f)));
		assertTrue(route.contains(new Point(3.5f, 1)));
		assertFalse(route.contains(new Point(3, 3)));
		assertFalse(route.contains(new Point(5, 1)));
		assertFalse(route.contains(new Point(-0.5f, 2)));
		// level with a vertex: the ray passes the corner (2,2) without being counted twice
		assertTrue(route.contains(new Point(1, 2)));
		assertFalse(route.contains(new Point(3, 2.5f)));
	}
}
