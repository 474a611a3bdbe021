/*
 * Starts the player app if it is installed, and otherwise opens this plugin's promo screen.
 */
package ru.landaria.plugin.dropbox;

import android.content.Intent;

import ru.landaria.plugin.promo.PlayerLauncherActivity;

public class RedirectActivity extends PlayerLauncherActivity {
    @Override
    public Intent getFallbackIntent() {
        return new Intent(this, MainActivity.class);
    }
}
