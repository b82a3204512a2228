/*
 * Runs the search screen. onCreate inflates the input, tab and result layouts into one root,
 * builds the presenter from the launch intent, asks it for recommendations and registers an
 * InstallReceiver for package add, replace and remove broadcasts. The presenter answers through
 * the ISearchView callbacks, and each callback switches visibility among the main view, tab strip,
 * spacer, result view and tip view. Arrow and back keys move focus between input, tabs and results
 * through focusToLeft, focusToRight and backToLeft. Click reports read the static fields of
 * ReportGlobalValue, which phoneSearch, initSearchType and focusToRight update beforehand.
 */
package com.ju.unifiedsearch.ui;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.Space;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zalmevik.hitv.hicloud.util.DeviceConfig;
import com.ju.lib.utils.jsonxml.JsonUtil;
import com.ju.lib.utils.log.LogUtil;
import com.ju.lib.voiceinteraction.logic.VoiceMessage;
import com.ju.uilib.focus.FocusImageView;
import com.ju.unifiedsearch.business.config.JuAppInfo;
import com.ju.unifiedsearch.business.download.AppTaskManager;
import com.ju.unifiedsearch.business.qrcode.QrUtil;
import com.ju.unifiedsearch.ui.base.ISearchContract;
import com.ju.unifiedsearch.ui.bean.AppLoadParam;
import com.ju.unifiedsearch.ui.bean.BaseBean;
import com.ju.unifiedsearch.ui.bean.ConfigInfo;
import com.ju.unifiedsearch.ui.bean.MenuBean;
import com.ju.unifiedsearch.ui.bean.PhoneSearchInfo;
import com.ju.unifiedsearch.ui.bean.SearchParam;
import com.ju.unifiedsearch.ui.logic.InstallReceiver;
import com.ju.unifiedsearch.ui.logic.ReportGlobalValue;
import com.ju.unifiedsearch.ui.logic.UnifiedSearchReporter;
import com.ju.unifiedsearch.ui.presenter.SearchPresenter;
import com.ju.unifiedsearch.ui.widget.CodeDialog;
import com.ju.unifiedsearch.ui.widget.InputLayout;
import com.ju.unifiedsearch.ui.widget.SearchResultView;
import com.ju.unifiedsearch.ui.widget.SearchTipView;
import com.ju.unifiedsearch.ui.widget.TabView;

import java.util.ArrayList;
import java.util.HashMap;
import com.ju.unifiedsearch.business.common.Constants;

public class SearchActivity extends VoiceActivity implements ISearchContract.ISearchView {
    /**
     * Created in initData and nulled in onDestroy, so getConfigInfo, getPublicLogInfo and the
     * other calls that dereference it are only valid between those two points.
     */
    private ISearchContract.ISearchPresenter mSearchPresenter; // 业务层

    /**
     * Obtained from InstallReceiver.getInstance(), registered in onCreate and unregistered in
     * onDestroy.
     */
    private InstallReceiver mReceiver;

    private final String TAG = SearchActivity.class.getSimpleName();
    /**
     * Stays true through the first onResume, so only later resumes re-register the presenter
     * listener that onStop removed.
     */
    private boolean isFirstResume = true;
    /**
     * Built lazily by getSearchQrCode and reused until resetSearchQrCode or onDestroy clears it,
     * after which the next call rebuilds it from the current config URL.
     */
    private Bitmap mSearchQrCode;

    // view
    private InputLayout inputLayout;
    private TabView tabView;
    private LinearLayout searchMainView;
    private SearchResultView resultView;
    private SearchTipView tipView;
    private Space space;
    private ViewGroup parentView;
    private LinearLayout rootLayout;
    /**
     * Taken from the launch intent's JuAppInfo in initData; keeps its default 0 when the intent
     * carries none.
     */
    private int appType;

    /**
     * A single dialog shared by the search QR code and the feedback QR code; the getters reset its
     * title and bitmap on each call.
     */
    private CodeDialog codeDialog;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "traceinit,"+"onCreate()111111111");
        setContentView(R.layout.unifiedsearch_root_activity);
        rootLayout = (LinearLayout) findViewById(R.id.activity_root_layout);

        // inputview
        LayoutInflater.from(this).inflate(R.layout.unifiedsearch_input_layout, rootLayout, true);

        // tabview
        LayoutInflater.from(this).inflate(R.layout.unifiedsearch_tab_layout, rootLayout, true);

        LayoutInflater.from(this).inflate(R.layout.unifiedsearch_result_layout, rootLayout, true);
        findViewById(R.id.progress_layout).setVisibility(View.GONE);
        // Must run before reportSearchBrowseLog and initView, since both read mSearchPresenter,
        // which initData creates.
        initData();

        reportSearchBrowseLog();
        initView();
        // Needs tipView, found in initView; the progress stays until a presenter callback switches
        // the views.
        showProgress();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry the package name as a package: URI, so without this scheme the
        // filter matches none of them.
        filter.addDataScheme("package");
        mReceiver = InstallReceiver.getInstance();
        registerReceiver(mReceiver, filter);
    }

    private void initData() {
        Log.d(TAG, "traceinit,"+"initData()22222222222");
        mSearchPresenter = new SearchPresenter(this, this);
        Log.d(TAG, "traceinit,"+"new SearchPresenter()33333333333333");
        mSearchPresenter.initialize(getIntent());
        Log.d(TAG, "traceinit,"+"initialize(getIntent())444444444444");
        // The recommendation request is issued before the app type below is passed to the
        // presenter.
        mSearchPresenter.requestRecommend("");
        Log.d(TAG, "traceinit,"+"requestRecommend  55555555555");
        // The intent, its "key_bundle" bundle or its JuAppInfo may each be missing; then appType
        // stays 0 and the presenter is not given an app type.
        if (getIntent() != null && getIntent().getBundleExtra("key_bundle") != null){
            JuAppInfo appinfo = (JuAppInfo) getIntent().getBundleExtra("key_bundle").getSerializable("key_app_info");
            if (appinfo != null){
                appType = appinfo.getAppType();
                mSearchPresenter.setAppTypeFromActivity(appType);
            }
        }
        Log.d(TAG, "traceinit,"+"get apptype  66666666666");
    }

    private void initView() {

        // init views
        inputLayout = (InputLayout) findViewById(R.id.input_view);

        tabView = (TabView) findViewById(R.id.tab_view);

        space = (Space) findViewById(R.id.space_view);

        resultView = (SearchResultView) findViewById(R.id.search_result_view);

        searchMainView = (LinearLayout) findViewById(R.id.search_main_view);

        tipView = (SearchTipView) findViewById(R.id.search_tip_view);

        parentView = (ViewGroup) findViewById(R.id.parent_view);

        // Each getConfigInfo call goes to the presenter; with no config or an empty bgUrl the
        // background stays as the layout defines it.
        if(getConfigInfo()!=null) {
            String bgUrl = getConfigInfo().getBgUrl();
            LogUtil.d(TAG, "bgurl is :"+bgUrl);
            if (!TextUtils.isEmpty(bgUrl)){
                int width = (int) getResources().getDimension(R.dimen.dimen_960);
                int heigh = (int) getResources().getDimension(R.dimen.dimen_540);
                Glide.with(this)
                        .load(bgUrl)
                        .override(width,heigh)
                        .into(new SimpleTarget<GlideDrawable>() {
                            @Override
                            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                ViewCompat.setBackground(parentView,resource);
                            }
                        });
            }
        }else{
            LogUtil.d(TAG, "configInfo == null!!!");
        }

    }


    /**
     * Empty: the presenter is built in initData, so a presenter passed in here is ignored.
     */
    @Override
    public void setPresenter(ISearchContract.ISearchPresenter presenter) {

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulling the presenter makes the guards in onStop and onResume skip it if they run later.
        mSearchPresenter.destroy();
        mSearchPresenter = null;

        // codeDialog is nulled below because the delayed dismiss posted by phoneSearch checks it
        // for null before dismissing.
        if(null!=codeDialog && codeDialog.isShowing()) {
            codeDialog.cancel();
        }
        codeDialog = null;

        mSearchQrCode = null;

        unregisterReceiver(mReceiver);

        // Pairs with setSearchPresenter in reportSearchBrowseLog.
        UnifiedSearchReporter.getInstance(this).releasePresenter();

        Glide.get(this).clearMemory();
    }


    /**
     * 显示推荐列表
     *
     * @param recommendList   推荐列表
     * @param tag      tag信息
     */
    @Override
    public void showRecommend(ArrayList<BaseBean> recommendList, Object tag) {
        // Recommendations are shown without the tab strip; hideTable also hides the tip view,
        // which removes the progress shown in onCreate. The tag is not used.
        hideTable();
        resultView.updateView(recommendList);
    }

    /**
     * Behaves exactly like showRecommend.
     */
    @Override
    public void showLauncherRecommend(ArrayList<BaseBean> recommendList, Object tag) {
        hideTable();
        resultView.updateView(recommendList);
    }

    /**
     * 显示搜索结果
     *
     * @param searchList   搜索结果列表
     * @param menuList     搜索结果tab信息
     * @param tag          请求参数，SearchParam对象
     * @param showTab      是否显示tab
     */
    @Override
    public void showSearch(ArrayList<BaseBean> searchList, ArrayList<MenuBean> menuList, Object tag, boolean showTab) {
        // The tag must be a SearchParam or null, otherwise the cast below throws.
        hideProgress();
        SearchParam param = (SearchParam) tag;
        Log.d(TAG, "showSearch, showTab:" + showTab);
        if (showTab) {
            showTable();
        }else {
            hideTable();
        }
        // With zero or one menu entry the tab view keeps whatever entries it showed before.
        if (menuList != null && menuList.size() > 1){
            tabView.updateView(menuList);
        }
        resultView.updateView(searchList);
    }

    @Override
    public void phoneSearch(final String searhcKey) {
        Log.d(TAG, "phoneSearch----------key:"+searhcKey);
        // When the request came through the open QR dialog, it shows success and closes itself
        // 2000 ms later.
        if(null!=codeDialog && codeDialog.isShowing()) {
            codeDialog.showSuccess();
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (codeDialog != null) {
                        codeDialog.dismiss();
                    }
                }
            },2000);
        }
        String finalSearchKey = searhcKey;
        int searchType = -1;
        // The key may be JSON for PhoneSearchInfo; a plain key such as "abc" ends either in a
        // caught exception or a null result, so "abc" is searched as is and searchType stays -1.
        try {
            PhoneSearchInfo phoneSearchInfo = JsonUtil.parse(searhcKey,PhoneSearchInfo.class);
            if(phoneSearchInfo != null){
                finalSearchKey = phoneSearchInfo.getSearchText();
                searchType = phoneSearchInfo.getSearchType();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d(TAG, "phoneSearch---------finally ,searchKey:"+searhcKey+"  search type:"+searchType);
        // With -1 the report search type keeps its previous value.
        initSearchType(searchType);
        String deviceId = DeviceConfig.getDeviceId(this);
        // A key equal to this device's id starts no search; only the dialog handling above takes
        // place.
        if(!deviceId.equals(finalSearchKey)){
            inputLayout.updateInputView(finalSearchKey);
            showProgress();
            // The current index and sequence become the source values that click reports send as
            // srcindex and srcsequence.
            ReportGlobalValue.srcIndex = ReportGlobalValue.index;
            ReportGlobalValue.srcSequence = ReportGlobalValue.sequence;
            SearchParam param = new SearchParam.Builder(finalSearchKey, 1, "3", "0", true).build();
            mSearchPresenter.toSearch(param);
            UnifiedSearchReporter.getInstance(this).setIndexAndSequence();
        }
    }

    /**
     * Maps 0 to 3 onto the four phone search types; any other value, including -1 from an unparsed
     * key, leaves searchType unchanged, so handleClickReport then reports by the earlier type.
     */
    private void initSearchType(int searchType) {
        if(searchType == 0){
            ReportGlobalValue.searchType = ReportGlobalValue.SEARCH_TYPE.PHONE_HOT_SEARCH;
        }else if(searchType == 1){
            ReportGlobalValue.searchType = ReportGlobalValue.SEARCH_TYPE.PHONE_KEY_WORD_SEARCH;
        }else if(searchType == 2){
            ReportGlobalValue.searchType = ReportGlobalValue.SEARCH_TYPE.PHONE_INPUT_HOT_WORD_SEARCH;
        }else if(searchType == 3){
            ReportGlobalValue.searchType = ReportGlobalValue.SEARCH_TYPE.PHONE_AUTOMATED_KEY_WORD_SEARCH;
        }
    }

    /**
     * Overrides the VoiceActivity hook with an empty body, so voice messages delivered to this
     * screen do nothing.
     */
    @Override
    public void toSearchVoice(VoiceMessage voiceMessage) {

    }

    @Override
    public void showAppDownloadProgress(AppTaskManager.AppTask task, Object attachment) {
        // The attachment must be an AppLoadParam, otherwise the cast throws.
        resultView.updateDownloadProgress(task, (AppLoadParam) attachment);
    }

    /**
     * 显示下载失败
     */
    @Override
    public void showAppDownloadFailed(Object object) {
        resultView.updateDownloadFailed((AppLoadParam) object);
    }

    @Override
    public void showNetError(int code, String errMsg, Object requestTag) {
        // For code DATA_ERROR_NO_DATA the tabs stay as they were. For other codes they are shown only when a
        // search request failed while the tabs had focus.
        if (code != Constants.ErrorCode.DATA_ERROR_NO_DATA){
            if (requestTag instanceof SearchParam && tabView.hasFocus()){
                showTable();
            }else {
                hideTable();
            }
        }else {
            // Re-applying the current tab state also resets the spacer and result view to match
            // it.
            if(tabView.getVisibility() == View.VISIBLE){
                showTable();
            }else{
                hideTable();
            }

        }
        // Runs after the tab visibility is settled, because showError reads it to tell the tip
        // view whether tabs are shown.
        showError(code);
    }

    /**
     * 显示tab列表
     */
    private void showTable() {
        searchMainView.setVisibility(View.VISIBLE);
        tabView.setVisibility(View.VISIBLE);
        resultView.setVisibility(View.VISIBLE);
        space.setVisibility(View.GONE);
        tipView.setVisibility(View.GONE);
    }

    /**
     * 隐藏tab列表
     */
    private void hideTable() {
        searchMainView.setVisibility(View.VISIBLE);
        tabView.setVisibility(View.GONE);
        space.setVisibility(View.VISIBLE);
        resultView.setVisibility(View.VISIBLE);
        tipView.setVisibility(View.GONE);
    }

    /**
     * 显示错误提示信息
     */
    private void showError(int code) {
        searchMainView.setVisibility(View.GONE);
        resultView.setVisibility(View.GONE);
        tipView.setVisibility(View.VISIBLE);
        tipView.showError(code, tabView.getVisibility() == View.VISIBLE? true : false);
    }

    /**
     * Only the tip view changes; the main and result views keep their visibility.
     */
    public void showProgress() {
        tipView.setVisibility(View.VISIBLE);
        tipView.showProgress();
    }

    /**
     * Hides the whole tip view, so an error message shown there disappears as well.
     */
    public void hideProgress() {
        tipView.setVisibility(View.GONE);
    }

    /**
     * An empty key only resets the presenter's index and sequence; unlike phoneSearch, no source
     * index or sequence is copied. The reporter's index and sequence are updated in both cases.
     */
    public void searchContent(String searchKey) {
        if (TextUtils.isEmpty(searchKey)) {
            mSearchPresenter.resetIndexAndSequence();
        } else {
            showProgress();
            inputLayout.updateInputView(searchKey);
            SearchParam param = new SearchParam.Builder(searchKey, 2, "3", "0", true).build();
            mSearchPresenter.toSearch(param);
        }
        UnifiedSearchReporter.getInstance(this).setIndexAndSequence();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Paired with onResume, which registers the listener again on every resume after the
        // first.
        if (mSearchPresenter != null){
            LogUtil.i(TAG, "onstop, not to polling");
            mSearchPresenter.unregisterListener();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!isFirstResume && mSearchPresenter != null){
        LogUtil.i(TAG, "onresume, restart to polling");
            mSearchPresenter.registerListener();
        }
        isFirstResume = false;
    }

    public boolean isShowProgress() {
        // focusToRight uses this to swallow right moves while a search is loading.
        return tipView.isShowProgress();
    }

    public String getInput() {
        return inputLayout.getInputContent();
    }

    public ISearchContract.ISearchPresenter getSearchPresenter() {
        return mSearchPresenter;
    }

    /**
     * From the results, tip or a FocusImageView, focus goes to the tabs; if the tabs refuse, the
     * recursive call with tabView sends it to the input field. From the tabs it goes straight to
     * the input. Any other view returns false.
     */
    public boolean focusToLeft(View v) {
        boolean handler = false;
        if (v instanceof SearchResultView || v instanceof SearchTipView || v instanceof FocusImageView) {
            resultView.setHasFocusedChild(false);
            if (tabView.dispatchFocus() || focusToLeft(tabView)) {
                handler = true;
            }
        } else if (v instanceof TabView){
            handler = inputLayout.dispatchFocus();
        }
        return handler;
    }

    /**
     * From the input, a right move is consumed while progress shows; otherwise isBrowseFromTab is
     * cleared, then the tabs are tried, and if they refuse, the recursive call tries results and
     * then the tip view. From the tabs the same progress check applies before trying results and
     * tip.
     */
    public boolean focusToRight(View v) {
        boolean handler = false;
        if (v instanceof InputLayout) {
            if (isShowProgress()){
                handler = true;
            }else {
                ReportGlobalValue.isBrowseFromTab = false;
                if (tabView.dispatchFocus() || focusToRight(tabView)) {
                    handler = true;
                }
            }
        } else if (v instanceof TabView) {
            if (isShowProgress()){
                handler = true;
            }else if (resultView.dispatchFocus() || tipView.dispatchFocus()){
                handler = true;
            }
        }
        return handler;
    }

    /**
     * Unlike focusToLeft, only the tabs are tried, with no fallback to the input field.
     */
    public boolean backToLeft(View v) {
        boolean handler = false;
        if (v instanceof SearchResultView || v instanceof SearchTipView || v instanceof FocusImageView) {
            resultView.setHasFocusedChild(false);
            handler = tabView.dispatchFocus();
        }
        return handler;
    }

    /**
     * If no config is available, the dialog keeps its previous bitmap, which may be a feedback
     * code set by getFeedbackQrCode.
     */
    public CodeDialog getSearchQrCode() {

        if(codeDialog == null) {
            codeDialog = new CodeDialog(this, getResources().getString(R.string.scan_search_code));
        }

        ConfigInfo configInfo = mSearchPresenter.getConfigInfo();
        if(null != configInfo) {
            if(null==mSearchQrCode){
                // Generated once at 580 by 580 and cached, so later calls reuse it until
                // resetSearchQrCode.
                mSearchQrCode = QrUtil.createQRImage(configInfo.getQrCodeUrl(), 580, 580);
            }
            codeDialog.setBitmap(mSearchQrCode);
        }

        // The title is set on every call because the same dialog may last have shown the feedback
        // title.
        codeDialog.setTitle(getResources().getString(R.string.scan_search_code));

        return codeDialog;
    }

    public void resetSearchQrCode() {
        mSearchQrCode = null;
    }

    /**
     * Replaces the dialog's bitmap but leaves mSearchQrCode cached, so the next getSearchQrCode
     * restores the search code without rebuilding it.
     */
    public CodeDialog getFeedbackQrCode(Bitmap mBitmap) {

        if(codeDialog == null) {
            codeDialog = new CodeDialog(this, getResources().getString(R.string.feedback_tips));
        }

        codeDialog.setTitle(getResources().getString(R.string.feedback_tips));
        codeDialog.setBitmap(mBitmap);
        return codeDialog;
    }

    public ConfigInfo getConfigInfo() {
        return mSearchPresenter.getConfigInfo();
    }

    public HashMap<String, String> getPublicLogInfo() {
        return mSearchPresenter.getPublicLogInfo();
    }

    /**
     * A long back press while the input holds focus clears the whole input and is consumed;
     * otherwise the superclass handles it.
     */
    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        boolean handler = false;

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!inputLayout.containFocus()) {
                handler = super.onKeyLongPress(keyCode, event);
            }else{
                inputLayout.onClear();
                handler = true;
            }
        }else {
            handler = super.onKeyLongPress(keyCode, event);
        }

        return handler;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK){
            // Back with focus in a non-empty input calls onDel on the input instead of leaving the
            // screen.
            if(inputLayout.containFocus()&& !TextUtils.isEmpty(inputLayout.getInputContent())){
                inputLayout.onDel();
                return true;
            }else if(resultView.containFocus() && tabView.isShown()){
                // The result of backToLeft is returned as is, without falling through to super.
                return backToLeft(resultView);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public int getAppType() {
        return appType;
    }

    /**
     * Gives the reporter the presenter before the first upload, so it must run after initData.
     */
    private void reportSearchBrowseLog(){
        UnifiedSearchReporter.getInstance(this).setSearchPresenter(mSearchPresenter);
        UnifiedSearchReporter.getInstance(this).uploadReport("", "200000", null);
    }

    public void handleClickReport(String objectId, String objectType){
        // The order of checks decides the report: a tab browse with searchType at most 4 wins over
        // every type-specific branch. A history search sends nothing, and any remaining type goes
        // to reportPhoneSearchClick, which itself uploads only for the four phone types.
        if(ReportGlobalValue.isBrowseFromTab && ReportGlobalValue.searchType<=4){
            reportFromTabClick(objectId, objectType);
        }else if(ReportGlobalValue.searchType == ReportGlobalValue.SEARCH_TYPE.HOT_SEARCH){
            reportHotSearchClick(objectId, objectType);
        }else if(ReportGlobalValue.searchType == ReportGlobalValue.SEARCH_TYPE.KEY_WORD_SEARCH){
            reportKeywordClick(objectId, objectType);
        }else if(ReportGlobalValue.searchType == ReportGlobalValue.SEARCH_TYPE.HOT_WORD_SEARCH){
            reportFromHotWordSearchClick(objectId, objectType);
        }else if(ReportGlobalValue.searchType == ReportGlobalValue.SEARCH_TYPE.HISTORY_SEARCH){
            // no click report for this search type
        }else{
            reportPhoneSearchClick(objectId, objectType);
        }
    }

    private void reportKeywordClick(String objectId, String objectType) {
        HashMap<String, String> params = new HashMap<>();
        params.put("srcindex", ReportGlobalValue.srcIndex);
        params.put("srcsearchkey", ReportGlobalValue.searchKey);
        params.put("srcsequence", ReportGlobalValue.srcSequence);
        // Sends "3" when isT9 is set, otherwise "2".
        params.put("srctypewriting", ReportGlobalValue.isT9 ? "3" : "2");
        params.put("objecttype", objectType);
        params.put("objectid", objectId);

        // Only actionType 1 or 2 uploads, and the two differ only in the first argument; any other
        // value sends nothing.
        if(ReportGlobalValue.actionType == 1) {
            UnifiedSearchReporter.getInstance(this).uploadReport("200100", "205000", params);
        } else if(ReportGlobalValue.actionType == 2) {
            UnifiedSearchReporter.getInstance(this).uploadReport("200101", "205000", params);
        }
    }

    private void reportHotSearchClick(String objectId, String objectType) {
        HashMap<String, String> params = new HashMap<>();
        // Uses the current index, not srcIndex as the keyword and hot word reports do.
        params.put("srcindex", "" + ReportGlobalValue.index);
        params.put("srcposition", ""+ReportGlobalValue.position);
        params.put("srcsequence", ReportGlobalValue.srcSequence);
        params.put("objecttype", objectType);
        params.put("objectid", objectId);
        UnifiedSearchReporter.getInstance(this).uploadReport("200200", "205000", params);
    }

    private void reportFromHotWordSearchClick(String objectId, String objectType) {
        HashMap<String, String> params = new HashMap<>();
        params.put("srcindex", ReportGlobalValue.srcIndex);
        params.put("srcsearchkey", ReportGlobalValue.searchKey);
        params.put("srcsequence", ReportGlobalValue.srcSequence);
        params.put("objecttype", objectType);
        params.put("objectid", objectId);
        UnifiedSearchReporter.getInstance(this).uploadReport("200013", "205000", params);
    }

    private void reportPhoneSearchClick(String objectId, String objectType) {
        HashMap<String, String> params = new HashMap<>();
        params.put("srcindex", "" + ReportGlobalValue.index);
        params.put("srcsearchkey", ReportGlobalValue.searchKey);
        params.put("srcsequence", ReportGlobalValue.srcSequence);
        params.put("objectid", objectId);
        params.put("objecttype", objectType);
        if(ReportGlobalValue.searchType == ReportGlobalValue.SEARCH_TYPE.PHONE_HOT_SEARCH){
            UnifiedSearchReporter.getInstance(this).uploadReport("206002", "205000", params);
        }else if(ReportGlobalValue.searchType == ReportGlobalValue.SEARCH_TYPE.PHONE_KEY_WORD_SEARCH){
            UnifiedSearchReporter.getInstance(this).uploadReport("206003", "205000", params);
        }else if(ReportGlobalValue.searchType == ReportGlobalValue.SEARCH_TYPE.PHONE_INPUT_HOT_WORD_SEARCH){
            UnifiedSearchReporter.getInstance(this).uploadReport("206004", "205000", params);
        }else if(ReportGlobalValue.searchType == ReportGlobalValue.SEARCH_TYPE.PHONE_AUTOMATED_KEY_WORD_SEARCH){
            // The automated keyword type is reported without source sequence and index.
            params.remove("srcsequence");
            params.remove("srcindex");
            UnifiedSearchReporter.getInstance(this).uploadReport("206005", "205000", params);

        }
    }

    /**
     * Sends the fullest set of fields, adding the source object, position and tab index to the
     * search key and source values.
     */
    private void reportFromTabClick(String objectId, String objectType) {
        HashMap<String, String> params = new HashMap<>();
        params.put("srcindex", ReportGlobalValue.srcIndex);
        params.put("srcobjectid", ReportGlobalValue.objectId);
        params.put("srcobjecttype", ReportGlobalValue.objectType);
        params.put("srcposition", "" + ReportGlobalValue.position);
        params.put("srcsearchkey", ReportGlobalValue.searchKey);
        params.put("srcsequence", ReportGlobalValue.srcSequence);
        params.put("srctabindex", "" + ReportGlobalValue.tabIndex);
        params.put("objecttype", objectType);
        params.put("objectid", objectId);
        UnifiedSearchReporter.getInstance(this).uploadReport("200400", "205000", params);
    }
}
