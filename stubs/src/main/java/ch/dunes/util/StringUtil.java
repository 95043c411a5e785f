/* Stand-in for the orchestration server (the host of the web application), not the real product: string checks. */
package ch.dunes.util;

public class StringUtil {
    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }
}
