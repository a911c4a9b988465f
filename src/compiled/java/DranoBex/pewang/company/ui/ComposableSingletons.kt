package DranoBex.pewang.company.ui

import F.y1_2

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer

import DranoBex.pewang.company.R

import i2.C_2

internal object `ComposableSingletons$AppUpdateGateKt` {
    // Each lambda skips its body when nothing changed since the last composition.
    internal val lambda_1: Function3<*, *, *, *> = Q.a(1580234926, { button: RowScope, composer: Composer, i: Int ->
        if ((i and 0x11) == 16) {
            if (composer.skipping) {
                composer.skipToGroupEnd()
                return@a
            }
        }
        y1_2.b(
            C_2.F(composer, R.string.update_download_now),
            null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 131070
        )
    }, false)

    internal val lambda_2: Function3<*, *, *, *> = Q.a(1379163952, { outlinedButton: RowScope, composer: Composer, i: Int ->
        if ((i and 0x11) == 16) {
            if (composer.skipping) {
                composer.skipToGroupEnd()
                return@a
            }
        }
        y1_2.b(
            C_2.F(composer, R.string.update_download_apk_direct),
            null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 131070
        )
    }, false)

    internal val lambda_3: Function3<*, *, *, *> = Q.a(-384004582, { button: RowScope, composer: Composer, i: Int ->
        if ((i and 0x11) == 16) {
            if (composer.skipping) {
                composer.skipToGroupEnd()
                return@a
            }
        }
        y1_2.b(
            C_2.F(composer, R.string.update_download_now),
            null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 131070
        )
    }, false)

    internal val lambda_4: Function3<*, *, *, *> = Q.a(-1901013928, { outlinedButton: RowScope, composer: Composer, i: Int ->
        if ((i and 0x11) == 16) {
            if (composer.skipping) {
                composer.skipToGroupEnd()
                return@a
            }
        }
        y1_2.b(
            C_2.F(composer, R.string.update_later),
            null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 131070
        )
    }, false)
}
