/*
 * A stateless e_2 shared through INSTANCE. It passes the literal "A" rather than a looked-up
 * resource to y1_2.b, after the same $changed & 3 == 2 skip test as the label lambdas.
 */
package DranoBex.pewang.company;

import F.y1_2;

import I.m_2;
import I.q_2;

import K2.e_2;

import x2.o_2;

/* Shows the fixed text "A". */
final class TextALambda implements e_2 {
    public static final TextALambda INSTANCE = new TextALambda();
    public TextALambda() {}

    @Override public Object invoke(Object p1, Object p2) {
        invoke((m_2) p1, ((Number) p2).intValue());
        return o_2.a;
    }

    public final void invoke(m_2 ensurePathChangeRegistered, int $changed) {
        if (($changed & 3) == 2) {
            q_2 dom = (q_2) ensurePathChangeRegistered;
            if (dom.A()) {
                dom.O();
                return;
            }
        }
        // This call passes 6 where the label lambdas pass 0.
        y1_2.b("A", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, ensurePathChangeRegistered, 6, 131070);
    }
}
