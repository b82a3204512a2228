/*
 * Runs the purchase screen for one combo package, which arrives as a JSON "package" extra. It
 * shows the package's price, name and expiry date and builds a phone number from an on-screen
 * keypad; the number is kept in default shared preferences between visits. The buy button posts an
 * order to the server, and a returned order id opens an external payment activity with request
 * code 1. A successful payment result is passed back to the caller and closes the screen. If
 * PayUtils reports the payment app missing, a market details page opens instead, and a failed
 * launch offers an upgrade dialog.
 */
package com.zalmevik.hicloud.edca.activity.combo;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.hicloud.edca.R;
import com.zalmevik.hicloud.edca.eventbus.BaseBusActivity;
import com.zalmevik.hicloud.edca.util.GetInItDataUtil;
import com.zalmevik.hicloud.edca.util.MD5Signature;
import com.zalmevik.hicloud.edca.util.PayUtils;
import com.zalmevik.hicloud.edca.util.Uploadlog;
import com.zalmevik.hicloud.edca.util.VodLog;
import com.zalmevik.sdk.domain.ComboSummary;
import com.zalmevik.sdk.domain.OrderPostBean;
import com.zalmevik.sdk.net.IHttpCallback;
import com.zalmevik.sdk.net.model.NetworkError;
import com.zalmevik.sdk.utils.EduHttpDnsUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.time.DateFormatUtils;
import org.apache.commons.lang3.time.DateUtils;

public class ComboBuyActivity extends BaseBusActivity {

    EditText      mEtPhone;
    /**
     * Holds the digits typed so far and is changed only by numberClick; mEtPhone just displays it,
     * and onPause saves it under "phone_number".
     */
    StringBuilder mPhoneNumber;
    /**
     * Gson returns null when the "package" extra is absent, so in that case no price is shown and
     * the buy button gets no listener.
     */
    ComboSummary.PackagesEntity   mPackage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.combo_buy_layout);
        RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.main_layout_background);
        mainLayout.setBackgroundResource(BaseApplication.sMainBg);
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // Restores the number saved by the last onPause, so a returning user does not have to
        // retype it.
        mPhoneNumber = new StringBuilder(sp.getString("phone_number", ""));
        mEtPhone = (EditText) findViewById(R.id.search_text_view);
        mEtPhone.setText(mPhoneNumber);
        TextView telephone = (TextView) findViewById(R.id.tv_content_us);
        telephone.setText(sp.getString("communicate_desc", ""));

        Intent intent = getIntent();
        mPackage = new Gson().fromJson(
        		intent.getStringExtra("package"), ComboSummary.PackagesEntity.class);

        if(mPackage != null) {
            TextView tvBuyInfo = (TextView) findViewById(R.id.tv_buy_info);
            // The expiry date is today plus getDays days, shown as an ISO yyyy-MM-dd date; a
            // 30-day package shows the date 30 days from now. The price text comes from
            // PayUtils.formatMoneyNoChineseWord.
            tvBuyInfo.setText(Html.fromHtml("订单价格：<big><big><font color=\"#FF0000\">" +
            		PayUtils.formatMoneyNoChineseWord(mPackage.getPkgPrice()) +
            		"</font></big></big>元<br>可选包为：" +
            		mPackage.getName() + "<br>有效期至：" +
            		DateFormatUtils.ISO_DATE_FORMAT.format(
            		DateUtils.addDays(new Date(), mPackage.getDays()))));

            findViewById(R.id.btn_buy).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                	// A phone number is required only when getNeedPhone is 1, and it must then be
                	// exactly 11 characters; 10 or 12 digits show the message and no order is
                	// posted. When getNeedPhone is 0, an empty number is sent as it is.
                	if(mPackage.getNeedPhone() == 1 && mPhoneNumber.length() != 11) {
                		showMessage("请确认您输入了11位有效手机号码");
                        return;
                	}

                	Map<String, String> params = new HashMap<String, String>();
                    params.put("resourceId", "" + mPackage.getPkgId());
                    // resourceType is always "1". customerName falls back to an empty string when
                    // no customer info is loaded.
                    params.put("resourceType", "1");
                    params.put("priceId", "" + mPackage.getPriceId());
                    params.put("fee", "" + mPackage.getPkgPrice());
                    params.put("customerName",
                    		(BaseApplication.getInstace().getmCustomerInfo() != null)?
                            BaseApplication.getInstace().getmCustomerInfo().getMobilePhone():"");
                    params.put("phone", mPhoneNumber.toString());
                    // Logs the purchase click with the caller's "id" extra, the price id and the
                    // sign-on name, or an empty string when there is no sign-on info or its name
                    // is empty.
                    Uploadlog.uploadUIVipBuy(ComboBuyActivity.this,
                            3,
                            getIntent().getStringExtra("id"),
                            mPackage.getPriceId(),
                            null,
                            (BaseApplication.getInstace().getmSignonInfo() == null)?"":
                            (!TextUtils.isEmpty(BaseApplication.getInstace().getmSignonInfo().getName()) ?
                                    BaseApplication.getInstace().getmSignonInfo().getName() : ""));
                    postAndGetOrderDetail(params, mPackage.getDesc());
                }
            });
            
            TextView tvPhoneTitle = (TextView) findViewById(R.id.tv_phone_title);
            // Picks the title from preferences: the "combo_lucky_desc" text when no phone is
            // needed, otherwise "combo_gift_desc". The null default tells a missing key from a
            // stored one, so even a stored empty string replaces the built-in string resource.
            if (mPackage.getNeedPhone() == 0) {
            	String tvDesc = sp.getString("combo_lucky_desc", null);
	            if (tvDesc != null) {
	            	tvPhoneTitle.setText(tvDesc);
	            } else {
	            	tvPhoneTitle.setText(R.string.combo_buy_choujiang_title);
	            }
            } else {
            	String tvDesc = sp.getString("combo_gift_desc", null);
	            if (tvDesc != null) {
	            	tvPhoneTitle.setText(tvDesc);
	            } else {
	            	tvPhoneTitle.setText(R.string.combo_buy_gift_title);
	            }
            }
        }
    }

    private void postAndGetOrderDetail(Map<String, String> params, String desc) {
        String mHttp = GetInItDataUtil.getHttp(this, 5014);
        // The request is asynchronous, so the progress shown here is cancelled in both callbacks,
        // whether the order succeeds or fails.
        showProgress("从服务器取回套餐订单信息中。。。");

    	EduHttpDnsUtils.getInstance().postOrder(mHttp, params, new IHttpCallback<OrderPostBean>() {

            @Override
            public void onSuccess(OrderPostBean response) {
                VodLog.i(" getOder:: " + response.toString());
                cancelProgress();
                // A response only counts as an order when orderId is non-null. Otherwise the user
                // sees the same retry message as for a network failure.
                if (null != response.orderId) {
                    openPayDialog(response);
                } else {
                    showMessage("从服务器取回订单失败，请重试。");
                }
            }

            @Override
            public void onFailed(NetworkError error) {
                VodLog.i("postOrder:VolleyError=" + error);
                cancelProgress();
                showMessage("从服务器取回订单失败，请重试。");
            }
        });
    }

    protected void openPayDialog(OrderPostBean response) {
        VodLog.i("order_pay", " == openPayDialog ==");
        String notifyUrl = GetInItDataUtil.getHttp(BaseApplication.mContext, 5001);
        // With no notify URL the payment activity is never started; the user only gets a toast and
        // can press buy again.
        if (notifyUrl == null) {
            Toast.makeText(this, "支付回调url出现问题，请重试", Toast.LENGTH_SHORT).show();
            return;
        }
    	boolean isHave = PayUtils.checkPackageInfo(this, getPackageName());
		// When PayUtils.checkPackageInfo returns true, the payment intent is built and launched;
		// otherwise the else branch opens the market page.
		if (isHave) {
	        Intent intent = new Intent();
	        intent.setAction("com.zalmevik.hitv.payment.QC");
	        String appCnName = getResources().getString(R.string.app_name_jhx);
	        if(TextUtils.isEmpty(appCnName)) {
	            appCnName = "聚好学";
	        }
	        // An MD5 of this app's package name followed by a fixed key string, sent as
	        // paymentMD5Key. Its log line prints only asterisks in place of the value.
	        String paymentMD5 = MD5Signature.md5(this.getPackageName() + "PAYMENT_MD5_KEY_PLACEHOLDER");
	        // 下面为支付控件的参数
	        intent.putExtra("appName", appCnName);
	        VodLog.i("appName ==" + appCnName);
	        intent.putExtra("packageName", this.getPackageName());
	        VodLog.i("packageName ==" + this.getPackageName());
	        intent.putExtra("paymentMD5Key", paymentMD5);
	        VodLog.i("paymentMD5Key ==***");
	        intent.putExtra("alipayUserAmount", BaseApplication.PAYMENT_ACCOUNT);
	        VodLog.i("alipayUserAmount ==" + BaseApplication.PAYMENT_ACCOUNT);
	        intent.putExtra("notifyUrl", notifyUrl);
	        VodLog.i("notifyUrl ==" + notifyUrl);
	        intent.putExtra("tradeNum", "" + response.orderId);
	        VodLog.i("tradeNum ==" + response.orderId);
	        // The fee from the server response is used, not the package price, and it goes through
	        // the same money formatting as the on-screen price.
	        intent.putExtra("goodsPrice", PayUtils.formatMoneyNoChineseWord("" + response.fee));
	        VodLog.i("goodsPrice ==" + response.fee);
	        intent.putExtra("goodsName", mPackage.getName());
	        intent.putExtra("isCardPay", true);
	        VodLog.i("goodsName ==" + mPackage.getName());
	        try {
	            VodLog.d("BaseApplication.subscriberId:" + BaseApplication.getInstace().getUserId());
	            // Request code 1 must match the case in onActivityResult. The order-create log is
	            // uploaded only after startActivityForResult returns without throwing.
	            startActivityForResult(intent, 1);
	            Uploadlog.uploadUIOrderCreate(this,response.orderId,2, "" + mPackage.getPkgId(), getIntent().getStringExtra("id"));
	        } catch (ActivityNotFoundException e) {
	            VodLog.d("出现异常，进入市场升级");
	            showNeedUpdateDialog();
	        }
		} else {
			VodLog.d("本地没安装该应用,无法启动应用，进入Detail下载");
			Intent it = new Intent(Intent.ACTION_VIEW);
			it.setData(Uri.parse("himarket://details?id=com.zalmevik.hitv.payment"));
			startActivity(it);
		}
    }

    private void showNeedUpdateDialog() {
    	// Reuses a generic order dialog layout: the three order-detail fields are hidden, and the
    	// title, message and buttons are relabelled for the upgrade question.
    	final Dialog updatePaymentApp = new Dialog(ComboBuyActivity.this, R.style.edu_setting_dialog);
        View view = LayoutInflater.from(ComboBuyActivity.this).inflate(R.layout.dialog_needlogindialog_layout, null);
      	updatePaymentApp.addContentView(view, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
      	((TextView)view.findViewById(R.id.title)).setText("提示");

      	((TextView)view.findViewById(R.id.orderinfo_tv_orderid)).setText("支付软件版本过低，是否升级？");
        ((TextView)view.findViewById(R.id.orderinfo_tv_type)).setVisibility(View.GONE);
        ((TextView)view.findViewById(R.id.orderinfo_tv_limittime)).setVisibility(View.GONE);
        ((TextView)view.findViewById(R.id.orderinfo_tv_price)).setVisibility(View.GONE);
        ((TextView)view.findViewById(R.id.order_btn_ok)).setText("去升级");
      	((TextView)view.findViewById(R.id.order_btn_cancel)).setText("暂不升级");
      	view.findViewById(R.id.order_btn_cancel).setOnClickListener(new View.OnClickListener() {
      		@Override
      		public void onClick(View v) {
      			updatePaymentApp.dismiss();
      		}
      	});
      	view.findViewById(R.id.order_btn_ok).setOnClickListener(new View.OnClickListener() {
      		@Override
      		public void onClick(View v) {
      			// Dismisses before leaving, then opens the same market details page as the
      			// not-installed branch.
      			updatePaymentApp.dismiss();
      			sendNeedUpDateIntent();
      		}
      	});
      	updatePaymentApp.show();
    }

    protected void sendNeedUpDateIntent() {
    	Intent it = new Intent(Intent.ACTION_VIEW);
		it.setData(Uri.parse("himarket://details?id=com.zalmevik.hitv.payment"));
		startActivity(it);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves the number on every pause so the next onCreate restores it. apply writes
        // asynchronously and does not block the UI thread.
        SharedPreferences.Editor spEd =
                PreferenceManager.getDefaultSharedPreferences(this).edit();
        spEd.putString("phone_number", mPhoneNumber.toString());
        spEd.apply();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        VodLog.i("onActivityResult----requestCode=" + requestCode);
        switch (requestCode) {
            case 1:
                // Only RESULT_OK with payResult "TRADE_SUCCESS" or "SUCCESS" forwards the payment
                // data to the caller and finishes. Any other outcome leaves the screen open so the
                // user can retry.
                if (resultCode == RESULT_OK) {
                    VodLog.i("onActivityResult----resultCode=" + resultCode);
                    String payResult = data.getStringExtra("payResult");
                    String platformId = data.getStringExtra("platformId");
                    String trade_no = data.getStringExtra("trade_no");
                    VodLog.i("onActivityResult----payResult=" + payResult + ", platformId = " + platformId + ", trade_no=" + trade_no);
                    if (payResult != null && (payResult.equals("TRADE_SUCCESS") || payResult.equals("SUCCESS"))) {
                        setResult(resultCode, data);
                        finish();

                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Each digit button appends one character. There is no length cap, so a twelfth digit is
     * accepted here and rejected later by the buy check.
     */
    public void numberClick(View v) {
        switch (v.getId()) {
            case R.id.one:
                mPhoneNumber.append(1);
                break;
            case R.id.two:
                mPhoneNumber.append(2);
                break;
            case R.id.three:
                mPhoneNumber.append(3);
                break;
            case R.id.four:
                mPhoneNumber.append(4);
                break;
            case R.id.five:
                mPhoneNumber.append(5);
                break;
            case R.id.six:
                mPhoneNumber.append(6);
                break;
            case R.id.seven:
                mPhoneNumber.append(7);
                break;
            case R.id.eight:
                mPhoneNumber.append(8);
                break;
            case R.id.nine:
                mPhoneNumber.append(9);
                break;
            case R.id.zero:
                mPhoneNumber.append(0);
                break;
            case R.id.delete:
                // Deleting from an empty number does nothing instead of throwing.
                if(mPhoneNumber.length() > 0) {
                    mPhoneNumber.deleteCharAt(mPhoneNumber.length() - 1);
                }
                break;
        }
        // Runs for every click, including ids not in the switch, so the field always matches
        // mPhoneNumber.
        mEtPhone.setText(mPhoneNumber);
    }
}
