/*
 * Defines background network jobs for login, registration, verification codes, account data,
 * passwords, pattern lock, avatar and push-token upload. Every job is queued with high priority,
 * the shared group id and a network requirement, so the queue runs them one at a time and only
 * while connected. onRun calls ApiClient, sometimes parses the JSON with ResponseParser, and posts
 * a JobResponse tagged with a numeric code on the default EventBus. On failure,
 * shouldReRunOnThrowable usually posts a JobError with the matching code and always returns false,
 * so a failed job is not retried.
 */
package com.taldatix.iLoans.lmjr.job;

import com.alibaba.fastjson.JSON;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.taldatix.iLoans.lmjr.AppContent;
import com.taldatix.iLoans.lmjr.bean.Account;
import com.taldatix.iLoans.lmjr.bean.ResponseMsg;
import com.taldatix.iLoans.lmjr.job.JobResults.JobError;
import com.taldatix.iLoans.lmjr.job.JobResults.JobResponse;
import com.taldatix.iLoans.lmjr.job.parser.ResponseParser;
import com.taldatix.iLoans.lmjr.net.ApiClient;
import com.taldatix.iLoans.lmjr.net.ApiUrls;
import com.taldatix.iLoans.agreement.AppUtils;
import com.taldatix.iLoans.agreement.CacheUtils;
import com.taldatix.lib.util.Logger;
import com.taldatix.lib.util.PreferenceUtil;
import com.taldatix.tally.bean.User;

import de.greenrobot.event.EventBus;

public class UserJobs {

	/**
	 * 获取登录状态相关的Job（ 登陆 / 注册 / 登出 ）
	 */
	public static class LoginJob extends Job {
		private String userName;
		private String password;

		public LoginJob(String userName, String password) {
			super(new Params(JobConfig.PRIORITY_HIGH).groupBy(
					JobConfig.GROUP_ID).requireNetwork());
			this.userName = userName;
			this.password = password;
		}

		@Override
		public void onAdded() {
		}

		@Override
		public void onRun() throws Throwable {
			// The whole parsed ResponseMsg is posted with code 1, even when parsing yields null,
			// so listeners must handle a null payload.
			String json = ApiClient.login(ApiUrls.LOGIN, userName, password);
			Logger.logLong(json.toString());
			ResponseMsg response = JSON.parseObject(json, ResponseMsg.class);
			// 登录失败时重新生成会话标识
			if (response == null || response.getSuccess() != 0) {
				PreferenceUtil.putValue(AppContent.getInstance(), "iLoans-session",
						AppUtils.generateSessionId());
			}
			EventBus.getDefault().post(
					new JobResponse<ResponseMsg>(1, response));
			Logger.logLong(json);
		}

		@Override
		protected void onCancel() {
		}

		@Override
		protected boolean shouldReRunOnThrowable(Throwable throwable) {
			EventBus.getDefault().post(
					new JobError(1));
			return false;
		}

	}

	/**
	 * 注册
	 */
	public static class RegisterJob extends Job {
		/**
		 * Parallel to fieldValues: entry i of each array forms one request parameter, so both
		 * arrays must keep the same order and a length of six.
		 */
		private String[] fieldNames = new String[]{
				"userName",
				"telephone",
				"password",
				"verifyCode",
				"recommendCode",
				"registerType"
		};

		private String[] fieldValues = new String[6];

		public RegisterJob(Account account) {
			super(new Params(JobConfig.PRIORITY_HIGH).groupBy(
					JobConfig.GROUP_ID).requireNetwork());
			fieldValues[0] = account.getUserName();
			fieldValues[1] = account.getTelephone();
			fieldValues[2] = account.getPassword();
			fieldValues[3] = account.getVerifyCode();
			fieldValues[4] = account.getRecommendCode();
			// registerType is always sent as the fixed string "1". The account object supplies the
			// other five values.
			fieldValues[5] = "1";
		}

		@Override
		public void onAdded() {

		}

		@Override
		public void onRun() throws Throwable {
			// Unlike login, the raw JSON string is posted unparsed with code 3, which leaves
			// parsing to the listener.
			String json = ApiClient.request(ApiUrls.REGISTER, fieldNames, fieldValues);
			EventBus.getDefault().post(
					new JobResponse<String>(3,
							json));
			Logger.logLong(json);
		}

		@Override
		protected void onCancel() {

		}

		@Override
		protected boolean shouldReRunOnThrowable(Throwable throwable) {
			EventBus.getDefault()
					.post(
							new JobError(3));
			return false;
		}
	}

	/**
	 * 登出
	 */
	public static class LogoutJob extends Job {

		public LogoutJob() {
			super(new Params(JobConfig.PRIORITY_HIGH).groupBy(
					JobConfig.GROUP_ID).requireNetwork());
		}

		@Override
		public void onAdded() {

		}

		@Override
		public void onRun() throws Throwable {
			// Logout sends no parameters, and the raw reply is posted with code 2.
			String json = ApiClient.request(ApiUrls.LOGOUT);
			EventBus.getDefault().post(
					new JobResponse<String>(2,
							json));
			Logger.logLong(json);
		}

		@Override
		protected void onCancel() {

		}

		@Override
		protected boolean shouldReRunOnThrowable(Throwable throwable) {
			EventBus.getDefault()
					.post(
							new JobError(2));
			return false;
		}
	}

	//检测验证码
	public static class CheckCodeJob extends Job {

		/**
		 * Whether each of these three fields is null picks the request in onRun. An empty string
		 * counts as present.
		 */
		private String userName;
		private String mobile;
		private String verifyCode;

		public CheckCodeJob(String userName, String mobile, String verifyCode) {
			super(new Params(JobConfig.PRIORITY_HIGH).groupBy(JobConfig.GROUP_ID).requireNetwork());
			this.mobile = mobile;
			this.userName = userName;
			this.verifyCode = verifyCode;
		}

		@Override
		public void onAdded() {
		}

		@Override
		public void onRun() throws Throwable {
			String json = null;
			// Dispatch by nulls: name plus mobile with no code checks the mobile (code 5); name
			// only fetches the mobile (code 5); all three set checks email and card (code 20). Any
			// other mix, such as a null userName, sends nothing and logs null.
			if (userName != null && mobile != null && verifyCode == null) {
				json = ApiClient.request(ApiUrls.CHECK_MOBILE,
						new String[]{"mobile", "userName"},
						new String[]{mobile, userName});
				EventBus.getDefault().post(new JobResponse<>(5, ResponseParser.parseResult(json)));
			} else if(userName != null && mobile == null && verifyCode == null) {
				json = ApiClient.request(ApiUrls.GET_MOBILE, "userName", userName);
				EventBus.getDefault().post(new JobResponse<>(5, ResponseParser.parseResult(json)));
			} else if (userName != null && mobile != null && verifyCode != null) {
				// In this branch userName is sent as the email parameter and mobile as cardNo, so
				// callers must put those values in those slots.
				json = ApiClient.request(ApiUrls.CHECK_EMAIL_CARD,
						new String[]{"email", "verifyCode", "cardNo"},
						new String[]{userName, verifyCode, mobile});
				EventBus.getDefault().post(new JobResponse<>(20, ResponseParser.parseResult(json)));
			}
			Logger.logLong(json);
		}

		@Override
		protected void onCancel() {
		}

		@Override
		protected boolean shouldReRunOnThrowable(Throwable throwable) {
			// Error code 10 is posted only when userName is null and mobile is set, a mix for
			// which onRun sends no request. Every other failure, including the code-20 branch,
			// reports 5.
			if (userName == null && mobile != null) {
				EventBus.getDefault().post(
						new JobError(10));
			} else
				EventBus.getDefault().post(
						new JobError(5));
			return false;
		}
	}

	//检测邮箱验证码
	public static class CheckEmailCodeJob extends Job {

		/**
		 * Selects the endpoint and the fixed codeType/bizType strings that are sent. This int
		 * itself is never sent to the server.
		 */
		private int codeType;
		private String receptionTarget;
		private String verifyCode;

		public CheckEmailCodeJob(String receptionTarget, String verifyCode, int codeType) {
			super(new Params(JobConfig.PRIORITY_HIGH).groupBy(JobConfig.GROUP_ID).requireNetwork());
			this.codeType = codeType;
			this.receptionTarget = receptionTarget;
			this.verifyCode = verifyCode;
		}

		@Override
		public void onAdded() {
		}

		@Override
		public void onRun() throws Throwable {
			String json = null;
			// Types 0 and 2 both send an email code with codeType "1" and bizType "4", and the
			// result is reported as code 12.
			if (codeType == 2 || codeType == 0) {
				json = ApiClient.request(ApiUrls.SEND_EMAIL_CODE,
						new String[]{"codeType", "bizType", "receptionTarget"},
						new String[]{"1", "4", receptionTarget});
				EventBus.getDefault().post(new JobResponse<>(12, ResponseParser.parseResult(json)));
			} else if (codeType == 1) {
				// A null receptionTarget switches to the endpoint variant that takes no target
				// parameter. The same rule applies in types 4 and 5.
				if (receptionTarget == null) {
					json = ApiClient.request(ApiUrls.SEND_VERIFY_CODE,
							new String[]{"codeType", "bizType"},
							new String[]{"1", "4"});
				} else {
					json = ApiClient.request(ApiUrls.SEND_TARGET_VERIFY_CODE,
							new String[]{"codeType", "bizType", "receptionTarget"},
							new String[]{"1", "4", receptionTarget});
				}
				EventBus.getDefault().post(new JobResponse<>(12, ResponseParser.parseResult(json)));
			} else if (codeType == 3) {
				// Type 3 checks the code against the target and reports 21, unlike the send
				// branches, which report 12.
				json = ApiClient.request(ApiUrls.CHECK_EMAIL_CODE,
						new String[]{"receptionTarget", "verifyCode", "codeType", "bizType"},
						new String[]{receptionTarget, verifyCode, "1", "4"});
				EventBus.getDefault().post(new JobResponse<>(21, ResponseParser.parseResult(json)));
			}
			else  if (codeType == 4) {
				// Types 4 and 5 send codeType "0" and bizType "1" instead of "1" and "4". Type 4
				// posts code 5, the same code CheckCodeJob uses.
				if (receptionTarget == null) {
					json = ApiClient.request(ApiUrls.SEND_VERIFY_CODE,
							new String[]{"codeType", "bizType"},
							new String[]{"0", "1"});
					EventBus.getDefault().post(new JobResponse<>(5, ResponseParser.parseResult(json)));
				} else {
					json = ApiClient.request(ApiUrls.SEND_TARGET_VERIFY_CODE,
							new String[]{"codeType", "bizType", "receptionTarget"},
							new String[]{"0", "1", receptionTarget});
					EventBus.getDefault().post(new JobResponse<>(5, ResponseParser.parseResult(json)));
				}
			} else  if (codeType == 5) {
				// Type 5 checks verifyCode, adding receptionTarget only when it is set, and
				// reports 10.
				if (receptionTarget == null) {
					json = ApiClient.request(ApiUrls.CHECK_VERIFY_CODE,
							new String[]{"codeType", "bizType", "verifyCode"},
							new String[]{"0", "1", verifyCode});
					EventBus.getDefault().post(new JobResponse<>(10, ResponseParser.parseResult(json)));
				} else {
					json = ApiClient.request(ApiUrls.CHECK_TARGET_VERIFY_CODE,
							new String[]{"receptionTarget", "verifyCode", "codeType", "bizType"},
							new String[]{receptionTarget, verifyCode, "0", "1"});
					EventBus.getDefault().post(new JobResponse<>(10, ResponseParser.parseResult(json)));
				}
			} else  if (codeType == 6) {
				// Type 6 sends a check with codeType "1" and bizType "4" only when receptionTarget
				// is null. With a target, or for any type outside 0 to 6, nothing is sent or
				// posted and null is logged.
				if (receptionTarget == null) {
					json = ApiClient.request(ApiUrls.CHECK_VERIFY_CODE,
							new String[]{"codeType", "bizType", "verifyCode"},
							new String[]{"1", "4", verifyCode});
					EventBus.getDefault().post(new JobResponse<>(10, ResponseParser.parseResult(json)));
				}
			}
			Logger.logLong(json);
		}

		@Override
		protected void onCancel() {
		}

		@Override
		protected boolean shouldReRunOnThrowable(Throwable throwable) {
			// Every failure reports code 12, whatever code the chosen branch would post on success
			// (12, 21, 5 or 10).
			EventBus.getDefault().post(
					new JobError(12));
			return false;
		}
	}



	// 获取用户相关数据（ 获取用户信息 / 获取资产统计信息 ）
	public static class GetUserInfo extends Job {
		/**
		 * 0: 基础信息
		 * 1: 账户信息
		 * 29: 资产总额
		 */
		int infoType = 0;

		/**
		 * Stays null when the job is built with the one-argument constructor, and case 24
		 * dereferences it to read the trade password.
		 */
		private User user;
		public GetUserInfo(int infoType) {
			super(new Params(JobConfig.PRIORITY_HIGH).groupBy(
					JobConfig.GROUP_ID).requireNetwork());
			this.infoType = infoType;
		}

		/** For infoType 24, which sends the given user's trade password to be checked. */
		public GetUserInfo(int infoType, User user) {
			this(infoType);
			this.user = user;
		}

		@Override
		public void onAdded() {
		}

		@Override
		public void onRun() throws Throwable {
			// The success code does not always equal infoType: 0 posts 6, 1 posts 8 and 29 posts
			// 33, while 24 and 25 post their own number. Any other value sends and posts nothing.
			switch (infoType) {
				case 0: {//获取基础信息
					String json = ApiClient.request(ApiUrls.GET_USER_BASE_INFO);
					// The parsed account is posted before the null check, so the parser also
					// receives a null reply. Only a non-null reply is logged and cached under its
					// URL key, and cases 1 and 29 follow the same pattern.
					EventBus.getDefault().post(
							new JobResponse<>(6,
									ResponseParser.parseAccount(json)));
					if (json != null) {
						Logger.logLong(json);
						Logger.logError("GET_USER_BASE_INFO : " + json);
						CacheUtils.saveCache(ApiUrls.GET_USER_BASE_INFO, json, null);
					}
				}
				break;
				case 1: {//获取账户信息
					String json = ApiClient.request(ApiUrls.QUERY_USER_INFO);
					EventBus.getDefault().post(
							new JobResponse<>(8,
									ResponseParser.parseUser(json)));
					if (json != null) {
						Logger.logLong(json);
						Logger.logError("QUERY_USER_INFO : " + json);
						CacheUtils.saveCache(ApiUrls.QUERY_USER_INFO, json, null);
					}
				}
				break;
				case 24: {//检测支付密码
					String json = ApiClient.request(ApiUrls.VERIFY_TRADE_PWD,
							"tradePwd",
							user.getTradePassword());
					EventBus.getDefault().post(
							new JobResponse<>(24,
									ResponseParser.parseResult(json)));
					Logger.logLong(json);
				}
				break;
				case 25: {
					String json = ApiClient.request(ApiUrls.QUERY_LOCK_CODE_TIME);
					// The lock-code time is posted as the raw string, without parsing.
					EventBus.getDefault().post(new JobResponse<String>(25, json));
					Logger.logLong(json);
				}
				break;
				case 29: {//获取用户资产
					String json = ApiClient.request(ApiUrls.USER_ASSET_URL);
					EventBus.getDefault().post(new JobResponse<>(33, ResponseParser.parseUserAsset(json)));
					if (json != null) {
						Logger.logLong("user_asset" + json);
						Logger.logError("USER_ASSET_URL : " + json);
						CacheUtils.saveCache(ApiUrls.USER_ASSET_URL, json, null);
					}
				}
				break;
			}
		}

		@Override
		protected void onCancel() {

		}

		@Override
		protected boolean shouldReRunOnThrowable(Throwable throwable) {
			// Error codes mirror the success codes of onRun. An infoType outside these five posts
			// no error at all.
			if (infoType == 0) {
				EventBus.getDefault().post(
						new JobError(6));
			} else if (infoType == 1) {
				EventBus.getDefault().post(
						new JobError(8));
			}

			else if (infoType == 24) {
				EventBus.getDefault().post(
						new JobError(24));
			} else if (infoType == 25) {
				EventBus.getDefault().post(
						new JobError(25));
			} else if (infoType == 29) {
				EventBus.getDefault().post(
						new JobError(33));
			}
			return false;
		}
	}

	
	public static class GetUserInvestStatistics extends Job {
		
		String currentYear = null;
		
		public GetUserInvestStatistics(String u_currentYear) {
			super(new Params(JobConfig.PRIORITY_HIGH).groupBy(
					JobConfig.GROUP_ID).requireNetwork());
			currentYear = u_currentYear;
		}

		@Override
		public void onAdded() {

		}

		@Override
		public void onRun() throws Throwable {
			String json = null;
			// A null year sends the request without a currentYear parameter. Either way, the raw
			// JSON is posted with code 7.
			if(currentYear == null)
				json = ApiClient.request(ApiUrls.USER_INVEST_STATISTICS);
			else
				json = ApiClient.request(ApiUrls.USER_INVEST_STATISTICS, "currentYear", currentYear);
			
			EventBus.getDefault().post(
					new JobResponse<String>(7,
							json));
			Logger.logLong(json);
		}

		@Override
		protected void onCancel() {

		}

		@Override
		protected boolean shouldReRunOnThrowable(Throwable throwable) {
			EventBus.getDefault().post(
					new JobError(7));
			return false;
		}
	}

	public static class ResetLoginPass extends Job {
		
		private String account;
		private String password;
		private int resetType;

		public ResetLoginPass(String account, String password, int resetType) {
			super(new Params(JobConfig.PRIORITY_HIGH).groupBy(
					JobConfig.GROUP_ID).requireNetwork());
			this.account = account;
			this.password = password;
			this.resetType = resetType;
		}

		@Override
		public void onAdded() {
		}

		@Override
		public void onRun() throws Throwable {
			String json = null;

			// resetType 3 resets by email, sending account as the email parameter. Type 4 changes
			// the password, with account carrying the old password as passwordOld. Both post code
			// 9, and any other type sends nothing.
			if (resetType == 3) {
			json = ApiClient.request(ApiUrls.RESET_PASSWORD_BY_EMAIL,
					new String[]{"email", "password"},
					new String[]{account, password});
			EventBus.getDefault().post(new JobResponse<>(9, ResponseParser.parseResult(json)));
			Logger.logLong(json);
			} else if (resetType == 4) {
				json = ApiClient.request(ApiUrls.MODIFY_LOGIN_PASSWORD,
						new String[]{"passwordOld", "password"},
						new String[]{account, password});
				EventBus.getDefault().post(new JobResponse<>(9, ResponseParser.parseResult(json)));
				Logger.logLong(json);
			}
		}

		@Override
		protected void onCancel() {
		}

		@Override
		protected boolean shouldReRunOnThrowable(Throwable throwable) {
			// Reports 9 for any resetType, including types for which onRun sends nothing.
			EventBus.getDefault().post(
					new JobError(9));
			return false;
		}
	}

	public static class RealName extends Job {
		private String realName;
		private String cardId;

		public RealName(String realName, String cardId) {
			super(new Params(JobConfig.PRIORITY_HIGH).groupBy(
					JobConfig.GROUP_ID).requireNetwork());
			this.realName = realName;
			this.cardId = cardId;
		}

		@Override
		public void onAdded() {
		}

		@Override
		public void onRun() throws Throwable {
			// Both values are sent as given, and the parsed result is posted with code 11.
			String json = ApiClient.request(ApiUrls.REAL_NAME,
					new String[]{"realName", "cardId"},
					new String[]{realName, cardId});
			EventBus.getDefault().post(new JobResponse<>(11, ResponseParser.parseResult(json)));
			Logger.logLong(json);
		}

		@Override
		protected void onCancel() {
		}

		@Override
		protected boolean shouldReRunOnThrowable(Throwable throwable) {
			EventBus.getDefault().post(
					new JobError(11));
			return false;
		}
	}
	//解锁图案
	public static class CheckLockPass extends Job {

		/**
		 * Holds the pattern to store for lockType 1 and the pattern to verify for 2. It is not
		 * sent for 3.
		 */
		private String patternLock;
		private int lockType;

		public CheckLockPass(String patternLock, int lockType) {
			super(new Params(JobConfig.PRIORITY_HIGH).groupBy(
					JobConfig.GROUP_ID).requireNetwork());
			this.patternLock = patternLock;
			this.lockType = lockType;
		}

		@Override
		public void onAdded() {
		}

		@Override
		public void onRun() throws Throwable {
			String json = null;
			// Setting a pattern sends registerType "1" alongside it and reports 18.
			if (lockType == 1) {
				json = ApiClient.request(ApiUrls.SET_PATTERN_LOCK,
						new String[]{"androidPatternLock", "registerType"},
						new String[]{patternLock, "1"});
				EventBus.getDefault().post(new JobResponse<>(18, ResponseParser.parseResult(json)));
				Logger.logLong(json);
			} else if (lockType == 2) {
				//解锁
				json = ApiClient.request(ApiUrls.CHECK_PATTERN_LOCK,
						"androidPatternLock",
						patternLock);
				// Checking sends only the pattern and reports 19.
				EventBus.getDefault().post(new JobResponse<>(19, ResponseParser.parseResult(json)));
				Logger.logLong(json);
			} else if (lockType == 3) {
				//重置图案
				json = ApiClient.request(ApiUrls.SET_PATTERN_LOCK,
						"androidPatternLock",
						"-1");
				// Reset reuses the set endpoint with the literal "-1" as the pattern and no
				// registerType, reporting 32.
				EventBus.getDefault().post(new JobResponse<>(32, ResponseParser.parseResult(json)));
				Logger.logLong(json);
			}
		}

		@Override
		protected void onCancel() {
		}

		@Override
		protected boolean shouldReRunOnThrowable(Throwable throwable) {
			// Uses the same mapping as onRun. Any other lockType posts no error.
			if (lockType == 1) {
				EventBus.getDefault().post(new JobError(18));
			} else if (lockType == 2) {
				EventBus.getDefault().post(new JobError(19));
			} else if (lockType == 3) {
				EventBus.getDefault().post(new JobError(32));
			}
			return false;
		}
	}

	public static class TradeJob extends Job {

		/**
		 * For tradeType 210, verifyCode is sent as the password parameter beside the new
		 * tradePassword. For 201 it is the new password, with password as the old one. For 203
		 * without a password, it is the code being checked.
		 */
		private String verifyCode;
		private String password;
		private int tradeType;

		public TradeJob(String password, String verifyCode, int tradeType) {
			super(new Params(JobConfig.PRIORITY_HIGH).groupBy(
					JobConfig.GROUP_ID).requireNetwork());
			this.tradeType = tradeType;
			this.password = password;
			this.verifyCode = verifyCode;
		}

		@Override
		public void onAdded() {
		}

		@Override
		public void onRun() throws Throwable {
			String json = null;
			// Mapping: 210 sets the trade password (13), 202 checks it (15), 201 modifies it (14),
			// 203 with a password checks that password (16), and 203 without one checks verifyCode
			// (17). Other types post nothing but still log null.
			if (tradeType == 210) {
				//设置支付密码(修改密码)
				json = ApiClient.request(ApiUrls.SET_TRADE_PASSWORD,
						new String[]{"tradePassword", "password"},
						new String[]{password, verifyCode});
				EventBus.getDefault().post(new JobResponse<>(13, ResponseParser.parseResult(json)));
			} else if (tradeType == 202) {
				//检测支付密码
				json = ApiClient.request(ApiUrls.CHECK_TRADE_PASSWORD,
						"tradePassword",
						password);
				EventBus.getDefault().post(new JobResponse<>(15, ResponseParser.parseResult(json)));
			} else if (tradeType == 201) {
				json = ApiClient.request(ApiUrls.MODIFY_TRADE_PASSWORD,
						new String[]{"passwordOld", "password"},
						new String[]{password, verifyCode});
				EventBus.getDefault().post(new JobResponse<>(14, ResponseParser.parseResult(json)));
			} else if (tradeType == 203 && password != null) {
				json = ApiClient.request(ApiUrls.CHECK_PASSWORD,
						new String[]{"password", "codeType", "bizType"},
						new String[]{password, "0", "2"});
				EventBus.getDefault().post(new JobResponse<>(16, ResponseParser.parseResult(json)));
			} else if (tradeType == 203 && password == null) {
				json = ApiClient.request(ApiUrls.CHECK_VERIFY_CODE,
						new String[]{"verifyCode", "codeType", "bizType"},
						new String[]{verifyCode, "0", "2"});
				EventBus.getDefault().post(new JobResponse<>(17, ResponseParser.parseResult(json)));
			}
			Logger.logLong(json);
		}

		@Override
		protected void onCancel() { }

		@Override
		protected boolean shouldReRunOnThrowable(Throwable throwable) {
			// Kept in step with onRun, so each failure carries the same code its success would.
			// Unknown types post nothing.
			if (tradeType == 210) {
				EventBus.getDefault().post(
						new JobError(13));
			} else if (tradeType == 202) {
				EventBus.getDefault().post(
						new JobError(15));
			} else if (tradeType == 201) {
				EventBus.getDefault().post(
						new JobError(14));
			} else if (tradeType == 203 && password != null) {
				EventBus.getDefault().post(
						new JobError(16));
			} else if (tradeType == 203 && password == null) {
				EventBus.getDefault().post(
						new JobError(17));
			}
			return false;
		}
	}

	public static class UploadAvatarJob extends Job {
		private String userName;
		private String token;
		private String avatarKey;
		private String avatarFile;
		private String avatarExtra;

		public UploadAvatarJob(String userName, String token, String avatarKey, String avatarFile, String avatarExtra) {
			super(new Params(JobConfig.PRIORITY_HIGH).groupBy(
					JobConfig.GROUP_ID).requireNetwork());
			this.userName = userName;
			this.token = token;
			this.avatarKey = avatarKey;
			this.avatarFile = avatarFile;
			this.avatarExtra = avatarExtra;
		}

		@Override
		public void onAdded() {
		}

		@Override
		public void onRun() throws Throwable {

			// The five fields are passed to ApiClient by position after the URL, so their order
			// here must match that overload's parameters. The raw reply is posted with code 30.
			String json = ApiClient.request(ApiUrls.UPLOAD_AVATAR, userName, token, avatarKey, avatarFile, avatarExtra);
			EventBus.getDefault().post(
					new JobResponse<String>(30,
							json));
			Logger.logLong(json);
		}

		@Override
		protected void onCancel() {

		}

		@Override
		protected boolean shouldReRunOnThrowable(Throwable throwable) {
			EventBus.getDefault().post(
					new JobError(30));

			return false;
		}
	}

	/**
	 * 设置安卓设备推送token
	 */
	public static class SetUserDeviceToken extends Job {
		private String userName;
		private String deviceToken;

		public SetUserDeviceToken(String userName, String deviceToken) {
			super(new Params(JobConfig.PRIORITY_HIGH).groupBy(
					JobConfig.GROUP_ID).requireNetwork());
			this.deviceToken = deviceToken;
			this.userName = userName;
		}

		@Override
		public void onAdded() {
		}

		@Override
		public void onRun() throws Throwable {
			// Names and values alternate in the argument list. The token is sent as
			// androidDeviceToken, and the raw reply is posted with code 31.
			String json = ApiClient.request(ApiUrls.SET_DEVICE_TOKEN,
					"userName", userName,
					"androidDeviceToken", deviceToken);
			EventBus.getDefault().post(
					new JobResponse<String>(
							31, json));
			Logger.logLong(json);
		}

		@Override
		protected void onCancel() {

		}

		@Override
		protected boolean shouldReRunOnThrowable(Throwable throwable) {
			EventBus.getDefault().post(
					new JobError(31));
			return false;
		}
	}
}
