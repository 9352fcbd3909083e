/*
 * Lists search target options, each holding a raw string equal to its name, along with a parser
 * that maps text back to a constant.
 */
package com.welmelio.home.client.search;

public enum TargetSearchOption {
    partial_match_for_tags("partial_match_for_tags"),
    exact_match_for_tags("exact_match_for_tags"),
    title_and_caption("title_and_caption");

    private String rawValue;

    TargetSearchOption(String rawValue) {
        this.rawValue = rawValue;
    }

    public String getRawValue() {
        return rawValue;
    }

    /**
     * Matching is exact and case-sensitive, so any other string, such as "TITLE_AND_CAPTION",
     * falls back to partial_match_for_tags. A null value throws NullPointerException at the first
     * equals call.
     */
    public static TargetSearchOption createSearchOption(String value) {
        if (value.equals("partial_match_for_tags")) {
            return partial_match_for_tags;
        } else if (value.equals("exact_match_for_tags")) {
            return exact_match_for_tags;
        } else if (value.equals("title_and_caption")) {
            return title_and_caption;
        } else {
            return partial_match_for_tags;
        }
    }
}
