/*
 * Lists five search sort orders, each carrying a raw string identical to its constant name, which
 * getRawValue() returns.
 */
package com.welmelio.home.client.search;

public enum SortSearchOption {
    popular_male_desc("popular_male_desc"),
    popular_female_desc("popular_female_desc"),
    popular_desc("popular_desc"),
    date_desc("date_desc"),
    date_asc("date_asc");

    private String rawValue;

    SortSearchOption(String rawValue) {
        this.rawValue = rawValue;
    }

    public String getRawValue() {
        return rawValue;
    }
}
