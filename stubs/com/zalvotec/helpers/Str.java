// Stand-in for the maker's string helpers: formats with a fixed English locale.
package com.zalvotec.helpers;

import java.util.Locale;

public class Str {
    public static String format(String format, Object... args) {
        return String.format(Locale.ENGLISH, format, args);
    }
}
