/*
 * Null checks; hasNull is true when any argument is null, and false when there are no arguments.
 */
package uz.akfadealer.common.util;

public class StringUtil {

    public static boolean isNull(Object object) {
        return object == null;
    }

    public static boolean hasNull(Object... objects) {
        for (Object object : objects) {
            if (isNull(object)) return true;
        }
        return false;
    }
}
