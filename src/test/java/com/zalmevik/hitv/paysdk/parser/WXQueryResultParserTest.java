package com.zalmevik.hitv.paysdk.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.zalmevik.hicloud.edca.util.MD5Signature;
import com.zalmevik.hitv.payment.HiTVWalletApplication;
import com.zalmevik.hitv.paysdk.bean.AliPayInfo;
import com.zalmevik.hitv.paysdk.bean.WXQueryResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A WeChat Pay reply counts only when its signature, made with the wallet's WeChat key, matches. */
@RunWith(RobolectricTestRunner.class)
public class WXQueryResultParserTest {

    private static WXQueryResult parse(String tradeState, String sign) {
        WXQueryResultParser parser = new WXQueryResultParser();
        parser.setData("<xml><return_code>SUCCESS</return_code><result_code>SUCCESS</result_code>"
                + "<out_trade_no>7</out_trade_no><trade_state>" + tradeState + "</trade_state><sign>" + sign + "</sign></xml>");
        parser.parse();
        return (WXQueryResult) parser.getResult();
    }

    @Test
    public void aReplyWhoseSignatureDoesNotMatchIsRefused() {
        AliPayInfo keys = new AliPayInfo();
        keys.setWxMD5("wx-key");
        HiTVWalletApplication.getInstance(RuntimeEnvironment.getApplication(), null, null).setmAliPayInfo(keys);
        String sign = MD5Signature.md5("out_trade_no=7&result_code=SUCCESS&return_code=SUCCESS&trade_state=NOTPAY&key=wx-key").toUpperCase();

        WXQueryResult signed = parse("NOTPAY", sign);
        assertNull(signed.getErrorInfo());
        assertEquals("NOTPAY", signed.getTrade_state());

        // the same signature over a reply that claims payment
        WXQueryResult forged = parse("SUCCESS", sign);
        assertEquals("signature verify failed", forged.getErrorInfo().getErrorName());
    }
}
