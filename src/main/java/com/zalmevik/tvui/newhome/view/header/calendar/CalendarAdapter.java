/*
 * Builds and renders a 42-cell month grid pairing each solar day number with its lunar text. One
 * shared instance is created lazily, and the first getInstance call with a non-null context runs
 * init, which creates the calendar helper, loads festival and solar-term arrays and captures
 * today's date. updateData turns month and year offsets into a concrete month and calls setData,
 * which fills the grid with trailing days of the previous month, the month itself and leading days
 * of the next, and records today's cell, its festival kind and the header values. getView then
 * colours and highlights each cell from that state.
 */
package com.zalmevik.tvui.newhome.view.header.calendar;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmevik.hicloud.edca.R;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

public class CalendarAdapter extends BaseAdapter {
    private static final String TAG = CalendarAdapter.class.getSimpleName();
    private int mDaysOfMonth = 0;
    private int mWeekOfDay = 0;
    private int mDaysOfLastMonth = 0;
    /**
     * Six rows of seven cells, each entry a "solar.lunar" string; entries stay null until setData
     * runs, so updateData must precede getView.
     */
    private String[] mDayNumber = new String[42];
    private String[] LUNAR_HOLIDAY; // 农历节日
    private String[] SOLAR_HOLIDAY; // 阳历节日
    private String[] SOLAR_TERMS; // 二十四节气
    /**
     * No zero padding, so the split parts match String.valueOf(year), String.valueOf(month) and
     * the day strings in setData, e.g. March gives "3", not "03".
     */
    private SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-M-d");
    /**
     * Grid index of today's cell, or -1 when the shown month is not the current one.
     */
    private int mTodayFlag = -1;
    private CalendarUtil mCalendarUtil;
    private WeakReference<Context> mContextRef;
    /**
     * 0 when today is not shown or matches nothing; otherwise 1, 2 or 3 for a match in
     * SOLAR_HOLIDAY, LUNAR_HOLIDAY or SOLAR_TERMS, checked in that order.
     */
    private int mFestivalFlag = 0;

    private static class SingletonHolder {
        private static CalendarAdapter instance = new CalendarAdapter();
    }

    /**
     * Only the first call with a non-null context initialises the instance, and later contexts are
     * ignored. The application context is held weakly, so getContext returns null once it is
     * cleared. updateData depends on this having run, because init creates mCalendarUtil.
     */
    public static CalendarAdapter getInstance(Context context) {
        if (null != context && null == SingletonHolder.instance.mContextRef) {
            SingletonHolder.instance.mContextRef = new WeakReference<>(context.getApplicationContext());
            SingletonHolder.instance.init();
        }
        return SingletonHolder.instance;
    }

    private Context getContext() {
        return (null != mContextRef) ? mContextRef.get() : null;
    }

    private int mCurrentDay;
    private int mCurrentYear;
    private int mCurrentMonth;

    private void init() {
        // 工具类
        mCalendarUtil = new CalendarUtil(getContext(), Calendar.getInstance());
        if (null != mContextRef && null != mContextRef.get()) {
            LUNAR_HOLIDAY = mContextRef.get().getResources().getStringArray(R.array.CnLunarFestival);
            SOLAR_HOLIDAY = mContextRef.get().getResources().getStringArray(R.array.SolarHolidayArray);
            SOLAR_TERMS = mContextRef.get().getResources().getStringArray(R.array.CnAllTerm);
        }
        // 获取系统时间
        updateSystemTimeData();
    }

    /**
     * Re-reads the clock so the today marker can follow a date change; it must run before
     * updateData for the next grid to see the new date.
     */
    public void updateSystemTimeData() {
        Date date = new Date();
        mSystemDate = mSimpleDateFormat.format(date);
        mSystemYear = (mSystemDate.split("-"))[0];
        mSystemMonth = (mSystemDate.split("-"))[1];
        mSystemDay = (mSystemDate.split("-"))[2];
    }

    public void updateData(int jumpMonth, int jumpYear, int todayYear, int todayMonth, int todayDay) {
        mCurrentYear = todayYear + jumpYear;
        mCurrentMonth = todayMonth + jumpMonth;
        mCurrentDay = todayDay;
        // Examples: month 11 with offset 3 gives 14, so next year, month 2; month 3 with offset 9
        // gives 12, the exact-multiple branch, same year, December; month 1 with offset -1 gives
        // 0, the else branch, previous year, month 0 % 12 + 12 = 12; month 1 with offset -13 gives
        // -12, two years back, month 12.
        if (mCurrentMonth > 0) {
            if (mCurrentMonth % 12 == 0) {
                mCurrentYear = todayYear + jumpYear - 1 + mCurrentMonth / 12;
                mCurrentMonth = 12;
            } else {
                mCurrentYear = todayYear + jumpYear + mCurrentMonth / 12;
                mCurrentMonth = mCurrentMonth % 12;
            }
        } else {
            mCurrentYear = todayYear + jumpYear - 1 + mCurrentMonth / 12;
            mCurrentMonth = mCurrentMonth % 12 + 12;
        }
        Log.i(TAG, " mCurrentYear " + mCurrentYear
                + " mCurrentMonth " + mCurrentMonth + " mCurrentDay " + mCurrentDay);
        setData(mCurrentYear, mCurrentMonth);
    }

    /**
     * Always 42, so the grid keeps six rows even when getView hides the last one.
     */
    @Override
    public int getCount() {
        return mDayNumber.length;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int postion) {
        return postion;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflated without a parent; recycled views keep earlier colours, backgrounds and
        // visibility, which is why each branch below sets them again.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.calendar_item, null);
        }
        ImageView bgimg = (ImageView) convertView.findViewById(R.id.calendar_item_bg);
        TextView solartTextView = (TextView) convertView.findViewById(R.id.item_solar);
        TextView lunarTextView = (TextView) convertView.findViewById(R.id.item_lunar);

        String sd = mDayNumber[position].split("\\.")[0];
        String ld = mDayNumber[position].split("\\.")[1];
        solartTextView.setText(sd);
        lunarTextView.setText(ld);
        if (null != getContext()) {
            solartTextView.setTextColor(getContext().getResources().getColor(R.color.sidebar_text_color));
            lunarTextView.setTextColor(getContext().getResources().getColor(R.color.sidebar_text_color));
        }
        // 本月日期
        if (position < mDaysOfMonth + mWeekOfDay
                && position >= mWeekOfDay) {

            // Inside the shown month's cells, from index weekOfDay up to weekOfDay plus
            // daysOfMonth minus 1, lunar text equal to a holiday entry gets colour_1 and a
            // solar-term entry colour_2; other cells keep the default set above.
            if (Arrays.asList(SOLAR_HOLIDAY).contains(ld) //节假日或者二十四节气显示变色
                    || Arrays.asList(LUNAR_HOLIDAY).contains(ld)) {
                lunarTextView.setTextColor(getContext().getResources()
                        .getColor(R.color.calendar_text_color_1));
            } else if (Arrays.asList(SOLAR_TERMS).contains(ld)) {
                lunarTextView.setTextColor(getContext().getResources()
                        .getColor(R.color.calendar_text_color_2));
            }
            solartTextView.setAlpha(1.0f);
            lunarTextView.setAlpha(1.0f);

        } else {
            solartTextView.setTextColor(getContext().getResources().getColor(
                    R.color.sidebar_text_color2));
            lunarTextView.setTextColor(getContext().getResources().getColor(
                    R.color.sidebar_text_color2));
        }

        if (mTodayFlag != -1) {
            int weekDay = mTodayFlag % 7;
            int offset = position - mTodayFlag;
        }

        // Only today's cell shows the focus background; the others clear and collapse the image so
        // a recycled view drops an old highlight.
        if (mTodayFlag == position) {
            bgimg.setImageResource(R.drawable.btn_focused_edca);
            bgimg.setVisibility(View.VISIBLE);
        } else {
            bgimg.setImageResource(0);
            bgimg.setVisibility(View.GONE);
        }

        // 判断是否加载的第六行
        if (position > 34 && (mDaysOfMonth + mWeekOfDay) <= 35) {
            // Cells 35 to 41 form the sixth row and are hidden when the month ends within 35
            // cells: weekOfDay 5 with 31 days needs 36 cells and keeps the row, while weekOfDay 0
            // with 28 days hides it.
            convertView.setVisibility(View.INVISIBLE);
        } else {
            convertView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * 设置日历，日、阳、阴力
     */
    private void setData(int year, int month) {
        // Years outside 1901 to 2049 become 2049 with the month kept, so the grid shows that month
        // of 2049.
        if (year < 1901 || year > 2049){
            Log.e(TAG, "year is not supported. year:" + year);
            year = 2049;
        }

        // Reset on each call so a month without today keeps no stale marker or festival kind.
        mTodayFlag = -1; // 初始化mTodayFlag
        mFestivalFlag = 0;

        // 获得本月天数
        mDaysOfMonth = mCalendarUtil
                .getDaysOfMonth(year, month);
        // 获得本月第一天对应的星期
        mWeekOfDay = mCalendarUtil.getWeekdayOfMonth(year, month);
        //上个月的天数
        mDaysOfLastMonth = mCalendarUtil
                .getDaysOfMonth(year, month - 1);
        // 处理日历(mDayNumber表示天数，上个月、本月、下个月)
        for (int i = 0; i < mDayNumber.length; i++) {
            // 前部空白
            if (i < mWeekOfDay) {
                // Leading cells count back from the last day of the previous month: with 30 days
                // there and weekOfDay 3, temp is 28 and cells 0 to 2 show 28, 29 and 30. January
                // looks up December of the previous year.
                int temp = mDaysOfLastMonth - mWeekOfDay + 1;
                // 通过农历（阴力）计算上个月
                String lunarDay;
                if (month == 1) {
                    lunarDay = mCalendarUtil.getLunarDate(year - 1, 12, temp + i);
                } else {
                    lunarDay = mCalendarUtil.getLunarDate(year, month - 1, temp + i);
                }
                mDayNumber[i] = (temp + i) + "." + lunarDay;
                // 本月
            } else if (i < mDaysOfMonth + mWeekOfDay) {
                // Day numbers start at 1 at index weekOfDay, and today is found by comparing these
                // strings with the system date parts.
                String day = String.valueOf(i - mWeekOfDay + 1);
                // 通过农历（阴力）计算本月
                String lunarDay = mCalendarUtil.getLunarDate(year, month, i - mWeekOfDay + 1);
                mDayNumber[i] =  (i - mWeekOfDay + 1) + "." + lunarDay;
                // 获取当前时间和显示时间对比
                if (mSystemYear.equals(String.valueOf(year))
                        && mSystemMonth.equals(String.valueOf(month))
                        && mSystemDay.equals(day)) {
                    // 记录下当前的标志，
                    mTodayFlag = i;

                    //判断节日
                    if (Arrays.asList(SOLAR_HOLIDAY).contains(lunarDay)) { // 节假日
                        mFestivalFlag = 1;
                    } else if (Arrays.asList(LUNAR_HOLIDAY).contains(lunarDay)) {
                        mFestivalFlag = 2;
                    } else if (Arrays.asList(SOLAR_TERMS).contains(lunarDay)) {
                        mFestivalFlag = 3;
                    }
                }
                // These setters run for every in-month cell, so the values from the last such cell
                // remain; a leapMonth of 0 in the helper gives an empty string.
                setShowYear(String.valueOf(year));
                setShowMonth(String.valueOf(month));
                setAnimalsYear(mCalendarUtil.getAnimalsYear(year));
                setLeapMonth(mCalendarUtil.leapMonth == 0 ? "" : String.valueOf(mCalendarUtil.leapMonth));//是否有闰月
                setCyclical(mCalendarUtil.cyclical(year));
                // 计算后半部
            } else {
                String lunarDay;
                // Trailing cells restart at 1 in the next month, and December looks up January of
                // the following year.
                if (month == 12) {
                    lunarDay = mCalendarUtil.getLunarDate(year + 1, 1, i - mDaysOfMonth - mWeekOfDay + 1);
                } else {
                    lunarDay = mCalendarUtil.getLunarDate(year, month + 1, i - mDaysOfMonth - mWeekOfDay + 1);
                }
                mDayNumber[i] = (i - mDaysOfMonth - mWeekOfDay + 1) + "." + lunarDay;
            }
        }
    }

    private String mShowYear = ""; //当前显示年份
    private String mShowMonth = ""; //当前显示月份
    private String mAnimalsYear = ""; // 生肖
    private String mLeapMonth = "";   // 闰几月
    private String mCyclical = ""; // 天干地支

    private String mSystemDate = "";
    private String mSystemYear = "";
    private String mSystemMonth = "";
    private String mSystemDay = "";

    public String getShowYear() {
        return mShowYear;
    }

    public void setShowYear(String showYear) {
        this.mShowYear = showYear;
    }

    public String getShowMonth() {
        return mShowMonth;
    }

    public void setShowMonth(String showMonth) {
        this.mShowMonth = showMonth;
    }

    public String getAnimalsYear() {
        return mAnimalsYear;
    }

    public void setAnimalsYear(String animalsYear) {
        this.mAnimalsYear = animalsYear;
    }

    public String getLeapMonth() {
        return mLeapMonth;
    }

    public void setLeapMonth(String leapMonth) {
        this.mLeapMonth = leapMonth;
    }

    public String getCyclical() {
        return mCyclical;
    }

    public void setCyclical(String cyclical) {
        this.mCyclical = cyclical;
    }

    /**
     * Non-zero only when the shown month contains today.
     */
    public int getFestivalFlag() {
        return mFestivalFlag;
    }

}
