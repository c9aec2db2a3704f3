/*
 * Estimates how long until skin burns from four inputs: a UV index seek bar, an environment pager,
 * a row of six skin type buttons and an SPF seek bar. Each input change calls computeBurnTime,
 * which shows the result in timeLabel and stores it in secondsToFire. Start and Pause are the same
 * button. Start schedules a wake-up broadcast to Time2BurnAlarmService after secondsToFire, runs a
 * once-a-second Handler countdown on the label and locks the inputs; pressing again, Reset, or
 * reaching zero undoes all three. Tapping a skin type also opens Time2BurnSkinTypeActivity, whose
 * returned choice replaces the current skin type.
 */
package com.brirobex.uvus.control;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.brirobex.uvus.R;

import java.util.Calendar;
import java.util.Locale;

public class Time2BurnActivity extends ParentViewActivityAbstract
{
    /**
     * Index order must match environmentTitles and the environment factor array in
     * computeBurnTime, since all three are indexed by the pager's current item.
     */
    int[] environmentImages = { R.drawable.environment_sand,
            R.drawable.environment_water, R.drawable.environment_snow,
            R.drawable.environment_grass, R.drawable.environment_building };

    String[] environmentTitles = { "Sand (Beach, Desert)",
            "Water (Swimming, Surfing)", "Snow (Ski)", "Grass (Park)",
            "Building (City)" };

    /**
     * Indexed by currentSkinType, 0 to 5, so it must hold numSkinTypes entries.
     */
    String[] skinTypeTitles    = { "One", "Two", "Three", "Four", "Five", "Six" };

    private EnvironmentViewPager envViewPager;
    private TextView             uvIndexCurrTextView;
    private TextView             timeLabel;
    /**
     * The UV bar's progress runs 0 to uvIndexMaxValue, and adding this minimum of 0 makes progress
     * equal the UV index.
     */
    private final int            uvIndexMinValue     = 0;
    private final int            uvIndexMaxValue     = 11;
    private int                  uvIndexCurrentValue = 0;
    private final int            numSkinTypes        = 6;
    private int                  currentSkinType     = 0;

    /**
     * SPF bar progress runs 0 to 11, and each step is spfIntervals SPF. For example, progress 3
     * gives SPF 15, and computeBurnTime divides by 5 again to index its 12-entry protection table.
     */
    private final int            spfMinValue         = 0;
    private final int            spfMaxValue         = 11;
    private final int            spfIntervals        = 5;
    private int                  spfCurrentValue     = 0;
    private TextView             spfCurrTextView;

    /**
     * Written by computeBurnTime and decremented once a second by the countdown. It is both the
     * alarm delay and the value shown while counting.
     */
    private int                  secondsToFire;
    AlarmManager                 alarmManager        = null;
    Runnable                     counter             = null;
    Handler                      timeHandler;
    /**
     * Flipped by setAlarm on each Start/Pause press and cleared by cancelAlarm.
     */
    boolean                      isCounting          = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        setContentView(R.layout.activity_time2_burn);

        super.onCreate(savedInstanceState);

        Log.e("DEBUG", "Time2BurnActivity.onCreate()");

        alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

        // Setup UV index seek bar
        TextView seekBarMinTextView = (TextView) findViewById(R.id.seek_bar_min);
        TextView seekBarMaxTextView = (TextView) findViewById(R.id.seek_bar_max);
        uvIndexCurrTextView = (TextView) findViewById(R.id.seek_bar_value);
        seekBarMinTextView.setText(uvIndexMinValue + "");
        seekBarMaxTextView.setText(uvIndexMaxValue + "");
        uvIndexCurrTextView.setText(uvIndexCurrentValue + "");

        SeekBar uvSeekbar = (SeekBar) findViewById(R.id.seek_bar_uv);
        uvSeekbar.setMax(uvIndexMaxValue);
        uvSeekbar.setProgress(uvIndexCurrentValue + uvIndexMinValue);
        uvSeekbar
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
                {
                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar)
                    {
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar)
                    {
                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar,
                            int progress, boolean fromUser)
                    {
                        // This also fires for programmatic progress changes, so any setProgress
                        // call after this listener is attached recomputes the burn time.
                        uvIndexCurrentValue = progress + uvIndexMinValue;
                        uvIndexCurrTextView
                                .setText(uvIndexCurrentValue + "");

                        computeBurnTime();
                    }
                });

        // Setup environment view pager
        envViewPager = (EnvironmentViewPager) findViewById(R.id.envViewPager);
        envViewPager.setVisibility(View.VISIBLE);
        envViewPager
                .setAdapter(new ImagePagerAdapter(this, environmentImages));
        final TextView envText = (TextView) findViewById(R.id.envText);
        envViewPager
                .setOnPageChangeListener(new ViewPager.OnPageChangeListener()
                {
                    @Override
                    public void onPageSelected(int position)
                    {
                        // Selecting a page updates both the caption and the burn time, because the
                        // page index picks the environment factor.
                        envText.setText(environmentTitles[position]);
                        computeBurnTime();
                    }

                    @Override
                    public void onPageScrolled(int arg0, float arg1, int arg2)
                    {
                    }

                    @Override
                    public void onPageScrollStateChanged(int arg0)
                    {
                    }
                });

        envText.setText(environmentTitles[0]);

        // Setup Skin type tool bar
        LinearLayout skinTypeLinearLayout = (LinearLayout) findViewById(R.id.skinTypeLayout);
        // Each skin type gets a vertical sub-layout holding a coloured ImageButton tagged i and,
        // below it, an indicator ImageView tagged i + 100. selectSkinType and enableViews find
        // these views again by those tags.
        for (int i = 0; i < numSkinTypes; i++)
        {
            ImageButton t = new ImageButton(this);
            // Builds colour names SkinTypeColor1 to SkinTypeColor6, resolved at run time. If a
            // name is missing, getIdentifier returns 0 and getColor throws
            // Resources.NotFoundException.
            final String id = "SkinTypeColor" + (i + 1);
            t.setTag(i);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            // Raw pixels: LayoutParams sizes are not scaled by screen density.
            params.height = 50;
            params.setMargins(1, 1, 1, 1);
            t.setLayoutParams(params);
            final int color = getResources()
                    .getColor(
                            getResources().getIdentifier(id, "color",
                                    getPackageName()));
            t.setBackgroundColor(color);

            ImageView bkgroundImageView = new ImageView(this);
            bkgroundImageView
                    .setTag(i + 100);
            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            bkgroundImageView.setLayoutParams(params2);

            LinearLayout subLayout = new LinearLayout(this);
            subLayout.setOrientation(LinearLayout.VERTICAL);
            // All six sub-layouts get the same weight, so they share the row's width equally.
            LinearLayout.LayoutParams subLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    16.666666f);
            subLayoutParams.setMargins(1, 1, 1, 1);
            subLayout.setLayoutParams(subLayoutParams);
            subLayout.addView(t);
            subLayout.addView(bkgroundImageView);

            t.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The Integer tag set in the loop is the 0-based skin type index.
                    int selectedSkinType = (Integer) v.getTag();

                    currentSkinType = selectedSkinType;

                    selectSkinType(currentSkinType);

                    computeBurnTime();

                    // The choice is applied at once, then the detail screen opens on the same
                    // type. Its pick comes back in onActivityResult with request code 1.
                    Intent myIntent = new Intent(Time2BurnActivity.this,
                            Time2BurnSkinTypeActivity.class);
                    myIntent.putExtra("skinNo", currentSkinType);
                    startActivityForResult(myIntent, 1);
                }
            });

            skinTypeLinearLayout.addView(subLayout, subLayoutParams);
        }

        // The initial highlight matches the default currentSkinType of 0.
        selectSkinType(0);

        // Setup SPF seek bar value
        TextView seekBarSpfMinTextView = (TextView) findViewById(R.id.spf_bar_min);
        TextView seekBarSpfMaxTextView = (TextView) findViewById(R.id.spf_bar_max);
        spfCurrTextView = (TextView) findViewById(R.id.spf_bar_value);
        seekBarSpfMinTextView.setText(spfMinValue + "");
        // Shows 11 * 5 = 55, the SPF at full progress.
        seekBarSpfMaxTextView.setText(spfMaxValue * spfIntervals + "");

        SeekBar spfSeekbar = (SeekBar) findViewById(R.id.spfSeekBar);
        spfSeekbar.setMax(spfMaxValue);
        spfSeekbar.setProgress(spfCurrentValue + spfMinValue);
        // Arrow keys move the bar 5 progress steps at a time, which is 25 SPF on the displayed
        // scale.
        spfSeekbar.setKeyProgressIncrement(5);
        spfSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                    boolean fromUser)
            {
                // Converts progress to SPF. For example, progress 6 gives 30, which
                // computeBurnTime later divides by spfIntervals to index its table.
                spfCurrentValue = (progress + spfMinValue) * spfIntervals;
                spfCurrTextView.setText(spfCurrentValue + "");

                computeBurnTime();
            }
        });

        // Setup Start button
        Button startButton = (Button) findViewById(R.id.start_counting);
        startButton.setText(R.string.start_txt);
        startButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                // setAlarm toggles: the first press starts counting, the next press stops it.
                setAlarm();
            }
        });

        // Setup Reset button
        Button resetButton = (Button) findViewById(R.id.reset_counting);
        resetButton.setText(R.string.reset_txt);
        resetButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                // cancelAlarm leaves secondsToFire at the partly counted-down value, so the
                // recompute restores the full burn time on the label.
                cancelAlarm();
                computeBurnTime();
            }
        });

        // computeBurnTime writes to timeLabel, so it must not run before this assignment; nothing
        // in onCreate calls it directly.
        timeLabel = (TextView) findViewById(R.id.time_label);
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        // Only logs. The new intent is neither stored nor read.
        Log.e("DEBUG", "Time2BurnActivity.onNewIntent()");
    }

    @Override
    protected void onDestroy()
    {
        // The countdown only updates this screen, so it stops with it; the alarm itself stays set.
        if(timeHandler!=null)
            timeHandler.removeCallbacks(counter);
        super.onDestroy();
    }

    /**
     * Puts the indicator background on the chosen type's ImageView, clears it on the other five,
     * and shows the type's title. skinType must be 0 to 5, or skinTypeTitles throws
     * ArrayIndexOutOfBoundsException.
     */
    private void selectSkinType(int skinType)
    {
        LinearLayout skinTypeLinearLayout = (LinearLayout) findViewById(R.id.skinTypeLayout);

        for (int i = 0; i < numSkinTypes; i++)
        {
            ImageView imageView = (ImageView) skinTypeLinearLayout
                    .findViewWithTag(i + 100);
            if (i != skinType)
            {
                // Resource id 0 removes any background.
                imageView.setBackgroundResource(0);
            }
            else
            {
                imageView
                        .setBackgroundResource(R.drawable.time_to_burn_light_indicator);
            }
        }

        TextView skinTypeText = (TextView) findViewById(R.id.textSkinType);
        skinTypeText.setText(skinTypeTitles[skinType]);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Any returned Intent is used regardless of request or result code. A missing "result"
        // extra selects skin type 0; a null Intent leaves the selection unchanged.
        if (data != null)
        {
            currentSkinType = data.getIntExtra("result", 0);
            Toast.makeText(this,
                    "SkinType " + (currentSkinType + 1) + " is selected",
                    Toast.LENGTH_SHORT).show();

            computeBurnTime();
            selectSkinType(currentSkinType);
        }
    }

    @Override
    protected String setActivityName()
    {
        return getString(R.string.menu_time2burn);
    }

    /**
     * Splits seconds into hours, minutes and seconds. For example, 3725 gives 1, 2 and 5, shown as
     * "01:02:05". Hours are not capped at 24.
     */
    private String formatDuration(int secs) {
        int hh = secs / 3600;
        int mm = (secs - hh * 3600) / 60;
        int ss = secs - hh * 3600 - mm * 60;

        return String.format(Locale.getDefault(), "%02d:%02d:%02d", hh, mm, ss);
    }

    /**
     * Burn time in seconds = 60 * skin_type_factor / (UV_index *
     * environment_factor * SPF_factor), rounded up to whole minutes.
     */
    private void computeBurnTime()
    {
        // The fraction of UV blocked at each SPF step, indexed by spfCurrentValue / spfIntervals
        // (0 to 11). SPF 0 blocks nothing.
        final float[] spfProtectionFactors = { 0f, 0.78f, 0.9f, 0.933f, 0.945f,
                0.956f, 0.967f, 0.97f, 0.974f, 0.978f, 0.98f, 0.982f };
        int secs;
        float envFactor, skinTypeFactor, spfFactor;

        // Retrieve environment factor
        int currentEnv = envViewPager.getCurrentItem();
        // Order matches environmentImages: sand 1.2, water 1.5, snow 1.85, grass 1.2, building
        // 1.15.
        envFactor = new float[] { 1.2f, 1.5f, 1.85f, 1.2f, 1.15f }[currentEnv];

        // Type index 0 uses 67; indexes 1 to 5 use 100 to 500.
        skinTypeFactor = (currentSkinType == 0) ? 67 : currentSkinType * 100;

        // spfFactor is the fraction of UV let through. For any nonzero SPF it is scaled by 4; for
        // example, SPF 15 gives (1 - 0.933) * 4 = 0.268, while SPF 0 gives 1.
        spfFactor = 1 - spfProtectionFactors[spfCurrentValue / spfIntervals];
        spfFactor = (spfCurrentValue == 0) ? spfFactor : spfFactor * 4;

        // UV 0 yields 0 rather than dividing by zero. Example: type index 0, UV 5, sand and SPF 0
        // give 60 * 67 / (5 * 1.2 * 1), about 670 seconds, which rounds up to 720 (00:12:00).
        secs = (uvIndexCurrentValue == 0) ? 0 : (int) ((60 * skinTypeFactor) / (uvIndexCurrentValue * envFactor * spfFactor));

        // Round up to whole minutes
        secs = (int) (Math.ceil(secs / 60.) * 60);

        if (secs == 0) {
            timeLabel.setText("00:00:00");
        } else {
            timeLabel.setText(formatDuration(secs));
        }
        Log.i("Time2Burn seconds", secs + "");
        
        // setAlarm reads this value, so it always holds the result for the current inputs until
        // the countdown starts decrementing it.
        secondsToFire = secs;
    }

    /**
     * The PendingIntent is rebuilt with the same target, request code 0 and flags that setAlarm
     * uses. That lets AlarmManager match it and cancel the pending alarm. The countdown is
     * stopped, the button reverts to Start and the inputs unlock.
     */
    private void cancelAlarm()
    {
        Intent intent = new Intent(this, Time2BurnAlarmService.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0,
                intent, 0);
        alarmManager.cancel(pendingIntent);
        
        if(timeHandler!=null)
            timeHandler.removeCallbacks(counter);
        
        isCounting = false;

        Button startButton = (Button) findViewById(R.id.start_counting);
        startButton.setText(R.string.start_txt);
        
        enableViews(true);
    }
    
    private void enableViews(boolean enable)
    {
        SeekBar uvSeekbar = (SeekBar) findViewById(R.id.seek_bar_uv);
        uvSeekbar.setEnabled(enable);
        
        EnvironmentViewPager envViewPager = (EnvironmentViewPager) findViewById(R.id.envViewPager);
        envViewPager.setPagingEnabled(enable);

        SeekBar spfSeekbar = (SeekBar) findViewById(R.id.spfSeekBar);
        spfSeekbar.setEnabled(enable);
        
        LinearLayout skinTypeLinearLayout = (LinearLayout) findViewById(R.id.skinTypeLayout);
        // Assumes the layout's children are only the six sub-layouts added in onCreate, so tags 0
        // to 5 each find a button. Any other child would make findViewWithTag return null.
        for (int i = 0; i < skinTypeLinearLayout.getChildCount(); i++)
        {
            ImageButton btn = (ImageButton) skinTypeLinearLayout
                    .findViewWithTag(i);
            btn.setEnabled(enable);
        }
}
    
    private void setAlarm()
    {
        // The flag is flipped first. If it becomes true this press starts counting; if it becomes
        // false the press falls through to cancelAlarm.
        isCounting = !isCounting;
        
        if (isCounting)
        {
            // Nothing to count down
            if (secondsToFire <= 0)
            {
                isCounting = false;
                return;
            }

            Button startButton = (Button) findViewById(R.id.start_counting);
            startButton.setText(R.string.pause_txt);
            
            enableViews(false);
            
            // Trigger time is now plus secondsToFire. secondsToFire may be a remainder if an
            // earlier run was paused without changing any input.
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(System.currentTimeMillis());
            cal.add(Calendar.SECOND, secondsToFire);

            Intent intent = new Intent(this, Time2BurnAlarmService.class);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0,
                    intent, 0);
            // RTC_WAKEUP wakes the device at that wall-clock time. From API 19 on, set() may
            // deliver somewhat late.
            alarmManager.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(),
                    pendingIntent);

            Toast.makeText(this, "alarm is set.", Toast.LENGTH_LONG).show();
            
            // The Handler and Runnable are created on the first start and reused on later starts.
            if(timeHandler==null || counter==null)
            {
                timeHandler = new Handler();
                counter = new Runnable (){
                    @Override
                    public void run() 
                    {
                        // Each tick shows the remaining time. At zero it runs the same reset as
                        // the Reset button and shows the full time again.
                        secondsToFire -= 1;
                        timeLabel.setText(formatDuration(secondsToFire));

                        if(secondsToFire>0)
                            timeHandler.postDelayed(this, 1000);
                        else
                        {
                            cancelAlarm();
                            computeBurnTime();
                        }
                    }
                };
            }
            
            // The first tick runs one second after the alarm is set.
            timeHandler.postDelayed(counter, 1000);
            return;
        }
        cancelAlarm();
    }
}
