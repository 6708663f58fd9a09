/*
 * Shows a "word of the day" home-screen widget. onUpdate only starts UpdateService; the service
 * loads the dictionary bundle once in initialize and, on each start, builds the widget views in
 * buildViews and pushes them to every instance of this provider. The word comes from the flash
 * card database when it has cards, otherwise from a random entry of the default dictionary. The
 * translation is either the card's text or a dictionary lookup through a "dict" URI. When there is
 * no bundle or the lookup fails, a message layout showing the static title appears instead.
 */
package com.evrivo.italian_swedish.compact.widgets;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.IBinder;
import android.text.SpannableStringBuilder;
import android.widget.RemoteViews;

import com.evrivo.engine.sldTranslatorListener;
import com.evrivo.flash.CardFact;
import com.evrivo.flash.CardFact$EntryItem;
import com.evrivo.flash.TranslatorToText;
import com.evrivo.flash.WrappersActionDB;
import com.evrivo.italian_swedish.compact.Bundle;
import com.evrivo.italian_swedish.compact.ClientState;
import com.evrivo.italian_swedish.compact.Dictionary;
import com.evrivo.italian_swedish.compact.R;
import com.evrivo.italian_swedish.compact.Start;
import com.evrivo.italian_swedish.compact.StartThread;
import com.evrivo.italian_swedish.compact.Translation;

import java.net.URLDecoder;
import java.util.Random;

public class WordDayProvider extends AppWidgetProvider {

    /**
     * Set by initialize to the localized word-of-the-day string and shown by the message layout;
     * it stays null until a service instance has initialized.
     */
    static String title;

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Starting the service is all an update does; UpdateService.onStart builds and pushes the
        // views.
        context.startService(new Intent(context, UpdateService.class));
    }

    public static class UpdateService extends Service {

        /**
         * Static, so the scaled icon and the loaded bundle are shared across service instances; a
         * null data tells onStart to run initialize again and tells buildViews to show the message
         * layout.
         */
        private static Bitmap icon;
        private static Bundle data;
        private float density;
        private TranslatorToText translator;
        private SpannableStringBuilder translationText;
        private sldTranslatorListener[] listeners;
        boolean loaded;
        private BroadcastReceiver mediaReceiver = null;

        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }

        @Override
        public void onCreate() {
            super.onCreate();
            if (mediaReceiver == null) {
                // The null check keeps this to one registration per service instance; onDestroy
                // unregisters it and clears the field.
                mediaReceiver = new WordDayProvider$UpdateService$MediaMountedReceiver(this);
                final IntentFilter filter = new IntentFilter();
                filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
                filter.addDataScheme("file");
                registerReceiver(mediaReceiver,filter);
            }
            initialize();
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            if (data != null) {
                data.close();
            }
            if (mediaReceiver != null) {
                unregisterReceiver(mediaReceiver);
                mediaReceiver = null;
            }
        }

        @Override
        public void onStart(Intent intent, int startId) {
            // Retries loading when no bundle is available, so a later update can still show a
            // word.
            if (data == null) {
                initialize();
            }
            RemoteViews updateViews = buildViews(this);
            // Push update for this widget to the home screen
            ComponentName thisWidget = new ComponentName(this, WordDayProvider.class);
            AppWidgetManager manager = AppWidgetManager.getInstance(this);
            // Passing a ComponentName updates every placed instance of this widget with the same
            // views.
            manager.updateAppWidget(thisWidget, updateViews);
        }

        private RemoteViews buildViews(Context context) {
            RemoteViews updateViews;
            if (data == null) {
                updateViews = buildMessageViews(context, title);
            } else {
                boolean failed;
                loaded = true;
                CardFact fact;

                // Select word for the day
                Dictionary defaultDictionary = data.getDefaultDictionary();
                final int dictId = defaultDictionary.dictId;

                // Cards are counted and fetched per dictionary id and skin pair; a dictionary
                // without a skin uses skin 0.
                int skinId = defaultDictionary.hasSkin() ? defaultDictionary.getSkin().getId() : 0;

                WrappersActionDB.open(this);

                // Card priority is due, then new, then learning, then learned; every path that
                // finds no card falls back to a random dictionary word.
                if (Start.hasFlashApp(this)) {
                    if (WrappersActionDB.getCardCount() > 0) {
                        if (WrappersActionDB.countDueCards(dictId, skinId) > 0) {
                            fact = WrappersActionDB.getDueCard(dictId, skinId);
                        } else if (WrappersActionDB.countNewCards(dictId, skinId) > 0) {
                            fact = WrappersActionDB.getNewCard(dictId, skinId);
                        } else if (WrappersActionDB.countLearningCards(dictId, skinId) > 0) {
                            fact = WrappersActionDB.getLearningCard(dictId, skinId);
                        } else if (WrappersActionDB.countLearnedCards(dictId, skinId) > 0) {
                            fact = WrappersActionDB.getLearnedCard(dictId, skinId);
                        } else {
                            fact = pickRandomFact();
                        }
                    } else {
                        fact = pickRandomFact();
                    }
                } else {
                    fact = pickRandomFact();
                }

                CardFact$EntryItem front;
                CardFact$EntryItem back;
                if (fact == null) {
                    failed = true;
                    front = null;
                    back = null;
                } else {
                    front = fact.front;
                    back = fact.back;
                    // A text back side is shown as is; anything else must be a URI with scheme
                    // "dict" that names a dictionary entry to translate.
                    if (back.isText()) {
                        failed = false;
                        translationText = new SpannableStringBuilder(back.getText());
                    } else {
                        Uri uri = back.getUri();
                        if (uri == null || !"dict".equals(uri.getScheme())) {
                            failed = true;
                        } else {
                            // The URI carries the dictionary id as its last path segment and the
                            // entry id in "id"; for example, last segment "3" with id=42 gives
                            // frontDictId 3 and frontEntryId 42.
                            final int frontDictId = Integer.parseInt(uri.getLastPathSegment());
                            int frontEntryId = Integer.parseInt(uri.getQueryParameter("id"));

                            Dictionary dictionary = data.getDictionaryById(frontDictId);
                            // "state" is optional: when it is missing or not a number, parseInt
                            // throws and the filter state is left unchanged.
                            try {
                                 dictionary.setFilterState(Integer.parseInt(uri.getQueryParameter("state")));
                            } catch (Exception _e) {}

                            // The fragment holds the headword; fall back to the entry id if it is not found
                            String word = uri.getFragment();
                            int wordIndex;
                            if (null != word) {
                                word = URLDecoder.decode(word);
                                wordIndex = dictionary.getWordIndex(word);
                            } else {
                                wordIndex = -1;
                            }
                            try {
                                // The decoded headword's index is preferred, and the entry id is
                                // used only when there is no fragment or getWordIndex returns -1;
                                // the result is read from TranslatorToText's static text right
                                // after this call.
                                dictionary.translate(wordIndex == -1 ? frontEntryId : wordIndex);
                                failed = false;
                                translationText = TranslatorToText.getSpannedText();
                            } catch (Exception e) {
                                e.printStackTrace();
                                failed = true;
                            }
                        }
                    }
                }

                if (failed) {
                    updateViews = buildMessageViews(context, title);
                } else {
                    RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget);
                    views.setTextViewText(R.id.word, front.getText());
                    views.setTextViewText(R.id.translation, translationText);
                    views.setImageViewBitmap(R.id.icon, icon);
                    // Tapping the widget opens this entry in the dictionary
                    String[] dict = new String [] { front.getText(), back.isText() ? null : back.getUri().toString() };
                    Intent launchIntent = new Intent("com.evrivo.italian_swedish.compact");
                    launchIntent.putExtra("dict", dict);

                    // FLAG_UPDATE_CURRENT with request code 0 replaces the extras of the existing
                    // PendingIntent, so a tap carries the word currently shown.
                    PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    views.setOnClickPendingIntent(R.id.widget_root, pendingIntent);


                    updateViews = views;
                }
            }
            return updateViews;
        }

        private RemoteViews buildMessageViews(Context context, String msg) {
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_message);
            views.setTextViewText(R.id.text, msg);
            // Tapping the message opens the Start activity.
            views.setOnClickPendingIntent(R.id.text, PendingIntent.getActivity(context, 0, new Intent(this, Start.class), PendingIntent.FLAG_UPDATE_CURRENT));
            return views;
        }


        private void initialize() {
            loaded = false;

            // Density is used to scale the cached icon
            density = getResources().getDisplayMetrics().density;

            translator = TranslatorToText.getInstance(this, 100);
            // The same TranslatorToText instance fills all three listener slots that StartThread
            // receives.
            listeners = new sldTranslatorListener[] {translator, translator, translator};

            final String noTranscription = getString(R.string.no_transcription);
            final String noTranslation = getString(R.string.no_translation);
            for (sldTranslatorListener listener: listeners) {
                if (listener instanceof TranslatorToText) {
                    ((Translation)listener).setPlaceholders(noTranscription, noTranslation);
                }
            }

		    // Initialize ClientState if it isn't already
		    if (!ClientState.isInitialized()) {
                final SharedPreferences prefs = Start.getPrefs(this);
                ClientState.setPreferences(prefs);
		    }

            StartThread startThread = new StartThread(this, listeners);
            // Loading runs synchronously inside initialize; getBundle may still return null, which
            // buildViews handles with the message layout.
            startThread.load();
            data = startThread.getBundle();

            title = getString(R.string.word_of_the_day);
            icon = BitmapFactory.decodeResource(getResources(), R.drawable.statusbar_logo);
            // The icon is 30 dp square; at density 2.0 it becomes 60 × 60 px.
            final int iconSize = (int)(30 * density);
            icon = Bitmap.createScaledBitmap(icon, iconSize, iconSize, true);
        }

        private static CardFact pickRandomFact() {
            CardFact fact = null;

            if (data != null) {
                // Seeded with the current time; the index falls in 0 to wordCount − 1 of the
                // default dictionary.
                final Random random = new Random(System.currentTimeMillis());
                final int index = Math.abs(random.nextInt(data.getDefaultDictionary().getWordCount()));
                String word;

                try {
                    word = data.getDefaultDictionary().getWord(index);
                } catch (Exception e) {
                    // A null fact makes buildViews show the message layout.
                    return fact;
                }

                CardFact$EntryItem frontEntry = new CardFact$EntryItem(word);
                // The back side is a "dict" URI for the same index, so buildViews translates it
                // exactly like a card's back side.
                CardFact$EntryItem backEntry = new CardFact$EntryItem(Start.buildUri("dict", data.getDefaultDictionary().dictId, index), null);
                fact = new CardFact(frontEntry, backEntry, 0);
            }

            return fact;
        }
    }

}
