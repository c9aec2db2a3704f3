package com.brirobex.uvus.control.gcm;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Sends the registration messages to the UV server.
 */
public final class ServerUtilities {

    /**
     * Fills the format with the URL-encoded args (a null arg is sent empty) and sends it as a GET.
     *
     * @return true when the server answers HTTP 200.
     */
    public static boolean sendMsg(Context context, String format, String... args) {
        try {
            Object[] encoded = new Object[args.length];
            for (int i = 0; i < args.length; i++) {
                encoded[i] = encode(args[i]);
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(String.format(format, encoded))
                    .openConnection();
            try {
                int status = conn.getResponseCode();
                Log.i(CommonUtilities.TAG, "Server answered " + status);
                return status == HttpURLConnection.HTTP_OK;
            } finally {
                conn.disconnect();
            }
        } catch (IOException e) {
            Log.e(CommonUtilities.TAG, "Sending to the server failed: " + e.getMessage());
            return false;
        }
    }

    /**
     * URL-encodes one query value; null is sent empty.
     */
    public static String encode(String value) throws UnsupportedEncodingException {
        return value == null ? "" : URLEncoder.encode(value, "UTF-8");
    }
}
