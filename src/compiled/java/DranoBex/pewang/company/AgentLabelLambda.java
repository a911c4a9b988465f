/*
 * A stateless e_2 shared through INSTANCE. It passes nav_agent and ensurePathChangeRegistered to
 * C_2.F, then hands the result and fixed defaults to y1_2.b.
 */
package DranoBex.pewang.company;

import F.y1_2;

import I.m_2;
import I.q_2;

import K2.e_2;

import i2.C_2;

import x2.o_2;

/* Bottom bar label for the agent tab. */
final class AgentLabelLambda implements e_2 {
    public static final AgentLabelLambda INSTANCE = new AgentLabelLambda();
    public AgentLabelLambda() {}

    @Override public Object invoke(Object p1, Object p2) {
        invoke((m_2) p1, ((Number) p2).intValue());
        return o_2.a;
    }

    public final void invoke(m_2 ensurePathChangeRegistered, int $changed) {
        // With $changed = 6, 6 & 3 is 2, so dom.A() is asked, and if it is true only dom.O() runs.
        // With $changed 0, 1 or 3, the code goes straight to y1_2.b.
        if (($changed & 3) == 2) {
            q_2 dom = (q_2) ensurePathChangeRegistered;
            if (dom.A()) {
                dom.O();
                return;
            }
        }
        y1_2.b(C_2.F(ensurePathChangeRegistered, AppResources.string.nav_agent), null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, ensurePathChangeRegistered, 0, 131070);
    }
}
