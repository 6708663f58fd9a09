/*
 * Broadcast receiver that reads a string list from the ordered broadcast's result extras under the
 * given key. It forwards the list to the handler as the "lang" entry of the prepared message.
 */
package com.evrivo.italian_swedish.compact;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

final class LanguageReceiver extends BroadcastReceiver
{
	final ButtonSpeak speak;
	final String key;
	final Message message;
	final Handler handler;
	
	LanguageReceiver(ButtonSpeak speak, String key, Message message, Handler handler)
	{
		this.speak = speak;
		this.key = key;
		this.message = message;
		this.handler = handler;
	}
	
	 @Override
	 public final void onReceive(Context context, Intent intent)
     {
		 // Passing false means no extras bundle is created, so when there is no result nothing is
		 // sent.
		 android.os.Bundle bundle = getResultExtras(false);
         
         if(bundle != null)
         {
        	 ArrayList array = bundle.getStringArrayList(key);
        	 message.getData().putStringArrayList("lang", array);
        	 handler.sendMessage(message);
         }
     }
	
}
