/*
 * Captures an ArchiveViewModel and seven state holders so that a one-argument call can build the
 * archive list. invoke() casts its argument to t.q_2 and passes it last, after every captured
 * value, to archiveListBridge.
 */
package DranoBex.pewang.company.ui.screens;

import I.Y0_2;
import I.c0_2;

import DranoBex.pewang.company.ui.ArchiveViewModel;

public final class ArchiveScreenLambda implements K2.c_2 {
    public final Y0_2 sixthState;
    public final Y0_2 seventhState;
    public final Y0_2 thirdState;
    public final Y0_2 secondState;
    public final Y0_2 fifthState;
    public final Y0_2 fourthState;
    public final ArchiveViewModel viewModel;
    public final Y0_2 firstState;

    /**
     * The fields hold these c0_2 values through the Y0_2 type they are assignable to. The order
     * from firstState to seventhState is the order in which archiveListBridge receives them.
     */
    public ArchiveScreenLambda(ArchiveViewModel viewModel, c0_2 firstState, c0_2 secondState, c0_2 thirdState, c0_2 fourthState, c0_2 fifthState, c0_2 sixthState, c0_2 seventhState) {
        this.viewModel = viewModel;
        this.firstState = firstState;
        this.secondState = secondState;
        this.thirdState = thirdState;
        this.fourthState = fourthState;
        this.fifthState = fifthState;
        this.sixthState = sixthState;
        this.seventhState = seventhState;
    }

    @Override
    public final Object invoke(Object obj) {
        Y0_2 lastState = this.seventhState;
        t.q_2 scope = (t.q_2) obj;
        return ArchiveScreenKt.archiveListBridge(this.viewModel, this.firstState, this.secondState, this.thirdState, this.fourthState, this.fifthState, this.sixthState, lastState, scope);
    }
}
