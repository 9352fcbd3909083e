/*
 * Maps the two visibility choices to the wire strings "public" and "private".
 */
package com.welmelio.pixivhelper;

import androidx.annotation.Keep;

@Keep
public enum Restrict {
    pub("public"),
    pri("private");

    private String rawValue;

    Restrict(String rawValue) {this.rawValue = rawValue;}

    public String getRawValue() {
        return rawValue;
    }
}
