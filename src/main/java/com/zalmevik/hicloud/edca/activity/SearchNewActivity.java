/*
 * Runs a TV search screen. An on-screen keyboard fragment sends typed text through canSearch to
 * search, which either shows the hot-word panel (empty text) or asks the result view to load
 * results. Hot words are fetched once in onCreate and laid out into at most three rows. The result
 * view reports back through showMediaCount and updateSearchTitle: the first fills the count title
 * or the no-result panel, and the second fills the category tabs and mCategoryIds. Picking a tab
 * posts a delayed MSG_DEAL_SELECT to mHandler, which re-runs the current mSearchText for the
 * category at mPosition. dispatchKeyEvent moves D-pad focus between keyboard, tabs and grid.
 */
package com.zalmevik.hicloud.edca.activity;

import android.app.FragmentTransaction;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.hicloud.edca.R;
import com.zalmevik.hicloud.edca.fragments.SearchKeyBoardFragment;
import com.zalmevik.hicloud.edca.util.GetInItDataUtil;
import com.zalmevik.hicloud.edca.util.HiSDKLogReport;
import com.zalmevik.hicloud.edca.util.RefreshPaidListUits;
import com.zalmevik.hicloud.edca.util.VodLog;
import com.zalmevik.hicloud.edca.view.CommonSearchView;
import com.zalmevik.hicloud.edca.view.RecommendSearchRecycleView;
import com.zalmevik.hicloud.edca.view.SearchResultView;
import com.zalmevik.hicloud.edca.view.SearchTitleNewView;
import com.zalmevik.sdk.domain.HotWord;
import com.zalmevik.sdk.domain.HotWordArray;
import com.zalmevik.sdk.domain.SearchFilter;
import com.zalmevik.sdk.domain.SearchSort;
import com.zalmevik.sdk.net.IHttpCallback;
import com.zalmevik.sdk.net.model.NetworkError;
import com.zalmevik.sdk.utils.DbManager;
import com.zalmevik.sdk.utils.EduHttpDnsUtils;
import com.zalmevik.tvui.listeners.SearchKeyboardListener;
import com.zalmevik.tvui.listeners.SearchResultListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class SearchNewActivity extends BaseActivity implements
        CommonSearchView.CommonSearchListener, SearchKeyboardListener, SearchResultListener {
    /**
     * Message code for the debounced tab-selection search; only mHandler handles it, and onDestroy
     * removes pending copies.
     */
    public static final int MSG_DEAL_SELECT = 0x111;
    public static final int DelayedTime = 800;
    /**
     * Category code passed to processLogReport for timing reports.
     */
    private static final String LOG_REPORT_TAG = "116";
    /**
     * Category code passed to exceptionLogReport for the hot-word request failure.
     */
    private static final String EXCEPTION_REPORT_TAG = "017";
    private final String TAG = "SearchNewActivity";
    private final String SEARCH_GUIDE = "search_guide";
    public boolean isFullBroad = true;
    /**
     * Text of the current search; the handler re-reads it when a category tab is chosen.
     */
    private String mSearchText;
    /**
     * Last text actually searched. search skips a request when the new text equals it, and
     * clearing it to null lets the same word be searched again later.
     */
    private String mPreSearchText;
    /**
     * Index of the selected category tab, used as an index into mCategoryIds by search and the
     * handler.
     */
    private int mPosition = 0;
    /**
     * Sent as the isFullKey request parameter; nothing in this class changes it from 0.
     */
    private int mKeyMode = 0;
    /**
     * Hot words from the server, filled by the getHotwords callback and read by
     * getPopularSearchView and the hot-word click handler.
     */
    private ArrayList<HotWord> mHotWords;

    // 搜索词语
    private View mPopularSearchView;
    private TextView mPopularSearchText;
    private LinearLayout mPopularSearchContainer1;
    private LinearLayout mPopularSearchContainer2;
    private LinearLayout mPopularSearchContainer3;
    private View mSearchResultView;
    private SearchTitleNewView mSearchResultTitle;
    private SearchResultView mSearchResultList;
    private TextView mSearchResultNum;
    private TextView mSearchFullTitle;
    private LinearLayout mProgressLayout;
    private LinearLayout mSearchNoResult;
    /**
     * True from a tab selection until the delayed handler message has run the search; while true,
     * onCustomItemFocusedPosition returns early without moving focus to the grid.
     */
    private boolean mIsLoading;
    private ImageView mFocusImageview;
    private SearchKeyBoardFragment mSearchKeyBoardFragment;
    /**
     * Figure ids of the category tabs, in the order they were added by updateSearchTitle. A
     * non-empty list hides the full-count title in favour of the tabs.
     */
    private ArrayList<Integer> mCategoryIds = new ArrayList<>();

    private Button mSearchGuideOkButton;
    private View mSearchGuideView;
    private SharedPreferences.Editor mSearchGuideEditor;
    private LinearLayout mSearchGuideText;
    private Context mContext;
    private RecommendSearchRecycleView mReSearchView;

    // 请求总搜索数
    private long mSearchDataCount;

    /**
     * Read from the intent for the first getHttp call; getSearchResultView later overwrites it
     * with 2009.
     */
    private int typeCode;
    private String mSecCategoryId;
    private String mActionParams;
    private String http;

    private ArrayList<SearchFilter> mSearchFilter;
    private long mCreateTime;
    private DbManager mDbManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Start time for the InitDataAfterConnection timing report sent at the end of onCreate.
        mCreateTime = SystemClock.elapsedRealtime();
        setContentView(R.layout.search_new_layout);
        mContext = this;
        if (getIntent() != null) {
            typeCode = getIntent().getIntExtra("typeCode", 0);
            mSecCategoryId = getIntent().getStringExtra("srcsubjectid");
        }
        // getIntent() is dereferenced again here and below without the null check used above.
        mActionParams = getIntent().getStringExtra("actionParams");
        Log.i(TAG, "typeCode" + typeCode);
        http = GetInItDataUtil.getHttp(BaseApplication.mContext, typeCode);
        mDbManager = BaseApplication.mDbManager;

        // 获取热词
        final long beginHttpTime = SystemClock.elapsedRealtime();
        Log.i(TAG, "mBeginHttpTime : " + String.valueOf(beginHttpTime));
        // The hot-word request is asynchronous, so the callback can arrive after a search started
        // from the intent's searchword. That is why onSuccess checks visibility first.
        EduHttpDnsUtils
                .getInstance()
                .getHotwords(getIntent().getStringExtra("srceventcode"), mSecCategoryId,
                        new IHttpCallback<HotWordArray>() {
                            @Override
                            public void onSuccess(HotWordArray response) {
                                final long finishHttpTime = SystemClock.elapsedRealtime();
                                Log.i(TAG, "finishHttpTime : " + String.valueOf(finishHttpTime) + " 网络请求用时：  "
                                        + String.valueOf(finishHttpTime - beginHttpTime));
                                HiSDKLogReport
                                        .getInstance(BaseApplication.getInstace())
                                        .processLogReport(LOG_REPORT_TAG, "068",
                                                "TimeToGetHotword",
                                                String.valueOf(finishHttpTime - beginHttpTime), "");
                                // A response without a hot-word list leaves mHotWords unchanged,
                                // and nothing is drawn.
                                if (response.getHot_words() != null) {
                                    mHotWords = response.getHot_words();
                                    // Redraws hot words only when results are not on screen.
                                    // getPopularSearchView makes the hot-word panel visible and
                                    // hides results, so calling it during a search would hide the
                                    // results.
                                    if (mSearchResultView.getVisibility() != View.VISIBLE) {
                                        getPopularSearchView();
                                    }
                                } else {
                                    VodLog.i(TAG, "getHotwords request fail.");

                                }

                            }

                            @Override
                            public void onFailed(NetworkError error) {
                                VodLog.i(TAG, "getHotwords request error.");
                                HiSDKLogReport
                                        .getInstance(BaseApplication.getInstace())
                                        .exceptionLogReport(EXCEPTION_REPORT_TAG, "139", "Search",
                                                "GetHotwordFailed", error.toString(),
                                                error.getMessage());
                            }
                        }

                );

        // The keyboard fragment is attached before the listeners are set. Both this activity's
        // search and keyboard callbacks route through it.
        final FragmentTransaction ft = getFragmentManager().beginTransaction();
        mSearchKeyBoardFragment = SearchKeyBoardFragment.newInstance();
        ft.add(R.id.keyboard_fragment, mSearchKeyBoardFragment, "keyboard");
        ft.commit();
        mSearchKeyBoardFragment.setCommonSearchListener(this);
        mSearchKeyBoardFragment.setSearchKeyboardListener(this);
        mPopularSearchView = findViewById(R.id.search_popular_view);
        mPopularSearchText = (TextView) findViewById(R.id.hot_search_word);
        mPopularSearchText.setText(getResources().getString(R.string.search_popular_title));
        mPopularSearchContainer1 = (LinearLayout) findViewById(R.id.ll_search_hotwords_line_1);
        mPopularSearchContainer2 = (LinearLayout) findViewById(R.id.ll_search_hotwords_line_2);
        mPopularSearchContainer3 = (LinearLayout) findViewById(R.id.ll_search_hotwords_line_3);
        mReSearchView = (RecommendSearchRecycleView) findViewById(R.id.search_recommend_recycler_view);
        mSearchResultView = findViewById(R.id.search_result_view);
        mSearchFullTitle = (TextView) mSearchResultView.findViewById(R.id.search_full_title);
        mSearchResultTitle = (SearchTitleNewView) mSearchResultView
                .findViewById(R.id.search_result_title);
        mSearchResultList = (SearchResultView) mSearchResultView
                .findViewById(R.id.search_result_list_view);
        mSearchResultNum = (TextView) mSearchResultView
                .findViewById(R.id.total_search_num_textView);
        mSearchResultList.setCommonSearchListener(this);
        mProgressLayout = (LinearLayout) mSearchResultView.findViewById(R.id.data_loading_layout);
        mSearchNoResult = (LinearLayout) findViewById(R.id.search_result_null);
        mSearchGuideText = (LinearLayout) findViewById(R.id.guide_text_layout);
        // Must run after all result views are looked up, because it installs listeners on
        // mSearchResultList and mSearchResultTitle and toggles mSearchFullTitle.
        navigationBarItemSelect();

        TextView searchInputHint = (TextView) findViewById(R.id.search_haixin_textView);

        // Colours fixed character ranges of the hint resource, alternating green and white. If the
        // string's wording changes, these offsets (2–3, 3–5, 5–6, 6–8, 11–13) must be kept in
        // step, and the string must be at least 13 characters long.
        SpannableStringBuilder style = new SpannableStringBuilder(getResources().getString(
                R.string.search_input_hint));
        // 设置文字的前景色
        style.setSpan(
                new ForegroundColorSpan(getResources().getColor(
                        R.color.input_hint_new_green_color)), 2, 3,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        style.setSpan(
                new ForegroundColorSpan(getResources().getColor(
                        R.color.input_hint_new_green_color)), 5, 6,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        style.setSpan(
                new ForegroundColorSpan(Color.WHITE), 3, 5,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        style.setSpan(
                new ForegroundColorSpan(Color.WHITE), 6, 8,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        style.setSpan(
                new ForegroundColorSpan(getResources().getColor(
                        R.color.input_hint_new_green_color)), 11, 13,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        searchInputHint.setText(style);
        // A non-empty searchword extra starts a search right away, so the screen opens on results
        // instead of hot words.
        if (StringUtils.isNotEmpty(getIntent().getStringExtra("searchword"))) {
            search(getIntent().getStringExtra("searchword"));
        }
        final long loadDataTime = SystemClock.elapsedRealtime();
        Log.i(TAG, "loadDataTime : " + String.valueOf(loadDataTime) + " 加载数据用时：  "
                + String.valueOf(loadDataTime - mCreateTime));
        HiSDKLogReport
                .getInstance(BaseApplication.getInstace())
                .processLogReport(LOG_REPORT_TAG, "003", "InitDataAfterConnection",
                        String.valueOf(loadDataTime - mCreateTime), "");
    }

    /**
     * Reads a JSON list stored under hot_words in default preferences and parses it with Gson;
     * returns null when the key is absent.
     */
    private ArrayList<HotWord> initHotWords() {
        String hotWords_gson = PreferenceManager.getDefaultSharedPreferences(this).getString(
                "hot_words", null);

        return hotWords_gson != null ? (new Gson().fromJson(hotWords_gson,
                new TypeToken<ArrayList<HotWord>>() {
                }.getType())) : null;
    }

    /**
     * 热词的显示
     */
    private void getPopularSearchView() {
        // Switches the screen to hot-word mode: panel shown, results and tabs hidden. The three
        // row containers are emptied so repeated calls do not stack duplicates.
        mPopularSearchView.setVisibility(View.VISIBLE);
        mPopularSearchText.setText(getResources().getString(R.string.search_popular_title));
        mSearchResultView.setVisibility(View.INVISIBLE);
        mSearchResultTitle.setVisibility(View.INVISIBLE);
        VodLog.i(TAG, "getPopularSearchView--");

        mPopularSearchContainer1.removeAllViews();
        mPopularSearchContainer2.removeAllViews();
        mPopularSearchContainer3.removeAllViews();

        LinearLayout currentCotainer = mPopularSearchContainer1;
        int index = 0;
        // Row width limit in pixels; a word that does not fit before it starts the next row.
        int currentMaxWidth = getResources().getDimensionPixelOffset(R.dimen.dimen_1324);
        if (mHotWords != null && mHotWords.size() > 0) {
            for (int i = 0; i < mHotWords.size(); i++) {
                LinearLayout itemLayout = new LinearLayout(this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, getResources()
                                .getDimensionPixelOffset(R.dimen.dimen_72));
                // The 20 px right margin also enters the width sums below, so a change here alters
                // where rows wrap.
                params.setMargins(0, 0, 20, 20);
                itemLayout.setLayoutParams(params);
                itemLayout.setOrientation(LinearLayout.HORIZONTAL);
                itemLayout.setBackgroundResource(R.drawable.search_popular_btn_selector);
                itemLayout.setFocusable(true);

                // 热词分类图标
                final ImageView iv = new ImageView(this);
                LinearLayout.LayoutParams iv_params = new LinearLayout.LayoutParams(
                        getResources().getDimensionPixelOffset(R.dimen.dimen_72),
                        getResources().getDimensionPixelOffset(R.dimen.dimen_72));
                iv.setLayoutParams(iv_params);
                iv_params.gravity = Gravity.CENTER_VERTICAL;
                iv.setImageResource(R.drawable.icon_search_preschool);
                iv.setVisibility(View.VISIBLE);
                // The first figure id picks a category icon for ids 1 to 7. Any other id, or an
                // empty id list, hides the icon.
                if (mHotWords.get(i).getFigure_id().size() > 0) {
                    switch (mHotWords.get(i).getFigure_id().get(0)) {
                    case 1:
                        iv.setImageResource(R.drawable.icon_search_preschool);
                        break;
                    case 2:
                        iv.setImageResource(R.drawable.icon_search_middleschool);
                        break;
                    case 3:
                        iv.setImageResource(R.drawable.icon_search_language);
                        break;
                    case 4:
                        iv.setImageResource(R.drawable.icon_search_primaryschool);
                        break;
                    case 5:
                        iv.setImageResource(R.drawable.icon_search_highschool);
                        break;
                    case 6:
                        iv.setImageResource(R.drawable.icon_search_interest);
                        break;
                    case 7:
                        iv.setImageResource(R.drawable.icon_search_profession);
                        break;
                    default:
                        iv.setVisibility(View.GONE);
                        break;
                    }

                } else {
                    iv.setVisibility(View.GONE);
                }

                TextView popularItem = new TextView(this);
                popularItem.setText(mHotWords.get(i).getWord());
                popularItem.setTextColor(getResources().getColorStateList(
                        R.drawable.search_popular_item_text_color));
                popularItem.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        getResources().getDimensionPixelOffset(R.dimen.dimen_30));
                Log.v("SearchNewActivity", "mHotWords.get(i).getWord()   " + mHotWords.get(i).getWord()
                        + "  hotwordText  " + popularItem.getText());
                LinearLayout.LayoutParams popularItenParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                popularItenParams.gravity = Gravity.CENTER_VERTICAL;
                popularItem.setLayoutParams(popularItenParams);
                int padding = getResources().getDimensionPixelOffset(R.dimen.dimen_10);
                popularItem.setPadding(padding, 0, 0, 0);
                // Words without an icon get padding on both sides instead of only the left, since
                // no icon follows the text.
                if (mHotWords.get(i).getFigure_id().size() == 0) {
                    popularItem.setPadding(padding, 0, padding, 0);
                }
                // Text is added before the icon. The click listener relies on this order when it
                // reads child 0 as the TextView.
                itemLayout.addView(popularItem);
                itemLayout.addView(iv);

                // Estimated width = left padding + right margin + text width + icon width (the
                // icon is left out when there is no figure id). Example: padding 10, margin 20,
                // text 100, icon 72 gives 202.
                int currentWidth = padding + params.rightMargin
                        + getTextWidth(popularItem.getPaint(), mHotWords.get(i).getWord())
                        + iv_params.width;
                if (mHotWords.get(i).getFigure_id().size() == 0) {
                    currentWidth = padding + params.rightMargin
                            + getTextWidth(popularItem.getPaint(), mHotWords.get(i).getWord());
                }
                // index is the running width used on the current row. Each placed word adds its
                // width plus the margin again, so 202 advances index by 222. A word that does not
                // fit moves to the next row, starting that row's index at its own advance.
                if ((index + currentWidth) < currentMaxWidth) {
                    index += (currentWidth + params.rightMargin);
                } else {
                    index = 0;
                    index += (currentWidth + params.rightMargin);
                    if (currentCotainer == mPopularSearchContainer1) {
                        currentCotainer = mPopularSearchContainer2;
                    } else if (currentCotainer == mPopularSearchContainer2) {
                        currentCotainer = mPopularSearchContainer3;
                    } else {
                        // When the third row overflows, the loop stops. The word that overflowed
                        // and all later words are not shown.
                        break;
                    }
                }

                itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final LinearLayout itemChildLayout = (LinearLayout) view;
                        // The word is read back from the clicked view's text, then matched against
                        // mHotWords by equality. On the first match, that word's first figure id,
                        // if any, is stored in the global sSearchKeyFigureId.
                        final String keyWord = ((TextView) itemChildLayout.getChildAt(0)).getText()
                                .toString();
                        if (mHotWords != null) {
                            for (HotWord hotWord : mHotWords) {
                                if (StringUtils.equals(hotWord.getWord(), keyWord)) {
                                    if (hotWord.getFigure_id().size() > 0) {
                                        BaseApplication.sSearchKeyFigureId = String
                                                .valueOf(hotWord.getFigure_id().get(0));
                                    }
                                    Log.v(TAG, "sSearchKeyFigureId= "
                                            + BaseApplication.sSearchKeyFigureId);
                                    break;
                                }
                            }
                        }

                        if (mSearchKeyBoardFragment != null) {
                            mSearchKeyBoardFragment.setInputFrameText(keyWord);
                        }
                        // Marks the search as coming from a hot word, records the word in history,
                        // and runs it through the same search path as typed text.
                        BaseApplication.sIsHistorySearch = false;
                        updateHistory(keyWord);
                        search(keyWord);
                    }
                });
                // The item is added only after the row choice above, so it lands in the row whose
                // width budget counted it.
                currentCotainer.addView(itemLayout);
            }
        }
    }

    /**
     * 搜搜结果显示
     *
     * @param searchText
     * @param isFullKey
     */

    private void getSearchResultView(String searchText, int isFullKey, String categoryId,
            boolean refreshCategoryTitle, boolean isSearchAll) {
        Log.v(TAG, "--getSearchResultView--");
        // Switches to result mode and clears the no-result panel. showMediaCount later shows
        // either the grid or the no-result panel, depending on the count.
        mPopularSearchView.setVisibility(View.GONE);
        mSearchResultTitle.resetItemColor();
        mSearchResultTitle.setVisibility(View.VISIBLE);
        mSearchResultView.setVisibility(View.VISIBLE);
        mSearchResultList.setVisibility(View.VISIBLE);
        mSearchNoResult.setVisibility(View.GONE);

        HashMap<String, String> searchParams = new HashMap<>();
        searchParams.put("isFullKey", String.valueOf(isFullKey));
        searchParams.put("keyCode", searchText);
        // Overwrites the typeCode field, so later reads see 2009 rather than the value from the
        // intent.
        typeCode = 2009;
        String http = GetInItDataUtil.getHttp(BaseApplication.mContext, typeCode);
        Log.i(TAG, "http" + http);

        // When no URL is available, the result views are made visible but no request is made.
        if (http != null) {
            // The previous result view state is torn down before init starts the new query.
            releaseMemory();
            mSearchResultList.init(searchParams, 3, 2009, http, typeCode, categoryId, null, null,
                    refreshCategoryTitle, isSearchAll);
        }
    }

    private void releaseMemory() {
        if (mSearchResultList != null) {
            mSearchResultList.onDestroy();
        }
    }

    /**
     * 切换推荐搜索栏
     */
    private void navigationBarItemSelect() {
        VodLog.i(TAG, "navigationBarItemSelect00000000---");

        mSearchResultList.setMediaInfoListener(new SearchResultView.MediaInfoListener() {
            @Override
            public void showMediaCount(long num) {
                // With a positive count, the count text, the tab bar's count and the full title
                // are updated. A count of zero or less switches to the no-result panel instead.
                if (num > 0) {
                    mSearchDataCount = num;
                    VodLog.i(TAG, "totalData = " + mSearchDataCount);
                    mSearchResultNum.setText(String.format(getResources().getString(
                            R.string.total_search_num), mSearchDataCount));
                    if (null != mSearchResultTitle) {
                        mSearchResultTitle.setSearchDataCount(mSearchDataCount);
                    }
                    mSearchFullTitle.setText(getResources().getString(R.string.search_result, SearchNewActivity.this.mSearchText, "" + num));

                    // Colours the text between the curly quotes of the formatted title and sets a
                    // 48 px size on the span that includes the quotes. Example: for A“abc”B,
                    // index1 is 1 and index2 is 5, so colour covers 2..5 and size covers 1..6. The
                    // resource string must contain both quotes.
                    String text = mSearchFullTitle.getText().toString();
                    int  index1 = text.indexOf("“");
                    int  index2= text.indexOf("”");
                    VodLog.i(TAG, "index1 = " +  index1);
                    VodLog.i(TAG, "index2 = " +  index2);
                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(mSearchFullTitle.getText().toString());
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#00995F"));
                    AbsoluteSizeSpan abSpan = new AbsoluteSizeSpan(48);
                    spannableStringBuilder.setSpan(colorSpan, index1 + 1, index2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    spannableStringBuilder.setSpan(abSpan, index1, index2 + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    mSearchFullTitle.setText(spannableStringBuilder);
                    // When category tabs exist they carry the count, so the full title is kept in
                    // layout but hidden.
                    if (mCategoryIds!=null && !mCategoryIds.isEmpty()) {
                        mSearchFullTitle.setVisibility(View.INVISIBLE);
                    } else {
                        mSearchFullTitle.setVisibility(View.VISIBLE);
                    }
                    VodLog.i(TAG, "--zyl--getSearchResultView---showCount--num--" + num);
                } else {
                    mSearchFullTitle.setVisibility(View.GONE);
                    mSearchResultList.setVisibility(View.GONE);
                    mSearchNoResult.setVisibility(View.VISIBLE);
                    // The tab count is reset only when the first tab is selected, so an empty
                    // category leaves the overall count intact.
                    if (mSearchResultTitle != null && mPosition == 0) {
                        mSearchResultTitle.setSearchDataCount(0);
                    }
                }
            }

            @Override
            public void showMessage() {

            }
        });
        VodLog.i(TAG, "mCategoryIds=" +  mCategoryIds);
        if (mCategoryIds != null && (mCategoryIds.size() != 0 && !mCategoryIds.isEmpty())) {
            mSearchFullTitle.setVisibility(View.INVISIBLE);
        } else {
            mSearchResultTitle.setVisibility(View.INVISIBLE);
            mSearchFullTitle.setVisibility(View.VISIBLE);
        }


        // Tab selection is debounced. Each selection cancels any pending MSG_DEAL_SELECT and posts
        // a new one 300 ms later, so moving quickly across tabs searches only the last one.
        mSearchResultTitle.setOnCustomItemSelectListener(mSearchResultTitle. new OnCustomItemSelectedListener() {
            @Override
            public void onCustomItemSelected(int position) {
                VodLog.i(TAG, "mSevenDayTitleView:position=" + position);
                mIsLoading = true;
                mPosition =  position;
                mHandler.removeMessages(MSG_DEAL_SELECT);
                Message message = new Message();
                message.what = MSG_DEAL_SELECT;
                mHandler.sendMessageDelayed(message, 300);
            }

            @Override
            public boolean onCustomItemFocusedPosition(int pos) {
                if (mIsLoading) {
                    return true;
                }

                if (mSearchResultList == null
                        || mSearchResultList.mGridView.getChildCount() <= 0) {
                    return true;
                }
                mSearchResultList.mGridView.setFocusable(true);
                mSearchResultTitle.setLeftPositionColor();
                mSearchResultList.showSelectedFocus(
                        mSearchResultList.mGridView.getSelectedItemPosition() < 0? 0:  mSearchResultList.mGridView.getSelectedItemPosition());
                return false;
            }
        });
    }

    /**
     * 代码提交搜索请求
     *
     * @param keyWord
     */

    @Override
    public void canSearch(String keyWord) {
        search(keyWord);
    }

    /**
     * Repeated identical text does nothing. New text resets the tab colours and, if the current
     * tab index is valid in mCategoryIds, goes back to the first tab's category before requesting.
     * Empty text returns to hot words only when a search was shown before.
     */
    private void search(String keyWord) {
        VodLog.i("search()");
        mSearchText = keyWord;
        if (!TextUtils.isEmpty(mSearchText)) {
            if (mSearchText.equals(mPreSearchText)) {
                Log.i(TAG, "mSearchText.equals(mPreSearchText)");
            } else {
                mSearchResultNum.setText("");
                if (mSearchResultTitle.getVisibility() == View.VISIBLE) {
                    mSearchResultTitle.resetItemColor();
                }
                String categoryId = null;
                if (mCategoryIds != null
                        && mCategoryIds.size() > mPosition
                        && mCategoryIds.get(mPosition) != null) {
                    // mPosition is reset before the lookup, so the id always comes from the first
                    // tab.
                    mPosition = 0;
                    categoryId = String.valueOf(mCategoryIds.get(mPosition));
                    mSearchResultTitle.setSelection(0,false, true);
                }
                // Passes true for refreshing the category title and for searching all, unlike tab
                // switches made through the handler.
                getSearchResultView(mSearchText, mKeyMode, categoryId, true, true);
                mPreSearchText = mSearchText;
            }
        } else {
            if (!TextUtils.isEmpty(mPreSearchText)) {
                mSearchResultTitle.setSelection(0,false, true);
                getPopularSearchView();
                mPreSearchText = null;
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (mSearchResultList.hasFocus() && null != mSearchResultList) {
            mSearchResultList.refreshGridView();
            VodLog.i(TAG, "--onRestart--mSearchResultList--");
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down events are examined; key-up and other actions go straight to the default
        // dispatch.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // While the guide overlay is visible, any key dismisses it, stores isFirstRun as
            // false, and is consumed.
            if (mSearchGuideView != null && mSearchGuideView.getVisibility() == View.VISIBLE) {
                VodLog.i(TAG, "isFirstRun,onKey");
                mSearchGuideEditor.putBoolean("isFirstRun", false);
                mSearchGuideEditor.commit();
                mSearchGuideView.setVisibility(View.INVISIBLE);
                return true;
            }
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                if (mSearchResultView.getVisibility() == View.VISIBLE
                        && mSearchResultList.mGridView.hasFocus()) {
                    int position = mSearchResultList.mGridView.getSelectedItemPosition();
                    // A grid item in the first column has a position divisible by the column count
                    // (with 4 columns, positions 0, 4, 8). Pressing left there makes the grid
                    // unfocusable and moves focus to the keyboard's delete key.
                    if (position % mSearchResultList.mGridView.getNumColumns() == 0) {
                        mSearchResultList.mGridView.setFocusable(false);
                        mSearchKeyBoardFragment.setDeleteKeyRequestFocus();
                        return true;
                    }
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                if (mSearchResultList.getVisibility() != View.VISIBLE) {
                    // Without a visible result list, the key is consumed exactly when the keyboard
                    // reports that its top item has focus.
                    return mSearchKeyBoardFragment.isTopItemHasFocus();
                }
                if (mSearchResultList.mGridView.hasFocus()) {
                    int position = mSearchResultList.mGridView.getSelectedItemPosition();
                    // Row = position / columns, so with 4 columns positions 0 to 3 are row 0.
                    // Pressing up there moves focus to the current tab.
                    int currentRow = position / mSearchResultList.mGridView.getNumColumns();
                    if (currentRow == 0
                            && mSearchResultTitle.getVisibility() == View.VISIBLE) {
                        mSearchResultTitle.currentItemRequestFocus();
                        return true;
                    }
                }
                // Up from the keyboard's top item is consumed while tabs are visible, so focus
                // does not jump to the tab bar.
                if (mSearchKeyBoardFragment.isTopItemHasFocus()
                        && mSearchResultTitle.getVisibility() == View.VISIBLE) {
                    return true;
                }
                Log.v(TAG,
                        "mSearchResultList.getVisibility() !!!!!!!!= View.VISIBLE  ");
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void historySearch() {
        mSearchGuideText.setVisibility(View.GONE);
        mSearchKeyBoardFragment.setHistoryData(mDbManager.getSearchHistory());
    }

    @Override
    public void clearhistorySearch() {

    }

    @Override
    public void catrgorySearch(int position) {

    }

    @Override
    public void updateHistory(String keyWord) {
        mDbManager.insertSearchHistory(keyWord);
        mSearchKeyBoardFragment.setHistoryData(mDbManager.getSearchHistory());
    }

    @Override
    public void updateSearchTitle(List<SearchSort> searchSortArray) {
        mSearchResultTitle.clearData();
        mCategoryIds.clear();
        for (int i = 0; i < searchSortArray.size(); i++) {
            if (searchSortArray.get(i)!=null && searchSortArray.get(i).getCount() > 0) {
                mSearchResultTitle.addData(i, searchSortArray.get(i).getFigure_id());
                mCategoryIds.add(searchSortArray.get(i).getFigure_id());
                Log.v(TAG, "searchSortArray.get(i).getFigure_id()   " + searchSortArray.get(i).getFigure_id());
                mSearchResultTitle.setVisibility(View.VISIBLE);
            }
        }
        // After rebuilding, the colours are reset and the first tab is shown as chosen, matching
        // the first-tab category used by search.
        mSearchResultTitle.resetItemColor();
        mSearchResultTitle.setFirstChooseColor();
    }

    @Override
    public void updateFragmentStatus() {

    }

    @Override
    public void updateHotList(String keyWord) {
        mPopularSearchView.setVisibility(View.VISIBLE);
        mPopularSearchText.setText(getResources().getString(R.string.search_popular_title));
        mSearchResultView.setVisibility(View.INVISIBLE);
        mSearchResultTitle.setVisibility(View.INVISIBLE);
    }

    @Override
    public void changeKeyboardStatus(int state) {
        if (state == 0) {
            if (mSearchResultView.getVisibility() == View.VISIBLE
                    && mSearchResultList.getVisibility() == View.VISIBLE &&
                    mSearchNoResult.getVisibility() != View.VISIBLE &&
                    mProgressLayout.getVisibility() != View.VISIBLE) {
                // The tabs are made unfocusable so focus lands on the grid's selected item, or
                // item 0, rather than the tab bar.
                mSearchResultTitle.setFocusable(false);
                mSearchResultList.mGridView.setFocusable(true);
                mSearchResultList.showSelectedFocus(
                        mSearchResultList.mGridView.getSelectedItemPosition() < 0 ? 0 :
                                mSearchResultList.mGridView.getSelectedItemPosition());
            } else if (mPopularSearchView.getVisibility() == View.VISIBLE) {
                mPopularSearchView.requestFocus();
            }
        } else if (state == 1) {
            mSearchGuideText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setHotListAsHistory(String allHotWordsString, String sourceId, boolean isVoice) {

    }

    @Override
    public void setResultListNormal() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending tab searches are cancelled so the handler does not touch views after
        // destruction. Result view state is released and Glide's memory cache is cleared.
        mHandler.removeMessages(MSG_DEAL_SELECT);
        releaseMemory();
        Glide.get(mContext).clearMemory();
    }

    @Override
    protected void onResume() {

        // Refreshes the paid list on every resume, then redraws the result grid so each item
        // reflects the refreshed list.
        RefreshPaidListUits.getInstance(mContext).getPaidList(new RefreshPaidListUits.AfterFreshPaidListener() {
            @Override
            public void afterFreshPaidListener() {
                if (mSearchResultList != null) {
                    mSearchResultList.notifyDataSetChanged();
                }
            }
        });
        super.onResume();
    }

    /**
     * Sums the ceiling of each character's measured width, so the estimate never rounds down.
     * Example: widths 10.2 and 9.5 give 11 + 10 = 21. Null or empty text gives 0.
     */
    private int getTextWidth(Paint paint, String str) {
        int iRet = 0;
        if (str != null && str.length() > 0) {
            int len = str.length();
            float[] widths = new float[len];
            paint.getTextWidths(str, widths);
            for (int j = 0; j < len; j++) {
                iRet += (int) Math.ceil(widths[j]);
            }
        }
        return iRet;
    }

    /**
     * Runs on the thread that created the activity and performs the delayed tab search that
     * onCustomItemSelected posts.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            switch (what) {
                case MSG_DEAL_SELECT:
                    VodLog.i(TAG, "--mHandler33333333----");
                    // The category id stays null when mPosition is outside mCategoryIds or the
                    // entry there is null.
                    String categoryId = null;
                    if (mCategoryIds != null
                            && mCategoryIds.size() > mPosition
                            && mCategoryIds.get(mPosition) != null) {
                        categoryId = String.valueOf(mCategoryIds.get(mPosition));
                        Log.v(TAG, "categoryId  " + categoryId + " mCategoryIds.get(mPosition) " + mCategoryIds.get(mPosition));
                    }
                    if (!TextUtils.isEmpty(mSearchText)) {
                        Map<String, String> param = new HashMap<>();
                        // Each tab search is reported with the chosen category id before the
                        // request is made.
                        param.put("rolechannelid", categoryId);
                        param.put("srceventcode", "202000");
                        HiSDKLogReport
                                .getInstance(BaseApplication.getInstace())
                                .businessLogReport("202000", "201001", param);
                        // The category id "-1" is the only one that sets the search-all flag.
                        // Unlike search, neither branch asks for the tab titles to be refreshed,
                        // so the tab bar stays as it is.
                        if (StringUtils.equals(categoryId, "-1")) {
                            getSearchResultView(mSearchText, mKeyMode, categoryId, false, true);
                        } else {
                            getSearchResultView(mSearchText, mKeyMode, categoryId, false, false);
                        }
                        mPreSearchText = mSearchText;
                    } else {
                        mSearchResultTitle.setSelection(0,false, true);
                        getPopularSearchView();
                        mPreSearchText = null;
                    }
                    // Cleared after the search starts, so onCustomItemFocusedPosition can again
                    // hand focus to the grid.
                    mIsLoading = false;
                    break;
                default:
                    break;
            }

        }
    };

}
