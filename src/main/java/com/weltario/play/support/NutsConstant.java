/*
 * Holds SDK-wide string keys, integer status codes and mutable flags as static members of one
 * class. The string keys cover user state, Facebook actions and payment fields. The negative
 * integers report account, format, payment and binding failures, and SuccessCode is 1.
 * NutsFaceBookSupport stores the four Facebook invite and share keys as the tag of its saved
 * config, and it clears isNUtsBindFacebook before some invites. The non-final fields hold one
 * value for the whole process, so a change made by any caller is what every later reader gets.
 */
package com.weltario.play.support;

/**
 * The class declares no constructor, so Java supplies a public default one, but every member is
 * static and an instance carries no state.
 */
public class NutsConstant {
    //  用户类型
    public static final String NUTS_USER_TYPE = "NUTS_USER_TYPE";
    //  Guest用户
    public static final String NUTS_USER_GUEST = "NUTS_USER_GUEST";
    //  Nuts用户
    public static final String NUTS_USER_NUTS = "NUTS_USER_NUTS";
    //  NutAccountID
    public static final String NUTS_USER_ID = "NUTS_USER_ID";
    //  Nuts用户Ticket
    public static final String NUTS_USER_TICKET = "NUTS_USER_TICKET";
    //  Nuts余额
    public static final String NUTS_USER_BLANCE = "NUTS_USER_BLANCE";
    // Nuts用户信息
    public static final String NUTS_USER_BEAN = "NUTS_USER_BEAN";
    // Facebook用户信息
    public static final String NUTS_USER_FACEBOOK = "NUTS_USER_FACEBOOK";
    // Google用户信息
    public static final String NUTS_USER_GOOGLE = "NUTS_USER_GOOGLE";
    //  Nuts账号是否绑定FaceBook
    public static final String NUTS_USER_FACEBOOK_BIND = "NUTS_USER_FACEBOOK_BIND";
    //  Nuts账号是否绑定邮箱
    public static final String NUTS_USER_EMAIL_BIND = "NUTS_USER_EMAIL_BIND";
    //  Nuts账号是否绑定任意第三方账号
    public static final String NUTS_USER_BIND = "NUTS_USER_BIND";
    //  用户设置
    public static final String NUTS_USER_SETTING = "NUTS_USER_SETTING";
    // 是否开启debug 日子
    public static boolean isDebug = false;
    // 四种帐号
    // 1. facebook 2. google 3. nuts 4.guest
    // Facebook 通知类型
    public static final String NUTS_FACEBOOK_RESULT = "NUTS_FACEBOOK_RESULT";
    /**
     * Along with NUTS_FACEBOOK_RESULT above, these keys name Facebook actions.
     * NUTS_FACEBOOK_INVITE, NUTS_FACEBOOK_INVITE_DATA, NUTS_FACEBOOK_SHARE and
     * NUTS_FACEBOOK_SHARE_PHOTO are written as the config tag before the Facebook activity opens.
     */
    public static final String NUTS_FACEBOOK_INVITE = "NUTS_FACEBOOK_INVITE";
    public static final String NUTS_FACEBOOK_INVITE_DATA = "NUTS_FACEBOOK_INVITE_DATA";
    /**
     * FacebookInviteBack has no initializer, so it reads null until something assigns it.
     */
    public static String FacebookInviteBack;
    public static final String NUTS_FACEBOOK_SHARE = "NUTS_FACEBOOK_SHARE";
    public static final String NUTS_FACEBOOK_SHARE_PHOTO = "NUTS_FACEBOOK_SHARE_PHOTO";
    public static final String FACEBOOKCOUNT = "FACEBOOKCOUNT";
    public static final String NUTS_FACEBOOK_INVITE_NUM = "NUTS_FACEBOOK_INVITE_NUM";
    public static final String GUESTCOUNT = "GUESTCOUNT";
    /**
     * TAGTest starts with the same string as FACEBOOKCOUNT but is not final, so it can be
     * reassigned afterwards.
     */
    public static String TAGTest = FACEBOOKCOUNT;
    // 是否支持英文
    public static boolean loginWithEN = true;
    // isRegDes 默认不支持商检接口检测
    public static boolean isRegDes = false;
    // 是否支持阿拉伯语
    public static boolean loginWithAR = false;
    // 是否支持越南语
    public static boolean loginWithVI = false;

    //  注册、 密码登陆、 更换游戏账号绑定邮箱
    public static final int status_account_bound = -8;        // 账号已被他人绑定
    //  找回密码
    public static final int status_account_exist = -1;        // 账号已被注册
    /**
     * The account codes run from -1 to -10, with -8 declared above, and every status code in the
     * class is distinct. None of them equals SuccessCode 1.
     */
    public static final int status_account_do_not_exist = -2; // 账号不存在 , Nuts账号登录时，当前账号根据邮箱 不存在
    public static final int status_password_error = -3;       // 登陆密码错误,  Nuts账号登录时，当前账号根据密码 不存在
    public static final int status_email_exist = -4;          // 邮箱已存在
    /**
     * -5 covers two cases, an illegal request and, at login, a Nuts account already bound by
     * someone else, so the number alone cannot tell these apart.
     */
    public static final int status_parameter_error = -5;      // 1.请求非法（参数错误或参数缺失）2. Nut账号被他人绑定，登录时使用
    public static final int status_ticket_invalid = -6;       // Ticket非法
    public static final int status_verify_invalid = -7;       // 验证码非法
    public static final int status_game_invalid = -9;         //登录游戏无效
    public static final int status_user_frozen = -10;         // 用户被冻结,Nuts账号被冻结，登录时使用
    // 未知错误
    public static final int status_account_error = -11;        // 账号验证失败,账号密码至少8位，按录时验证
    public static final int status_email_not_fixed = -12;      // 账号邮箱未验证
    /**
     * -13 concerns a token and is separate from the -6 ticket code.
     */
    public static final int status_token_invalid = -13;
    // 格式非法
    public static final int status_email_format_invalid = -14;    // 邮箱格式不正确
    /**
     * The format codes -14 to -17 cover email, account, password and server address in turn.
     */
    public static final int status_account_format_invalid = -15;  // 账号格式不正确
    public static final int status_passwd_format_invalid = -16;   // 密码格式不正确
    public static final int status_server_invalid = -17;          // 服务器地址格式不正确
    //  支付---
    public static final int status_pay_fail = -21;                 // 支付失败
    public static final int status_pay_balance_not_enough = -22;   // 余额不足
    public static final int status_pay_save_to_balance = -23;      // 充值失败，已到账户余额
    /**
     * -24 is kept apart from -22: -22 is for balance alone, while -24 is for balance plus deposit
     * still falling short.
     */
    public static final int status_pay_balance_plus_deposit_not_enough = -24;
    /**
     * Per their comments, -25 and -26 apply only to the offline delivery interface, unlike the
     * other payment codes from -21 to -28.
     */
    public static final int status_deal_balance_fail = -25;        // 只适用于离线发货接口
    public static final int status_production_do_not_exist = -26;  // 只适用于离线发货接口
    public static final int status_card_used = -27;
    public static final int status_card_or_pass_invalid = -28;
    // 绑定
    public static final int status_email_not_exist = -41;          // 邮箱不存在 ( 非法邮箱）
    //  SDK内 所有充值成功只返回1
    public static final int SuccessCode = 1;
    // 支付类型
    public static final String PAY_GOOGLE = "PAY_GOOGLE";
    /**
     * These payment keys are plain strings whose value matches their name, like most keys in this
     * class.
     */
    public static final String PAY_NUTS = "PAY_NUTS";
    public static final String PAY_CURRENCY = "PAY_CURRENCY";
    public static final String PAY_NUTSVALUE = "PAY_NUTSVALUE";
    public static final String PAY_TRANSACTIONID = "PAY_TRANSACTIONID";

    //  NutsConfig 验证通过
    public static final String NutsConfigCheck = "NutsConfigCheck";
    //  DB/GAME 是否显示所有的Toast
    public static final int ToastShowAll = 10000;
    /**
     * This and the other non-final booleans below all start false and are shared by every caller
     * in the process.
     */
    public static boolean isGooglePay = false;
    // 月卡
    public static String monthCard = "monthCard";
    public static boolean FragmentTAG = false;
    // 首充设置
    public static boolean SettingTAG = false;
    // 是否登陆 进入SHOW.
    public static String NUTS_ISLOGOGINACTIVITY = "NUTS_ISLOGOGINACTIVITY";
    /**
     * These flags are separate fields from isSwitchAccout declared further down, so setting
     * switchAccount leaves isSwitchAccout unchanged.
     */
    public static boolean isBind = false;
    public static boolean isSetting = false;
    public static boolean islogin = false;
    public static boolean switchAccount = false;
    //  支付成功标识
    public static final String Nuts_Pay_Success = "Nuts_Pay_Success";
    //  支付成功标识
    public static boolean isNUtsPayOnSucess = false;

    /**
     * exchange, like monthCard above, is a mutable String initialised to its own name.
     */
    public static String exchange = "exchange";

    /**
     * The no-argument and two-argument invites in NutsFaceBookSupport reset this to false before
     * saving the config.
     */
    public static boolean isNUtsBindFacebook = false;

    /**
     * The two request codes, 101 and 200, differ, so a result handler comparing request codes can
     * tell a Google result apart from a Google sign-in reply.
     */
    public static final int GOOGLE_RESULT_CODE = 101;  // 通知结果
    public static final int GOOGLE_SIGN_IN_REQUEST_CODE = 200;  // 通知结果

    public static boolean isLoginShow = false;
    
    public static boolean isSwitchAccout = false;

}
