/*
 * Holds the server base address and the relative endpoint paths the app appends to it. CDB_DOMAIN
 * is shared static state: setTestApi or setOfficialApi copies one of the two configured domains
 * into it. Every later getRequestUrl call builds from whatever value is current at that moment, so
 * the choice has to be made before requests go out. Paths are plain string constants. A few end in
 * a slash and serve only as prefixes of a longer path.
 */
package com.ixrenia.energylease.utils;

public class UrlContainer {

    public static String  TEST_CDB_DOMAIN = ""; //内网
    public static String  OFFICIAL_CDB_DOMAIN = " "; //正式
    /**
     * The active base address. It is public and non-final, so besides the two setters any code can
     * assign it directly.
     */
    public static String CDB_DOMAIN = "";
    
    public static void setTestApi() { CDB_DOMAIN = TEST_CDB_DOMAIN; }

    public static void setOfficialApi() { CDB_DOMAIN= OFFICIAL_CDB_DOMAIN; }

    /**
     * Plain concatenation with no separator handling. Every path constant starts with a slash, so
     * a domain ending in a slash would give a doubled slash; a base D with GETIMAGECODE yields D +
     * "/code/getImgCode".
     */
    public static String getRequestUrl(String s) { return CDB_DOMAIN.concat(s); }
    
    /**
     * Returns the base address alone, with no path appended.
     */
    public static String getReqUrl() {return CDB_DOMAIN ;}

    /**
     * Sublease control endpoints share the /app/control prefix.
     */
    public static final String POST_ADDSUBLEASE = "/app/control/add";
    public static final String POST_DELETESUBLEASE = "/app/control/delete";
    public static final String POST_CHANGESUBLEASESTATE = "/app/control/switch";

    public static final String GET_SUBLEASELIST = "/app/control/list";

    public static final String POST_SETPASSWORD = "/app/user/info/set/pwd";
    /**
     * Ends in a slash, so this constant is only the start of a path and needs more text appended
     * before use.
     */
    public static final String DELETE_DELETEAPIKEY = "/app/user/info/";
    /**
     * GET_MYAPIKEY and POST_ADDAPIKEY hold the same path string, so the constants alone do not
     * tell the two requests apart.
     */
    public static final String GET_MYAPIKEY = "/app/user/info/apiKey";
    public static final String POST_ADDAPIKEY = "/app/user/info/apiKey";

    public static final String POST_GETBALANCE = "/app/user/info/balance";
    public static final String POST_GETBALANCELIST = "/app/user/info/balance/log";

    public static final String GET_TRADEINFO = "/app/lease/config/v2";

    public static final String POST_PAYORDER = "/app/lease/create";  //生成订单
    public static final String GET_PAYSTATUS = "/app/lease/query";   //查询支付状态

    public static final String GET_ADDRESSLIST = "/app/user/info/address";
    /**
     * Like DELETE_DELETEAPIKEY, this ends in a slash and is a prefix rather than a full path.
     */
    public static final String POST_DELETEADDRESSLIST = "/app/user/info/address/";
    public static final String POST_ADDADDRESSRESSLIST = "/app/user/info/address";

    public static final String GET_LEASERECORD = "/app/lease/list";  //获取出租记录

    public static final String POST_COMMISSION = "/app/user/info/profit";
    public static final String POST_COMMISSIONDETAILLIST = "/app/user/info/profit/log"; //获取佣金明细
    public static final String POST_COMMISSIONWITHDRAW = "/app/user/info/profit/withdraw"; //佣金提现
    public static final String POST_ADDRESSBALANCE = "/app/user/info/balance/address";


    /**
     * LOGIN_CODEURL and SEND_LOGINCODE are the same string.
     */
    public static final String LOGIN_CODEURL = "/app/user/login/code";
    public static final String GETIMAGECODE = "/code/getImgCode";   //图片验证码获取
    public static final String SEND_LOGINCODE = "/app/user/login/code";
    public static final String LOGIN_URL = "/app/user/login/pass";
    public static final String REGISTER_URL = "/bepay/user/register/verifycode";
    public static final String RESETPASS = "/bepay/user/register/reset";
    public static final String SEND_CODE = "/bepay/user/register/sendcode";
    public static final String SEND_CODEEMAIL = "/mermber/register/email/send";

    /**
     * Same string as POST_CANCELACCOUNT below.
     */
    public static final String GET_CANCELCODE = "/app/user/info/logout"; //获取注销账号的验证码

    public static final String GET_MYINVITECODE = "/bepay/user/info/referral"; //获取我的邀请码
    public static final String POST_VERIFYEMAIL = "/app/user/login/check";

    /**
     * Ends in a slash, so a further segment is appended after it.
     */
    public static final String GET_VERSIONINVO = "/app/version/";

    /**
     * These are page paths, not /app API paths, but they join the base address in the same way.
     */
    public static final String AGREEMENT_URL = "/cdbfwxy.html";  //协议
    public static final String URL_YSXY = "/cdbysxy.html";  //协议

    public static final String POST_CANCELACCOUNT = "/app/user/info/logout";  //注销账户

    public static final String GET_USDTRATE = "/app/lease/rate";  //获取USDT汇率

    /**
     * GET_ROBOTSTATE and GET_ISSETTELEGRAMROBOT share this path.
     */
    public static final String GET_ROBOTSTATE = "/app/telegram/bot";  //获取机器人运行状态

    public static final String POST_STARTTELEGRAMROBOT = "/app/telegram/bot/start";  //启动机器人
    public static final String POST_STOPTELEGRAMROBOT = "/app/telegram/bot/stop";  //暂停机器人
    public static final String POST_RESTARTTELEGRAMROBOT = "/app/telegram/bot/restart";  //重启机器人
    public static final String POST_SETTELEGRAMROBOT = "/app/telegram/bot/set";  //设置机器人
    public static final String GET_ISSETTELEGRAMROBOT = "/app/telegram/bot";  //查询机器人是否设置
    public static final String GET_GETTELEGRAMROBOT = "/app/telegram/bot/info";  //获取机器人配置
    public static final String POST_SETROBOTCONFIG = "/app/telegram/fast/set";  //机器人配置

    public static final String POSTPAYPASSSENDCODE = "/bepay/user/paypass/reset/code";

    public static final String SEND_CODE_FORGETPASS = "/mermber/login/reset/sendCode";
    public static final String CHECKCODE_FORGETPASS = "/mermber/login/reset/checkSms";

    public static final String GET_MESSAGELIST = "/system/base/notice/list";

    public static final String URL_SUBSIDYINTRODUCE= "/productSubsidy.html";
    public static final String GETACCOUNTINFO = "/app/user/info";
}
