/*
 * Plain JUnit tests for the helpers that convert weather figures between a country's own units and
 * the chosen metric, and that replace missing values. The country type gives the units a value
 * arrives in. A value is converted only when the chosen metric differs, and the converted values
 * come back with one decimal. The marker "-1000" becomes "-" or a given replacement for numbers
 * and text, and null for images.
 */
package com.brirobex.uvus.control.helper;

import static com.brirobex.uvus.control.helper.DataSanitizerHelper.sanitizeImage;
import static com.brirobex.uvus.control.helper.DataSanitizerHelper.sanitizeNumbers;
import static com.brirobex.uvus.control.helper.DataSanitizerHelper.sanitizeText;
import static com.brirobex.uvus.model.Settings.WEATHER_METRIC.CELSIUS;
import static com.brirobex.uvus.model.Settings.WEATHER_METRIC.FAHRENHEIT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.brirobex.uvus.model.DataUnit;

import org.junit.BeforeClass;
import org.junit.Test;

import java.util.Locale;

public class DataSanitizerHelperTest {

    @BeforeClass
    public static void usDecimalPoint() {
        // The default locale is set once for the class, so formatted results use a decimal point
        // whatever the machine's locale.
        Locale.setDefault(Locale.US);
    }

    @Test
    public void convertsOnlyAwayFromTheCountrysOwnUnits() {
        // Matching units leave the string untouched, so "77" stays "77" without a decimal.
        assertEquals("77", sanitizeNumbers("77", FAHRENHEIT, DataUnit.TEMP, CountryType.US));
        assertEquals("25", sanitizeNumbers("25", CELSIUS, DataUnit.TEMP, CountryType.CANADA));
        // Worked conversions: 77 F gives (77 − 32) × 5 / 9 = 25.0, 25 C gives 25 × 9 / 5 + 32 =
        // 77.0, and 1 in gives 25.4 mm.
        assertEquals("25.0", sanitizeNumbers("77", CELSIUS, DataUnit.TEMP, CountryType.US));
        assertEquals("77.0", sanitizeNumbers("25", FAHRENHEIT, DataUnit.TEMP, CountryType.CANADA));
        assertEquals("16.1", sanitizeNumbers("10", CELSIUS, DataUnit.WIND, CountryType.US));
        assertEquals("10.0", sanitizeNumbers("16.1", FAHRENHEIT, DataUnit.WIND, CountryType.CANADA));
        assertEquals("25.4", sanitizeNumbers("1", CELSIUS, DataUnit.RAIN, CountryType.US));
        assertEquals("1.0", sanitizeNumbers("25.4", FAHRENHEIT, DataUnit.RAIN, CountryType.CANADA));
    }

    @Test
    public void roundTempDropsTheFractionBeforeFormatting() {
        // 77.5 F is 25.28 C, shown as 25.3 for TEMP. ROUND_TEMP drops the .28 first and gives
        // 25.0. Likewise 25.3 C is 77.54 F, which gives 77.0.
        assertEquals("25.3", sanitizeNumbers("77.5", CELSIUS, DataUnit.TEMP, CountryType.US));
        assertEquals("25.0", sanitizeNumbers("77.5", CELSIUS, DataUnit.ROUND_TEMP, CountryType.US));
        assertEquals("77.0", sanitizeNumbers("25.3", FAHRENHEIT, DataUnit.ROUND_TEMP, CountryType.CANADA));
    }

    @Test
    public void missingAndNonNumericValues() {
        assertEquals("-", sanitizeNumbers("-1000", CELSIUS, DataUnit.TEMP, CountryType.US));
        // Text that is neither a number nor the marker passes through unchanged.
        assertEquals("n/a", sanitizeNumbers("n/a", CELSIUS, DataUnit.TEMP, CountryType.US));
        assertEquals("-", sanitizeText("-1000"));
        assertEquals("", sanitizeText("-1000", ""));
        assertEquals("Sunny", sanitizeText("Sunny"));
        assertNull(sanitizeImage("-1000"));
        assertEquals("clear", sanitizeImage("clear"));
    }
}
