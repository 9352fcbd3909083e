/*
 * Integer ids for the bindable properties used by this module's layouts, with 0 for _all;
 * DataBinderMapperImpl turns these ids back into names.
 */
package com.welmelio.home;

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
