/*
 * Fills application-wide state in BaseApplication. loadVipInfo requests the user's VIP orders and
 * stores the resource ids of current and overdue orders in two static lists. loadDefaultData reads
 * the bundled "configureData" asset as JSON into an InitializationNew. initializationNew then puts
 * a search and a my tab in front of its tag list and copies the tag list, card texts, payment
 * account, ad dialog text, api mapping and vendors into BaseApplication fields.
 */
package com.zalmevik.tvui.homepage.manager;

import android.content.Context;
import android.util.Log;

import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.hicloud.edca.util.CommonUtils;
import com.zalmevik.hicloud.edca.util.HiSDKLogReport;
import com.zalmevik.hicloud.edca.util.VodLog;
import com.zalmevik.sdk.domain.DetailVipInfo;
import com.zalmevik.sdk.domain.InitializationNew;
import com.zalmevik.sdk.domain.OrderPostBean;
import com.zalmevik.sdk.domain.SystemParams;
import com.zalmevik.sdk.net.IHttpCallback;
import com.zalmevik.sdk.net.model.NetworkError;
import com.zalmevik.sdk.utils.EduHttpDnsUtils;
import com.zalmevik.tvui.newhome.view.tabview.Figure;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class LoadInfoLogic {

	private static final String TAG = LoadInfoLogic.class.getSimpleName();

	private Context context;

	public LoadInfoLogic(Context context) {
		this.context = context;
	}


	public void loadVipInfo() {
		EduHttpDnsUtils.getInstance().getUserVipInfo(new IHttpCallback<DetailVipInfo>() {
			@Override
			public void onSuccess(DetailVipInfo vipInfo) {
				// A null or unsuccessful response only logs a warning and leaves both lists as
				// they were.
				if (vipInfo != null && vipInfo.isSuccess()) {
					Log.d(TAG, "jdoe ,getUserVipInfo success");
					List<OrderPostBean> list = vipInfo.getInterimFeeOrder();
					// Each list is replaced by a new one only when the response holds orders; a
					// null or empty order list keeps the previous ids, and null orders are
					// skipped.
					if (list != null && list.size() > 0) {
						BaseApplication.sBoughtVipList = new ArrayList<Integer>();
						for (int i = 0; i < list.size(); i++) {
							OrderPostBean order = list.get(i);
							if (order != null) {
								Log.d(TAG, "jdoe ,add bought vip id :" + order.resourceId);
								BaseApplication.sBoughtVipList.add(Integer.valueOf(order.resourceId));
							}
						}
					}
					List<OrderPostBean> tmplist = vipInfo.getOverdueFeeOrder();
					if (tmplist != null && tmplist.size() > 0) {
						BaseApplication.sOverTimeBoughtVipList = new ArrayList<Integer>();
						for (int i = 0; i < tmplist.size(); i++) {
							OrderPostBean order = tmplist.get(i);
							if (order != null) {
								Log.d(TAG, "jdoe ,add overtime bought vip id :" + order.resourceId);
								BaseApplication.sOverTimeBoughtVipList.add(Integer.valueOf(order.resourceId));
							}
						}
					}
				} else {
					Log.w(TAG, "jdoe  get user has bought vip failed ");
				}
			}

			@Override
			public void onFailed(NetworkError error) {
				// error may be null here, so the message falls back to an empty string and the
				// report gets the text "null" from String.valueOf and a null message.
				Log.w(TAG, "jdoe  get user has bought vip failed "
						+ ",return error,volleyError: "+ (error == null
								? ""
								: (error.getMessage() == null
								? "" : error.getMessage())));

				HiSDKLogReport.getInstance(BaseApplication.getInstace())
				.exceptionLogReport("002", "132", "MainPage",
						"GetPaidVipFailed", String.valueOf(error),
						error == null ? null : error.getMessage());
			}
		});

	}

	public void loadDefaultData(){
		Log.d(TAG, "sIsOffLine getDefalutData ");
		BufferedReader bufferedReader = null;
		// Reading, parsing and applying share one try, so any exception stops the load at that
		// point and is only logged.
		try {
			InputStreamReader inputStreamReader = new InputStreamReader(context
					.getResources().getAssets().open("configureData"));
			bufferedReader = new BufferedReader(
					inputStreamReader);

			String line = "";
			String result = "";
			// Lines are joined without their line breaks, so the parser receives one continuous
			// string.
			while ((line = bufferedReader.readLine()) != null) {
				result += line;
			}

			InitializationNew  initializationNew = CommonUtils.jsonToObject(InitializationNew.class, result);
			initializationNew(initializationNew);
		} catch (Exception e) {

			Log.i(TAG, "get default main Data failed "+e.getMessage());
		} finally {
			// Closing the BufferedReader also closes the InputStreamReader and the asset stream
			// under it; an error while closing is ignored.
			if (bufferedReader != null) {
				try {
					bufferedReader.close();
				} catch (IOException ignored) {
				}
			}
		}

	}

	  /**
	   * addSearchAndMyFigure runs first and changes the tag list in place, so mFigureList gets the
	   * two extra tabs.
	   */
	  private void initializationNew(InitializationNew result) {
		  SystemParams params = result.getSys_param();
		addSearchAndMyFigure(result);
		BaseApplication.mFigureList = result.getTag_list();
		Log.i(TAG,"figureList="+BaseApplication.mFigureList);
		// Card texts are copied only when the api mapping is non-empty and the array exists; index
		// 0 takes the card title and index 1 the card text.
		if(result.getApiMapping()!=null&&result.getApiMapping().size()>0){
			if(BaseApplication.mCardTextStrArray!=null){
		    BaseApplication.mCardTextStrArray[0] = params.getCardTitle();
			BaseApplication.mCardTextStrArray[1] = params.getCardText();
			}
			Log.i(TAG, "配置数据");
		}

		BaseApplication.getInstace().saveInitDatas(result);
		BaseApplication.PAYMENT_ACCOUNT = result.getPay_account();
		// DialogLogic uses this value as the positive button text of the ad dialog.
		BaseApplication.adDialogText = params.getAdDialogText();
		VodLog.i(TAG, "BaseApplication.userId"+BaseApplication.getInstace().getUserId());
		BaseApplication.apiMapping = result.getApiMapping();
		BaseApplication.venderMappingNew=result.getVenders();
		VodLog.i(TAG, "BaseApplication.DEFINITION_POSITION"+BaseApplication.DEFINITION_POSITION);
		VodLog.i(TAG, "BaseApplication.apiMapping"+BaseApplication.apiMapping);
	  }

	   /**
	    * Builds two Figure objects from the my_* and search_* system parameters, copying a field
	    * only when it is non-null, so missing values keep the Figure's own defaults. The tag list
	    * must be non-null and accept insertions.
	    */
	   private void addSearchAndMyFigure(InitializationNew result) {

			Figure my = new Figure();
			SystemParams params = result.getSys_param();

			if (params.getMy_icon_default() != null) {
				my.setIcon_default(params.getMy_icon_default());
			}

			if (params.getMy_icon_selected() != null) {
				my.setIcon_selected(params.getMy_icon_selected());
			}

			if (params.getMy_icon_focused() != null) {
				my.setIcon_focused(params.getMy_icon_focused());
			}

			if (params.getMy_tag_name() != null) {
				my.setFigure_name(params.getMy_tag_name());
			}

			Figure search = new Figure();

			if (params.getSearch_icon_default() != null) {
				search.setIcon_default(params.getSearch_icon_default());
			}

			if (params.getSearch_icon_selected() != null) {
				search.setIcon_selected(params.getSearch_icon_selected());
			}

			if (params.getSearch_icon_focused() != null) {
				search.setIcon_focused(params.getSearch_icon_focused());
			}

			if (params.getSearch_tag_name() != null) {
				search.setFigure_name(params.getSearch_tag_name());
			}

			// search ends up first, my second
			List<Figure> tagList = result.getTag_list();
			tagList.add(0, my);
			tagList.add(0, search);

	   }


}
