/*
 * Hosts the home page fragment and coordinates the dialogs and VIP data around it. onCreate
 * restores sign-on, customer, figure-list and VIP data into BaseApplication from saved state. It
 * then connects the fragment in main_frame to a new EduMainPagePresenter, and starts the first-run
 * channel-choice or VIP dialog check, VIP loading and the paid-list refresh. A Handler on the
 * activity's thread runs the delayed steps: the channel-choice dialog two seconds after first
 * launch, and after an account change, the presenter's accountChange two seconds after resume,
 * followed two seconds later by hiding the loading view. Otto events, a broadcast receiver and
 * lifecycle callbacks feed refreshes into the presenter and the dialogs. Carousel start and stop
 * state is posted on restart and on stop.
 */
package com.zalmevik.tvui.homepage;

import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;

import com.bumptech.glide.Glide;
import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.hicloud.edca.R;
import com.zalmevik.hicloud.edca.common.SignonInfo;
import com.zalmevik.hicloud.edca.eventbus.BusProvider;
import com.zalmevik.hicloud.edca.eventbus.event.SignonInfoEvent;
import com.zalmevik.hicloud.edca.util.RefreshPaidListUits;
import com.zalmevik.hitv.hicloud.bean.account.CustomerInfo;
import com.zalmevik.sdk.domain.VipInfo;
import com.zalmevik.tvui.homepage.lib.base.UIException;
import com.zalmevik.tvui.homepage.manager.DialogLogic;
import com.zalmevik.tvui.homepage.manager.LoadInfoLogic;
import com.zalmevik.tvui.homepage.manager.VipDialogLogic;
import com.zalmevik.tvui.newhome.bean.CarouselControlBean;
import com.zalmevik.tvui.newhome.bean.HomeStatusBean;
import com.zalmevik.tvui.newhome.fragment.base.BaseContentFragment;
import com.zalmevik.tvui.newhome.view.tabview.Figure;
import com.zalmevik.tvui.utils.Utils;
import com.squareup.otto.Subscribe;

import java.io.Serializable;
import java.util.List;

public class HomeMainActivity extends FragmentActivity implements VipDialogLogic.IShowAdCallBack {
    private static final String TAG = HomeMainActivity.class.getSimpleName();
    private VipDialogLogic vipDialogLogic;
    private DialogLogic dialogLogic;
    private LoadInfoLogic loadInfoLogic;
    /**
     * Set only when main_frame holds an IEDUMainPageContract.IView. The handler,
     * handleHomeDataStatus and onKeyDown use it without a null check, so they depend on that.
     */
    private IEDUMainPageContract.IView mFragment;
    private final int CHOICE_CHANNAL = 1;
    private final int MSG_REFRESH_ACCOUNT = 2;
    private final int HIDE_LOADING_DIALOG = 3;
    private StartGetVipDialogReceiver mGetVipDialogReceiver;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case CHOICE_CHANNAL:
                    // When the app-wide flag asks for the channel-choice dialog, the first-run
                    // preference is set to false before the dialog is shown, so initData will not
                    // schedule it again. Otherwise the VIP dialog check runs instead.
                    if (BaseApplication.sIfShowChannelChooseDialog) {
                        SharedPreferences first = getSharedPreferences("IfFirstChooseChannel", MODE_PRIVATE);
                        SharedPreferences.Editor editor = first.edit();
                        editor.putBoolean("IfFirstChooseChannel", false);
                        editor.commit();
                        dialogLogic.showChoiceChannelDialog();
                    } else {
                        vipDialogLogic.checkIfToGetVIPDialog();
                    }
                    break;
                case MSG_REFRESH_ACCOUNT:
                    // Runs two seconds after the account-change branch in onResume, then schedules
                    // hiding that branch's loading view another two seconds later.
                    mFragment.getPresenter().accountChange();
                    handler.sendEmptyMessageDelayed(HIDE_LOADING_DIALOG, 2000);
                    break;
                case HIDE_LOADING_DIALOG:
                    dialogLogic.hideLoadView();
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores, under the keys written by onSaveInstanceState, the shared data saved there,
        // before the fragment and presenter are set up.
        if (savedInstanceState != null) {
            BaseApplication.getInstace().setmSignonInfo((SignonInfo) savedInstanceState.getSerializable("SAVE_SIGN_INFO"));
            BaseApplication.getInstace().setmCustomerInfo((CustomerInfo) savedInstanceState.getSerializable("SAVE_CUSTOM_INFO"));
            BaseApplication.mFigureList = (List<Figure>) savedInstanceState.getSerializable("SAVE_FIGURE_LIST");
            BaseApplication.sVipInfos = (List<VipInfo.FigureVipInfo>) savedInstanceState.getSerializable("SAVE_VIP_INFO");
        }
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        BusProvider.getInstance().register(this);
        initView();
        initData();
    }

    private void initView() {
        setContentView(R.layout.activity_home_page);
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.main_frame);
        if (fragment instanceof IEDUMainPageContract.IView) {
            mFragment = (IEDUMainPageContract.IView) fragment;
            try {
                mFragment.setPresenter(new EduMainPagePresenter(this, mFragment));
            } catch (UIException e) {
                e.printStackTrace();
            }
        } else {
            Log.w(TAG, "onCreate fragment is not IMainPageContract.IView");
        }
    }

    private void initData() {
        vipDialogLogic = new VipDialogLogic(this);
        dialogLogic = new DialogLogic(this);
        loadInfoLogic = new LoadInfoLogic(this);
        vipDialogLogic.setShowAdCallBack(this);

        // When offline, default data is loaded and the network dialog is shown, but the rest of
        // setup still runs.
        if (BaseApplication.sIsOffLine) {
            loadInfoLogic.loadDefaultData();
            Utils.showNetworkDialog(this, false);
        }
        SharedPreferences first = getSharedPreferences("IfFirstChooseChannel", MODE_PRIVATE);
        // Defaults to true, so on first launch the channel-choice message is posted with a 2 s
        // delay. Once the handler has cleared the preference, launches go straight to the VIP
        // dialog check.
        boolean ifFisrtChoice = first.getBoolean("IfFirstChooseChannel", true);
        if (ifFisrtChoice) {
            handler.sendEmptyMessageDelayed(CHOICE_CHANNAL, 2000);
        } else {
            vipDialogLogic.checkIfToGetVIPDialog();
        }
        // Without a real login, both bought-VIP lists are cleared instead of VIP info being
        // loaded.
        if (BaseApplication.getInstace().isRealLoginInEntry(this)) {
            loadInfoLogic.loadVipInfo();
        } else {
            BaseApplication.sBoughtVipList = null;
            BaseApplication.sOverTimeBoughtVipList = null;
        }
        RefreshPaidListUits.getInstance(this).getPaidList(null);
        // onDestroy unregisters this receiver without a check, so onDestroy relies on initData
        // having registered it.
        mGetVipDialogReceiver = new StartGetVipDialogReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zalmevik.hicloud.edca.mobile.getVipDialog");
        registerReceiver(mGetVipDialogReceiver, filter);
    }

    @Subscribe
    public void  refreshVIPInfo(SignonInfoEvent signonInfoEvent){
        // Reloads VIP info on any sign-on event, but only while a real login is present.
        if (signonInfoEvent != null && BaseApplication.getInstace().isRealLoginInEntry(this)) {
            loadInfoLogic.loadVipInfo();
        }
    }

    @Subscribe
    public void handleHomeDataStatus(HomeStatusBean homeStatusBean) {
        Log.i(TAG,"handleHomeDataStatus"+homeStatusBean);
        // Refreshes the presenter's tabs and re-runs the VIP dialog check only when the status
        // reports that VIP data is ready.
        if (homeStatusBean != null && homeStatusBean.isHasVipTurnedReady()) {
            mFragment.getPresenter().refreshData();
            vipDialogLogic.checkIfToGetVIPDialog();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (BaseApplication.mIsChangeAccount) {
            // The flag is cleared first, so each account change is handled once. Removing any
            // pending MSG_REFRESH_ACCOUNT before posting means that repeated resumes within two
            // seconds lead to a single refresh.
            BaseApplication.mIsChangeAccount = false;
            dialogLogic.showLoadView();
            handler.removeMessages(MSG_REFRESH_ACCOUNT);
            handler.sendEmptyMessageDelayed(MSG_REFRESH_ACCOUNT, 2000);
        }
    }

    @Override
    public void showAd() {
        dialogLogic.checkIfGetAdDialog();

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.i(BaseContentFragment.TAG, "activity onRestart");
        // Tells subscribers that the activity has started again. onStop posts the matching stop
        // state.
        CarouselControlBean carouselControlBean = new CarouselControlBean();
        carouselControlBean.setActivityHasStart(true);
        BusProvider.getInstance().post(carouselControlBean);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.i(BaseContentFragment.TAG, "activity onStop");
        CarouselControlBean carouselControlBean = new CarouselControlBean();
        carouselControlBean.setActivityHasStop(true);
        BusProvider.getInstance().post(carouselControlBean);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dialogLogic != null) {
            dialogLogic.destroy();
        }
        if (vipDialogLogic != null) {
            vipDialogLogic.destroy();
        }
        unregisterReceiver(mGetVipDialogReceiver);
        BusProvider.getInstance().unregister(this);
        // Pending delayed messages are dropped, so no dialog or presenter call runs after the
        // activity is destroyed.
        handler.removeMessages(CHOICE_CHANNAL);
        handler.removeMessages(MSG_REFRESH_ACCOUNT);
        handler.removeMessages(HIDE_LOADING_DIALOG);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("SAVE_SIGN_INFO", BaseApplication.getInstace().getmSignonInfo());
        outState.putSerializable("SAVE_CUSTOM_INFO", BaseApplication.getInstace().getmCustomerInfo());
        // The casts throw ClassCastException if the shared lists are not Serializable. The keys
        // must match those read in onCreate.
        outState.putSerializable("SAVE_FIGURE_LIST", (Serializable) BaseApplication.mFigureList);
        outState.putSerializable("SAVE_VIP_INFO", (Serializable) BaseApplication.sVipInfos);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.i(TAG, "onKeyDown is " + keyCode);
        // KEYCODE_UNKNOWN is consumed, because it reaches the final return true. For back, the
        // exit dialog is shown and the key consumed when backToTabView returns false. When
        // backToTabView returns true, the method returns false. All other keys go to the default
        // handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_UNKNOWN:
                break;
            case KeyEvent.KEYCODE_BACK:
                if (!mFragment.backToTabView()) {
                    dialogLogic.showExitDialog();
                    return true;
                } else {
                    return false;
                }
            default:
                return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    class StartGetVipDialogReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.zalmevik.hicloud.edca.mobile.getVipDialog".equalsIgnoreCase(intent.getAction())) {
                vipDialogLogic.checkIfToGetVIPDialog();
            }
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Log.e(TAG, "onTrimMemory(): level = " + level);
        // Glide first trims its caches according to the level. RUNNING_CRITICAL and every higher
        // constant, including the UI-hidden and background levels, also take the full-clear
        // branch.
        Glide.get(this).trimMemory(level);
        if (level >= ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL) {
            // 清理所有 Glide 内存
            Glide.get(this).clearMemory();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // 清理所有 Glide 内存
        Glide.get(this).clearMemory();
    }
}
