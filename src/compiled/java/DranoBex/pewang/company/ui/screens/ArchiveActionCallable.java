/*
 * Turns an ArchiveViewModel into one of three deferred actions: variant 0 applies the search, 1
 * refreshes, and any other value loads more. The view model is captured at construction, and each
 * invoke() runs the chosen action on it again.
 */
package DranoBex.pewang.company.ui.screens;

import K2.a;

import DranoBex.pewang.company.ui.ArchiveViewModel;

public final class ArchiveActionCallable implements a {
    // Selects which call invoke() performs.
    public final int variant;
    public final ArchiveViewModel viewModel;

    public ArchiveActionCallable(ArchiveViewModel archiveViewModel, int variant) {
        this.variant = variant;
        this.viewModel = archiveViewModel;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return ArchiveScreenKt$ArchiveRoute$1$1$1.applySearchAction(this.viewModel);
            case 1:
                return ArchiveScreenKt$ArchiveRoute$1$1$1.refreshAction(this.viewModel);
            default:
                return ArchiveScreenKt$ArchiveRoute$1$1$5.loadMoreAction(this.viewModel);
        }
    }
}
