/*
 * Lists three search modes; the constants are lowercase, so name() returns lowercase text.
 */
package com.welmelio.home.client.search;

public enum SearchMode {
    user, illust, featured
}
