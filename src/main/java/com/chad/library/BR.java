/*
 * Assigns each name a distinct int constant, 0 through 8, so code can refer to these entries by
 * number.
 */
package com.chad.library;

public class BR {
    public static final int _all = 0;

    public static final int blacklist = 1;

    public static final int comment = 2;

    public static final int detail = 3;

    public static final int illust = 4;

    public static final int preview = 5;

    public static final int searchResultItem = 6;

    public static final int setting = 7;

    public static final int spotlight = 8;
}
