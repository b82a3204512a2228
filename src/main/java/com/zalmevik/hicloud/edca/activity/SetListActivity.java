/*
 * Shows a paged list of videos, seven to a ViewPager page, over a blurred copy of a bitmap passed
 * in the launching intent. The videos come from the application-wide list in BaseApplication.
 * onCreate builds the pages only when that shared list is present, then wires page-change handling
 * and dialogs; D-pad keys also change pages. Otto events drive the rest: a selected item is
 * checked against its first play way's fee data, and a play-finish event tagged for this screen
 * may raise a purchase prompt. Exits set a result code (0 on back, 2 or 3 from the purchase
 * prompts) with watchData, whose watched extra reports finished playback.
 */
package com.zalmevik.hicloud.edca.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.hicloud.edca.R;
import com.zalmevik.hicloud.edca.adapter.DetailPagerAdapter;
import com.zalmevik.hicloud.edca.eventbus.BusProvider;
import com.zalmevik.hicloud.edca.eventbus.event.PlayFinishEvent;
import com.zalmevik.hicloud.edca.eventbus.event.SelectClassEvent;
import com.zalmevik.hicloud.edca.fragments.DetailListFragment;
import com.zalmevik.hicloud.edca.util.LogReportManager;
import com.zalmevik.hicloud.edca.util.VideoUtils;
import com.zalmevik.hicloud.edca.view.BuyDialogView;
import com.zalmevik.sdk.domain.Play_ways;
import com.zalmevik.sdk.domain.Videos;
import com.zalmevik.tvui.utils.Blur;
import com.zalmevik.tvui.utils.Consts;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class SetListActivity extends BaseActivity {

    private final String TAG = "SetListActivity";

    /**
     * Compared, ignoring case, with the tag of each incoming PlayFinishEvent; only events carrying
     * this value are handled.
     */
    final String sourceTag = "SetListActivity";

    private static final String LOG_REPORT_TAG = "120";

    private static final String EXCEPTION_REPORT_TAG = "021";

    /**
     * Page size used for the page count, the sublist bounds and the restored page; it is also
     * passed to Blur.doBlur for the background.
     */
    public static final int LENGTH_ONE_PAGE = 7;// 一页显示7个

    /**
     * Zero-based index of the page on screen, updated by the page listener and read by the D-pad
     * handling.
     */
    private int mPageIndex = 0;

    private int mTotalPage;

    private ViewPager mListPaper;

    private TextView mTotalTv;

    private TextView mSectionTv;

    private List<Videos> mVideosList;

    private DetailListFragment mListFragment;

    private BuyDialogView mToBuyDialog;

    private AlertDialog mVipDialog;

    /**
     * 保存新的Fragment对象
     **/
    private List<Fragment> mFragments = new ArrayList<Fragment>();

    private DetailPagerAdapter pagerAdapter;

    /**
     * Copied from the is_paid extra; when true, item selection and play-finish events raise no
     * purchase prompt.
     */
    private boolean mIsPaid;

    private String mId;

    /**
     * Start timestamp from elapsedRealtime, subtracted later to report how long view setup took.
     */
    private long mCreateTime;

    private int mTotalCount;
    private AlertDialog mClassDialog;

    /**
     * Result intent returned by every setResult call here; its watched extra starts false and is
     * set true by play-finish events.
     */
    Intent watchData;

    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCreateTime = SystemClock.elapsedRealtime();
        setContentView(R.layout.activity_set_list);
        // Pairs with the unregister in onDestroy so the bus stops delivering events to this
        // activity once it is destroyed.
        BusProvider.getInstance().register(this);
        watchData = new Intent();
        watchData.putExtra("watched", false);
        mId = getIntent().getStringExtra("id");
        mIsPaid = getIntent().getBooleanExtra("is_paid", false);

        // 获得传过来的背景图
        Bitmap bmp = getIntent().getExtras().getParcelable("bitmap");

        // Without a passed bitmap the content view falls back to plain black; otherwise the bitmap
        // is blurred and wrapped as a drawable, using setBackground on API 16 and up and
        // setBackgroundDrawable below it.
        if (bmp != null) {
            // 按版本将高斯模糊后的图片添加为背景
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                findViewById(R.id.content_view).setBackground(
                        new BitmapDrawable(
                                getResources(),
                                Blur.doBlur(bmp, LENGTH_ONE_PAGE, true)));
            } else {
                findViewById(R.id.content_view).setBackgroundDrawable(
                        new BitmapDrawable(
                                getResources(),
                                Blur.doBlur(bmp, LENGTH_ONE_PAGE, true)));
            }
        } else {
            findViewById(R.id.content_view).setBackgroundResource(
                    R.color.bg_color_black);
        }
        // The list is read from the application object, not the intent; when it is null nothing is
        // built and the pager, text views and dialogs stay null.
        if (((BaseApplication) getApplication()).mVideosList != null) {
            mVideosList = ((BaseApplication) getApplication()).mVideosList;
            initView();
            initLister();

            long loadDataTime = SystemClock.elapsedRealtime();
            Log.i(TAG, "loadDataTime : " + String.valueOf(loadDataTime)
                    + " 加载数据用时：  " + String.valueOf(loadDataTime - mCreateTime));
            // Reports the milliseconds between the start of onCreate and the end of view setup,
            // under tag 120 and event 003.
            LogReportManager.LogReport(LOG_REPORT_TAG, "003",
                    "InitDataAfterConnection",
                    String.valueOf(loadDataTime - mCreateTime));
        }

    }

    private void initView() {
        // Ceiling division: 15 videos give (15 + 6) / 7 = 3 pages, 14 give 2, and an empty list
        // gives 0 pages and no fragments.
        mTotalPage = (mVideosList.size() + LENGTH_ONE_PAGE - 1)
                / LENGTH_ONE_PAGE;
        mPageIndex = 0;
        mTotalCount = mVideosList.size();
        mListPaper = (ViewPager) findViewById(R.id.set_list_paper);

        pagerAdapter = new DetailPagerAdapter(getSupportFragmentManager(),
                mFragments);
        mListPaper.setAdapter(pagerAdapter);
        // Fragments go into the list the adapter already holds, and because pagerAdapter is set by
        // now, setPagerFragment also calls notifyDataSetChanged.
        setPagerFragment(mTotalPage);
        // Restores the page that holds the last selected position, read from the static
        // BaseApplication.selsectPosition; position 9 maps to page 1, shown as 2 of 3 for 15
        // videos.
        int lastPageNum = BaseApplication.selsectPosition / LENGTH_ONE_PAGE;
        mListPaper.setCurrentItem(lastPageNum);

        mTotalTv = (TextView) findViewById(R.id.total_play_count);
        mTotalTv.setText(String.format(
                getResources().getString(R.string.class_page_num), mTotalCount));
        mSectionTv = (TextView) findViewById(R.id.page_record_tv);
        mSectionTv.setText(String.format(
                getResources().getString(R.string.page_num), lastPageNum + 1,
                mTotalPage));
        // Arrow visibility: a single page hides both arrows, the last page shows only the previous
        // arrow, and a middle page shows both; the first page of several matches no branch and
        // keeps the visibility set in the layout.
        if (mTotalPage == 1) {
            findViewById(R.id.last_page_layout).setVisibility(View.INVISIBLE);
            findViewById(R.id.next_page_layout).setVisibility(View.INVISIBLE);
        } else if (lastPageNum + 1 == mTotalPage) {
            findViewById(R.id.last_page_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.next_page_layout).setVisibility(View.INVISIBLE);
        } else if ((lastPageNum + 1 < mTotalPage) && (lastPageNum > 0)) {
            findViewById(R.id.last_page_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.next_page_layout).setVisibility(View.VISIBLE);
        }

    }

    private void initLister() {
        mListPaper
                .setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                    @Override
                    public void onPageSelected(int index) {
                        mPageIndex = index;
                        // The page label is built inline here rather than from the page_num string
                        // that initView uses.
                        mSectionTv.setText("第" + (index + 1) + "/" + mTotalPage
                                + "页");
                        // Hides the previous arrow on page 0 and the next arrow on the last page,
                        // so after any page change the arrows match the selected page.
                        if (index == 0) {
                            findViewById(R.id.last_page_layout).setVisibility(
                                    View.INVISIBLE);
                        } else {
                            findViewById(R.id.last_page_layout).setVisibility(
                                    View.VISIBLE);
                        }
                        if ((mTotalPage - 1) == index) {
                            findViewById(R.id.next_page_layout).setVisibility(
                                    View.INVISIBLE);

                        } else {
                            findViewById(R.id.next_page_layout).setVisibility(
                                    View.VISIBLE);
                        }
                    }

                    @Override
                    public void onPageScrolled(int arg0, float arg1, int arg2) {

                    }

                    @Override
                    public void onPageScrollStateChanged(int arg0) {

                    }
                });

        // A single BuyDialogView is reused by showWarningDialog, which resets its message and
        // button each time it shows it.
        mToBuyDialog = new BuyDialogView(this);
        // Both AlertDialogs finish the activity, with result 2 or 3, when their ok button (wired
        // as the negative button) is pressed; cancel only closes the dialog.
        mClassDialog = new AlertDialog.Builder(this).setTitle("提示")
                .setMessage(R.string.fee_fail)
                .setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setResult(2, watchData);
                        finish();
                    }
                }).setPositiveButton(R.string.cancel, null).setCancelable(true)
                .create();
        mVipDialog = new AlertDialog.Builder(this).setTitle("提示")
                .setMessage(Consts.BUY_DIALOAG)
                .setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setResult(3, watchData);
                        finish();
                    }
                }).setPositiveButton(R.string.cancel, null).setCancelable(true)
                .create();
    }

    private void setPagerFragment(int pageCount) {
        Log.i(TAG, "pageCount-->" + pageCount);
        // i is the one-based page number passed to each fragment; page i gets the videos from
        // (i-1)*7 up to, but not including, the smaller of i*7 and mTotalCount, so with 15 videos
        // page 3 holds only index 14.
        int i = 1;
        while (pageCount > 0) {
            List<Videos> temp;
            mListFragment = new DetailListFragment();
            mFragments.add(mListFragment);
            // subList returns a view backed by mVideosList, so each fragment's slice reflects the
            // shared list rather than a copy.
            temp = mVideosList.subList((i - 1) * LENGTH_ONE_PAGE, (i
                    * LENGTH_ONE_PAGE < mTotalCount) ? i * LENGTH_ONE_PAGE
                    : mTotalCount);
            // Each fragment also receives the video id from the intent and the paid flag.
            mListFragment.setData(mId, temp, mIsPaid, i);
            i++;
            pageCount--;
        }

        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only key-down actions move pages: up goes to the previous page when one exists, and down
        // asks for the next page.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            Log.i(TAG, "keyCode-->" + keyCode);
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                if (mPageIndex > 0) {
                    mListPaper.setCurrentItem(mPageIndex - 1);
                }

            } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                if (mPageIndex < mTotalPage) {
                    mListPaper.setCurrentItem(mPageIndex + 1);
                }
            }
        }
        // The key always goes on to the base class, so default focus handling still runs after any
        // page change.
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe
    public void classSelected(SelectClassEvent Scevevt) {

        // The selected position is bounds-checked against the current shared list, so an event
        // arriving after onDestroy has cleared the list is ignored.
        if (Scevevt != null
                && ((BaseApplication) getApplication()).mVideosList != null
                && Scevevt.getSelectedPos() >= 0
                && Scevevt.getSelectedPos() < ((BaseApplication) getApplication()).mVideosList
                        .size()) {
            Videos videoTemp = ((BaseApplication) getApplication()).mVideosList
                    .get(Scevevt.getSelectedPos());

            // A missing play-way array becomes an empty list; the checks below read only the first
            // play way.
            List<Play_ways> playWays = videoTemp.getPlay_ways() == null
                    ? new ArrayList<Play_ways>()
                    : Arrays.asList(videoTemp.getPlay_ways());
            new VideoUtils(SetListActivity.this);

            if (getIntent().getStringExtra("title") != null) {
                getIntent().getStringExtra("title");
            }
            if (getIntent().getStringExtra("categoryId") != null) {
                getIntent().getStringExtra("categoryId");
            }

            // The click time is stored statically in BaseApplication for every valid selection,
            // whether the video is paid or not.
            BaseApplication.clickClassListTime = SystemClock
                    .elapsedRealtime();
            // A paid video takes no action here, and an unpaid one with no play ways does nothing
            // either.
            if (mIsPaid) {
                // 已购买

            } else if (!playWays.isEmpty()) {
                // 未购买
                // 免费或可试看
                if (playWays.get(0).getFee() == -1
                        || playWays.get(0).getFeeSeconds() != 0) {
                    // Collects each video whose first play way has feeSeconds of -1 or above zero,
                    // and counts them in startPosition.
                    List<Videos> tryVideos = new LinkedList<Videos>();
                    int startPosition = 0;
                    for (Videos temp : ((BaseApplication) getApplication()).mVideosList) {
                        if (temp.getPlay_ways() != null
                                && (temp.getPlay_ways()[0].getFeeSeconds() == -1 || temp
                                        .getPlay_ways()[0].getFeeSeconds() > 0)) {
                            tryVideos.add(temp);
                            if (temp.getId().equalsIgnoreCase(videoTemp.getId())) {

                            }
                            startPosition++;
                        }
                    }
                } else {
                    // 弹出对话框
                    showWarningDialog();
                }
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Subscribe
    public void onPlayFinishEvent(PlayFinishEvent evt) {
        // Handles only events whose tag matches sourceTag, ignoring case; a null event, or one
        // tagged for another screen, is dropped.
        if (evt != null
                && StringUtils.equalsIgnoreCase(sourceTag, evt.getTag())) {
            switch (evt.getValue()) {
                // Value 1: for an unpaid video, shows the purchase warning and marks the result as
                // watched.
                case 1:
                    if (!mIsPaid) {
                        showWarningDialog();
                        watchData.putExtra("watched", true);
                    }
                    break;
                // Value 2 replaces watchData with a fresh intent, dropping any earlier extras,
                // then marks it watched; it falls through into default, which does nothing.
                case 2:
                    watchData = new Intent();
                    watchData.putExtra("watched", true);
                default:
                    break;
            }
        }

    }

    public void showWarningDialog() {
        // The priceState extra, 0 when absent, picks the prompt: 0 shows the fee message and
        // finishes with result 2, 1 shows the buy message and finishes with result 3, 2 shows a
        // sold-out toast, and any other value does nothing.
        switch (getIntent().getIntExtra("priceState", 0)) {
            case 0:
                Log.i(TAG, "showWarningDialog --- mClassDialog is "
                        + (mToBuyDialog == null ? "null" : (mToBuyDialog
                        .isShowing() ? "showing" : "hiding")));
                // The isShowing check prevents a second show while the dialog is already up, so
                // repeated events do not stack prompts.
                if (mToBuyDialog != null && !mToBuyDialog.isShowing()) {
                    mToBuyDialog.setPositiveButton(R.string.ok,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    mToBuyDialog.dismiss();
                                    setResult(2, watchData);
                                    finish();
                                }
                            });
                    mToBuyDialog.setMessageText(R.string.fee_fail);
                    mToBuyDialog.show();
                }

                break;
            case 1:
                Log.i(TAG, "showWarningDialog --- mVipDialog is "
                        + (mToBuyDialog == null ? "null" : (mToBuyDialog
                        .isShowing() ? "showing" : "hiding")));
                if (mToBuyDialog != null && !mToBuyDialog.isShowing()) {

                    mToBuyDialog.setMessageText(Consts.BUY_DIALOAG);
                    mToBuyDialog.setPositiveButton(R.string.ok,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mToBuyDialog.dismiss();
                                    setResult(3, watchData);
                                    finish();
                                }
                            });
                    mToBuyDialog.show();
                }
                break;
            case 2:
                Toast.makeText(this, R.string.sold_out, Toast.LENGTH_SHORT)
                        .show();
                break;
            default:
                break;
        }

    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        // The shared list is cleared after unregistering, so a reopened screen builds nothing
        // until the list is set again.
        BusProvider.getInstance().unregister(this);
        ((BaseApplication) getApplication()).mVideosList = null;
    }

    @Override
    public void onBackPressed() {
        // Back returns result 0 with the current watchData, so the caller still learns whether
        // playback finished.
        setResult(0, watchData);
        super.onBackPressed();
    }
}
