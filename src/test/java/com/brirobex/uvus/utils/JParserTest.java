/*
 * Checks JParser against small forecast JSON strings under Robolectric, which lets
 * android.os.Parcel run on the JVM. Each test builds a fresh parser, calls parse, then reads the
 * result through getReport: site name and key, the days in order, and the weather and wind fields.
 * One test writes the result into a Parcel inside a ReportWrapper and reads it back. The others
 * feed broken input and expect either a JSONException or a shortened day list.
 */
package com.brirobex.uvus.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.os.Parcel;

import com.brirobex.uvus.control.helper.FragmentMap;
import com.brirobex.uvus.model.DayReport;
import com.brirobex.uvus.model.wrapper.ReportWrapper;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JParserTest {

    /**
     * Each test appends a day array and the closing brace to this prefix; the report key asserted
     * later is its _siteCode.
     */
    private static final String SITE = "{\"_site\":{\"_siteCode\":\"US10001\",\"_name\":\"New York\","
            + "\"_province\":\"NY\",\"_country\":\"US\"},\"_locForecast\":";

    @Test
    public void missingWeatherFieldsBecomeTheSentinel() throws Exception {
        JParser parser = new JParser();
        parser.parse(SITE + "[{\"_date\":\"Mon\",\"_uvIndex\":\"5\",\"_weather\":{\"_minTemp\":\"60\","
                + "\"_wind\":{\"_dir\":\"N\"}}}]}");

        assertEquals("New York", parser.getReport().getSite().getName());
        assertEquals("US10001", parser.getReport().getKey());
        DayReport day = parser.getReport().getReport().get(0);
        assertEquals("5", day.getUvIndex());
        assertEquals("60", day.getWeather().getMinTemp());
        // _currentTemp, _rainAmount and the wind _value are absent from the input, so each comes
        // back as the string "-1000", while the fields that are present keep their text.
        assertEquals("-1000", day.getWeather().getCurrentTemp());
        assertEquals("-1000", day.getWeather().getRainAmount());
        assertEquals("N", day.getWeather().getWind().getDir());
        assertEquals("-1000", day.getWeather().getWind().getValue());
    }

    @Test
    public void aParcelledReportReadsBackTheSame() throws Exception {
        JParser parser = new JParser();
        parser.parse(SITE + "[{\"_date\":\"Mon\",\"_uvIndex\":\"5\",\"_weather\":{\"_wind\":{\"_dir\":\"N\"}}},"
                + "{\"_date\":\"Tue\",\"_uvIndex\":\"6\",\"_weather\":{\"_wind\":{}}}]}");
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(new ReportWrapper(parser.getReport()), 0);
        // Rewinds to the start so that readParcelable reads what was just written rather than
        // starting past its end.
        parcel.setDataPosition(0);

        ReportWrapper back = parcel.readParcelable(ReportWrapper.class.getClassLoader());
        assertEquals("New York", back.getReportSite().getName());
        // With two input days, CURRENT_FRAG's first entry is Mon and FORECAST_FRAG's first entry
        // is Tue.
        DayReport today = back.getReport(FragmentMap.FragmentEnum.CURRENT_FRAG).get(0);
        assertEquals("5", today.getUvIndex());
        assertEquals("N", today.getWeather().getWind().getDir());
        assertEquals("Tue", back.getReport(FragmentMap.FragmentEnum.FORECAST_FRAG).get(0).getDate());
    }

    @Test
    public void missingRequiredPartsThrow() {
        // Each string drops one part: the whole _site object, a day's _date, a day's _uvIndex, or
        // the _wind object inside _weather.
        String[] broken = {
                "{\"_locForecast\":[]}",
                SITE + "[{\"_uvIndex\":\"5\",\"_weather\":{\"_wind\":{}}}]}",
                SITE + "[{\"_date\":\"Mon\",\"_weather\":{\"_wind\":{}}}]}",
                SITE + "[{\"_date\":\"Mon\",\"_uvIndex\":\"5\",\"_weather\":{}}]}",
        };
        for (String json : broken) {
            try {
                new JParser().parse(json);
                // fail throws an AssertionError, which the JSONException catch does not swallow,
                // so any string that parses makes the test fail.
                fail("Parsed " + json);
            } catch (JSONException expected) {
            }
        }
    }

    @Test
    public void aDayThatIsNoObjectEndsTheListKeepingTheDaysBefore() throws Exception {
        JParser parser = new JParser();
        parser.parse(SITE + "[{\"_date\":\"Mon\",\"_uvIndex\":\"5\",\"_weather\":{\"_wind\":{}}}, 7,"
                + "{\"_date\":\"Wed\",\"_uvIndex\":\"6\",\"_weather\":{\"_wind\":{}}}]}");

        List<DayReport> days = parser.getReport().getReport();
        // The bare 7 ends the list without an exception: Mon before it is kept and Wed after it is
        // dropped, so the size is 1.
        assertEquals(1, days.size());
        assertEquals("Mon", days.get(0).getDate());
    }
}
