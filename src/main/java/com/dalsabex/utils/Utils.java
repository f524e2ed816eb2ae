/*
 * Serializes any object to JSON with a new Gson instance on each call.
 */
package com.dalsabex.utils;

import com.google.gson.Gson;

public class Utils {
    public static String toJsonString(Object object) {
        return new Gson().toJson(object);
    }
}
