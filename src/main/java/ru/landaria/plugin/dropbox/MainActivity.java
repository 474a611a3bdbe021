/*
 * Supplies the shared promo screen with this plugin's description, action-bar title and icon, and
 * card image, all read from this plugin's resources.
 */
package ru.landaria.plugin.dropbox;

import ru.landaria.plugin.promo.PlayerPromoActivity;

public class MainActivity extends PlayerPromoActivity {
    @Override
    public CharSequence getDescription() {
        return getText(R.string.description);
    }

    @Override
    public int getTitleRes() {
        return R.string.action_bar_title;
    }

    @Override
    public int getIconRes() {
        return R.drawable.action_bar_icon;
    }

    @Override
    public int getImageRes() {
        return R.drawable.google_play_dropbox;
    }
}
