package com.evrivo.italian_swedish.compact;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

public class LoadBase extends Activity {
    /**
     * Holds the most recently created instance. It is set in onCreate and never cleared in this
     * class.
     */
    static LoadBase current = null;

    // storage option chosen for download (1 or 2)
    int mode;

    // index of chosen storage option
    int selectedType;

    // value showing current screen
    int screenState = 1;

    // indicate if whole files selected for download
    boolean wholeSelected = false;

    // indicate if extra files selected for download
    boolean extraSelected = false;

    // true while the options panel is being filled
    boolean loading;

    // total size of downloading files
    long totalSize = 0;

    // size of selected files
    long selectedSize = 0;

    // size values of basic, whole and extra part files
    private long[] baseSizeValues = new long[3];

    long[] wholeSizeValues = new long[3];

    long[] extraSizeValues = new long[3];

    // storage space of both storage options
    private long[] baseAvailable;

    private long[] fullAvailable;

    // labels for particular files
    String[] fileLabels = new String[6];

    // names for 2 files of basic part
    String[] baseFiles = new String[2];

    // names for 2 files of whole part
    private String[] wholeFiles = new String[2];

    // names for 2 files of extra bundle
    private String[] extraFiles = new String[2];

    // names of all 6 files
    String[] allFiles = new String[6];

    // sizes of files from basic part
    private int[] baseSizes = new int[2];

    // sizes of files from whole part
    private int[] wholeSizes = new int[2];

    // sizes of files from extra part
    private int[] extraSizes = new int[2];

    // indexes of files excluded from download
    ArrayList pendingIndexes = new ArrayList();

    // name of the content folder
    private String folderName;

    // error message to be displayed
    String errorMessage;

    // standard info message (on startup screen)
    private String infoMessage;

    // base file names and sizes
    private String baseInfo;

    // whole file names and sizes
    private String wholeInfo;

    // extra file names and sizes
    private String extraInfo;

    // storage message + base + whole + extra
    String fullMessage;

    // message with the local file paths for the storage dialog
    private String dialogMessage;

    LinearLayout startPanel;

    // option settings panel
    LinearLayout optionsPanel;

    // progress panel
    LinearLayout progressPanel;

    // external storage panel
    LinearLayout storagePanel;

    // storage option group
    RadioGroup sourceGroup;

    // start mode group
    RadioGroup modeGroup;

    // control buttons
    private Button backButton;

    private Button cancelButton;

    Button startButton;

    Button nextButton;

    private Button helpButton;

    Button downloadButton;

    private RadioButton baseRadio;

    private RadioButton fullRadio;

    // basic part status check
    private CheckBox baseCheck;

    // whole part status check
    private CheckBox wholeCheck;

    // extra part status check
    private CheckBox extraCheck;

    // progress bar
    ProgressBar progressBar;

    // text displaying current loaded
    TextView progressText;

    // text with state of the external storage
    TextView storageText;

    // info text on the start screen
    private TextView infoText;

    // text with needed storage size
    private TextView sizeText;

    /**
     * Static objects to pass thread versions of activity and handler
     */
    static StreamingBase streamer;

    /**
     * Created once when the class loads and shared by every instance.
     */
    static Handler handler = new LoadHandler();

    private TitleWindow titleWindow;

    private LayoutInflater inflater;

    private View dialogView;

    private TextView dialogText;

    private AlertDialog dialog;

    private ConnectivityManager connectivity;

    private NetworkInfo networkInfo;

    /**
     * Every call inflates a fresh view and replaces the dialog field. OK is handled by
     * CancelDialogListener.
     */
    private Dialog buildMessageDialog(String alertText) {
        dialogView = inflater.inflate(R.layout.dialog, null);
        dialogText = (TextView) dialogView.findViewById(R.id.dialogText);
        dialogText.setText(alertText);
        dialog = new AlertDialog.Builder(this)
            .setIcon(android.R.drawable.ic_dialog_alert)
            .setTitle(R.string.string_alert)
            .setView(dialogView)
            .setPositiveButton(R.string.string_ok,
                    new CancelDialogListener(this))
            .create();
        return dialog;
    }

    public static String formatSize(double sz) {
        // Sizes are truncated to one decimal, never rounded up. 1536000 gives 1536000/1048576 =
        // 1.46, shown as 1.4 Mb, and 1500 gives 1.46, shown as 1.4 Kb. Below 1024, and for
        // negative values, the raw double is printed, e.g. 512.0 b.
        if (Math.floor(sz / 1024 / 1024) > 0) {
            return Double.toString(Math.floor(sz / 1024 / 1024 * 10) / 10)
                    + " " + "Mb";
        } else if (Math.floor(sz / 1024) > 0) {
            return Double.toString(Math.floor(sz / 1024 * 10) / 10)
                    + " " + "Kb";
        } else {
            return sz + " " + "b";
        }
    }

    final void updateSelection(int n) {
        selectedType = n;
        selectedSize = 0;
        if (!ClientState.isBaseLoaded()) {
            // Index 0 of each size array is the part total that showOptions adds into totalSize.
            // Indexes 1 and 2 belong to the two storage options. The base part counts while it is
            // not downloaded, and the other parts count while their check is selected.
            selectedSize += baseSizeValues[selectedType];
        }
        if (wholeSelected) {
            selectedSize += wholeSizeValues[n];
        }
        if (extraSelected) {
            selectedSize += extraSizeValues[n];
        }
        // The download button is only disabled here, when the selection equals the total. It is
        // enabled again only in updateOptions.
        if (totalSize == selectedSize){
            downloadButton.setEnabled(false);
        }
        String needed = getString(R.string.string_needed, formatSize(totalSize),
                formatSize(selectedSize));
        sizeText.setText("\n" + needed + getString(R.string.string_storage_choice));
    }

    final boolean prepareStorage() {
        String state = Environment.getExternalStorageState();
        boolean result = false;
        // Returns true only when external storage is mounted and the folder under /sdcard exists
        // or was just created. A shared or any other state gives false.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            File externalRoot = new File("/sdcard/" + getString(R.string.streaming_folder_name));
            if (!externalRoot.exists()) {
                result = externalRoot.mkdirs();
            } else result = true;
        } else if (state.equals(Environment.MEDIA_SHARED)) {
            result = false;
        } else {
            result = false;
        }
        return result;
    }

    final void showStartPanel() {
        storagePanel.setVisibility(View.GONE);
        startPanel.setVisibility(View.VISIBLE);
    }

    final void startStreaming() {
        // Both options are re-enabled so that updateOptions, reached through showOptions, decides
        // afresh which ones fit.
        baseRadio.setEnabled(true);
        fullRadio.setEnabled(true);
        // Each call replaces the static streamer with a new one bound to this activity's progress
        // views.
        streamer = new StreamingBase(this, progressText,
                progressBar,
                nextButton);
        // Sizes are refreshed only for parts whose ClientState flag is false. Other arrays keep
        // their previous values, which are zeros on first use.
        if (!ClientState.isBaseLoaded()) {
            baseSizeValues = streamer.partSizes(baseFiles, baseSizes);
        }
        if (!ClientState.isWholeLoaded()) {
            wholeSizeValues = streamer.partSizes(wholeFiles, wholeSizes);
        }
        if (!ClientState.isExtraLoaded()) {
            extraSizeValues = streamer.partSizes(extraFiles, extraSizes);
        }
        showOptions();
    }

    final void updateOptions() {
        downloadButton.setEnabled(true);
        for (int n = 1; n < 3; n++) {
            // selectedSize is used here as scratch space for each option's own size sum.
            // showOptions calls updateSelection afterwards, which recomputes it, so that call must
            // stay after this one.
            selectedSize = baseSizeValues[n] + wholeSizeValues[n]
                        + extraSizeValues[n];

            // Basic part option check
            if (n == 1) {
                // An option is offered only if its free space covers the part of totalSize that
                // this option's sum does not. With totalSize 50 MB and an option sum of 20 MB, 30
                // MB must be free. Option 1 also needs prepareStorage, which may create the folder
                // as a side effect.
                if (baseAvailable[0] >=
                        totalSize - selectedSize && prepareStorage()) {
                    baseRadio.setEnabled(true);
                } else {
                    if (baseRadio.isChecked()) {
                        // A checked option that no longer fits passes the download-failed text to
                        // Utils.showToast before it is unchecked and disabled.
                        Utils.showToast(this, getString(
                                R.string.string_download_failed), R.drawable.ic_dialog_info);
                    }
                    baseRadio.setChecked(false);
                    baseRadio.setEnabled(false);
                }
            }
            // Whole part option check
            if (n == 2) {
                if (fullAvailable[0] <
                        totalSize - selectedSize) {
                    if (fullRadio.isChecked()) {
                        Utils.showToast(this, getString(
                                R.string.string_download_failed), R.drawable.ic_dialog_info);
                    }
                    fullRadio.setChecked(false);
                    fullRadio.setEnabled(false);
                    // When neither option fits, downloading is disabled. Otherwise option 1 is
                    // checked as the fallback.
                    if (!baseRadio.isEnabled()) {
                        downloadButton.setEnabled(false);
                    } else {
                        baseRadio.setChecked(true);
                    }
                } else {
                    fullRadio.setEnabled(true);
                    // Full is checked first and base last, so the check listeners run for both in
                    // that order. When base is disabled, only full is checked.
                    if (baseRadio.isEnabled()) {
                        if (!fullRadio.isChecked()) {
                            fullRadio.setChecked(true);
                            baseRadio.setChecked(true);
                        }
                    } else {
                        fullRadio.setChecked(true);
                    }
                }
            }
        }
    }

    /**
     * display current state of files from basic download
     */
    final void showOptions() {
        // update available storage
        baseAvailable = StreamingBase.storageSpace(1);
        fullAvailable = StreamingBase.storageSpace(2);

        // loading stays true while the checks and radios below are changed from code. It is
        // cleared only after the options panel is shown.
        loading = true;
        wholeSelected = false;
        extraSelected = false;
        // totalSize is rebuilt from index 0 of each part still to be fetched. Whole and extra
        // count only when the product has the part and it is not downloaded yet.
        totalSize = 0;
        if (ClientState.hasWholePart()) {
            if (!ClientState.isWholeLoaded()) {
                wholeCheck.setChecked(true);
                wholeSelected = true;
                totalSize += (wholeSizeValues[0]);
                wholeCheck.setText(getString(
                        R.string.whole_part,
                        " (" + formatSize(wholeSizeValues[0]) + ")"));
            }
        }
        if (ClientState.hasExtraPart()) {
            if (!ClientState.isExtraLoaded()) {
                extraCheck.setChecked(true);
                extraSelected = true;
                totalSize += (extraSizeValues[0]);
                extraCheck.setText(getString(
                        R.string.extra_part,
                        " (" + formatSize(extraSizeValues[0]) + ")"));
            }
        }
        if (!ClientState.isBaseLoaded()) {
            totalSize += (baseSizeValues[0]);
            baseCheck.setText(getString(
                    R.string.base_part,
                    " (" + formatSize(baseSizeValues[0]) + ")"));
        }

        // set radio box names
        baseRadio.setText(getString(
                R.string.string_trial_storage,
                formatSize(baseAvailable[0]),
                formatSize(baseAvailable[1])));
        fullRadio.setText(getString(
                R.string.string_full_storage,
                formatSize(fullAvailable[0]),
                formatSize(fullAvailable[1])));

        // Option 1 is checked before updateOptions so its isChecked tests see a starting choice.
        // The size figures are then computed for option 1.
        baseRadio.setChecked(true);
        updateOptions();
        // display information about needed storage
        updateSelection(1);
        baseRadio.requestFocus();
        startPanel.setVisibility(View.GONE);
        optionsPanel.setVisibility(View.VISIBLE);
        // State 5 makes the back key return from the options panel to the start panel.
        screenState = 5;
        loading = false;
    }

    final void showStorageStatus() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_SHARED.equals(state)) {
            storageText.setText(getString(R.string.usbStorageNotReady, getString(R.string.streaming_folder_name)));
        } else {
            storageText.setText(getString(R.string.usbStorageNotExist, getString(R.string.streaming_folder_name)));
        }
        // In state 3, the back key restores the storage message and returns to state 2.
        screenState = 3;
    }

    /**
     * Handles the chosen start mode.
     */
    static void onModeChosen(LoadBase base) {
        // The first mode starts streaming at once. The second needs prepared storage and otherwise
        // shows dialog 3 while staying on the start panel.
        switch (base.modeGroup.getCheckedRadioButtonId()) {
            case R.id.mode_download:
                base.startStreaming();
                break;
            case R.id.mode_card:
                if (!base.prepareStorage()) {
                    base.showDialog(3);
                    break;
                }
                // This path always uses storage option 1 and shows the storage panel with
                // fullMessage. State 2 lets the back key return to the start panel.
                base.mode = 1;
                base.startButton.requestFocus();
                base.startPanel.setVisibility(View.GONE);
                base.storagePanel.setVisibility(View.VISIBLE);
                base.storageText.setText(base.fullMessage);
                base.screenState = 2;
                break;
            default:
                break;
        }
    }

    static void refreshStoragePanel(LoadBase base) {
        base.storagePanel.setVisibility(View.GONE);
        base.storagePanel.setVisibility(View.VISIBLE);
    }

    /**
     * Checks that all named files of the basic part are present on the external storage.
     */
    static boolean baseFilesExist(LoadBase base) {
        String folder = "/sdcard/" + base.getString(R.string.streaming_folder_name);
        File[] files = { new File(folder + "/" + base.baseFiles[0] + ".prc"),
                new File(folder + "/" + base.baseFiles[1] + ".prc") };
        for (int n = 0; n < 2; n++) {
            // Files with empty names are skipped, so with both names empty the result is true.
            // Only .prc files directly in the /sdcard folder are checked.
            if (base.baseFiles[n].compareTo("") != 0 && !files[n].exists()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Stores the chosen storage option and asks for download confirmation.
     */
    static void requestDownload(LoadBase base) {
        switch (base.sourceGroup.getCheckedRadioButtonId()) {
            // RadioGroup reports -1 when nothing is checked, and then no confirmation dialog is
            // shown. An unknown id keeps the previous mode but still shows the dialog.
            case -1:
                return;
            case R.id.baseRadio:
                base.mode = 1;
                break;
            case R.id.fullOption:
                base.mode = 2;
                break;
            default:
                break;
        }
        base.showDialog(0);
    }

    /**
     * Shows the progress panel and starts downloading of the selected files.
     */
    static void beginDownload(LoadBase base) {
        base.nextButton.requestFocus();
        base.optionsPanel.setVisibility(View.GONE);
        base.progressPanel.setVisibility(View.VISIBLE);
        // State 6 makes the back key abandon the download.
        base.screenState = 6;
        // pendingIndexes holds positions in allFiles to leave out: 0 and 1 for the base part, 2
        // and 3 for the whole part, 4 and 5 for the extra part. A part is skipped when ClientState
        // already marks it or, for whole and extra, when its check is off. Each download starts
        // the list afresh, so a part left out before is fetched when selected again.
        base.pendingIndexes.clear();
        if (ClientState.isBaseLoaded()) {
            base.pendingIndexes.add(Integer.valueOf(0));
            base.pendingIndexes.add(Integer.valueOf(1));
        }
        if (ClientState.isWholeLoaded() || !base.wholeSelected) {
            base.pendingIndexes.add(Integer.valueOf(2));
            base.pendingIndexes.add(Integer.valueOf(3));
        }
        if (ClientState.isExtraLoaded() || !base.extraSelected) {
            base.pendingIndexes.add(Integer.valueOf(4));
            base.pendingIndexes.add(Integer.valueOf(5));
        }
        int total = (int) base.totalSize;
        int selected = (int) base.selectedSize;
        base.progressText.setText(base.getString(R.string.string_progress) + " " + formatSize(total) + " "
                + base.getString(R.string.string_of) + " " + formatSize(selected));
        // The secondary progress is the selected share of the total, e.g. 20 MB selected of 50 MB
        // gives 40. With a total of 0, the float division gives NaN or infinity, which the int
        // cast turns into 0 or Integer.MAX_VALUE.
        base.progressBar.setSecondaryProgress((int) ((float) selected / total * 100.0F));
        streamer.startDownload(base.mode, base.totalSize, base.selectedSize, base.allFiles, base.fileLabels,
                base.pendingIndexes);
    }

    static void restartStreaming(LoadBase base) {
        // Returns to the start panel, then startStreaming rebuilds the streamer and moves on to
        // the options panel.
        base.progressPanel.setVisibility(View.GONE);
        base.startPanel.setVisibility(View.VISIBLE);
        base.startStreaming();
    }

    /**
     * Exiting with result.
     *
     * @param result
     *            operation result code
     */
    public final void finishWithResult(int result) {
        Intent intent = new Intent();
        // Only result 3 records anything: the mode and flag of each part that was selected. The
        // base part is recorded only if it was not downloaded yet, and then it is marked
        // downloaded.
        if (result == 3) {
            if (wholeSelected) {
                ClientState.setWholeStorage(mode);
                ClientState.setWholeLoaded(wholeSelected);
            }
            if (extraSelected) {
                ClientState.setExtraStorage(mode);
                ClientState.setExtraLoaded(extraSelected);
            }
            if (!ClientState.isBaseLoaded()) {
                ClientState.setBaseStorage(mode);
                ClientState.setBaseLoaded(true);
            }
        }
        setResult(result, intent);
        finish();
    }

    /**
     * Activity creator. Initializes the views and the information about the files to load.
     */
    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.streamer_dialog);
        // current is set before TitleWindow is built, since TitleWindow receives it.
        LoadBase.current = this;

        titleWindow = new TitleWindow(current);
        titleWindow.showProductName();

        /**
         * Obtain references to GUI elements
         */
        startPanel   = (LinearLayout) findViewById(R.id.startPanel);
        optionsPanel = (LinearLayout) findViewById(R.id.optionsPanel);
        progressPanel = (LinearLayout) findViewById(R.id.progressPanel);
        storagePanel = (LinearLayout) findViewById(R.id.storagePanel);

        backButton = (Button) findViewById(R.id.backButton);
        startButton = (Button) findViewById(R.id.startButton);
        cancelButton = (Button) findViewById(R.id.cancelButton);
        helpButton = (Button) findViewById(R.id.helpButton);
        downloadButton = (Button) findViewById(R.id.downloadButton);
        infoText    = (TextView) findViewById(R.id.infoText);
        storageText    = (TextView) findViewById(R.id.storageText);
        sizeText    = (TextView) findViewById(R.id.sizeText);
        baseRadio = (RadioButton) findViewById(R.id.baseRadio);
        fullRadio = (RadioButton) findViewById(R.id.fullOption);
        fullRadio.setOnCheckedChangeListener(new Mode2CheckListener(this));
        baseRadio.setOnCheckedChangeListener(new Mode1CheckListener(this));

        // Integer.parseInt throws NumberFormatException if a size string is not a plain decimal
        // integer, which aborts onCreate.
        baseSizes[0] = Integer.parseInt(
                getString(R.string.file_size1));
        baseSizes[1] = Integer.parseInt(
                getString(R.string.file_size2));
        wholeSizes[0] = Integer.parseInt(
                getString(R.string.file_size3));
        wholeSizes[1] = Integer.parseInt(
                getString(R.string.file_size4));
        extraSizes[0] = Integer.parseInt(
                getString(R.string.file_size5));
        extraSizes[1] = Integer.parseInt(
                getString(R.string.file_size6));
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressText = (TextView) findViewById(R.id.progressText);
        nextButton = (Button) findViewById(R.id.nextButton);
        modeGroup = (RadioGroup) findViewById(R.id.modeGroup);
        sourceGroup = (RadioGroup) findViewById(R.id.sourceGroup);
        wholeCheck = (CheckBox) findViewById(R.id.wholeCheck);
        baseCheck = (CheckBox) findViewById(R.id.baseCheck);
        extraCheck = (CheckBox) findViewById(R.id.extraCheck);
        connectivity =  (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        optionsPanel.setVisibility(View.GONE);
        progressPanel.setVisibility(View.GONE);
        storagePanel.setVisibility(View.GONE);
        folderName = getString(R.string.streaming_folder_name);

        // Basic part files
        fileLabels[0] = getString(R.string.file_label1);
        fileLabels[1] = getString(R.string.file_label2);
        baseFiles[0] = getString(R.string.trial_file1);
        baseFiles[1] = getString(R.string.trial_file2);

        extraInfo = "";
        wholeInfo = "";
        baseInfo = "";

        // file sizes
        int[] sizes = new int[] {
                Integer.parseInt(getString(
                        R.string.file_size1)),
                Integer.parseInt(getString(
                        R.string.file_size2)) };

        // localName collects the /sdcard paths of every listed file for dialog 4. Files with empty
        // names add neither a path nor an info line, but they are still copied into allFiles.
        String localName = "";
        if (!ClientState.isBaseLoaded()) {
            for (int n = 0; n < 2; n++) {
                // skip files with empty names
                if (baseFiles[n].compareTo("") != 0) {
                    baseInfo += fileLabels[n] + " (" +
                                    formatSize(sizes[n]) + ")\n\n";
                    localName += "\n/sdcard/" + folderName + "/" + baseFiles[n]
                        + ".prc";
                }
            }

            infoMessage = getString(R.string.string_welcome_trial)
                + getString(R.string.serie_dialog_message);
        } else {
            infoMessage = getString(
                R.string.serie_dialog_message);
        }
        infoText.setText(infoMessage);
        // Whole part files
        fileLabels[2] = getString(R.string.file_label3);
        fileLabels[3] = getString(R.string.file_label4);
        wholeFiles[0] = getString(R.string.whole_file1);
        wholeFiles[1] = getString(R.string.whole_file2);
        // sizes is reused for each part, so it must be refilled before the loop that formats it.
        sizes[0] = Integer.parseInt(getString(
                R.string.file_size3));
        sizes[1] = Integer.parseInt(getString(
                R.string.file_size4));
        if (ClientState.hasWholePart() && !ClientState.isWholeLoaded()) {
            for (int n = 0; n < 2; n++) {
                // skip files with empty names
                if (wholeFiles[n].compareTo("") != 0) {
                    wholeInfo += fileLabels[n + 2] + " ("
                            + formatSize(sizes[n])
                            + ")\n\n";
                    localName += "\n/sdcard/" + folderName
                            + "/" + wholeFiles[n] + ".prc";
                }
            }
        }
        // Extra part files
        fileLabels[4] = getString(R.string.file_label5);
        fileLabels[5] = getString(R.string.file_label6);
        extraFiles[0] = getString(R.string.extra_file1);
        extraFiles[1] = getString(R.string.extra_file2);
        sizes[0] = Integer.parseInt(getString(
                R.string.file_size5));
        sizes[1] = Integer.parseInt(getString(
                R.string.file_size6));
        if (ClientState.hasExtraPart() && !ClientState.isExtraLoaded()) {
            for (int n = 0; n < 2; n++) {
                // skip files with empty names
                if (extraFiles[n].compareTo("") != 0) {
                    extraInfo += fileLabels[n + 4] + " ("
                            + formatSize(sizes[n])
                            + ")\n\n";
                    localName += "\n/sdcard/" + folderName
                            + "/" + extraFiles[n] + ".prc";
                }
            }
        }
        fullMessage = getString(R.string.string_external);
        if (!baseInfo.equals("")) {
            fullMessage += getString(R.string.base_part, "\n" + baseInfo);
        }
        if (!wholeInfo.equals("")) {
            fullMessage += getString(R.string.whole_part, "\n" + wholeInfo);
        }
        if (!extraInfo.equals("")) {
            fullMessage += getString(R.string.extra_part, "\n" + extraInfo);
        }

        // fileLabels and allFiles share indexes: 0 and 1 are the base part, 2 and 3 the whole
        // part, 4 and 5 the extra part.
        allFiles[0] = baseFiles[0];
        allFiles[1] = baseFiles[1];
        allFiles[2] = wholeFiles[0];
        allFiles[3] = wholeFiles[1];
        allFiles[4] = extraFiles[0];
        allFiles[5] = extraFiles[1];

        dialogMessage = getString(R.string.string_needed_storage_full, localName);
        if (ClientState.isBaseLoaded()) {
            baseCheck.setVisibility(View.GONE);
        }
        // The whole and extra checks get listeners only when they are shown.
        if (ClientState.hasWholePart() && !ClientState.isWholeLoaded()) {
            wholeCheck.setOnCheckedChangeListener(new FirstCheckListener(this));
        } else {
            wholeCheck.setVisibility(View.GONE);
        }
        if (ClientState.hasExtraPart() && !ClientState.isExtraLoaded()) {
            extraCheck.setOnCheckedChangeListener(new SecondCheckListener(this));
        } else {
            extraCheck.setVisibility(View.GONE);
        }
        backButton.setOnClickListener(new BackClickListener(this));
        startButton.setOnClickListener(new StorageClickListener(this));
        cancelButton.setOnClickListener(new NavigationClickListener(this));
        helpButton.setOnClickListener(new BrowseClickListener(this));
        downloadButton.setOnClickListener(new StopClickListener(this));
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        inflater = LayoutInflater.from(this);
        Dialog dialog;
        switch (id) {
        case 0:
            dialogView = inflater.inflate(R.layout.dialog, null);
            dialogText = (TextView) dialogView.findViewById(R.id.dialogText);
            // onCreateDialog runs only the first time an id is shown through showDialog. The
            // network type and size figures in this text are captured then and not refreshed on
            // later calls.
            networkInfo = connectivity.getActiveNetworkInfo();
            // Without an active network, a plain alert replaces the confirmation dialog.
            if (networkInfo == null) {
                dialog = buildMessageDialog(getString(
                        R.string.string_network_absent));
                break;
            }
            switch (networkInfo.getType()) {
                case ConnectivityManager.TYPE_MOBILE:
                    dialogText.setText(getString(
                            R.string.string_mobile) +
                            getString(R.string.string_needed,
                                    formatSize(totalSize),
                                        formatSize(selectedSize)));
                    break;
                case ConnectivityManager.TYPE_WIFI:
                    dialogText.setText(getString(
                            R.string.string_wifi) +
                            getString(R.string.string_needed,
                                        formatSize(totalSize),
                                            formatSize(selectedSize)));
                    break;
                // Other network types leave the dialog text empty but still build the
                // confirmation.
                default:
                    break;
            }
            this.dialog = new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_info)
                .setTitle(R.string.string_download)
                .setView(dialogView)
                .setPositiveButton(R.string.string_ok,
                        new CancelLoadListener(this))
                .setNegativeButton(R.string.string_cancel,
                        new NetworkNegativeListener(this))
                .create();
            dialog = this.dialog;
            break;
        case 2:
            // errorMessage is read only when this dialog is first created; later changes do not
            // reach an already-built dialog.
            dialog = buildMessageDialog(errorMessage);
            break;
        case 3:
            dialogView = inflater.inflate(R.layout.dialog, null);
            dialogText =(TextView) dialogView.findViewById(R.id.dialogText);
            dialogText.setText(R.string.update_failed);
            this.dialog = new AlertDialog.Builder(this)
            .setIcon(android.R.drawable.ic_dialog_alert)
            .setTitle(R.string.string_alert)
            .setView(dialogView)
            .setPositiveButton(R.string.string_ok,
                    new ErrorDialogListener(this))
            .create();
            dialog = this.dialog;
            break;
        case 4:
            dialogView = inflater.inflate(R.layout.dialog, null);
            dialogText =(TextView) dialogView.findViewById(R.id.dialogText);
            dialogText.setText(dialogMessage);
            this.dialog = new AlertDialog.Builder(this)
            .setTitle(R.string.string_alert)
            .setView(dialogView)
            .setPositiveButton(R.string.string_ok,
                    new ModeDialogListener(this))
            .create();
            dialog = this.dialog;
            break;
        default:
            dialog = null;
            break;
        }
        return dialog;
    }

    /**
     * Handles the back key according to the current screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed, so the default finish never runs. This class sets these
        // states: 1 start panel, 2 storage panel, 3 storage status, 5 options panel, 6 progress
        // panel.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        /*
         * Back key handling
         */
        switch (screenState) {
            case 4:
                showStorageStatus();
                break;
            case 3:
                storageText.setText(fullMessage);
                screenState = 2;
                break;
            case 2:
                showStartPanel();
                screenState = 1;
                break;
            case 6:
                // abandon downloading
                if (streamer != null) {
                    streamer.cancel();
                }
                screenState = 1;
                break;
            case 1:  // exit
                finishWithResult(2);
                break;
            case 5:
                optionsPanel.setVisibility(View.GONE);
                startPanel.setVisibility(View.VISIBLE);
                screenState = 1;
                break;
        }
        return true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The streamer is static and can outlive this activity, so stopping runs the same call as
        // abandoning from the back key.
        if (streamer != null) {
            streamer.cancel();
        }
    }
}
