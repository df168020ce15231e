package com.ixrenia.energylease;

public final class R {
  private R() {}

  public static final class anim {
    private anim() {}

    public static final int bottom_in = 0x7f01000c;

    public static final int bottom_out = 0x7f01000d;

    public static final int left_top_in = 0x7f010023;

    public static final int left_top_out = 0x7f010024;

    public static final int menu_bottombar_in = 0x7f01002f;

    public static final int menu_bottombar_out = 0x7f010030;

    public static final int right_top_in = 0x7f010048;

    public static final int right_top_out = 0x7f010049;
  }

  public static final class attr {
    private attr() {}

    public static final int backgroundColor = 0x7f030046;

    public static final int circleColor = 0x7f0300c4;

    public static final int cornerRadius = 0x7f030131;

    public static final int entrySummaries = 0x7f03018d;

    public static final int grivate = 0x7f0301ff;

    public static final int horizontal_Space = 0x7f030216;

    public static final int indicatorColor = 0x7f03022a;

    public static final int indicatorName = 0x7f03022e;

    public static final int isFull = 0x7f030232;

    public static final int maxHeight = 0x7f0302f7;

    public static final int maxWidth = 0x7f0302fb;

    public static final int minHeight = 0x7f030307;

    public static final int minWidth = 0x7f03030b;

    public static final int radius = 0x7f03038d;

    public static final int resize_base_on = 0x7f03039c;

    public static final int ringColor = 0x7f03039e;

    public static final int strokeWidth = 0x7f030440;

    public static final int vertical_Space = 0x7f030519;
  }

  public static final class color {
    private color() {}

    public static final int app_color_transparent = 0x7f05001d;

    public static final int appcolor = 0x7f05001e;

    public static final int autosendcard_detailpricered = 0x7f05001f;

    public static final int autosendcard_goodsmanagelistgreen = 0x7f050020;

    public static final int autosendcard_goodsmanagelistgrey = 0x7f050021;

    public static final int autosendcard_goodsmanagelistpricered = 0x7f050022;

    public static final int autosendcard_pricered = 0x7f050023;

    public static final int balanceorange = 0x7f050028;

    public static final int bg_ed = 0x7f050029;

    public static final int black = 0x7f05002a;

    public static final int forgetpass_blue = 0x7f050065;

    public static final int geecardfontgold = 0x7f050066;

    public static final int geecardusetipsorange = 0x7f050067;

    public static final int giftcardgold = 0x7f050068;

    public static final int giftcardorange = 0x7f050069;

    public static final int giftcardred = 0x7f05006a;

    public static final int grey2 = 0x7f05006c;

    public static final int grey38 = 0x7f05006d;

    public static final int grey50 = 0x7f05006e;

    public static final int grey80 = 0x7f05006f;

    public static final int grey9b = 0x7f050070;

    public static final int greyBlack = 0x7f050071;

    public static final int greya6 = 0x7f050072;

    public static final int greyf2 = 0x7f050073;

    public static final int greyline = 0x7f050074;

    public static final int homebiankuanglightblue = 0x7f050077;

    public static final int homebuttonbackcolor = 0x7f050078;

    public static final int homebuttongreen = 0x7f050079;

    public static final int homebuttonorange = 0x7f05007a;

    public static final int homegrey = 0x7f05007b;

    public static final int inoutpassengerflow_green = 0x7f05007c;

    public static final int inoutpassengerflow_orange = 0x7f05007d;

    public static final int inoutpassengerflow_purple = 0x7f05007e;

    public static final int inoutpassengerflowchart_blue = 0x7f05007f;

    public static final int inoutpassengerflowchart_green = 0x7f050080;

    public static final int inoutpassengerflowchart_green2 = 0x7f050081;

    public static final int investagreementgreen = 0x7f050082;

    public static final int lightmarketblue = 0x7f050083;

    public static final int loginbackgroundcolor = 0x7f050084;

    public static final int loginblue = 0x7f050085;

    public static final int loginunuse = 0x7f050086;

    public static final int main_background = 0x7f0501d6;

    public static final int marketblue = 0x7f0501d7;

    public static final int marketfontgrey = 0x7f0501d8;

    public static final int marketred = 0x7f0501d9;

    public static final int marketsellgreen = 0x7f0501da;

    public static final int mygiftcardred = 0x7f050294;

    public static final int paywaychoosenblue = 0x7f050298;

    public static final int purple_200 = 0x7f0502cc;

    public static final int purple_500 = 0x7f0502cd;

    public static final int purple_700 = 0x7f0502ce;

    public static final int registeragreementcolor = 0x7f0502cf;

    public static final int state_deepred = 0x7f0502d6;

    public static final int state_green = 0x7f0502d7;

    public static final int state_orange = 0x7f0502d8;

    public static final int suggestred = 0x7f0502d9;

    public static final int switchcompat_blue_thumb = 0x7f0502e0;

    public static final int switchcompat_blue_track = 0x7f0502e1;

    public static final int teal_200 = 0x7f0502e2;

    public static final int teal_700 = 0x7f0502e3;

    public static final int transferstate_notpaid = 0x7f0502e6;

    public static final int transferstate_paycancel = 0x7f0502e7;

    public static final int transferstate_paying = 0x7f0502e8;

    public static final int transferstate_refunded = 0x7f0502e9;

    public static final int transferstate_success = 0x7f0502ea;

    public static final int txtcolor = 0x7f0502eb;

    public static final int txtcolor_light = 0x7f0502ec;

    public static final int unreadred = 0x7f050309;

    public static final int white = 0x7f05030a;
  }

  public static final class drawable {
    private drawable() {}

    public static final int banyuan_accountcolor = 0x7f07007a;

    public static final int banyuan_greyf2 = 0x7f07007b;

    public static final int banyuan_homebuttongreen = 0x7f07007c;

    public static final int banyuan_homebuttonorange = 0x7f07007d;

    public static final int banyuan_marketblue = 0x7f07007e;

    public static final int bg_shadow = 0x7f07007f;

    public static final int biankkuang_leftround_marketblue = 0x7f070080;

    public static final int biankkuang_marketred = 0x7f070081;

    public static final int biankuang_ascgreen = 0x7f070082;

    public static final int biankuang_banyuan_greye6 = 0x7f070083;

    public static final int biankuang_banyuan_marketblue = 0x7f070084;

    public static final int biankuang_fang_e6 = 0x7f070085;

    public static final int biankuang_fang_greycc = 0x7f070086;

    public static final int biankuang_fang_greyf2 = 0x7f070087;

    public static final int biankuang_grey51 = 0x7f070088;

    public static final int biankuang_grey80 = 0x7f070089;

    public static final int biankuang_grey_ingrey = 0x7f07008a;

    public static final int biankuang_homebiankuanglightblue = 0x7f07008b;

    public static final int biankuang_marketblue = 0x7f07008c;

    public static final int biankuang_marketred = 0x7f07008d;

    public static final int biankuang_rightround_marketblue = 0x7f07008e;

    public static final int biankuang_round_e5 = 0x7f07008f;

    public static final int biankuang_zhijiaogrey = 0x7f070090;

    public static final int circle = 0x7f070099;

    public static final int circle_change = 0x7f07009a;

    public static final int circle_f2f2f2 = 0x7f07009b;

    public static final int circle_giftcardgold = 0x7f07009c;

    public static final int circle_grey = 0x7f07009d;

    public static final int circle_greya6 = 0x7f07009e;

    public static final int circle_marketblue = 0x7f07009f;

    public static final int circle_red = 0x7f0700a0;

    public static final int circle_white = 0x7f0700a1;

    public static final int cursorround_giftcardred = 0x7f0700a2;

    public static final int cursorround_marketfragblue = 0x7f0700a3;

    public static final int home_point_bg = 0x7f0700a9;

    public static final int ic_launcher_background = 0x7f0700ae;

    public static final int ic_launcher_foreground = 0x7f0700af;

    public static final int myprogress = 0x7f0700f2;

    public static final int round_accountcolor = 0x7f07013e;

    public static final int round_ascgreen = 0x7f07013f;

    public static final int round_bigwhite = 0x7f070140;

    public static final int round_down_giftred = 0x7f070141;

    public static final int round_f2f2f2 = 0x7f070142;

    public static final int round_giftcardredbag = 0x7f070143;

    public static final int round_giftinputcolor = 0x7f070144;

    public static final int round_giftorangecolor = 0x7f070145;

    public static final int round_grey50 = 0x7f070146;

    public static final int round_grey9b = 0x7f070147;

    public static final int round_greya6 = 0x7f070148;

    public static final int round_greyblack = 0x7f070149;

    public static final int round_greyf2 = 0x7f07014a;

    public static final int round_greyfa = 0x7f07014b;

    public static final int round_homebiankuanglightblue = 0x7f07014c;

    public static final int round_homebuttongreen = 0x7f07014d;

    public static final int round_homebuttonorange = 0x7f07014e;

    public static final int round_left_homebiankuanglightblue = 0x7f07014f;

    public static final int round_left_marketblue = 0x7f070150;

    public static final int round_lightaccountcolor = 0x7f070151;

    public static final int round_lightgreen = 0x7f070152;

    public static final int round_lightgrey = 0x7f070153;

    public static final int round_loginunuse = 0x7f070154;

    public static final int round_marketblue = 0x7f070155;

    public static final int round_marketred = 0x7f070156;

    public static final int round_paywaychoosenblue = 0x7f070157;

    public static final int round_right_homebiankuanglightblue = 0x7f070158;

    public static final int round_right_marketblue = 0x7f070159;

    public static final int round_sendgiftable = 0x7f07015a;

    public static final int round_sendgiftunable = 0x7f07015b;

    public static final int round_shape = 0x7f07015c;

    public static final int round_top_white = 0x7f07015d;

    public static final int round_xuxian_marketblue = 0x7f07015e;

    public static final int selector_account = 0x7f07015f;

    public static final int selector_autosendcard = 0x7f070160;

    public static final int selector_energysublease = 0x7f070161;

    public static final int selector_geecard = 0x7f070162;

    public static final int selector_home = 0x7f070163;

    public static final int selector_investhome_goods = 0x7f070164;

    public static final int selector_investhome_my = 0x7f070165;

    public static final int selector_market = 0x7f070167;

    public static final int shadow_downred = 0x7f070168;

    public static final int shadow_shape = 0x7f070169;
  }

  public static final class id {
    private id() {}

    public static final int activity_setaypassword_view = 0x7f080055;

    public static final int activity_setpaypassword_gv = 0x7f080056;

    public static final int activity_setpaypassword_gv2 = 0x7f080057;

    public static final int activity_setpaypassword_tv = 0x7f080058;

    public static final int activity_setpaypassword_view2 = 0x7f080059;

    public static final int avi = 0x7f08006b;

    public static final int btn_dialogimagecode = 0x7f08007d;

    public static final int btn_hint1 = 0x7f08007e;

    public static final int btn_hint2 = 0x7f08007f;

    public static final int btn_jump = 0x7f080080;

    public static final int btn_switch = 0x7f080081;

    public static final int center = 0x7f080089;

    public static final int dbv = 0x7f0800ae;

    public static final int dbv_custom = 0x7f0800af;

    public static final int et_addapikeynamedialog_name = 0x7f0800d8;

    public static final int et_addsubleaseact_address = 0x7f0800d9;

    public static final int et_addsubleaseact_remark = 0x7f0800da;

    public static final int et_addtelegramrobotact_customerservice = 0x7f0800db;

    public static final int et_addtelegramrobotact_name = 0x7f0800dc;

    public static final int et_addtelegramrobotact_token = 0x7f0800dd;

    public static final int et_cancelaccount_verifycode = 0x7f0800de;

    public static final int et_dialogimagecode = 0x7f0800df;

    public static final int et_getcodedialog_verifycode = 0x7f0800e0;

    public static final int et_homefrag_address = 0x7f0800e1;

    public static final int et_homefrag_count = 0x7f0800e2;

    public static final int et_itemaddsublease_count = 0x7f0800e3;

    public static final int et_itemaddsublease_maxdoubling = 0x7f0800e4;

    public static final int et_itemaddsublease_price = 0x7f0800e5;

    public static final int et_loginact_account = 0x7f0800e6;

    public static final int et_loginact_invite = 0x7f0800e7;

    public static final int et_loginact_pass = 0x7f0800e8;

    public static final int et_loginact_verifycode = 0x7f0800e9;

    public static final int et_registeract_account = 0x7f0800ea;

    public static final int et_registeract_invitecode = 0x7f0800eb;

    public static final int et_registeract_pass = 0x7f0800ec;

    public static final int et_registeract_repass = 0x7f0800ed;

    public static final int et_registeract_verifycode = 0x7f0800ee;

    public static final int et_resetpassact_account = 0x7f0800ef;

    public static final int et_resetpassact_pass = 0x7f0800f0;

    public static final int et_resetpassact_verifycode = 0x7f0800f1;

    public static final int et_setpassdialog_pass = 0x7f0800f2;

    public static final int et_setpassdialog_repass = 0x7f0800f3;

    public static final int et_telegramrobotedit_address = 0x7f0800f4;

    public static final int et_telegramrobotedit_customerservice = 0x7f0800f5;

    public static final int et_telegramrobotedit_name = 0x7f0800f6;

    public static final int et_telegramrobotedit_token = 0x7f0800f7;

    public static final int fl_accountfrag_message = 0x7f080107;

    public static final int height = 0x7f08011a;

    public static final int iv_accountfrag_newversion = 0x7f080138;

    public static final int iv_addresspayorder_address = 0x7f080139;

    public static final int iv_addsubleaseact_deleteaddress = 0x7f08013a;

    public static final int iv_dialogimagecode = 0x7f08013b;

    public static final int iv_flash = 0x7f08013c;

    public static final int iv_homeact_account = 0x7f08013d;

    public static final int iv_homeact_chooseaddress = 0x7f08013e;

    public static final int iv_homeact_home = 0x7f08013f;

    public static final int iv_homeact_scan = 0x7f080140;

    public static final int iv_homeact_sublease = 0x7f080141;

    public static final int iv_homefrag_payway2 = 0x7f080142;

    public static final int iv_imagecode_fail = 0x7f080143;

    public static final int iv_inviteact_copyinvitecode = 0x7f080144;

    public static final int iv_inviteact_copyinviteurl = 0x7f080145;

    public static final int iv_itemaddresslist_delete = 0x7f080146;

    public static final int iv_itemleaseorderrecord_copyaddress = 0x7f080147;

    public static final int iv_itemsubleaseconfigv2_delete = 0x7f080148;

    public static final int iv_rechargeact_address = 0x7f08014d;

    public static final int iv_rechargeact_copyaddress = 0x7f08014e;

    public static final int iv_showcodedialog_code = 0x7f08014f;

    public static final int iv_telegramrobotedit_deleteaddress = 0x7f080150;

    public static final int left = 0x7f080158;

    public static final int ll_accountfrag_addressmanage = 0x7f080160;

    public static final int ll_accountfrag_apikey = 0x7f080161;

    public static final int ll_accountfrag_balancedetail = 0x7f080162;

    public static final int ll_accountfrag_cancelaccount = 0x7f080163;

    public static final int ll_accountfrag_contactus = 0x7f080164;

    public static final int ll_accountfrag_invite = 0x7f080165;

    public static final int ll_accountfrag_language = 0x7f080166;

    public static final int ll_accountfrag_leaserecord = 0x7f080167;

    public static final int ll_accountfrag_loginedcontainer = 0x7f080168;

    public static final int ll_accountfrag_logout = 0x7f080169;

    public static final int ll_accountfrag_notloginedcountainer = 0x7f08016a;

    public static final int ll_accountfrag_setpass = 0x7f08016b;

    public static final int ll_accountfrag_setting = 0x7f08016c;

    public static final int ll_accountfrag_setting2 = 0x7f08016d;

    public static final int ll_accountfrag_telegramrobot = 0x7f08016e;

    public static final int ll_accountfrag_version = 0x7f08016f;

    public static final int ll_addsubleaseact_addset = 0x7f080170;

    public static final int ll_back_addresslistact = 0x7f080171;

    public static final int ll_back_addresspayorder = 0x7f080172;

    public static final int ll_back_addsubleaseact = 0x7f080173;

    public static final int ll_back_addtelegramrobot = 0x7f080174;

    public static final int ll_back_apikeylistact = 0x7f080175;

    public static final int ll_back_balancedetaillist = 0x7f080176;

    public static final int ll_back_cancelaccount = 0x7f080177;

    public static final int ll_back_gowebact = 0x7f080178;

    public static final int ll_back_inviteact = 0x7f080179;

    public static final int ll_back_leaserecord = 0x7f08017a;

    public static final int ll_back_logingact = 0x7f08017b;

    public static final int ll_back_messagedetail = 0x7f08017c;

    public static final int ll_back_messagelistact = 0x7f08017d;

    public static final int ll_back_rechargeact = 0x7f08017e;

    public static final int ll_back_registeract = 0x7f08017f;

    public static final int ll_back_resetpassact = 0x7f080180;

    public static final int ll_back_scan = 0x7f080181;

    public static final int ll_back_setpaypassact = 0x7f080182;

    public static final int ll_back_settingact = 0x7f080183;

    public static final int ll_back_telegramrobotedit = 0x7f080184;

    public static final int ll_back_telegramrobotinfo = 0x7f080185;

    public static final int ll_energysubleasefrag_loginedcountainer = 0x7f080186;

    public static final int ll_energysubleasefrag_notloginedcountainer = 0x7f080187;

    public static final int ll_flash = 0x7f080188;

    public static final int ll_homeact_account = 0x7f080189;

    public static final int ll_homeact_home = 0x7f08018a;

    public static final int ll_homeact_sublease = 0x7f08018b;

    public static final int ll_homefrag_addressbalancepay = 0x7f08018c;

    public static final int ll_homefrag_addresspay = 0x7f08018d;

    public static final int ll_homefrag_balancepay = 0x7f08018e;

    public static final int ll_homefrag_chooseduration = 0x7f08018f;

    public static final int ll_inviteact_invitecode = 0x7f080190;

    public static final int ll_inviteact_inviteurl = 0x7f080191;

    public static final int ll_itemaddsublease_delete = 0x7f080192;

    public static final int ll_itemleaseorderrecord_hash = 0x7f080193;

    public static final int ll_itemleaseorderrecord_recovertime = 0x7f080194;

    public static final int ll_itemsubleaselist_orderremark = 0x7f080195;

    public static final int ll_itemsubleaselist_state = 0x7f080196;

    public static final int ll_loginact_agreement = 0x7f080197;

    public static final int ll_loginact_code = 0x7f080198;

    public static final int ll_loginact_codelogin = 0x7f080199;

    public static final int ll_loginact_invite = 0x7f08019a;

    public static final int ll_loginact_pass = 0x7f08019b;

    public static final int ll_loginact_passlogin = 0x7f08019c;

    public static final int ll_loginact_step1 = 0x7f08019d;

    public static final int ll_loginact_step2 = 0x7f08019e;

    public static final int ll_openpic = 0x7f08019f;

    public static final int ll_pass1 = 0x7f0801a0;

    public static final int ll_pass2 = 0x7f0801a1;

    public static final int ll_settingact_language = 0x7f0801a3;

    public static final int ll_settingact_logout = 0x7f0801a4;

    public static final int ll_telegramrobotedit_address = 0x7f0801a5;

    public static final int ll_telegramrobotedit_config = 0x7f0801a6;

    public static final int ll_telegramrobotinfo_address = 0x7f0801a7;

    public static final int ll_telegramrobotinfo_config = 0x7f0801a8;

    public static final int pay_avi = 0x7f08020c;

    public static final int pb_imagecode = 0x7f08020d;

    public static final int progressbar = 0x7f080219;

    public static final int recyclerview_addresslistact = 0x7f08022f;

    public static final int recyclerview_apikeylistact = 0x7f080230;

    public static final int recyclerview_balancedetaillist = 0x7f080231;

    public static final int recyclerview_energysubleasefrag = 0x7f080232;

    public static final int recyclerview_leaserecord = 0x7f080233;

    public static final int recyclerview_messagelistact = 0x7f080234;

    public static final int right = 0x7f080236;

    public static final int rl_accountfrag_messagenotread = 0x7f08023a;

    public static final int rl_homefrag_countless = 0x7f08023b;

    public static final int rl_homefrag_countplus = 0x7f08023c;

    public static final int rl_itemmessagelist_messagenotread = 0x7f08023d;

    public static final int rl_mainact_bottomselector1 = 0x7f08023e;

    public static final int rl_mainact_bottomselector2 = 0x7f08023f;

    public static final int rl_mainact_bottomselector3 = 0x7f080240;

    public static final int rl_nodata_addresslistact = 0x7f080241;

    public static final int rl_nodata_apikeylistact = 0x7f080242;

    public static final int rl_nodata_balancedetaillist = 0x7f080243;

    public static final int rl_nodata_chooseaddressdialog = 0x7f080244;

    public static final int rl_nodata_energysubleasefrag = 0x7f080245;

    public static final int rl_nodata_leaserecord = 0x7f080246;

    public static final int rl_nodata_messagelistact = 0x7f080247;

    public static final int rl_title_scan = 0x7f080249;

    public static final int rv_addsubleaseact_set = 0x7f080250;

    public static final int rv_chooseaddressdialog = 0x7f080251;

    public static final int rv_chooseleasetimes = 0x7f080252;

    public static final int rv_homefrag_amount = 0x7f080253;

    public static final int rv_homefrag_time = 0x7f080254;

    public static final int rv_itemsubleaselist_set = 0x7f080255;

    public static final int rv_telegramrobotedit_config = 0x7f080256;

    public static final int rv_telegramrobotinfo_config = 0x7f080257;

    public static final int smartrefreshlayout_addresslistact = 0x7f080289;

    public static final int smartrefreshlayout_apikeylistact = 0x7f08028a;

    public static final int smartrefreshlayout_balancedetaillist = 0x7f08028b;

    public static final int smartrefreshlayout_energysubleasefrag = 0x7f08028c;

    public static final int smartrefreshlayout_leaserecord = 0x7f08028d;

    public static final int smartrefreshlayout_messagelistact = 0x7f08028e;

    public static final int switch_itemsubleaselist_state = 0x7f0802b5;

    public static final int tv_accountfrag_balance = 0x7f0802f0;

    public static final int tv_accountfrag_commission = 0x7f0802f1;

    public static final int tv_accountfrag_commissiondetail = 0x7f0802f2;

    public static final int tv_accountfrag_commissionwithdraw = 0x7f0802f3;

    public static final int tv_accountfrag_detail = 0x7f0802f4;

    public static final int tv_accountfrag_language = 0x7f0802f5;

    public static final int tv_accountfrag_login = 0x7f0802f6;

    public static final int tv_accountfrag_recharge = 0x7f0802f7;

    public static final int tv_accountfrag_uid = 0x7f0802f8;

    public static final int tv_accountfrag_username = 0x7f0802f9;

    public static final int tv_accountfrag_version = 0x7f0802fa;

    public static final int tv_addapikeynamedialog_sure = 0x7f0802fb;

    public static final int tv_addapikeynamedialog_title = 0x7f0802fc;

    public static final int tv_addresslistact_add = 0x7f0802fd;

    public static final int tv_addresslistact_title = 0x7f0802fe;

    public static final int tv_addresspayorder_address = 0x7f0802ff;

    public static final int tv_addresspayorder_copyaddress = 0x7f080300;

    public static final int tv_addresspayorder_copytrx = 0x7f080301;

    public static final int tv_addresspayorder_copyusdt = 0x7f080302;

    public static final int tv_addresspayorder_countdown = 0x7f080303;

    public static final int tv_addresspayorder_state = 0x7f080304;

    public static final int tv_addresspayorder_top1 = 0x7f080305;

    public static final int tv_addsubleaseact_add = 0x7f080306;

    public static final int tv_addtelegramrobotact_save = 0x7f080307;

    public static final int tv_apikeylistact_add = 0x7f080308;

    public static final int tv_apikeylistact_apiintroduce = 0x7f080309;

    public static final int tv_apikeylistact_title = 0x7f08030a;

    public static final int tv_balancedetailact_title = 0x7f08030c;

    public static final int tv_cancelaccount_getverifycode = 0x7f08030d;

    public static final int tv_cancelaccount_sure = 0x7f08030e;

    public static final int tv_chooseaddressdialog_addressmanage = 0x7f08030f;

    public static final int tv_contactusdialog_1 = 0x7f080310;

    public static final int tv_contactusdialog_2 = 0x7f080311;

    public static final int tv_energysubleasefrag_login = 0x7f080317;

    public static final int tv_getcodedialog_account = 0x7f080319;

    public static final int tv_getcodedialog_cancel = 0x7f08031a;

    public static final int tv_getcodedialog_getverifycode = 0x7f08031b;

    public static final int tv_getcodedialog_sure = 0x7f08031c;

    public static final int tv_homeact_account = 0x7f08031d;

    public static final int tv_homeact_canusecount = 0x7f08031e;

    public static final int tv_homeact_home = 0x7f08031f;

    public static final int tv_homeact_sublease = 0x7f080320;

    public static final int tv_homefrag_1000wan = 0x7f080321;

    public static final int tv_homefrag_100wan = 0x7f080322;

    public static final int tv_homefrag_10wan = 0x7f080323;

    public static final int tv_homefrag_15day = 0x7f080324;

    public static final int tv_homefrag_1day = 0x7f080325;

    public static final int tv_homefrag_1hour = 0x7f080326;

    public static final int tv_homefrag_30day = 0x7f080327;

    public static final int tv_homefrag_32wan = 0x7f080328;

    public static final int tv_homefrag_3day = 0x7f080329;

    public static final int tv_homefrag_65wan = 0x7f08032a;

    public static final int tv_homefrag_7day = 0x7f08032b;

    public static final int tv_homefrag_addressbalancepay = 0x7f08032c;

    public static final int tv_homefrag_addresspay = 0x7f08032d;

    public static final int tv_homefrag_balancepay = 0x7f08032e;

    public static final int tv_homefrag_chooseduration = 0x7f08032f;

    public static final int tv_homefrag_conserve = 0x7f080330;

    public static final int tv_homefrag_discount = 0x7f080331;

    public static final int tv_homefrag_leasecount = 0x7f080332;

    public static final int tv_homefrag_login = 0x7f080333;

    public static final int tv_homefrag_onehourprice = 0x7f080334;

    public static final int tv_homefrag_onehourprice_title = 0x7f080335;

    public static final int tv_homefrag_orderamount = 0x7f080336;

    public static final int tv_homefrag_orderusetime = 0x7f080337;

    public static final int tv_homefrag_receiveaddress = 0x7f080338;

    public static final int tv_homefrag_recovertime = 0x7f080339;

    public static final int tv_homefrag_usdttimes = 0x7f08033a;

    public static final int tv_inviteact_codeinvite = 0x7f08033b;

    public static final int tv_inviteact_commission = 0x7f08033c;

    public static final int tv_inviteact_commissiondetail = 0x7f08033d;

    public static final int tv_inviteact_commissionwithdraw = 0x7f08033e;

    public static final int tv_inviteact_invitecode = 0x7f08033f;

    public static final int tv_inviteact_inviteurl = 0x7f080340;

    public static final int tv_itemaddresslist_name = 0x7f080341;

    public static final int tv_itemapikeylist_copy = 0x7f080342;

    public static final int tv_itemapikeylist_createtime = 0x7f080343;

    public static final int tv_itemapikeylist_delete = 0x7f080344;

    public static final int tv_itemapikeylist_key = 0x7f080345;

    public static final int tv_itemapikeylist_name = 0x7f080346;

    public static final int tv_itembalancedetail_balanceafter = 0x7f080347;

    public static final int tv_itembalancedetail_balancebefore = 0x7f080348;

    public static final int tv_itembalancedetail_orderamount = 0x7f080349;

    public static final int tv_itembalancedetail_ordernumber = 0x7f08034a;

    public static final int tv_itembalancedetail_time = 0x7f08034b;

    public static final int tv_itemchooseaddresslist_name = 0x7f08034c;

    public static final int tv_itemchooseduration_title = 0x7f08034d;

    public static final int tv_itemhomefragamount_title = 0x7f08034e;

    public static final int tv_itemleaseorderrecord_address = 0x7f08034f;

    public static final int tv_itemleaseorderrecord_createtime = 0x7f080350;

    public static final int tv_itemleaseorderrecord_hash = 0x7f080351;

    public static final int tv_itemleaseorderrecord_leasecount = 0x7f080352;

    public static final int tv_itemleaseorderrecord_leasetime = 0x7f080353;

    public static final int tv_itemleaseorderrecord_orderno = 0x7f080354;

    public static final int tv_itemleaseorderrecord_orderstate = 0x7f080355;

    public static final int tv_itemleaseorderrecord_recovertime = 0x7f080356;

    public static final int tv_itemleaseorderrecord_resourcetype = 0x7f080357;

    public static final int tv_itemleaseorderrecord_trx = 0x7f080358;

    public static final int tv_itemmessagelist_title = 0x7f080359;

    public static final int tv_itemsubleaseconfig_energy = 0x7f08035a;

    public static final int tv_itemsubleaseconfig_maxdoubling = 0x7f08035b;

    public static final int tv_itemsubleaseconfig_price = 0x7f08035c;

    public static final int tv_itemsubleaseconfigv2_energy = 0x7f08035d;

    public static final int tv_itemsubleaseconfigv2_maxdoubling = 0x7f08035e;

    public static final int tv_itemsubleaseconfigv2_price = 0x7f08035f;

    public static final int tv_itemsubleaselist_address = 0x7f080360;

    public static final int tv_itemsubleaselist_createtime = 0x7f080361;

    public static final int tv_itemsubleaselist_delete = 0x7f080362;

    public static final int tv_itemsubleaselist_ordernumber = 0x7f080363;

    public static final int tv_itemsubleaselist_orderremark = 0x7f080364;

    public static final int tv_itemsubleaselist_robot = 0x7f080365;

    public static final int tv_loadingcontent = 0x7f080366;

    public static final int tv_loginact_agreement = 0x7f080367;

    public static final int tv_loginact_codelogin = 0x7f080368;

    public static final int tv_loginact_emaillogin = 0x7f080369;

    public static final int tv_loginact_getverifycode = 0x7f08036a;

    public static final int tv_loginact_login = 0x7f08036b;

    public static final int tv_loginact_verify = 0x7f08036c;

    public static final int tv_messagedetail_content = 0x7f08036e;

    public static final int tv_messagedetail_title = 0x7f08036f;

    public static final int tv_pay_loadingcontent = 0x7f080370;

    public static final int tv_rechargeact_address = 0x7f080371;

    public static final int tv_rechargeact_rage = 0x7f080372;

    public static final int tv_registeract_getverifycode = 0x7f080373;

    public static final int tv_registeract_register = 0x7f080374;

    public static final int tv_resetpassact_getverifycode = 0x7f080375;

    public static final int tv_resetpassact_reset = 0x7f080376;

    public static final int tv_setpassdialog_sure = 0x7f080378;

    public static final int tv_settingact_language = 0x7f080379;

    public static final int tv_settingact_title = 0x7f08037a;

    public static final int tv_telegramrobotedit_address = 0x7f08037b;

    public static final int tv_telegramrobotedit_save = 0x7f08037c;

    public static final int tv_telegramrobotinfo_address = 0x7f08037d;

    public static final int tv_telegramrobotinfo_customerservice = 0x7f08037e;

    public static final int tv_telegramrobotinfo_edit = 0x7f08037f;

    public static final int tv_telegramrobotinfo_id = 0x7f080380;

    public static final int tv_telegramrobotinfo_name = 0x7f080381;

    public static final int tv_telegramrobotinfo_restart = 0x7f080382;

    public static final int tv_telegramrobotinfo_start = 0x7f080383;

    public static final int tv_telegramrobotinfo_state = 0x7f080384;

    public static final int tv_telegramrobotinfo_stop = 0x7f080385;

    public static final int tv_telegramrobotinfo_token = 0x7f080386;

    public static final int tv_upload_loadingcontent = 0x7f080388;

    public static final int unreadTv_mainactivity = 0x7f080390;

    public static final int update_progress = 0x7f080392;

    public static final int update_progress_text = 0x7f080393;

    public static final int upload_avi = 0x7f080394;

    public static final int view_itemhomefragamount = 0x7f08039a;

    public static final int vp_homeact = 0x7f0803a4;

    public static final int webview = 0x7f0803a5;

    public static final int width = 0x7f0803a7;

    public static final int zxing_barcode_surface = 0x7f0803b6;

    public static final int zxing_status_view = 0x7f0803bf;

    public static final int zxing_viewfinder_view = 0x7f0803c0;
  }

  public static final class layout {
    private layout() {}

    public static final int act_addresslist = 0x7f0b001c;

    public static final int act_addresspayorder = 0x7f0b001d;

    public static final int act_addsublease = 0x7f0b001e;

    public static final int act_addtelegramrobot = 0x7f0b001f;

    public static final int act_apikeylist = 0x7f0b0020;

    public static final int act_balancelist = 0x7f0b0021;

    public static final int act_cancelaccount = 0x7f0b0022;

    public static final int act_invite = 0x7f0b0023;

    public static final int act_leaserecord = 0x7f0b0024;

    public static final int act_login = 0x7f0b0025;

    public static final int act_messagedetail = 0x7f0b0026;

    public static final int act_messagelist = 0x7f0b0027;

    public static final int act_recharge = 0x7f0b0028;

    public static final int act_register = 0x7f0b0029;

    public static final int act_resetpass = 0x7f0b002a;

    public static final int act_setpaypass = 0x7f0b002b;

    public static final int act_setting = 0x7f0b002c;

    public static final int act_telegramrobotedit = 0x7f0b002d;

    public static final int act_telegramrobotinfo = 0x7f0b002e;

    public static final int activity_custom_scan = 0x7f0b002f;

    public static final int activity_main = 0x7f0b0030;

    public static final int activity_scan = 0x7f0b0031;

    public static final int custom_barcode_scanner = 0x7f0b0032;

    public static final int dialog_addapikeyname = 0x7f0b0043;

    public static final int dialog_choosemoneyunit = 0x7f0b0044;

    public static final int dialog_contactus = 0x7f0b0045;

    public static final int dialog_getcode = 0x7f0b0046;

    public static final int dialog_imagecode = 0x7f0b0047;

    public static final int dialog_loading = 0x7f0b0048;

    public static final int dialog_setpassword = 0x7f0b0049;

    public static final int dialog_showcode = 0x7f0b004a;

    public static final int floatmenu_chooseleasetime = 0x7f0b004b;

    public static final int frag_account = 0x7f0b004c;

    public static final int frag_energysublease = 0x7f0b004d;

    public static final int frag_home = 0x7f0b004e;

    public static final int item_addresslist = 0x7f0b004f;

    public static final int item_addsublease = 0x7f0b0050;

    public static final int item_apikeylist = 0x7f0b0051;

    public static final int item_balancedetail = 0x7f0b0052;

    public static final int item_chooseaddresslist = 0x7f0b0053;

    public static final int item_chooseduration = 0x7f0b0054;

    public static final int item_homefrag_amount = 0x7f0b0055;

    public static final int item_leaserecord = 0x7f0b0056;

    public static final int item_messagelist = 0x7f0b0057;

    public static final int item_subleaseconfig = 0x7f0b0058;

    public static final int item_subleaseconfigv2 = 0x7f0b0059;

    public static final int item_subleaselist = 0x7f0b005a;

    public static final int loading_upload = 0x7f0b005b;

    public static final int pay_loading = 0x7f0b009e;

    public static final int update_progress = 0x7f0b00c4;

    public static final int web_webview = 0x7f0b00c5;
  }

  public static final class mipmap {
    private mipmap() {}

    public static final int arrow_down_grey = 0x7f0e0000;

    public static final int arrow_left_black = 0x7f0e0001;

    public static final int arrow_right_black = 0x7f0e0002;

    public static final int dot_focus = 0x7f0e0003;

    public static final int dot_normal2 = 0x7f0e0004;

    public static final int flash_close = 0x7f0e0005;

    public static final int flash_open = 0x7f0e0006;

    public static final int ic_launcher = 0x7f0e0007;

    public static final int ic_launcher_foreground = 0x7f0e0008;

    public static final int ic_launcher_round = 0x7f0e0009;

    public static final int icon_account_selected = 0x7f0e000a;

    public static final int icon_account_unselected = 0x7f0e000b;

    public static final int icon_add_wihte = 0x7f0e000c;

    public static final int icon_autosendcardhome_blue = 0x7f0e000d;

    public static final int icon_autosendcardhome_grey = 0x7f0e000e;

    public static final int icon_close_red = 0x7f0e000f;

    public static final int icon_copy = 0x7f0e0010;

    public static final int icon_copy_blue = 0x7f0e0011;

    public static final int icon_copy_lightblue = 0x7f0e0012;

    public static final int icon_delete_white = 0x7f0e0013;

    public static final int icon_deleteround_grey = 0x7f0e0014;

    public static final int icon_geecard_blue = 0x7f0e0015;

    public static final int icon_geecard_grey = 0x7f0e0016;

    public static final int icon_home_selected = 0x7f0e0017;

    public static final int icon_home_unselected = 0x7f0e0018;

    public static final int icon_investselector_goods_blue = 0x7f0e0019;

    public static final int icon_investselector_goods_grey = 0x7f0e001a;

    public static final int icon_investselector_my_blue = 0x7f0e001b;

    public static final int icon_investselector_my_grey = 0x7f0e001c;

    public static final int icon_loginicon = 0x7f0e001d;

    public static final int icon_market_blue = 0x7f0e001e;

    public static final int icon_market_grey = 0x7f0e001f;

    public static final int icon_message = 0x7f0e0020;

    public static final int icon_new = 0x7f0e0021;

    public static final int icon_payway1 = 0x7f0e0022;

    public static final int icon_payway2 = 0x7f0e0023;

    public static final int icon_payway3 = 0x7f0e0024;

    public static final int icon_qrcode_black = 0x7f0e0025;

    public static final int icon_scan_grey = 0x7f0e0026;

    public static final int icon_selector_account_blue = 0x7f0e0027;

    public static final int icon_selector_account_grey = 0x7f0e0028;

    public static final int icon_selector_add = 0x7f0e0029;

    public static final int icon_selector_home_blue = 0x7f0e002a;

    public static final int icon_selector_home_grey = 0x7f0e002b;

    public static final int icon_selector_sublease_grey = 0x7f0e002c;

    public static final int left_arrow_black = 0x7f0e002d;

    public static final int leftarrow_black = 0x7f0e002e;

    public static final int loadingpic = 0x7f0e002f;

    public static final int loadingpic_failsmall = 0x7f0e0030;
  }

  public static final class string {
    private string() {}

    public static final int Follow_the_system = 0x7f110000;

    public static final int add = 0x7f11001c;

    public static final int addaddress = 0x7f11001d;

    public static final int addenergysubleasetips = 0x7f11001e;

    public static final int addnewapikey = 0x7f11001f;

    public static final int addressbalancepay = 0x7f110020;

    public static final int addressmanage = 0x7f110021;

    public static final int addresspay = 0x7f110022;

    public static final int addsublease = 0x7f110023;

    public static final int alreadysetpaypass = 0x7f110024;

    public static final int apikey = 0x7f110026;

    public static final int apikeyintroduce = 0x7f110027;

    public static final int apikeyintroduceurl = 0x7f110028;

    public static final int app_is_debug = 0x7f110029;

    public static final int app_is_show_log = 0x7f11002a;

    public static final int app_name = 0x7f11002b;

    public static final int back = 0x7f11002d;

    public static final int balance = 0x7f11002e;

    public static final int balanceafter = 0x7f11002f;

    public static final int balancebefore = 0x7f110030;

    public static final int balancedetail = 0x7f110031;

    public static final int balancepay = 0x7f110032;

    public static final int balanceunit = 0x7f110033;

    public static final int bindaddress = 0x7f110034;

    public static final int bindtransferaddress = 0x7f110035;

    public static final int cancel = 0x7f11003c;

    public static final int cancelaccount = 0x7f11003d;

    public static final int cannotdownloadfile = 0x7f11003e;

    public static final int canuseresourcecount = 0x7f11003f;

    public static final int changepass = 0x7f110040;

    public static final int changepaypass = 0x7f110041;

    public static final int chooseaddress = 0x7f110045;

    public static final int choosepayway = 0x7f110046;

    public static final int codeinvite = 0x7f110048;

    public static final int commission = 0x7f110049;

    public static final int commissiondetail = 0x7f11004a;

    public static final int conserve = 0x7f11004b;

    public static final int contactus = 0x7f11004c;

    public static final int contactus1 = 0x7f11004d;

    public static final int contactus2 = 0x7f11004e;

    public static final int contactus3 = 0x7f11004f;

    public static final int copied = 0x7f110050;

    public static final int copiedaddress = 0x7f110051;

    public static final int copiedemail = 0x7f110052;

    public static final int copiedtrxcount = 0x7f110053;

    public static final int copiedusdtcount = 0x7f110054;

    public static final int copy = 0x7f110055;

    public static final int copypayaddress = 0x7f110056;

    public static final int copypaytrxcount = 0x7f110057;

    public static final int copypayusdtcount = 0x7f110058;

    public static final int costtrx = 0x7f110059;

    public static final int createaccount = 0x7f11005a;

    public static final int createtime = 0x7f11005b;

    public static final int customerservice = 0x7f11005c;

    public static final int days = 0x7f11005d;

    public static final int delete = 0x7f11005e;

    public static final int deposit = 0x7f11005f;

    public static final int detail = 0x7f110060;

    public static final int detailed = 0x7f110061;

    public static final int discount = 0x7f110062;

    public static final int downloading = 0x7f110063;

    public static final int email = 0x7f110064;

    public static final int email2 = 0x7f110065;

    public static final int emaillogin = 0x7f110066;

    public static final int energy = 0x7f110067;

    public static final int energycount = 0x7f110068;

    public static final int energyswitch = 0x7f110069;

    public static final int energywithmaohao = 0x7f11006a;

    public static final int enteredpassdiffer = 0x7f11006b;

    public static final int expect = 0x7f11006e;

    public static final int expireberecoverbysystem = 0x7f11006f;

    public static final int expired = 0x7f110070;

    public static final int failed = 0x7f110074;

    public static final int file_provider_name = 0x7f11007c;

    public static final int getsavepermissionfailed = 0x7f11007d;

    public static final int gettingnewestversioninfo = 0x7f11007e;

    public static final int getverifycode = 0x7f11007f;

    public static final int handle = 0x7f110080;

    public static final int home_title = 0x7f110082;

    public static final int home_titlebig = 0x7f110083;

    public static final int hour = 0x7f110084;

    public static final int hours = 0x7f110085;

    public static final int inputemail = 0x7f110087;

    public static final int inputpass = 0x7f110088;

    public static final int invitecode = 0x7f110089;

    public static final int invitefriends = 0x7f11008a;

    public static final int inviteget10commission = 0x7f11008b;

    public static final int keyname = 0x7f11008d;

    public static final int lan_chinese = 0x7f11008e;

    public static final int lan_en = 0x7f11008f;

    public static final int lan_zh_rTYW = 0x7f110090;

    public static final int language = 0x7f110091;

    public static final int leasecount = 0x7f110092;

    public static final int leasecountmin32000 = 0x7f110093;

    public static final int leasehash = 0x7f110094;

    public static final int leaseorderleasestate_1 = 0x7f110095;

    public static final int leaseorderleasestate_2 = 0x7f110096;

    public static final int leaseorderleasestate_3 = 0x7f110097;

    public static final int leaseorderleasestate_4 = 0x7f110098;

    public static final int leaseorderpaystate_1 = 0x7f110099;

    public static final int leaseorderpaystate_2 = 0x7f11009a;

    public static final int leaseorderpaystate_3 = 0x7f11009b;

    public static final int leaseorderpaystate_4 = 0x7f11009c;

    public static final int leaseorderstate_arranging = 0x7f11009d;

    public static final int leaseorderstate_refunded = 0x7f11009e;

    public static final int leaseorderstate_success = 0x7f11009f;

    public static final int leaserecord = 0x7f1100a0;

    public static final int leasetime = 0x7f1100a1;

    public static final int leasetime15days = 0x7f1100a2;

    public static final int leasetime1day = 0x7f1100a3;

    public static final int leasetime1hour = 0x7f1100a4;

    public static final int leasetime30days = 0x7f1100a5;

    public static final int leasetime3days = 0x7f1100a6;

    public static final int leasetime7days = 0x7f1100a7;

    public static final int loading = 0x7f1100a8;

    public static final int login = 0x7f1100a9;

    public static final int login_title = 0x7f1100aa;

    public static final int loginpass = 0x7f1100ab;

    public static final int logout = 0x7f1100ac;

    public static final int makesureloginpass = 0x7f1100b8;

    public static final int maxdoubling = 0x7f1100cf;

    public static final int maxdoublingwithmaohao = 0x7f1100d0;

    public static final int minaddone = 0x7f1100d1;

    public static final int minute = 0x7f1100d2;

    public static final int morethanmaxcount = 0x7f1100d3;

    public static final int myaccount = 0x7f110112;

    public static final int myassets = 0x7f110113;

    public static final int myinvitecode = 0x7f110114;

    public static final int myinviteurl = 0x7f110115;

    public static final int mypaycode = 0x7f110116;

    public static final int needpermission = 0x7f110117;

    public static final int networkerror = 0x7f110118;

    public static final int nodata = 0x7f110119;

    public static final int nosetpaypass = 0x7f11011a;

    public static final int nosystemnotice = 0x7f11011b;

    public static final int nothandled = 0x7f11011c;

    public static final int official_domain = 0x7f11011d;

    public static final int onedatprice = 0x7f11011e;

    public static final int onehourprice = 0x7f11011f;

    public static final int orderamount = 0x7f110120;

    public static final int orderhandletime = 0x7f110121;

    public static final int ordernumber = 0x7f110122;

    public static final int orderpayresult = 0x7f110123;

    public static final int orderpayresult1 = 0x7f110124;

    public static final int orderpayresult2 = 0x7f110125;

    public static final int orderpayresult3 = 0x7f110126;

    public static final int orderpayresult4 = 0x7f110127;

    public static final int orderpayresultunknown = 0x7f110128;

    public static final int orderpaytip1 = 0x7f110129;

    public static final int orderremark = 0x7f11012a;

    public static final int orderstate = 0x7f11012b;

    public static final int orderstate1 = 0x7f11012c;

    public static final int orderusetime = 0x7f11012d;

    public static final int other = 0x7f11012e;

    public static final int paidsuccess = 0x7f11012f;

    public static final int paycountdown = 0x7f110135;

    public static final int paypass = 0x7f110136;

    public static final int paytome = 0x7f110137;

    public static final int pleaseinput = 0x7f110138;

    public static final int pleaseinputaddress = 0x7f110139;

    public static final int pleaseinputapikeyname = 0x7f11013a;

    public static final int pleaseinputcorectemail = 0x7f11013b;

    public static final int pleaseinputdepositamount = 0x7f11013c;

    public static final int pleaseinputemail = 0x7f11013d;

    public static final int pleaseinputenergycount = 0x7f11013e;

    public static final int pleaseinputgetpayaddress = 0x7f11013f;

    public static final int pleaseinputinvitecode = 0x7f110140;

    public static final int pleaseinputinvitecode2 = 0x7f110141;

    public static final int pleaseinputleasecountmin32000 = 0x7f110142;

    public static final int pleaseinputmaxdoubling = 0x7f110143;

    public static final int pleaseinputmorethan0 = 0x7f110144;

    public static final int pleaseinputmorethan1 = 0x7f110145;

    public static final int pleaseinputnewpass = 0x7f110146;

    public static final int pleaseinputoldpass = 0x7f110147;

    public static final int pleaseinputorderremark = 0x7f110148;

    public static final int pleaseinputpass = 0x7f110149;

    public static final int pleaseinputpassagain = 0x7f11014a;

    public static final int pleaseinputpaypass = 0x7f11014b;

    public static final int pleaseinputpaypassagain = 0x7f11014c;

    public static final int pleaseinputresourceaddress = 0x7f11014d;

    public static final int pleaseinputresourcereceiveaddress = 0x7f11014e;

    public static final int pleaseinputsendtoemailoruid = 0x7f11014f;

    public static final int pleaseinputtelegramroboturl = 0x7f110150;

    public static final int pleaseinputtransfercount = 0x7f110151;

    public static final int pleaseinputtrxprice = 0x7f110152;

    public static final int pleaseinputverifycode = 0x7f110153;

    public static final int pleaseinputwithdrawamount = 0x7f110154;

    public static final int pleaseinteranaccount = 0x7f110155;

    public static final int pleaseinterapass = 0x7f110156;

    public static final int pleaseinterapassagain = 0x7f110157;

    public static final int pleaseloginfirst = 0x7f110158;

    public static final int pleaseputcodeincamera = 0x7f110159;

    public static final int predictcantransfer = 0x7f11015a;

    public static final int pressagaintoexit = 0x7f11015b;

    public static final int presssuretoagree = 0x7f11015c;

    public static final int pricewithmaohao = 0x7f11015d;

    public static final int receive = 0x7f1101aa;

    public static final int receiveaddress = 0x7f1101ab;

    public static final int recharge = 0x7f1101ac;

    public static final int rechargetips = 0x7f1101ad;

    public static final int recovertime = 0x7f1101ae;

    public static final int refusesavepermission = 0x7f1101af;

    public static final int register = 0x7f1101b0;

    public static final int registeragreement = 0x7f1101b1;

    public static final int resetloginpass = 0x7f1101b2;

    public static final int resetpass = 0x7f1101b3;

    public static final int resourceleasecount = 0x7f1101b4;

    public static final int resourceleasetime = 0x7f1101b5;

    public static final int resourcereceiveaddress = 0x7f1101b6;

    public static final int resourcetype = 0x7f1101b7;

    public static final int robotset_edit = 0x7f1101b8;

    public static final int robotset_restart = 0x7f1101b9;

    public static final int robotset_start = 0x7f1101ba;

    public static final int robotset_stop = 0x7f1101bb;

    public static final int robotstate_opened = 0x7f1101bc;

    public static final int robotstate_stoped = 0x7f1101bd;

    public static final int save = 0x7f1101be;

    public static final int savepaycode = 0x7f1101bf;

    public static final int savepicturefailed = 0x7f1101c0;

    public static final int savepicturesuccess = 0x7f1101c1;

    public static final int scan = 0x7f1101c2;

    public static final int search = 0x7f1101c3;

    public static final int second = 0x7f1101c8;

    public static final int secondsresent = 0x7f1101c9;

    public static final int select_language = 0x7f1101ca;

    public static final int selector_account = 0x7f1101cb;

    public static final int selector_energysublease = 0x7f1101cc;

    public static final int selector_home = 0x7f1101cd;

    public static final int sendto = 0x7f1101ce;

    public static final int sendtoemailoruid = 0x7f1101cf;

    public static final int setpassword = 0x7f1101d0;

    public static final int setpaypass = 0x7f1101d1;

    public static final int setting = 0x7f1101d2;

    public static final int startsavepicture = 0x7f1101e6;

    public static final int subleaseenergyset = 0x7f1101e8;

    public static final int subleaseset = 0x7f1101e9;

    public static final int success = 0x7f1101ea;

    public static final int suggest = 0x7f1101eb;

    public static final int sun = 0x7f1101ec;

    public static final int sure = 0x7f1101ed;

    public static final int suretocancelaccount = 0x7f1101ee;

    public static final int suretodelete = 0x7f1101ef;

    public static final int suretologout = 0x7f1101f0;

    public static final int suretosave = 0x7f1101f1;

    public static final int synctorobot = 0x7f1101f2;

    public static final int systemnotice = 0x7f1101f3;

    public static final int systemprompted = 0x7f1101f4;

    public static final int telegramrobot = 0x7f1101f5;

    public static final int telegramrobotflashaddress = 0x7f1101f6;

    public static final int telegramrobotflashset = 0x7f1101f7;

    public static final int telegramrobotid = 0x7f1101f8;

    public static final int telegramrobotname = 0x7f1101f9;

    public static final int telegramrobotset = 0x7f1101fa;

    public static final int telegramrobotstate = 0x7f1101fb;

    public static final int telegramrobottoken = 0x7f1101fc;

    public static final int telegramroboturl = 0x7f1101fd;

    public static final int telegramrobotusername = 0x7f1101fe;

    public static final int test_domain = 0x7f1101ff;

    public static final int text_content = 0x7f110200;

    public static final int time = 0x7f110201;

    public static final int times = 0x7f110202;

    public static final int transactionrecords = 0x7f110203;

    public static final int transfer = 0x7f110204;

    public static final int transfercount = 0x7f110205;

    public static final int trxprice = 0x7f110206;

    public static final int unpaid = 0x7f110211;

    public static final int update_text1 = 0x7f110212;

    public static final int update_text2 = 0x7f110213;

    public static final int update_text3 = 0x7f110214;

    public static final int update_text4 = 0x7f110215;

    public static final int update_text5 = 0x7f110216;

    public static final int update_text6 = 0x7f110217;

    public static final int update_text7 = 0x7f110218;

    public static final int update_text8 = 0x7f110219;

    public static final int usdt = 0x7f11021a;

    public static final int useappscan = 0x7f11021b;

    public static final int useonlinewaytopay = 0x7f11021c;

    public static final int verifycode = 0x7f11021d;

    public static final int verifycodelogin = 0x7f11021e;

    public static final int version = 0x7f11021f;

    public static final int wan100 = 0x7f110220;

    public static final int wan1000 = 0x7f110221;

    public static final int wan10000 = 0x7f110222;

    public static final int wan32 = 0x7f110223;

    public static final int wan65 = 0x7f110224;

    public static final int withdraw = 0x7f110225;

    public static final int withdraw2 = 0x7f110226;

    public static final int withdrawamount = 0x7f110227;

    public static final int withdrawcoin = 0x7f110228;

    public static final int withdrawfee = 0x7f110229;

    public static final int withdrawrealamount = 0x7f11022a;

    public static final int withdrawtitle = 0x7f11022b;

    public static final int wrongpicfomat = 0x7f11022c;

    public static final int yesterday = 0x7f11022d;
  }

  public static final class style {
    private style() {}

    public static final int AVLoadingIndicatorView = 0x7f120000;

    public static final int AVLoadingIndicatorView_Large = 0x7f120001;

    public static final int AVLoadingIndicatorView_Small = 0x7f120002;

    public static final int BottomSheetDialog = 0x7f120121;

    public static final int LeftTopPopAnim = 0x7f120125;

    public static final int RightTopPopAnim = 0x7f12014f;

    public static final int Theme_Quick = 0x7f120279;

    public static final int TransparentDialog = 0x7f1202e9;

    public static final int anim_menu_bottombar = 0x7f12045e;

    public static final int animate_dialog = 0x7f12045f;

    public static final int bottomSheetStyleWrapper = 0x7f120460;

    public static final int messagedialogstyle = 0x7f120461;
  }

  public static final class styleable {
    private styleable() {}

    public static final int[] AVLoadingIndicatorView = { 0x7f03022a, 0x7f03022e, 0x7f0302f7, 0x7f0302fb, 0x7f030307, 0x7f03030b };

    public static final int AVLoadingIndicatorView_indicatorColor = 0;

    public static final int AVLoadingIndicatorView_indicatorName = 1;

    public static final int AVLoadingIndicatorView_maxHeight = 2;

    public static final int AVLoadingIndicatorView_maxWidth = 3;

    public static final int AVLoadingIndicatorView_minHeight = 4;

    public static final int AVLoadingIndicatorView_minWidth = 5;

    public static final int[] IjkListPreference = { 0x7f03018d };

    public static final int IjkListPreference_entrySummaries = 0;

    public static final int[] SquareTextView = { 0x7f030046, 0x7f030131 };

    public static final int SquareTextView_backgroundColor = 0;

    public static final int SquareTextView_cornerRadius = 1;

    public static final int[] SuitedImageView = { 0x7f03039c };

    public static final int SuitedImageView_resize_base_on = 0;

    public static final int[] TasksCompletedView = { 0x7f0300c4, 0x7f03038d, 0x7f03039e, 0x7f030440 };

    public static final int TasksCompletedView_circleColor = 0;

    public static final int TasksCompletedView_radius = 1;

    public static final int TasksCompletedView_ringColor = 2;

    public static final int TasksCompletedView_strokeWidth = 3;

    public static final int[] WarpLinearLayout = { 0x7f0301ff, 0x7f030216, 0x7f030232, 0x7f030519 };

    public static final int WarpLinearLayout_grivate = 0;

    public static final int WarpLinearLayout_horizontal_Space = 1;

    public static final int WarpLinearLayout_isFull = 2;

    public static final int WarpLinearLayout_vertical_Space = 3;
  }

  public static final class xml {
    private xml() {}

    public static final int file_paths = 0x7f140000;

    public static final int network_security_config = 0x7f140001;
  }
}
