package com.welmelio.gifmaker;

public final class R {

    private R() {
    }
}
