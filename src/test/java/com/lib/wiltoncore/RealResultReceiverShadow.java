package com.lib.wiltoncore;

import android.os.ResultReceiver;

import org.robolectric.annotation.Implements;

/**
 * Robolectric's own ResultReceiver shadow calls onReceiveResult on the sender's thread; Android
 * posts it to the receiver's Handler. This empty shadow replaces it, so the real code runs.
 */
@Implements(ResultReceiver.class)
public class RealResultReceiverShadow {
}
