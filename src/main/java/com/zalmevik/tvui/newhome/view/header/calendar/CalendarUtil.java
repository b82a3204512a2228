package com.zalmevik.tvui.newhome.view.header.calendar;

import android.content.Context;
import android.icu.util.ChineseCalendar;

import com.zalmevik.hicloud.edca.R;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The calendar panel's dates: solar month layout, the lunar date of a day (or the festival or
 * solar term that falls on it), the year's animal, stem-branch name and leap month.
 */
public class CalendarUtil {
    private static final String[] LUNAR_MONTHS = {"正月", "二月", "三月", "四月", "五月", "六月",
            "七月", "八月", "九月", "十月", "冬月", "腊月"};
    private static final String[] DAY_TENS = {"初", "十", "廿", "三"};
    private static final String[] NUMBERS = {"十", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
    private static final String[] STEMS = {"甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸"};
    private static final String[] BRANCHES = {"子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥"};
    private static final String[] ANIMALS = {"鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪"};
    private static final String[] WEEK_DAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
    /** Month * 100 + day of the holidays of R.array.SolarHolidayArray, in its order. */
    private static final int[] SOLAR_HOLIDAY_DAYS = {101, 214, 308, 312, 401, 501, 504, 601, 701, 801, 910, 1001, 1224, 1225};
    /** Lunar month * 100 + day of R.array.CnLunarFestival, in its order; 0 is New Year's Eve. */
    private static final int[] LUNAR_FESTIVAL_DAYS = {101, 115, 202, 505, 707, 715, 815, 909, 1208, 1223, 0};
    private static final TimeZone CHINA = TimeZone.getTimeZone("GMT+8");

    /** The leap month of the lunar year of the last day given to getLunarDate, 0 if none. */
    public int leapMonth;
    private Calendar mCalendar;
    private final String[] mSolarHolidays;
    private final String[] mLunarFestivals;
    private final String[] mSolarTerms;

    public CalendarUtil(Context context, Calendar calendar) {
        mCalendar = calendar;
        mSolarHolidays = context.getResources().getStringArray(R.array.SolarHolidayArray);
        mLunarFestivals = context.getResources().getStringArray(R.array.CnLunarFestival);
        mSolarTerms = context.getResources().getStringArray(R.array.CnAllTerm);
    }

    public void resetCalendar(Calendar calendar) {
        mCalendar = calendar;
    }

    public String getChineseDayOfWeek() {
        return WEEK_DAYS[mCalendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    public String getCommonDayOfWeek() {
        return mCalendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.US);
    }

    /**
     * The date in the given java.text.DateFormat style, in English, without commas:
     * e.g. "Dec 15 2026" for MEDIUM (2).
     */
    public String getCommonDate(int style) {
        return DateFormat.getDateInstance(style, Locale.US).format(mCalendar.getTime()).replace(",", "");
    }

    /**
     * The lunar date of the set day, e.g. "冬月廿六", with the stem-branch year in front if asked.
     */
    public String getChineseDateString(boolean withYear) {
        ChineseCalendar lunar = toLunar(mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH) + 1,
                mCalendar.get(Calendar.DATE));
        String date = monthName(lunar) + dayName(lunar.get(ChineseCalendar.DAY_OF_MONTH));
        int year = mCalendar.get(Calendar.YEAR);
        if (mCalendar.get(Calendar.MONTH) < 2 && lunar.get(ChineseCalendar.MONTH) >= 10) {
            year--;
        }
        return withYear ? cyclical(year) + "年" + date : date;
    }

    /**
     * Days of the solar month (1 to 12; 0 is the December before).
     */
    public int getDaysOfMonth(int year, int month) {
        if (month == 0) {
            return 31;
        }
        return new GregorianCalendar(year, month - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * Weekday of the month's first day, 0 for Sunday.
     */
    public int getWeekdayOfMonth(int year, int month) {
        return new GregorianCalendar(year, month - 1, 1).get(Calendar.DAY_OF_WEEK) - 1;
    }

    /**
     * What the calendar cell of the solar day shows: its holiday, lunar festival or solar term,
     * else the lunar month's name on its first day and the lunar day's otherwise.
     */
    public String getLunarDate(int year, int month, int day) {
        ChineseCalendar lunar = toLunar(year, month, day);
        leapMonth = leapMonthOf(lunar);
        int solarKey = month * 100 + day;
        for (int i = 0; i < SOLAR_HOLIDAY_DAYS.length && i < mSolarHolidays.length; i++) {
            if (SOLAR_HOLIDAY_DAYS[i] == solarKey) {
                return mSolarHolidays[i];
            }
        }
        int lunarDay = lunar.get(ChineseCalendar.DAY_OF_MONTH);
        if (lunar.get(ChineseCalendar.IS_LEAP_MONTH) == 0) {
            int lunarKey = (lunar.get(ChineseCalendar.MONTH) + 1) * 100 + lunarDay;
            if (lunarKey / 100 == 12 && lunarDay == lunar.getActualMaximum(ChineseCalendar.DAY_OF_MONTH)) {
                lunarKey = 0;
            }
            for (int i = 0; i < LUNAR_FESTIVAL_DAYS.length && i < mLunarFestivals.length; i++) {
                if (LUNAR_FESTIVAL_DAYS[i] == lunarKey) {
                    return mLunarFestivals[i];
                }
            }
        }
        int term = solarTerm(year, month, day);
        if (term >= 0 && term < mSolarTerms.length) {
            return mSolarTerms[term];
        }
        return lunarDay == 1 ? monthName(lunar) : dayName(lunarDay);
    }

    public String getAnimalsYear(int year) {
        return ANIMALS[Math.floorMod(year - 4, 12)];
    }

    /**
     * The year's stem-branch name, e.g. "丙午" for 2026.
     */
    public String cyclical(int year) {
        return STEMS[Math.floorMod(year - 4, 10)] + BRANCHES[Math.floorMod(year - 4, 12)];
    }

    private static ChineseCalendar toLunar(int year, int month, int day) {
        GregorianCalendar solar = new GregorianCalendar(CHINA);
        solar.clear();
        solar.set(year, month - 1, day, 12, 0);
        ChineseCalendar lunar = new ChineseCalendar(android.icu.util.TimeZone.getTimeZone("GMT+8"));
        lunar.setTimeInMillis(solar.getTimeInMillis());
        return lunar;
    }

    private static int leapMonthOf(ChineseCalendar lunar) {
        ChineseCalendar walk = (ChineseCalendar) lunar.clone();
        walk.set(ChineseCalendar.MONTH, 0);
        walk.set(ChineseCalendar.IS_LEAP_MONTH, 0);
        walk.set(ChineseCalendar.DAY_OF_MONTH, 1);
        int year = walk.get(ChineseCalendar.EXTENDED_YEAR);
        while (walk.get(ChineseCalendar.EXTENDED_YEAR) == year) {
            if (walk.get(ChineseCalendar.IS_LEAP_MONTH) == 1) {
                return walk.get(ChineseCalendar.MONTH) + 1;
            }
            walk.add(ChineseCalendar.MONTH, 1);
        }
        return 0;
    }

    private static String monthName(ChineseCalendar lunar) {
        String name = LUNAR_MONTHS[lunar.get(ChineseCalendar.MONTH)];
        return lunar.get(ChineseCalendar.IS_LEAP_MONTH) == 1 ? "闰" + name : name;
    }

    private static String dayName(int day) {
        if (day == 10) {
            return "初十";
        }
        if (day == 20) {
            return "二十";
        }
        if (day == 30) {
            return "三十";
        }
        return DAY_TENS[day / 10] + NUMBERS[day % 10];
    }

    /**
     * Index in R.array.CnAllTerm (0 is 小寒, at the sun's longitude 285°) of the solar term that
     * begins on this day in China, or -1.
     */
    private static int solarTerm(int year, int month, int day) {
        GregorianCalendar start = new GregorianCalendar(CHINA);
        start.clear();
        start.set(year, month - 1, day);
        double jd = start.getTimeInMillis() / 86400000.0 + 2440587.5;
        int from = (int) Math.floor(sunLongitude(jd) / 15);
        int to = (int) Math.floor(sunLongitude(jd + 1) / 15);
        if (from == to) {
            return -1;
        }
        return Math.floorMod(to - 19, 24);
    }

    /**
     * The sun's apparent longitude in degrees at the Julian day, to about a hundredth of a degree.
     */
    private static double sunLongitude(double jd) {
        double t = (jd - 2451545.0) / 36525;
        double l0 = 280.46646 + 36000.76983 * t;
        double m = Math.toRadians(357.52911 + 35999.05029 * t);
        double c = (1.914602 - 0.004817 * t) * Math.sin(m) + (0.019993 - 0.000101 * t) * Math.sin(2 * m)
                + 0.000289 * Math.sin(3 * m);
        double omega = Math.toRadians(125.04 - 1934.136 * t);
        double lon = l0 + c - 0.00569 - 0.00478 * Math.sin(omega);
        return ((lon % 360) + 360) % 360;
    }
}
