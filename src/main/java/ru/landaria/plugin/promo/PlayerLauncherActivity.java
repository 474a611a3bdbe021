/*
 * When created, checks whether the player package is installed. If it is, starts that package in a
 * fresh task; if not, starts the intent the subclass returns from getFallbackIntent. It also
 * offers static helpers for building a view intent from a loose URL and for testing whether a
 * package is installed.
 */
package ru.landaria.plugin.promo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

public abstract class PlayerLauncherActivity extends Activity {
    public static Intent buildViewIntent(final String url) {
        final String finalUrl = !TextUtils.isEmpty(url) && !url.contains("://") ? "http://" + url : url;
        final Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(finalUrl));
        return intent;
    }

    public static boolean isPackageInstalled(final Context context, final String appPackage) {
        boolean appInstalled = false;
        final PackageManager pm = context.getPackageManager();
        if (null != pm) {
            try {
                // getPackageInfo throws NameNotFoundException for an absent package, which leaves
                // the result false; a null package manager also gives false.
                pm.getPackageInfo(appPackage, PackageManager.GET_ACTIVITIES);
                appInstalled = true;
            } catch (final PackageManager.NameNotFoundException e) {
            }
        }
        return appInstalled;
    }

    public abstract Intent getFallbackIntent();

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Intent intent;

        if (isPackageInstalled(this, "ru.landaria.player")) {
            intent = getPackageManager().getLaunchIntentForPackage("ru.landaria.player");
            // NEW_TASK together with CLEAR_TASK starts the player in its own task and clears
            // whatever was already in that task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        } else intent = getFallbackIntent();

        startActivity(intent);
    }
}
