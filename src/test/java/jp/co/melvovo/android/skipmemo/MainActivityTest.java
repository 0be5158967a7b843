/*
 * Drives MainActivity under Robolectric through its lifecycle and button clicks, then checks what
 * it leaves behind: started intents, toasts, dialogs, popups, the clipboard and the default shared
 * preferences. start() builds the activity, drains the main looper and then types the text into
 * the field, so a test must store its preferences before calling it. press() clicks a view and
 * drains the looper again, so any work the click posts has run before the asserts. The stored
 * history is read and written through the static loadHistory, saveHistory and addHistory of
 * MainActivity.
 */
package jp.co.melvovo.android.skipmemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import jp.co.melvovo.android.sokumemo.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * JUnit makes a new instance for each test, so these fields are fetched again each time, and
     * prefs is the same default store that the activity reads and writes.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    /**
     * Kept so that a test can drive the later lifecycle steps (pause, resume, stop, destroy) of
     * the activity that start built.
     */
    private ActivityController<MainActivity> controller;

    private MainActivity start(String text) {
        controller = Robolectric.buildActivity(MainActivity.class);
        // The start scroll's timer fires 100 ms after onCreate: a device has laid the screen out by
        // then, Robolectric may not have. Holding the main queue makes the timer's post wait until
        // the layout is done.
        synchronized (Looper.getMainLooper().getQueue()) {
            controller.setup();
        }
        // The start-up work posted during setup runs here, before the test's text is typed.
        idle();
        controller.get().searchText.setText(text);
        return controller.get();
    }

    /**
     * Runs the tasks now waiting on the main looper. Work that another thread posts later is not
     * run, so tests that wait for the start timer sleep before calling this.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void press(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /**
     * Stores true for each key in a single commit, and keys that are not named keep their
     * defaults.
     */
    private void set(String... keys) {
        SharedPreferences.Editor edit = prefs.edit();
        for (String key : keys) {
            edit.putBoolean(key, true);
        }
        edit.commit();
    }

    /**
     * Returns the latest toast of the whole test, so an assert after a press only shows that the
     * press toasted if no earlier toast has the same text.
     */
    private String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private ClipboardManager clipboard() {
        return (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    private static String label(Activity activity, int textId) {
        return ((TextView) activity.findViewById(textId)).getText().toString();
    }

    @Test
    public void startShowsTheDefaultButtonsWithTheirLabels() {
        MainActivity activity = start("");
        // Each row holds the button view, its label view and the string resource its label must
        // show.
        int[][] shown = { { R.id.btnText, R.id.btnTextText, R.string.lbText },
                { R.id.btnWeb, R.id.btnWebText, R.string.lbWeb },
                { R.id.btnMap, R.id.btnMapText, R.string.lbMap },
                { R.id.btnHist, R.id.btnHistText, R.string.lbHistory },
                { R.id.btnAny, R.id.btnAnyText, R.string.lbAny },
                { R.id.btnConfig, R.id.btnConfigText, R.string.lbConfig } };
        for (int[] button : shown) {
            assertEquals(View.VISIBLE, activity.findViewById(button[0]).getVisibility());
            assertEquals(activity.getString(button[2]), label(activity, button[1]));
        }
        // These buttons are off by default, so they are kept out of the bar.
        for (int hidden : new int[] { R.id.btnCall, R.id.btnMail, R.id.btnCopy, R.id.btnExit }) {
            assertEquals(View.GONE, activity.findViewById(hidden).getVisibility());
        }
    }

    @Test
    public void firstStartStoresItsFlagAndTheSettingsDefaults() {
        start("");
        // The default of true makes this check fail if start never stored the first-start flag.
        assertFalse(prefs.getBoolean("first.boot3", true));
        // These values come from the defaults of the general settings screen, which first start
        // stores.
        assertEquals("5", prefs.getString("history_num", null));
        assertTrue(prefs.contains("alwaysselector"));
        assertFalse(prefs.getBoolean("useanimation", true));
    }

    @Test
    public void startHidesTheKeyboardAndScrollsToTheField() throws Exception {
        MainActivity activity = start("");
        // The state bits are masked out because softInputMode also carries the adjust bits.
        assertEquals(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN,
                activity.getWindow().getAttributes().softInputMode
                        & WindowManager.LayoutParams.SOFT_INPUT_MASK_STATE);
        // The start timer fires 100 ms after onCreate, and the sleep gives it time to post its
        // scroll so that idle can run it, leaving the field at half the screen height.
        Thread.sleep(400);
        idle();
        assertEquals(activity.screenHeight / 2, activity.scrollView.getScrollY());
    }

    @Test
    public void animatedStartScrollsStepByStepToTheField() throws Exception {
        set("useanimation");
        MainActivity activity = start("");
        // Waits at most 100 rounds of 20 ms, about 2 s, for the stepwise scroll to reach half the
        // screen.
        for (int i = 0; i < 100 && activity.scrollView.getScrollY() < activity.screenHeight / 2; i++) {
            Thread.sleep(20);
            idle();
        }
        int end = activity.scrollView.getScrollY();
        // The scroll moves in 13 px steps, so it ends at the first multiple of 13 at or past the
        // target: with a screen height of 800, the target is 400 and the scroll ends at 403 after
        // 31 steps.
        assertTrue(end >= activity.screenHeight / 2 && end % 13 == 0);
        // A further 100 ms with no change shows the scroll has stopped.
        Thread.sleep(100);
        idle();
        assertEquals(end, activity.scrollView.getScrollY());
    }

    @Test
    public void alwaysOnKeyFocusesTheFieldInsteadOfScrolling() {
        set("alwaysonkey");
        MainActivity activity = start("");
        assertTrue(activity.searchText.isFocused());
        // With alwaysonkey set, no scroll timer is ever created.
        assertNull(activity.timer);
    }

    @Test
    public void adBannerFollowsTheActivity() {
        MainActivity activity = start("");
        AdView ad = (AdView) activity.findViewById(R.id.adView);
        // The activity must request an ad at start and pass pause, resume and destroy on to the
        // banner.
        assertNotNull(ad.request);
        controller.pause();
        assertTrue(ad.paused);
        controller.resume();
        assertFalse(ad.paused);
        controller.pause().stop().destroy();
        assertTrue(ad.destroyed);
    }

    @Test
    public void eachButtonHandsTheTextToItsApp() {
        set("use.mail", "use.search", "use.webapi", "use.dict", "use.market", "use.tube", "use.media");
        // The web API button appends the encoded text to this prefix.
        prefs.edit().putString("label.webapiurl", "https://example.org/find?q=").commit();
        // Each row holds a button, the action it must start, and the text the intent must carry.
        // The field " a b " is trimmed to "a b", and URI forms encode the space, as %20 in the web
        // API and market cases and as + in the map and dictionary cases.
        Object[][] cases = {
                { R.id.btnText, Intent.ACTION_SEND, "a b" },
                { R.id.btnMail, Intent.ACTION_SENDTO, "mailto:a b" },
                { R.id.btnSearch, Intent.ACTION_SEARCH, "a b" },
                { R.id.btnWeb, Intent.ACTION_WEB_SEARCH, "a b" },
                { R.id.btnWebApi, Intent.ACTION_VIEW, "https://example.org/find?q=a%20b" },
                { R.id.btnMap, Intent.ACTION_VIEW, "geo:0,0?q=a+b" },
                { R.id.btnDict, Intent.ACTION_VIEW, "http://" + Locale.getDefault().getLanguage() + ".m.wikipedia.org/wiki/a+b" },
                { R.id.btnMarket, Intent.ACTION_VIEW, "market://search?q=a%20b" },
                { R.id.btnTube, Intent.ACTION_SEARCH, "a b" },
                { R.id.btnMedia, android.provider.MediaStore.INTENT_ACTION_MEDIA_SEARCH, "a b" } };
        for (Object[] c : cases) {
            // A fresh activity is needed for each case, because every press but the media one
            // finishes the activity.
            MainActivity activity = start(" a b ");
            press(activity, (Integer) c[0]);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(c[1], intent.getAction());
            // The text travels in the data URI if there is one, then in EXTRA_TEXT, then in
            // SearchManager.QUERY.
            String carried = intent.getData() != null ? intent.getDataString()
                    : intent.hasExtra(Intent.EXTRA_TEXT) ? intent.getStringExtra(Intent.EXTRA_TEXT)
                    : intent.getStringExtra(SearchManager.QUERY);
            assertEquals(c[2], carried);
            assertEquals((Integer) c[0] != R.id.btnMedia, activity.isFinishing());
            if ((Integer) c[0] == R.id.btnTube) {
                // The tube button also pins its search intent to one package.
                assertEquals("com.google.android.youtube", intent.getPackage());
            }
        }
    }

    @Test
    public void emptyFieldGivesTheErrorAndStartsNothing() {
        // A field of blanks counts as empty: no intent is started, an error toast is shown and the
        // activity stays open.
        MainActivity activity = start("   ");
        press(activity, R.id.btnWeb);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.lbError01), toast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void whenNoAppTakesTheIntentAToastSaysSo() {
        set("use.market", "use.mashroom", "use.media");
        // With this set, startActivity throws ActivityNotFoundException when no activity resolves
        // the intent, as it would on a device without the target app.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        int[][] cases = { { R.id.btnMap, R.string.msg_nothingmap },
                { R.id.btnMarket, R.string.msg_nothingmarket },
                { R.id.btnMashroom, R.string.msg_nothingmashroom } };
        for (int[] c : cases) {
            MainActivity activity = start("a");
            press(activity, c[0]);
            assertEquals(activity.getString(c[1]), toast());
            assertFalse(activity.isFinishing());
        }
        press(start("a"), R.id.search_voice_btn);
        // The voice button's toast shows the exception's simple class name.
        assertEquals("ActivityNotFoundException", toast());
        MainActivity activity = start("a");
        // No toast is asserted for media, only that the activity stays open.
        press(activity, R.id.btnMedia);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void callAsksFirstAndCallsOnYesOnly() {
        set("use.call");
        MainActivity activity = start("0123");
        // The call button asks before calling, showing the number in a dialog. The negative button
        // closes the dialog and starts nothing, while the positive one starts ACTION_CALL with a
        // tel: URI and finishes the activity.
        press(activity, R.id.btnCall);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.msg_callyes, "0123"),
                shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        press(activity, R.id.btnCall);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, intent.getAction());
        assertEquals("tel:0123", intent.getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void alwaysSelectorWrapsTheIntentInAChooser() {
        set("alwaysselector");
        MainActivity activity = start("a");
        press(activity, R.id.btnWeb);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, intent.getAction());
        // The chooser wraps the intent that the button would otherwise start, with the same
        // action.
        Intent inner = intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_WEB_SEARCH, inner.getAction());
    }

    @Test
    public void mushroomReplacesTheFieldUnlessCancelled() {
        set("use.mashroom");
        MainActivity activity = start("abc");
        press(activity, R.id.btnMashroom);
        // The field text goes out under "replace_key" for a result. RESULT_OK puts the returned
        // value in the field, and a cancelled result leaves the field as it was.
        IntentForResult sent = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.adamrocker.android.simeji.ACTION_INTERCEPT", sent.intent.getAction());
        assertEquals("abc", sent.intent.getStringExtra("replace_key"));
        shadowOf(activity).receiveResult(sent.intent, Activity.RESULT_OK,
                new Intent().putExtra("replace_key", "xyz"));
        assertEquals("xyz", activity.searchText.getText().toString());

        press(activity, R.id.btnMashroom);
        sent = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(sent.intent, Activity.RESULT_CANCELED, null);
        assertEquals("xyz", activity.searchText.getText().toString());
    }

    @Test
    public void copyPutsTheTextOnTheClipboard() {
        set("use.copy");
        MainActivity activity = start(" memo ");
        press(activity, R.id.btnCopy);
        // The field text is trimmed before it is copied.
        assertEquals("memo", clipboard().getText().toString());
        assertEquals(activity.getString(R.string.lbClipText), toast());
    }

    @Test
    public void historyListsTheClipboardAndInsertsTheTappedEntry() {
        clipboard().setText("clip");
        MainActivity activity = start("");
        // Opening the history also adds the clipboard text to the stored history, so the list has
        // one entry even though nothing was stored before.
        press(activity, R.id.btnHist);
        HistoryDialog dialog = (HistoryDialog) ShadowDialog.getLatestDialog();
        assertEquals(Arrays.asList("clip"), MainActivity.loadHistory(app));
        assertEquals(1, dialog.listView.getAdapter().getCount());
        // A tap inserts the entry at the cursor and closes the dialog. With "ab" and the cursor at
        // 1, the result is "a" + "clip" + "b".
        dialog.listView.performItemClick(null, 0, 0);
        assertEquals("clip", activity.searchText.getText().toString());
        assertFalse(dialog.isShowing());

        activity.searchText.setText("ab");
        activity.searchText.setSelection(1);
        press(activity, R.id.btnHist);
        ((HistoryDialog) ShadowDialog.getLatestDialog()).listView.performItemClick(null, 0, 0);
        assertEquals("aclipb", activity.searchText.getText().toString());
    }

    @Test
    public void longPressInTheHistoryDeletesTheEntry() {
        MainActivity.saveHistory(app, new ArrayList(Arrays.asList("one", "two")));
        MainActivity activity = start("");
        press(activity, R.id.btnHist);
        HistoryDialog dialog = (HistoryDialog) ShadowDialog.getLatestDialog();
        // The history is stored oldest first, so a long press at position 0 removes "one" from
        // both the list and the stored history.
        dialog.onItemLongClick(dialog.listView, null, 0, 0);
        assertEquals(1, dialog.listView.getAdapter().getCount());
        assertEquals(Arrays.asList("two"), MainActivity.loadHistory(app));
    }

    @Test
    public void historyWithNothingInItSaysSo() {
        // With an empty history and an empty clipboard, a toast is shown instead of a dialog.
        MainActivity activity = start("");
        press(activity, R.id.btnHist);
        assertEquals(activity.getString(R.string.lbHistoryError), toast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void typedTextJoinsTheHistoryWhenTheActivityCloses() {
        start("typed");
        // The field text joins the history once the activity has gone through pause, stop and
        // destroy.
        controller.pause().stop().destroy();
        assertEquals(Arrays.asList("typed"), MainActivity.loadHistory(app));
    }

    @Test
    public void historyRules() {
        prefs.edit().putString("history_num", "3").commit();
        // With a limit of 3: "a", "b", "c" are stored, and the second "a" moves to the end, giving
        // b, c, a. The blank and null entries are skipped, then "d" gives b, c, a, d, which is cut
        // to c, a, d.
        for (String text : new String[] { "a", "b", "c", "a", "  ", null, "d" }) {
            MainActivity.addHistory(app, text);
        }
        // "a" moved to the newest end, blanks skipped, the oldest cut to three
        assertEquals(Arrays.asList("c", "a", "d"), MainActivity.loadHistory(app));
        prefs.edit().putString("history", "[not json").commit();
        // A stored value that cannot be parsed reads as an empty list instead of throwing.
        assertTrue(MainActivity.loadHistory(app).isEmpty());
        MainActivity.saveHistory(app, new ArrayList());
        // Saving an empty list removes the key altogether.
        assertFalse(prefs.contains("history"));
    }

    @Test
    public void clearHistoryEmptiesHistoryAndClipboard() {
        clipboard().setText("clip");
        MainActivity.addHistory(app, "old");
        MainActivity activity = start("");
        // Menu item 2 clears the stored history and sets the clipboard to "".
        shadowOf(activity).clickMenuItem(2);
        assertTrue(MainActivity.loadHistory(app).isEmpty());
        assertEquals("", clipboard().getText().toString());
        assertEquals(activity.getString(R.string.lbHistoryClear), toast());
    }

    @Test
    public void clearExitAndLongPress() {
        set("use.clear", "use.exit");
        MainActivity activity = start("abc");
        press(activity, R.id.btnClear);
        assertEquals("", activity.searchText.getText().toString());
        // A long press shows the button's label as a toast and returns true, meaning the event was
        // consumed.
        assertTrue(activity.findViewById(R.id.btnMap).performLongClick());
        assertEquals(activity.getString(R.string.lbMap), toast());
        press(activity, R.id.btnExit);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void exitShowsWhenNoOtherButtonDoes() {
        for (String key : new String[] { "text", "web", "map", "history", "any", "config" }) {
            // With every default button turned off, the exit button is shown in their place.
            prefs.edit().putBoolean("use." + key, false).commit();
        }
        assertEquals(View.VISIBLE, start("").findViewById(R.id.btnExit).getVisibility());
    }

    @Test
    public void anyListsTheHiddenButtonsAndRunsTheTappedOne() {
        MainActivity activity = start("memo");
        press(activity, R.id.btnAny);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ViewGroup entries = (ViewGroup) popup.getContentView();
        // Under the default settings the popup lists 11 entries, and each one is a TextView, which
        // the cast below relies on.
        assertEquals(11, entries.getChildCount());
        View copy = null;
        for (int i = 0; i < entries.getChildCount(); i++) {
            if (((TextView) entries.getChildAt(i)).getText().equals(activity.getString(R.string.lbClip))) {
                copy = entries.getChildAt(i);
            }
        }
        // A tap runs the copy action on the field text and closes the popup.
        copy.performClick();
        idle();
        assertFalse(popup.isShowing());
        assertEquals("memo", clipboard().getText().toString());
    }

    @Test
    public void voiceInputPutsTheChosenCandidateIntoTheField() {
        MainActivity activity = start("say");
        press(activity, R.id.search_voice_btn);
        IntentForResult sent = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, sent.intent.getAction());
        // Each recognised candidate is listed in a dialog, and the one chosen is appended after a
        // space: "say" + " " + "two".
        shadowOf(activity).receiveResult(sent.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                RecognizerIntent.EXTRA_RESULTS, new ArrayList<String>(Arrays.asList("one", "two"))));
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(2, dialog.getItems().length);
        dialog.clickOnItem(1);
        assertEquals("say two", activity.searchText.getText().toString());
    }

    @Test
    public void hideVoiceInputHidesItsButton() {
        set("hidevoiceinput");
        // Only the hidevoiceinput setting is changed here, and it removes the voice button from
        // the layout.
        assertEquals(View.GONE, start("").findViewById(R.id.search_voice_btn).getVisibility());
    }
}
