/*
 * Binds a Context and an AppUpdateChecker.Result once, so that a caller can later open a download
 * target for that update result through invoke(). Variant 0 opens the download page from the
 * optional overlay, variant 1 opens it from the required screen, and any other value starts the
 * APK download.
 */
package DranoBex.pewang.company.ui;

import DranoBex.pewang.company.data.AppUpdateChecker;

import android.content.Context;

public final class UpdateGateCallable implements K2.a {
    // Selects which call invoke() performs.
    public final int variant;
    public final Context context;
    public final AppUpdateChecker.Result result;

    public UpdateGateCallable(Context context, AppUpdateChecker.Result result, int variant) {
        this.variant = variant;
        this.context = context;
        this.result = result;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return AppUpdateGateKt$OptionalUpdateOverlay$1$1.openDownloadPage(this.context, this.result);
            case 1:
                return AppUpdateGateKt$RequiredUpdateScreen$1.openDownloadPage(this.context, this.result);
            default:
                return AppUpdateGateKt$RequiredUpdateScreen$1.openApkDownload(this.context, this.result);
        }
    }
}
