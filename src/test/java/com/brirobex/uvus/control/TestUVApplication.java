package com.brirobex.uvus.control;

import android.provider.Settings;

import com.brirobex.uvus.control.helper.data.CityCache;
import com.brirobex.uvus.control.helper.data.SettingsCache;
import com.brirobex.uvus.control.helper.data.SimpleCache;

import java.lang.reflect.Field;

/**
 * Robolectric starts this in place of UVApplication in every test and in AppLauncher. It does the
 * host's part before the app starts: the device gets an id, and the app's caches, which live in
 * static fields, start empty as they would in a new process.
 */
public class TestUVApplication extends UVApplication {

    @Override
    public void onCreate() {
        // The app sends this id as udid, and the tests expect "robolectric-device".
        Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "robolectric-device");
        // Runs before super.onCreate, so the app's own start sees empty caches.
        resetCaches();
        super.onCreate();
    }

    /**
     * Empties the app's caches, as a new start of the app does; what the database holds stays.
     */
    public static void resetCaches() {
        try {
            for (Class<?> cache : new Class<?>[] { SimpleCache.class, CityCache.class, SettingsCache.class }) {
                // Each cache class must have a static field named "instance". Setting it to null
                // on a null target clears the static. A missing field stops the start with
                // IllegalStateException.
                Field instance = cache.getDeclaredField("instance");
                instance.setAccessible(true);
                instance.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
