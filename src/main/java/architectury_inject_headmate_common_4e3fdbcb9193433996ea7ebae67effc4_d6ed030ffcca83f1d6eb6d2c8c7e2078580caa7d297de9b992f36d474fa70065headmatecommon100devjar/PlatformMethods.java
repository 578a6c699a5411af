/*
 * Reports the current loader target as the fixed string "neoforge" through one static method.
 */
package architectury_inject_headmate_common_4e3fdbcb9193433996ea7ebae67effc4_d6ed030ffcca83f1d6eb6d2c8c7e2078580caa7d297de9b992f36d474fa70065headmatecommon100devjar;

public final class PlatformMethods {
    public static String getCurrentTarget() {
        return "neoforge";
    }
}
