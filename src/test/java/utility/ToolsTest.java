/*
 * Checks tools' formatting and date helpers under a Persian default locale. The saved field
 * restores the JVM default after each test. Expected Solar Hijri dates come from toJalali, an
 * arithmetic conversion written out in the test itself.
 */
package utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.util.Locale;

/**
 * The formatting and date rules of tools that amounts, stored dates and discount codes rely on.
 */
@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

    /**
     * Captured when the test instance is built, before any test changes the default.
     */
    private final Locale saved = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(saved);
    }

    @Test
    public void currencyGroupsAndKeepsTheConfiguredDecimals() {
        Locale.setDefault(new Locale("fa"));
        // With 2 decimals and true, 1234567.891 keeps .89; with false, 1234567.6 rounds to
        // 1,234,568. The grouping uses commas and ASCII digits even under the fa locale.
        assertEquals("1,234,567.89", tools.Currency(1234567.891, 2, true));
        assertEquals("1,234,568", tools.Currency(1234567.6, 2, false));
        assertEquals("1,250", tools.Currency(1250, 0, true));
    }

    @Test
    public void getDateGivesGregorianOrSolarHijriWithAsciiDigits() {
        // The UI locale must not change the digits: the dates are stored and compared as text.
        Locale.setDefault(new Locale("fa"));
        // today is read before the calls and compared after them, so a date change in between
        // skips the checks instead of failing them.
        LocalDate today = LocalDate.now();
        String miladi = tools.getDate(true);
        String shamsi = tools.getDate(false);
        if (!LocalDate.now().equals(today)) {
            return; // midnight passed between the calls
        }
        assertEquals(String.format(Locale.US, "%04d/%02d/%02d", today.getYear(), today.getMonthValue(),
                today.getDayOfMonth()), miladi);
        int[] j = toJalali(today.getYear(), today.getMonthValue(), today.getDayOfMonth());
        assertEquals(String.format(Locale.US, "%04d/%02d/%02d", j[0], j[1], j[2]), shamsi);
        assertTrue(tools.getTime().matches("\\d{2}:\\d{2}:\\d{2}"));
    }

    @Test
    public void convertToEnglishDigitsReplacesPersianAndArabicDigits() {
        assertEquals("0912 345", tools.convertToEnglishDigits("۰۹۱۲ ٣٤٥"));
        assertEquals("a1b", tools.convertToEnglishDigits("a۱b"));
    }

    @Test
    public void compareTwoDateIsTrueUntilTheExpiryDayHasPassed() {
        assertTrue(tools.compareTwoDate("1403/05/10", "1403/05/09"));
        // The result is true while the first date is on or after the second, so equal dates are
        // true.
        assertTrue(tools.compareTwoDate("1403/05/10", "1403/05/10"));
        assertFalse(tools.compareTwoDate("1403/05/09", "1403/05/10"));
        // Across a year boundary 1404/01/01 still counts as after 1403/12/29.
        assertTrue(tools.compareTwoDate("1404/01/01", "1403/12/29"));
        // parts are numbers: October is after September even without zero padding
        assertTrue(tools.compareTwoDate("1403/10/01", "1403/9/30"));
        assertFalse(tools.compareTwoDate("1403/9/30", "1403/10/01"));
    }

    @Test
    public void removeDivideThreeUndoesTheGroupingForParsing() {
        assertEquals(1250000L, Long.parseLong(tools.removeDivideThree("1,250,000")));
        // Persian digits become ASCII as well as the commas going, so ۱,۰۰۰ parses as 1000.
        assertEquals(1000.0, Double.parseDouble(tools.removeDivideThree("۱,۰۰۰")), 0);
    }

    /** Gregorian to Solar Hijri by the 33-year arithmetic cycle, independent of android.icu. */
    private static int[] toJalali(int gy, int gm, int gd) {
        // Days before each Gregorian month in a common year; leap days come from the leap-year
        // counts below.
        int[] gdm = {0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334};
        // From March on, the current year's own leap day has passed, so the leap-year counts use
        // the next year.
        int gy2 = gm > 2 ? gy + 1 : gy;
        long days = 355666 + 365L * gy + (gy2 + 3) / 4 - (gy2 + 99) / 100 + (gy2 + 399) / 400 + gd + gdm[gm - 1];
        // 12053 days make 33 years of 365 days plus 8 leap days, and 1461 days make four years
        // with one leap day.
        long jy = -1595 + 33 * (days / 12053);
        days %= 12053;
        jy += 4 * (days / 1461);
        days %= 1461;
        // Past the group's first 366-day year, every remaining year has 365 days.
        if (days > 365) {
            jy += (days - 1) / 365;
            days = (days - 1) % 365;
        }
        // The first six months have 31 days each (186 = 6 × 31) and the others 30, so day 200
        // gives month 7, day 15.
        if (days < 186) {
            return new int[]{(int) jy, 1 + (int) (days / 31), 1 + (int) (days % 31)};
        }
        return new int[]{(int) jy, 7 + (int) ((days - 186) / 30), 1 + (int) ((days - 186) % 30)};
    }
}
