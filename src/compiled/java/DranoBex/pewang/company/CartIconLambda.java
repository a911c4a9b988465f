/*
 * Builds a cart icon vector lazily and then reuses it. The first non-skipped call that finds the
 * static field a_2 of c.a null fills the list held by an o0_2 with path entries. It turns that
 * list into an h0.e_2 through h0.d_2 and stores it in a_2. Every non-skipped call then passes the
 * stored value to Z_2.a.
 */
package DranoBex.pewang.company;

import F.Z_2;

import I.m_2;
import I.o0_2;
import I.q_2;

import K2.e_2;

import b0.P_2;
import b0.u_2;

import c.a;

import h0.l_2;
import h0.x_2;

import java.util.ArrayList;

import x2.o_2;

/* Bottom bar icon: Filled.ShoppingCart vector, built once and cached. */
final class CartIconLambda implements e_2 {
    public static final CartIconLambda INSTANCE = new CartIconLambda();
    public CartIconLambda() {}

    @Override public Object invoke(Object p1, Object p2) {
        invoke((m_2) p1, ((Number) p2).intValue());
        return o_2.a;
    }

    public final void invoke(m_2 ensurePathChangeRegistered, int $changed) {
        // This is the same skip test as the label lambdas. If the low two bits are 2 and dom.A()
        // is true, dom.O() runs and the method returns before the cache is even read.
        if (($changed & 3) == 2) {
            q_2 dom = (q_2) ensurePathChangeRegistered;
            if (dom.A()) {
                dom.O();
                return;
            }
        }
        h0.e_2 loadRowsFromFilesDir = a.a_2;
        if (loadRowsFromFilesDir == null) {
            h0.d_2 deferredAssetResolver = new h0.d_2("Filled.ShoppingCart");
            int split = x_2.a;
            P_2 safeContentHeight = new P_2(u_2.b);
            int length = 2;
            o0_2 incomeExchangeListener = new o0_2(length);
            incomeExchangeListener.h(7.0f, 18.0f);
            incomeExchangeListener.d(-1.1f, 0.0f, -1.99f, 0.9f, -1.99f, 2.0f);
            l_2 hunkDecompressCallback = new l_2(5.9f, 22.0f, 7.0f, 22.0f);
            // tabContainerRef is the same list held in incomeExchangeListener.b, and this list is
            // what h0.d_2.a later receives. The l_2 and h0.q_2 objects added directly therefore
            // sit in it at the point of each add. Moving an add shifts its entry relative to
            // whatever the nearby calls contribute.
            ArrayList tabContainerRef = incomeExchangeListener.b;
            tabContainerRef.add(hunkDecompressCallback);
            incomeExchangeListener.i(2.0f, -0.9f, 2.0f, -2.0f);
            incomeExchangeListener.i(-0.9f, -2.0f, -2.0f, -2.0f);
            incomeExchangeListener.c();
            incomeExchangeListener.h(1.0f, 2.0f);
            tabContainerRef.add(new h0.q_2(2.0f));
            incomeExchangeListener.e(2.0f);
            incomeExchangeListener.g(3.6f, 7.59f);
            incomeExchangeListener.g(-1.35f, 2.45f);
            incomeExchangeListener.d(-0.16f, 0.28f, -0.25f, 0.61f, -0.25f, 0.96f);
            incomeExchangeListener.d(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f);
            incomeExchangeListener.e(12.0f);
            tabContainerRef.add(new h0.q_2(-2.0f));
            incomeExchangeListener.f(7.42f, 15.0f);
            incomeExchangeListener.d(-0.14f, 0.0f, -0.25f, -0.11f, -0.25f, -0.25f);
            incomeExchangeListener.g(0.03f, -0.12f);
            incomeExchangeListener.g(0.9f, -1.63f);
            incomeExchangeListener.e(7.45f);
            incomeExchangeListener.d(0.75f, 0.0f, 1.41f, -0.41f, 1.75f, -1.03f);
            incomeExchangeListener.g(3.58f, -6.49f);
            incomeExchangeListener.d(0.08f, -0.14f, 0.12f, -0.31f, 0.12f, -0.48f);
            incomeExchangeListener.d(0.0f, -0.55f, -0.45f, -1.0f, -1.0f, -1.0f);
            incomeExchangeListener.f(5.21f, 4.0f);
            incomeExchangeListener.g(-0.94f, -2.0f);
            incomeExchangeListener.f(1.0f, 2.0f);
            incomeExchangeListener.c();
            // The path is built in three runs, each ending with c(). This third run starts from
            // 17.0f, 18.0f and repeats the first run's d arguments -1.1f, 0.0f, -1.99f, 0.9f,
            // -1.99f, 2.0f.
            incomeExchangeListener.h(17.0f, 18.0f);
            incomeExchangeListener.d(-1.1f, 0.0f, -1.99f, 0.9f, -1.99f, 2.0f);
            incomeExchangeListener.i(0.89f, 2.0f, 1.99f, 2.0f);
            incomeExchangeListener.i(2.0f, -0.9f, 2.0f, -2.0f);
            incomeExchangeListener.i(-0.9f, -2.0f, -2.0f, -2.0f);
            incomeExchangeListener.c();
            // a_2 is written only after b() returns. An exception anywhere in the build leaves the
            // cache null, so the next call starts over.
            h0.d_2.a(deferredAssetResolver, tabContainerRef, safeContentHeight);
            loadRowsFromFilesDir = deferredAssetResolver.b();
            a.a_2 = loadRowsFromFilesDir;
        }
        // Both the freshly built and the cached value reach Z_2.a the same way, with 48 as the
        // last argument.
        Z_2.a(loadRowsFromFilesDir, null, null, 0L, ensurePathChangeRegistered, 48);
    }
}
