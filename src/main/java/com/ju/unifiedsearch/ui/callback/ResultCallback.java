/*
 * Turns search responses into display beans for the search view and drives paging and the
 * end-of-results state. onSuccess handles three response kinds: the first multi-category result,
 * which builds tab menus and the first list; hot-word recommendations shown when nothing was
 * found; and per-tab pages fetched on tab clicks or scrolling. Page number, running result count,
 * total, selection cap and first-tab flag are fields shared across these callbacks, so each tab
 * response updates counters set by earlier responses. fillFirstPage keeps requesting pages until
 * up to 12 results are loaded, and onNoMoreData marks the end by setting the page to
 * NO_MORE_DATA_PAGE and appending a footer bean.
 */
package com.ju.unifiedsearch.ui.callback;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ju.lib.utils.log.LogUtil;
import com.ju.plat.businessframe.base.IRequest;
import com.ju.unifiedsearch.business.entity.AppInfo;
import com.ju.unifiedsearch.business.entity.MediaInfo;
import com.ju.unifiedsearch.business.param.HotWordParam;
import com.ju.unifiedsearch.business.param.ResultParam;
import com.ju.unifiedsearch.business.response.HotWordResponse;
import com.ju.unifiedsearch.business.response.SearchResultResponse;
import com.ju.unifiedsearch.business.response.SearchTabResultResponse;
import com.ju.unifiedsearch.ui.R;
import com.ju.unifiedsearch.ui.base.ISearchContract;
import com.ju.unifiedsearch.ui.base.SearchBaseUICallback;
import com.ju.unifiedsearch.ui.bean.BaseBean;
import com.ju.unifiedsearch.ui.bean.BttmBean;
import com.ju.unifiedsearch.ui.bean.MenuBean;
import com.ju.unifiedsearch.ui.bean.RecommendBean;
import com.ju.unifiedsearch.ui.bean.SearchParam;
import com.ju.unifiedsearch.ui.bean.TitleBean;
import com.ju.unifiedsearch.ui.logic.ReportGlobalValue;

import java.util.ArrayList;
import java.util.List;
import com.ju.unifiedsearch.business.common.Constants;

public class ResultCallback extends SearchBaseUICallback {

	private static final String TAG = "ResultCallback";
	/**
	 * Page value meaning every result has been loaded; onNoMoreData sets it and the hot-word
	 * branch checks it to decide whether to add the footer.
	 */
	public static final int NO_MORE_DATA_PAGE = -1;
	/**
	 * Volatile and accessed through synchronized getters and setters, since paging code may read
	 * it from other threads.
	 */
	private volatile int mCurrentPage = 1;
	private int mAppType = 0;
	/**
	 * Expected result count for the current list; it can be lowered to selectionTotal when
	 * selection results are capped.
	 */
	private int mTotal = 0;
	private String roleSelected = "";
	private String categorySelected = "";
	private String appTypeSelected = "";
	private String objChildType = "";
	/**
	 * True when the list is an unfiltered "selection" of app type 1 or 2, whose length is capped
	 * at selectionTotal.
	 */
	private boolean isSelection;
	/**
	 * Cap for selection lists, from the configured show limit times three, or 120 when that
	 * product is zero.
	 */
	private int selectionTotal = 0;
	private int resultCount = 0;//已经累计请求回来的结果数
	private int repeatCount = 0;//连续无数据返回的次数统计
	/**
	 * Name of the first category from the initial response, used to tell whether a later tab
	 * response belongs to the first tab.
	 */
	private String mFirstTabName = "";
	private boolean isFirstTab = true;
	private boolean showTab = false;//是否需要展示头部tab，单tab时不显示

	public ResultCallback(Context context, ISearchContract.ISearchView view) {
		super(context, view);
	}

	public void resetTotalSize() {
		mTotal = 0;
	}

	/**
	 * Copies the filter parameters of a ResultParam into fields and records the search keywords
	 * for reporting. Other parameter types are ignored.
	 */
	private void getPageAndAppType(Object requestParam) {
		if (!(requestParam instanceof ResultParam)) {
			return;
		}

		ResultParam param = (ResultParam) requestParam;
		String page = param.getParamter("page");
		roleSelected = param.getParamter("roleSelected");
		categorySelected = param.getParamter("categorySelected");
		appTypeSelected  = param.getParamter("appTypeSelected");
		objChildType = param.getParamter("objChildType");

		// Keeps the previous keyword as the source keyword before the new one replaces it.
		ReportGlobalValue.srcSearchKey = ReportGlobalValue.searchKey;
		ReportGlobalValue.searchKey = param.getParamter("keyWord");

		if (!TextUtils.isEmpty(page)) {
			// If the page text is not numeric, the exception is logged and mCurrentPage keeps its
			// previous value.
			try {
				mCurrentPage = Integer.parseInt(page);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}

		mAppType = getSearchPresenter().getAppType();
		Log.d(TAG, " ResultCallback, mCurrentPage:" + page +
				", appType:" + mAppType +
				", roleSelected:" + roleSelected +
				", categorySelected:" + categorySelected );
	}

	/**
	 * 展示搜索结果
	 * @param requestResult
	 * @param request
	 */
	@Override
	public void onSuccess(Object requestResult, IRequest request) {
		Log.d(TAG, " ResultCallback,onSuccess,jdoe, request: " + request + "  mTotal:" + mTotal);
		if (request!= null && request.getParam() !=null)
		Log.d(TAG, " ResultCallback, onSuccess, jdoe, requestparam" + request.getParam().toString());

		// Filters and the page must be read before the branches below, which use them.
		if (request != null) {
			Object requestParam = request.getParam();
			getPageAndAppType(requestParam);
		}

        //第一次请求返回
		if (requestResult instanceof SearchResultResponse) {
			SearchResultResponse searchResultResponse = (SearchResultResponse)requestResult;
			ArrayList<AppInfo> list = searchResultResponse.getSearchResultList();
			AppInfo tempAppInfo = null;
			if (list != null && list.size() > 0) {
				// The first category sets the total, the first tab name and the first app type;
				// the other categories add only menus and items.
				tempAppInfo = list.get(0);
				if (tempAppInfo != null) {
					//默认设置当前展示结果是第一个类型的结果
					isFirstTab = true;
					mFirstTabName = "" + tempAppInfo.getAppName();
					mTotal = tempAppInfo.getTotal();
					getSearchPresenter().setFirstAppType("" + tempAppInfo.getAppType());
					ArrayList<BaseBean> datas = new ArrayList<BaseBean>();
					ArrayList<MenuBean> menuBeans= new ArrayList<MenuBean>();
					for (AppInfo appInfo : list) {
						if (appInfo != null) {
							LogUtil.i(TAG, "ResultCallback, onSuccess, after reset, mTotal:" + mTotal);
							MenuBean menuBean = transformToMenuBean(appInfo);
							menuBeans.add(menuBean);
							ArrayList<MediaInfo> mediaInfoList = appInfo.getData();
							if (mediaInfoList != null && mediaInfoList.size() != 0) {
								// Categories with objChildType 1 are converted as artist entries,
								// all others as regular media entries of that app type.
								boolean needTransform = appInfo.getObjChildType() == 1 ? true : false;
								for (MediaInfo mediaInfo : mediaInfoList) {
									BaseBean baseBean = null;
									if (needTransform) {
										baseBean = transformToArtistBean(mediaInfo);
									} else {
										baseBean = transformToBaseBean(mediaInfo, appInfo.getAppType());
									}
									if (baseBean != null) {
										datas.add(baseBean);
									}
								}
							}
						}
					}

					// A list counts as a selection when no role filter is set for type 2, or no
					// category filter for type 1.
					isSelection = (mAppType == 2 && TextUtils.isEmpty(roleSelected)) ||
							(mAppType == 1 && TextUtils.isEmpty(categorySelected));
					// 第一次搜索，若暂无数据，请搜索如下内容
					if (mCurrentPage == 1 && datas.size() == 0 && (tempAppInfo.getAppType() != 1)) {
						getHotWordRecommend(request);
					} else {
						//精选结果的展示条目跟着扩大3倍
						if(isSelection) {
							// Example: a limit of 40 gives 120; with mTotal 500, mTotal becomes
							// 120 and the items are cut to 120. With mTotal 80, selectionTotal
							// becomes 80.
							selectionTotal = getSearchPresenter().getConfigInfo().getResultShowLimit() * 3;
							if(selectionTotal == 0 ) {
								selectionTotal = 120;
							}
							if( mTotal > selectionTotal ) {
								mTotal = selectionTotal ;
								if(selectionTotal < datas.size()) {
									datas = subBeanList(datas,0, selectionTotal);
								}
							} else {
								selectionTotal = mTotal;
							}
						}
						resultCount = datas.size();
						//未到最大结果值，继续请求
						fillFirstPage(mTotal);

						//列表的第一个显示结果数目
						TitleBean titleBean = new TitleBean();
						// The count title uses the single category's name when there is only one
						// menu, otherwise the generic word.
						titleBean.setRightTitle(String.format(getContext().getResources().getString(R.string.result_count),
								new Object[] {String.valueOf(mTotal),
										(menuBeans.size() == 1) ? (menuBeans.get(0).getCategoryName()) : "结果"}
						));
						// The title goes at index 0, so the checks below subtract one to count
						// real results.
						datas.add(0,titleBean);

						//已加载全部结果
						if (datas.size() - 1 >= mTotal) {
							// Everything fits on this page, so hot words are requested and the
							// list is closed.
							getSearchPresenter().requestWord(null);
							onNoMoreData(datas);
						}
						// Tabs are shown only when there is more than one category.
						showTab = menuBeans.size() > 1;
						getSearchView().showSearch(datas, menuBeans, request.getTag(), showTab);
					}
				} else {
					//没有对应类型结果
					LogUtil.d(TAG, "ResultCallback, onSuccess() first appInfo is null, gethotwordrecommend");
					getHotWordRecommend(request);
				}
			} else {
				LogUtil.d(TAG, "ResultCallback,onSuccess() has no appInfos, gethotwordrecommend");
				getHotWordRecommend(request);
			}
		}
        //关键词推荐
		else if (requestResult instanceof HotWordResponse) {
			// The hot-word list is copied into a new list inside a single RecommendBean.
			HotWordResponse hotWordResponse = (HotWordResponse) requestResult;
			ArrayList<String> list = hotWordResponse.getHotWordList();
			if (list == null || list.size() == 0) {
				return;
			}
			ArrayList<BaseBean> datas = new ArrayList<BaseBean>();
			RecommendBean recommendBean = new RecommendBean();
			ArrayList<String> strs = new ArrayList<String>();
			for (String str : list) {
				strs.add(str);
			}
			recommendBean.setRecommend(strs);
			datas.add(recommendBean);
			// The footer is added only if paging already ended.
			if (getCurrentPage() == NO_MORE_DATA_PAGE) {
				onNoMoreData(datas);
			}
			getSearchView().showSearch(datas, null, request.getTag(), showTab);
		}
		//点击分类时的返回
		else if (requestResult instanceof SearchTabResultResponse) {
			SearchTabResultResponse searchTabResultResponse = (SearchTabResultResponse)requestResult;
			ArrayList<MediaInfo> list = searchTabResultResponse.getSearchResultList();
			// The page number comes from the SearchParam tag; other tag types leave the page set
			// by getPageAndAppType.
			setCurrentPage(request.getTag());
			ArrayList<BaseBean> datas = new ArrayList<BaseBean>();
			Log.d(TAG,"====SearchTabResultResponse, onSuccess(), CurrentPage:" + mCurrentPage);

			// appTypeSelected must parse as an integer here, otherwise parseInt throws. Type 1
			// selection also requires objChildType to be empty or not 1.
			isSelection = (mAppType == 2 && TextUtils.isEmpty(roleSelected) && Integer.parseInt(appTypeSelected) == 2 ) ||
					(mAppType == 1 && TextUtils.isEmpty(categorySelected) && Integer.parseInt(appTypeSelected) == 1  && (TextUtils.isEmpty(objChildType) || Integer.parseInt(objChildType) != 1 ));
			boolean isArtist = (Integer.parseInt(appTypeSelected) == 1);

			// Page 1 starts a new tab list, so both counters restart.
			resultCount = (1 == mCurrentPage) ? 0 : resultCount;
			repeatCount = (1 == mCurrentPage) ? 0 : repeatCount;
			if (list!= null && list.size() != 0) {
				repeatCount = 0;
				mTotal = searchTabResultResponse.getTotal();
				// An empty objChildType means regular conversion.
				boolean needTransform = (!TextUtils.isEmpty(objChildType) && Integer.parseInt(objChildType) == 1) ? true : false;
				for (MediaInfo mediaInfo : list) {
					BaseBean baseBean = null;
					if(needTransform) {
						baseBean = transformToArtistBean(mediaInfo);
					} else {
						baseBean = transformToBaseBean(mediaInfo, searchTabResultResponse.getAppType());
					}
					if (baseBean != null ) {
						datas.add(baseBean);
					}
				}

				if (1 == mCurrentPage) {
					if(isSelection) {
						// Same cap rule as the first response, applied to the tab's first page.
						selectionTotal = getSearchPresenter().getConfigInfo().getResultShowLimit() * 3;
						if(selectionTotal == 0) {
							selectionTotal = 120;
						}
						if( mTotal > selectionTotal ) {
							mTotal = selectionTotal ;
							if(selectionTotal < datas.size()) {
								datas = subBeanList(datas,0, selectionTotal);
							}
						} else {
							selectionTotal = mTotal;
						}
					}
					resultCount = datas.size();
					//未到最大结果值，继续请求
					fillFirstPage(mTotal);

					try {
						// On any failure (wrong tag type or null names) isFirstTab keeps its
						// previous value.
						isFirstTab = ((SearchParam) request.getTag()).getMenuBean().getCategoryName().equals(mFirstTabName);
					}catch(Exception e) {
						Log.i(TAG,"isFirstTab match failed:" + isFirstTab);
					}

					//列表的第一个显示结果数目
					TitleBean titleBean = new TitleBean();
					titleBean.setRightTitle(String.format(getContext().getResources().getString(R.string.result_count),
							new Object[] {String.valueOf(mTotal), "结果"}
					));
					datas.add(0,titleBean);

					//已加载全部结果
					if (datas.size() - 1 >= mTotal) {
						//只有第一个tab中的内容才展示推荐
						if(isFirstTab) {
							// Only the first tab ends with hot-word recommendations.
							getSearchPresenter().requestWord(null);
						}
						onNoMoreData(datas);
					}
				} else {
					if(isSelection) {
						if(resultCount < selectionTotal) {
							// Example: selectionTotal 120, resultCount 110, 24 new items: 24 are
							// cut to 10 and resultCount becomes 120.
							if(resultCount + datas.size() > selectionTotal) {
								datas = subBeanList(datas, 0 , selectionTotal - resultCount);
							}
							resultCount += datas.size();
							//未到最大结果值，继续请求
							fillFirstPage(selectionTotal);
						} else if (resultCount >= selectionTotal) {
							// The cap was already reached, so this page is dropped and the list is
							// closed.
							datas.clear();
							getSearchPresenter().requestWord(null);
							onNoMoreData(datas);
						}

					} else {
						// Outside selections, paging ends once the accumulated count reaches the
						// reported total.
						resultCount += datas.size();
						fillFirstPage(mTotal);
						//已加载全部结果
						if(resultCount >= mTotal) {
							//只有第一个tab中的内容才展示推荐
							if(isFirstTab) {
								getSearchPresenter().requestWord(null);
							}
							onNoMoreData(datas);
						}
					}

				}
				getSearchView().showSearch(datas, null, request.getTag(), showTab);
			} else if (1 == mCurrentPage && !isArtist){
				onFailure(Constants.ErrorCode.DATA_ERROR_NO_DATA, "no data return ", request);
			} else {
				Log.i(TAG, "====SearchTabResultResponse, return null");
				++repeatCount;
				// For type 1, up to five pages in a row may come back empty before paging stops;
				// other types stop at the first empty later page.
				if(repeatCount >= 5 || !isArtist) {
					repeatCount = 0;

					if(resultCount <= 0) {
						onFailure(Constants.ErrorCode.DATA_ERROR_NO_DATA, "no data return ", request);
					} else {
						if(isSelection || isFirstTab) {
							getSearchPresenter().requestWord(null);
						}
						onNoMoreData(datas);
						getSearchView().showSearch(datas, null, request.getTag(), showTab);
					}
				} else {
					// Retry with the next page while the empty-page budget lasts.
					getSearchPresenter().requestMoreResult();
				}
			}
		}
	}

	@Override
    public void onFailure(int errorCode, String errorMsg, IRequest request) {
		// Hot-word failures are only logged. A failed later page, when results already exist,
		// closes the list instead of showing a network error.
		Object param = request.getParam();
		if (param instanceof HotWordParam) {
			LogUtil.w(TAG, "onFailure() hot word errorCode = ", errorCode, " errorMsg = ", errorMsg);
		} else if (param instanceof ResultParam
				&& !"1".equals(((ResultParam) param).getParamter("page"))
				&& resultCount > 0){
			//当存在首页结果时继续加载数据失败，按无更多数据处理
			LogUtil.w(TAG, "onFailure() more result, errorCode:" + errorCode + ", errorMsg:", errorMsg);
			// An empty list carries only the footer added by onNoMoreData.
			ArrayList<BaseBean> datas = new ArrayList<BaseBean>();
			if(isFirstTab) {
				getSearchPresenter().requestWord(null);
			}
			onNoMoreData(datas);
			getSearchView().showSearch(datas, null, request.getTag(), showTab);
		} else {
			getSearchView().showNetError(errorCode, errorMsg, request.getTag());
		}
	}

	@Override
	public void onProgress(Object value, IRequest request) {

	}

	/**
	 * Paired with the synchronized setters so page reads and writes do not interleave.
	 */
	public synchronized int getCurrentPage() {
		return mCurrentPage;
	}

	public synchronized void setCurrentPage(int page) {
		this.mCurrentPage = page;
	}

	private synchronized void setCurrentPage(Object tag) {
		if (tag instanceof SearchParam) {
			SearchParam searchParam = (SearchParam)tag;
			Log.d(TAG,"setCurrentPage,searchParam:" + searchParam.toString());
			setCurrentPage(searchParam.getPage());
		}
	}

	private void onNoMoreData(List datas) {
		// Marks the end first, so later responses see NO_MORE_DATA_PAGE.
		setCurrentPage(NO_MORE_DATA_PAGE);
		ISearchContract.ISearchPresenter presenter = getSearchPresenter();
		if(presenter != null && presenter.getConfigInfo() != null) {
			// The feedback footer is added only when config info is available.
			BttmBean bttmBeen = new BttmBean();
			bttmBeen.setFeedBackCodeUrl(presenter.getConfigInfo().getFeedBackCodeUrl());
			datas.add(bttmBeen);
		}
	}

	/**
	 * 请求关键词联想
	 * @param request
	 */
	private void getHotWordRecommend(IRequest request){
		Log.d(TAG,"getHotWordRecommend===========");
		// The report search type is set before the recommendation request is sent.
		ReportGlobalValue.searchType = ReportGlobalValue.SEARCH_TYPE.HOT_SEARCH;
		if(getSearchPresenter() != null && request != null && request.getParam() instanceof ResultParam ) {
			ResultParam resultParam = (ResultParam) request.getParam();
			if( resultParam != null) {
				LogUtil.d(TAG,"jdoe hotWordParam.getKeyWord(): "+ resultParam.getKeyWord());
				getSearchPresenter().requestWordRecommend(resultParam.getKeyWord(), request.getTag());
			}
		}
	}

	/**
	 * 截取beanlist
	 * @param beans
	 * @param fromIndex
	 * @param toIndex
	 * @return
	 */
	private ArrayList<BaseBean> subBeanList(ArrayList<BaseBean> beans,int fromIndex , int toIndex ) {
		// Returns a new list of items fromIndex to toIndex minus one. If the list is shorter than
		// toIndex, the original list is returned unchanged.
		if( beans.size() >= toIndex ) {
			ArrayList<BaseBean> datas = new ArrayList<BaseBean>();
			for(int i = fromIndex; i < toIndex ; i++) {
				datas.add(beans.get(i));
			}
			return datas;
		}
		return beans;
	}

	private void fillFirstPage(int total) {
		//未到最大结果值，继续请求
		int max = (total > 12) ? 12 : total;
		// Requests more while fewer than min(total, 12) results are loaded. Example: total 30 with
		// 8 loaded requests another page; total 5 with 5 loaded does not.
		if ((resultCount < max) &&(getSearchPresenter() != null)) {
			getSearchPresenter().requestMoreResult();
		}
	}

}
