/*
 * Holds a public map of search terms to dates; the constructor opens the private
 * shared-preferences file named by searchHistoryFileKey without storing the result.
 */
package com.welmelio.home.utils;

import android.content.Context;

import java.util.Date;
import java.util.Map;

public class SearchHistoryHelper {
    private static String searchHistoryFileKey = "com.welmelio.pixivhelper.authorize.file";
    private static String searchHistoryKey = "com.welmelio.pixivhelper.authorize";

    public Map<String, Date> history;

    public SearchHistoryHelper(Context context) {
        context.getSharedPreferences(searchHistoryFileKey, Context.MODE_PRIVATE);
    }
}
