package com.welmelio.pixivhelper.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads the query parameters of a URL. compile() must run before getParameter.
 */
public class URLParser {

    private final String url;
    private final Map<String, String> parameters = new HashMap<>();

    private URLParser(String url) {
        this.url = url;
    }

    public static URLParser fromURL(String url) {
        return new URLParser(url);
    }

    /**
     * Decodes the part after '?' (up to any '#') as UTF-8 name=value pairs; a repeated name keeps
     * its first value.
     */
    public URLParser compile() throws UnsupportedEncodingException {
        parameters.clear();
        if (url == null) return this;
        int start = url.indexOf('?');
        if (start < 0) return this;
        int end = url.indexOf('#', start);
        String query = end < 0 ? url.substring(start + 1) : url.substring(start + 1, end);
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) continue;
            int equals = pair.indexOf('=');
            String name = URLDecoder.decode(equals < 0 ? pair : pair.substring(0, equals), "UTF-8");
            String value = equals < 0 ? "" : URLDecoder.decode(pair.substring(equals + 1), "UTF-8");
            if (!parameters.containsKey(name)) parameters.put(name, value);
        }
        return this;
    }

    /** The decoded value, or null when the URL has no such parameter. */
    public String getParameter(String name) {
        return parameters.get(name);
    }
}
