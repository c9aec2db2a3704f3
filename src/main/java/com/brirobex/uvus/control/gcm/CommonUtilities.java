package com.brirobex.uvus.control.gcm;

import android.content.Context;
import android.content.Intent;

import com.brirobex.uvus.control.helper.Constants;

/**
 * Holds the GCM sender id, log tag and broadcast names shared by the push-registration code.
 */
public final class CommonUtilities {
    // Google project id
    public static final String SENDER_ID = "YOUR_GCM_SENDER_ID"; 

    /**
     * Tag used on log messages.
     */
    public static final String TAG = "UVAware";

    /**
     * Intent used to display a message in the screen.
     */
    public static final String DISPLAY_MESSAGE_ACTION =
            "com.brirobex.uv.DISPLAY_MESSAGE";

    /**
     * Intent's extra that contains the message to be displayed.
     */
    public static final String EXTRA_MESSAGE = "message";

    // Server registration URL
    public static final String SERVER_URL =  Constants.UV_URL_REGISTER_TOKEN;

    /**
     * Notifies UI to display a message.
     *
     * @param context application's context.
     * @param message message to be displayed.
     */
    public static void displayMessage(Context context, String message) {
        // The action string must match whatever receiver listens for it; the message travels only
        // in the EXTRA_MESSAGE extra.
        Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
        intent.putExtra(EXTRA_MESSAGE, message);
        context.sendBroadcast(intent);
    }
}
