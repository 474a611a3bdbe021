/*
 * Checks MainActivity's promo screen under Robolectric: the title and description text, the
 * progress bar tint, the two app cards, and what clicking a card or the install button starts.
 * Each test uses the activity built in the field initializer, and JUnit makes a new test instance
 * per method, so one test's changes do not reach another. Clicks are observed through store(),
 * which reports the next intent the activity started.
 */
package ru.landaria.plugin.dropbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowResolveInfo;

import ru.landaria.plugin.promo.PlayerPromoActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The web fallback URL that the install button must open when the market intent cannot be
     * resolved but this exact intent can.
     */
    private static final String WEB = "https://play.google.com/store/apps/details?id=ru.landaria.player";

    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    private String text(final View parent, final int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private void assertCard(final View card, final int title, final int status, final boolean installed) {
        final int margin = activity.getResources().getDimensionPixelSize(R.dimen.margin_side);
        // Card width is half the screen width minus one and a half side margins; for example, a
        // 480 px screen with a 16 px margin gives 240 - 24 = 216 px.
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels / 2 - margin * 3 / 2, card.getLayoutParams().width);
        assertEquals(activity.getString(title), text(card, R.id.textTitle));
        assertEquals(activity.getString(status), text(card, R.id.textProgress));
        assertEquals(installed ? View.VISIBLE : View.INVISIBLE, card.findViewById(R.id.imageOk).getVisibility());
        // An installed card is selected and has no click listener; a card for a missing app is
        // clickable instead.
        assertEquals(installed, card.isSelected());
        assertEquals(!installed, card.hasOnClickListeners());
    }

    /**
     * Returns null when the click started nothing, which the install test relies on after activity
     * checking is switched on.
     */
    private Intent store(final View clicked) {
        clicked.performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void showsPromoScreen() {
        assertEquals(activity.getString(R.string.action_bar_title), activity.getActionBar().getTitle().toString());
        assertEquals(activity.getString(R.string.description), text(activity.getWindow().getDecorView(), R.id.textDescription));
        // The seek bar's progress layer must carry an SRC_ATOP filter in the progress colour; the
        // assertion compares it with a freshly built filter of the same colour and mode.
        final LayerDrawable layers = (LayerDrawable) ((ProgressBar) activity.findViewById(R.id.seekProgress)).getProgressDrawable();
        assertEquals(new PorterDuffColorFilter(activity.getColor(R.color.progress), PorterDuff.Mode.SRC_ATOP),
                layers.findDrawableByLayerId(android.R.id.progress).getColorFilter());
        final ViewGroup grid = activity.findViewById(R.id.gridLayout);
        assertEquals(2, grid.getChildCount());
        // The first card stands for this plugin, which is titled with the action bar title and
        // shown as installed because the test runs inside this package.
        assertCard(grid.getChildAt(0), R.string.action_bar_title, R.string.installed, true);
        assertCard(grid.getChildAt(1), R.string.landaria_player, R.string.not_installed, false);
        assertEquals(Uri.parse("market://details?id=ru.landaria.player"), store(grid.getChildAt(1)).getData());
    }

    @Test
    public void installOpensStorePageOrWebPageOrNothing() {
        final View install = activity.findViewById(R.id.buttonInstall);
        final Intent market = store(install);
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market", market.getScheme());
        // With activity checking on, intents that nothing resolves no longer start; the test
        // expects the button to start nothing rather than fail.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertNull(store(install));
        final Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse(WEB));
        // Registering a resolver for the web intent lets the button fall back to it; filterEquals
        // compares action, data, type, class and categories, but not extras.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, ShadowResolveInfo.newResolveInfo("web", "web.page"));
        assertTrue(web.filterEquals(store(install)));
    }

    @Test
    @Config(qualifiers = "hdpi")
    public void dpToPxRounds() {
        // hdpi has a density of 1.5, so 20 dp gives 30 px; 1 dp gives 1.5, which must round up to
        // 2 rather than be truncated to 1.
        assertEquals(30, PlayerPromoActivity.dpToPx(activity.getResources(), 20));
        assertEquals(2, PlayerPromoActivity.dpToPx(activity.getResources(), 1));
    }
}
