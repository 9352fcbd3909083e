/*
 * Declares an empty public class with no fields or methods; only its implicit no-argument
 * constructor exists.
 */
package com.welmelio.home.client.blacklist.database;

public class BlacklistUtil {
}
