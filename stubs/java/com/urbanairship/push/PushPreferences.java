/*
 * Stand-in for the Urban Airship push SDK, which no registry serves: only the members the app
 * calls. Holds the push id that PushManager.enablePush made.
 */
package com.urbanairship.push;

public class PushPreferences {

    private volatile String pushId;

    public String getPushId() {
        return pushId;
    }

    void setPushId(String pushId) {
        this.pushId = pushId;
    }
}
