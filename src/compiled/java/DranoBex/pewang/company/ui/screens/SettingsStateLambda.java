/*
 * Binds a boolean and a state to a one-argument call, which casts its argument to a0.c_2 and
 * passes all three values to openUnlockIfLocked in SettingsRoute.
 */
package DranoBex.pewang.company.ui.screens;

import I.c0_2;

public final class SettingsStateLambda implements K2.c_2 {
    public final c0_2 state;
    public final boolean useDarkTheme;

    public SettingsStateLambda(boolean useDarkTheme, c0_2 state) {
        this.useDarkTheme = useDarkTheme;
        this.state = state;
    }

    @Override
    public final Object invoke(Object obj) {
        c0_2 targetState = this.state;
        a0.c_2 value = (a0.c_2) obj;
        return SettingsScreenKt$SettingsRoute$6$1$1$1$1$1.openUnlockIfLocked(this.useDarkTheme, targetState, value);
    }
}
