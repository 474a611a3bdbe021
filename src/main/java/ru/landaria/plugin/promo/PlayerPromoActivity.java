package ru.landaria.plugin.promo;

import android.app.ActionBar;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Promo screen shared by plugins: subclasses supply text and images, and any click this class
 * handles opens the store page of ru.landaria.player.
 */
public abstract class PlayerPromoActivity extends Activity implements View.OnClickListener {
    /**
     * Converts density-independent pixels to the nearest whole pixel for the current display, e.g.
     * 20dp at density 3.0 gives 60.
     */
    public static int dpToPx(final Resources res, final int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, res.getDisplayMetrics()));
    }

    /**
     * Inflates one card, sizes it, fills in its image, title and status, and appends it to parent.
     * installed controls both the check-mark visibility and the card's selected state. click may
     * be null, which leaves the card without a click handler.
     */
    private void addGameCard(final int containerWidth, final int image, final int title, final int status, final boolean installed, final View.OnClickListener click, final ViewGroup parent, final int marginStart, final int marginEnd, final int imageHeight) {
        // The parent builds the layout params so they match its own type, and the cast relies on
        // that type supporting margins.
        final ViewGroup.MarginLayoutParams lparams = (ViewGroup.MarginLayoutParams) parent.generateLayoutParams(null);
        lparams.width = containerWidth;
        lparams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lparams.leftMargin = marginStart;
        lparams.rightMargin = marginEnd;
        final View v = LayoutInflater.from(this).inflate(R.layout.item_cpa_game, null);
        v.setOnClickListener(click);
        v.setLayoutParams(lparams);
        final ImageView imageView = v.findViewById(R.id.imageGame);
        imageView.setImageResource(image);
        // Changes the height on the image's existing layout params in place, before the card is
        // added to parent.
        imageView.getLayoutParams().height = imageHeight;
        ((TextView) v.findViewById(R.id.textTitle)).setText(title);
        ((TextView) v.findViewById(R.id.textProgress)).setText(status);
        // INVISIBLE rather than GONE keeps the check mark's space, so installed and uninstalled
        // cards lay out the same way.
        v.findViewById(R.id.imageOk).setVisibility(installed ? View.VISIBLE : View.INVISIBLE);
        v.setSelected(installed);
        parent.addView(v, lparams);
    }

    public abstract CharSequence getDescription();

    /**
     * Width in pixels of the default display, used to split the screen into two card columns.
     */
    private int getScreenWidth() {
        final Display display = getWindowManager().getDefaultDisplay();
        final Point size = new Point();
        display.getSize(size);
        return size.x;
    }

    /**
     * Tries the store app's market: link first. If no activity can handle it, falls back to the
     * store web page in any viewer. If that also fails, the click silently does nothing.
     */
    public void openMarketPage(final String packageName) {
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        try {
            startActivity(intent);
        } catch (final ActivityNotFoundException e1) {
            try {
                startActivity(PlayerLauncherActivity.buildViewIntent("https://play.google.com/store/apps/details?id=" + packageName));
            } catch (final ActivityNotFoundException ignored) {
            }
        }
    }

    public abstract int getTitleRes();

    public abstract int getIconRes();

    public abstract int getImageRes();

    /**
     * Every view that registers this activity as its listener opens the player's store page,
     * whichever view was clicked.
     */
    @Override
    public void onClick(View v) {
        openMarketPage("ru.landaria.player");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_layout);

        final ActionBar actionBar = getActionBar();
        actionBar.setIcon(getIconRes());
        actionBar.setTitle(getTitleRes());

        findViewById(R.id.buttonInstall).setOnClickListener(this);
        ((TextView) findViewById(R.id.textDescription)).setText(getDescription());

        // Colours only the progress layer of the seek drawable; SRC_ATOP tints its pixels and
        // keeps their transparency.
        final ProgressBar progress = findViewById(R.id.seekProgress);
        final LayerDrawable layerDrawable = (LayerDrawable) getResources().getDrawable(R.drawable.dr_sleep_seek);
        final Drawable progressDrawable = layerDrawable.findDrawableByLayerId(android.R.id.progress);
        progressDrawable.setColorFilter(getResources().getColor(R.color.progress), PorterDuff.Mode.SRC_ATOP);
        progress.setProgressDrawable(layerDrawable);

        final GridLayout layoutGrid = findViewById(R.id.gridLayout);
        // The grid does not save or restore its own view state, and the cards are rebuilt below on
        // every create.
        layoutGrid.setSaveEnabled(false);

        final int marginSide = getResources().getDimensionPixelSize(R.dimen.margin_side);
        // Two cards sit side by side with outer margins of marginSide and inner margins of
        // marginSide/2 each, so each card loses 1.5*marginSide. For a 1080px screen with
        // marginSide 32, the card width is 540 - 48 = 492.
        final int containerWidth = getScreenWidth() / 2 - (marginSide * 3 / 2);
        // Continuing the example at density 3.0, (492 - 60) * 0.4868421 is about 210.3, so the
        // image height is 210.
        final int imageHeight = (int) ((containerWidth - dpToPx(getResources(), 20)) * 0.4868421f);
        // The first card shows this plugin as installed, with no click listener. The second card
        // shows the player as not installed, and clicking it goes to onClick.
        addGameCard(containerWidth, getImageRes(), getTitleRes(), R.string.installed, true, null, layoutGrid, marginSide, marginSide / 2, imageHeight);
        addGameCard(containerWidth, R.drawable.google_paly_2, R.string.landaria_player, R.string.not_installed,
                false, this, layoutGrid, marginSide / 2, marginSide, imageHeight);
    }
}
