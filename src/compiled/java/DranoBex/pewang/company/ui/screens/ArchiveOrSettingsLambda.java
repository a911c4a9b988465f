/*
 * Re-enters the route for either the archive screen or the settings screen. The view model,
 * modifier and both flag values are captured at construction, and the two arguments given to
 * invoke() are added to them. Variant 0 casts the stored b0_2 to ArchiveViewModel, and any other
 * value casts it to SettingsViewModel.
 */
package DranoBex.pewang.company.ui.screens;

import K2.e_2;

import DranoBex.pewang.company.ui.ArchiveViewModel;
import DranoBex.pewang.company.ui.SettingsViewModel;

import androidx.lifecycle.b0_2;

public final class ArchiveOrSettingsLambda implements e_2 {
    // Selects which call invoke() performs.
    public final int variant;
    public final U.o_2 modifier;
    public final int changedFlags;
    public final int defaultFlags;
    public final b0_2 viewModel;

    /**
     * viewModel must be an ArchiveViewModel when variant is 0 and a SettingsViewModel otherwise,
     * because invoke() casts it without checking.
     */
    public ArchiveOrSettingsLambda(b0_2 viewModel, U.o_2 modifier, int changedFlags, int defaultFlags, int variant) {
        this.variant = variant;
        this.viewModel = viewModel;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Both flag values pass through unchanged on every call; only the two invoke() arguments
        // vary between calls.
        switch (this.variant) {
            case 0:
                ArchiveViewModel archiveViewModel = (ArchiveViewModel) this.viewModel;
                I.m_2 composer = (I.m_2) obj;
                int changed = ((Integer) obj2).intValue();
                return ArchiveScreenKt.archiveRouteBridge(archiveViewModel, this.modifier, this.changedFlags, this.defaultFlags, composer, changed);
            default:
                SettingsViewModel settingsViewModel = (SettingsViewModel) this.viewModel;
                I.m_2 settingsComposer = (I.m_2) obj;
                int settingsChanged = ((Integer) obj2).intValue();
                return SettingsScreenKt.settingsRouteThunk(settingsViewModel, this.modifier, this.changedFlags, this.defaultFlags, settingsComposer, settingsChanged);
        }
    }
}
