package com.weltario.play.utils;

public class StringUtils {
    /**
     * True for null and "".
     */
    public static boolean isEmptyString(String s) {
        return s == null || s.length() == 0;
    }
}
