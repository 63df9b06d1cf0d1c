/*
 * Receives a success flag and the loaded leaderboard entries when the async load finishes.
 */
package com.daltario.attendance.Interface;

import com.daltario.attendance.dto.LeaderBoardDTO;

import java.util.ArrayList;

public interface LeaderboardViewInterface {
	public void asyncComplete(boolean success,
			ArrayList<LeaderBoardDTO> leadList);

}
