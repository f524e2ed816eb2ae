/*
 * Robolectric tests for the client Utils helpers. They cover Base64 encoding and decoding, URL
 * encoding, reading a key from a config file, and fetching a bitmap over HTTP from a local server.
 * They also cover the empty string or null result each helper gives on bad input.
 */
package com.client.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.graphics.Bitmap;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void encodesLooksUpAndFetches() throws Exception {
        assertEquals("dXNlcj1kZW1v", Utils.getBase64("user=demo"));
        assertEquals("user=demo", Utils.decoBase64("dXNlcj1kZW1v"));
        // A space becomes "+", while &, = and / are percent-encoded.
        assertEquals("a+b%26c%3Dd%2F", Utils.toURLEncoded("a b&c=d/"));

        Context context = RuntimeEnvironment.getApplication();
        assertEquals("10001", Utils.getParamCnfValuebyKey(context, "client_params.cnf", "app_id"));
        // Everything after the first '=' is the value.
        assertEquals("https://example.invalid/api", Utils.getParamCnfValuebyKey(context, "client_params.cnf", "server_url"));

        HttpServer server = ClientUtilsExample.servePicture();
        try {
            // The port is read from the running server, so the URL uses whatever port it was
            // given.
            Bitmap picture = Utils.returnBitMap("http://127.0.0.1:" + server.getAddress().getPort() + "/picture.png");
            assertEquals(48, picture.getWidth());
            assertEquals(32, picture.getHeight());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void emptyBadOrMissingInputGivesEmptyResult() {
        assertEquals("", Utils.getBase64(null));
        assertEquals("", Utils.getBase64(""));
        assertEquals("", Utils.decoBase64("not*base64"));
        assertEquals("", Utils.toURLEncoded(null));

        Context context = RuntimeEnvironment.getApplication();
        assertEquals("", Utils.getParamCnfValuebyKey(context, "client_params.cnf", "no_such_key"));
        // A missing file gives "", the same as a missing key.
        assertEquals("", Utils.getParamCnfValuebyKey(context, "no_such_file.cnf", "app_id"));

        assertNull(Utils.returnBitMap("no url"));
        // Nothing listens on port 1, so the fetch fails and returns null.
        assertNull(Utils.returnBitMap("http://127.0.0.1:1/picture.png"));
    }
}
