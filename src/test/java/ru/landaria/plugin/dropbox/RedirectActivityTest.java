/*
 * Checks where RedirectActivity sends the user. Without the player, it opens MainActivity. Once
 * the package manager reports a launchable player activity, it opens that activity in a fresh,
 * cleared task. Two static helpers from PlayerLauncherActivity are also checked.
 */
package ru.landaria.plugin.dropbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import ru.landaria.plugin.promo.PlayerLauncherActivity;

@RunWith(RobolectricTestRunner.class)
public class RedirectActivityTest {
    /**
     * Builds and resumes RedirectActivity and returns the first intent it started, or null if it
     * started none.
     */
    private static Intent launch() {
        return shadowOf(Robolectric.buildActivity(RedirectActivity.class).setup().get()).getNextStartedActivity();
    }

    @Test
    public void opensPromoScreenWithoutPlayer() {
        assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void opensPlayerInFreshTaskWhenInstalled() throws Exception {
        final ComponentName player = new ComponentName("ru.landaria.player", "ru.landaria.player.Start");
        final ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // The player becomes launchable only after both the component and a MAIN/LAUNCHER filter
        // for it are registered.
        pm.addActivityIfNotPresent(player);
        final IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(player, filter);
        final Intent intent = launch();
        assertEquals(player, intent.getComponent());
        // The flags are compared exactly, so any extra flag set by the redirect fails this test.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, intent.getFlags());
    }

    @Test
    public void helpers() {
        assertEquals("http://example.org/a", PlayerLauncherActivity.buildViewIntent("example.org/a").getDataString());
        assertEquals("market://details", PlayerLauncherActivity.buildViewIntent("market://details").getDataString());
        assertFalse(PlayerLauncherActivity.isPackageInstalled(RuntimeEnvironment.getApplication(), "ru.landaria.player"));
        // The test's own package counts as installed, while the fresh package manager does not
        // know the player package.
        assertTrue(PlayerLauncherActivity.isPackageInstalled(RuntimeEnvironment.getApplication(), "ru.landaria.plugin.dropbox"));
    }
}
