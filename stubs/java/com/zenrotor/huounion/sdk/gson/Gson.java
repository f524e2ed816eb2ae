package com.zenrotor.huounion.sdk.gson;

/**
 * Stand-in for the HuoUnion host framework (the program that loads the channel plug-in):
 * its bundled Gson, handing on to the served Gson.
 */
public class Gson {
    private final com.google.gson.Gson gson = new com.google.gson.Gson();

    public String toJson(Object src) {
        return gson.toJson(src);
    }
}
