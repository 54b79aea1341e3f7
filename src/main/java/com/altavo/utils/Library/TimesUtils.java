/*
 * Converts between date strings, epoch milliseconds, Date and Calendar values, and compares or
 * shifts dates, all through SimpleDateFormat with the default time zone and locale. Every method
 * is static and builds its own formatter on each call, so no formatter state is shared between
 * calls or threads. Parse failures are reported in the return value rather than thrown: string
 * results become "ERROR", object results become null or an empty holder, and numeric results
 * become 0, with the stack trace printed. getDayOfNowWeek builds on getDateDayToWEEKTYPE to find
 * the weekday of its base date before shifting it.
 */
package com.altavo.utils.Library;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimesUtils {

    /**
     * Outcome of dateCompare: LARGE_THAN_DATE02 when the first date is the later instant,
     * SMALL_THAN_DATE02 when it is the earlier one, and ERROR when either string fails to parse.
     */
    public enum RETURN_COMPARE_TYPE{
        ERROR,
        SAME,
        LARGE_THAN_DATE02,
        SMALL_THAN_DATE02,
    }
    /**
     * Selects the unit of timeCompare's result; MONTH counts fixed 30-day months and YEAR counts
     * fixed 365-day years.
     */
    public enum CALC_COMPARE_TYPE{
        YEAR,
        MONTH,
        DAY,
        HOUR,
        MINUTE,
        SECOND,
    }
    /**
     * Weekday values produced by getDateDayToWEEKTYPE, with TRUEDAY standing for Calendar.TUESDAY.
     * Only the names matter: the Monday-first declaration order plays no part in getDayOfNowWeek,
     * which works on a Sunday-to-Saturday week.
     */
    public enum WEEK_TYPE{
        MONDAY,TRUEDAY,WEDNESDAY,THURSDAY,FRIDAY,SATURDAY,SUNDAY,
    }
    /**
     * Zero-padded string parts of a date, filled by parseRowDate; every field stays null when the
     * input fails to parse.
     */
    public static class ROW_DATE{
        public String YEAR;
        public String MONTH;
        public String DAY;
        public String HOUR;
        public String MINUTE;
        public String SECOND;
    }


    /**
     * 문자열을 변환합니다.
     *
     * @param dateTimeYmd
     * @param maskData
     * @return
     */
    public static String changePatternString(String dateTimeYmd, String maskData){

        //읽고 다시 쓰는 데 같은 형식을 사용
        SimpleDateFormat formatMask = new SimpleDateFormat(maskData);

        String resultString = "";

        // The formatter is built before the try, so a malformed mask throws
        // IllegalArgumentException to the caller; only a ParseException from the input becomes
        // "ERROR".
        try {
            //해당 검색 대상 스트링 값이 잘못되었다면 Exception "ERROR"처리
            Date date = formatMask.parse(dateTimeYmd);
            // Parsing and formatting with the same mask normalizes the input: parsing is lenient,
            // so out-of-range fields roll over, and text after the matched prefix is dropped. With
            // mask "HH:mm", the input "25:00" comes back as "01:00".
            resultString = formatMask.format(date);

        } catch (ParseException e) {
            e.printStackTrace();
            resultString = "ERROR";
        }

        return resultString;
    }

    /**
     * 문자열을 변환합니다.
     *
     * @param dateTimeYmd
     * @param orginMaskData
     * @param maskData
     * @return
     */
    public static String changePatternString(String dateTimeYmd, String orginMaskData, String maskData){

        //기존의 스트링 형식과 변경하고자 하는 형식
        SimpleDateFormat formatDefault = new SimpleDateFormat(orginMaskData);
        // Both masks are compiled outside the try, so a malformed mask throws
        // IllegalArgumentException instead of producing "ERROR".
        SimpleDateFormat formatMask = new SimpleDateFormat(maskData);

        String resultString = "";

        try {
            //해당 검색 대상 스트링 값이 잘못되었다면 Exception "ERROR"처리
            Date date = formatDefault.parse(dateTimeYmd);
            // Reads with orginMaskData and writes with maskData, e.g. orginMaskData "HHmm" and
            // maskData "HH:mm" turn "0930" into "09:30".
            resultString = formatMask.format(date);

        } catch (ParseException e) {
            e.printStackTrace();
            resultString = "ERROR";
        }

        return resultString;
    }



    /**
     * Long 시간을 지정한 날짜 형식으로 잘라낸 Date 로 변환합니다.
     *
     * @return 변환된 Date, 실패하면 null
     */
    public static Date changeLongTimeToDate(Long dateTimeYmd, String maskData){
        // Stays null if anything in the try fails, including a malformed mask or a null
        // dateTimeYmd failing on unboxing, because the catch takes every Exception.
        Date currentTime = null;
        try {
            SimpleDateFormat sdfForKorea = new SimpleDateFormat(maskData);
            String dateStringForKorea = sdfForKorea.format(new Date(dateTimeYmd));
            // Formatting and then reparsing drops every field the mask does not print, so with
            // "yyyy-MM-dd" the result is midnight of that day in the default time zone.
            currentTime = sdfForKorea.parse(dateStringForKorea);
        }catch (Exception e){
            e.printStackTrace();
        }
        return currentTime;
    }

    /**
     * Long 시간을 지정한 날짜 형식의 문자열로 변환합니다.
     *
     * @return 변환된 문자열
     */
    public static String changeLongTimeToString(Long dateTimeYmd, String maskData){
        // There is no catch here, unlike changeLongTimeToDate: a null dateTimeYmd fails on
        // unboxing and a malformed mask throws, and both reach the caller.
        SimpleDateFormat sdfForKorea = new SimpleDateFormat(maskData);
        return sdfForKorea.format(new Date(dateTimeYmd));
    }

    /**
     * 해당하는 날짜를 Long 타입으로 바꾸기 위한것.
     *
     * @param mTime 원하는 날자형식임.
     * @param pMask 날자형식
     * @return Long 형식으로 원하는 값임.
     */
    public static long changeStringTimeToLong(String mTime, String pMask) {

        // Stays 0 on any failure, which is also the value of the epoch instant itself.
        long lResult = 0;

        try {
            SimpleDateFormat sdf = new SimpleDateFormat(pMask);
            // The ParsePosition overload returns null instead of throwing on bad input; the
            // getTime() call then throws NullPointerException, which the catch turns into the 0
            // result.
            ParsePosition pos = new ParsePosition(0);

            lResult = sdf.parse(mTime, pos).getTime();
        }
        catch(Exception e) {
            e.printStackTrace();
        }

        return lResult;
    }

    /**
     * 해당하는 날짜를 첫 시간으로 변경해주는 것.
     *
     * @return 해당시간의 시작 Time 으로 반환하여준다.
     */
    public static String changeTimeToTargetMidNight0(String dateTimeYmd) {

        String resultString = "";

        try{
            SimpleDateFormat formatDefault = new SimpleDateFormat("yyyy-mm-dd");

            //해당 검색 대상 스트링 값이 잘못되었다면 Exception "ERROR"처리
            Date date = formatDefault.parse(dateTimeYmd);
            resultString = formatDefault.format(date);
            // Any time of day that followed the date in the input is left unread by parse, and the
            // start-of-day suffix is added as plain text.
            resultString = resultString + " 00:00:00";


        }catch (ParseException e){
            e.printStackTrace();
            resultString = "ERROR";
        }

        return resultString;
    }

    /**
     * 해당하는 날짜를 마지막 시간으로 변경해주는 것.
     *
     * @return 해당시간의 마지막 Time 으로 반환하여준다.
     */
    public static String changeTimeToTargetMidNight24ago(String dateTimeYmd) {

        String resultString = "";

        try{
            SimpleDateFormat formatDefault = new SimpleDateFormat("yyyy-mm-dd");

            //해당 검색 대상 스트링 값이 잘못되었다면 Exception "ERROR"처리
            Date date = formatDefault.parse(dateTimeYmd);
            resultString = formatDefault.format(date);
            // Same steps as changeTimeToTargetMidNight0, except that the suffix marks the last
            // second of the day.
            resultString = resultString + " 23:59:59";


        }catch (ParseException e){
            e.printStackTrace();
            resultString = "ERROR";
        }

        return resultString;
    }

    /**
     * 현재 시간을 받아오는것.
     *
     * maskData : yyyyMMddHHmmss
     *
     * @return 현재 시간을 지정한 형식으로 반환하여 주는 것.
     */
    public static String currentTime(String maskData){

        // Calendar.getInstance() gives the current moment in the default time zone; the mask is
        // compiled outside any try, so a malformed one throws IllegalArgumentException.
        Calendar calForKorea = Calendar.getInstance();
        SimpleDateFormat sdfForKorea = new SimpleDateFormat(maskData);
        return sdfForKorea.format(calForKorea.getTime());
    }

    /**
     * 해당하는 날짜를 비교해주는 것.
     *
     * @return 첫번째 날짜가 크면 LARGE_THAN_DATE02
     * 두번째 날짜가 크면 SMALL_THAN_DATE02
     * 같으면 SAME
     * 둘중 하나가 올바른 형식이 아니면 ERROR
     */
    public static RETURN_COMPARE_TYPE dateCompare(String dateTime01, String maskData01, String dateTime02, String maskData02){

        SimpleDateFormat dateParser01 = new SimpleDateFormat(maskData01);
        SimpleDateFormat dateParser02 = new SimpleDateFormat(maskData02);
        Date date01 = null;
        Date date02 = null;
        // Both parses share one try: if the first throws, the second is skipped and date02 stays
        // null, so a failure in either string leads to ERROR below.
        try {
            date01 = dateParser01.parse(dateTime01);
            date02 = dateParser02.parse(dateTime02);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        if(date01 != null && date02 != null){
            // Date.compareTo orders by epoch milliseconds, so strings in different masks compare
            // by the instant they denote; "09:30" read with "HH:mm" is SAME as "0930" read with
            // "HHmm".
            int compare = date01.compareTo(date02);

            if(compare > 0) {
                return RETURN_COMPARE_TYPE.LARGE_THAN_DATE02;
            }else if(compare < 0) {
                return RETURN_COMPARE_TYPE.SMALL_THAN_DATE02;
            }else{
                return RETURN_COMPARE_TYPE.SAME;
            }
        }else{
            //error
            return RETURN_COMPARE_TYPE.ERROR;
        }
    }

    /**
     * 해당월을 추가 합니다. (한 달은 30일로 계산)
     * @param dateTime
     * @param resultMonth
     * @return 변경된 시간을 반환합니다.
     */
    public static String getCurrentPositionToAfterTargetMonth(String dateTime, int resultMonth) {

        //기존의 스트링 형식과 변경하고자 하는 형식
        SimpleDateFormat formatDefault = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat formatMaskFlag = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        String changeDateTime = "";

        Date date = null;
        try {
            date = formatDefault.parse(dateTime);
            // Adds resultMonth times exactly 30 days of milliseconds, not calendar months. The L
            // suffix makes the last multiplication long, so resultMonth 2 adds 60 × 86,400,000 =
            // 5,184,000,000 ms, which is beyond int range. A negative resultMonth moves backwards.
            date.setTime(date.getTime() + (resultMonth * 30 * 86400000L));

            changeDateTime = formatMaskFlag.format(date);
        } catch (ParseException e) {
            e.printStackTrace();

            changeDateTime = "ERROR";
        }

        return changeDateTime;
    }

    /**
     * 일주일 뒤 날짜의 마지막 시간을 구합니다.
     * @param dateTime
     * @return 변경된 시간을 반환합니다.
     */
    public static String getCurrentPositionToAfterWeek(String dateTime) {

        //기존의 스트링 형식과 변경하고자 하는 형식
        SimpleDateFormat formatDefault = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat formatMaskFlag = new SimpleDateFormat("yyyy-MM-dd");

        String changeDateTime = "";

        Date date = null;
        try {
            date = formatDefault.parse(dateTime);
            // Seven days as fixed milliseconds, which is 604,800,000 and still fits in int; the
            // time part of the result is then replaced by 23:59:59.
            date.setTime(date.getTime() + (86400000 * 7));

            changeDateTime = formatMaskFlag.format(date);
            changeDateTime = changeDateTime + " 23:59:59";

        } catch (ParseException e) {
            e.printStackTrace();

            changeDateTime = "ERROR";
        }

        return changeDateTime;
    }

    /**
     * 해당월을 뺍니다. (한 달은 30일로 계산)
     * @param dateTime
     * @param resultMonth
     * @return 변경된 시간을 반환합니다.
     */
    public static String getCurrentPositionToBeforeTargetMonth(String dateTime, int resultMonth) {

        //기존의 스트링 형식과 변경하고자 하는 형식
        SimpleDateFormat formatDefault = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat formatMaskFlag = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        String changeDateTime = "";

        Date date = null;
        try {
            date = formatDefault.parse(dateTime);
            // Mirror of the forward shift: it subtracts resultMonth × 30 days, so resultMonth 1
            // moves back 2,592,000,000 ms, and a negative value moves forward.
            date.setTime(date.getTime() - (resultMonth * 30 * 86400000L));

            changeDateTime = formatMaskFlag.format(date);

        } catch (ParseException e) {
            e.printStackTrace();

            changeDateTime = "ERROR";
        }

        return changeDateTime;
    }

    /**
     * 해당에 해당하는 요일을 표시해줍니다.
     * @param dateTime
     * @return 요일 문자를 반환합니다.
     */
    public static String getDateDayToString(String dateTime, String maskData){
        String korDay = "";
        try {
            SimpleDateFormat dateParser = new SimpleDateFormat(maskData);
            Date date = dateParser.parse(dateTime);

            // The Calendar uses the same default time zone as the parser, so the weekday is that
            // of the wall-clock date written in the input.
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);

            int dayNum = cal.get(Calendar.DAY_OF_WEEK);

            // Maps Calendar's Sunday-first DAY_OF_WEEK to a one-character Korean weekday name; a
            // parse failure or a malformed mask yields "ERROR" instead.
            switch (dayNum) {
                case Calendar.SUNDAY:
                    korDay = "일";
                    break;
                case Calendar.MONDAY:
                    korDay = "월";
                    break;
                case Calendar.TUESDAY:
                    korDay = "화";
                    break;
                case Calendar.WEDNESDAY:
                    korDay = "수";
                    break;
                case Calendar.THURSDAY:
                    korDay = "목";
                    break;
                case Calendar.FRIDAY:
                    korDay = "금";
                    break;
                case Calendar.SATURDAY:
                    korDay = "토";
                    break;
            }
        }catch (Exception e){
            e.printStackTrace();

            korDay = "ERROR";
        }

        return korDay;
    }

    /**
     * 해당에 해당하는 요일을 체크하기 위해서 WEEK_TYPE 을 체크해줍니다.
     * @param dateTime
     * @return 해당 요일의 WEEK_TYPE, 실패하면 null
     */
    public static WEEK_TYPE getDateDayToWEEKTYPE(String dateTime, String maskData){
        // null signals failure to callers; getDayOfNowWeek turns it into "ERROR".
        WEEK_TYPE korDay = null;
        try {
            SimpleDateFormat dateParser = new SimpleDateFormat(maskData);
            Date date = dateParser.parse(dateTime);

            Calendar cal = Calendar.getInstance();
            cal.setTime(date);

            int dayNum = cal.get(Calendar.DAY_OF_WEEK);

            switch (dayNum) {
                case Calendar.SUNDAY:
                    korDay = WEEK_TYPE.SUNDAY;
                    break;
                case Calendar.MONDAY:
                    korDay = WEEK_TYPE.MONDAY;
                    break;
                case Calendar.TUESDAY:
                    // Tuesday maps to the constant spelled TRUEDAY.
                    korDay = WEEK_TYPE.TRUEDAY;
                    break;
                case Calendar.WEDNESDAY:
                    korDay = WEEK_TYPE.WEDNESDAY;
                    break;
                case Calendar.THURSDAY:
                    korDay = WEEK_TYPE.THURSDAY;
                    break;
                case Calendar.FRIDAY:
                    korDay = WEEK_TYPE.FRIDAY;
                    break;
                case Calendar.SATURDAY:
                    korDay = WEEK_TYPE.SATURDAY;
                    break;
            }
        }catch (Exception e){
            e.printStackTrace();
            korDay = null;
        }

        return korDay;
    }

    /**
     * 기준 날짜에서 선택한 요일로 이동한 날짜를 구합니다.
     * 이전 날짜면 00:00:00, 그 외에는 23:59:59 를 붙입니다.
     * @param dateTime
     * @return 변경된 시간을 반환합니다.
     */
    public static String getDayOfNowWeek(String dateTime, WEEK_TYPE selectWeekType) {

        // Every pair of base and selected weekday below assigns a value, so this initial -6 is
        // overwritten before use; a null selectWeekType throws at the inner switch.
        int dateMinus = -6;
        // dateTime is parsed once here to learn its weekday and again below to shift it, so the
        // input must follow the fixed "yyyy-MM-dd HH:mm:ss" mask.
        WEEK_TYPE baseWeekType = getDateDayToWEEKTYPE(dateTime, "yyyy-MM-dd HH:mm:ss");
        if (baseWeekType == null) return "ERROR";
        switch (baseWeekType){
            // Each inner switch maps the selected weekday to its distance in days from the base
            // day. A negative value means a day before the base date. The week runs from Sunday to
            // Saturday.
            case MONDAY:
                switch (selectWeekType){
                    case MONDAY:
                        dateMinus = 0;
                        break;
                    case TRUEDAY:
                        dateMinus = 1;
                        break;
                    case WEDNESDAY:
                        dateMinus = 2;
                        break;
                    case THURSDAY:
                        dateMinus = 3;
                        break;
                    case FRIDAY:
                        dateMinus = 4;
                        break;
                    case SATURDAY:
                        dateMinus = 5;
                        break;
                    case SUNDAY:
                        dateMinus = -1;
                        break;
                }
                break;
            case TRUEDAY:
                switch (selectWeekType){
                    case MONDAY:
                        dateMinus = -1;
                        break;
                    case TRUEDAY:
                        // -0 equals 0, so a selected Tuesday is the base day itself, like the
                        // other same-day cases.
                        dateMinus = -0;
                        break;
                    case WEDNESDAY:
                        dateMinus = 1;
                        break;
                    case THURSDAY:
                        dateMinus = 2;
                        break;
                    case FRIDAY:
                        dateMinus = 3;
                        break;
                    case SATURDAY:
                        dateMinus = 4;
                        break;
                    case SUNDAY:
                        dateMinus = -2;
                        break;
                }
                break;
            case WEDNESDAY:
                switch (selectWeekType){
                    case MONDAY:
                        dateMinus = -2;
                        break;
                    case TRUEDAY:
                        dateMinus = -1;
                        break;
                    case WEDNESDAY:
                        dateMinus = 0;
                        break;
                    case THURSDAY:
                        dateMinus = 1;
                        break;
                    case FRIDAY:
                        dateMinus = 2;
                        break;
                    case SATURDAY:
                        dateMinus = 3;
                        break;
                    case SUNDAY:
                        dateMinus = -3;
                        break;
                }
                break;
            case THURSDAY:
                switch (selectWeekType){
                    case MONDAY:
                        dateMinus = -3;
                        break;
                    case TRUEDAY:
                        dateMinus = -2;
                        break;
                    case WEDNESDAY:
                        dateMinus = -1;
                        break;
                    case THURSDAY:
                        dateMinus = 0;
                        break;
                    case FRIDAY:
                        dateMinus = 1;
                        break;
                    case SATURDAY:
                        dateMinus = 2;
                        break;
                    case SUNDAY:
                        dateMinus = -4;
                        break;
                }
                break;
            case FRIDAY:
                switch (selectWeekType){
                    case MONDAY:
                        dateMinus = -4;
                        break;
                    case TRUEDAY:
                        dateMinus = -3;
                        break;
                    case WEDNESDAY:
                        dateMinus = -2;
                        break;
                    case THURSDAY:
                        dateMinus = -1;
                        break;
                    case FRIDAY:
                        dateMinus = 0;
                        break;
                    case SATURDAY:
                        dateMinus = 1;
                        break;
                    case SUNDAY:
                        dateMinus = -5;
                        break;
                }
                break;
            // Saturday ends the week, so every other day lies behind it, down to -6 for Sunday.
            case SATURDAY:
                switch (selectWeekType){
                    case MONDAY:
                        dateMinus = -5;
                        break;
                    case TRUEDAY:
                        dateMinus = -4;
                        break;
                    case WEDNESDAY:
                        dateMinus = -3;
                        break;
                    case THURSDAY:
                        dateMinus = -2;
                        break;
                    case FRIDAY:
                        dateMinus = -1;
                        break;
                    case SATURDAY:
                        dateMinus = 0;
                        break;
                    case SUNDAY:
                        dateMinus = -6;
                        break;
                }
                break;
            // Sunday starts the week, so every other day lies ahead of it, up to +6 for Saturday.
            case SUNDAY:
                switch (selectWeekType){
                    case MONDAY:
                        dateMinus = 1;
                        break;
                    case TRUEDAY:
                        dateMinus = 2;
                        break;
                    case WEDNESDAY:
                        dateMinus = 3;
                        break;
                    case THURSDAY:
                        dateMinus = 4;
                        break;
                    case FRIDAY:
                        dateMinus = 5;
                        break;
                    case SATURDAY:
                        dateMinus = 6;
                        break;
                    case SUNDAY:
                        dateMinus = 0;
                        break;
                }
                break;
        }
        // Days before the base get the start of day, and the base day or later days get the last
        // second. For example, a Wednesday base with Monday selected gives -2, the date two days
        // earlier and 00:00:00, while Friday selected gives +2 and 23:59:59.
        String HHMMSS = dateMinus < 0 ? " 00:00:00" : " 23:59:59";

        //기존의 스트링 형식과 변경하고자 하는 형식
        SimpleDateFormat formatDefault = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat formatMaskFlag = new SimpleDateFormat("yyyy-MM-dd");

        String changeDateTime = "";

        Date date = null;
        try {
            date = formatDefault.parse(dateTime);
            // 86400000 × dateMinus stays within int because |dateMinus| is at most 6, giving at
            // most 518,400,000. The shift moves in fixed 24-hour steps, and then only the date is
            // kept.
            date.setTime(date.getTime() + (86400000 * dateMinus));

            changeDateTime = formatMaskFlag.format(date);
            changeDateTime = changeDateTime + HHMMSS;

        } catch (ParseException e) {
            e.printStackTrace();

            changeDateTime = "ERROR";
        }

        return changeDateTime;
    }

    /**
     * 내일 날짜의 00:00:00 시간을 반환합니다.
     */
    public static String getTomorrowMidNightTime(){
        String result = "";
        Date now = new Date();
        // Adds 86,400,000 ms to the current moment; only the date of that moment is kept and
        // midnight is appended as text.
        Date next = new Date(now.getTime() + (1000 * 60 * 60 * 24));

        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        result = f.format(next);

        return result + " 00:00:00";
    }

    /**
     * 날짜를 아래 값으로 분류시켜준다.
     *
     * @return
     */
    public static ROW_DATE parseRowDate(String targetDate, String maskData){
        ROW_DATE result = new ROW_DATE();

        SimpleDateFormat format = new SimpleDateFormat(maskData);
        try {
            // On a ParseException the holder is still returned with every field null; a malformed
            // mask throws instead, because the formatter is built outside the try.
            Date date = format.parse(targetDate);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);

            // The widths given to StringUtils.convertFillZeroToLeft are 4 for the year and 2 for
            // every other part.
            result.YEAR = StringUtils.convertFillZeroToLeft(4, calendar.get(Calendar.YEAR));
            // Calendar.MONTH is zero-based, hence the +1, so January is passed as 1.
            result.MONTH = StringUtils.convertFillZeroToLeft(2, calendar.get(Calendar.MONTH) + 1);
            result.DAY = StringUtils.convertFillZeroToLeft(2, calendar.get(Calendar.DATE));
            // HOUR_OF_DAY gives 0 to 23, not the 12-hour HOUR field.
            result.HOUR = StringUtils.convertFillZeroToLeft(2, calendar.get(Calendar.HOUR_OF_DAY));
            result.MINUTE = StringUtils.convertFillZeroToLeft(2, calendar.get(Calendar.MINUTE));
            result.SECOND = StringUtils.convertFillZeroToLeft(2, calendar.get(Calendar.SECOND));

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 해당하는 날짜를 지정하여 Calendar 를 만들어주는 것.
     * 날짜의 형식을 지정해주면 된다.
     *
     * @return
     */
    public static Calendar parseToCalendar(String targetDate, String maskData){
        SimpleDateFormat format = new SimpleDateFormat(maskData);

        // Returned as null when targetDate fails to parse; a malformed mask throws from the
        // constructor above.
        Calendar calendar = null;
        try {
            Date date = format.parse(targetDate);

            calendar = Calendar.getInstance();
            calendar.setTime(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return calendar;
    }

    /**
     * 해당하는 날짜를 비교해주는 것.
     *
     * @return first, second 의 날짜 차이를 type 에 따라서 변환해 줌.
     */
    public static float timeCompare(String firstDate, String secondDate, String mask, CALC_COMPARE_TYPE type){

        SimpleDateFormat sdf = new SimpleDateFormat(mask);
        // Separate ParsePosition objects are needed because parse advances the index it is given;
        // reusing one would start the second parse where the first ended.
        ParsePosition pos = new ParsePosition(0);
        ParsePosition pos2 = new ParsePosition(0);

        Date frDate = sdf.parse(firstDate, pos);
        Date toDate = sdf.parse(secondDate, pos2);
        // Either parse failing returns 0, the same result as two equal times.
        if (frDate == null || toDate == null) return 0;
        long frTime = frDate.getTime();
        long toTime = toDate.getTime();

        // Long division runs before the float conversion, so the difference is truncated toward
        // zero to whole seconds; 1,500 ms becomes 1. The value is positive when secondDate is
        // later.
        float diffTime = (toTime - frTime) / 1000;
        float diffTimeMinute = diffTime / 60;
        float diffTimeHour = diffTimeMinute / 60;
        float diffTimeDay = diffTimeHour / 24;
        // Months and years are fixed at 30 and 365 days, so a 45-day gap gives 1.5 for MONTH.
        float diffTimeMonth = diffTimeDay / 30;
        float diffTimeYear = diffTimeDay / 365;

        // Stays 0 when type is null, because no branch matches.
        float result = 0;

        if(type == CALC_COMPARE_TYPE.SECOND){
            result = diffTime;
        }else if(type == CALC_COMPARE_TYPE.MINUTE){
            result = diffTimeMinute;
        }else if(type == CALC_COMPARE_TYPE.HOUR){
            result = diffTimeHour;
        }else if(type == CALC_COMPARE_TYPE.DAY){
            result = diffTimeDay;
        }else if(type == CALC_COMPARE_TYPE.MONTH){
            result = diffTimeMonth;
        }else if(type == CALC_COMPARE_TYPE.YEAR){
            result = diffTimeYear;
        }

        return result;
    }
}
