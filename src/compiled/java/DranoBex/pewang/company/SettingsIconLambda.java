/*
 * Builds the settings icon vector lazily and caches it in the static a_2 field of M2.a. That is a
 * different holder from the cart icon's c.a, so each icon keeps its own cached value. On the first
 * non-skipped call with an empty cache, path entries are gathered into the o0_2 list and passed
 * with a P_2 to h0.d_2.a. The h0.e_2 from b() is then stored, and every non-skipped call hands the
 * stored value to Z_2.a.
 */
package DranoBex.pewang.company;

import F.Z_2;

import I.m_2;
import I.o0_2;
import I.q_2;

import K2.e_2;

import M2.a;

import b0.P_2;
import b0.u_2;

import h0.i_2;
import h0.l_2;
import h0.x_2;

import java.util.ArrayList;

import x2.o_2;

/* Bottom bar icon: Filled.Settings vector, built once and cached. */
final class SettingsIconLambda implements e_2 {
    public static final SettingsIconLambda INSTANCE = new SettingsIconLambda();
    public SettingsIconLambda() {}

    @Override public Object invoke(Object p1, Object p2) {
        invoke((m_2) p1, ((Number) p2).intValue());
        return o_2.a;
    }

    public final void invoke(m_2 ensurePathChangeRegistered, int $changed) {
        // A value of 2 in the low two bits, together with a true dom.A(), ends the call after
        // dom.O(), before the cache is read.
        if (($changed & 3) == 2) {
            q_2 dom = (q_2) ensurePathChangeRegistered;
            if (dom.A()) {
                dom.O();
                return;
            }
        }
        // A non-null M2.a.a_2 skips the whole build block, so the name "Filled.Settings" and every
        // coordinate below are used only while the cache is empty.
        h0.e_2 loadRowsFromFilesDir = a.a_2;
        if (loadRowsFromFilesDir == null) {
            h0.d_2 deferredAssetResolver = new h0.d_2("Filled.Settings");
            int split = x_2.a;
            P_2 safeContentHeight = new P_2(u_2.b);
            int length = 2;
            o0_2 incomeExchangeListener = new o0_2(length);
            // This first run begins with h at 19.14f, 12.94f. Its last f call, just before c(),
            // names the same pair again.
            incomeExchangeListener.h(19.14f, 12.94f);
            incomeExchangeListener.d(0.04f, -0.3f, 0.06f, -0.61f, 0.06f, -0.94f);
            incomeExchangeListener.d(0.0f, -0.32f, -0.02f, -0.64f, -0.07f, -0.94f);
            incomeExchangeListener.g(2.03f, -1.58f);
            incomeExchangeListener.d(0.18f, -0.14f, 0.23f, -0.41f, 0.12f, -0.61f);
            incomeExchangeListener.g(-1.92f, -3.32f);
            incomeExchangeListener.d(-0.12f, -0.22f, -0.37f, -0.29f, -0.59f, -0.22f);
            incomeExchangeListener.g(-2.39f, 0.96f);
            incomeExchangeListener.d(-0.5f, -0.38f, -1.03f, -0.7f, -1.62f, -0.94f);
            incomeExchangeListener.f(14.4f, 2.81f);
            incomeExchangeListener.d(-0.04f, -0.24f, -0.24f, -0.41f, -0.48f, -0.41f);
            incomeExchangeListener.e(-3.84f);
            incomeExchangeListener.d(-0.24f, 0.0f, -0.43f, 0.17f, -0.47f, 0.41f);
            incomeExchangeListener.f(9.25f, 5.35f);
            i_2 hunkDecompressCallback = new i_2(8.66f, 5.59f, 8.12f, 5.92f, 7.63f, 6.29f);
            // tabContainerRef is the list held in incomeExchangeListener.b, which h0.d_2.a
            // receives later. Each i_2, built from six floats, and the closing l_2 are appended
            // straight into it at the point of the add, so their place among the surrounding
            // calls' entries depends on where they sit.
            ArrayList tabContainerRef = incomeExchangeListener.b;
            tabContainerRef.add(hunkDecompressCallback);
            incomeExchangeListener.f(5.24f, 5.33f);
            incomeExchangeListener.d(-0.22f, -0.08f, -0.47f, 0.0f, -0.59f, 0.22f);
            incomeExchangeListener.f(2.74f, 8.87f);
            tabContainerRef.add(new i_2(2.62f, 9.08f, 2.66f, 9.34f, 2.86f, 9.48f));
            incomeExchangeListener.g(2.03f, 1.58f);
            tabContainerRef.add(new i_2(4.84f, 11.36f, 4.8f, 11.69f, 4.8f, 12.0f));
            incomeExchangeListener.i(0.02f, 0.64f, 0.07f, 0.94f);
            incomeExchangeListener.g(-2.03f, 1.58f);
            incomeExchangeListener.d(-0.18f, 0.14f, -0.23f, 0.41f, -0.12f, 0.61f);
            incomeExchangeListener.g(1.92f, 3.32f);
            incomeExchangeListener.d(0.12f, 0.22f, 0.37f, 0.29f, 0.59f, 0.22f);
            incomeExchangeListener.g(2.39f, -0.96f);
            incomeExchangeListener.d(0.5f, 0.38f, 1.03f, 0.7f, 1.62f, 0.94f);
            incomeExchangeListener.g(0.36f, 2.54f);
            incomeExchangeListener.d(0.05f, 0.24f, 0.24f, 0.41f, 0.48f, 0.41f);
            incomeExchangeListener.e(3.84f);
            incomeExchangeListener.d(0.24f, 0.0f, 0.44f, -0.17f, 0.47f, -0.41f);
            incomeExchangeListener.g(0.36f, -2.54f);
            incomeExchangeListener.d(0.59f, -0.24f, 1.13f, -0.56f, 1.62f, -0.94f);
            incomeExchangeListener.g(2.39f, 0.96f);
            incomeExchangeListener.d(0.22f, 0.08f, 0.47f, 0.0f, 0.59f, -0.22f);
            incomeExchangeListener.g(1.92f, -3.32f);
            incomeExchangeListener.d(0.12f, -0.22f, 0.07f, -0.47f, -0.12f, -0.61f);
            incomeExchangeListener.f(19.14f, 12.94f);
            incomeExchangeListener.c();
            // The second run starts at 12.0f, 15.6f. It ends with an l_2 whose last two values are
            // again 12.0f and 15.6f, and is then followed by c().
            incomeExchangeListener.h(12.0f, 15.6f);
            incomeExchangeListener.d(-1.98f, 0.0f, -3.6f, -1.62f, -3.6f, -3.6f);
            incomeExchangeListener.i(1.62f, -3.6f, 3.6f, -3.6f);
            incomeExchangeListener.i(3.6f, 1.62f, 3.6f, 3.6f);
            l_2 pathRef = new l_2(13.98f, 15.6f, 12.0f, 15.6f);
            tabContainerRef.add(pathRef);
            incomeExchangeListener.c();
            // The cache is assigned only after b() returns, so a failed build leaves M2.a.a_2 null
            // and the next call rebuilds.
            h0.d_2.a(deferredAssetResolver, tabContainerRef, safeContentHeight);
            loadRowsFromFilesDir = deferredAssetResolver.b();
            a.a_2 = loadRowsFromFilesDir;
        }
        // The freshly built and the cached vector take the same call, with 48 as the final
        // argument.
        Z_2.a(loadRowsFromFilesDir, null, null, 0L, ensurePathChangeRegistered, 48);
    }
}
