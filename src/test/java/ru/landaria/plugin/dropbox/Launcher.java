/*
 * Runs the redirect entry activity under Robolectric, hands the intent it starts to MainActivity,
 * then prints the action bar title, the description, one line per grid card and the install button
 * label to standard output. It asserts nothing.
 */
package ru.landaria.plugin.dropbox;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Stands in for the phone's launcher: starts the plugin's launcher entry, then the activity that it
 * asks for, and prints what that screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    @Test
    public void start() {
        final Activity redirect = Robolectric.buildActivity(RedirectActivity.class).setup().get();
        // The intent that RedirectActivity started becomes MainActivity's launch intent, so the
        // screen is built the way the redirect asked for it.
        final Activity screen = Robolectric.buildActivity(MainActivity.class, shadowOf(redirect).getNextStartedActivity()).setup().get();
        System.out.println(screen.getActionBar().getTitle());
        System.out.println(((TextView) screen.findViewById(R.id.textDescription)).getText());
        final ViewGroup grid = screen.findViewById(R.id.gridLayout);
        for (int i = 0; i < grid.getChildCount(); i++) {
            final View card = grid.getChildAt(i);
            // Each card prints as [title: progress], and ", checked]" replaces the closing bracket
            // only when its imageOk view is visible.
            System.out.println("[" + ((TextView) card.findViewById(R.id.textTitle)).getText() + ": "
                    + ((TextView) card.findViewById(R.id.textProgress)).getText()
                    + (card.findViewById(R.id.imageOk).getVisibility() == View.VISIBLE ? ", checked]" : "]"));
        }
        System.out.println("(" + ((TextView) screen.findViewById(R.id.buttonInstall)).getText() + ")");
    }
}
