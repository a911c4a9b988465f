/*
 * Gathers everything the settings list needs at construction: three booleans, a title, a Context,
 * the SettingsViewModel, six state holders and an e0_2. A one-argument call can then build that
 * list, because invoke() casts its argument to t.q_2 and forwards it last, after all captured
 * values, to buildSettingsList.
 */
package DranoBex.pewang.company.ui.screens;

import I.Y0_2;
import I.c0_2;

import DranoBex.pewang.company.ui.SettingsViewModel;

import android.content.Context;

import t0.e0_2;

public final class SettingsScreenLambda implements K2.c_2 {
    public final Y0_2 fifthState;
    public final Y0_2 fourthState;
    public final c0_2 secondState;
    public final c0_2 thirdState;
    public final Y0_2 sixthState;
    public final String title;
    public final SettingsViewModel viewModel;
    public final Context context;
    public final c0_2 state;
    public final boolean useDarkTheme;
    public final e0_2 scope;
    public final boolean visible;
    public final boolean enabled;

    /**
     * invoke() passes the values in this constructor's order, not in the order the fields are
     * declared, with scope sitting between fourthState and fifthState. Reordering these parameters
     * therefore shifts what buildSettingsList receives.
     */
    public SettingsScreenLambda(boolean useDarkTheme, c0_2 state, boolean enabled, String title, boolean visible, Context context, SettingsViewModel viewModel, c0_2 secondState, c0_2 thirdState, c0_2 fourthState, e0_2 scope, c0_2 fifthState, c0_2 sixthState) {
        this.useDarkTheme = useDarkTheme;
        this.state = state;
        this.enabled = enabled;
        this.title = title;
        this.visible = visible;
        this.context = context;
        this.viewModel = viewModel;
        this.secondState = secondState;
        this.thirdState = thirdState;
        this.fourthState = fourthState;
        this.scope = scope;
        this.fifthState = fifthState;
        this.sixthState = sixthState;
    }

    @Override
    public final Object invoke(Object obj) {
        Y0_2 lastState = this.sixthState;
        t.q_2 listScope = (t.q_2) obj;
        return SettingsScreenKt.buildSettingsList(this.useDarkTheme, this.state, this.enabled, this.title, this.visible, this.context, this.viewModel, this.secondState, this.thirdState, this.fourthState, this.scope, this.fifthState, lastState, listScope);
    }
}
