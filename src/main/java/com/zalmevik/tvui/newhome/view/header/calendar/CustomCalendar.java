/*
 * A calendar panel for the TV home header: once inflated it records today's date, fills a
 * seven-column grid from a shared CalendarAdapter, and shows a side bar with weekday, month, day
 * and lunar date. The left/right D-pad keys or the arrow images move a month offset between 0 and
 * 11. Each move feeds the offset back to the adapter and rewrites the title. A time broadcast
 * receiver, registered in calendarInit and unregistered on detach, resets the panel to the current
 * month when the date changes. show() also resets to the current month and fades the view in after
 * a delay.
 */
package com.zalmevik.tvui.newhome.view.header.calendar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalmevik.hicloud.edca.R;
import com.zalmevik.tvui.newhome.view.header.manager.HeaderDataManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class CustomCalendar extends RelativeLayout implements IPanel {
    private static final String TAG = CustomCalendar.class.getSimpleName();
    private static final boolean DEBUG = false;
    private static final String SPACE_STRING = " ";

    /**
     * Set from the constructor through init, and overwritten by inflate; every resource lookup
     * goes through it.
     */
    private Context mContext;
    private ImageView mPreImage;
    private ImageView mNextImage;
    private TextView mCurYearMonth;
    private TextView mToday;
    private TextView mSysWeekDay;
    private TextView mSysMonth;
    private TextView mSysDay;
    private TextView mSysLunarDate;
    private TextView mMonday;
    private TextView mTuesday;
    private TextView mWednesday;
    private TextView mThursday;
    private TextView mFriday;
    private TextView mSaturday;
    private TextView mSunday;
    private ImageView mSheetShadow = null;
    private LinearLayout mCalendarSheetLayout = null;
    private LinearLayout mCalendarLayout;
    private Calendar mCalendar;
    private CalendarUtil mCalendarUtil;
    private CalendarAdapter mCalAdapter = null;

    /**
     * Month offset from today's month, kept between 0 and 11 by enterNextMonth and enterPreMonth;
     * mJumpYear is only ever set to 0 here and is passed to the adapter as is.
     */
    private int mJumpMonth = 0;
    private int mJumpYear = 0;
    /**
     * Today's date from the "yyyy M d" pattern, with a 1-based month; the receiver compares
     * against these to detect a date change.
     */
    private int mCurrentYear = 0;
    private int mCurrentMonth = 0;
    private int mCurrentDay = 0;
    /**
     * Set to 300 in calendarInit; fades use a third of it (100 ms), and show() also waits the full
     * 300 ms before fading in.
     */
    private int mAnimDuration;
    /**
     * Month names indexed by month number minus one; used for the title in languages other than
     * Chinese.
     */
    private String[] mUsMonthNum;

    /**
     * Fires on every minute tick and on clock or time zone changes, but rebuilds the view only
     * when the calendar date differs from the stored one.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();

            Log.i(TAG, "action received:" + action);
            if (action == null) {
                Log.w(TAG, "mReceiver null action");
            } else if (Intent.ACTION_TIME_TICK.equals(action)
                    || Intent.ACTION_TIME_CHANGED.equals(action)
                    || Intent.ACTION_TIMEZONE_CHANGED.equals(action)) {
                boolean sameDate = false;
                Calendar newCalendar = Calendar.getInstance();
                Date systemBuildTime = new Date(Build.TIME);
                // Does nothing while the clock reads earlier than the firmware build time.
                if (newCalendar.getTime().getTime() >= systemBuildTime.getTime()) {
                    Date date = new Date();
                    // The pattern gives year, unpadded month and day separated by single spaces,
                    // so splitting on a space yields exactly three integers.
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy M d");
                    String currentDate = formatter.format(date);
                    int year = Integer.parseInt(currentDate.split(SPACE_STRING)[0]);
                    int month = Integer.parseInt(currentDate.split(SPACE_STRING)[1]);
                    int day = Integer.parseInt(currentDate.split(SPACE_STRING)[2]);
                    Log.i(TAG, "day:" + day + "month:" + month + "year:" + year);
                    Log.i(TAG, "mCurrentDay:" + mCurrentDay
                            + "mCurrentMonth:" + mCurrentMonth
                            + "mCurrentYear:" + mCurrentYear);
                    if (day == mCurrentDay && month == mCurrentMonth
                            && year == mCurrentYear) {
                        sameDate = true;
                    }
                    Log.i(TAG, "mReceiver, time changed, sameDate: " + sameDate);
                    // Minute ticks on the same day skip this block. On a date change the stored
                    // date and mCalendar are replaced first, so updateLeftSideBar (via
                    // updateCalendarUI) reads the new day.
                    if (!sameDate) {
                        mCurrentYear = year;
                        mCurrentMonth = month;
                        mCurrentDay = day;
                        mCalendar = newCalendar;
                        mCalAdapter.updateSystemTimeData();
                        mCalendarUtil.resetCalendar(mCalendar);
                        updateCalendarUI();
                    }
                }
            }
        }
    };

    /**
     * Routes clicks on the two arrow images to month paging; any other view id is ignored.
     */
    public View.OnClickListener mClickEvent = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == mPreImage.getId()) { // 设置前一个月
                enterPreMonth();
            } else if (id == mNextImage.getId()) { // 设置后一个月
                enterNextMonth();
            }
        }
    };

    public CustomCalendar(Context context) {
        super(context);
        init(context, null, -1);
    }

    public CustomCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, -1);
    }

    public CustomCalendar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    /**
     * Inflates without attaching to root, so the caller must add the view. onFinishInflate has
     * already run calendarInit with the context passed to the constructor, so this assignment only
     * affects later resource use.
     */
    public static CustomCalendar inflate(Context context, int resource, ViewGroup root) {
        LayoutInflater factory = LayoutInflater.from(context);
        CustomCalendar calendar = (CustomCalendar) factory.inflate(resource, root, false);
        calendar.mContext = context;
        return calendar;
    }

    /**
     * Children exist only after inflation finishes, so every findViewById in calendarInit depends
     * on running from here.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        calendarInit();
    }

    /**
     * Keeps the first non-null context; attrs and defStyle are not read.
     */
    private void init(Context context, AttributeSet attrs, int defStyle) {
        if (mContext == null && context != null) {
            mContext = context;
        }
    }

    /**
     * The order matters: today's date must be parsed before updateData, and the adapter must exist
     * before updateLeftSideBar reads its festival flag and before addYearMonthToTop reads its
     * shown month. The receiver is registered last, once all fields it touches are set.
     */
    private void calendarInit() {
        Log.i(TAG, "calendarInit()");
        Date date = new Date();
        mCalendar = Calendar.getInstance();
        // CalendarUtil gets its own Calendar instance, separate from mCalendar; the receiver later
        // resets it to the new mCalendar.
        mCalendarUtil = new CalendarUtil(mContext, Calendar.getInstance());
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy M d");
        String currentDate = formatter.format(date);
        mCurrentYear = Integer.parseInt(currentDate.split(SPACE_STRING)[0]);
        mCurrentMonth = Integer.parseInt(currentDate.split(SPACE_STRING)[1]);
        mCurrentDay = Integer.parseInt(currentDate.split(SPACE_STRING)[2]);

        mToday = (TextView) findViewById(R.id.today);
        mCalendarLayout = (LinearLayout) findViewById(R.id.calendar_layout);
        mPreImage = (ImageView) findViewById(R.id.img_previous);
        mNextImage = (ImageView) findViewById(R.id.img_next);
        mMonday = (TextView) findViewById(R.id.mon);
        mTuesday = (TextView) findViewById(R.id.tue);
        mWednesday = (TextView) findViewById(R.id.wen);
        mThursday = (TextView) findViewById(R.id.thu);
        mFriday = (TextView) findViewById(R.id.fri);
        mSaturday = (TextView) findViewById(R.id.sat);
        mSunday = (TextView) findViewById(R.id.sun);
        mCurYearMonth = (TextView) findViewById(R.id.currentMonth);

        mSysWeekDay = (TextView) findViewById(R.id.weekday);
        mSysMonth = (TextView) findViewById(R.id.month);
        mSysDay = (TextView) findViewById(R.id.day);
        mSysLunarDate = (TextView) findViewById(R.id.lunar_day);;

        mSheetShadow = (ImageView) findViewById(R.id.sheet_shadow);
        mCalendarSheetLayout = (LinearLayout) findViewById(R.id.calendar_sheet);

        GridView gridView = (GridView)findViewById(R.id.grid_view);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // One column per weekday.
        gridView.setNumColumns(7);
        gridView.setVerticalSpacing(mContext.getResources().getDimensionPixelOffset(com.ju.uilib.R.dimen.dimen_12));
        gridView.setHorizontalSpacing(mContext.getResources().getDimensionPixelOffset(com.ju.uilib.R.dimen.dimen_12));
        // Keeps focus off the grid cells; month paging comes from dispatchKeyEvent rather than
        // grid navigation.
        gridView.setFocusable(false);
        gridView.setLayoutParams(params);

        mUsMonthNum = mContext.getResources().getStringArray(R.array.UsMonthNumber);
        mAnimDuration = 300;
        // The remote background is loaded only when a non-empty URL is configured; load failures
        // fall back to the bundled drawable.
        String background = HeaderDataManager.getInstance(mContext).getPlaceDialogBackground();
        if (!TextUtils.isEmpty(background)) {
            Glide.with(mContext).load(background).error(R.drawable.background_edca).into(mSheetShadow);
        }

        if (mCalAdapter == null) { // Using singleton mode
            mCalAdapter = CalendarAdapter.getInstance(mContext);
        }
        // Because the adapter instance is shared, each newly inflated calendar overwrites its
        // state with offset 0 and today's date.
        mCalAdapter.updateData(mJumpMonth, mJumpYear, mCurrentYear, mCurrentMonth, mCurrentDay);
        updateLeftSideBar();

        gridView.setAdapter(mCalAdapter);

        addYearMonthToTop();
        mPreImage.setOnClickListener(mClickEvent);
        mNextImage.setOnClickListener(mClickEvent);
        registerTimeReceiver();
    }

    /**
     * ACTION_TIME_TICK is delivered only to receivers registered at runtime, so this filter cannot
     * be declared in the manifest.
     */
    private void registerTimeReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        Context context = getContext();
        if (context != null) {
            context.registerReceiver(mReceiver, filter);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The dialog inflates a new calendar each time it opens; this one's receiver goes with it.
        if (getContext() != null) {
            getContext().unregisterReceiver(mReceiver);
        }
    }

    /**
     * Only the first ACTION_DOWN of a press pages, so holding a key moves one month. Left and
     * right are consumed even at the 0 or 11 limits, where paging returns early, so focus never
     * leaves the panel on those keys; all other keys go to the default dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean handled = false;
        int keyCode = event.getKeyCode();
        if (event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    enterPreMonth();
                    handled = true;
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    enterNextMonth();
                    handled = true;
                    break;
                default:
                    break;
            }
        }
        if (handled) {
            return true;
        } else {
            handled = super.dispatchKeyEvent(event);
        }
        return handled;
    }

    /**
     * Chinese gives year, year suffix, month, month suffix. Other languages take the uppercased
     * name at index month minus one plus the year, so shown month "3" gives index 2. The shown
     * month must parse as 1 to 12.
     */
    private void addYearMonthToTop() {
        String language = Locale.getDefault().getLanguage();
        String curMonth;
        if (!language.isEmpty() && language.equals("zh")) {
            curMonth = String.format("%s%s%s%s", mCalAdapter.getShowYear(), mContext
                    .getResources().getString(R.string.calendar_year), mCalAdapter.getShowMonth(),
                    mContext.getResources().getString(R.string.calendar_month));
        } else {
            curMonth = mUsMonthNum[Integer.parseInt(mCalAdapter.getShowMonth()) - 1]
                    .toUpperCase() + " " + mCalAdapter.getShowYear();
        }
        mCurYearMonth.setText(curMonth);
    }

    /**
     * Offsets 0 to 10 increase by one; reaching 11 hides the next arrow (10 becomes 11, so next is
     * hidden). At 11 or below 0 it returns without refreshing the grid or title.
     */
    private void enterNextMonth() {
        Log.i(TAG, "enterNextMonth() mJumpMonth = " + mJumpMonth);
        if (mJumpMonth > 0 || (mJumpMonth == 0)) {
            if (mJumpMonth < 11) {
                mJumpMonth++;
                mPreImage.setVisibility(View.VISIBLE);
                if (mJumpMonth == 11) {
                    mNextImage.setVisibility(View.INVISIBLE);
                }
            } else { // mJumpMonth == 11
                return;
            }
        } else {
            return;
        }

        mCalAdapter.updateData(mJumpMonth, mJumpYear, mCurrentYear, mCurrentMonth, mCurrentDay);
        mCalAdapter.notifyDataSetChanged();
        addYearMonthToTop();
    }

    /**
     * Offsets 1 to 11 decrease by one; reaching 0 hides the previous arrow (1 becomes 0, so
     * previous is hidden). At 0 it returns unchanged.
     */
    private void enterPreMonth() {
        Log.i(TAG, "enterPreMonth() mJumpMonth = " + mJumpMonth);
        if (mJumpMonth > 0) {
            if (mJumpMonth < 11 || mJumpMonth == 11) {
                mJumpMonth--;
                mNextImage.setVisibility(View.VISIBLE);
                if (mJumpMonth == 0) { // 当前所在月
                    mPreImage.setVisibility(View.INVISIBLE);
                }
            } else {
                return;
            }
        } else {
            return;
        }

        mCalAdapter.updateData(mJumpMonth, mJumpYear, mCurrentYear, mCurrentMonth, mCurrentDay);
        mCalAdapter.notifyDataSetChanged();
        addYearMonthToTop();
    }

    /**
     * Puts the arrows in the offset-0 state, previous hidden and next shown, matching the limits
     * that the paging methods enforce.
     */
    private void enterCurMonth() { // Return to the current month
        mJumpMonth = 0;
        mJumpYear = 0;
        mPreImage.setVisibility(View.INVISIBLE);
        mNextImage.setVisibility(View.VISIBLE);
        mCalAdapter.updateData(mJumpMonth, mJumpYear, mCurrentYear, mCurrentMonth,
                mCurrentDay);
        mCalAdapter.notifyDataSetChanged();
        addYearMonthToTop();
    }

    /**
     * Reloads the "today" and weekday header strings from resources and redraws the side bar, so
     * the labels follow the current locale.
     */
    public void updateResources() {
        mToday.setText(R.string.today);
        mMonday.setText(R.string.mon);
        mTuesday.setText(R.string.tue);
        mWednesday.setText(R.string.wen);
        mThursday.setText(R.string.thu);
        mFriday.setText(R.string.fri);
        mSaturday.setText(R.string.sat);
        mSunday.setText(R.string.sun);
        updateLeftSideBar();
    }

    /**
     * Backgrounds and the month reset are applied before the view becomes visible. It starts at
     * alpha 0 and fades to 1 over 100 ms after a 300 ms delay.
     */
    @Override
    public void show() {
        Log.i(TAG, "show called");
        setBackgroundResource(R.drawable.system_overlay_04);
        mSheetShadow.setBackgroundResource(R.drawable.surface_shadow_sheet);
        mCalendarSheetLayout.setBackgroundResource(R.drawable.sheet_bg);
        enterCurMonth();
        mCalendarLayout.setBackgroundResource(R.drawable.la_sb_calendar_bg_focus);
        mCalendarLayout.requestFocus();
        setVisibility(View.VISIBLE);
        setAlpha(0.0f);
        animate()
                .alpha(1.0f)
                .setDuration(mAnimDuration / 3)
                .setStartDelay(mAnimDuration)
                .start();
    }

    /**
     * Only logs; visibility is left as it is.
     */
    @Override
    public void hide() {
        Log.i(TAG, "hide called");
    }

    /**
     * Reports INVISIBLE and GONE both as GONE.
     */
    @Override
    public int getPanelVisibility() {
        return getVisibility() == VISIBLE ? View.VISIBLE : View.GONE;
    }

    @Override
    public View getView() {
        return null;
    }

    @Override
    public void onVisibilityChanged(View changedView, int visible) {
        super.onVisibilityChanged(changedView, visible);
        Log.d(TAG, "onVisibilityChanged called, visible=" + visible);
    }

    /**
     * Non-null while a fade-out runs; the listener clears it when the animation ends.
     */
    private ObjectAnimator mHideAnim;
    private Animator.AnimatorListener mAnimatorListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            hide();
            mHideAnim = null;
        }
    };

    /**
     * Skips if the panel is not visible or a fade-out is already running. Otherwise it fades alpha
     * from 1 to 0 over 100 ms, and the listener then calls hide().
     */
    private void hideWithAnimation() {
        Log.i(TAG, "hideWithAnimation");
        if (getPanelVisibility() != View.VISIBLE ||
                (mHideAnim != null && mHideAnim.isRunning())) {
            Log.i(TAG, "No need to hide, just return");
            return;
        }
        mHideAnim = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f);
        mHideAnim.setDuration(mAnimDuration / 3);
        mHideAnim.addListener(mAnimatorListener);
        mHideAnim.start();
    }

    /**
     * Runs after a date change: returns the grid and arrows to offset 0, then redraws the side bar
     * from the new mCalendar.
     */
    private void updateCalendarUI() {
        enterCurMonth();
        updateLeftSideBar();
    }

    /**
     * Chinese uses the weekday and date from CalendarUtil and mCalendar; other languages split
     * getCommonDate(2) on a space, first token as month and second as day. The festival flag picks
     * the lunar text color: 1 or 2 gives the first calendar color, 3 the second, anything else the
     * default side bar color.
     */
    private void updateLeftSideBar() {
        Log.i(TAG, "updateLeftSideBar");
        String language = Locale.getDefault().getLanguage();
        if (!language.isEmpty() && language.equals("zh")) {
            mSysWeekDay.setText(mCalendarUtil.getChineseDayOfWeek());
            // Calendar.MONTH is zero-based and the addition happens before the string
            // concatenation, so MONTH 2 shows as "3" followed by the month suffix.
            mSysMonth.setText(mCalendar.get(Calendar.MONTH) + 1 + mContext.getResources().getString(R.string.calendar_month));
            mSysDay.setText("" + mCalendar.get(Calendar.DATE));
        } else {
            mSysWeekDay.setText(mCalendarUtil.getCommonDayOfWeek());
            mSysMonth.setText(mCalendarUtil.getCommonDate(2).split(SPACE_STRING)[0]);
            mSysDay.setText(mCalendarUtil.getCommonDate(2).split(SPACE_STRING)[1]);
        }
        mSysLunarDate.setText(mCalendarUtil.getChineseDateString(false));
        Log.i(TAG, "updateLeftSideBar, mSysLunarDate:" + mSysLunarDate.getText());

        int flag = mCalAdapter.getFestivalFlag();
        if (flag == 1 || flag == 2) {
            mSysLunarDate.setTextColor(mContext.getResources().getColor(R.color.calendar_text_color_1));
        } else if (flag == 3) {
            mSysLunarDate.setTextColor(mContext.getResources().getColor(R.color.calendar_text_color_2));
        } else {
            mSysLunarDate.setTextColor(mContext.getResources().getColor(R.color.sidebar_text_color));
        }
    }
}
