/*
 * Names the four latest-works feeds, each holding the string used to request it, and converts that
 * string back into a constant; only the two follow feeds also map to a Restrict visibility.
 */
package com.welmelio.pixivhelper.illust;

import androidx.annotation.Nullable;

import com.welmelio.pixivhelper.Restrict;

public enum LatestMode {
    illust("illust"),
    manga("manga"),
    followPublic("follow_public_update"),
    followPrivate("follow_private_update");

    /**
     * Display order puts the two follow feeds first, unlike the declaration order.
     */
    public static LatestMode[] all = new LatestMode[]{followPublic, followPrivate, illust, manga};
    private String rawValue;

    LatestMode(String rawValue) {
        this.rawValue = rawValue;
    }

    public String getRawValue() {
        return rawValue;
    }

    @Nullable
    public static LatestMode createLastMode(String raw) {
        // Unknown strings return null, while a null raw throws NullPointerException from the
        // string switch.
        switch (raw) {
            case "follow_public_update":
                return followPublic;
            case "follow_private_update":
                return followPrivate;
            case "illust":
                return illust;
            case "manga":
                return manga;
            default:
                return null;
        }
    }

    @Nullable
    public Restrict restrict() {
        if (this == followPrivate) {
            return Restrict.pri;
        } else if (this == followPublic) {
            return  Restrict.pub;
        } else {
            return null;
        }
    }
}
