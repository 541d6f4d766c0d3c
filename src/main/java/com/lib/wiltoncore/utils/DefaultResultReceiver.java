/*
 * Lets a screen get a service's results through a callback it plugs in; results arrive on the
 * Handler given to the constructor.
 */
package com.lib.wiltoncore.utils;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

/**
 * A ResultReceiver that hands each result on to the Receiver set on it.
 */
public class DefaultResultReceiver extends ResultReceiver {

	public interface Receiver {
		public void onReceiveResult(int resultCode, Bundle resultData);
	}

	private Receiver mReceiver;

	public DefaultResultReceiver(Handler handler) {
		super(handler);
	}

	public void setReceiver(Receiver receiver) {
		mReceiver = receiver;
	}

	@Override
	protected void onReceiveResult(int resultCode, Bundle resultData) {
		// A result that arrives before setReceiver, or while the Receiver is null, is dropped;
		// nothing queues it.
		if (mReceiver != null) {
			mReceiver.onReceiveResult(resultCode, resultData);
		}
	}
}
