/*
 * Receives a success flag and the loaded applied-leave entries when the async load finishes.
 */
package com.daltario.attendance.Interface;

import com.daltario.attendance.dto.LeaveAppliedViewDTO;

import java.util.ArrayList;

public interface LeaveAppliedViewInterface {
	public void asyncComplete(boolean success,
			ArrayList<LeaveAppliedViewDTO> leaveList);

}
