package com.daltario.attendance;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;

import com.daltario.attendance.ui.DashBoardActivity;
import com.daltario.attendance.ui.R;
import com.daltario.attendance.ui.SiteListViewActivity;
import com.daltario.attendance.util.Constants;
import com.daltario.stubserver.StubServer;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** D1, D9, D11, D13, D16: the site list and the screens it opens. */
public class SitesTest extends JobTestBase {

	@Test
	public void siteListShowsTheUsersSitesAndFilters() throws Exception {
		DashBoardActivity dashboard = loginAndSync("E100", "asha100");
		dashboard.findViewById(R.id.home_btn_checkin).performClick();
		SiteListViewActivity list = nextActivity(dashboard, SiteListViewActivity.class);
		ListView view = list.findViewById(R.id.sitesListView);
		waitUntil(() -> view.getAdapter() != null);
		assertEquals(4, view.getAdapter().getCount());
		assertEquals("Central Warehouse\nIncharge: Ravi Kumar", view.getAdapter().getItem(0));
		assertEquals("Riverside Mall\nIncharge: Asha Rao", view.getAdapter().getItem(2));

		list.findViewById(R.id.searchView).performClick();
		((EditText) list.findViewById(R.id.searchEdittext)).setText("tech");
		waitUntil(() -> view.getAdapter().getCount() == 1);
		assertEquals("Tech Park Block A\nIncharge: Ravi Kumar", view.getAdapter().getItem(0));
	}

	@Test
	public void userWithoutSitesIsToldSo() throws Exception {
		// the server assigns every site to another user criteria than the users'
		server.stop();
		Path seed = Files.createTempFile("seed", ".json");
		seed.toFile().deleteOnExit();
		Files.write(seed, new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8)
				.replace("\"sbuheadid\": 1001, \"usercriteriaconfigid\": 31", "\"sbuheadid\": 1001, \"usercriteriaconfigid\": 32").getBytes(StandardCharsets.UTF_8));
		server = StubServer.start(0, seed.toString());
		Constants.IMAGE_UPLOAD_DEFAULT_URL = server.mediaUrl();

		DashBoardActivity dashboard = loginAndSync("E100", "asha100");
		dashboard.findViewById(R.id.home_btn_checkin).performClick();
		SiteListViewActivity list = nextActivity(dashboard, SiteListViewActivity.class);
		waitUntil(() -> "No site to display.".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(null, ((ListView) list.findViewById(R.id.sitesListView)).getAdapter());
	}
}
