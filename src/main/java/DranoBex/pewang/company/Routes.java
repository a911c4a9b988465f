/*
 * Provides four lower-case route strings as compile-time constants, plus an INSTANCE of a class
 * that cannot otherwise be built.
 */
package DranoBex.pewang.company;

/* Navigation route names. */
final class Routes {

    public static final Routes INSTANCE = new Routes();

    public static final String PAYMENTS = "payments";
    public static final String AGENT = "agent";
    public static final String ARCHIVE = "archive";
    public static final String SETTINGS = "settings";

    private Routes() {
    }
}
