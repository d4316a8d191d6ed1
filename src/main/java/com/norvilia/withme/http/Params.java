/*
 * Collects request parameters in the order they are put and encodes them as a URL query.
 */
package com.norvilia.withme.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A request's parameters, sent as the query string.
 */
public class Params {

    /**
     * The LinkedHashMap keeps the order of the put calls; putting a key again replaces its value
     * but keeps its first place.
     */
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void put(String key, Object value) {
        values.put(key, value);
    }

    String toQuery() throws UnsupportedEncodingException {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            // put("id", 7) then put("q", "a b") gives id=7&q=a+b; a null value becomes the text
            // null.
            query.append(query.length() == 0 ? "" : "&")
                    .append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
        }
        return query.toString();
    }
}
