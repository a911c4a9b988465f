/*
 * Keeps a Context so that a no-argument call can open a system settings page. Variant 0 opens the
 * battery settings, and any other value opens the app details page, both through SettingsRoute
 * handlers.
 */
package DranoBex.pewang.company.ui.screens;

import K2.a;

import android.content.Context;

public final class SettingsContextCallable implements a {
    // Selects which call invoke() performs.
    public final int variant;
    public final Context context;

    public SettingsContextCallable(Context context, int variant) {
        this.variant = variant;
        this.context = context;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return SettingsScreenKt$SettingsRoute$6$1$3$1.openBatterySettings(this.context);
            default:
                return SettingsScreenKt$SettingsRoute$6$1$3$1.openAppDetails(this.context);
        }
    }
}
