package com.zalmevik.hitv.hicloud.account;

public final class R
{
	public static final class layout
	{
    	public static final int web_view = 2130903439;

    	public static final int common_fragment = 2130903180;

    	public static final int key_item = 2130903257;    
      	public static final int login_fragment = 2130903272;
    	public static final int login_select_view = 2130903273;
    	public static final int register_fragmet = 2130903344;
    	public static final int register_verifycode_fragment = 2130903345;
    	public static final int randomcode_fragment = 2130903341;
    	public static final int selfaccount_fragment = 2130903367;
    	public static final int resetpassword_fragment = 2130903346;
    	public static final int findpassword_fragment = 2130903225;    	
    	public static final int head_select_view = 2130903237;
    	public static final int verify_email_fragment = 2130903430;
    	public static final int partner_item=2130903324;
    	public static final int protocol_view=2130903340;
    	public static final int  rule_view =  2130903348;
    	public static final int  exit_dialog_view = 2130903223;
    	public static final int  account_loading_view = 2130903069;
    	public static final int  pic_item = 2130903330;
    	public static final int  account_main =2130903070;
    	public static final int  account_coupon_view =2130903068;
    	public static final int  account_coupon_item_view =2130903067;
    	
    	public static final int main_item =2130903275;
	}
	
	public static final class id
	{
		public static final int start=2131624001;
	
		public static final int main=2131624082;
		public static final int main_grid=2131624088;		
		public static final int nick_name=2131624084;//昵称
		public static final int level=2131624085;//等级
		public static final int coin_num=2131624086;//金币数量
		public static final int start_icon=2131624089;//会员标识
		public static final int start_bottom=2131624090;//会员标识倒影
		public static final int head_img=2131625079;
		public static final int next=2131624094;
		
		//coupon
		public static final int coupon_background=2131624062;
		public static final int imageView1=2131624064;
		public static final int imageView2=2131624065;
		public static final int imageView3=2131624066;
	
		public static final int coupon_app_desc=2131624068;
		public static final int coupon_desc=2131624067;
		public static final int coupon_time=2131624069;
		public static final int coupon_state=2131624070;
		public static final int coupon_shadow=2131624071;
		public static final int coupon_grid=2131624074;
		public static final int error_layout=2131624075;
		public static final int error_text=2131624076;
		public static final int mask_bg_blur_movie=2131624077;
		public static final int btn_coupon_rule=2131624073;
		
		
		
		public static final int textView1=2131624081;
		public static final int progressBar=2131624078;
		public static final int imageView_success=2131624079;
		public static final int imageView_failed=2131624080;
		
		public static final int image_head=2131624083;
		
		public static final int title2=2131624673;
		public static final int btn_confirm=2131624675;
		public static final int btn_cancel=2131624674;
		
		public static final int layout1=2131624063;	
    	public static final int password=2131624908;
		public static final int login_name=2131624905;
    	public static final int login_edit=2131624907;
    	public static final int login_coin=2131624906;
		public static final int  contract_scroll=2131625121;
		public static final int  protocol_content=2131625122;
		public static final int  btn_regist_rule=2131625134;
		public static final int  register_agree=2131625135;
		public static final int  register_name=2131625136;
		
		public static final int  login_select_title=2131624916;
		public static final int  textView4=2131624920;
		public static final int  protocol_title=2131625120;
		
		public static final int linearLayout1=2131624911;
		public static final int container=2131624316;
		public static final int email_coin=2131625210;
    	public static final int phone=2131625205;
		public static final int coupon_title=2131624072;
		public static final int btn_login=2131624912;
    	public static final int btn_forget_password=2131624914;
		
		public static final int btn_regist=2131624913;		
		public static final int keyboard=2131625139;
		public static final int nickname=2131625202;
		public static final int email=2131625209;
		
		public static final int resetpassword_title=2131624679;		
		public static final int btn_close=2131625123;
		public static final int register_title=2131625133;
		public static final int qr_code_img=2131624918;
		public static final int refresh_qr=2131624919;
		public static final int btn_weixin_type_text=2131624929;
		
		
		
		public static final int phone_coin=2131625206;
		
		
		public static final int btn_save=2131625215;
		public static final int head=2131625213;
		public static final int head_fouces=2131625214;		
		public static final int input_old_password=2131625141;
		
		public static final int pics_grid=2131624697;

    	public static final int btn_back=2131625407;
		public static final int btn_weixin_type=2131624927;
		public static final int btn_weixin_type_coin=2131624928;
		
    	public static final int btn_old_type_text=2131624926;
    	public static final int btn_old_type_coin=2131624925;
    	public static final int webView1=2131625429;
    	public static final int title=2131624021;
		
		public static final int bn_refresh_qr=2131624921;
		public static final int btn_old_type=2131624924;
		public static final int btn_scrore_rull=2131624904;
		public static final int button1=2131624763;
		public static final int disclaimer_content_text=2131625154;
		public static final int email_edit=2131625211;
		public static final int email_verify=2131625212;
		public static final int intru_text=2131624087;
		public static final int item_coin=2131624931;
		public static final int item_text=2131624932;
		public static final int linearLayout3=2131625153;
		public static final int login_title=2131624903;
		public static final int login_type=2131624923;
		public static final int menu_item=2131624930;
		public static final int nickname_coin=2131625203;
		public static final int nickname_edit=2131625204;
		public static final int old_password=2131625142;
		public static final int password_coin=2131624909;
		public static final int password_edit=2131624910;
		public static final int phone_edit=2131625207;
		public static final int phone_verify=2131625208;
		public static final int qr_code=2131624917;
		public static final int random_code=2131625125;
		public static final int random_code_coin=2131625126;
		public static final int random_code_edit=2131625127;
		public static final int random_code_title=2131625124;
		public static final int reget_verifycode=2131625140;
		public static final int register_coin=2131625137;
		public static final int register_edit=2131625138;
		public static final int register_price=2131624915;
		public static final int selfaccount_title=2131625201;
		public static final int textView2=2131624922;
		public static final int textView5=2131624815;
		
	}
	
	public static final class color
	{
		public static final int color_47ffffff=2131296422;
		public static final int color_84ffffff=2131296432;
		public static final int color_daffffff=2131296449;
		public static final int color_ff00a9a7=2131296457;
		public static final int exit_dialog_cover=2131296494;
		public static final int transparent=2131296378;
		
	}

	public static final class drawable
	{
		public static final int key_del=2130838237;	
		public static final int key_del_fouces=2130838238;
		public static final int common_account_btn_selector=2130837811;
		public static final int bg=2130837616;
		public static final int content_back_fouces=2130837821;
		public static final int content_back=2130837820;
		public static final int btn_default_normal=2130837654;
		public static final int btn_default_pressed=2130837655;
		public static final int btn_default_focused=2130837653;
		public static final int head_fouces=2130837935;
		public static final int head_pressed=2130837938;
		public static final int head_fouces_selector=2130837936;
		
		public static final int qq=2130838400;
		public static final int no_signon_icon=2130838321;
		public static final int start=2130838477;
		public static final int start_bottom=2130838478;
		public static final int start_icon=2130838479;
	
		public static final int main_item_blue_fouces=2130838273;
		public static final int main_item_blue=2130838272;
		public static final int main_item_green_fouces=2130838275;
		public static final int main_item_green=2130838274;
		public static final int main_item_purple_fouces=2130838281;
		public static final int main_item_purple=2130838280;
		public static final int main_item_pink=2130838278;
		public static final int main_item_pink_focus=2130838279;
		public static final int ic_back_holo=2130837947;
		
		//金币显示
		public static final int coin_0=2130837795;
		public static final int coin_1=2130837796;
		public static final int coin_2=2130837797;
		public static final int coin_3=2130837798;
		public static final int coin_4=2130837799;
		public static final int coin_5=2130837800;
		public static final int coin_6=2130837801;
		public static final int coin_7=2130837802;
		public static final int coin_8=2130837803;
		public static final int coin_9=2130837804;
		
		public static final int coupon_bkg_normal=2130837836;
		public static final int coupon_int=2130837839;
		public static final int coupon_shadow=2130837841;
		public static final int mask_bg_blur_movie=2130838291;
		public static final int mask_grab=2130838295;
		public static final int loading=2130838261;
		public static final int failed=2130837892;
		public static final int success=2130838482;
	
		public static final int qq_no=2130838401;
		public static final int wechat_no=2130838624;
		public static final int zhifubao_no=2130838633;
		
		public static final int account_icon_focus=2130837588;
		public static final int account_icon_def=2130837587;		
		public static final int emai_send_icon=2130837888;
		public static final int key_deal_selector=2130838236;

		public static final int icon_verifycode=2130838223;
		public static final int icon_verifycode_fouces=2130838224;
		public static final int icon_nickname=2130838202;
		public static final int icon_nickname_fouces=2130838203;

		public static final int icon_email_fouces=2130838193;
		public static final int icon_phone=2130838204;
		public static final int weixin_icon_def=2130838627;
		public static final int wechat=2130838623;
		
		public static final int zhifubao=2130838632;
		public static final int weobo=2130838629;
		public static final int icon_email=2130838191;
		public static final int icon_email_find=2130838192;
		public static final int icon_setpassword=2130838219;
		public static final int icon_setpassword_fouces=2130838220;
		public static final int ico_failed=2130838182;
		public static final int icon_input_password=2130838197;
		public static final int icon_input_password_fouces=2130838198;
		public static final int icon_phone_fouces=2130838206;
		public static final int ic_launcher=2130838031;
		public static final int weixin_icon_focus=2130838628;
		public static final int wechat_phone=2130838625;
		public static final int toast_frame=2130838515;
		
		
		public static final int main_coin_coupon=2130838268;		
		public static final int main_coin_selfinfo=2130838271;
		public static final int main_coin_changeaccount=2130838267;
		public static final int main_coin_resetpassword=2130838270;
		public static final int main_coin_logout=2130838269;
		public static final int icon_phone_find=2130838205;
		
		public static final int main_item_higreen=2130838276;
		public static final int main_item_higreen_fouces=2130838277;
		public static final int weobo_no=2130838630;
		
	}
	
	public static final class anim
	{
		public static final int loading_anim=2130968600;
		
	}
	
	public static final class raw
	{
		public static final int contract=2131034112;
	}
	
	
	public static final class string
	{
		public static final int qc_code_text1= 2131230904;
		public static final int qc_code_text2= 2131230905;
		public static final int phone_cardlimit=2131230901;
		public static final int password_attion=2131230894;
		public static final int input_verifycode_attion=2131230860;


		public static final int app_title=2131230765;
		public static final int score_rule_tital=2131230929;
		public static final int rule_content=2131230919;
		
		public static final int score_coin= 2131230920;
		public static final int score_level= 2131230927;
		public static final int into_content=2131230861;
		public static final int partner_login_text= 2131230889;
		public static final int refresh = 2131230909;
		public static final int logining= 2131230864;
		public static final int account_app_name = 2131230749;
		public static final int coupon= 2131230781;
		public static final int coupon_rules = 2131230783;		
		public static final int logon_username_hint = 2131230871;
		public static final int old_password_hint= 2131230888;
		public static final int new_password_hint=  2131230885;
		public static final int randomcode_hint = 2131230907;		
		public static final int btn_back= 2131230769;
		public static final int btn_save= 2131230775;
		public static final int btn_confirm= 2131230772;
		public static final int btn_cancel= 2131230770;
		public static final int btn_close= 2131230771;	
		public static final int set_password=  2131230933;
		public static final int main_passret = 2131230879;
		
		public static final int input_phone=  2131230858;
		public static final int loginFailed=  2131230862;
		public static final int registering=  2131230916;

		public static final int btn_old_type = 2131230774;
		public static final int xinfeng_coin = 2131230992;
		public static final int  register_phone_text=  2131230914;
		public static final int register_agree = 2131230913;
		public static final int  logon_partners_failed = 2131231418;
		public static final int  resetpassword_failed = 2131230917;
		public static final int  waiting = 2131230991;
		public static final int verifycodenull = 2131230975;
		public static final int account_phonelen1 = 2131230754;
		public static final int account_phonelen2 = 2131230755;
        public static final int account_idval = 2131230751;
		public static final int emailsend1 = 2131230790;
		
		public static final int emailsend2 = 2131230791;
		public static final int account_rules_login= 2131230757;
		public static final int account_mobile_notnull = 2131230752;
		public static final int account_nickcantnull = 2131230753;
		public static final int phone_passnull= 2131230903;
		
		public static final int binding_success= 2131230768;
		public static final int binding_failed= 2131230767;
    	public static final int password_noemail= 2131230899;
    	public static final int password_success= 2131230900;
    	
		public static final int exit_title = 2131230855;
		public static final int mobilechange = 2131230883;
		public static final int emailchange = 2131230789;
		public static final int btn_old_register = 2131230773;
		public static final int  codesent = 2131230780;
    	public static final int  coderesend = 2131230779;
		public static final int  verify_email = 2131230971;
		public static final int  verifycode = 2131230973;
		public static final int  next = 2131230886;
		public static final int  main_changeuser = 2131230875;
		public static final int  setpassword_tips= 2131230935;
		public static final int verify_mobile= 2131230972;
		public static final int mobile_verifycode= 2131230882;
		public static final int  emailVal = 2131230786;
		public static final int  input_email = 2131230857;
    	public static final int  email_notnull = 2131230788;
    	public static final int  password_findpasswd_email= 2131230897;
    	public static final int verifycodeerror = 2131230974;
		public static final int randomcode_notnull = 2131230908;
		public static final int set_new_password = 2131230932;
    	public static final int password_findpasswd1= 2131230896;
    	public static final int  verify_code_null= 2131230970;
    	public static final int randomcode_errorl = 2131230906;		
		public static final int  password_findpasswd_mobile = 2131230898;
		public static final int  password_findpasswd = 2131230895;
    	public static final int passwordSpecial = 2131230892;
    	public static final int  loginnameBlank = 2131230865;
    	public static final int loginnameChar = 2131230866;
    	public static final int  loginnameChar1 = 2131230867;
    	public static final int  loginnameChar2= 2131230868;
    	public static final int passwordBlank= 2131230890;
    	public static final int  loginnameVal = 2131230870;
    	public static final int passwordVal  =  2131230893;
    	public static final int  account_phonerecharge_phonelimit = 2131230756;
    	public static final int  sockettimeout= 2131230936;
		public static final int error_code_100001= 2131230792;
		public static final int error_code_100007= 2131230794;
		public static final int error_code_100002= 2131230793;
		public static final int error_code_201016= 2131230812;
		public static final int error_code_100008= 2131230795;
		public static final int error_code_201013= 2131230809;
		public static final int error_code_100011= 2131230796;
		public static final int error_code_100028= 2131230800;
		public static final int error_code_201014= 2131230810;
		public static final int error_code_100016= 2131230797;
		public static final int error_code_100032= 2131230801;
		public static final int error_code_100040= 2131230802;
	    public static final int error_code_201076= 2131230828;
	    public static final int error_code_201046= 2131230822;
	    public static final int error_code_100026= 2131230798;
	    public static final int  error_code_201063= 2131230826;
    	public static final int error_code_201061= 2131230824;
    	public static final int  error_code_201062= 2131230825;
    	public static final int error_code_201064= 2131230827;
    	public static final int  passwordConfirmVal = 2131230891;
    	public static final int  error_code_201504= 2131230830;
    	public static final int error_code_201505= 2131230831;
    	 public static final int  get_verifycode= 2131230856;
    	 public static final int emailFormatVal  = 2131230785;
    	 
    	public static final int  mobileverified = 2131230884;
    	
    	public static final int main_register =2131230880;
    	public static final int main_findpass=2131230877;
    	public static final int registerSuccess=2131230912;
    	public static final int registerFailed=2131230911;
    	public static final int score_introdu_button=2131230922;
    	public static final int done=2131230784;

    	public static final int  account_usercantnull = 2131230759;
    	public static final int  phone_hint = 2131230902;
    	public static final int  email_hint = 2131230787;
    	public static final int  nickname_hint = 2131230887;
    	public static final int  coupon_no = 2131230782;
    	
    	public static final int error_code_201005 = 2131230804;
    	public static final int error_code_201040 = 2131230820;
    	public static final int error_code_201036 = 2131230818;
    	public static final int error_code_201009 = 2131230806;
    	public static final int error_code_201008 = 2131230805;
    	public static final int error_code_201058 = 2131230823;
    	public static final int error_code_201010 = 2131230807;
    	public static final int error_code_201024 = 2131230814;
    	public static final int error_code_201042 = 2131230821;
    	public static final int error_code_201039 = 2131230819;
    	public static final int error_code_201028 = 2131230815;
    	public static final int error_code_201015 = 2131230811;
    	public static final int error_code_201035 = 2131230817;
    	public static final int error_code_201011 = 2131230808;
    	public static final int error_code_201023 = 2131230813;
    	public static final int error_code_201078 = 2131230854;
    	public static final int error_code_201079 = 2131230829;
    	public static final int error_code_201603 = 2131230835;
    	public static final int error_code_201604 = 2131230836;
    	public static final int error_code_201605 = 2131230837;
    	public static final int error_code_201606 = 2131230838;
    	public static final int error_code_201607 = 2131230839;
    	public static final int error_code_201506 = 2131230832;
    	public static final int error_code_201507 = 2131230833;
    	public static final int error_code_201509 = 2131230834;
    	public static final int error_code_210015 = 2131230850;
    	public static final int error_code_202006 = 2131230840;
    	public static final int error_code_202014 = 2131230845;
    	public static final int error_code_202015 = 2131230846;
    	public static final int error_code_202012 = 2131230844;
    	public static final int error_code_202010 = 2131230842;
    	public static final int error_code_202011 = 2131230843;
    	public static final int error_code_202007 = 2131230841;
    	public static final int error_code_202025 = 2131230847;
    	public static final int error_code_210006 = 2131230849;
    	public static final int error_code_210003 = 2131230848;
    	
    	public static final int error_code_100027 = 2131230799;
    	public static final int error_code_100041 = 2131230803;
		public static final int error_code_999= 2131230852;
		public static final int error_code_900001= 2131230851;
		public static final int error_code_201034= 2131230816;
		public static final int error_code_netlost= 2131230853;
    	
    	
    	public static final int main_acc = 2131230874;
    	public static final int score_introdu_loginout   =  2131230924;
    	public static final int register_protocol_title   =  2131230915;
    	public static final int score_protocol_title   =  2131230928;
    	
    	public static final int btn_verify   =  2131230777;
    	public static final int btn_verified   =  2131230776;
    	
    	public static final int main_coupon   =  2131230876;
    	public static final int main_logout   =  2131230878;
		public static final int logout_succ   =  2131230873;
		public static final int loginSuccess=  2131230863;
		
		public static final int logout_failed =  2131230872;
    	public static final int account_failed=  2131230750;
    	public static final int main_signon   =  2131230881;
    	
    	public static final int account_succ = 2131230758;
    	public static final int change_head_title = 2131230778;
    	public static final int input_randomcode = 2131230859;
    	public static final int loginnameDuplicate = 2131230869;
    	public static final int refresh_text = 2131230910;
    	public static final int resetpassword_succ = 2131230918;
    	public static final int score_introdu = 2131230921;
    	public static final int score_introdu_changeuser = 2131230923;
    	public static final int score_introdu_register = 2131230925;
    	public static final int score_introdu_self = 2131230926;
    	public static final int self_change_head = 2131230930;
    	public static final int self_text = 2131230931;
    	public static final int setpassword_old = 2131230934;
	}
    
	public static final class style
    {

		public static final int AppBaseTheme=2131165184;
		public static final int AppTheme=2131165187;
		public static final int account_mydialog=2131165597;
		public static final int titletextstyle=2131165185;

    }

	public static final class dimen
	  {
		public final static int webview_with = 2131101964;
		public final static int webview_right = 2131101963; 
		public final static int login_margin_40 = 2131101839; 
		public final static int login_margin_8 = 2131101840;
		public final static int bn_condition_loginon_bn_heigh = 2131101774;
		public final static int bn_condition_loginon_bn_width = 2131101775;
		public final static int bn_refresh_qr_with = 2131101776;
		public final static int login_margin_15 = 2131101836;
		public final static int login_margin_241 = 2131101838;
		public final static int bn_weixin_margin_top=2131101777;
		
		public final static int login_margin_230 = 2131101837;
		public final static int protocol_content_width = 2131101875;
		public final static int protocol_content_heigh = 2131101872;
		public final static int protocol_content_margintop = 2131101874;
		
		public final static int protocol_text_heigh = 2131101876;
		public final static int protocol_text_width = 2131101877;
		
		public final static int protocol_content_marginbottom=2131101873;

		public final static int rule_image_size = 2131101886;
		public final static int rule_margin_51 = 2131101895;
		public final static int rule_margin_54 = 2131101896;
		
		public final static int register_ok_text_marginright = 2131101881;
		public final static int register_ok_text_margintop = 2131101882;
		
		public final static int find_type_margintop = 2131101815;
		public final static int find_type_with = 2131101816;
		
		public final static int score_introdu_button_heigh = 2131101899;
		public final static int score_introdu_button_width = 2131101901;
		public final static int score_introdu_button_margintop = 2131101900;
		
		public final static int exit_dialog_btn_height=2131101808;
		public final static int exit_dialog_btn_margin_bottom=2131101809;
		public final static int exit_dialog_btn_margin_left=2131101810;
		public final static int exit_dialog_btn_width=2131101811;
		public final static int exit_dialog_rule_marinbottom=2131101813;
		public final static int exit_dialog_loadingtext_marinbottom=2131101812;
		public final static int exit_dialog_title_marinbottom=2131101814;
		public final static int reset_password_text2_margintop=2131101885;
		public final static int reset_password_text1_margintop=2131101884;
		public final static int reset_password_text1_marginleft=2131101883;
		
		public final static int qr_code_marginleft=2131101878;
		public final static int qr_code_margintop=2131101879;
		public final static int qr_code_width=2131101880;
		
		public final static int input_coin_marginleft=2131101819;
		public final static int input_edittext_marginleft=2131101820;
		public final static int input_heigh=2131101821;
		public final static int input_margintop=2131101822;
		public final static int input_nextbotton_marginleft=2131101823;
		public final static int input_nextbotton_margintop=2131101824;
		public final static int input_nextbotton_width=2131101825;
		public final static int input_width=2131101826;
		
		public final static int  keyboard_margintop = 2131101831;
		public final static int self_info_marginleft = 2131101908;
		public final static int self_phoneverify_marginleft = 2131101911;
		
		public final static int self_info_margintop = 2131101909;
		public final static int self_info_heigh = 2131101907;
		public final static int self_info_width = 2131101910;
		public final static int self_text_margintop = 2131101913;
		public final static int self_head_margintop = 2131101905;
		public final static int self_head_fouces_margintop = 2131101904;
		public final static int self_head_width = 2131101906;
		
		public final static int self_head_choose_text_marginleft = 2131101902;
		public final static int self_head_choose_text_margintop = 2131101903;
		
		public final static int self_phoneverify_margintop = 2131101912;
		public final static int verify_email_coin_margintop = 2131101958;
		public final static int verify_email_text1_margintop = 2131101959;
		public final static int verify_email_text2_margintop = 2131101960;
		public final static int verify_email_bn_margintop = 2131101957;
		
		public final static int coupon_margin_286 = 2131101797;
		public final static int coupon_margin_160 = 2131101796;
		public final static int coupon_margin = 2131101794;
		public final static int coupon_margin_96 = 2131101806;
		public final static int coupon_margin_10 = 2131101795;
		public final static int coupon_margin_30 = 2131101798;
		public final static int coupon_margin_36 = 2131101799;
		public final static int coupon_margin_90 = 2131101805;
		public final static int coupon_margin_360 = 2131101800;
		public final static int coupon_margin_84 = 2131101804;
		public final static int coupon_margin_vertical = 2131101807;
		public final static int coupon_margin_48 = 2131101802;
		public final static int coupon_margin_40 = 2131101801;
		public final static int coupon_margin_60 = 2131101803;
		
		public final static int coupon_item_10 = 2131101778;		//10
		public final static int coupon_item_15 = 2131101779;		//15
		public final static int coupon_item_18 = 2131101780;		//18
		public final static int coupon_item_20 = 2131101782;		//20
		public final static int coupon_item_30 = 2131101785;		//30
		public final static int coupon_item_35 = 2131101787;		//35
		public final static int coupon_item_49 = 2131101791;		//49
		public final static int coupon_item_80 = 2131101793;		//80

		public final static int coupon_item_19 = 2131101781;		
		public final static int coupon_item_67 = 2131101792;		
		public final static int coupon_item_240 = 2131101783;		
		public final static int coupon_item_270 = 2131101784;		
		public final static int coupon_item_320 = 2131101786;		
		public final static int coupon_item_390 = 2131101788;		
		public final static int coupon_item_420 = 2131101789;		
		public final static int coupon_item_460 = 2131101790;		

		public final static int main_item_width = 2131101845;
		public final static int main_item_coin_marintop = 2131101843;
		public final static int main_item_text_marintop = 2131101844;
		
		public final static int head_grid_width = 2131101818;
		
		public final static int head_grid_item_width = 2131101817;
		public final static int key_item_width = 2131101828;
		public final static int key_item_heigh = 2131101827;
		public final static int keyboard_widht = 2131101832;
		public final static int keyboard_heigh = 2131101829;
		public final static int keyboard_horizontalSpacing = 2131101830;
		
		public final static int login_dialog_btn_margin_left = 2131101833;
		
		public final static int login_type_marginleft = 2131101841;
		public final static int login_type_margintop =2131101842;
		
		public final static int main_layout_coin_margintop = 2131101846;
		public final static int main_layout_grid_heigh = 2131101847;
		public final static int main_layout_grid_horizontalSpacing = 2131101848;
		public final static int main_layout_grid_marginleft = 2131101849;
		public final static int main_layout_grid_margintop = 2131101850;
		
		public final static int main_layout_grid_verticalSpacing = 2131101851;
		public final static int main_layout_grid_width = 2131101852;
		public final static int main_layout_head_marginleft = 2131101853;
		public final static int main_layout_head_width = 2131101854;
		public final static int main_layout_info_heigh = 2131101855;
		public final static int main_layout_intru_marginleft = 2131101856;
		
		public final static int main_layout_intru_marginright = 2131101857;
		public final static int main_layout_intru_margintop = 2131101858;
		public final static int main_layout_level_margintop = 2131101859;
		public final static int main_layout_name_marginleft = 2131101860;
		public final static int main_layout_name_margintop = 2131101861;
		
		public final static int main_layout_name_width = 2131101862;
		public final static int main_layout_title_heigh = 2131101863;
		public final static int main_layout_title_marginLeft = 2131101864;
		public final static int main_layout_title_textsize = 2131101865;
		
		public final static int partner_item_heigh = 2131101866;
		public final static int partner_item_width = 2131101867;
		public final static int partner_list_heigh = 2131101868;
		public final static int partner_list_width = 2131101869;
		public final static int partner_marginbottm = 2131101870;
		public final static int partner_space = 2131101871;
		
		public final static int title_heigh = 2131101926;
		public final static int title_line_heigh = 2131101927;
		public final static int title_line_width = 2131101928;
		public final static int title_marginleft = 2131101929;
		public final static int title_margintop = 2131101930;
		
		public final static int title_text_marginleft = 2131101932;
		
		public final static int textsize_60 = 2131101925;
		public final static int  textsize_48= 2131101924;
		public final static int  textsize_42 = 2131101923;

		public final static int  textsize_40 = 2131101922;
		public final static int  textsize_36 = 2131101921;
		public final static int  textsize_32 = 2131101920;
		public final static int  textsize_30 = 2131101919;

		public final static int  textsize_28 = 2131101918;
		public final static int  textsize_26 = 2131101917;
		public final static int  start_icon_300 = 2131101915;
		public final static int  start_icon_240 = 2131101914;

		public final static int  start_icon_315 = 2131101916;
		public final static int  rule_layout_height = 2131101887;
		public final static int  rule_layout_width = 2131101888;
		public final static int  rule_title_height = 2131101898;
		
		public final static int rule_margin_22 = 2131101893;
		public final static int rule_margin_10 = 2131101889;
		public final static int rule_margin_154 = 2131101891;
		public final static int rule_margin_110= 2131101890;
		
		public final static int rule_margin_280= 2131101894;
		public final static int rule_margin_210= 2131101892;

		public final static int login_input_marginleft = 2131101834;
		public final static int login_input_width = 2131101835;
		public final static int rule_text_size = 2131101897;
		public final static int title_margintop1 = 2131101931;
		public final static int webview_image_height = 2131101961;
		public final static int webview_image_width = 2131101962;
	}
	
}
