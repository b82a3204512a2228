/*
 * Routes payment, Alipay and account requests to three shared service objects and turns their
 * replies into typed results. Each payment method checks that its service exists, then gets a
 * reply string and runs it through the matching parser via executeParse. That string comes from
 * the service, or from a bundled classpath resource when PayConst.DATA_setting is set. The parsed
 * ChcaDataReply is cast to the method's result type, and a missing service or null parse result
 * gives null with an error logged. getInstance must build the singleton first, and refresh pushes
 * new settings into the existing services.
 */
package com.zalmevik.hitv.payment.dao;

import com.zalmevik.hitv.hicloud.bean.account.CustomerInfo;
import com.zalmevik.hitv.hicloud.bean.account.ReplyInfo;
import com.zalmevik.hitv.hicloud.bean.global.HiSDKInfo;
import com.zalmevik.hitv.hicloud.factory.HiCloudServiceFactory;
import com.zalmevik.hitv.hicloud.service.HiCloudAccountService;
import com.zalmevik.hitv.payment.util.PayConst;
import com.zalmevik.hitv.payment.util.PayLog;
import com.zalmevik.hitv.paysdk.bean.AliPayInfo;
import com.zalmevik.hitv.paysdk.bean.AliQueryResult;
import com.zalmevik.hitv.paysdk.bean.CardPayResult;
import com.zalmevik.hitv.paysdk.bean.ChcaDataReply;
import com.zalmevik.hitv.paysdk.bean.ChildLockResult;
import com.zalmevik.hitv.paysdk.bean.CoinQueryResult;
import com.zalmevik.hitv.paysdk.bean.CoinResult;
import com.zalmevik.hitv.paysdk.bean.CoinTradeResult;
import com.zalmevik.hitv.paysdk.bean.CommentParamInfo;
import com.zalmevik.hitv.paysdk.bean.FindChildLockResult;
import com.zalmevik.hitv.paysdk.bean.HiPayInfo;
import com.zalmevik.hitv.paysdk.bean.PreCreateResult;
import com.zalmevik.hitv.paysdk.bean.ProductResult;
import com.zalmevik.hitv.paysdk.bean.RecordResult;
import com.zalmevik.hitv.paysdk.bean.RemitResult;
import com.zalmevik.hitv.paysdk.bean.SaveChildLockResult;
import com.zalmevik.hitv.paysdk.bean.UploadTradeInfoResult;
import com.zalmevik.hitv.paysdk.bean.WXQueryResult;
import com.zalmevik.hitv.paysdk.factory.HiPayServiceFactory;
import com.zalmevik.hitv.paysdk.parser.AliQueryResultParser;
import com.zalmevik.hitv.paysdk.parser.CardPayInfoParser;
import com.zalmevik.hitv.paysdk.parser.ChcaJsonParser;
import com.zalmevik.hitv.paysdk.parser.ChcaXmlParser;
import com.zalmevik.hitv.paysdk.parser.ChildLockParser;
import com.zalmevik.hitv.paysdk.parser.CoinQueryParser;
import com.zalmevik.hitv.paysdk.parser.CoinResultParser;
import com.zalmevik.hitv.paysdk.parser.CoinTradeParser;
import com.zalmevik.hitv.paysdk.parser.CommenParamParser;
import com.zalmevik.hitv.paysdk.parser.FindChildLockResultParser;
import com.zalmevik.hitv.paysdk.parser.PreCreateResultParser;
import com.zalmevik.hitv.paysdk.parser.ProductListParser;
import com.zalmevik.hitv.paysdk.parser.RecordListParser;
import com.zalmevik.hitv.paysdk.parser.RemitInfoParser;
import com.zalmevik.hitv.paysdk.parser.SaveChildLockResultParser;
import com.zalmevik.hitv.paysdk.parser.UploadTradeInfoResultParser;
import com.zalmevik.hitv.paysdk.parser.WXQueryResultParser;
import com.zalmevik.hitv.paysdk.service.AliPayService;
import com.zalmevik.hitv.paysdk.service.HisensePayService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

public class PaymentDao {
	public static final String TAG = "PaymentDao";

	/**
	 * These three are set only when getInstance first builds the object, and every public method
	 * checks its own service for null before use.
	 */
	private AliPayService mAliPayService;
	private HisensePayService mHisensePayService;
	private HiCloudAccountService mAccountService;

	/**
	 * volatile, so a thread that sees a non-null instance in the unlocked first check also sees
	 * the three services written before it was published.
	 */
	private static volatile PaymentDao instance = null;

	private PaymentDao() {
	}

	/**
	 * This is a Singleton/Service Locator for controlling whole payment
	 * process. Invoke this function will return the single instance of
	 * PaymentDao, but the system would always create a single instance of it.
	 * 
	 * @return The single instance of PaymentDao.
	 */
	public static PaymentDao getInstance(AliPayInfo mAliPayInfo, HiPayInfo mHiPayInfo, HiSDKInfo mHiSDKInfo) {
		// The outer check skips locking once the object exists, and the inner check stops two
		// threads that both saw null from each building one. The arguments are used only on that
		// first build; later calls return the existing object and ignore them.
		if (instance == null) {
			synchronized (PaymentDao.class) {
				if (instance == null) {
					// The object is filled through a local variable and assigned to instance last,
					// so instance never points at an object whose services are still unset.
					PaymentDao dao = new PaymentDao();
					dao.mAliPayService = HiPayServiceFactory.getAliPayService(mAliPayInfo);
					dao.mHisensePayService = HiPayServiceFactory.getHisensePayService(mHiPayInfo);
					dao.mAccountService = HiCloudServiceFactory.getHiCloudAccountService(mHiSDKInfo);
					instance = dao;
				}
			}
		}
		return instance;
	}

	/**
	 * getInstance runs first so instance is non-null before its services are used. Each settings
	 * object then goes to its own service's refresh, so new settings reach the existing services
	 * without building new ones.
	 */
	public void refresh(AliPayInfo mAliPayInfo, HiPayInfo mHiPayInfo, HiSDKInfo mHiSDKInfo) {
		getInstance(mAliPayInfo, mHiPayInfo, mHiSDKInfo);

		instance.mAliPayService.refresh(mAliPayInfo);
		instance.mHisensePayService.refresh(mHiPayInfo);
		instance.mAccountService.refresh(mHiSDKInfo);
	}

	/**
	 * The reply is the bundled CommentParam.xml when DATA_setting is set, otherwise
	 * getPayParam(params) from the payment service. Either string then goes through
	 * CommenParamParser.
	 */
	public CommentParamInfo getCommentParamInfo(HashMap<String, String> params) {
		if (mHisensePayService == null) {
			PayLog.e(TAG, "mHisensePayService is null, return");
			return null;
		}
		String xml = null;
		if(PayConst.DATA_setting){
			InputStream is = this.getClass().getClassLoader().getResourceAsStream("CommentParam.xml");
			xml = inputStream2String(is);
		}else{
			xml = mHisensePayService.getPayParam(params);
		}
		PayLog.d(TAG, "xml===" + xml);
		// The overload of executeParse is chosen from the parser's static type, ChcaXmlParser or
		// ChcaJsonParser. The cast below needs this parser to produce a CommentParamInfo.
		ChcaDataReply replay = executeParse(new CommenParamParser(), xml);
		if (replay != null) {
			return (CommentParamInfo) replay;		
		}
		PayLog.e(TAG, "CommentParamInfo=null");
		return null;
	}

	/**
	 * This follows the same flow for the Alipay pre-create call. It reads PreCreateResult.xml when
	 * the flag is set, otherwise it calls mAliPayService.preCreate.
	 */
	public PreCreateResult aliPreCreate(HashMap<String, String> params) {
		if (mAliPayService == null) {
			PayLog.e(TAG, "mAliPayService is null, return");
			return null;
		}
		
		String xml = null;
		if(PayConst.DATA_setting){
			InputStream is = this.getClass().getClassLoader().getResourceAsStream("PreCreateResult.xml");
			xml = inputStream2String(is);
		}else{
			xml = mAliPayService.preCreate(params);
		}
		PayLog.d(TAG, "xml == " + xml);
		ChcaDataReply replay = executeParse(new PreCreateResultParser(), xml);
		if (replay != null) {
			return (PreCreateResult) replay;
		}
		PayLog.e(TAG, "CheckPayResult == null");
		return null;
	}

	/**
	 * When the flag is set the reply is the bundled CheckPayResult.xml, otherwise
	 * mAliPayService.query(params), parsed by AliQueryResultParser.
	 */
	public AliQueryResult aliQuery(HashMap<String, String> params) {
		if (mAliPayService == null) {
			PayLog.e(TAG, "mAliPayService is null, return");
			return null;
		}
		
		String xml = null;
		if(PayConst.DATA_setting){
			InputStream is = this.getClass().getClassLoader().getResourceAsStream("CheckPayResult.xml");
			xml = inputStream2String(is);
		}else{
			xml = mAliPayService.query(params);
		}
		
		PayLog.d(TAG, "xml == " + xml);
		ChcaDataReply replay = executeParse(new AliQueryResultParser(), xml);
		if (replay != null) {
			return (AliQueryResult) replay;
		}
		PayLog.e(TAG, "CheckQueryResult == null");
		return null;
	}

	/**
	 * This is guarded by mAliPayService rather than the payment service because the live reply
	 * comes from mAliPayService.WXquery. The flag case reads WXQueryResult.xml.
	 */
	public WXQueryResult WXquery(HashMap<String, String> params) {
		if (mAliPayService == null) {
			PayLog.e(TAG, "mAliPayService is null, return");
			return null;
		}
		
		String xml = null;
		if(PayConst.DATA_setting){
			InputStream is = this.getClass().getClassLoader().getResourceAsStream("WXQueryResult.xml");
			xml = inputStream2String(is);
		}else{
			xml = mAliPayService.WXquery(params);
		}
		
		PayLog.d(TAG, "xml == " + xml);
		ChcaDataReply replay = executeParse(new WXQueryResultParser(), xml);
		if (replay != null) {
			return (WXQueryResult) replay;
		}
		PayLog.e(TAG, "CheckQueryResult == null");
		return null;
	}

	/**
	 * This always calls the service, because DATA_setting has no effect here. The same holds for
	 * getCardPayInfo, getRemitInfo, getCoinNum, getProductList, coinPreCreate and getRecordList.
	 */
	public CoinQueryResult coinQuery(HashMap<String, String> params) {
		if (mHisensePayService == null) {
			PayLog.e(TAG, "mHisensePayService is null, return");
			return null;
		}
		
		String xml = mHisensePayService.coinQuery(params);
		
		PayLog.d(TAG, "xml == " + xml);
		ChcaDataReply replay = executeParse(new CoinQueryParser(), xml);
		if (replay != null) {
			return (CoinQueryResult) replay;
		}
		PayLog.e(TAG, "CardPayInfo == null");
		return null;
	}

	/**
	 * The live reply comes from uploadPayInfo and the flag case reads UploadTradeInfoResult.xml.
	 * Both go through UploadTradeInfoResultParser.
	 */
	public UploadTradeInfoResult updateTradeInfo(HashMap<String, String> params) {
		if (mHisensePayService == null) {
			PayLog.e(TAG, "mHisensePayService is null, return");
			return null;
		}
		
		String xml = null;
		if(PayConst.DATA_setting){
			InputStream is = this.getClass().getClassLoader().getResourceAsStream("UploadTradeInfoResult.xml");
			xml = inputStream2String(is);
		}else{
			xml = mHisensePayService.uploadPayInfo(params);
		}
		PayLog.d(TAG, "xml == " + xml);
		ChcaDataReply replay = executeParse(new UploadTradeInfoResultParser(), xml);
		if (replay != null) {
			return (UploadTradeInfoResult) replay;
		}
		PayLog.e(TAG, "UploadTradeInfoResult == null");
		return null;
	}

	/**
	 * The payment service's getCardPayInfo reply is parsed by CardPayInfoParser.
	 */
	public CardPayResult getCardPayInfo(HashMap<String, String> params) {
		if (mHisensePayService == null) {
			PayLog.e(TAG, "mHisensePayService is null, return");
			return null;
		}
		String xml = null;
		xml = mHisensePayService.getCardPayInfo(params);
		PayLog.d(TAG, "xml == " + xml);
		ChcaDataReply replay = executeParse(new CardPayInfoParser(), xml);
		if (replay != null) {
			return (CardPayResult) replay;
		}
		PayLog.e(TAG, "CardPayInfo == null");
		return null;
	}

	public RemitResult getRemitInfo(HashMap<String, String> params) {
		if (mHisensePayService == null) {
			PayLog.e(TAG, "mHisensePayService is null, return");
			return null;
		}
		String xml = null;
		xml = mHisensePayService.getRemitInfo(params);
		PayLog.d(TAG, "xml == " + xml);
		ChcaDataReply replay = executeParse(new RemitInfoParser(), xml);
		if (replay != null) {
			return (RemitResult) replay;
		}
		PayLog.e(TAG, "CardPayInfo == null");
		return null;
	}

	/**
	 * The reply from getCoinNum is parsed by CoinResultParser into a CoinResult.
	 */
	public CoinResult getCoinNum(HashMap<String, String> params) {
		if (mHisensePayService == null) {
			PayLog.e(TAG, "mHisensePayService is null, return");
			return null;
		}
		String xml = null;
		xml = mHisensePayService.getCoinNum(params);
		PayLog.d(TAG, "xml == " + xml);
		ChcaDataReply replay = executeParse(new CoinResultParser(), xml);
		if (replay != null) {
			return (CoinResult) replay;
		}
		PayLog.e(TAG, "CardPayInfo == null");
		return null;
	}

	public ProductResult getProductList(HashMap<String, String> params) {
		if (mHisensePayService == null) {
			PayLog.e(TAG, "mHisensePayService is null, return");
			return null;
		}
		String xml = null;
		xml = mHisensePayService.getProductList(params);
		PayLog.d(TAG, "xml == " + xml);
		ChcaDataReply replay = executeParse(new ProductListParser(), xml);
		if (replay != null) {
			return (ProductResult) replay;
		}
		PayLog.e(TAG, "CardPayInfo == null");
		return null;
	}

	/**
	 * The coin pre-create reply is parsed by CoinTradeParser into a CoinTradeResult.
	 */
	public CoinTradeResult coinPreCreate(HashMap<String, String> params) {
		if (mHisensePayService == null) {
			PayLog.e(TAG, "mHisensePayService is null, return");
			return null;
		}
		String xml = null;
		xml = mHisensePayService.coinPreCreate(params);
		PayLog.d(TAG, "xml == " + xml);
		ChcaDataReply replay = executeParse(new CoinTradeParser(), xml);
		if (replay != null) {
			return (CoinTradeResult) replay;
		}
		PayLog.e(TAG, "CardPayInfo == null");
		return null;
	}

	public RecordResult getRecordList(HashMap<String, String> params) {
		if (mHisensePayService == null) {
			PayLog.e(TAG, "mHisensePayService is null, return");
			return null;
		}
		String xml = null;
		xml = mHisensePayService.getRecordList(params);
		PayLog.d(TAG, "xml == " + xml);
		ChcaDataReply replay = executeParse(new RecordListParser(), xml);
		if (replay != null) {
			return (RecordResult) replay;
		}
		PayLog.e(TAG, "CardPayInfo == null");
		return null;
	}

	/**
	 * When the flag is set the reply is SaveChildLockResult.xml, otherwise the service's
	 * uploadChildLock(params).
	 */
	public SaveChildLockResult uploadChildLock(HashMap<String, String> params) {
		if (mHisensePayService == null) {
			PayLog.e(TAG, "mHisensePayService is null, return");
			return null;
		}
		
		String xml = null;
		if(PayConst.DATA_setting){
			InputStream is = this.getClass().getClassLoader().getResourceAsStream("SaveChildLockResult.xml");
			xml = inputStream2String(is);
		}else{
			xml = mHisensePayService.uploadChildLock(params);
		}
		
		PayLog.d(TAG, "xml == " + xml);
		ChcaDataReply replay = executeParse(new SaveChildLockResultParser(), xml);
		if (replay != null) {
			return (SaveChildLockResult) replay;
		}
		PayLog.e(TAG, "SaveChildLockResult == null");
		return null;
	}

	public ChildLockResult getChildLock(HashMap<String, String> params) {
		if (mHisensePayService == null) {
			PayLog.e(TAG, "mHisensePayService is null, return");
			return null;
		}
		String xml = null;
		if(PayConst.DATA_setting){
			InputStream is = this.getClass().getClassLoader().getResourceAsStream("ChildLock.xml");
			xml = inputStream2String(is);
		}else{
			xml = mHisensePayService.getChildLock(params);
		}
		PayLog.d(TAG, "xml == " + xml);
		ChcaDataReply replay = executeParse(new ChildLockParser(), xml);
		if (replay != null) {
			return (ChildLockResult) replay;
		}
		PayLog.e(TAG, "SaveChildLockResult == null");
		return null;
	}

	/**
	 * The live reply comes from findChildLockPwd, and the flag case reads FindChildLockResult.xml.
	 */
	public FindChildLockResult findChildLock(HashMap<String, String> params) {
		if (mHisensePayService == null) {
			PayLog.e(TAG, "mHisensePayService is null, return");
			return null;
		}
		String xml = null;
		if(PayConst.DATA_setting){
			InputStream is = this.getClass().getClassLoader().getResourceAsStream("FindChildLockResult.xml");
			xml = inputStream2String(is);
		}else{
			xml = mHisensePayService.findChildLockPwd(params);
		}
		PayLog.d(TAG, "xml == " + xml);
		ChcaDataReply replay = executeParse(new FindChildLockResultParser(), xml);
		if (replay != null) {
			return (FindChildLockResult) replay;
		}
		PayLog.e(TAG, "FindChildLockResult == null");
		return null;
	}

	/**
	 * Account methods return the account service's result directly, with no parsing and no
	 * DATA_setting branch. Here null comes only from a missing service or from that service
	 * itself.
	 */
	public CustomerInfo getCustomerInfo() {
		if (mAccountService == null) {
			PayLog.e(TAG, "mAccountService is null, return");
			return null;
		}
		return mAccountService.getCustomerInfo();
	}

	public ReplyInfo updateCustomerInfo(HashMap<String, String> params) {
		if (mAccountService == null) {
			PayLog.e(TAG, "mAccountService is null, return");
			return null;
		}
		return mAccountService.updateCustomerInfo(params);
	}

	public ReplyInfo verifyMobile(HashMap<String, String> params) {
		if (mAccountService == null) {
			PayLog.e(TAG, "mAccountService is null, return");
			return null;
		}
		return mAccountService.verifyMobile(params);
	}

	/**
	 * Unlike the other account calls, this takes no parameters and passes none on.
	 */
	public ReplyInfo verifyMobileCode(){
		if (mAccountService == null) {
			PayLog.e(TAG, "mAccountService is null, return");
			return null;
		}
		return mAccountService.verifyMobileCode();
	}

	/**
	 * The parser runs in a fixed order: setData, then parse, then getResult. A null data string is
	 * logged but still handed to the parser, so that parser decides the result for null input.
	 */
	private ChcaDataReply executeParse(ChcaXmlParser parser, String data) {
		if(data == null){
			PayLog.e(TAG, "data is null");
		}
		parser.setData(data);
		parser.parse();
		return parser.getResult();
	}
	/**
	 * This is the JSON counterpart with the same call order. Overloading lets each public method
	 * pass its parser without choosing a method name.
	 */
	private ChcaDataReply executeParse(ChcaJsonParser parser, String data) {
		if(data == null){
			PayLog.e(TAG, "data is null");
		}
		parser.setData(data);
		parser.parse();
		return parser.getResult();
	}

	/**
	 * The stream is read line by line with the platform default charset, and the lines are joined
	 * with no separator, so line breaks are dropped. For example, lines "<a>" and "</a>" give
	 * "<a></a>". On an IOException the text read so far is returned, and closing the reader is
	 * attempted in every case.
	 */
	String inputStream2String(InputStream is){
		BufferedReader in = new BufferedReader(new InputStreamReader(is));
		StringBuffer buffer = new StringBuffer();
		String line = "";

		try {
			while( (line=in.readLine()) != null){
				buffer.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return buffer.toString();
	}

}
