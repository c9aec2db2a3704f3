/*
 * Stand-in for the Urban Airship push SDK, which no registry serves: only the members the app
 * calls. enablePush makes up a push id for this install, as the service would assign one.
 */
package com.urbanairship.push;

import java.util.UUID;

public class PushManager {

    private static final PushManager instance = new PushManager();

    private final PushPreferences preferences = new PushPreferences();

    public static PushManager shared() {
        return instance;
    }

    public static void enablePush() {
        if (instance.preferences.getPushId() == null) {
            instance.preferences.setPushId(UUID.randomUUID().toString());
        }
    }

    public PushPreferences getPreferences() {
        return preferences;
    }
}
