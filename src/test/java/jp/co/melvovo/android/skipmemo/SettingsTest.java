/*
 * Checks the path between MainActivity and its two settings screens. The button and menu item 3
 * both open the general settings for a result with request code 3. The general screen stores its
 * values and leads on to SelectIntentActivity. The button settings are saved on pause and shown
 * again, and MainActivity applies them when it starts or comes back from the settings. start()
 * runs an activity through setup and then drains the main looper, so posted start-up work is done
 * before the asserts.
 */
package jp.co.melvovo.android.skipmemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import jp.co.melvovo.android.sokumemo.R;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    private static <T extends Activity> T start(Class<T> type) {
        T activity = Robolectric.buildActivity(type).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void configButtonAndMenuOpenTheGeneralSettings() {
        MainActivity activity = start(MainActivity.class);
        activity.findViewById(R.id.btnConfig).performClick();
        IntentForResult sent = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MyPreferenceActivity.class.getName(), sent.intent.getComponent().getClassName());
        // The same request code is used from the config button and from the menu item, which is
        // what the return check relies on.
        assertEquals(3, sent.requestCode);
        shadowOf(activity).clickMenuItem(3);
        assertEquals(3, shadowOf(activity).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void generalSettingsStoreTheirValuesAndOpenTheButtonSettings() {
        MyPreferenceActivity settings = start(MyPreferenceActivity.class);
        // a tap on the first entry, "alwaysselector", then on the last, the button settings
        settings.getPreferenceScreen().onItemClick(null, null, 0, 0);
        assertTrue(prefs.getBoolean("alwaysselector", false));
        settings.getPreferenceScreen().onItemClick(null, null, 5, 0);
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(SelectIntentActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void comingBackFromTheSettingsRefreshesTheBarAndCutsTheHistory() {
        // Four entries are stored now. Once history_num has become "2", the return from the
        // settings cuts them to the newest two, "c" and "d".
        MainActivity.saveHistory(app, new ArrayList(Arrays.asList("a", "b", "c", "d")));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        activity.findViewById(R.id.btnConfig).performClick();
        IntentForResult sent = shadowOf(activity).getNextStartedActivityForResult();
        // Pausing and stopping stand for the settings screen covering the activity, while the
        // preferences change underneath it.
        controller.pause().stop();
        prefs.edit().putString("history_num", "2").putBoolean("use.call", true).commit();
        // The settings screen returns RESULT_CANCELED, and the bar and the history must still be
        // refreshed by the time the activity has resumed.
        shadowOf(activity).receiveResult(sent.intent, Activity.RESULT_CANCELED, null);
        controller.restart().resume();
        assertEquals(Arrays.asList("c", "d"), MainActivity.loadHistory(app));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnCall).getVisibility());
    }

    @Test
    public void buttonSettingsAreStoredAndShownAgain() {
        ActivityController<SelectIntentActivity> controller =
                Robolectric.buildActivity(SelectIntentActivity.class).setup();
        SelectIntentActivity settings = controller.get();
        ((RadioButton) settings.findViewById(R.id.ButtonSizeLarge)).setChecked(true);
        ((RadioButton) settings.findViewById(R.id.ButtonTypeImage)).setChecked(true);
        ((CheckBox) settings.findViewById(R.id.UseYoutube)).setChecked(true);
        ((EditText) settings.findViewById(R.id.TextLabel)).setText("Send");
        ((EditText) settings.findViewById(R.id.WebApiUrl)).setText("https://example.org/?q=");
        // Pausing stores the screen's values as strings: "2" for the large size and "1" for the
        // image type.
        controller.pause();
        assertEquals("2", prefs.getString("buttonsize", null));
        assertEquals("1", prefs.getString("buttontype", null));
        assertTrue(prefs.getBoolean("use.tube", false));
        assertEquals("Send", prefs.getString("label.text", null));
        assertEquals("https://example.org/?q=", prefs.getString("label.webapiurl", null));

        // A new instance reads the values back. A label that was never set, such as the map label,
        // shows its default string.
        SelectIntentActivity again = start(SelectIntentActivity.class);
        assertTrue(((RadioButton) again.findViewById(R.id.ButtonSizeLarge)).isChecked());
        assertEquals("Send", ((EditText) again.findViewById(R.id.TextLabel)).getText().toString());
        assertEquals(again.getString(R.string.lbMap),
                ((EditText) again.findViewById(R.id.MapLabel)).getText().toString());
    }

    @Test
    public void mainActivityAppliesLabelsIconsAndSizes() {
        // Size "2" makes the button take the large_width dimension.
        prefs.edit().putString("label.text", "Send").putString("buttonsize", "2").commit();
        MainActivity activity = start(MainActivity.class);
        assertEquals("Send", ((TextView) activity.findViewById(R.id.btnTextText)).getText().toString());
        assertEquals((int) activity.getResources().getDimension(R.dimen.large_width),
                activity.findViewById(R.id.btnText).getLayoutParams().width);

        // Type "1" hides the label and shows the icon, and the width switches to image_width even
        // though size "2" is still stored.
        prefs.edit().putString("buttontype", "1").commit();
        activity = start(MainActivity.class);
        assertEquals(View.GONE, activity.findViewById(R.id.btnTextText).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnTextImage).getVisibility());
        assertEquals((int) activity.getResources().getDimension(R.dimen.image_width),
                activity.findViewById(R.id.btnText).getLayoutParams().width);
    }
}
