package com.daltario.attendance.receiver;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

/**
 * A ResultReceiver that hands each result to the Receiver set on it. A service is given this
 * object as the "Receiver" extra and calls send(resultCode, data); results that arrive while no
 * Receiver is set are dropped.
 */
public class MyResultReceiver extends ResultReceiver {

	private Receiver mReceiver;

	public MyResultReceiver(Handler handler) {
		super(handler);
	}

	public void setReceiver(Receiver receiver) {
		mReceiver = receiver;
	}

	public interface Receiver {
		public void onReceiveResult(int resultCode, Bundle resultData);
	}

	@Override
	protected void onReceiveResult(int resultCode, Bundle resultData) {
		if (mReceiver != null) {
			mReceiver.onReceiveResult(resultCode, resultData);
		}
	}
}
