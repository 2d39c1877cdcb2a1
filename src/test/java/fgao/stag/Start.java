package fgao.stag;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/**
 * The app's host here: Robolectric stands in for an Android device. It launches the manifest's
 * launcher activity as Android does, starts each activity that one starts for a result and hands
 * the result back when it finishes, taps the buttons named in -Dpress (labels, comma separated) in
 * turn, and prints the top screen's title and text after each step.
 * Run: mvn -q test -Dtest=Start -Dpress=Start,Buy,Next
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    private final ArrayList<Activity> screens = new ArrayList<Activity>();

    @Test
    public void start() throws Exception {
        launchApp();
        System.out.println(screen());
        for (String label : System.getProperty("press", "").split(",")) {
            if (label.isEmpty()) continue;
            press(label);
            System.out.println("[" + label + "]\n" + screen());
        }
    }

    /** Launches the manifest's launcher activity, as a tap on the app's icon does. */
    public Activity launchApp() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        return launch(ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName()));
    }

    public Activity launch(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        screens.add(Robolectric.buildActivity(cls, intent).setup().get());
        settle();
        return top();
    }

    public Activity top() {
        return screens.isEmpty() ? null : screens.get(screens.size() - 1);
    }

    /** Taps the shown button with this label, in the open dialog if there is one. */
    public void press(String label) throws Exception {
        View button = find(dialog() != null ? dialog().getWindow().getDecorView() : top().getWindow().getDecorView(), label);
        if (button == null) throw new IllegalArgumentException("No button " + label);
        button.performClick();
        settle();
    }

    public String screen() {
        if (top() == null) return "(the app has closed)";
        StringBuilder sb = new StringBuilder("== " + top().getTitle() + " ==\n");
        text(top().findViewById(android.R.id.content), sb);
        if (dialog() != null) text(dialog().getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    private static View find(View v, String label) {
        if (v.isShown() && v.isClickable() && v instanceof TextView && ((TextView) v).getText().toString().equalsIgnoreCase(label)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), label);
            if (found != null) return found;
        }
        return null;
    }

    private static void text(View v, StringBuilder sb) {
        if (v.isShown() && v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(((TextView) v).getText()).append(v.isClickable() ? " [button]\n" : "\n");
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            text(((ViewGroup) v).getChildAt(i), sb);
        }
    }

    /** Does Android's part: shows the activity started for a result, and returns its result. */
    private void settle() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        Activity top = top();
        if (top == null) return;
        if (top.isFinishing()) {
            screens.remove(top);
            if (top() != null) {
                shadowOf(top()).receiveResult(top.getIntent(), shadowOf(top).getResultCode(), shadowOf(top).getResultIntent());
            }
            settle();
            return;
        }
        ShadowActivity.IntentForResult next = shadowOf(top).getNextStartedActivityForResult();
        if (next != null) launch(next.intent);
    }
}
