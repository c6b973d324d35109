/*
 * Builds the server endpoints as constants, each made by appending a path under app/ to BASE_URL.
 * They are grouped by area: user, verification codes, platform info and agreements, borrowing and
 * investing, funds, messages, trust services, red envelopes and tickets. The names at the end
 * repeat these strings under other names, so a cache entry written under one name is found under
 * any name holding the same URL. Several names differ from the path they hold, so the path, not
 * the name, shows which call is made.
 */
package com.taldatix.iLoans.lmjr.net;

/**
 * Server addresses. The base address is read once, when this class loads, from the system
 * property "iloans.server" (it must end in "/"); without it the product's address is used.
 * The cache keys below are the URLs whose cached answer their readers parse.
 */
public class ApiUrls {

    /**
     * This is a method call, not a compile-time constant, so every URL below is built once when
     * the class initialises. Setting the property later changes nothing. No separator is added: a
     * base of ".../root" would turn LOGIN into ".../rootapp/user/login.htm".
     */
    public static final String BASE_URL = System.getProperty("iloans.server", "http://app.iloans.example/iLoans-app/");

    // 图片及文件地址前缀
    public static final String baseUrl = BASE_URL;
    /**
     * baseUrl, imageBaseUrl, FILE_BASE_URL and USER_IMAGE_URL_PREFIX are all the same string as
     * BASE_URL. AvatarActivity builds photo URLs from baseUrl and SecurityAdapter from BASE_URL,
     * so both load from the same server.
     */
    public static final String imageBaseUrl = BASE_URL;
    public static final String FILE_BASE_URL = BASE_URL;
    public static final String USER_IMAGE_URL_PREFIX = BASE_URL;

    // 用户
    public static final String LOGIN = BASE_URL + "app/user/login.htm";
    public static final String REGISTER = BASE_URL + "app/user/register.htm";
    public static final String LOGOUT = BASE_URL + "app/user/logout.htm";
    public static final String CHECK_MOBILE = BASE_URL + "app/user/sendRegisterCode.htm";
    /**
     * GET_MOBILE sends the reset code and CHECK_EMAIL_CARD checks it. RESET_PASSWORD_BY_EMAIL
     * below then resets the password.
     */
    public static final String GET_MOBILE = BASE_URL + "app/user/sendResetCode.htm";
    public static final String CHECK_EMAIL_CARD = BASE_URL + "app/user/checkResetCode.htm";
    public static final String RESET_PASSWORD_BY_EMAIL = BASE_URL + "app/user/resetPassword.htm";
    public static final String MODIFY_LOGIN_PASSWORD = BASE_URL + "app/user/modifyPassword.htm";
    public static final String GET_USER_BASE_INFO = BASE_URL + "app/user/baseInfo.htm";
    public static final String QUERY_USER_INFO = BASE_URL + "app/user/userInfo.htm";
    public static final String USER_ASSET_URL = BASE_URL + "app/user/asset.htm";
    /**
     * QUERY_LOCK_CODE_TIME requests vipInfo.htm, and INVEST_ALL further down requests
     * recommend.htm.
     */
    public static final String QUERY_LOCK_CODE_TIME = BASE_URL + "app/user/vipInfo.htm";
    public static final String USER_INVEST_STATISTICS = BASE_URL + "app/user/investStatistics.htm";
    public static final String REAL_NAME = BASE_URL + "app/user/realName.htm";
    public static final String SET_PATTERN_LOCK = BASE_URL + "app/user/setPatternLock.htm";
    public static final String CHECK_PATTERN_LOCK = BASE_URL + "app/user/checkPatternLock.htm";
    public static final String SET_TRADE_PASSWORD = BASE_URL + "app/user/setTradePassword.htm";
    public static final String CHECK_TRADE_PASSWORD = BASE_URL + "app/user/checkTradePassword.htm";
    public static final String MODIFY_TRADE_PASSWORD = BASE_URL + "app/user/modifyTradePassword.htm";
    public static final String CHECK_PASSWORD = BASE_URL + "app/user/checkPassword.htm";
    public static final String VERIFY_TRADE_PWD = BASE_URL + "app/user/verifyTradePassword.htm";
    public static final String UPLOAD_AVATAR = BASE_URL + "app/user/uploadAvatar.htm";
    public static final String SET_DEVICE_TOKEN = BASE_URL + "app/user/setDeviceToken.htm";
    public static final String INVEST_ALL = BASE_URL + "app/user/recommend.htm";

    // 验证码
    public static final String SEND_EMAIL_CODE = BASE_URL + "app/code/sendEmailCode.htm";
    /**
     * The plain, target and email codes each have a send path here and a matching check path
     * below.
     */
    public static final String SEND_VERIFY_CODE = BASE_URL + "app/code/sendVerifyCode.htm";
    public static final String SEND_TARGET_VERIFY_CODE = BASE_URL + "app/code/sendTargetVerifyCode.htm";
    public static final String CHECK_EMAIL_CODE = BASE_URL + "app/code/checkEmailCode.htm";
    public static final String CHECK_VERIFY_CODE = BASE_URL + "app/code/checkVerifyCode.htm";
    public static final String CHECK_TARGET_VERIFY_CODE = BASE_URL + "app/code/checkTargetVerifyCode.htm";

    // 首页及平台信息
    public static final String HOME = BASE_URL + "app/home.htm";
    public static final String CREDIT_GRADES = BASE_URL + "app/info/creditGrades.htm";
    public static final String SECURITIES = BASE_URL + "app/info/securities.htm";
    public static final String NOTICES = BASE_URL + "app/info/notices.htm";
    public static final String ABOUT_US = BASE_URL + "app/info/aboutUs.htm";
    public static final String PLATFORM = BASE_URL + "app/info/platform.htm";
    /**
     * SERVER_910 holds the bbs page and SERVER_911 the service adverts page.
     */
    public static final String SERVER_910 = BASE_URL + "app/info/bbs.htm";
    public static final String SERVER_911 = BASE_URL + "app/info/serviceAdverts.htm";
    /**
     * userAgreement and privacyTerms at the end hold AGREEMENT_500 and AGREEMENT_501.
     * AGREEMENT_506 has no alias.
     */
    public static final String AGREEMENT_500 = BASE_URL + "app/agreement/user.htm";
    public static final String AGREEMENT_501 = BASE_URL + "app/agreement/privacy.htm";
    public static final String AGREEMENT_506 = BASE_URL + "app/agreement/borrow.htm";
    public static final String FEEDBACK = BASE_URL + "app/feedback.htm";

    // 借款及投资
    public static final String INVEST_LIST_LEND = BASE_URL + "app/borrow/lendList.htm";
    public static final String INVEST_LIST_OTHER = BASE_URL + "app/borrow/pastList.htm";
    public static final String BORROW_DETAIL = BASE_URL + "app/borrow/detail.htm";
    public static final String BORROW_OPTION = BASE_URL + "app/borrow/borrower.htm";
    public static final String LEND_IMAGES = BASE_URL + "app/borrow/images.htm";
    public static final String INVEST_RECORDS = BASE_URL + "app/borrow/investors.htm";
    public static final String COMMENT_SUBMIT = BASE_URL + "app/borrow/commentSubmit.htm";
    public static final String COMMENT_LIST = BASE_URL + "app/borrow/comments.htm";
    public static final String INVEST_SUBMIT = BASE_URL + "app/invest/submit.htm";
    /**
     * INVEST_CANCEL requests the invest maxAmount page, not a cancel path.
     */
    public static final String INVEST_CANCEL = BASE_URL + "app/invest/maxAmount.htm";
    /**
     * The three BORROW_ARRAY lists are the investments in bidding, those still repaying, and those
     * fully repaid, in that order.
     */
    public static final String BORROW_ARRAY_1 = BASE_URL + "app/invest/investing.htm";
    public static final String BORROW_ARRAY_2 = BASE_URL + "app/invest/receiving.htm";
    public static final String BORROW_ARRAY_3 = BASE_URL + "app/invest/received.htm";
    public static final String INVEST_DETAIL = BASE_URL + "app/invest/detail.htm";
    public static final String REPAYMENT_PLAN = BASE_URL + "app/invest/summary.htm";

    // 资金
    public static final String BANK_LIST = BASE_URL + "app/fund/bankCards.htm";
    /**
     * BANKCARD_BIND requests deleteBankCard.htm, and BANK_SAVE is the path that saves a card.
     */
    public static final String BANKCARD_BIND = BASE_URL + "app/fund/deleteBankCard.htm";
    public static final String BANK_SAVE = BASE_URL + "app/fund/saveBankCard.htm";
    public static final String BANKS = BASE_URL + "app/fund/banks.htm";
    public static final String WITHDRAW = BASE_URL + "app/fund/withdraw.htm";
    public static final String TRADE_RECORDS = BASE_URL + "app/fund/tradeRecords.htm";

    // 消息
    public static final String SYSTEM_MESSAGE_LIST = BASE_URL + "app/message/list.htm";
    public static final String ACTIVITY_MESSAGE_LIST = BASE_URL + "app/message/activityList.htm";
    /**
     * READ_ACTIVITY_MESSAGE marks one message read, READ_SYSTEM_MESSAGE calls readAll, and
     * READ_TIP_MESSAGE calls the delete path.
     */
    public static final String READ_ACTIVITY_MESSAGE = BASE_URL + "app/message/read.htm";
    public static final String READ_SYSTEM_MESSAGE = BASE_URL + "app/message/readAll.htm";
    public static final String READ_TIP_MESSAGE = BASE_URL + "app/message/delete.htm";

    // 托管
    public static final String TG_TRANSACTION_INFO = BASE_URL + "app/trust/transactionInfo.htm";
    /**
     * All trust-service paths share the app/trust/ prefix. TG_CHECK_TRADE_PASSWORD is a different
     * URL from CHECK_TRADE_PASSWORD in the user group.
     */
    public static final String TG_BIND_CARD_CURRENT = BASE_URL + "app/trust/bindCardCurrent.htm";
    public static final String TG_BIND_CREDIT_CARD = BASE_URL + "app/trust/bindCreditCard.htm";
    public static final String TG_LINKED_BANK_CARD = BASE_URL + "app/trust/linkedBankCard.htm";
    public static final String TG_CHECK_TRADE_PASSWORD = BASE_URL + "app/trust/checkTradePassword.htm";
    public static final String TG_QUERY_TRANSACTION_INFO = BASE_URL + "app/trust/queryTransactionInfo.htm";
    public static final String TG_QUERY_CREDIT = BASE_URL + "app/trust/queryCredit.htm";
    public static final String TG_INIT_TRADE_PASSWORD = BASE_URL + "app/trust/initTradePassword.htm";

    // 红包及加息券
    public static final String TOTAL_RED_ENVELOPE = BASE_URL + "app/reward/account.htm";
    /**
     * LISTED_RED_ENVELOPE, CREDITOR_RIGHTS_RED_ENVELOPE and EXPIRE_COUPON fetch the use, get and
     * register rules pages respectively.
     */
    public static final String LISTED_RED_ENVELOPE = BASE_URL + "app/reward/useRules.htm";
    public static final String CREDITOR_RIGHTS_RED_ENVELOPE = BASE_URL + "app/reward/getRules.htm";
    public static final String EXPIRE_COUPON = BASE_URL + "app/reward/registerRules.htm";
    public static final String AVAILABLE_COUPON = BASE_URL + "app/ticket/list.htm";
    /**
     * ALREADY_COUPON lists used tickets and CAN_USE_COUPON the ones usable now.
     */
    public static final String ALREADY_COUPON = BASE_URL + "app/ticket/used.htm";
    public static final String LISTED_COUPON = BASE_URL + "app/ticket/rules.htm";
    public static final String CAN_USE_COUPON = BASE_URL + "app/ticket/usable.htm";

    // 缓存键：与其缓存内容对应的请求地址相同
    public static final String USER_CACHE_KEY = QUERY_USER_INFO;
    /**
     * USER_CACHE_KEY through userKey are seven names for QUERY_USER_INFO, so a User cached under
     * any one of them, such as the USER_INFO that AvatarActivity reads, is found under the others.
     * Each alias must stay below the field it copies, or the forward reference will not compile.
     */
    public static final String USER_KEY = QUERY_USER_INFO;
    public static final String USER_INFO = QUERY_USER_INFO;
    public static final String USER_URL = QUERY_USER_INFO;
    public static final String USER = QUERY_USER_INFO;
    public static final String userCacheKey = QUERY_USER_INFO;
    public static final String userKey = QUERY_USER_INFO;
    /**
     * ACCOUNT_KEY through currentUser are seven names for GET_USER_BASE_INFO. That is why
     * ModifyLoginPassFragment (currentUser) and ResetLoginPassFragment (accountKey) delete the
     * same cached account. USER_INFO_KEY belongs to this group, not to USER_INFO's.
     */
    public static final String ACCOUNT_KEY = GET_USER_BASE_INFO;
    public static final String USER_INFO_KEY = GET_USER_BASE_INFO;
    public static final String ACCOUNT_URL = GET_USER_BASE_INFO;
    public static final String ACCOUNT_INFO = GET_USER_BASE_INFO;
    public static final String ACCOUNT_CACHE_KEY = GET_USER_BASE_INFO;
    public static final String accountKey = GET_USER_BASE_INFO;
    public static final String currentUser = GET_USER_BASE_INFO;
    /**
     * ACCOUNT_PATH is the asset URL, a different string from the account keys above.
     */
    public static final String ACCOUNT_PATH = USER_ASSET_URL;
    public static final String tradeRecordKey = TRADE_RECORDS;
    /**
     * BANK_LIST_URL and BANK_LIST_KEY are the same string, so a bank list requested through one is
     * cached under the other's key.
     */
    public static final String BANK_LIST_URL = BANK_LIST;
    public static final String BANK_LIST_KEY = BANK_LIST;
    public static final String CREDIT_GRADE_URL = CREDIT_GRADES;
    /**
     * SECURITY, NOTICE, CREDIT_GRADE_URL, MESSAGE_LIST_URL, PLATFORM_URL and ABOUT_US_URL each
     * repeat the URL they are assigned from.
     */
    public static final String SECURITY = SECURITIES;
    public static final String NOTICE = NOTICES;
    public static final String MESSAGE_LIST_URL = SYSTEM_MESSAGE_LIST;
    public static final String PLATFORM_URL = PLATFORM;
    public static final String ABOUT_US_URL = ABOUT_US;
    public static final String userAgreement = AGREEMENT_500;
    public static final String privacyTerms = AGREEMENT_501;
}
