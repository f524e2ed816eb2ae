package com.client.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;

/**
 * Example of com.client.util.Utils: Base64 both ways, a key looked up in an asset file
 * (src/main/assets/client_params.cnf), URL encoding, and a picture fetched from a URL, which this
 * example serves itself on loopback.
 */
public class ClientUtilsExample {

    public static void run(final Activity host) throws IOException {
        String encoded = Utils.getBase64("user=demo;level=10");
        System.out.println("Base64 of user=demo;level=10: " + encoded);
        System.out.println("decoded back: " + Utils.decoBase64(encoded));
        System.out.println("app_id in client_params.cnf: " + Utils.getParamCnfValuebyKey(host, "client_params.cnf", "app_id"));
        System.out.println("URL-encoded name=张三&page=1: " + Utils.toURLEncoded("name=张三&page=1"));

        final HttpServer server = servePicture();
        final String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/picture.png";
        // returnBitMap blocks, so it runs off the main thread; the answer comes back to it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap picture = Utils.returnBitMap(url);
                server.stop(0);
                host.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        System.out.println("picture from " + url + ": "
                                + (picture == null ? "none" : picture.getWidth() + "x" + picture.getHeight()));
                    }
                });
            }
        }).start();
    }

    /**
     * Starts a loopback HTTP server that answers /picture.png with a 48x32 PNG made by
     * Bitmap.compress.
     */
    public static HttpServer servePicture() throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(48, 32, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        final byte[] bytes = png.toByteArray();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/picture.png", exchange -> {
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        return server;
    }
}
