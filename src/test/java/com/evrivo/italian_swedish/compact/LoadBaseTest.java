package com.evrivo.italian_swedish.compact;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import com.evrivo.download.DownloadServer;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoadBaseTest {

    /** The server's folder: the sample's part files, under the names given in pairs (asset, served). */
    static File parts(String... names) throws Exception {
        File dir = Files.createTempDirectory(Paths.get("target"), "parts").toFile();
        for (int i = 0; i < names.length; i += 2)
            Files.copy(Paths.get("src/main/assets", names[i] + ".prc"), new File(dir, names[i + 1] + ".prc").toPath());
        return dir;
    }

    /** Next on the start panel, Download on the options panel, OK in the confirmation; waits until done. */
    static void download(LoadBase base, boolean untilFinished) throws Exception {
        base.errorMessage = null;
        if (base.startPanel.getVisibility() == View.VISIBLE)
            base.findViewById(R.id.helpButton).performClick();
        base.findViewById(R.id.downloadButton).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        for (int i = 0; i < 400 && (untilFinished ? !base.isFinishing() : base.errorMessage == null); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * The parts download from the stand-in server into the app's files and the screen ends with 3;
     * Start then opens the downloaded base. The server gives the Swedish-Italian base under the
     * Italian-Swedish name, so the list shows which base Start opened.
     */
    @Test
    public void downloadEndsWith3AndStartOpensIt() throws Exception {
        Start start = StartTest.startApp();
        DownloadServer server = DownloadServer.start(start.getString(R.string.download_url),
                parts("sv_it", "it_sv", "it_sv", "sv_it", "morpho_it", "morpho_it", "sound", "sound", "sound2", "sound2"));
        LoadBase base = Robolectric.buildActivity(LoadBase.class, new Intent(start, LoadBase.class)).setup().get();
        try {
            download(base, true);
        } finally {
            server.close();
        }
        assertEquals(3, shadowOf(base).getResultCode());
        assertEquals(new File("src/main/assets/sv_it.prc").length(), new File(base.getFilesDir(), "it_sv.prc").length());
        assertTrue(ClientState.f() && ClientState.h() && ClientState.e());
        start.onActivityResult(1, 3, null);
        for (int i = 0; i < 400 && start.getListAdapter().getCount() != 25; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("bok", ((WordItem) start.getListAdapter().getItem(0)).getWord());
    }

    /**
     * Without the server the download fails after its tries: the error shows. The next download
     * fetches the parts then selected, the extra part left out the first time too.
     */
    @Test
    public void retryAfterFailure() throws Exception {
        ClientState.setPreferences(Start.getPrefs(RuntimeEnvironment.getApplication()));
        LoadBase base = Robolectric.buildActivity(LoadBase.class).setup().get();
        base.findViewById(R.id.helpButton).performClick();
        ((CheckBox) base.findViewById(R.id.extraCheck)).setChecked(false);
        download(base, false);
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
        for (String name : new String[] { "it_sv", "sv_it", "morpho_it", "sound", "sound2" })
            assertTrue(name, new File(base.getFilesDir(), name + ".prc").exists());
    }

    /** No clears the keyboard flag; Yes shows the keyboard step, back returns, Done sets the flag. */
    @Test
    public void incomingMessageChoices() {
        IncomingMessageDialog no = Robolectric.buildActivity(IncomingMessageDialog.class).setup().get();
        no.findViewById(R.id.btnNo).performClick();
        assertFalse(shadowOf(no).getResultIntent().getBooleanExtra("showMessageVirtualKeyboard", true));
        IncomingMessageDialog yes = Robolectric.buildActivity(IncomingMessageDialog.class).setup().get();
        yes.findViewById(R.id.btnYes).performClick();
        assertEquals(View.VISIBLE, yes.keyboardLayout.getVisibility());
        yes.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.VISIBLE, yes.messageLayout.getVisibility());
        assertFalse(yes.isFinishing());
        yes.findViewById(R.id.btnYes).performClick();
        yes.findViewById(R.id.btnReturn).performClick();
        assertTrue(yes.isFinishing());
        assertTrue(shadowOf(yes).getResultIntent().getBooleanExtra("showMessageVirtualKeyboard", false));
    }
}
