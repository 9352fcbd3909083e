/*
 * Holds OAuth token data (access and refresh tokens, device token, lifetime, scope, user) read
 * from JSON through OauthAdapter, which handles three reply shapes. The adapter unwraps a
 * "response" object and stamps the local time. It parses a reply carrying has_error directly, so
 * errors and its message fill in. Any other reply becomes an empty instance flagged has_error.
 */
package com.welmelio.pixivhelper.user;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.Calendar;

public class Oauth {

    public class Error {

        public ErrorItem system = new ErrorItem();

        /**
         * Wraps system.message in a plain Exception, so the message is null when the reply gave
         * none.
         */
        public Exception exception() {
            return new Exception(system.message);
        }

    }

    public class ErrorItem {
        public int code;
        public String message;
    }

    public Error errors;


    /**
     * Each branch parses with a fresh default Gson, which does not go back through this adapter.
     */
    public static class OauthAdapter implements  JsonDeserializer<Oauth> {
        @Override
        public Oauth deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            final JsonObject jsonObject = json.getAsJsonObject();

            // Unwrap the "response" object and record when the token was obtained
            if (jsonObject.has("response")) {
                final JsonElement jsonResponse = jsonObject.get("response");
                Oauth oauth = new Gson().fromJson(jsonResponse.getAsJsonObject(),Oauth.class);
                // Epoch milliseconds at parse time; the other two branches leave it at 0.
                oauth.authorizeTime = Calendar.getInstance().getTime().getTime();
                return oauth;
            }
            if(jsonObject.has("has_error")) {
                return new Gson().fromJson(jsonObject, Oauth.class);
            }

            Oauth oauth = new Oauth();
            oauth.has_error = true;
            return oauth;
        }
    }

    public boolean has_error;

    public String access_token;

    public String refresh_token;
    public String device_token;
    public long expires_in;
    /**
     * True only when the user's x_restrict value is exactly 2; user must be non-null or this
     * throws.
     */
    public boolean canShowR18Content() {
        return user.getX_restrict() == 2;
    }
    public User user;
    public String scope;
    public long authorizeTime;
    public String token_type;
    @Override
    public String toString() {


        // Serializes every non-transient field, tokens included, as JSON.
        return new Gson().toJson(this);
    }
}
