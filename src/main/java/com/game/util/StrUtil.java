package com.game.util;

public class StrUtil {

    /**
     * A string of spaces counts as not empty.
     */
    public static boolean isNotEmpty(String str) {
        return str != null && !str.isEmpty();
    }

    /** Null and "" count as the same empty value. */
    public static boolean isBothEmptyOrEquals(String a, String b) {
        if (!isNotEmpty(a)) {
            return !isNotEmpty(b);
        }
        // a is not empty here, so this can't throw; "x" against null is false.
        return a.equals(b);
    }
}
