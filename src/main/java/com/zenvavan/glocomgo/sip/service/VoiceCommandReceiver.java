/*
 * Receives a broadcast and only logs its extras at debug level; it does nothing else.
 */
package com.zenvavan.glocomgo.sip.service;

import app.groupicon.Logger;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class VoiceCommandReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.debug("VoiceCommandReceiver", "onReceive " + intent.getExtras());
	}
}
