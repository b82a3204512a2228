/*
 * Runs a TV-style search screen where the user types a query on an on-screen keyboard and sees
 * either a popular list or a results grid, optionally filtered by category tabs. Key presses and
 * touches append to one of two text buffers, then setDisplayText copies the buffer into
 * mSearchText and mKeyMode. A debounced MSG_DEAL_SELECT message on mHandler later loads the
 * results grid for non-empty text, or goes back to the popular grid when the text is empty. The
 * tab strip built from the "categoryIds" intent extra sets mPosition, which picks the category id
 * passed along with each search. A single overlay image follows keyboard focus, and both grids are
 * destroyed and rebuilt every time either one is reloaded.
 */
package com.zalmevik.hicloud.edca.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnKeyListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.hicloud.edca.R;
import com.zalmevik.hicloud.edca.util.GetInItDataUtil;
import com.zalmevik.hicloud.edca.util.RefreshPaidListUits;
import com.zalmevik.hicloud.edca.util.VodLog;
import com.zalmevik.hicloud.edca.view.BaseGridView;
import com.zalmevik.hicloud.edca.view.FloatView;
import com.zalmevik.hicloud.edca.view.RecommendSearchRecycleView;
import com.zalmevik.hicloud.edca.view.SearchTitleView;
import com.zalmevik.sdk.domain.Category_ids;
import com.zalmevik.sdk.domain.SearchFilter;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;

/**
 * Holds all keyboard, grid and query state in fields that the listeners and mHandler read and
 * write. Every path that changes the query ends by posting MSG_DEAL_SELECT, so the grid reload
 * always runs on the main thread after a delay.
 */
public class SearchActivity extends BaseActivity {

    private final String TAG = "SearchActivity";
    /**
     * Shared by the category-tab listener (300 ms delay), sendMessage and setDisplayText (1000 ms
     * delay). Each of them removes any pending copy first, so at most one reload is queued.
     */
    public static final int MSG_DEAL_SELECT = 0x0111;

    private View mTNineKeyboardView;
    private View mFullKeyboardView;
    private Context mContext;
    private FrameLayout mainLayout;
    /**
     * Starts as the "typeCode" intent extra, but getSearchResultView overwrites it with 2009, and
     * later popular-list loads pass that value on.
     */
    private int typeCode;
    /**
     * Index into mCategoryIds of the selected category tab. The handler checks it against the list
     * size before using it.
     */
    private int mPosition = 0;
    private String mActionParams;
    private Button mButton_A;
    private Button mButton_B;
    private Button mButton_C;
    private Button mButton_D;
    private Button mButton_E;
    private Button mButton_F;
    private Button mButton_G;
    private Button mButton_H;
    private Button mButton_I;
    private Button mButton_J;
    private Button mButton_K;
    private Button mButton_L;
    private Button mButton_M;
    private Button mButton_N;
    private Button mButton_O;
    private Button mButton_P;
    private Button mButton_Q;
    private Button mButton_R;
    private Button mButton_S;
    private Button mButton_T;
    private Button mButton_U;
    private Button mButton_V;
    private Button mButton_W;
    private Button mButton_X;
    private Button mButton_Y;
    private Button mButton_Z;
    private Button mButton0;
    private Button mButton1;
    private Button mButton2;
    private Button mButton3;
    private Button mButton4;
    private Button mButton5;
    private Button mButton6;
    private Button mButton7;
    private Button mButton8;
    private Button mButton9;
    private ImageButton mButton_Del;
    private ImageButton mButtonClear;
    private Button mButtonZero;
    private Button mButtonOne;
    private Button mButtonTwo;
    private Button mButtonThree;
    private Button mButtonFour;
    private Button mButtonFive;
    private Button mButtonSix;
    private Button mButtonSeven;
    private Button mButtonEight;
    private Button mButtonNine;
    private ImageButton mButtonDel1;
    /**
     * Text typed on the full keyboard (mode 0). It is kept apart from the T9 buffer so that
     * switching keyboards does not mix input.
     */
    private StringBuffer mFullSearchTextBuffer;
    /**
     * Text typed on the T9 keypad (mode 1). TAG_CLEAR resets it by swapping in a new buffer.
     */
    private StringBuffer mTNineSearchTextBuffer;
    private View mSearchResultView;
    private BaseGridView mSearchResultList;
    private RecommendSearchRecycleView mReSearchView;
    private LinearLayout mSearchNoResult;
    private SearchTitleView mSearchResultTitle;
    private TextView mSearchFullTitle;
    private TextView mTextView;
    /**
     * Last text shown in mTextView. It is read by the handler and sendMessage to decide between a
     * result search and the popular list.
     */
    private String mSearchText;
    /**
     * 0 when the latest input came from the full keyboard and 1 for T9. It is sent to the results
     * grid as the "isFullKey" parameter.
     */
    private int mKeyMode;
    private ImageView mNavImage;
    private LinearLayout mLayout;
    private BaseGridView mSearchPopularList;
    /**
     * Stored as a view tag on delete buttons and read back by setClickListener to choose the
     * action in clickDelSearch.
     */
    private static final int TAG_DELETE = 1;
    private static final int TAG_CLEAR = 2;
    private View mPopularSearchView;
    /**
     * Endpoint for the popular list. It comes from the typeCode mapping in onCreate, falling back
     * to the 2001 mapping in getPopularSearchView. Once set, later calls reuse it.
     */
    private String http = null;
    /**
     * Text of the last search the handler actually ran, or null after it showed the popular list.
     * sendMessage compares against it to skip identical reloads.
     */
    private String mPreSearchText;
    /**
     * Chooses which focus drawable setOnFocusListener uses.
     */
    public boolean isFullBroad = true;
    private ImageView mFocusImageview;
    private ArrayList<SearchFilter> mSearchFilter;


    /**
     * Runs the debounced reload on the main looper. Because every sender removes pending copies
     * first, only the latest keystroke or tab change triggers a load.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_DEAL_SELECT:
                    VodLog.i(TAG, "--mHandler33333333----");
                    String id = null;
                    // Resolves the category id for the selected tab. It stays null when there are
                    // no tabs, when mPosition is out of range, or when the entry is null, and then
                    // the search is unfiltered.
                    if (mCategoryIds != null && mCategoryIds.size() > mPosition) {
                        if (mCategoryIds.get(mPosition) != null) {
                            id = String.valueOf(mCategoryIds.get(mPosition).getCategory_id());
                        }
                    }
                    // Non-empty text loads results, and recording it in mPreSearchText lets
                    // sendMessage skip a later reload with the same text.
                    if (!TextUtils.isEmpty(mSearchText)) {
                        getSearchResultView(mSearchText, mKeyMode, id);
                        mPreSearchText = mSearchText;
                    } else {
                        // Empty text resets the tab strip to its first item and shows the popular
                        // list. Clearing mPreSearchText means a later empty query will not
                        // schedule another reload.
                        mSearchResultTitle.setSelection(0, false, true);
                        getPopularSearchView();
                        mPreSearchText = null;
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Filled once by navigationBarItemSelect from the intent's SearchFilter list. The handler, the
     * tab strip and the result-count title all read it.
     */
    private ArrayList<Category_ids> mCategoryIds = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_main);
        mainLayout = (FrameLayout) findViewById(R.id.main_layout_background);
        mainLayout.setBackgroundResource(BaseApplication.sMainBg);
        mContext = SearchActivity.this;
        // Both extras are read before the mapping lookup, because the lookup is keyed by this
        // typeCode.
        typeCode = getIntent().getIntExtra("typeCode", 0);
        mActionParams = getIntent().getStringExtra("actionParams");
        VodLog.i(TAG, "typeCode" + typeCode);
        VodLog.i(TAG, "BaseApplication.apiMapping.get(String.valueOf(typeCode))" + String.valueOf(BaseApplication.apiMapping.get(String.valueOf(typeCode))));
        if (BaseApplication.apiMapping.get(String.valueOf(typeCode)) != null) {
            http = BaseApplication.apiMapping.get(String.valueOf(typeCode)).getApi();
            VodLog.i(TAG, "http" + http);
        }
        // With no endpoint for this typeCode, the app's init data is reloaded.
        // getPopularSearchView below then tries the 2001 mapping.
        if (http == null) {
            GetInItDataUtil.readInitData(mContext);
        }
        mTextView = (TextView) findViewById(R.id.search_text_view);
        mFocusImageview = (ImageView) findViewById(R.id.focus_imageview);
        mFullKeyboardView = findViewById(R.id.search_full_keyboard_view);
        mTNineKeyboardView = findViewById(R.id.search_t9_keyboard_view);
        mLayout = (LinearLayout) findViewById(R.id.key_select_linear);
        // The full keyboard is shown by default, and the key-select row stays hidden.
        mLayout.setVisibility(View.GONE);
        mFullKeyboardView.setVisibility(View.VISIBLE);
        mFullSearchTextBuffer = new StringBuffer();
        mTNineSearchTextBuffer = new StringBuffer();
        mPopularSearchView = findViewById(R.id.search_popular_view);
        mSearchPopularList = (BaseGridView) mPopularSearchView.findViewById(R.id.search_popular_list_view);
        mReSearchView = (RecommendSearchRecycleView) findViewById(R.id.search_recommend_recycler_view);
        mSearchResultView = findViewById(R.id.search_result_view);
        mSearchFullTitle = (TextView) mSearchResultView.findViewById(R.id.search_full_title);
        mSearchResultTitle = (SearchTitleView) mSearchResultView.findViewById(R.id.search_result_title);
        mSearchResultList = (BaseGridView) mSearchResultView.findViewById(R.id.search_result_list_view);
        mSearchNoResult = (LinearLayout) findViewById(R.id.search_result_null);
        mNavImage = (ImageView) findViewById(R.id.nav_image);
        // Builds the category tabs and installs the result-count listener before the first grid
        // load, so the listener is in place when counts arrive.
        navigationBarItemSelect();
        initFullKeyboard();
        // Shows the popular grid first, so the screen is not empty before any text is typed.
        getPopularSearchView();
        SharedPreferences prference = PreferenceManager.getDefaultSharedPreferences(this);
        // Shows the floating view only while the "floatview_has_displayed" preference is still at
        // its default of 0.
        if (prference.getInt("floatview_has_displayed", 0) == 0)
            FloatView.showFloatView(this, null, 0);
        TextView hintTextView = (TextView) findViewById(R.id.search_input_hint);
        SpannableStringBuilder spannable = new SpannableStringBuilder(getResources().getString(R.string.search_input_hint));
        // resolve the resource id to an actual color value
        int hintGreen = getResources().getColor(R.color.input_hint_green_color);
        // Colours fixed character ranges of the hint string: green at offsets 2, 5 and 11–12, and
        // white at 3–4 and 6–7. The hint resource must be at least 13 characters long, or setSpan
        // throws.
        spannable.setSpan(new ForegroundColorSpan(hintGreen), 2, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(hintGreen), 5, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(Color.WHITE), 3, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(Color.WHITE), 6, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(hintGreen), 11, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        hintTextView.setText(spannable);
        // A "searchword" extra pre-fills the full-keyboard buffer. setDisplayText then schedules
        // the first search one second after the screen opens.
        String keyword = getIntent().getStringExtra("searchword");
        if (StringUtils.isNotEmpty(keyword)) {
            mFullSearchTextBuffer.append(getIntent().getStringExtra("searchword"));
            setDisplayText(mFullSearchTextBuffer, 0);
        }

    }

    /**
     * Wires the T9 keypad. All ten digit keys append their label in mode 1. The delete and clear
     * keys are tagged before their listeners read the tags.
     */
    protected void initTNineKeyboard() {
        mButtonZero = (Button) mTNineKeyboardView.findViewById(R.id.keyboard_btn0);
        mButtonOne = (Button) mTNineKeyboardView.findViewById(R.id.keyboard_btn1);
        mButtonTwo = (Button) mTNineKeyboardView.findViewById(R.id.keyboard_btn2);
        mButtonThree = (Button) mTNineKeyboardView.findViewById(R.id.keyboard_btn3);
        mButtonFour = (Button) mTNineKeyboardView.findViewById(R.id.keyboard_btn4);
        mButtonFive = (Button) mTNineKeyboardView.findViewById(R.id.keyboard_btn5);
        mButtonSix = (Button) mTNineKeyboardView.findViewById(R.id.keyboard_btn6);
        mButtonSeven = (Button) mTNineKeyboardView.findViewById(R.id.keyboard_btn7);
        mButtonEight = (Button) mTNineKeyboardView.findViewById(R.id.keyboard_btn8);
        mButtonNine = (Button) mTNineKeyboardView.findViewById(R.id.keyboard_btn9);
        mButtonDel1 = (ImageButton) mTNineKeyboardView.findViewById(R.id.keyboard_btn_detele1);
        mButtonClear = (ImageButton) mTNineKeyboardView.findViewById(R.id.keyboard_clear);
        setOnFocusListener(mButtonZero, false);
        setOnFocusListener(mButtonOne, false);
        setOnFocusListener(mButtonTwo, false);
        setOnFocusListener(mButtonThree, false);
        setOnFocusListener(mButtonFour, false);
        setOnFocusListener(mButtonFive, false);
        setOnFocusListener(mButtonSix, false);
        setOnFocusListener(mButtonSeven, false);
        setOnFocusListener(mButtonEight, false);
        setOnFocusListener(mButtonNine, false);
        // true only marks a delete/clear key, and the flag is used only for logging inside
        // setOnFocusListener.
        setOnFocusListener(mButtonDel1, true);
        setOnFocusListener(mButtonClear, true);
        setListener(mButtonZero, 1);
        setListener(mButtonOne, 1);
        setListener(mButtonTwo, 1);
        setListener(mButtonThree, 1);
        setListener(mButtonFour, 1);
        setListener(mButtonFive, 1);
        setListener(mButtonSix, 1);
        setListener(mButtonSeven, 1);
        setListener(mButtonEight, 1);
        setListener(mButtonNine, 1);
        // Tags must be Integer values, because setClickListener unboxes them with a cast when a
        // key fires.
        mButtonDel1.setTag(TAG_DELETE);
        setClickListener(mButtonDel1, 1);
        mButtonClear.setTag(TAG_CLEAR);
        setClickListener(mButtonClear, 1);
    }


    /**
     * Wires the full keyboard. All 26 letter keys and 10 digit keys append their label in mode 0,
     * and the delete key removes the last character of the full buffer.
     */
    private void initFullKeyboard() {
        mButton_A = (Button) mFullKeyboardView.findViewById(R.id.keyboard_btn_a);
        mButton_B = (Button) mFullKeyboardView.findViewById(R.id.keyboard_btn_b);
        mButton_C = (Button) mFullKeyboardView.findViewById(R.id.keyboard_btn_c);
        mButton_D = (Button) mFullKeyboardView.findViewById(R.id.keyboard_btn_d);
        mButton_E = (Button) mFullKeyboardView.findViewById(R.id.keyboard_btn_e);
        mButton_F = (Button) mFullKeyboardView.findViewById(R.id.keyboard_btn_f);
        mButton_G = (Button) mFullKeyboardView.findViewById(R.id.keyboard_btn_g);
        mButton_H = (Button) mFullKeyboardView.findViewById(R.id.keyboard_btn_h);
        mButton_I = (Button) mFullKeyboardView.findViewById(R.id.keyboard_btn_i);
        mButton_J = (Button) mFullKeyboardView.findViewById(R.id.keyboard_btn_j);
        mButton_K = (Button) mFullKeyboardView.findViewById(R.id.keyboard_btn_k);
        mButton_L = (Button) mFullKeyboardView.findViewById(R.id.keyboard_btn_l);
        mButton_M = (Button) mFullKeyboardView.findViewById(R.id.keyboard_btn_m);
        mButton_N = (Button) mFullKeyboardView.findViewById(R.id.keyboard_btn_n);
        mButton_O = (Button) mFullKeyboardView.findViewById(R.id.keyboard_btn_o);
        mButton_P = (Button) mFullKeyboardView.findViewById(R.id.keyboard_btn_p);
        mButton_Q = (Button) mFullKeyboardView.findViewById(R.id.keyboard_btn_q);
        mButton_R = (Button) mFullKeyboardView.findViewById(R.id.keyboard_btn_r);
        mButton_S = (Button) mFullKeyboardView.findViewById(R.id.keyboard_btn_s);
        mButton_T = (Button) mFullKeyboardView.findViewById(R.id.keyboard_btn_t);
        mButton_U = (Button) mFullKeyboardView.findViewById(R.id.keyboard_btn_u);
        mButton_V = (Button) mFullKeyboardView.findViewById(R.id.keyboard_btn_v);
        mButton_W = (Button) mFullKeyboardView.findViewById(R.id.keyboard_btn_w);
        mButton_X = (Button) mFullKeyboardView.findViewById(R.id.keyboard_btn_x);
        mButton_Y = (Button) mFullKeyboardView.findViewById(R.id.keyboard_btn_y);
        mButton_Z = (Button) mFullKeyboardView.findViewById(R.id.keyboard_btn_z);
        mButton0 = (Button) mFullKeyboardView.findViewById(R.id.keyboard_btn_0);
        mButton1 = (Button) mFullKeyboardView.findViewById(R.id.keyboard_btn_1);
        mButton2 = (Button) mFullKeyboardView.findViewById(R.id.keyboard_btn_2);
        mButton3 = (Button) mFullKeyboardView.findViewById(R.id.keyboard_btn_3);
        mButton4 = (Button) mFullKeyboardView.findViewById(R.id.keyboard_btn_4);
        mButton5 = (Button) mFullKeyboardView.findViewById(R.id.keyboard_btn_5);
        mButton6 = (Button) mFullKeyboardView.findViewById(R.id.keyboard_btn_6);
        mButton7 = (Button) mFullKeyboardView.findViewById(R.id.keyboard_btn_7);
        mButton8 = (Button) mFullKeyboardView.findViewById(R.id.keyboard_btn_8);
        mButton9 = (Button) mFullKeyboardView.findViewById(R.id.keyboard_btn_9);
        mButton_Del = (ImageButton) mFullKeyboardView.findViewById(R.id.keyboard_btn_del);
        setOnFocusListener(mButton_A, false);
        setOnFocusListener(mButton_B, false);
        setOnFocusListener(mButton_C, false);
        setOnFocusListener(mButton_D, false);
        setOnFocusListener(mButton_E, false);
        setOnFocusListener(mButton_F, false);
        setOnFocusListener(mButton_G, false);
        setOnFocusListener(mButton_H, false);
        setOnFocusListener(mButton_I, false);
        setOnFocusListener(mButton_J, false);
        setOnFocusListener(mButton_K, false);
        setOnFocusListener(mButton_L, false);
        setOnFocusListener(mButton_M, false);
        setOnFocusListener(mButton_N, false);
        setOnFocusListener(mButton_O, false);
        setOnFocusListener(mButton_P, false);
        setOnFocusListener(mButton_Q, false);
        setOnFocusListener(mButton_R, false);
        setOnFocusListener(mButton_S, false);
        setOnFocusListener(mButton_T, false);
        setOnFocusListener(mButton_U, false);
        setOnFocusListener(mButton_V, false);
        setOnFocusListener(mButton_W, false);
        setOnFocusListener(mButton_X, false);
        setOnFocusListener(mButton_Y, false);
        setOnFocusListener(mButton_Z, false);
        setOnFocusListener(mButton1, false);
        setOnFocusListener(mButton2, false);
        setOnFocusListener(mButton3, false);
        setOnFocusListener(mButton4, false);
        setOnFocusListener(mButton5, false);
        setOnFocusListener(mButton6, false);
        setOnFocusListener(mButton7, false);
        setOnFocusListener(mButton8, false);
        setOnFocusListener(mButton9, false);
        setOnFocusListener(mButton0, false);
        setOnFocusListener(mButton_Del, true);
        setListener(mButton_A, 0);
        setListener(mButton_B, 0);
        setListener(mButton_C, 0);
        setListener(mButton_D, 0);
        setListener(mButton_E, 0);
        setListener(mButton_F, 0);
        setListener(mButton_G, 0);
        setListener(mButton_H, 0);
        setListener(mButton_I, 0);
        setListener(mButton_J, 0);
        setListener(mButton_K, 0);
        setListener(mButton_L, 0);
        setListener(mButton_M, 0);
        setListener(mButton_N, 0);
        setListener(mButton_O, 0);
        setListener(mButton_P, 0);
        setListener(mButton_Q, 0);
        setListener(mButton_R, 0);
        setListener(mButton_S, 0);
        setListener(mButton_T, 0);
        setListener(mButton_U, 0);
        setListener(mButton_V, 0);
        setListener(mButton_W, 0);
        setListener(mButton_X, 0);
        setListener(mButton_Y, 0);
        setListener(mButton_Z, 0);
        setListener(mButton0, 0);
        setListener(mButton1, 0);
        setListener(mButton2, 0);
        setListener(mButton3, 0);
        setListener(mButton4, 0);
        setListener(mButton5, 0);
        setListener(mButton6, 0);
        setListener(mButton7, 0);
        setListener(mButton8, 0);
        setListener(mButton9, 0);
        // The tag is set before the listener is registered, so the cast in setClickListener always
        // finds an Integer.
        mButton_Del.setTag(TAG_DELETE);
        setClickListener(mButton_Del, 0);
        // When focus lands on the keyboard container, the results grid is made unfocusable, so
        // D-pad moves stay on the keys until a right-edge key enables the grid again.
        mFullKeyboardView.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mSearchResultList.mGridView.setFocusable(false);
                }
            }
        });
    }

    /**
     * Shows the popular grid and hides the results view (INVISIBLE, so it keeps its layout space).
     * It then rebuilds the popular grid with an empty parameter map.
     */
    private void getPopularSearchView() {
        mPopularSearchView.setVisibility(View.VISIBLE);
        mSearchResultView.setVisibility(View.INVISIBLE);
        VodLog.i(TAG, "getPopularSearchView--");
        HashMap<String, String> rankMap = new HashMap<String, String>();
        // Falls back to the 2001 mapping only when no endpoint was found earlier. If neither
        // exists, the grid is not initialised and keeps its previous contents.
        if (http == null && BaseApplication.apiMapping.get(String.valueOf(2001)) != null) {
            http = BaseApplication.apiMapping.get(String.valueOf(2001)).getApi();
            VodLog.i(TAG, "http" + http);
        }
        if (http != null) {
            // Both grids are torn down before re-initialising, so only one grid holds loaded data
            // at a time.
            releaseMemory();
            mSearchPopularList.setSourceData("", 2001);
            mSearchPopularList.init(rankMap, 5, 2001, http, typeCode, null, null, null);
        }
        // The popular grid starts unfocusable. It becomes focusable only when a right-edge key is
        // pressed right, or when the category strip hands focus over.
        mSearchPopularList.mGridView.setFocusable(false);
    }

    /**
     * Switches to the results view and loads the grid for text. mode is sent as "isFullKey" and
     * id, when non-null, restricts the search to one category.
     */
    private void getSearchResultView(String text, int mode, String id) {
        VodLog.i(TAG, "--getSearchResultView44444444----");
        mPopularSearchView.setVisibility(View.GONE);
        mSearchResultView.setVisibility(View.VISIBLE);
        mSearchResultList.setVisibility(View.VISIBLE);
        // The no-result panel is hidden up front. showMediaCount shows it again if the count comes
        // back zero.
        mSearchNoResult.setVisibility(View.GONE);
        HashMap<String, String> resultMap = new HashMap<String, String>();
        resultMap.put("isFullKey", String.valueOf(mode));
        resultMap.put("keyCode", text);
        // This local endpoint hides the popular-list field, so a results lookup never changes the
        // popular-list endpoint.
        String http = null;
        // This overwrites the field, so later popular-list loads in this activity pass 2009 as
        // their typeCode.
        typeCode = 2009;
        if (BaseApplication.apiMapping.get(String.valueOf(typeCode)) != null) {
            http = BaseApplication.apiMapping.get(String.valueOf(typeCode)).getApi();
        }
        // If the mapping has no entry, the grid is shown but not re-initialised and keeps whatever
        // it last held.
        if (http != null) {
            releaseMemory();
            mSearchResultList.setSourceData(text, 2009);
            mSearchResultList.init(resultMap, 5, 2009, http, typeCode, id, null, null);
        }
        mSearchResultList.mGridView.setFocusable(false);
    }

    /**
     * Builds mCategoryIds from the "categoryIds" extra and fills the tab strip. It also installs
     * the count listener and the tab listeners that drive category-filtered searches. The extra
     * must be present, because the loop calls size() on it directly.
     */
    private void navigationBarItemSelect() {
        VodLog.i(TAG, "navigationBarItemSelect00000000---");
        mSearchFilter = (ArrayList<SearchFilter>) getIntent().getSerializableExtra("categoryIds");
        for (int i = 0; i < mSearchFilter.size(); i++) {
            SearchFilter tmp = mSearchFilter.get(i);
            // Only the id and name are copied from each SearchFilter into a new Category_ids.
            Category_ids mCategoryIdsitem = new Category_ids();
            mCategoryIdsitem.setCategory_id(tmp.getCategory_id());
            mCategoryIdsitem.setName(tmp.getName());
            mCategoryIds.add(mCategoryIdsitem);
        }


        mSearchResultList.setMediaInfoListener(new BaseGridView.MediaInfoListener() {

            @Override
            public void showMessage() {

            }

            @Override
            public void showMediaCount(long num) {
                // A positive count fills the title from R.string.search_result with the current
                // query and count, then restyles the quoted part.
                if (num > 0) {
                    mSearchFullTitle.setText(getResources().getString(R.string.search_result, mSearchText, num));
                    String searchResult = mSearchFullTitle.getText().toString();
                    // The quoted text is located by curly quotes. For example, with “ at index 4
                    // and ” at index 8, yellow covers offsets 5–7 (the query), and the 48px size
                    // covers 4–8 including both quotes. Both quote marks must be present in the
                    // formatted string.
                    int index1 = searchResult.indexOf("“");
                    int index2 = searchResult.indexOf("”");
                    VodLog.i(TAG, "index1 = " + index1);
                    VodLog.i(TAG, "index1 = " + index2);
                    SpannableStringBuilder style = new SpannableStringBuilder(mSearchFullTitle.getText().toString());
                    style.setSpan(new ForegroundColorSpan(Color.YELLOW), (index1 + 1), (index2), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    style.setSpan(new AbsoluteSizeSpan(48), (index1), (index2 + 1), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    mSearchFullTitle.setText(style);

                    // When category tabs exist, this title is hidden and the tab strip takes its
                    // place.
                    if (mCategoryIds != null && !mCategoryIds.isEmpty()) {
                        mSearchFullTitle.setVisibility(View.INVISIBLE);
                    } else {
                        mSearchFullTitle.setVisibility(View.VISIBLE);
                    }
                    VodLog.i(TAG, "--dev--getSearchResultView---showCount--num--" + num);
                } else {
                    mSearchFullTitle.setVisibility(View.GONE);
                    mSearchResultList.setVisibility(View.GONE);
                    mSearchNoResult.setVisibility(View.VISIBLE);
                }
            }

        });
        VodLog.i(TAG, "mCategoryIds=" + mCategoryIds);
        // A tab is added only for each non-null entry, at its own index. That index later becomes
        // mPosition, so tab positions match mCategoryIds positions.
        if (mCategoryIds != null && mCategoryIds.size() != 0) {
            if (!mCategoryIds.isEmpty() && mCategoryIds != null) {
                mSearchFullTitle.setVisibility(View.INVISIBLE);
                for (int i = 0; i < mCategoryIds.size(); i++) {
                    if (mCategoryIds.get(i) != null) {
                        mSearchResultTitle.addData(i, mCategoryIds.get(i).getName());
                        mSearchResultTitle.setVisibility(View.VISIBLE);
                        mNavImage.setVisibility(View.VISIBLE);
                    }
                }

            }
        } else {
            mNavImage.setVisibility(View.INVISIBLE);
            mSearchResultTitle.setVisibility(View.INVISIBLE);
            mSearchFullTitle.setVisibility(View.VISIBLE);
        }

        // Tab selection only stores the position and queues a reload 300 ms later. Quick scrolling
        // across tabs then triggers a single search.
        mSearchResultTitle.setOnCustomItemSelectListener(mSearchResultTitle.new OnCustomItemSelectedListener() {

            @Override
            public void onCustomItemSelected(int position) {
                VodLog.i(TAG, "mSevenDayTitleView:position=" + position);
                mPosition = position;
                mHandler.removeMessages(MSG_DEAL_SELECT);
                Message msg = new Message();
                msg.what = MSG_DEAL_SELECT;
                mHandler.sendMessageDelayed(msg, 300);
            }

            @Override
            public void onCustomItemFocusedPosition(int position) {
                if (mSearchResultList == null || mSearchResultList.mGridView.getChildCount() <= 0) {
                    mButton_E.requestFocus();
                } else {
                    mSearchResultList.mGridView.setFocusable(true);
                    mSearchResultList.showFirstFocus();
                }

            }

        });

    }

    /**
     * Places the focus overlay over v using window coordinates.
     */
    private void setfocusView(View v) {
        int[] locations = new int[2];
        v.getLocationInWindow(locations);
        VodLog.i("CCC", "v.getWidth()" + v.getWidth());
        VodLog.i("CCC", "locations[0]" + locations[0] + "@locations[1]" + locations[1]);
        int width = 0;
        int height = 0;
        // A zero width means v has not been laid out yet. The A key's size and position are used
        // instead, so the overlay still lands on the keyboard.
        if (v.getWidth() == 0) {
            width = mButton_A.getWidth();
            height = mButton_A.getHeight();
            mButton_A.getLocationInWindow(locations);
        } else {
            width = v.getWidth();
            height = v.getHeight();
        }
        // For example, an 80×60 key at (100, 200) gives a 105×85 overlay at (88, 188), extending
        // 12 px beyond the top-left and 13 px beyond the bottom-right.
        FrameLayout.LayoutParams cParams = new FrameLayout.LayoutParams(width + 25, height + 25);
        cParams.leftMargin = locations[0] - 12;
        cParams.topMargin = locations[1] - 12;
        mFocusImageview.setLayoutParams(cParams);
    }

    
    /**
     * The overlay is shared by every key, so losing focus hides it and the next focused key moves
     * it and shows it again.
     */
    private void setOnFocusListener(View view, final boolean isDelButton) {
        view.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                VodLog.i("CCC", "isDelButton" + isDelButton);
                VodLog.i("CCC", "hasFocus" + hasFocus);
                VodLog.i("CCC", "isFullBroad" + isFullBroad);
                if (hasFocus) {
                    setfocusView(v);
                    mFocusImageview.setVisibility(View.VISIBLE);
                    // The drawable is picked from isFullBroad at each focus gain, not from which
                    // keyboard the key belongs to.
                    if (isFullBroad) {
                        mFocusImageview.setBackgroundResource(R.drawable.gridview_item_focused);
                    } else {
                        mFocusImageview.setBackgroundResource(R.drawable.t9_focus);
                    }
                } else {
                    mFocusImageview.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Appends the button's label to the full buffer (isFullKey 0) or the T9 buffer (1), on
     * touch-down or on Enter/D-pad centre.
     */
    private void setListener(final Button button, final int isFullKey) {
        button.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // MotionEvent.ACTION_DOWN and KeyEvent.ACTION_DOWN are both 0, so this matches a
                // touch press.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (isFullKey == 0) {
                        String text = button.getText().toString();
                        mFullSearchTextBuffer.append(text);
                        setDisplayText(mFullSearchTextBuffer, isFullKey);
                    } else {
                        String text = button.getText().toString();
                        mTNineSearchTextBuffer.append(text);
                        setDisplayText(mTNineSearchTextBuffer, isFullKey);
                    }
                }
                // Returning false lets the button's normal touch handling and focus still run
                // after the append.
                return false;
            }
        });
        button.setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean consume = false;
                // Only the key-down event appends, so a press adds one character instead of two.
                // The event is consumed so it is not handled again.
                if ((keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) && event.getAction() == KeyEvent.ACTION_DOWN) {
                    consume = true;
                    if (isFullKey == 0) {
                        String text = button.getText().toString();
                        mFullSearchTextBuffer.append(text);
                        setDisplayText(mFullSearchTextBuffer, isFullKey);
                    } else {
                        String text = button.getText().toString();
                        mTNineSearchTextBuffer.append(text);
                        setDisplayText(mTNineSearchTextBuffer, isFullKey);
                    }
                } else
                    if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        // keys on the right edge of the keyboard hand focus over to the visible grid
                        if (v.getId() == mButton_E.getId() || v.getId() == mButton_J.getId() || v.getId() == mButton_O.getId() || v.getId() == mButton_T.getId() || v.getId() == mButton_Y.getId() || v.getId() == mButton4.getId() || v.getId() == mButton9.getId() || v.getId() == mButton_Del.getId()) {
                            // These are the right-edge keys (E, J, O, T, Y, 4, 9 and delete).
                            // Making the visible grid focusable lets the unconsumed right press
                            // move focus into it, since popular takes priority when both are
                            // visible.
                            if (mPopularSearchView.getVisibility() == View.VISIBLE) {
                                mSearchPopularList.mGridView.setFocusable(true);
                            } else if (mSearchResultList.getVisibility() == View.VISIBLE) {
                                mSearchResultList.mGridView.setFocusable(true);
                            }

                        }
                        // Pressing right on any key flushes the search check. This runs for both
                        // down and up events, because the action is not checked here.
                        sendMessage();
                    }
                // D-pad moves are left unconsumed, so the framework still performs the focus move.
                return consume;
            }
        });
    }

    /**
     * Sends delete/clear keys to clickDelSearch using the Integer tag stored on the view. Delete
     * and clear on the T9 keypad pass mode 1, and the full keyboard's delete passes 0.
     */
    private void setClickListener(View view, final int isFullKey) {
        view.setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean consume = false;
                if ((keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) && event.getAction() == KeyEvent.ACTION_DOWN) {
                    consume = true;
                    // Unboxing throws if the view has no Integer tag, so callers must set
                    // TAG_DELETE or TAG_CLEAR first.
                    int tag = (Integer) v.getTag();
                    clickDelSearch(tag, isFullKey);
                } else
                    if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
                        // Only the full-keyboard delete key opens the grid to the right here. The
                        // T9 delete and clear keys just flush the search check.
                        if (v.getId() == mButton_Del.getId()) {
                            if (mPopularSearchView.getVisibility() == View.VISIBLE) {
                                mSearchPopularList.mGridView.setFocusable(true);

                            } else if (mSearchResultList.getVisibility() == View.VISIBLE) {
                                mSearchResultList.mGridView.setFocusable(true);
                            }

                        }
                        sendMessage();
                    }
                return consume;
            }
        });
        // A touch press fires the same action as Enter and returns false, so the view's own touch
        // handling still runs.
        view.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean consume = false;
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    int tag = (Integer) v.getTag();
                    clickDelSearch(tag, isFullKey);
                }
                return consume;
            }
        });
    }

    /**
     * Decides whether a reload is needed. Non-empty text that differs from the last search is
     * rescheduled for 1 s. Empty text cancels any pending reload, and schedules one only if the
     * last search was non-empty, so that the popular list comes back once.
     */
    private void sendMessage() {
        VodLog.i(TAG, "mSearchText=" + mSearchText + "mPreSearchText=" + mPreSearchText);
        if (!TextUtils.isEmpty(mSearchText)) {
            // Identical text neither posts nor removes a message. Any reload already pending is
            // left to run.
            if (!mSearchText.equals(mPreSearchText)) {
                mHandler.removeMessages(MSG_DEAL_SELECT);
                Message msg = mHandler.obtainMessage(MSG_DEAL_SELECT);
                mHandler.sendMessageDelayed(msg, 1000);
            }

        } else {
            if (TextUtils.isEmpty(mSearchText)) {
                mHandler.removeMessages(MSG_DEAL_SELECT);
                // For example, deleting the last character of "A" when mPreSearchText is "A"
                // schedules one reload that restores the popular list. Later empty checks do
                // nothing, because the handler sets mPreSearchText to null.
                if (!TextUtils.isEmpty(mPreSearchText)) {
                    Message msg = mHandler.obtainMessage(MSG_DEAL_SELECT);
                    mHandler.sendMessageDelayed(msg, 1000);
                }
            }
        }
    }

    /**
     * Edits the buffer for the given mode, then refreshes the display. If the buffer is already
     * empty, nothing changes and no reload is scheduled.
     */
    private void clickDelSearch(int tag, int isFullKey) {
        switch (tag) {
            case TAG_DELETE:
                if (isFullKey == 0) {
                    if (mFullSearchTextBuffer != null && mFullSearchTextBuffer.length() > 0) {
                        // Removes only the last character. For example, "ABC" becomes "AB" and a
                        // reload is queued for "AB".
                        mFullSearchTextBuffer.deleteCharAt(mFullSearchTextBuffer.length() - 1);
                        setDisplayText(mFullSearchTextBuffer, isFullKey);
                    }
                } else {
                    if (mTNineSearchTextBuffer != null && mTNineSearchTextBuffer.length() > 0) {
                        mTNineSearchTextBuffer.deleteCharAt(mTNineSearchTextBuffer.length() - 1);
                        setDisplayText(mTNineSearchTextBuffer, isFullKey);
                    }
                }
                break;
            // Clear always empties the T9 buffer by replacing it, but the display uses the
            // isFullKey that was passed in.
            case TAG_CLEAR:
                if (mTNineSearchTextBuffer != null && mTNineSearchTextBuffer.length() > 0) {
                    mTNineSearchTextBuffer = new StringBuffer();
                    setDisplayText(mTNineSearchTextBuffer, isFullKey);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Single point where buffer contents become the current query. It updates mSearchText and
     * mKeyMode, redraws mTextView, then queues the reload.
     */
    private void setDisplayText(StringBuffer searchTextBuffer, int isFullKey) {
        VodLog.i(TAG, "--setDisplayText22222222----");
        mSearchText = searchTextBuffer.toString();
        // The mode follows the last keyboard used, so a search uses whichever buffer was edited
        // most recently.
        mKeyMode = isFullKey;
        SpannableString mSpannableString = new SpannableString(mSearchText);
        AbsoluteSizeSpan size1 = new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.search_left_span_string));
        // The whole string is sized from R.dimen.search_left_span_string. An empty string gives a
        // zero-length span.
        mSpannableString.setSpan(size1, 0, mSearchText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mTextView.setText(mSpannableString);
        // A reload is always queued 1 s after each edit, even when the text matches the last
        // search. sendMessage below may then cancel it (empty text with no previous search) or
        // reschedule it.
        mHandler.removeMessages(MSG_DEAL_SELECT);
        Message msg = new Message();
        msg.what = MSG_DEAL_SELECT;
        mHandler.sendMessageDelayed(msg, 1000);

        sendMessage();
    }

    /**
     * When returning to the activity, only the grid that currently holds focus is refreshed.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (mSearchResultList.hasFocus()) {
            if (mSearchResultList != null) {
                mSearchResultList.refreshGridView();
                VodLog.i(TAG, "--onRestart--mSearchResultList--");
            }
        }

        if (mSearchPopularList.hasFocus()) {
            if (mSearchPopularList != null) {
                mSearchPopularList.refreshGridView();
                VodLog.i(TAG, "--onRestart--mSearchPopularList--");
            }
        }


    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Calls onDestroy on both grids. It runs before every grid init and again when the activity is
     * destroyed.
     */
    private void releaseMemory() {
        if (mSearchResultList != null) {
            mSearchResultList.onDestroy();
        }

        if (mSearchPopularList != null) {
            mSearchPopularList.onDestroy();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending reloads are removed before the grids are released, so the handler cannot start a
        // new load after destruction.
        mHandler.removeMessages(MSG_DEAL_SELECT);
        releaseMemory();

    }

    @Override
    protected void onResume() {
        // Re-fetches the paid list on each resume. When it finishes, both grids are told their
        // data changed, so item states can be redrawn.
        RefreshPaidListUits.getInstance(mContext).getPaidList(new RefreshPaidListUits.AfterFreshPaidListener() {

            @Override
            public void afterFreshPaidListener() {
                if (mSearchPopularList != null) {
                    mSearchPopularList.notifyDataSetChanged();
                }
                if (mSearchResultList != null) {
                    mSearchResultList.notifyDataSetChanged();
                }
            }
        });
        super.onResume();
    }

}
