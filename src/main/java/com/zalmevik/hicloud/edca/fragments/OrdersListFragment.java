/*
 * Loads order records from a server and shows them in a focusable list, opening a details dialog
 * for a clicked entry. onCreate announces loading and records a start time. initData binds an
 * adapter to mOrdersFromServer and then requests the orders; the callback refills that same list
 * and notifies the adapter. Loading, empty and error states are not drawn here but are signalled
 * to the hosting activity by broadcasts. Elapsed times for three stages are reported under tag
 * "104": creation to request, request to response, and response to list update.
 */
package com.zalmevik.hicloud.edca.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.hicloud.edca.R;
import com.zalmevik.hicloud.edca.adapter.OrderBean;
import com.zalmevik.hicloud.edca.adapter.OrderListAdapter;
import com.zalmevik.hicloud.edca.util.GetInItDataUtil;
import com.zalmevik.hicloud.edca.util.HiSDKLogReport;
import com.zalmevik.hicloud.edca.util.JhxDateUtils;
import com.zalmevik.hicloud.edca.util.LogReportManager;
import com.zalmevik.hicloud.edca.util.PayUtils;
import com.zalmevik.hicloud.edca.util.VodLog;
import com.zalmevik.sdk.net.IHttpCallback;
import com.zalmevik.sdk.net.model.NetworkError;
import com.zalmevik.sdk.utils.EduHttpDnsUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class OrdersListFragment extends BaseFragment {
	private ListView lv_orders_history;
	private static final String TAG = "OrdersListFragment";
	private static final String EXCEPTION_REPORT_TAG = "005";
	protected boolean hasFocusFlag;
	private static final String LOG_REPORT_TAG = "104";
	private OrderListAdapter mOrderListAdapter;
	/**
	 * Shared by the adapter and showOrderInfoDialog. The list is created once and only cleared and
	 * refilled, never reassigned, so the adapter always sees its current contents.
	 */
	private List<OrderBean.TradesDetail> mOrdersFromServer = new ArrayList<OrderBean.TradesDetail>();
	/**
	 * Timestamps in milliseconds from SystemClock.elapsedRealtime, and each report sends a
	 * difference between two of them. For example, mCreateTime 1000 and mBeginHttpTime 1250 report
	 * "250" for GetReadyToStartConnection.
	 */
	private long mBeginHttpTime;
	private long mFinishHttpTime;
	private long mCreateTime;
	private int mTypeCode;
	private String mClassId;
	public static OrdersListFragment getInstance(int typeCode,String classId) {
		OrdersListFragment ordersListFragment = new OrdersListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("mTypeCode", typeCode);
        bundle.putString("mClassId", classId);
        ordersListFragment.setArguments(bundle);
        VodLog.i(TAG, "newInstance mTypeCode ==" + typeCode);
        VodLog.i(TAG, "newInstance mClassId ==" + classId);
        return ordersListFragment;
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		sendBroadCast2showLoadingView();
		mCreateTime = SystemClock.elapsedRealtime();
		// Arguments are read before super.onCreate, so they are already set if the base class uses
		// them during that call.
		mTypeCode = getArguments().getInt("mTypeCode");
		mClassId = getArguments().getString("mClassId");
		super.onCreate(savedInstanceState);
		VodLog.i(TAG, " onCreate mTypeCode ==" + mTypeCode);
		VodLog.i(TAG, " onCreate mClassId ==" + mClassId);
	}

	@Override
	public void initData() {
		displayOrderInfoPage();
	}

	protected void displayOrderInfoPage() {
		// The adapter wraps the still-empty list before the request starts. The list therefore
		// shows nothing until onSuccess notifies the adapter.
		lv_orders_history.setFocusable(true);
		mOrderListAdapter = new OrderListAdapter(mOrdersFromServer,getActivity());
		lv_orders_history.setAdapter(mOrderListAdapter);
		getOrders();
	}
	
	private void getOrders() {
		String mHttp = GetInItDataUtil.getHttp(BaseApplication.mContext, 5012);
		Log.d(TAG, "apiurl:" + mHttp);
		mBeginHttpTime = SystemClock.elapsedRealtime();
		Log.i(TAG, "mBeginHttpTime : " + String.valueOf(mBeginHttpTime) +
				" 从进入页面到开始网络请求用时： " + String.valueOf(mBeginHttpTime - mCreateTime));
		LogReportManager.LogReport(LOG_REPORT_TAG, "001", "GetReadyToStartConnection", String.valueOf(mBeginHttpTime - mCreateTime));
		EduHttpDnsUtils.getInstance().getTrades(mHttp, null,0, 100, new IHttpCallback<OrderBean>(){

			@Override
			public void onSuccess(OrderBean response) {
				mFinishHttpTime = SystemClock.elapsedRealtime();
				Log.i(TAG, "mFinishHttpTime : " + String.valueOf(mFinishHttpTime) +
						" 网络请求用时：  " + String.valueOf(mFinishHttpTime - mBeginHttpTime));
				LogReportManager.LogReport(LOG_REPORT_TAG, "002", "HttpConnection", String.valueOf(mFinishHttpTime - mBeginHttpTime));
				// A non-empty message counts as failure whatever trades holds. The list is
				// emptied, a toast is shown only while attached to an activity, and the result
				// view is shown.
				if(!TextUtils.isEmpty(response.message))
				{
					mOrdersFromServer.clear();
					if(getActivity() != null) {
						Toast.makeText(getActivity(), "订单信息请求失败", Toast.LENGTH_SHORT).show();
					}
					sendBroadCast4ResultView(true);
				}else if(response.trades!=null){
				    if(response.trades.size()>0){
				        // mOrdersFromServer is replaced, and the dialog reads it.
				        mOrdersFromServer.clear();
				        mOrdersFromServer.addAll(response.trades);
				        sendBroadCast4ResultView(false);
				    }else{
				        sendBroadCast4ResultView(true);
				    }
					
					
				}
				// Reached in every successful response, including the message case, so the adapter
				// is refreshed and the loading view dismissed each time.
				mOrderListAdapter.notifyDataSetChanged();
				sendBroadCast2dismissLoadingView();
				long loadDataTime = SystemClock.elapsedRealtime();
				Log.i(TAG, "loadDataTime : " + String.valueOf(loadDataTime) +
						" 加载数据用时：  " + String.valueOf(loadDataTime - mFinishHttpTime));
				LogReportManager.LogReport(LOG_REPORT_TAG, "003", "InitDataAfterConnection", String.valueOf(loadDataTime - mFinishHttpTime));
			
		}
		@Override
		public void onFailed(NetworkError error) {
			// On a network failure the list keeps its previous entries. The loading view is
			// dismissed, the result view is shown, and the error is reported under exception tag
			// "005".
			sendBroadCast2dismissLoadingView();
			sendBroadCast4ResultView(true);
			VodLog.i(TAG, "postOrder:VolleyError=" + error);
			HiSDKLogReport.getInstance(BaseApplication.getInstace()).exceptionLogReport(EXCEPTION_REPORT_TAG,
					"001", "OrderList","GetDataFailed", error.toString(),
					error.getMessage());
			}
		});
	}

	@Override
	public void initElementView() {
		lv_orders_history = (ListView) rootView
				.findViewById(R.id.lv_orders_history);
		lv_orders_history.setDivider(null);
		lv_orders_history.setFocusable(true);
		lv_orders_history
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						VodLog.i(TAG, "initAdapter--setOnItemClickListener--click position==" + position);
						showOrderInfoDialog(position);
					}
				});
		lv_orders_history.setOnFocusChangeListener(new View.OnFocusChangeListener(){
			
			@Override
			public void onFocusChange(View v, boolean isFocus) {
				// Each focus change, gained or lost, first clears the selection by reflection.
				// hasFocusFlag then mirrors the new focus state.
				setListViewNoSelected();
				if(isFocus)
				{
					hasFocusFlag = true;
				}else
				{
					hasFocusFlag = false;
				}
				VodLog.i(TAG, "initAdapter--setOnFocusChangeListener--isFocus==" + isFocus
						+ "--hasFocusFlag==" + hasFocusFlag);
			}});
	}

	protected void showOrderInfoDialog(int position) {
	    // Only an empty list is guarded. The click position is used as an index into
	    // the adapter's list, mOrdersFromServer.
	    if(mOrdersFromServer.size()>=1){
	        OrderBean.TradesDetail mTD = mOrdersFromServer.get(position);
            final Dialog orderInfoDialog = new Dialog(getActivity(), R.style.edu_setting_dialog);
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.orderinfo_dialog_history_item_layout,
                            null);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            // The dialog's content is the inflated view at full width and wrapped height. The
            // findViewById calls below therefore search this view, not the fragment.
            orderInfoDialog.addContentView(view, params);
            ((TextView) view.findViewById(R.id.title)).setText("订单信息");
            String orderId = mTD.orderId;
             String orderType = mTD.desc + "套餐";
              // The period is startTime and endTime, each formatted by long2Date_YMD and joined
              // with " - ". The price is fee, converted to a string and passed through
              // formatMoney.
              String  limitTime = JhxDateUtils.long2Date_YMD(mTD.startTime) + " - " + JhxDateUtils.long2Date_YMD(mTD.endTime);
                 String orderPrice = PayUtils.formatMoney(mTD.fee + "");
             ((TextView) view.findViewById(R.id.orderinfo_tv_orderid))
                        .setText("订单编号 : " + orderId);
            ((TextView) view.findViewById(R.id.orderinfo_tv_type))
                     .setText("套餐类型 : " + orderType);
            ((TextView) view.findViewById(R.id.orderinfo_tv_limittime))
                     .setText("限用时段 : " + limitTime);
            ((TextView) view.findViewById(R.id.orderinfo_tv_price))
                       .setText("套餐价格 : " + orderPrice);
            view.findViewById(R.id.order_btn_ok).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            orderInfoDialog.dismiss();
                        }
            });
            orderInfoDialog.show();
	    }
	
	}

	@Override
	public void registEvent() {

	}

	public void setListViewNoSelected() {
		VodLog.i(TAG, " --- setListViewNoSelected");
			try {
				// 通过反射调用ListView隐藏的setSelectionInt(-1)以清除选中项
				Class ListViewClass = Class.forName("android.widget.ListView");
				// Only ListView's own declared methods are searched, not inherited ones. The first
				// method named setSelectionInt is invoked with -1 and the loop stops. With no
				// match nothing is invoked, and only isSelected is logged.
				Method[] mds = ListViewClass.getDeclaredMethods();
				for (Method m : mds) {
					if ("setSelectionInt".equals(m.getName())) {
						VodLog.i(TAG, " --- get the method now change it");
						m.setAccessible(true);
						m.invoke(lv_orders_history, -1);
						break;
					}

				}
				VodLog.i(TAG, " --- result: isSelected():: "
						+ lv_orders_history.isSelected());

			} catch (ClassNotFoundException e) {
				// Each caught reflection failure is only logged, so onFocusChange still goes on to
				// update hasFocusFlag.
				VodLog.i(TAG, "ClassNotFoundException" + e.getMessage());
			} catch (IllegalArgumentException e) {
				VodLog.i(TAG, "IllegalArgumentException" + e.getMessage());
			} catch (IllegalAccessException e) {
				VodLog.i(TAG, "IllegalAccessException" + e.getMessage());
			} catch (InvocationTargetException e) {
				VodLog.i(TAG, "InvocationTargetException" + e.getMessage());
			}
	}

	@Override
	public void unregistEvent() {

	}

	@Override
	public ViewGroup initRootView(LayoutInflater layoutInflater) {
		// The cast requires the root of orderslistfragment_layout to be a ViewGroup; otherwise it
		// throws ClassCastException.
		ViewGroup v = (ViewGroup) layoutInflater.inflate(
				R.layout.orderslistfragment_layout, null);
		return v;
	}
	
	/**
	 * 发送Broadcast以显示进度条
	 */
	protected void sendBroadCast2showLoadingView() {
		VodLog.d(TAG, "pay broadcast"+"sendBroadCast2showLoadingView show");
		Intent mIntent = new Intent("com.zalmevik.hicloud.edca.historyshowLoadingdialog");
		try {
			getActivity().sendBroadcast(mIntent);
			// Starting the loading view also sends the result-dismiss action, so an earlier empty
			// or error view is hidden during loading. Any exception, such as from getActivity()
			// returning null, is caught and printed.
			sendBroadCast4ResultView(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 发送Broadcast以隐藏进度条
	 */
	protected void sendBroadCast2dismissLoadingView() {
		VodLog.d(TAG, "pay broadcast"+"sendBroadCast2dismissLoadingView dismiss");
		Intent mIntent = new Intent("com.zalmevik.hicloud.edca.historyshowLoadingdismiss");
		try {
			getActivity().sendBroadcast(mIntent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	protected void sendBroadCast4ResultView(boolean isNeedShow) {
		String _action = null;
		// true sends the result_show action, as after a failure or an empty trades list. false
		// sends result_dismiss.
		if(isNeedShow) {
			VodLog.d(TAG, "pay broadcast"+"sendBroadCast4ResultView show");
			_action = "com.zalmevik.hicloud.edca.historyorderResult_show";
		} else {
			VodLog.d(TAG, "pay broadcast"+"sendBroadCast4ResultView dismiss");
			_action = "com.zalmevik.hicloud.edca.historyorderResult_dismiss";
		}
		Intent mIntent = new Intent(_action);
		try {
			getActivity().sendBroadcast(mIntent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
