/*
 * Handler on the creating thread's looper that turns the locale tags in a message's "lang" entry
 * into a map from two-letter language code to the first matching locale. It stores the map on the
 * speak button and then refreshes the button's visibility.
 */
package com.evrivo.italian_swedish.compact;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;

final class LanguageHandler extends Handler
{
	final ButtonSpeak speak;
	
	LanguageHandler(ButtonSpeak speak) { super(); this.speak = speak;}
	
	@Override
    public final void handleMessage(Message message)
    {
        super.handleMessage(message);
        Bundle bundle = message.getData();
        if (bundle != null)
        {
            ArrayList<String> list = bundle.getStringArrayList("lang");
            if (list != null)
            {
                HashMap hashmap = new HashMap();
                // first locale per two-letter language; Mandarin and Cantonese both map to "zh"
                for (String locale : list)
                {
                    // Example: ["en-US", "en-GB", "cmn-Hans-CN", "fil-PH"] yields {en=en-US,
                    // zh=cmn-Hans-CN}; any other three-letter code is dropped.
                    String language = locale.split("-")[0];
                    if (language != null && !hashmap.containsKey(language))
                    {
                        if (language.length() == 2)
                            hashmap.put(language, locale);
                        else if ((language.equals("cmn") || language.equals("yue")) && !hashmap.containsKey("zh"))
                            hashmap.put("zh", locale);
                    }
                }
                speak.languageMap = hashmap;
            }
        }
        // Runs even when no list arrived, in which case the previous map stays in place.
        speak.updateVisibility();
    }
}
