/*
 * Delivers a resolved address with an id and a flag saying whether to update the on-screen event.
 */
package com.daltario.attendance.Interface;

public interface IGetLocationAddressAsyn {
	public void asyncComplete(boolean isUpdateEventOnScreen, String address,
			int id);

}
