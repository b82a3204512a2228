/*
 * Implements a search input panel: an on-screen keyboard that switches between T9 and full layouts
 * edits a CursorTextView, and each edit is debounced into a keyword search or a recommendation
 * request sent to the activity's presenter. onFinishInflate finds and wires the child views and
 * listeners. onAttachedToWindow casts the context to SearchActivity and caches the activity and
 * presenter, which the input and click handlers use afterwards. The flags isDelaying, isAdd and
 * isT9Input are shared between the keyboard callbacks and delayRun. isDelaying also stops focus
 * from moving right while a search is still pending. focusView remembers the last focused child,
 * so focus can be restored when the panel is entered again.
 */
package com.ju.unifiedsearch.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.SystemProperties;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.ju.lib.datalayer.sharedpreferences.SharedPreferencesUtils;
import com.ju.lib.utils.log.LogUtil;
import com.ju.uilib.keyboard.CursorTextView;
import com.ju.uilib.keyboard.T9SubView;
import com.ju.uilib.keyboard.UnifiedKeyboardView;
import com.ju.uilib.keyboard.impl.OnFocusMoveListener;
import com.ju.uilib.keyboard.impl.OnInputChangeListener;
import com.ju.uilib.keyboard.impl.OnKeyboardListener;
import com.ju.unifiedsearch.ui.R;
import com.ju.unifiedsearch.ui.SearchActivity;
import com.ju.unifiedsearch.ui.base.ISearchContract;
import com.ju.unifiedsearch.ui.bean.ConfigInfo;
import com.ju.unifiedsearch.ui.bean.DefaultCursor;
import com.ju.unifiedsearch.ui.bean.SearchParam;
import com.ju.unifiedsearch.ui.logic.ReportGlobalValue;
import com.ju.unifiedsearch.ui.logic.ToastHelper;
import com.ju.unifiedsearch.ui.logic.UnifiedSearchReporter;

import java.util.HashMap;

public class InputLayout extends FrameLayout implements OnInputChangeListener {
    private final String TAG = InputLayout.class.getSimpleName();
    /**
     * Debounce window in milliseconds between the last keyboard edit and the request sent to the
     * presenter.
     */
    private static final int DELAY = 300;

    /**
     * Each constructor inflates the same layout into this FrameLayout, so the child views exist
     * before onFinishInflate looks them up.
     */
    public InputLayout(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.unifiedsearch_input, this);
    }

    public InputLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.unifiedsearch_input, this);
    }

    public InputLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.unifiedsearch_input, this);
    }

    private SearchActivity activity;
    private CursorTextView inputView;
    private ISearchContract.ISearchPresenter searchPresenter;

    private ImageView t9View;
    private T9SubView subView;
    private UnifiedKeyboardView keyboardView;
    private ImageView codeImageView;
    private FrameLayout mQRFramelayout;
    private ImageView tipImage;

    private FrameLayout introduceLayout;
    private ImageView leftIntroduceImage;
    private ImageView rightIntroduceImage;

    private ImageView mVoiceSearchIcon;

    /**
     * K1box产品代码为"861003009000001000002601"
     */
    private boolean isK1box() {
        // An empty default means the check is false when the property is unset.
        String feathurecode = SystemProperties.get("ro.product.hitdeviceprefix", "");
        return !TextUtils.isEmpty(feathurecode) && feathurecode.equals("861003009000001000002601");
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        t9View = (ImageView) findViewById(R.id.t9_bg);
        Glide.with(getContext()).load(R.drawable.mask_keyboard_vague).into(t9View);
        subView = (T9SubView) findViewById(R.id.t9_sub_view);
        inputView = (CursorTextView) findViewById(R.id.input_show_view);
        keyboardView = (UnifiedKeyboardView) findViewById(R.id.keyboard_layout);
        codeImageView = (ImageView) findViewById(R.id.search_qr_img);
        mQRFramelayout = (FrameLayout) findViewById(R.id.search_qr_fl);
        tipImage = (ImageView) findViewById(R.id.tip_image);
        introduceLayout = (FrameLayout) findViewById(R.id.introduce_layout);
        leftIntroduceImage = (ImageView) findViewById(R.id.left_tip_view);
        rightIntroduceImage = (ImageView) findViewById(R.id.right_tip_view);
        mVoiceSearchIcon = (ImageView) findViewById(R.id.voice_search_icon);
        // When isK1box returns true, the voice search icon is hidden with INVISIBLE rather than
        // GONE, so it still takes up its place in the layout.
        if (isK1box()) {
            mVoiceSearchIcon.setVisibility(INVISIBLE);
        }

        // Both the T9 sub view and the full keyboard report edits to this class through
        // OnInputChangeListener, so onAdd, onDel and onClear are the single path by which the text
        // changes.
        keyboardView.setInputView(inputView);
        keyboardView.setIntroduceLayout(introduceLayout);
        subView.setHandleView(t9View, keyboardView);
        subView.setInputChangeListener(this);
        keyboardView.setInputChangeListener(this);
        keyboardView.setFocusMoveListener(new KeyboardFocusManager());
        keyboardView.setT9SubView(subView);
        keyboardView.setKeyboardListener(new KeyboardSet());
        inputView.setEmptySpan(new DefaultCursor());

        mQRFramelayout.setOnFocusChangeListener(focusChangeListener);
        mQRFramelayout.setOnKeyListener(keyListener);
        mQRFramelayout.setOnClickListener(clickListener);
        getViewTreeObserver().addOnGlobalFocusChangeListener(globalFocusChangeListener);
        // The listener removes itself on the first global layout, so dispatchFocus runs once,
        // after the views have been laid out, and not on every later layout pass.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getViewTreeObserver().removeGlobalOnLayoutListener(this);
                dispatchFocus();
            }
        });
        setDefaultTipsImage();
    }

    private void setDefaultTipsImage() {

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        activity = (SearchActivity) getContext();
        searchPresenter = activity.getSearchPresenter();
        ConfigInfo configInfo = activity.getConfigInfo();
        // With no ConfigInfo, the method returns before any tip image is set.
        if (configInfo == null) {
            LogUtil.d(TAG, "configInfo == null!!!");
            return;
        }
        // Type defaults to 1 when there is no presenter, and every type outside 1 to 5 also falls
        // back to the vod drawable, so tipImage always gets a local image before the remote one
        // loads.
        int type = 1;
        if (searchPresenter != null) {
            type = searchPresenter.getAppType();
            Log.d(TAG, "apptype is :" + type);
        }
        if (type == 2) {
            tipImage.setImageResource(R.drawable.edu);
        } else if (type == 4) {
            tipImage.setImageResource(R.drawable.shopping);
        } else if (type == 3) {
            tipImage.setImageResource(R.drawable.game);
        } else if(type == 1) {
            tipImage.setImageResource(R.drawable.vod);
        } else if (type == 5) {
            tipImage.setImageResource(R.drawable.store);
        } else {
            tipImage.setImageResource(R.drawable.vod);
        }
        // The remote tip image replaces the local drawable only when it loads, and a failed load
        // leaves the local drawable in place.
        Glide.with(getContext()).load(configInfo.getTipUrl()).into(new SimpleTarget<GlideDrawable>() {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                tipImage.setImageDrawable(resource);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                //ignore
            }
        });
    }

    /**
     * Removes the literal "<start>" and "</start>" markers before display. For example,
     * "<start>ab</start>c" is shown as "abc". Null or empty content is passed to setInputContent
     * unchanged.
     */
    public void updateInputView(String content) {
        Log.d(TAG, "updateInputView,content:" + content);
        if(!TextUtils.isEmpty(content)) {
            content = content.replace("<start>", "").replace("</start>", "");
        }
        inputView.setInputContent(content);
    }

    public String getInputContent() {
        return inputView.getInput();
    }

    @Override
    public void onAdd(String input) {
        // The length is checked before the append, so text that is already 50 characters long
        // rejects any further key and shows a toast instead.
        if(inputView.getInput().length() >= 50){
            ToastHelper.obtain().show(getContext(), "输入的字符不能超过50个");
            return;
        }

        ReportGlobalValue.searchType = ReportGlobalValue.SEARCH_TYPE.KEY_WORD_SEARCH;
        ReportGlobalValue.actionType = 1; // 输入
        UnifiedSearchReporter.getInstance(activity).setIndexAndSequence();

        String show = inputView.getInput() + input;
        inputView.setInputContent(show);
        // isAdd records that the last edit was an insertion, and delayRun reports it as
        // inputMethod "1".
        isAdd = true;
        delayRequest();
    }

    @Override
    public void onDel() {
        if (!TextUtils.isEmpty(inputView.getInput())) {
            ReportGlobalValue.searchType = ReportGlobalValue.SEARCH_TYPE.KEY_WORD_SEARCH;
            ReportGlobalValue.actionType = 2; // 删除
            UnifiedSearchReporter.getInstance(activity).setIndexAndSequence();

            String content = inputView.getInput();
            // Drops one trailing character. For example, "abc" becomes "ab", and a one-character
            // input becomes the empty string. An empty input does nothing at all, so no report or
            // request is made.
            if (content.length() > 1) {
                content = content.substring(0, content.length() - 1);
                inputView.setInputContent(content);
            } else {
                inputView.setInputContent("");
            }

            isAdd = false;
            delayRequest();
        }
    }

    @Override
    public void onClear() {
        if (!TextUtils.isEmpty(inputView.getInput())) {
            // Clearing cancels any pending debounced search so that it cannot fire after the text
            // is emptied, and then asks for recommendations at once instead of waiting for the
            // delay.
            isDelaying = false;
            removeCallbacks(delayRun);
            inputView.setInputContent("");

            // The current index and sequence are copied into the src fields before the
            // recommendation request is made.
            ReportGlobalValue.srcIndex = ReportGlobalValue.index;
            ReportGlobalValue.srcSequence = ReportGlobalValue.sequence;
            activity.searchContent("");
            activity.showProgress();
            searchPresenter.requestRecommend("");

            reportClickClear();
        }
    }

    /**
     * True from the moment delayRequest schedules delayRun until delayRun starts.
     * KeyboardFocusManager reads it to hold focus on the keyboard while a search is pending.
     */
    private boolean isDelaying = false;

    /**
     * Runs on the view's handler after the debounce window. It reads the text at run time, not at
     * scheduling time, so only the latest input is sent. Empty text turns into a recommendation
     * request rather than a search.
     */
    private Runnable delayRun = new Runnable() {
        @Override
        public void run() {
            isDelaying = false;
            ReportGlobalValue.tabIndex = 1;
            activity.showProgress();
            if (TextUtils.isEmpty(inputView.getInput())) {
                searchPresenter.requestRecommend("");
            } else {
                String inputNum = isT9Input ? "3" : "2"; // 3:T9；2:全键盘
                // "1" marks the last edit as an addition and "2" marks it as a deletion, following
                // isAdd set in onAdd or onDel.
                String inputMethod = isAdd ? "1" : "2";
                SearchParam param = new SearchParam.Builder(inputView.getInput(),
                        0, inputMethod, inputNum, false).build();
                searchPresenter.toSearch(param);
            }
        }
    };

    private boolean isAdd = true;
    /**
     * Starts as true, and KeyboardSet updates it when the keyboard switches layout. It decides the
     * inputNum value sent with each search.
     */
    private boolean isT9Input = true;
    private long firstInputStamp = 0;
    private long lastInputStamp = 0;

    /**
     * In every branch, one delayRun stays pending, DELAY ms after this call. For example, edits at
     * 0, 100 and 250 ms cancel the earlier posts, and a single search runs at about 550 ms. The
     * timestamps only record the gap between consecutive calls, and firstInputStamp is moved to
     * the latest call at the end.
     */
    private void delayRequest() {
        isDelaying = true;
        removeCallbacks(delayRun);
        postDelayed(delayRun, DELAY);
        lastInputStamp = System.currentTimeMillis();
        if (firstInputStamp == 0) {
            firstInputStamp = System.currentTimeMillis();
        } else if ((lastInputStamp - firstInputStamp) < DELAY) {
            removeCallbacks(delayRun);
            postDelayed(delayRun, DELAY);
        }
        firstInputStamp = lastInputStamp;
    }

    /**
     * The last descendant that took focus, recorded in requestChildFocus and used by dispatchFocus
     * to return focus to the same key.
     */
    private View focusView;


    private View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // The QR button is enlarged by 10 percent and shows the focused icon while it has
            // focus, and is restored when focus leaves.
            if (hasFocus) {
                v.setScaleX(1.1f);
                v.setScaleY(1.1f);
                codeImageView.setImageResource(R.drawable.ic_code_focused);
            } else {
                v.setScaleX(1.0f);
                v.setScaleY(1.0f);
                codeImageView.setImageResource(R.drawable.ic_code_normal);
            }
        }
    };

    private View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Down and left shake the button and consume the key, because nothing lies in those
            // directions. Right hands focus to the activity. Other keys, including up, return
            // false so that default focus handling can move focus.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    Animation anim = AnimationUtils.loadAnimation(v.getContext(), R.anim.shake_y);
                    v.startAnimation(anim);
                    return true;
                }

                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    activity.focusToRight(InputLayout.this);
                    return true;
                }

                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    Animation anim = AnimationUtils.loadAnimation(v.getContext(), R.anim.shake_x);
                    v.startAnimation(anim);
                    return true;
                }
            }
            return false;
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The dialog comes from the activity, which this panel only reaches after
            // onAttachedToWindow.
            CodeDialog dialog = activity.getSearchQrCode();
            dialog.showCode();

            reportClickQrcode();
        }
    };

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        focusView = focused;
        if (focused.getId() == R.id.clear_all) {
            // Each hint is shown at most three times over the app's lifetime, counted separately
            // in shared preferences. The left image goes with the clear key and the right image
            // with the delete key.
            int showCount = SharedPreferencesUtils.getInt(getContext(), "show_clear_tip_count", 0);
            if (showCount < 3) {
                showCount += 1;
                SharedPreferencesUtils.putInt(getContext(), "show_clear_tip_count", showCount);
                introduceLayout.setVisibility(VISIBLE);
                leftIntroduceImage.setVisibility(VISIBLE);
                rightIntroduceImage.setVisibility(GONE);
            }
        }

        if (focused.getId() == R.id.delete_button) {
            int showCount = SharedPreferencesUtils.getInt(getContext(), "show_delete_tip_count", 0);
            if (showCount < 3) {
                showCount += 1;
                SharedPreferencesUtils.putInt(getContext(), "show_delete_tip_count", showCount);
                introduceLayout.setVisibility(VISIBLE);
                leftIntroduceImage.setVisibility(GONE);
                rightIntroduceImage.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Makes the cursor visible and restores focus to the last focused key. If no key has been
     * focused yet, it asks the keyboard to focus its first key, with index 0, and returns that
     * call's result.
     */
    public boolean dispatchFocus() {
        inputView.showCursor();
        if (focusView != null) {
            focusView.requestFocus();
            return true;
        } else {
            return keyboardView.dispatchFocus(0);
        }
    }

    /**
     * Only checks the remembered view. It is false before any key has been focused, even if
     * another child holds focus.
     */
    public boolean containFocus() {
        return focusView != null && focusView.hasFocus();
    }

    private ViewTreeObserver.OnGlobalFocusChangeListener globalFocusChangeListener = new ViewTreeObserver.OnGlobalFocusChangeListener() {
        @Override
        public void onGlobalFocusChanged(View oldFocus, View newFocus) {
            // getFocusedChild is null when the newly focused view is outside this layout, which is
            // when the cursor is hidden. dispatchFocus shows it again when focus comes back.
            View focusedChild = getFocusedChild();
            //当前inputLayout中无焦点，焦点已经失去了
            if (focusedChild == null) {
                inputView.hideCursor();
            }
        }
    };

    private class KeyboardSet implements OnKeyboardListener {

        /**
         * The T9 choice is kept in shared preferences under "use_t9" and defaults to true, so the
         * keyboard opens with the last layout the user chose.
         */
        @Override
        public boolean toUseT9() {
            return SharedPreferencesUtils.getBoolean(getContext(), "use_t9", true);
        }

        @Override
        public void showT9() {
            SharedPreferencesUtils.putBoolean(getContext(), "use_t9", true);
            isT9Input = true;
            ReportGlobalValue.isT9 = true;
        }

        @Override
        public void showAll() {
            SharedPreferencesUtils.putBoolean(getContext(), "use_t9", false);
            isT9Input = false;
            ReportGlobalValue.isT9 = false;
        }
    }

    private class KeyboardFocusManager extends OnFocusMoveListener {

        @Override
        public boolean focusToRight() {
            //延迟搜索尚未执行时，焦点不移到搜索结果
            if (!isDelaying) {
                activity.focusToRight(InputLayout.this);
            }
            return true;
        }

        @Override
        public boolean focusToBottom() {
            mQRFramelayout.requestFocus();
            return true;
        }
    }

    private void reportClickQrcode() {
        // The QR click report is sent with an empty parameter map.
        HashMap<String, String> map = new HashMap<>();
        UnifiedSearchReporter.getInstance(activity)
                .uploadReport("200000", "200103", map);
    }

    /**
     * The clear report carries the index and sequence values as they stand at that moment.
     */
    private void reportClickClear() {
        HashMap<String, String> map = new HashMap<>();
        map.put("index", ReportGlobalValue.index);
        map.put("sequence", ReportGlobalValue.sequence);
        UnifiedSearchReporter.getInstance(activity).uploadReport(
                "200000", "200401", map);
    }
}
