/*
 * Gson model of a message and success flag; toString renders it back as JSON.
 */
package com.welmelio.pixivhelper.premium;

import androidx.annotation.Keep;

import com.google.gson.Gson;

@Keep
public class Error {
    public String message;
    public boolean success;

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
