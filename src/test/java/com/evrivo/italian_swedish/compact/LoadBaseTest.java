/*
 * Robolectric tests of the download screen LoadBase and of how Start takes its results. A shadow
 * AssetManager hides the shipped .prc files so that the app seems to ship no base. Parts are
 * served from a temp folder by DownloadServer at the app's download address. The helpers press the
 * buttons in order and then poll the main looper with short sleeps, because downloads and Start's
 * startup task finish outside the test's own thread.
 */
package com.evrivo.italian_swedish.compact;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import com.evrivo.download.DownloadServer;
import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.nio.file.Paths;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowArscAssetManager10;
import org.robolectric.shadows.ShadowArscAssetManager14;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoadBaseTest {

    /** The server's folder: the sample's part files, under the names given in pairs (asset, served). */
    static File parts(String... names) throws Exception {
        // Files.createTempDirectory needs the target folder to exist already.
        File dir = Files.createTempDirectory(Paths.get("target"), "parts").toFile();
        // Names come in pairs, so an odd count reads past the end of the array. Example: ("it_sv",
        // "it_sv") copies it_sv.prc from the assets as it_sv.prc in the folder.
        for (int i = 0; i < names.length; i += 2)
            Files.copy(Paths.get("src/main/assets", names[i] + ".prc"), new File(dir, names[i + 1] + ".prc").toPath());
        return dir;
    }

    /** Next on the start panel, Download on the options panel, OK in the confirmation; waits until done. */
    static void download(LoadBase base, boolean untilFinished) throws Exception {
        // Clearing the message first lets the loop below tell a new failure from an earlier one.
        base.errorMessage = null;
        // Next is pressed only while the start panel still shows; on a second call the options
        // panel is already up.
        if (base.startPanel.getVisibility() == View.VISIBLE)
            base.findViewById(R.id.helpButton).performClick();
        base.findViewById(R.id.downloadButton).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // At most 400 rounds of 25 ms, about ten seconds: until an error appears when
        // untilFinished is false, otherwise until the activity finishes. On time-out the loop just
        // ends and the caller's assertions fail.
        for (int i = 0; i < 400 && (untilFinished ? !base.isFinishing() : base.errorMessage == null); i++) {
            Thread.sleep(25);
            // Each idle runs the main-thread messages posted since the last round.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The app's resource package without the dictionary bases in its assets: an app that ships no base. */
    @Implements(AssetManager.class)
    public static class NoBaseShipped extends ShadowArscAssetManager14 {
        @Implementation
        protected static long nativeOpenAsset(long ptr, String fileName, int accessMode) throws FileNotFoundException {
            // Only names ending in .prc fail as missing; every other asset opens through the
            // normal implementation, so resources still load.
            if (fileName.endsWith(".prc"))
                throw new FileNotFoundException(fileName);
            return ShadowArscAssetManager10.nativeOpenAsset(ptr, fileName, accessMode);
        }
    }

    /** Start with no base: its start task opens LoadBase. */
    static Start startWithoutBase() throws Exception {
        // setup runs the whole create, start and resume sequence, which sets off Start's startup
        // task.
        Start start = Robolectric.buildActivity(Start.class).setup().get();
        // Polls, for about ten seconds at most, until Start asks for another activity.
        for (int i = 0; i < 400 && shadowOf(start).peekNextStartedActivity() == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // getNextStartedActivity takes that intent off the queue, so later checks only see newer
        // ones.
        assertEquals(LoadBase.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        return start;
    }

    /** Waits until Start lists count headwords and gives the first. */
    static String firstHeadword(Start start, int count) throws Exception {
        // The list counts as ready once its adapter exists and holds count items. On time-out,
        // getItem(0) reads whatever is there, or throws when there is no adapter.
        for (int i = 0; i < 400 && (start.getListAdapter() == null || start.getListAdapter().getCount() != count); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ((WordItem) start.getListAdapter().getItem(0)).getWord();
    }

    /**
     * With no base shipped, the parts but the sounds download from the stand-in server (which has
     * no sounds) into the app's files and the screen ends with 3; Start then opens the downloaded
     * base without sounds.
     */
    @Test
    @Config(shadows = NoBaseShipped.class)
    public void downloadEndsWith3AndStartOpensIt() throws Exception {
        Start start = startWithoutBase();
        DownloadServer server = DownloadServer.start(start.getString(R.string.download_url),
                parts("it_sv", "it_sv", "sv_it", "sv_it", "morpho_it", "morpho_it"));
        LoadBase base = Robolectric.buildActivity(LoadBase.class, new Intent(start, LoadBase.class)).setup().get();
        base.findViewById(R.id.helpButton).performClick();
        ((CheckBox) base.findViewById(R.id.extraCheck)).setChecked(false);
        try {
            download(base, true);
        } finally {
            // Closing in finally frees the server even when the download or its wait throws.
            server.close();
        }
        assertEquals(3, shadowOf(base).getResultCode());
        assertTrue(ClientState.isBaseLoaded() && ClientState.isWholeLoaded() && !ClientState.isExtraLoaded());
        // Start gets the result directly, because in this test nothing returns to it.
        start.onActivityResult(1, 3, null);
        // 22 headwords with acqua first show that the downloaded base opened.
        assertEquals("acqua", firstHeadword(start, 22));
    }

    /**
     * With no base shipped, the base copied by hand into the memory card folder: the storage panel
     * ends with 4 and Start opens the copied base.
     */
    @Test
    @Config(shadows = NoBaseShipped.class)
    public void copyByHandEndsWith4AndStartOpensIt() throws Exception {
        // Storage reads as mounted from here on, before Start and LoadBase look at it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Start start = startWithoutBase();
        LoadBase base = Robolectric.buildActivity(LoadBase.class, new Intent(start, LoadBase.class)).setup().get();
        // Selects copying by hand into the memory card folder before Next is pressed.
        base.modeGroup.check(R.id.mode_card);
        base.findViewById(R.id.helpButton).performClick();
        // The same folder that UpdateBase.needsUpdate checks for a base copied by hand.
        File folder = new File("/sdcard/" + base.getString(R.string.streaming_folder_name));
        try {
            for (String name : new String[] { "it_sv", "sv_it" })
                Files.copy(Paths.get("src/main/assets", name + ".prc"), new File(folder, name + ".prc").toPath());
            for (int i = 0; i < 3; i++)
                base.findViewById(R.id.startButton).performClick();
            assertEquals(4, shadowOf(base).getResultCode());
            start.onActivityResult(1, 4, null);
            assertEquals("acqua", firstHeadword(start, 22));
        } finally {
            // The finally block removes the copied files, then the folder, then its parent, so
            // later tests find no base on the card. File.delete does nothing on a folder that
            // still has files, hence this order.
            for (File file : folder.listFiles())
                file.delete();
            folder.delete();
            folder.getParentFile().delete();
        }
    }

    /**
     * Without the server the download fails after its tries: the error shows. The next download
     * fetches the parts then selected, the extra part left out the first time too.
     */
    @Test
    public void retryAfterFailure() throws Exception {
        // Start is not created in this test, so ClientState gets its preferences from
        // Start.getPrefs directly.
        ClientState.setPreferences(Start.getPrefs(RuntimeEnvironment.getApplication()));
        LoadBase base = Robolectric.buildActivity(LoadBase.class).setup().get();
        base.findViewById(R.id.helpButton).performClick();
        ((CheckBox) base.findViewById(R.id.extraCheck)).setChecked(false);
        // No server runs yet, so this download can only fail; the wait stops once the error
        // message is set.
        download(base, false);
        // The error message, if any, labels the assertion when it fails.
        assertTrue(base.errorMessage, ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        DownloadServer server = DownloadServer.start(base.getString(R.string.download_url),
                parts("it_sv", "it_sv", "sv_it", "sv_it", "morpho_it", "morpho_it", "sound", "sound", "sound2", "sound2"));
        try {
            download(base, true);
        } finally {
            server.close();
        }
        assertEquals(3, shadowOf(base).getResultCode());
        // Checks each part by file name in the app's files folder, where the downloads land.
        for (String name : new String[] { "it_sv", "sv_it", "morpho_it", "sound", "sound2" })
            assertTrue(name, new File(base.getFilesDir(), name + ".prc").exists());
    }

    /** Yes shows the keyboard step, back returns, Done sets the flag (StartTest answers No). */
    @Test
    public void incomingMessageChoices() {
        IncomingMessageDialog yes = Robolectric.buildActivity(IncomingMessageDialog.class).setup().get();
        yes.findViewById(R.id.btnYes).performClick();
        assertEquals(View.VISIBLE, yes.keyboardLayout.getVisibility());
        yes.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.VISIBLE, yes.messageLayout.getVisibility());
        assertFalse(yes.isFinishing());
        yes.findViewById(R.id.btnYes).performClick();
        yes.findViewById(R.id.btnReturn).performClick();
        assertTrue(yes.isFinishing());
        // false is the default used when the extra is missing, so an absent flag fails this check
        // just as a false one does.
        assertTrue(shadowOf(yes).getResultIntent().getBooleanExtra("showMessageVirtualKeyboard", false));
    }
}
