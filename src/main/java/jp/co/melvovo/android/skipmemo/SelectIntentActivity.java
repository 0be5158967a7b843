/*
 * Settings screen where the user picks which action buttons appear, their size and style, and the
 * label text for each. Checkbox and radio changes are written to the default SharedPreferences as
 * they happen, through the two onCheckedChanged handlers. Label edits are saved only in onPause.
 * onResume reloads every control from preferences, and onCreate must run first because it looks up
 * the views and creates prefs and editor.
 */
package jp.co.melvovo.android.skipmemo;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import jp.co.melvovo.android.sokumemo.R;

public class SelectIntentActivity extends Activity implements
        CompoundButton.OnCheckedChangeListener, RadioGroup.OnCheckedChangeListener {
    /**
     * Radio groups for button size and type; checking a button inside either one fires this
     * activity's RadioGroup handler.
     */
    private RadioGroup buttonSizeGroup;
    private RadioGroup buttonTypeGroup;
    /**
     * One checkbox per action; each maps to a use.* key in onCheckedChanged and loadSettings.
     */
    private CheckBox useTextCheck;
    private CheckBox useCallCheck;
    private CheckBox useMailCheck;
    private CheckBox useSearchCheck;
    private CheckBox useWebCheck;
    private CheckBox useWebApiCheck;
    private CheckBox useMapCheck;
    private CheckBox useDictCheck;
    private CheckBox useMediaCheck;
    private CheckBox useMashroomCheck;
    private CheckBox useMarketCheck;
    private CheckBox useTubeCheck;
    private CheckBox useCopyCheck;
    private CheckBox useHistoryCheck;
    private CheckBox useClearCheck;
    private CheckBox useAnyCheck;
    private CheckBox useConfigCheck;
    private CheckBox useExitCheck;

    /**
     * Both are assigned at the end of onCreate; loadSettings, loadLabels, saveLabels and both
     * handlers use them, and the one editor serves all writes.
     */
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    /**
     * Preference keys for the editable labels, in the same order as labelViewIds and the defaults
     * in loadLabels, so index i of each array refers to the same action. All three hold 19 entries
     * and the loops run to labelViewIds.length, so adding an action means adding to all three at
     * the same position.
     */
    private String[] labelPrefKeys = { "label.text",
            "label.call", "label.mail",
            "label.search", "label.web",
            "label.webapi",
            "label.webapiurl",
            "label.map", "label.dict",
            "label.media",
            "label.mashroom",
            "label.market", "label.tube",
            "label.copy", "label.history",
            "label.clear", "label.any",
            "label.config", "label.exit", };
    /**
     * EditText ids matched by index with labelPrefKeys; for example, index 6 pairs WebApiUrl with
     * label.webapiurl and defaults to pref_default_api.
     */
    private int[] labelViewIds = { R.id.TextLabel, R.id.CallLabel,
            R.id.MailLabel, R.id.SearchLabel, R.id.WebLabel, R.id.WebApiLabel,
            R.id.WebApiUrl, R.id.MapLabel, R.id.DictLabel, R.id.MediaLabel,
            R.id.MashroomLabel, R.id.MarketLabel, R.id.TubeLabel,
            R.id.CopyLabel, R.id.HistoryLabel, R.id.ClearLabel,
            R.id.AnyLabel, R.id.ConfigLabel, R.id.ExitLabel, };

    /**
     * Pushes stored choices into the controls. Button size is kept as a string code: "0" is small,
     * "1" medium and "2" large, with "0" when unset, and any other stored value checks no size
     * button. Button type uses "0" for text and "1" for image in the same way.
     */
    private void loadSettings() {
        String buttonsize = prefs.getString("buttonsize", "0");
        if (buttonsize.equals("0")) {
            RadioButton sizeSmall = (RadioButton) findViewById(R.id.ButtonSizeSmall);
            sizeSmall.setChecked(true);
        } else if (buttonsize.equals("1")) {
            RadioButton sizeMedium = (RadioButton) findViewById(R.id.ButtonSizeMedium);
            sizeMedium.setChecked(true);
        } else if (buttonsize.equals("2")) {
            RadioButton sizeLarge = (RadioButton) findViewById(R.id.ButtonSizeLarge);
            sizeLarge.setChecked(true);
        }
        String buttontype = prefs.getString("buttontype", "0");
        if (buttontype.equals("0")) {
            RadioButton typeText = (RadioButton) findViewById(R.id.ButtonTypeText);
            typeText.setChecked(true);
        } else if (buttontype.equals("1")) {
            RadioButton typeImage = (RadioButton) findViewById(R.id.ButtonTypeImage);
            typeImage.setChecked(true);
        }

        // When a key is absent, text, web, map, history, any and config start checked and the rest
        // unchecked. setChecked fires onCheckedChanged whenever the state changes, which writes
        // the value straight back through editor.
        useTextCheck.setChecked(prefs.getBoolean("use.text", true));
        useCallCheck.setChecked(prefs.getBoolean("use.call", false));
        useMailCheck.setChecked(prefs.getBoolean("use.mail", false));
        useSearchCheck.setChecked(prefs.getBoolean("use.search", false));
        useWebCheck.setChecked(prefs.getBoolean("use.web", true));
        useWebApiCheck.setChecked(prefs.getBoolean("use.webapi", false));
        useMapCheck.setChecked(prefs.getBoolean("use.map", true));
        useDictCheck.setChecked(prefs.getBoolean("use.dict", false));
        useMediaCheck.setChecked(prefs.getBoolean("use.media", false));
        useMashroomCheck.setChecked(prefs.getBoolean("use.mashroom", false));
        useMarketCheck.setChecked(prefs.getBoolean("use.market", false));
        useTubeCheck.setChecked(prefs.getBoolean("use.tube", false));
        useCopyCheck.setChecked(prefs.getBoolean("use.copy", false));
        useHistoryCheck.setChecked(prefs.getBoolean("use.history", true));
        useClearCheck.setChecked(prefs.getBoolean("use.clear", false));
        useAnyCheck.setChecked(prefs.getBoolean("use.any", true));
        useConfigCheck.setChecked(prefs.getBoolean("use.config", true));
        useExitCheck.setChecked(prefs.getBoolean("use.exit", false));
    }

    /**
     * Fills every label field from preferences, falling back to the built-in string at the same
     * index. An unset key shows the default, while a saved empty string stays empty.
     */
    private void loadLabels() {

        // Built-in defaults indexed like labelPrefKeys: index 1 is lbNumb for label.call and index
        // 13 is lbClip for label.copy, so they match by position, not by name.
        String[] labelArray = { getString(R.string.lbText),
                getString(R.string.lbNumb), getString(R.string.lbMail),
                getString(R.string.lbSearch), getString(R.string.lbWeb),
                getString(R.string.lbWebApi),
                getString(R.string.pref_default_api), getString(R.string.lbMap),
                getString(R.string.lbDict), getString(R.string.lbMedia),
                getString(R.string.lbMashroom), getString(R.string.lbMarket),
                getString(R.string.lbTube), getString(R.string.lbClip),
                getString(R.string.lbHistory), getString(R.string.lbClear),
                getString(R.string.lbAny), getString(R.string.lbConfig),
                getString(R.string.lbExit), };

        for (int i = 0; i < labelViewIds.length; i++) {
            EditText editText = (EditText) findViewById(labelViewIds[i]);
            String label = prefs.getString(labelPrefKeys[i], labelArray[i]);

            DebugLog.log("key:" + labelPrefKeys[i] + " / Label" + label);

            editText.setText(label);
        }
    }

    /**
     * Writes each label field's current text, empty text included, back under its key; every put
     * is committed inside the loop.
     */
    private void saveLabels() {
        for (int i = 0; i < labelViewIds.length; i++) {
            EditText editText = (EditText) findViewById(labelViewIds[i]);
            String label = editText.getText().toString();

            editor.putString(labelPrefKeys[i], label);
            editor.commit();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton v, boolean isChecked) {
        // Stores each checkbox under its use.* key as soon as it changes. The UseYoutube box maps
        // to use.tube, the key loadSettings reads for the same box, and ids not listed here are
        // ignored.
        switch (v.getId()) {
        case R.id.UseText:
            editor.putBoolean("use.text", isChecked);
            editor.commit();
            break;
        case R.id.UseCall:
            editor.putBoolean("use.call", isChecked);
            editor.commit();
            break;
        case R.id.UseMail:
            editor.putBoolean("use.mail", isChecked);
            editor.commit();
            break;
        case R.id.UseSearch:
            editor.putBoolean("use.search", isChecked);
            editor.commit();
            break;
        case R.id.UseWeb:
            editor.putBoolean("use.web", isChecked);
            editor.commit();
            break;
        case R.id.UseWebApi:
            editor.putBoolean("use.webapi", isChecked);
            editor.commit();
            break;
        case R.id.UseMap:
            editor.putBoolean("use.map", isChecked);
            editor.commit();
            break;
        case R.id.UseDict:
            editor.putBoolean("use.dict", isChecked);
            editor.commit();
            break;
        case R.id.UseMedia:
            editor.putBoolean("use.media", isChecked);
            editor.commit();
            break;
        case R.id.UseMashroom:
            editor.putBoolean("use.mashroom", isChecked);
            editor.commit();
            break;
        case R.id.UseMarket:
            editor.putBoolean("use.market", isChecked);
            editor.commit();
            break;
        case R.id.UseYoutube:
            editor.putBoolean("use.tube", isChecked);
            editor.commit();
            break;
        case R.id.UseCopy:
            editor.putBoolean("use.copy", isChecked);
            editor.commit();
            break;
        case R.id.UseHistory:
            editor.putBoolean("use.history", isChecked);
            editor.commit();
            break;
        case R.id.UseClear:
            editor.putBoolean("use.clear", isChecked);
            editor.commit();
            break;
        case R.id.UseAny:
            editor.putBoolean("use.any", isChecked);
            editor.commit();
            break;
        case R.id.UseConfig:
            editor.putBoolean("use.config", isChecked);
            editor.commit();
            break;
        case R.id.UseExit:
            editor.putBoolean("use.exit", isChecked);
            editor.commit();
            break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Stores the checked button as the same string codes loadSettings reads, so a change made
        // here is what the next onResume restores.
        switch (group.getId()) {
        case R.id.ButtonSize:
            View button = findViewById(checkedId);
            int cid = button.getId();

            if (cid == R.id.ButtonSizeSmall) {
                editor.putString("buttonsize", "0");
            } else if (cid == R.id.ButtonSizeMedium) {
                editor.putString("buttonsize", "1");
            } else if (cid == R.id.ButtonSizeLarge) {
                editor.putString("buttonsize", "2");
            }
            // commit still runs when no branch matched, and then the stored value stays as it was.
            editor.commit();
            break;
        case R.id.ButtonType:
            View rbutton = findViewById(checkedId);
            int rcid = rbutton.getId();

            if (rcid == R.id.ButtonTypeText) {
                editor.putString("buttontype", "0");
            } else if (rcid == R.id.ButtonTypeImage) {
                editor.putString("buttontype", "1");
            }
            editor.commit();
            break;
        }
    }

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard closed when the screen opens, even though the layout holds label text
        // fields.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        setContentView(R.layout.actiity_intent_list);

        buttonSizeGroup = (RadioGroup) findViewById(R.id.ButtonSize);
        // Listeners go on before prefs and editor are set at the end of onCreate, so nothing in
        // onCreate may change a control's checked state.
        buttonSizeGroup.setOnCheckedChangeListener(this);

        buttonTypeGroup = (RadioGroup) findViewById(R.id.ButtonType);
        buttonTypeGroup.setOnCheckedChangeListener(this);

        useTextCheck = (CheckBox) findViewById(R.id.UseText);
        useTextCheck.setOnCheckedChangeListener(this);
        useCallCheck = (CheckBox) findViewById(R.id.UseCall);
        useCallCheck.setOnCheckedChangeListener(this);
        useMailCheck = (CheckBox) findViewById(R.id.UseMail);
        useMailCheck.setOnCheckedChangeListener(this);
        useSearchCheck = (CheckBox) findViewById(R.id.UseSearch);
        useSearchCheck.setOnCheckedChangeListener(this);
        useWebCheck = (CheckBox) findViewById(R.id.UseWeb);
        useWebCheck.setOnCheckedChangeListener(this);
        useWebApiCheck = (CheckBox) findViewById(R.id.UseWebApi);
        useWebApiCheck.setOnCheckedChangeListener(this);
        useMapCheck = (CheckBox) findViewById(R.id.UseMap);
        useMapCheck.setOnCheckedChangeListener(this);
        useDictCheck = (CheckBox) findViewById(R.id.UseDict);
        useDictCheck.setOnCheckedChangeListener(this);
        useMediaCheck = (CheckBox) findViewById(R.id.UseMedia);
        useMediaCheck.setOnCheckedChangeListener(this);
        useMashroomCheck = (CheckBox) findViewById(R.id.UseMashroom);
        useMashroomCheck.setOnCheckedChangeListener(this);
        useMarketCheck = (CheckBox) findViewById(R.id.UseMarket);
        useMarketCheck.setOnCheckedChangeListener(this);
        useTubeCheck = (CheckBox) findViewById(R.id.UseYoutube);
        useTubeCheck.setOnCheckedChangeListener(this);
        useCopyCheck = (CheckBox) findViewById(R.id.UseCopy);
        useCopyCheck.setOnCheckedChangeListener(this);
        useHistoryCheck = (CheckBox) findViewById(R.id.UseHistory);
        useHistoryCheck.setOnCheckedChangeListener(this);
        useClearCheck = (CheckBox) findViewById(R.id.UseClear);
        useClearCheck.setOnCheckedChangeListener(this);
        useAnyCheck = (CheckBox) findViewById(R.id.UseAny);
        useAnyCheck.setOnCheckedChangeListener(this);
        useConfigCheck = (CheckBox) findViewById(R.id.UseConfig);
        useConfigCheck.setOnCheckedChangeListener(this);
        useExitCheck = (CheckBox) findViewById(R.id.UseExit);
        useExitCheck.setOnCheckedChangeListener(this);

        // Every key in this class lives in the default shared preferences; the editor is created
        // once and reused by all handlers.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        editor = prefs.edit();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Label fields have no change listener, so leaving the screen is the only point where
        // their edits are saved.
        saveLabels();
    }

    @Override
    protected void onResume() {
        // Loading runs before super.onResume, with settings before labels; setChecked here writes
        // each changed value back through the checkbox and radio handlers.
        loadSettings();
        loadLabels();
        super.onResume();
    }
}
