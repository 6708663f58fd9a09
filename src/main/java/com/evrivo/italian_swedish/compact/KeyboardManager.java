/*
 * Shows, hides and reconfigures the soft keyboard for an EditText by calling InputMethodManager
 * and EditorInfo members through reflection. Any exception on the way is swallowed, so a call does
 * nothing where a member is absent. The constructor probes once for EditorInfo and keeps the
 * result. That result later decides whether applyImeLayout sends its private layout option.
 * applyImeLayout gets the keyboard type from Language, sets the search action, optionally sets the
 * layout option, then restarts input on the editor.
 */
package com.evrivo.italian_swedish.compact;

import android.content.Context;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

// Input method APIs are reached through reflection so the class still loads where they are missing
public class KeyboardManager {
    /**
     * Cached result of isImeAvailable, taken at construction and read only by applyImeLayout.
     */
    private boolean imeSupported;
    private Context context;

    public KeyboardManager(Context context) {
        this.context = context;
        imeSupported = isImeAvailable();
    }

    /**
     * Loads EditorInfo by name; a ClassNotFoundException leaves the result false instead of
     * propagating.
     */
    public static boolean isImeAvailable() {
        boolean supported = false;
        try {
            Class.forName( "android.view.inputmethod.EditorInfo" );
            supported = true;
        } catch( ClassNotFoundException e ) {
        }
        return supported;
    }

    /**
     * The editor's window token is passed as given, so the editor should be attached to a window;
     * HIDE_NOT_ALWAYS is forwarded unchanged.
     */
    public final void hideKeyboard(EditText editor) {
        final Object imm = context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            try {
                Class<?> managerClass = Class.forName("android.view.inputmethod.InputMethodManager");
                Method hide = managerClass.getDeclaredMethod("hideSoftInputFromWindow", IBinder.class, int.class);
                hide.invoke(imm, editor.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            } catch (Exception ignored) {}
        }
    }

    /**
     * langId is a Language packed id. Language.fromId maps an unknown id to English, whose
     * keyboard type is "default", so a layout is still applied.
     */
    public final void applyImeLayout(EditText editor, int langId) {
        String keyboardType = Language.fromId(langId).getKeyboardType();
        if (keyboardType != null) {
            try {
                Class<?> editorInfo = Class.forName("android.view.inputmethod.EditorInfo");
                // The action constant is read as a static field, hence the null receiver passed to
                // getInt.
                Field actionField = editorInfo.getField("IME_ACTION_SEARCH");
                int action = actionField.getInt(null);
                Method setImeOptions = editor.getClass().getMethod("setImeOptions", new Class[]{int.class});
                setImeOptions.invoke(editor, action);
                if (imeSupported) {
                    Method setPrivateImeOptions = editor.getClass().getMethod("setPrivateImeOptions", new Class[]{String.class});
                    setPrivateImeOptions.invoke(editor, new Object[]{"com.evrivo.ime.layout=" + keyboardType});
                }
                // restartInput runs after the options are set so the active input method is
                // restarted with them.
                final Object imm = context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    Class<?> managerClass = Class.forName("android.view.inputmethod.InputMethodManager");
                    Method restartInput = managerClass.getDeclaredMethod("restartInput", View.class);
                    restartInput.invoke(imm, editor);
                }
            } catch (Exception ignored) {}
        }
    }

    /**
     * Flags of 0 request the keyboard with no extra show flags.
     */
    public final void showKeyboard(EditText editor) {
        final Object imm = context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            try {
                Class<?> managerClass = Class.forName("android.view.inputmethod.InputMethodManager");
                Method showSoftInput = managerClass.getDeclaredMethod("showSoftInput", View.class, int.class);
                showSoftInput.invoke(imm, editor, 0);
            } catch (Exception ignored) {}
        }
    }
}
