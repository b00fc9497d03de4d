/*
 * Helpers shared by the app's tests. startApp resolves the package's launch intent to its activity
 * class and brings it through Robolectric's create, start and resume. settle drives queued
 * main-thread work while real time passes, so background replies can land. shownGuide reads the
 * list's adapter into flat strings. Tests call startApp first, then settle when background work
 * must finish, then shownGuide.
 */
package com.brimeria.android.topeleven;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Starts the app as Android does, lets it settle, and reads the guide its list shows. */
final class Launcher {

    static Activity startApp() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        // This is the intent a home screen uses, so the test starts whichever activity the
        // manifest marks as the launcher.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(launcher, intent).setup().get();
    }

    /** Runs the main looper until done answers true or maxMillis have passed. */
    static void settle(BooleanSupplier done, long maxMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + maxMillis;
        // Being a do-while, the loop idles and checks done at least once even with maxMillis 0;
        // callers passing a supplier that is always false use it as a fixed wait, about 30 rounds
        // for 1500 ms.
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            // A real sleep lets background threads post their results to the main looper before
            // the next idle runs them.
            Thread.sleep(50);
        } while (System.currentTimeMillis() < end);
    }

    /** Each category shown, then its articles indented, as the list's rows show them. */
    static List<String> shownGuide(Activity main) {
        ExpandableListView list = main.findViewById(R.id.expandable_ListView);
        // Reading the adapter rather than the visible rows lists the articles of collapsed groups
        // too.
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        List<String> rows = new ArrayList<>();
        for (int group = 0; group < adapter.getGroupCount(); group++) {
            rows.add(text(adapter.getGroupView(group, true, null, list)));
            for (int child = 0; child < adapter.getChildrenCount(group); child++) {
                TextView row = adapter.getChildView(group, child, false, null, list)
                        .findViewById(R.id.textView1);
                rows.add("  " + text(row));
            }
        }
        return rows;
    }

    private static String text(android.view.View view) {
        // trim drops any spaces around the row text, so the two-space indent in the result comes
        // only from shownGuide.
        return ((TextView) view).getText().toString().trim();
    }
}
