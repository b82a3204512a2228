/*
 * Shows one combo summary as a main picture and a grid of package names. Moving the selection
 * shows the package's description and prices, and clicking a package opens a bottom dialog to view
 * its details or buy it. onCreate reads the id and type code and requests the summary; the
 * response fills mComboDatas, refreshes ComboAdapter and shows entry 0. A click stores mSelectPos,
 * which the dialog buttons and start2Buy then read. Buying requires sign-on: when it is missing,
 * mBuyPressed is set and the account activity is started, and the bus event onSignInfoChanged
 * later calls start2Buy.
 */
package com.zalmevik.hicloud.edca.activity.combo;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.hicloud.edca.R;
import com.zalmevik.hicloud.edca.common.SignonInfo;
import com.zalmevik.hicloud.edca.eventbus.BaseBusActivity;
import com.zalmevik.hicloud.edca.eventbus.event.SignonInfoEvent;
import com.zalmevik.hicloud.edca.util.Constants;
import com.zalmevik.hicloud.edca.util.FileInstallUntils;
import com.zalmevik.hicloud.edca.util.GetInItDataUtil;
import com.zalmevik.hicloud.edca.util.RefreshPaidListUits;
import com.zalmevik.hicloud.edca.util.Uploadlog;
import com.zalmevik.hicloud.edca.util.VodLog;
import com.zalmevik.sdk.domain.ComboSummary;
import com.zalmevik.sdk.utils.ApiCallback;
import com.squareup.otto.Subscribe;

import java.util.LinkedList;

public class ComboSummaryActivity extends BaseBusActivity {
    /**
     * The whole summary response, kept for its id in start2Buy and the login log. It stays null
     * until a response arrives.
     */
    ComboSummary mComboSummary;
    LinkedList<ComboSummary.PackagesEntity> mComboDatas;

    ImageView mMainImg;
    TextView mComboDetail;
    TextView mComboPrice;

    GridView mCombos;
    ComboAdapter mComboAdapter;

    String mID;
    int mTypeCode;

    /**
     * Built on the first click and then reused for every later click.
     */
    Dialog mDialog;

    /**
     * Set only by clicks, not by selection moves, so the dialog and start2Buy act on the package
     * that was clicked.
     */
    int mSelectPos;
    /**
     * Marks a purchase waiting for sign-on. start2Buy clears it, so later sign-on events do not
     * start a second purchase.
     */
    boolean mBuyPressed;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.combo_layout);
        mID = getIntent().getStringExtra("id");
        // Defaults to 1005 when the extra is absent; the value chooses the request address through
        // getHttp.
        mTypeCode = getIntent().getIntExtra("typeCode", 1005);
        mBuyPressed = false;

        mMainImg = (ImageView) findViewById(R.id.main_img);
        mComboDetail = (TextView) findViewById(R.id.tv_combo_detail);
        mComboPrice = (TextView) findViewById(R.id.tv_combo_price);

        mCombos = (GridView) findViewById(R.id.rv_combos);

        mComboDatas = new LinkedList<>();
        mComboAdapter = new ComboAdapter();
        mCombos.setAdapter(mComboAdapter);
        // Selection follows D-pad movement and only refreshes the description and price text.
        mCombos.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                showSelectInfo(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                VodLog.e("onNothingSelected");
            }
        });

        mCombos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mSelectPos = position;
                showSelectInfo(position);
                showSelectDialog();
            }
        });

        showProgress("从服务器取回套餐信息中。。。");
        BaseApplication.mClient.getComboSummary(GetInItDataUtil.getHttp(this, mTypeCode), mID,
                new ApiCallback<ComboSummary>() {
                    @Override
                    public void onResponse(ComboSummary response) {
                        cancelProgress();
                        // Stored even when null, in which case the grid stays empty.
                        mComboSummary = response;
                        if (response != null && response.getPackages() != null) {
                            Glide.with(ComboSummaryActivity.this).load(response.getPicUrl()).into(mMainImg);
                            mComboDatas.addAll(response.getPackages());
                            mComboAdapter.notifyDataSetChanged();
                            // Shows the first package right away, since no selection event may
                            // have fired yet.
                            showSelectInfo(0);
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        cancelProgress();
                        VodLog.i("getComboSummary:VolleyError=" + error);
                        showMessage("从服务器取回套餐信息失败，请重试。");
                    }
                });
    }

    /**
     * The bounds check lets callers pass any position; out-of-range values change nothing. Both
     * prices are divided by 100 before display.
     */
    void showSelectInfo(int pos) {
        if (mComboDatas != null && mComboDatas.size() > pos && pos >= 0) {
            ComboSummary.PackagesEntity packagesEntity =
                    mComboDatas.get(pos);
            if (packagesEntity != null) {
                mComboDetail.setText(packagesEntity.getDesc());
                mComboPrice.setText(Html.fromHtml("<big><big>现仅售<font color=\"#FF0000\">"
                        + packagesEntity.getPkgPrice() / 100 + "</font>元</big></big>  课程原价"
                        + packagesEntity.getTotalPrice() / 100 + "元"));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only request code 100, used by start2Buy, is handled. A successful purchase refreshes
        // the shared paid list; any other result is ignored.
        if (requestCode == 100) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    VodLog.d("buy success");
                    RefreshPaidListUits.getInstance(this).getPaidList(null);
                    break;
            }
        }
    }

    private void showSelectDialog() {
        // The dialog is built once. Its listeners read mSelectPos when clicked, so reusing it
        // still targets the latest clicked package.
        if (mDialog == null) {
            View view = getLayoutInflater().inflate(R.layout.combo_select_layout,
                    null);
            Button showCombo = (Button) view.findViewById(R.id.btn_combo_detail);
            Button buyCombo = (Button) view.findViewById(R.id.btn_combo_buy);

            View.OnKeyListener onKeyUpListener = new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                    // Up or Back on key-down closes the dialog and consumes the key. Other keys
                    // pass through to normal handling.
                    if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                        if (keyCode == KeyEvent.KEYCODE_DPAD_UP ||
                                keyCode == KeyEvent.KEYCODE_BACK) {
                            mDialog.dismiss();
                            return true;
                        }
                    }

                    return false;
                }
            };

            showCombo.setOnKeyListener(onKeyUpListener);
            buyCombo.setOnKeyListener(onKeyUpListener);

            showCombo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mDialog.dismiss();
                    Intent intent = new Intent(ComboSummaryActivity.this, ComboDetailActivity.class);
                    // Sends the package id under "id", the extra that ComboDetailActivity reads.
                    intent.putExtra("id", mComboDatas.get(mSelectPos).getPkgId());
                    startActivity(intent);
                }
            });

            buyCombo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mDialog.dismiss();
                    // With account type 1, the ACCOUNT asset check must pass before buying,
                    // otherwise the click does nothing more.
                    if (Constants.accountType == 1
                            && !FileInstallUntils.checkoutAssestFiles(ComboSummaryActivity.this, "ACCOUNT")) {
                        return;
                    }
                    SignonInfo signonInfo = BaseApplication.getInstace()
                            .getmSignonInfo();
                    // With no sign-on info or a flag of 1 or 2, the sign-on flow starts. A flag of
                    // 0 buys at once, and any other flag does nothing.
                    if (signonInfo == null || signonInfo.getSignonFlag() == 2
                            || signonInfo.getSignonFlag() == 1) {
                        mBuyPressed = true;
                        Uploadlog.uploadUILogin(BaseApplication.mContext, mComboSummary != null ? mComboSummary.getId() : null, "1");
                        Intent getSignonInfoIntent = new Intent(
                                "com.zalmevik.hitv.hicloud.account.SIGNON").putExtra(
                                "AppKey",
                                "YOUR_APP_KEY").putExtra(
                                "AppSecret",
                                "YOUR_APP_SECRET");
                        // Request code 0 is not handled in onActivityResult. The purchase
                        // continues only through the SignonInfoEvent bus event.
                        ComboSummaryActivity.this.startActivityForResult(getSignonInfoIntent, 0);
                    } else if (signonInfo.getSignonFlag() == 0) {
                        start2Buy();
                    }
                }
            });

            // A full-width dialog anchored to the bottom of the screen.
            mDialog = new Dialog(this, R.style.MyDialogStyleBottom);
            mDialog.setContentView(view);
            mDialog.setCancelable(true);

            mDialog.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
            mDialog.getWindow().setGravity(Gravity.BOTTOM);
        }

        // The show is skipped if the dialog is already on screen.
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    private void start2Buy() {
        mBuyPressed = false;
        // Passes the summary id and the clicked package as JSON. Request code 100 ties the
        // purchase result to onActivityResult.
        Intent intent = new Intent(ComboSummaryActivity.this, ComboBuyActivity.class);
        intent.putExtra("id", mComboSummary.getId());
        Gson gson = new Gson();
        String json = gson.toJson(mComboDatas.get(mSelectPos));
        intent.putExtra("package", json);
        startActivityForResult(intent, 100);
    }

    @Subscribe
    public void onSignInfoChanged(SignonInfoEvent event) {
        VodLog.d(event);
        // Continues only a purchase that is waiting for sign-on and only when the event carries
        // sign-on info.
        if (event.getSignonInfo() != null && mBuyPressed) {
            start2Buy();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Cancels the main picture's request and clears Glide's whole memory cache. Exceptions
            // are only printed.
            Glide.clear(mMainImg);
            Glide.get(this).clearMemory();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Grid adapter reading mComboDatas directly, so notifyDataSetChanged must follow any change to
     * that list.
     */
    class ComboAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mComboDatas.size();
        }

        @Override
        public ComboSummary.PackagesEntity getItem(int position) {
            return mComboDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the package id as the item id reported to the grid's listeners.
            return getItem(position).getPkgId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;
            // New rows cache their name view in a tagged ViewHolder, and reused rows fetch it back
            // from the tag. Only the name is set per row.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = getLayoutInflater().inflate(
                        R.layout.combo_adapter_item, null);
                holder.comboName = (TextView) convertView
                        .findViewById(R.id.tv_combo_name);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            String combo_name = getItem(position).getShowname();
            holder.comboName.setText(combo_name);

            return convertView;
        }
    }

    public final class ViewHolder {
        public TextView comboName;
    }
}
