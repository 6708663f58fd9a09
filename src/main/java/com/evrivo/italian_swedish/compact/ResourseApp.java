/*
 * Holds the main screen's shared UI pieces in static fields, built together when init is called
 * with the Start activity. It also supplies static helpers for reading strings, building the
 * dictionary title and emptying a directory. getDictionaryTitle picks a format string by brand and
 * device language, then fills in a localized language name. The getters return null until init has
 * run, and a second init replaces every piece.
 */
package com.evrivo.italian_swedish.compact;

import android.content.Context;

import com.evrivo.engine.IDictionaryInfo;

import java.io.File;
import java.util.Locale;

public final class ResourseApp
{

    private static ResourseApp instance;
    private static boolean isStarted = false;
    private static Start start;
    private static TitleWindow titleWindow;
    private static WindowInput windowInput;
    private static ButtonBackSpace buttonBackSpace;
    private static ButtonSpeak buttonSpeak;

    /**
     * WindowInput is built before the backspace button because the button is handed its edit text.
     */
    private ResourseApp(Start startActivity)
    {
        start = startActivity;
        windowInput = new WindowInput(start);
        buttonBackSpace = new ButtonBackSpace(startActivity, R.id.backspace, windowInput.getEditText());
        titleWindow = new TitleWindow(startActivity);
        buttonSpeak = new ButtonSpeak(start);
        isStarted = true;
    }

    public static Start getStart()
    {
        return start;
    }

    public static synchronized String getString(Context context, int resId)
    {
        return context.getString(resId);
    }

    private static synchronized String getFormattedString(Context context, int resId, Object... args)
    {
        return context.getString(resId, args);
    }

    public static String getDictionaryTitle(Context context, IDictionaryInfo dictionaryInfo)
    {
        String brand = getString(context, R.string.brand);
        int formatId;
        // The German title format is used only when the brand string is one of the three listed
        // names and the default locale's language is "de".
        if((brand.equals("Langenscheidt") || brand.equals("Mondadori") || brand.equals("Berlitz")) && Locale.getDefault().getLanguage().equals("de"))
            formatId = R.string.dictionary_title_de;
        else
            formatId = R.string.dictionary_title;
        int language = ClientState.getInstance().getDictionaryLanguage();
        // The text name is the fallback used when the dictionary reports no language code.
        String languageName = dictionaryInfo.getText(language, 7);
        int languageCode = dictionaryInfo.getLanguageCode();
        // A code of -1 means the language is matched by its English name instead of its id.
        switch(languageCode == -1 ? Language.fromEnglishName(languageName) : Language.fromId(languageCode))
        {
        case English:
            languageName = getString(context, R.string.language_english);
            break;
        case German:
            languageName = getString(context, R.string.language_german);
            break;
        case French:
            languageName = getString(context, R.string.language_french);
            break;
        case Spanish:
            languageName = getString(context, R.string.language_spanish);
            break;
        case Russian:
            languageName = getString(context, R.string.language_russian);
            break;
        // Other languages keep the name read from the dictionary info.
        default:
            break;
        }
        // The language name is the format's only argument.
        return getFormattedString(context, formatId, languageName);
    }

    public static void init(Start startActivity)
    {
        instance = new ResourseApp(startActivity);
    }

    /**
     * Deletes only the direct children; a non-empty subdirectory is not removed, and failed
     * deletes are ignored. A null listing, when the path is not a readable directory, deletes
     * nothing.
     */
    public static void clearDirectory(File file)
    {
        File files[] = file.listFiles();
        if(files != null)
        {
            for(File child : files)
                child.delete();
        }
    }

    public static synchronized TitleWindow getTitleWindow()
    {
        return titleWindow;
    }

    public static synchronized WindowInput getWindowInput()
    {
        return windowInput;
    }

    public static synchronized ButtonBackSpace getButtonBackSpace()
    {
        return buttonBackSpace;
    }

    public static synchronized ButtonSpeak getButtonSpeak()
    {
        return buttonSpeak;
    }

}
