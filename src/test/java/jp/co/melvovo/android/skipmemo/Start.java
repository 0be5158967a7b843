/*
 * Runs MainActivity under Robolectric from a plain main method. main passes its arguments to the
 * single JUnit test here through a system property, runs that test, prints any failure traces, and
 * exits with 0 only on success. run() starts the activity and prints the field and every visible
 * button of the bar with its label. It then takes each argument in order, pressing the view it
 * names when the name is an id in the layout and typing it into the field otherwise, and it prints
 * any intent started and any new toast.
 */
package jp.co.melvovo.android.skipmemo;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import jp.co.melvovo.android.sokumemo.R;

/**
 * Starts the app under Robolectric, its host here, and prints what the screen shows. Each
 * argument is a button's id name to press (btnWeb, btnMap, btnCopy, btnAny...) or else text to
 * type into the field. Not a test: main() runs it, as README says.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        // The arguments are joined with newlines, and run splits them on newlines again, so an
        // argument that contains a newline becomes several.
        System.setProperty("start.args", String.join("\n", args));
        Result result = new JUnitCore().run(Request.aClass(Start.class));
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("field: \"" + activity.searchText.getText() + "\"");
        ViewGroup bar = (ViewGroup) activity.findViewById(R.id.btnText).getParent();
        for (int i = 0; i < bar.getChildCount(); i++) {
            View button = bar.getChildAt(i);
            if (button.getVisibility() == View.VISIBLE) {
                // The first child of each button is taken to be its label view.
                TextView label = (TextView) ((ViewGroup) button).getChildAt(0);
                System.out.println("button " + activity.getResources().getResourceEntryName(button.getId())
                        + ": " + label.getText());
            }
        }
        String typed = System.getProperty("start.args");
        // With no arguments the property is empty, and splitting it would give one empty argument,
        // so that case is mapped to an empty array.
        for (String arg : typed.isEmpty() ? new String[0] : typed.split("\n")) {
            int id = activity.getResources().getIdentifier(arg, "id", activity.getPackageName());
            // Names that are not ids, and ids that are not in this layout, are typed into the
            // field instead.
            if (id == 0 || activity.findViewById(id) == null) {
                activity.searchText.setText(arg);
                System.out.println("typed: " + arg);
                continue;
            }
            // The toast count is taken before the press, so only a toast that the press itself
            // shows gets printed.
            int toasts = ShadowToast.shownToastCount();
            activity.findViewById(id).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("pressed " + arg);
            // getNextStartedActivity removes the intent it returns, so each press prints only the
            // intent that it started.
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (started != null) {
                System.out.println("  started: " + started.toUri(0));
            }
            if (ShadowToast.shownToastCount() > toasts) {
                System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
            }
        }
    }
}
