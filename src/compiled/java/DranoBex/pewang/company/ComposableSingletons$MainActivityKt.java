/*
 * Exposes seven e_2 values as static fields. Each is a Q.a built from a distinct int, one of this
 * package's lambda singletons and false. The getters only read those fields.
 */
package DranoBex.pewang.company;

import K2.e_2;

import Q.a;

/* Composable lambdas used by MainActivity. */
public final class ComposableSingletons$MainActivityKt {

    public static final ComposableSingletons$MainActivityKt INSTANCE = new ComposableSingletons$MainActivityKt();

    /**
     * The fields are public and not final, so any assignment elsewhere changes what the matching
     * getter returns. Pairing: 1 CartIconLambda, 2 PaymentsLabelLambda, 3 AgentLabelLambda, 4
     * TextALambda, 5 ArchiveLabelLambda, 6 SettingsIconLambda, 7 SettingsLabelLambda.
     */
    public static e_2 lambda_1 = new a(760272902, CartIconLambda.INSTANCE, false);
    public static e_2 lambda_2 = new a(779464201, PaymentsLabelLambda.INSTANCE, false);
    public static e_2 lambda_3 = new a(151700210, AgentLabelLambda.INSTANCE, false);
    public static e_2 lambda_4 = new a(-879600434, TextALambda.INSTANCE, false);
    public static e_2 lambda_5 = new a(383368721, ArchiveLabelLambda.INSTANCE, false);
    public static e_2 lambda_6 = new a(-647931923, SettingsIconLambda.INSTANCE, false);
    public static e_2 lambda_7 = new a(615037232, SettingsLabelLambda.INSTANCE, false);

    public final e_2 getLambda_1$app_release() {
        return lambda_1;
    }

    public final e_2 getLambda_2$app_release() {
        return lambda_2;
    }

    public final e_2 getLambda_3$app_release() {
        return lambda_3;
    }

    public final e_2 getLambda_4$app_release() {
        return lambda_4;
    }

    public final e_2 getLambda_5$app_release() {
        return lambda_5;
    }

    public final e_2 getLambda_6$app_release() {
        return lambda_6;
    }

    public final e_2 getLambda_7$app_release() {
        return lambda_7;
    }
}
