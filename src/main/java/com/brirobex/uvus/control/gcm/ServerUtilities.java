package com.brirobex.uvus.control.gcm;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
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
            HttpURLConnection conn = open(format, args);
            try {
                int status = conn.getResponseCode();
                Log.i(CommonUtilities.TAG, "Server answered " + status);
                // Any other status, or an IOException, gives false.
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
     * Opens a GET of the format filled with the URL-encoded args; a null arg is sent empty.
     */
    public static HttpURLConnection open(String format, String... args) throws IOException {
        Object[] encoded = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            // A null arg becomes "" rather than the text "null"; e.g. ("a b", null) fills in as
            // "a+b" and "".
            encoded[i] = args[i] == null ? "" : URLEncoder.encode(args[i], "UTF-8");
        }
        // openConnection sends nothing yet; the request goes out on getResponseCode or
        // getInputStream. Fewer args than placeholders throws MissingFormatArgumentException,
        // which is not an IOException.
        return (HttpURLConnection) new URL(String.format(format, encoded)).openConnection();
    }
}
