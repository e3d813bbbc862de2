package com.brivabex.pbengineertool.utils;

/**
 * String helpers.
 */
public class StringUtil {

    /**
     * How many comma-separated items of str equal target, as text. Used to count the "1" flags of
     * a facility string: getNumFromString("1,0,1", "1") gives "2". A null str (a house from the
     * server without facilities) gives "0".
     */
    public static String getNumFromString(String str, String target) {
        int count = 0;
        if (str != null) {
            // split drops trailing empty items. Items are compared exactly, so " 1" is not counted
            // as "1".
            for (String item : str.split(",")) {
                if (item.equals(target)) {
                    count++;
                }
            }
        }
        return String.valueOf(count);
    }
}
