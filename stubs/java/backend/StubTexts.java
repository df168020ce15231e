// Stands in for the message texts of the app's backend server: the readable sentences that the
// stand-in (BackendStub) puts into "msg", localized by the request's "language" header.
package backend;

import java.util.HashMap;
import java.util.Map;

final class StubTexts {
    private StubTexts() {}

    /** Index into each row: 0 simplified Chinese, 1 traditional Chinese, 2 English. */
    static int langIndex(String header) {
        if (header == null) return 0;
        String h = header.trim().replace('-', '_');
        if (h.equalsIgnoreCase("zh_TW")) return 1;
        if (h.equalsIgnoreCase("en")) return 2;
        return 0;
    }

    static String t(int lang, String key, Object... args) {
        String[] row = TABLE.get(key);
        if (row == null) return key;
        return args.length == 0 ? row[lang] : String.format(row[lang], args);
    }

    private static final Map<String, String[]> TABLE = new HashMap<>();

    private static void put(String key, String zhCn, String zhTw, String en) {
        TABLE.put(key, new String[]{zhCn, zhTw, en});
    }

    static {
        put("ok", "操作成功。", "操作成功。", "Done.");
        put("query_ok", "查询成功。", "查詢成功。", "Here is the result.");
        put("no_route", "接口不存在：%s", "介面不存在：%s", "There is no such route: %s");
        put("need_login", "登录已失效，请重新登录。", "登入已失效，請重新登入。", "Your session has expired. Please log in again.");
        put("missing", "缺少参数：%s。", "缺少參數：%s。", "The parameter %s is missing.");
        put("bad_param", "参数格式不正确：%s。", "參數格式不正確：%s。", "The parameter %s is not valid.");
        put("bad_json", "请求内容不是有效的 JSON。", "請求內容不是有效的 JSON。", "The request body is not valid JSON.");
        put("bad_email", "请输入正确的邮箱地址。", "請輸入正確的郵箱地址。", "Please enter a valid email address.");
        put("code_sent", "验证码已发送至 %s，请查收邮件。", "驗證碼已發送至 %s，請查收郵件。", "A verification code has been sent to %s.");
        put("code_wrong", "验证码错误或已失效。", "驗證碼錯誤或已失效。", "The verification code is wrong or has already been used.");
        put("img_code", "图形验证码已生成。", "圖形驗證碼已生成。", "A new picture code has been made.");
        put("account_free", "该账号尚未注册。", "該帳號尚未註冊。", "This account is not registered yet.");
        put("account_known", "该账号已注册。", "該帳號已註冊。", "This account is registered.");
        put("account_exists", "该账号已注册，请直接登录。", "該帳號已註冊，請直接登入。", "This account is already registered. Please log in.");
        put("no_account", "账号不存在。", "帳號不存在。", "This account does not exist.");
        put("login_ok", "登录成功。", "登入成功。", "You are logged in.");
        put("register_ok", "注册成功，请登录。", "註冊成功，請登入。", "Your account has been created. Please log in.");
        put("no_password", "该账号尚未设置密码，请使用验证码登录。", "該帳號尚未設定密碼，請使用驗證碼登入。", "No password is set for this account. Please log in with a code.");
        put("wrong_password", "账号或密码错误。", "帳號或密碼錯誤。", "The account or the password is wrong.");
        put("bad_cipher", "密码无法解密，请重新输入。", "密碼無法解密，請重新輸入。", "The password could not be read. Please enter it again.");
        put("empty_password", "密码不能为空。", "密碼不能為空。", "The password must not be empty.");
        put("bad_referral", "邀请码不存在。", "邀請碼不存在。", "This invite code does not exist.");
        put("pwd_set", "密码设置成功。", "密碼設定成功。", "Your password has been set.");
        put("account_deleted", "账号已注销。", "帳號已註銷。", "Your account has been deleted.");
        put("version", "最新版本为 %s。", "最新版本為 %s。", "The newest version is %s.");
        put("address_added", "地址已添加。", "地址已新增。", "The address has been added.");
        put("address_dup", "该地址已存在。", "該地址已存在。", "This address is already in your list.");
        put("address_deleted", "地址已删除。", "地址已刪除。", "The address has been deleted.");
        put("address_missing", "地址不存在。", "地址不存在。", "This address is not in your list.");
        put("key_added", "API Key 已创建。", "API Key 已建立。", "The API key has been created.");
        put("key_deleted", "API Key 已删除。", "API Key 已刪除。", "The API key has been deleted.");
        put("key_missing", "API Key 不存在。", "API Key 不存在。", "There is no such API key.");
        put("no_profit", "暂无可提现的佣金。", "暫無可提現的佣金。", "There is no commission to withdraw.");
        put("withdrawn", "佣金 %s TRX 已转入余额。", "佣金 %s TRX 已轉入餘額。", "Your commission of %s TRX has been moved into your balance.");
        put("cannot_pay", "暂停下单，请稍后再试。", "暫停下單，請稍後再試。", "Orders are paused right now. Please try again later.");
        put("amount_range", "能量数量须在 %s 到 %s 之间。", "能量數量須在 %s 到 %s 之間。", "The energy amount must be between %s and %s.");
        put("bad_time", "租用时长须为正整数小时。", "租用時長須為正整數小時。", "The rental time must be a whole number of hours.");
        put("bad_paytype", "支付方式不正确。", "支付方式不正確。", "This payment method is not valid.");
        put("balance_short", "余额不足：需要 %s TRX，当前余额 %s TRX。", "餘額不足：需要 %s TRX，目前餘額 %s TRX。", "Your balance is too low: %s TRX needed, %s TRX available.");
        put("lease_paid", "下单成功，能量已发放。", "下單成功，能量已發放。", "Your order is paid and the energy has been delegated.");
        put("order_created", "订单已创建，请在 %d 分钟内完成支付。", "訂單已建立，請在 %d 分鐘內完成支付。", "Your order has been created. Please pay within %d minutes.");
        put("order_missing", "订单不存在。", "訂單不存在。", "There is no such order.");
        put("bot_missing", "尚未设置机器人。", "尚未設定機器人。", "No bot has been set up yet.");
        put("bot_saved", "机器人设置已保存。", "機器人設定已儲存。", "The bot settings have been saved.");
        put("bot_started", "机器人已启动。", "機器人已啟動。", "The bot has been started.");
        put("bot_stopped", "机器人已暂停。", "機器人已暫停。", "The bot has been stopped.");
        put("bot_restarted", "机器人已重启。", "機器人已重啟。", "The bot has been restarted.");
        put("bot_fast_set", "已将该转租设为机器人的快捷配置。", "已將該轉租設為機器人的快捷配置。", "This sublease is now the bot's quick setting.");
        put("bad_config", "价格配置不正确。", "價格配置不正確。", "The price tiers are not valid.");
        put("control_added", "转租已添加。", "轉租已新增。", "The sublease has been added.");
        put("control_on", "转租已开启。", "轉租已開啟。", "The sublease is now on.");
        put("control_off", "转租已关闭。", "轉租已關閉。", "The sublease is now off.");
        put("control_deleted", "已删除 %d 条转租。", "已刪除 %d 條轉租。", "%d sublease(s) deleted.");
        put("control_missing", "转租不存在。", "轉租不存在。", "There is no such sublease.");
        put("bad_coin", "币种须为 TRX 或 USDT。", "幣種須為 TRX 或 USDT。", "The coin must be TRX or USDT.");
        put("transfer_paid", "转账已到账，订单 %s 已支付。", "轉帳已到帳，訂單 %s 已支付。", "The transfer arrived; order %s is paid.");
        put("transfer_credited", "已为账号 %s 充值 %s TRX。", "已為帳號 %s 儲值 %s TRX。", "%s has been credited with %s TRX.");
        put("transfer_expired", "订单已过期，转账未入账。", "訂單已過期，轉帳未入帳。", "The order has expired; the transfer was not applied.");
        put("transfer_done", "订单已支付，转账未入账。", "訂單已支付，轉帳未入帳。", "The order is already paid; the transfer was not applied.");
        put("transfer_short", "转账金额不足：订单需要 %s %s。", "轉帳金額不足：訂單需要 %s %s。", "The transfer is too small: the order needs %s %s.");
        put("transfer_unknown", "该地址不属于任何订单或账号。", "該地址不屬於任何訂單或帳號。", "This address belongs to no order and no account.");
        put("notice_published", "公告已发布。", "公告已發佈。", "The notice has been published.");
        put("unit_wan", "万", "萬", "");
        put("hours", "%d小时", "%d小時", "%d hours");
        put("hour", "%d小时", "%d小時", "%d hour");
        put("days", "%d天", "%d天", "%d days");
        put("day", "%d天", "%d天", "%d day");
    }
}
