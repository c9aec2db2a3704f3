/*
 * Drives the burn-time calculator through Robolectric and checks the time it shows as the UV,
 * sunscreen, environment and skin-type controls change. Each test gets a freshly built
 * Time2BurnActivity, and the helpers below move its seek bars, read its time label and tap its
 * skin-type tiles. The countdown test fires the scheduled alarm by hand and checks the sound,
 * notification and toast that follow. The picker test carries a result from the skin-type activity
 * back into the calculator.
 */
package com.brirobex.uvus.control;

import static com.brirobex.uvus.control.TestHelp.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brirobex.uvus.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Time2BurnTest {

    private Time2BurnActivity calculator;

    @Before
    public void openCalculator() {
        // setup() runs create, start and resume, so the views and their listeners exist before any
        // test touches them.
        calculator = Robolectric.buildActivity(Time2BurnActivity.class).setup().get();
    }

    /**
     * Setting progress in code still reaches the bar's change listener, which is how the tests
     * change the calculator's inputs without touch events.
     */
    private void setBar(int id, int progress) {
        ((SeekBar) calculator.findViewById(id)).setProgress(progress);
    }

    private String burnTime() {
        return ((TextView) calculator.findViewById(R.id.time_label)).getText().toString();
    }

    /**
     * Taps the tile whose tag is this index. The tap updates the calculator and also opens the
     * picker. Robolectric records that start instead of running it, so the recorded intent is
     * returned.
     */
    private Intent tapSkinType(int index) {
        calculator.findViewById(R.id.skinTypeLayout).findViewWithTag(Integer.valueOf(index)).performClick();
        return shadowOf(calculator).getNextStartedActivity();
    }

    @Test
    public void skinTypeOneAtUvFiveOnSandWithoutSunscreenBurnsInTwelveMinutes() {
        setBar(R.id.seek_bar_uv, 5);
        // With the other controls at their starting values, UV 5 gives twelve minutes.
        assertEquals("00:12:00", burnTime());
    }

    @Test
    public void sunscreenEnvironmentSkinTypeAndUvZeroChangeTheTime() {
        setBar(R.id.seek_bar_uv, 5);
        // Bar position 3 shows as SPF 15, which stretches the twelve minutes to 42.
        setBar(R.id.spfSeekBar, 3);
        assertEquals("15", ((TextView) calculator.findViewById(R.id.spf_bar_value)).getText().toString());
        assertEquals("00:42:00", burnTime());

        setBar(R.id.spfSeekBar, 0);
        ((ViewPager) calculator.findViewById(R.id.envViewPager)).setCurrentItem(1);
        assertEquals("Water (Swimming, Surfing)", ((TextView) calculator.findViewById(R.id.envText)).getText().toString());
        assertEquals("00:09:00", burnTime());

        // One tap both opens the picker with skinNo 2 and sets the calculator's skin type, which
        // gives 27 minutes at UV 5 in water.
        Intent opened = tapSkinType(2);
        assertEquals(Time2BurnSkinTypeActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(2, opened.getIntExtra("skinNo", -1));
        assertEquals("00:27:00", burnTime());

        setBar(R.id.seek_bar_uv, 0);
        assertEquals("00:00:00", burnTime());
    }

    @Test
    public void startCountsDownWithTheControlsLockedAndTheAlarmPostsANotification() throws Exception {
        setBar(R.id.seek_bar_uv, 5);
        calculator.findViewById(R.id.start_counting).performClick();
        // The alarm is read right after Start so that its PendingIntent can be fired by hand
        // later.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) calculator.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertFalse(calculator.findViewById(R.id.seek_bar_uv).isEnabled());
        // One simulated second of looper time moves the countdown from 00:12:00 to 00:11:59.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("00:11:59", burnTime());

        List<DataSource> voices = new ArrayList<DataSource>();
        // Registered before the alarm fires, so that each data source the app's MediaPlayer opens
        // is recorded and given media info: 600 ms long, with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            voices.add(source);
            return new ShadowMediaPlayer.MediaInfo(600, 0);
        });
        // The alarm's operation is sent directly, and the looper is then run to handle it.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, voices.size());
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = shadowOf(notifications).getNotification(1337);
        assertEquals(calculator.getString(R.string.time2burn_alert_title), shadowOf(posted).getContentTitle());
        assertEquals("Alarm went off: " + calculator.getString(R.string.time2burn_alert_message),
                ShadowToast.getTextOfLatestToast());

        // A second press on the same button stops the countdown: the pending alarm is cancelled
        // and the controls unlock.
        calculator.findViewById(R.id.start_counting).performClick();
        assertEquals(null, alarms.peekNextScheduledAlarm());
        assertTrue(calculator.findViewById(R.id.seek_bar_uv).isEnabled());
    }

    @Test
    public void selectReturnsTheShownSkinTypeToTheCalculator() {
        // The zero-based index 3 opens the picker on page 3. The calculator later shows that
        // choice as "Four".
        Intent opened = tapSkinType(3);
        Time2BurnSkinTypeActivity skinTypes = Robolectric.buildActivity(Time2BurnSkinTypeActivity.class, opened)
                .setup().get();
        ViewPager pager = (ViewPager) skinTypes.findViewById(R.id.viewPager);
        assertEquals(3, pager.getCurrentItem());
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, 3);
        ListAdapter rows = ((ListView) page.getView().findViewById(R.id.time_to_burn_skin_type_list_view)).getAdapter();
        assertEquals("Skin colour", rows.getItem(0));
        assertEquals("Olive", rows.getItem(1));
        assertEquals("Hair colour", rows.getItem(2));

        click(skinTypes.getWindow().getDecorView(), "Select");
        assertTrue(skinTypes.isFinishing());
        // Hands the picker's result back to the calculator as onActivityResult, because
        // Robolectric does not pass results between activities by itself.
        shadowOf(calculator).receiveResult(opened, Activity.RESULT_OK, shadowOf(skinTypes).getResultIntent());
        assertEquals("Four", ((TextView) calculator.findViewById(R.id.textSkinType)).getText().toString());
    }
}
