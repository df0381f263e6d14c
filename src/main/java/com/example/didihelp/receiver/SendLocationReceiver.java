/*
 * Starts SendLocationService whenever a broadcast reaches this receiver, keeping the received
 * context in a field and using it to build the explicit service intent.
 */
package com.example.didihelp.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.example.didihelp.service.SendLocationService;

public class SendLocationReceiver extends BroadcastReceiver
{

	private Context mcontext;

	@Override
	public void onReceive(Context context, Intent intent)
	{
		mcontext = context;
		Intent serviceIntent = new Intent();
		serviceIntent.setClass(mcontext, SendLocationService.class);
		mcontext.startService(serviceIntent);

	}
}
