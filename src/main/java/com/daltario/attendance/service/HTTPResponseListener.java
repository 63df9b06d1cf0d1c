/*
 * Callback for a finished HTTP image load, passing the target view, bitmap and response code.
 */
package com.daltario.attendance.service;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface HTTPResponseListener {
	public void onHTTPResponseComplete(ImageView imageView, Bitmap bitmap,
			int responseCode);
}
