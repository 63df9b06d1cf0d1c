/*
 * Callback for an async site-list load: a completion flag and the site configs that were loaded.
 */
package com.daltario.attendance.service;

import com.daltario.attendance.dto.UserCriteriaConfigDTO;

import java.util.ArrayList;

public interface SiteListAsyncDelegate {
	void asyncComplete(boolean success);

	void getSiteNames(ArrayList<UserCriteriaConfigDTO> sites);
}
