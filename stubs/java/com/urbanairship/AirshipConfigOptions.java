/*
 * Stand-in for the Urban Airship push SDK, which no registry serves: only the members the app
 * calls. No push service is reached; PushManager makes up this install's push id.
 */
package com.urbanairship;

import android.content.Context;

public class AirshipConfigOptions {

    public static AirshipConfigOptions loadDefaultOptions(Context context) {
        // Unlike the SDK, reads no airshipconfig.properties.
        return new AirshipConfigOptions();
    }
}
