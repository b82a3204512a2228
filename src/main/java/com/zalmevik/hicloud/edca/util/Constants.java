package com.zalmevik.hicloud.edca.util;

import com.zalmevik.hitv.hishopping.account.AccountConst;

/**
 * App-wide settings: the account type, the app keys (placeholders) and the report domains, and the
 * names of the config values kept in the default preferences.
 */
public class Constants {

    /** The account system: the HiTV (HiCloud) account. */
    public static int accountType = AccountConst.TYPE_HITV;

    public static final String APPKEY = "YOUR_APP_KEY";
    public static final String APPSECRET = "YOUR_APP_SECRET";
    public static final String PAYMENT_MD5KEY = "YOUR_PAYMENT_MD5_KEY";

    public static final String TOKENDOMAIN = "api.tv-service.example";
    public static final String LOGDOMAIN = "api.tv-service.example";

    /* Keys of the config values in the default preferences (written by BaseApplication and EntryLogic). */
    public static final String init_model_id = "init_model_id";
    public static final String init_phone_desc = "phone_desc";
    public static final String init_all_free_satus = "all_free_satus";
    public static final String init_super_account_flag = "init_super_account_flag";
    public static final String init_domainName = "init_domainName";
}
