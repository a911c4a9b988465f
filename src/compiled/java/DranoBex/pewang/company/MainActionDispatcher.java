/*
 * Wraps one target object and an action number so that a single no-argument callback type can
 * stand for several different calls, with invoke choosing the call by that number and returning
 * its result.
 */
package DranoBex.pewang.company;

import K2.a;

import DranoBex.pewang.company.ui.AppUpdateViewModel;

import y1.x_2;

public final class MainActionDispatcher implements a {
    public final int action;
    public final Object target;

    /**
     * The arguments come in the order target then action, which is the reverse of the field order,
     * so callers must pass the object first.
     */
    public MainActionDispatcher(Object obj, int action) {
        this.action = action;
        this.target = obj;
    }

    // The action id selects which callback receives the captured target.
    @Override // K2.a
    public final Object invoke() {
        // Actions 0 to 5 cast the target to x_2, and every other value, negatives included,
        // reaches the default and casts it to AppUpdateViewModel. A target of the wrong type for
        // its action fails with ClassCastException when invoked.
        switch (this.action) {
            case 0:
                return MainActivity$onCreate$1$1$3$3$1.navigateHome((x_2) this.target);
            case 1:
                return MainActivity$onCreate$1$1$3$3$1.navigateToArchive((x_2) this.target);
            case 2:
                return MainActivity$onCreate$1$1$3$3$1.navigateToSettings((x_2) this.target);
            case 3:
                return MainActivity$onCreate$1$1$3$3$1.navigateBack((x_2) this.target);
            case 4:
                return MainActivity$onCreate$1$1$3$5$1$1$1.handleNavigation((x_2) this.target);
            case 5:
                return MainActivity$onCreate$1$1$3$5$1$1$2.handleNavigation((x_2) this.target);
            default:
                return MainActivity$onCreate$1$1.dismissUpdate((AppUpdateViewModel) this.target);
        }
    }
}
