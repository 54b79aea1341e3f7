/*
 * Checks the TimesUtils helpers against fixed wall-clock strings. Each test formats or parses a
 * time with a SimpleDateFormat-style mask and compares the result with a literal. Failures are
 * expected to come back as "ERROR", 0, 0f or null, depending on the helper. The default time zone
 * is switched to Asia/Seoul before every test and restored after it, because the epoch values
 * asserted here only hold in that zone.
 */
package com.altavo.utils.Library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.altavo.utils.Library.TimesUtils.CALC_COMPARE_TYPE;
import com.altavo.utils.Library.TimesUtils.RETURN_COMPARE_TYPE;
import com.altavo.utils.Library.TimesUtils.WEEK_TYPE;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/** TimesUtils formatting, conversion, comparison, shifts, weekday and parseRowDate. */
public class TimesUtilsTest {

    private static final String FULL = "yyyy-MM-dd HH:mm:ss";
    private TimeZone saved;

    @Before
    public void seoul() {
        // Saved so restore() can put the JVM-wide default back; otherwise other test classes in
        // the same run would keep seeing Seoul time.
        saved = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Seoul"));
    }

    @After
    public void restore() {
        TimeZone.setDefault(saved);
    }

    @Test
    public void formatsAndConverts() {
        // the app's device id suffix
        assertTrue(TimesUtils.currentTime("yyyyMMddHHmmss").matches("\\d{14}"));
        assertEquals("20240305", TimesUtils.changePatternString("2024-03-05 07:08:09", FULL, "yyyyMMdd"));
        // The two-argument form reads an unpadded date and writes it back in the given mask,
        // zero-padding the month and the day.
        assertEquals("2024-03-05", TimesUtils.changePatternString("2024-3-5", "yyyy-MM-dd"));
        assertEquals("ERROR", TimesUtils.changePatternString("5 March", FULL, "yyyyMMdd"));

        long millis = TimesUtils.changeStringTimeToLong("2024-03-05 07:08:09", FULL);
        // In Seoul (UTC+9), 2024-03-05 07:08:09 is 2024-03-04 22:08:09 UTC, which is 19786 days of
        // 86400 s plus 79689 s, or 1709590089 s.
        assertEquals(1709590089000L, millis);
        assertEquals("2024/03/05 07", TimesUtils.changeLongTimeToString(millis, "yyyy/MM/dd HH"));
        // Formatting to a date-only mask drops the time of day, so the Date equals midnight of
        // 2024-03-05 in the default zone.
        assertEquals(TimesUtils.changeStringTimeToLong("2024-03-05", "yyyy-MM-dd"),
                TimesUtils.changeLongTimeToDate(millis, "yyyy-MM-dd").getTime());
        // Unparsable input yields 0 rather than an exception.
        assertEquals(0L, TimesUtils.changeStringTimeToLong("bad", FULL));

        // Date-only input becomes the first or the last second of that day; input that does not
        // parse gives "ERROR".
        assertEquals("2024-03-05 00:00:00", TimesUtils.changeTimeToTargetMidNight0("2024-03-05"));
        assertEquals("2024-03-05 23:59:59", TimesUtils.changeTimeToTargetMidNight24ago("2024-03-05"));
        assertEquals("ERROR", TimesUtils.changeTimeToTargetMidNight0("x"));

        // Tomorrow is worked out here with Calendar in the same default zone, and the helper is
        // expected to return that date at its midnight time.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(tomorrow.getTime()) + " 00:00:00",
                TimesUtils.getTomorrowMidNightTime());
    }

    @Test
    public void comparesDates() {
        // Dates written in different masks compare as SAME when they name the same instant.
        assertEquals(RETURN_COMPARE_TYPE.SAME,
                TimesUtils.dateCompare("2024-03-05 00:00:00", FULL, "20240305", "yyyyMMdd"));
        assertEquals(RETURN_COMPARE_TYPE.LARGE_THAN_DATE02,
                TimesUtils.dateCompare("2024-03-06", "yyyy-MM-dd", "2024-03-05", "yyyy-MM-dd"));
        assertEquals(RETURN_COMPARE_TYPE.SMALL_THAN_DATE02,
                TimesUtils.dateCompare("2024-03-04", "yyyy-MM-dd", "2024-03-05", "yyyy-MM-dd"));
        assertEquals(RETURN_COMPARE_TYPE.ERROR,
                TimesUtils.dateCompare("2024-03-04", "yyyy-MM-dd", "nope", "yyyy-MM-dd"));

        String from = "2024-01-01 00:00:00", to = "2024-03-31 00:00:00"; // 90 days on
        // DAY divides the gap by one day: 31 days of January, 29 of February and 30 of March make
        // 90.
        assertEquals(90f, TimesUtils.timeCompare(from, to, FULL, CALC_COMPARE_TYPE.DAY), 0.001f);
        // MONTH counts 30 days to a month here, so 90 / 30 = 3. HOUR keeps the sign, so swapping
        // the ends gives -90 × 24 = -2160. YEAR divides by 365 days.
        assertEquals(3f, TimesUtils.timeCompare(from, to, FULL, CALC_COMPARE_TYPE.MONTH), 0.001f);
        assertEquals(-2160f, TimesUtils.timeCompare(to, from, FULL, CALC_COMPARE_TYPE.HOUR), 0.001f);
        assertEquals(90f / 365, TimesUtils.timeCompare(from, to, FULL, CALC_COMPARE_TYPE.YEAR), 0.0001f);
        assertEquals(0f, TimesUtils.timeCompare("2024-01-01", to, FULL, CALC_COMPARE_TYPE.DAY), 0f);   // not the mask
    }

    @Test
    public void shiftsByMonthsWeeksAndWeekdays() {
        // Month shifts keep the day and the time of day, so two months after January 1 is March 1.
        assertEquals("2024-03-01 10:00:00", TimesUtils.getCurrentPositionToAfterTargetMonth("2024-01-01 10:00:00", 2));
        assertEquals("2024-01-01 10:00:00", TimesUtils.getCurrentPositionToBeforeTargetMonth("2024-03-01 10:00:00", 2));
        // A week on moves seven days ahead and sets the time to the day's last second; a date-only
        // string fails the full mask and gives "ERROR".
        assertEquals("2024-03-12 23:59:59", TimesUtils.getCurrentPositionToAfterWeek("2024-03-05 07:08:09"));
        assertEquals("ERROR", TimesUtils.getCurrentPositionToAfterWeek("2024-03-05"));

        String wednesday = "2024-03-06 12:00:00";
        // From Wednesday March 6, the expected week runs from Sunday March 3 to Saturday March 9.
        // Sunday and Monday come back at 00:00:00; Wednesday and Saturday come back at 23:59:59.
        assertEquals("2024-03-04 00:00:00", TimesUtils.getDayOfNowWeek(wednesday, WEEK_TYPE.MONDAY));
        assertEquals("2024-03-03 00:00:00", TimesUtils.getDayOfNowWeek(wednesday, WEEK_TYPE.SUNDAY));
        assertEquals("2024-03-06 23:59:59", TimesUtils.getDayOfNowWeek(wednesday, WEEK_TYPE.WEDNESDAY));
        assertEquals("2024-03-09 23:59:59", TimesUtils.getDayOfNowWeek(wednesday, WEEK_TYPE.SATURDAY));
        // a Sunday starts its week, as in the other days' rows
        assertEquals("2024-03-16 23:59:59", TimesUtils.getDayOfNowWeek("2024-03-10 12:00:00", WEEK_TYPE.SATURDAY));
        assertEquals("ERROR", TimesUtils.getDayOfNowWeek("2024-03-06", WEEK_TYPE.MONDAY));
    }

    @Test
    public void namesWeekdays() {
        // The string form gives a one-character Korean weekday name, or "ERROR" for an unparsable
        // date. The WEEK_TYPE form gives null instead.
        assertEquals("수", TimesUtils.getDateDayToString("2024-03-06", "yyyy-MM-dd"));
        assertEquals("일", TimesUtils.getDateDayToString("2024-03-10", "yyyy-MM-dd"));
        assertEquals("ERROR", TimesUtils.getDateDayToString("?", "yyyy-MM-dd"));
        // 2024-03-05 is a Tuesday, and it is expected to map to WEEK_TYPE.TRUEDAY.
        assertEquals(WEEK_TYPE.TRUEDAY, TimesUtils.getDateDayToWEEKTYPE("2024-03-05", "yyyy-MM-dd"));
        assertNull(TimesUtils.getDateDayToWEEKTYPE("?", "yyyy-MM-dd"));
    }

    @Test
    public void parsesRowDateAndCalendar() {
        // a March date gives month "03", not the 0-based "02"
        TimesUtils.ROW_DATE row = TimesUtils.parseRowDate("2024-03-05 07:08:09", FULL);
        // Every field is a zero-padded string, and the month is 1-based.
        assertEquals("2024|03|05|07|08|09",
                String.join("|", row.YEAR, row.MONTH, row.DAY, row.HOUR, row.MINUTE, row.SECOND));
        // On a parse failure a ROW_DATE is still returned, with MONTH left null.
        assertNull(TimesUtils.parseRowDate("bad", FULL).MONTH);

        Calendar calendar = TimesUtils.parseToCalendar("2024-03-05", "yyyy-MM-dd");
        // Here MONTH is Calendar's 0-based value, so March is Calendar.MARCH, unlike ROW_DATE's
        // "03". A failed parse gives null.
        assertEquals(Calendar.MARCH, calendar.get(Calendar.MONTH));
        assertNull(TimesUtils.parseToCalendar("bad", "yyyy-MM-dd"));
    }
}
