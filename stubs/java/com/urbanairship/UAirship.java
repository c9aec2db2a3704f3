/*
 * Stand-in for the Urban Airship push SDK, which no registry serves: only the members the app
 * calls. There is no push service to take off to, so takeOff does nothing.
 */
package com.urbanairship;

import android.content.Context;

public class UAirship {

    public static void takeOff(Context context, AirshipConfigOptions options) {
    }
}
