/*
 * Turns the server's JSON replies, and one bundled asset, into app beans, lists and maps for the
 * screens, using fastjson. Most parsers read the integer "success" field and treat 0 as success;
 * since fastjson's getIntValue yields 0 when the key is absent, a reply without that field also
 * counts as success. On any other value the parsed object goes to handleResponseError, which
 * reacts only to the "nologinexception" message by clearing AppContent.instance and, when it can,
 * sending the user to the login screen. Failure leaves each parser returning its starting value,
 * either null or an empty collection. A few parsers skip the success check and read the payload
 * directly.
 */
package com.taldatix.iLoans.lmjr.job.parser;

import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taldatix.iLoans.lmjr.AppContent;
import com.taldatix.iLoans.lmjr.R;
import com.taldatix.iLoans.lmjr.activity.SplashActivity;
import com.taldatix.iLoans.lmjr.activity.user.LoginActivity;
import com.taldatix.iLoans.lmjr.bean.AboutUs;
import com.taldatix.iLoans.lmjr.bean.Account;
import com.taldatix.iLoans.lmjr.bean.Bank;
import com.taldatix.iLoans.lmjr.bean.Borrow;
import com.taldatix.iLoans.lmjr.bean.Common;
import com.taldatix.iLoans.lmjr.bean.CreditGrade;
import com.taldatix.iLoans.lmjr.bean.InvestRecord;
import com.taldatix.iLoans.lmjr.bean.LendImage;
import com.taldatix.iLoans.lmjr.bean.Message;
import com.taldatix.iLoans.lmjr.bean.Notice;
import com.taldatix.iLoans.lmjr.bean.Platform;
import com.taldatix.iLoans.lmjr.bean.ReceivePlan;
import com.taldatix.iLoans.lmjr.bean.RedEnvelopeInfo;
import com.taldatix.iLoans.lmjr.bean.ResponseMsg;
import com.taldatix.iLoans.lmjr.bean.Security;
import com.taldatix.iLoans.lmjr.bean.TGRegisterInfo;
import com.taldatix.iLoans.lmjr.bean.TradeRecord;
import com.taldatix.iLoans.lmjr.bean.YbCallbackResult;
import com.taldatix.iLoans.lmjr.net.ApiUrls;
import com.taldatix.lib.util.DateFormatter;
import com.taldatix.lib.util.Logger;
import com.taldatix.tally.bean.User;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stateless holder of static parse methods; all state touched is outside the class, namely
 * AppContent.instance and the login navigation done on session loss.
 */
public class ResponseParser {

	/**
	 * Returns the Platform mapped from "data", or null when success is non-zero.
	 */
	public static Platform parsePlatform(String result) {
		Platform platform = null;
		JSONObject jsonObject = JSON.parseObject(result);
		int success = jsonObject.getIntValue("success");
		if (success == 0) {
			platform = JSON.toJavaObject(jsonObject.getJSONObject("data"), Platform.class);
		} else {
			handleResponseError(jsonObject);
		}
		return platform;
	}
	
	/**
	 * Result order is fixed at investing, receiving, received, so callers read by index; the list
	 * stays empty when "userInvest" is missing or the call fails.
	 */
	public static List<String> parseInvestSummary(String result) {
		List<String> investSummaryList = new ArrayList<String>();
		JSONObject jsonObject = JSON.parseObject(result);
		int success = jsonObject.getIntValue("success");
		if (success == 0) {
			// Only userInvest is null-checked; "data" itself is dereferenced directly.
			JSONObject objUserInvest = jsonObject.getJSONObject("data").getJSONObject("userInvest");
			if (objUserInvest != null){
				investSummaryList.add(objUserInvest.getString("investing"));
				investSummaryList.add(objUserInvest.getString("receiving"));
				investSummaryList.add(objUserInvest.getString("received"));
			}
		} else {
			handleResponseError(jsonObject);
		}
		return investSummaryList;
	}

	/**
	 * Returns null unless success is 0 and "data" is both present and a non-null object.
	 */
	public static TGRegisterInfo parseTrustResult(String result){
		TGRegisterInfo tgRegisterInfo = null;
		JSONObject jsonObject = JSON.parseObject(result);
		int success = jsonObject.getIntValue("success");
		if (success == 0) {
            if (jsonObject.containsKey("data")){
                JSONObject data = jsonObject.getJSONObject("data");
                if(null != data) {
                    tgRegisterInfo = JSON.toJavaObject(jsonObject.getJSONObject("data"), TGRegisterInfo.class);
                }
            }
		} else {
			handleResponseError(jsonObject);
		}
		return tgRegisterInfo;
	}

	/**
	 * Flattens the balance reply into a string map so that numeric and text fields share one
	 * shape; the map is null unless success is 0 and "data" is present.
	 */
	public static Map<String, String> parseBalanceInfo(String result){
		Map<String, String> balanceInfo = null;
		JSONObject jsonObject = JSON.parseObject(result);
		int success = jsonObject.getIntValue("success");
		if (success == 0) {
			if (jsonObject.containsKey("data")){
				JSONObject data = jsonObject.getJSONObject("data");
				if(null != data) {
					balanceInfo = new HashMap<String, String>();
					balanceInfo.put("balanceAmount", data.getString("balanceAmount"));
					// getIntValue turns a missing flag into 0, and concatenating with "" stores it
					// as the string "0" rather than null.
					balanceInfo.put("hashCard", data.getIntValue("hashCard") + "");
					balanceInfo.put("poundageRate", data.getString("poundageRate"));
					balanceInfo.put("realNameFlg", data.getIntValue("realNameFlg") + "");
					// bankId and cardId are stored as null when the key is absent, so callers must
					// null-check these two entries but not the flag entries above.
					balanceInfo.put("bankId", data.containsKey("bankId")?data.getString("bankId"):null);
					balanceInfo.put("cardId", data.containsKey("cardId")?data.getString("cardId"):null);
				}
			}
		} else {
			handleResponseError(jsonObject);
		}
		return balanceInfo;
	}

	/**
	 * Always returns a RedEnvelopeInfo, even on failure; sections absent from the reply leave
	 * whatever the bean's own defaults are.
	 */
	public static RedEnvelopeInfo parseRedEnvelopeInfo(String result) {
		RedEnvelopeInfo info = new RedEnvelopeInfo();
		JSONObject jsonObject = JSON.parseObject(result);
		int success = jsonObject.getIntValue("success");
		if (success == 0) {
			if (jsonObject.containsKey("data")){
				JSONObject data = jsonObject.getJSONObject("data");
				if(null != data) {
					JSONObject userAccount = data.getJSONObject("userAccount");
					if (userAccount!=null){
						// Amounts stay BigDecimal, and each is null when its key is missing.
						info.setRemainRedEnvelopeAmount(userAccount.getBigDecimal("remainRedEnvelopeAmount"));
						info.setObtainedRedEnvelopeAmount(userAccount.getBigDecimal("obtainedRedEnvelopeAmount"));
						info.setBeenUsedRedEnvelopeAmount(userAccount.getBigDecimal("beenUsedRedEnvelopeAmount"));
						info.setBeenFrozenedRedEnvelopeAmount(userAccount.getBigDecimal("beenFrozenedRedEnvelopeAmount"));
					}
					JSONArray rewards = data.getJSONArray("rewards");
					if (rewards !=null){
						List<RedEnvelopeInfo.Reward> rds = new ArrayList<RedEnvelopeInfo.Reward>();
						for (int i = 0; i < rewards.size(); i++) {
							// Each reward element comes from info.getReward() and is filled field
							// by field before being appended.
							RedEnvelopeInfo.Reward reward = info.getReward();
							reward.itemType = rewards.getJSONObject(i).getIntValue("itemType");
							reward.amount = rewards.getJSONObject(i).getBigDecimal("amount");
							reward.createDate = rewards.getJSONObject(i).getLongValue("createDate");
							// Maps itemType to a display label; codes 3 and 8 share one label, and
							// any code outside 1 to 8, including 0 from a missing key, falls to
							// the default label.
							switch (rewards.getJSONObject(i).getIntValue("itemType")){
								case 1:
									reward.item = "注册";
									break;
								case 2:
									reward.item = "充值";
									break;
								case 3:
									reward.item = "投标";
									break;
								case 4:
									reward.item = "VIP购买";
									break;
								case 5:
									reward.item = "节假日";
									break;
								case 6:
									reward.item = "生日";
									break;
								case 7:
									reward.item = "推荐";
									break;
								case 8:
									reward.item = "投标";
									break;
								default:
									reward.item = "其他";
							}
							rds.add(reward);
						}
						info.setRewards(rds);
					}
					JSONArray useHistory = data.getJSONArray("useHistory");
					if (useHistory!=null){
						List<RedEnvelopeInfo.History> histories = new ArrayList<RedEnvelopeInfo.History>();
						for (int i = 0; i < useHistory.size(); i++) {
							RedEnvelopeInfo.History history = info.getHistory();
							history.bibId = useHistory.getJSONObject(i).getString("bibId");
							history.amount = useHistory.getJSONObject(i).getBigDecimal("amount");
							history.statue = useHistory.getJSONObject(i).getIntValue("statue");
							// Only statue 1 and 2 have their own labels; every other value,
							// including 0 from a missing key, gets the third label.
							switch (useHistory.getJSONObject(i).getIntValue("statue")){
								case 1:
									history.statueStr = "冻结中";
									break;
								case 2:
									history.statueStr = "使用成功";
									break;
								default:
									history.statueStr = "使用失败";
							}
							history.createDate = useHistory.getJSONObject(i).getLongValue("createDate");
							histories.add(history);
						}
						info.setHistories(histories);
					}
				}
			}
		} else {
			handleResponseError(jsonObject);
		}
		return info;
	}

	/**
	 * Builds one display sentence per usable rule. The rule list comes from "useRules", and the
	 * reward column is chosen by the account-wide "isVip" flag.
	 */
	public static List<String> parseBidRewardRules(String result){
		List<String> rewardRules = new ArrayList<String>();
		JSONObject jsonObject = JSON.parseObject(result);
		int success = jsonObject.getIntValue("success");
		if (success == 0) {
			if (jsonObject.containsKey("data")){
				JSONObject data = jsonObject.getJSONObject("data");
				if(null != data){
					String regexStr = null;
					String amountBidMoney = null;
					float rewardMoney = 0;
					int isVip = 0;
					JSONArray jonArr_rules = data.getJSONArray("useRules");
					isVip = data.getIntValue("isVip");
					if(jonArr_rules!=null){
						for(int i=0;i<jonArr_rules.size();i++){
							JSONObject js_rule = jonArr_rules.getJSONObject(i);
							// A rule without the "amountBidMoney" key is skipped entirely, unlike
							// parseRechargeRewardRules, which still emits a line for it.
							if(js_rule.containsKey("amountBidMoney")){
								// If the key exists but holds null, getBigDecimal returns null,
								// and "" + null gives the text "null", which the check below
								// replaces.
								amountBidMoney= "" + js_rule.getBigDecimal("amountBidMoney");
								// isVip 1 selects "rewardMoneyVip"; any other value, including a
								// missing flag read as 0, selects "rewardMoneyRecharge".
								if(isVip == 1){
									rewardMoney = jonArr_rules.getJSONObject(i).getFloatValue("rewardMoneyVip");
								}else{
									rewardMoney = jonArr_rules.getJSONObject(i).getFloatValue("rewardMoneyRecharge");
								}
								if (TextUtils.isEmpty(amountBidMoney) || "null".equals(amountBidMoney)){
									amountBidMoney = "0.00";
								}
								// Concatenating a float prints a decimal point, so amount 100 and
								// reward 5 give "投资满 100 元，红包可抵扣 5.0 元".
								regexStr = "投资满 "+ amountBidMoney +" 元，红包可抵扣 "+ rewardMoney +" 元";
								rewardRules.add(regexStr);
							}
						}
					}
				}
			}
		} else {
			handleResponseError(jsonObject);
		}
		return rewardRules;
	}

	/**
	 * Same rule source and VIP selection as parseBidRewardRules, but the result is a numeric
	 * threshold-to-reward map for calculation rather than display text.
	 */
	public static Map<Float, Float> parseBidRewardMap(String result){
		Map<Float, Float> bidRewardMap = new HashMap<Float, Float>();
		JSONObject jsonObject = JSON.parseObject(result);
		int success = jsonObject.getIntValue("success");
		if (success == 0) {
			if (jsonObject.containsKey("data")){
				JSONObject data = jsonObject.getJSONObject("data");
				if(null != data){
					float rewardMoney = 0;
					int isVip = 0;
					BigDecimal amountBidMoney = null;
					JSONArray jonArr_rules = data.getJSONArray("useRules");
					isVip = data.getIntValue("isVip");
					if(jonArr_rules!=null){
						for(int i=0;i<jonArr_rules.size();i++){
							JSONObject js_rule = jonArr_rules.getJSONObject(i);
							if(js_rule.containsKey("amountBidMoney")){
								amountBidMoney = js_rule.getBigDecimal("amountBidMoney");
								if(isVip == 1){
									rewardMoney = jonArr_rules.getJSONObject(i).getFloatValue("rewardMoneyVip");
								}else{
									rewardMoney = jonArr_rules.getJSONObject(i).getFloatValue("rewardMoneyRecharge");
								}
								// A null threshold is keyed as 0, and because this is a HashMap
								// two rules with the same threshold keep only the later reward;
								// iteration order is not the server's order.
								bidRewardMap.put(amountBidMoney != null ? amountBidMoney.floatValue() : 0, rewardMoney);
							}
						}
					}
				}
			}
		} else {
			handleResponseError(jsonObject);
		}
		return bidRewardMap;
	}

	/**
	 * Reads "getRules" instead of "useRules" and emits a line for every element, whether or not it
	 * has an amount key.
	 */
	public static List<String> parseRechargeRewardRules(String result){
		List<String> rechargeRewardRules = new ArrayList<String>();
		JSONObject jsonObject = JSON.parseObject(result);
		int success = jsonObject.getIntValue("success");
		if (success == 0) {
			if (jsonObject.containsKey("data")){
				JSONObject data = jsonObject.getJSONObject("data");
				if(null != data){
					float rewardMoney = 0;
					int isVip = 0;
					JSONArray jonArr_rules = data.getJSONArray("getRules");
					isVip = data.getIntValue("isVip");
					if(jonArr_rules!=null){
						for(int i=0;i<jonArr_rules.size();i++){
							JSONObject js_rule = jonArr_rules.getJSONObject(i);
							String amountBidMoney = null;
							// The recharge amount is preferred; "amountBidMoney" is only consulted
							// when "amountRechargeMoney" is absent.
							if(js_rule.containsKey("amountRechargeMoney")){
								amountBidMoney = ""+ js_rule.getBigDecimal("amountRechargeMoney");
							}
							else if(js_rule.containsKey("amountBidMoney")){
								amountBidMoney = "" + js_rule.getBigDecimal("amountBidMoney");
							}
							if(isVip == 1){
								rewardMoney = jonArr_rules.getJSONObject(i).getFloatValue("rewardMoneyVip");
							}else{
								rewardMoney = jonArr_rules.getJSONObject(i).getFloatValue("rewardMoneyRecharge");
							}
							String itemName = js_rule.getString("itemName");
							// TextUtils.isEmpty covers the case where neither key exists and the
							// string stays null, and the "null" comparison covers a key present
							// with a null value; both print as "0.00".
							if (TextUtils.isEmpty(amountBidMoney) || "null".equals(amountBidMoney)){
								amountBidMoney = "0.00";
							}
							String regexStr = itemName + "满 "+ amountBidMoney +" 元，可获得 "+ rewardMoney +" 元红包";
							rechargeRewardRules.add(regexStr);
						}
					}
				}
			}
		} else {
			handleResponseError(jsonObject);
		}
		return rechargeRewardRules;
	}

	/**
	 * Returns a map whose keys can be "unused", "used" and "expired"; a key is present only when
	 * the reply contained that section, so callers must expect missing keys.
	 */
	public static Map<String, List<Map<String,String>>> parseTicketLists(String result) {
		Map<String, List<Map<String,String>>> lists = new HashMap<String, List<Map<String,String>>>();
		JSONObject jsonObject = JSON.parseObject(result);
		int success = jsonObject.getIntValue("success");
		if (success == 0) {
			if(jsonObject.containsKey("data")){
				JSONObject data = jsonObject.getJSONObject("data");
				if(data != null){
					if(data.containsKey("unused")){	//未使用
						JSONArray ticketList = data.getJSONArray("unused");
						// Logs the raw section before conversion; the ternary keeps the log call
						// from failing on a null array.
						Logger.logLong(ticketList != null ? ticketList.toString() : "");
						List<Map<String, String>> have_use = new ArrayList<Map<String, String>>();
						for (int i=0; i<ticketList.size(); i++){
							JSONObject ticket = ticketList.getJSONObject(i);
							Map<String, String> map = new HashMap<String, String>();
							map.put("ticketCode", ticket.getString("ticketCode"));
							map.put("yearRate", ticket.getString("yearRate"));
							// Timestamps are rendered to strings here via DateFormatter, so the
							// maps carry display-ready dates rather than epoch values.
							map.put("deadline", DateFormatter.format(ticket.getLongValue("deadline")));
							map.put("useMoney", ticket.getString("useMoney"));
							have_use.add(map);
						}
						lists.put("unused", have_use);
					}
					// Used tickets carry a use date and the project id instead of a deadline and
					// usage amount, so the three lists do not share one key set.
					if(data.containsKey("used")){	//已使用
						JSONArray ticketList = data.getJSONArray("used");
						Logger.logLong(ticketList != null ? ticketList.toString() : "");
						List<Map<String, String>> have_use = new ArrayList<Map<String, String>>();
						for (int i=0; i<ticketList.size(); i++){
							JSONObject ticket = ticketList.getJSONObject(i);
							Map<String, String> map = new HashMap<String, String>();
							map.put("ticketCode", ticket.getString("ticketCode"));
							map.put("yearRate", ticket.getString("yearRate"));
							map.put("useDate", DateFormatter.format(ticket.getLongValue("useDate")));
							map.put("projectId", ticket.getIntValue("projectId") + "");
							have_use.add(map);
						}
						lists.put("used", have_use);
					}
					if(data.containsKey("expired")){	//已过期
						JSONArray ticketList = data.getJSONArray("expired");
						Logger.logLong(ticketList != null ? ticketList.toString() : "");
						List<Map<String, String>> have_use = new ArrayList<Map<String, String>>();
						for (int i=0; i<ticketList.size(); i++){
							JSONObject ticket = ticketList.getJSONObject(i);
							Map<String, String> map = new HashMap<String, String>();
							map.put("ticketCode", ticket.getString("ticketCode"));
							map.put("yearRate", ticket.getString("yearRate"));
							map.put("deadline", DateFormatter.format(ticket.getLongValue("deadline")));
							map.put("useMoney", ticket.getString("useMoney"));
							have_use.add(map);
						}
						lists.put("expired", have_use);
					}
				}
			}
		} else {
			handleResponseError(jsonObject);
		}
		return lists;
	}
	
	/**
	 * Merges two rule arrays into one list: red-packet lines from "rules" come first, then
	 * rate-ticket lines from "ticketRules", each in server order.
	 */
	public static List<String> parseCouponRules(String result){
		String amountRechargeMoney = null;
		String itemName = null;
		float rewardMoneyRecharge = 0;
		List<String> rules = new ArrayList<String>();
		JSONObject jsonObject = JSON.parseObject(result);
		// Unlike most parsers here, a null parse result is tolerated and yields an empty list.
		if(jsonObject != null){
			int success = jsonObject.getIntValue("success");
			if (success == 0) {
				JSONObject data = jsonObject.getJSONObject("data");
				if(data != null){
					JSONArray rules_RedPacket = data.getJSONArray("rules");
					JSONArray rules_Coupon = data.getJSONArray("ticketRules");
					if(rules_RedPacket != null){
						for(int i=0;i<rules_RedPacket.size();i++){
							JSONObject js_rule = rules_RedPacket.getJSONObject(i);
							// The three locals are reassigned on every iteration, so no value
							// leaks from one rule to the next; the same "null" text substitution
							// as the other rule builders applies.
							amountRechargeMoney = ""+ js_rule.getBigDecimal("amountRechargeMoney");
							rewardMoneyRecharge = js_rule.getFloatValue("rewardMoneyRecharge");
							itemName= js_rule.getString("itemName");
							if (TextUtils.isEmpty(amountRechargeMoney) || "null".equals(amountRechargeMoney)){
								amountRechargeMoney = "0.00";
							}
							String regexStr = itemName + "满 "+ amountRechargeMoney +" 元，可获得 "+ rewardMoneyRecharge +" 元红包";
							rules.add(regexStr);
						}
					}
					if(rules_Coupon != null){
						for(int i=0;i<rules_Coupon.size();i++){
							JSONObject js_rule = rules_Coupon.getJSONObject(i);
							amountRechargeMoney = ""+ js_rule.getBigDecimal("amountRechargeMoney");
							rewardMoneyRecharge = js_rule.getFloatValue("rewardMoneyRecharge");
							itemName= js_rule.getString("itemName");
							if (TextUtils.isEmpty(amountRechargeMoney) || "null".equals(amountRechargeMoney)){
								amountRechargeMoney = "0.00";
							}
							// The second array's reward is shown as a percentage, so a value of
							// 1.5 reads "1.5%" in the sentence.
							String regexStr = itemName + "满 "+ amountRechargeMoney +" 元，可获得 "+ rewardMoneyRecharge +"%的加息券";
							rules.add(regexStr);
						}
					}
				}
			} else {
				handleResponseError(jsonObject);
			}
		}
		return rules;
	}

	/**
	 * Maps "data.account" to an Account, then overlays extra fields that sit beside it in "data".
	 */
	public static Account parseUserAsset(String result) {
		Account account = null;
		JSONObject jsonObject = JSON.parseObject(result);
		int success = jsonObject.getIntValue("success");
		if (success == 0) {
			JSONObject data = jsonObject.getJSONObject("data");
			if (data != null){
				account = JSON.toJavaObject(data.getJSONObject("account"), Account.class);
				if (account != null){
					// Each overlay is guarded by containsKey, so an absent field leaves the
					// Account's mapped value untouched instead of overwriting it with 0.
					if (data.containsKey("nextRepayDate")){
						account.setNextRepayDate(data.getLongValue("nextRepayDate"));
					}
					if (data.containsKey("bankCardCount")){
						account.setBankCardCount(data.getIntValue("bankCardCount"));
					}
					// The server key is "ypUsrFlag" while the setter is setYpUserFlag; the key
					// spelling must match the reply exactly.
					if(data.containsKey("ypUsrFlag")){
						account.setYpUserFlag(data.getIntValue("ypUsrFlag"));
					}
					if(data.containsKey("notReadMsgCount")){
						account.setNotReadMsgCount(data.getIntValue("notReadMsgCount"));
					}
				}
			}
		} else {
			handleResponseError(jsonObject);
		}
		return account;
	}

	/**
	 * Maps the whole top-level object rather than "data" and does no success check, so the caller
	 * decides what the result's fields mean.
	 */
	public static YbCallbackResult parseYbCallbackResult(String result) {
		YbCallbackResult ybCallbackResult = null;
		JSONObject jsonObject = JSON.parseObject(result);
		ybCallbackResult = JSON.toJavaObject(jsonObject, YbCallbackResult.class);
		if (ybCallbackResult != null &&
				"nologinexception".equals(ybCallbackResult.getMsg())){
			AppContent.instance = false;
			Toast.makeText(AppContent.getInstance(), "登录异常，请重新登录", Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(AppContent.getInstance(), LoginActivity.class);
			// FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the
			// application context, not from an Activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			AppContent.getInstance().startActivity(intent);
			ybCallbackResult = null;
		}
		return ybCallbackResult;
	}

	/**
	 * Produces full image addresses by prefixing each advert's "photoFilePath" with
	 * ApiUrls.imageBaseUrl; a failed reply yields an empty list and is not passed to
	 * handleResponseError.
	 */
	public static List<String> parseAdvertImages(String result) {
		List<String> imgLst = new ArrayList<String>();
		JSONObject jsonObject = JSON.parseObject(result);
		if(jsonObject != null){
			int success = jsonObject.getIntValue("success");
			if (success == 0) {
				JSONObject data= jsonObject.getJSONObject("data");
				if(data != null){
					JSONArray adverts = data.getJSONArray("adverts");
					if(adverts != null && adverts.size() > 0){
						for (int i = 0; i < adverts.size(); i++) {
							String img = ApiUrls.imageBaseUrl + adverts.getJSONObject(i).getString("photoFilePath");
							imgLst.add(img);
						}
					}
				}
			}
		}
		return imgLst;
	}

	/**
	 * Reads the same "adverts" array as parseAdvertImages in the same order, so index i of both
	 * lists refers to the same advert.
	 */
	public static List<String> parseAdvertLinks(String result) {
		List<String> linkLst = new ArrayList<String>();
		JSONObject jsonObject = JSON.parseObject(result);
		if(jsonObject != null){
			int success = jsonObject.getIntValue("success");
			if (success == 0) {
				JSONObject data= jsonObject.getJSONObject("data");
				if(data != null){
					JSONArray adverts = data.getJSONArray("adverts");
					if(adverts != null && adverts.size() > 0){
						for (int i = 0; i < adverts.size(); i++) {
							String link = adverts.getJSONObject(i).getString("linkUrl");
							linkLst.add(link);
						}
					}
				}
			}
		}

		return linkLst;
	}

	/**
	 * Returns null on failure or when "data" is missing, but an empty list when "data" exists
	 * without loan sections.
	 */
	public static List<Borrow> parseBorrows(String result) {
		List<Borrow> borrowList = null;
		JSONObject jsonObject = JSON.parseObject(result);
		if(jsonObject != null){
			int success = jsonObject.getIntValue("success");
			if (success == 0) {
				if(jsonObject.getJSONObject("data") != null){
					borrowList = new ArrayList<Borrow>();
					// New-user loans are appended first and carry no paging fields; regular loans
					// from "lends" follow them.
					if(jsonObject.getJSONObject("data").containsKey("newUserLends")){
						JSONObject newUserLends =jsonObject.getJSONObject("data").getJSONObject("newUserLends");
						if(newUserLends != null){
							JSONArray lends = newUserLends.getJSONArray("list");
							if (lends != null) {
								int size = lends.size();
								for (int i = 0; i < size; i++) {
									Borrow borrow = JSON.toJavaObject(lends.getJSONObject(i), Borrow.class);
									borrowList.add(borrow);
								}
							}
						}
					}
					if(jsonObject.getJSONObject("data").containsKey("lends")){
						JSONObject newUserLends =jsonObject.getJSONObject("data").getJSONObject("lends");
						// Paging values belong to the "lends" page as a whole and are copied onto
						// every Borrow, so a caller can read them from any element, for example
						// the last one, to decide whether to load the next page.
						int currentPage = newUserLends.getIntValue("currentPage");
						int pageSize = newUserLends.getIntValue("pageSize");
						int totalPage = newUserLends.getIntValue("totalPage");
						int totalRecord = newUserLends.getIntValue("totalRecord");
						JSONArray lends = newUserLends.getJSONArray("list");
						if (lends != null) {
							int size = lends.size();
							for (int i = 0; i < size; i++) {
								Borrow borrow = JSON.toJavaObject(lends.getJSONObject(i), Borrow.class);
								borrow.setCurrentPage(currentPage);
								borrow.setTotalPage(totalPage);
								borrow.setPageSize(pageSize);
								borrow.setTotalRecord(totalRecord);
								borrowList.add(borrow);
							}
						}
					}
				}
			} else {
				handleResponseError(jsonObject);
			}
		}
		return borrowList;
	}

	
	/**
	 * Reads the bundled asset "location.json" into a map from each top-level "name" to the list of
	 * names in its "sub" array.
	 */
	public static Map<String, List<String>> loadLocations() {
		// A LinkedHashMap keeps the asset's order for display; a repeated top-level name would
		// replace the earlier entry.
		Map<String, List<String>> locationMap = new LinkedHashMap<String, List<String>>();
		String result = null;
		StringBuilder sb = new StringBuilder();
		BufferedReader buffReader = null;
		try {
			InputStreamReader inputReader = new InputStreamReader(AppContent.getInstance().getResources().getAssets().open("location.json"));
			buffReader = new BufferedReader(inputReader);
			String line = "";
			// Lines are appended without separators, which is harmless for JSON because line
			// breaks are only whitespace there.
			while ((line = buffReader.readLine()) != null) {
				sb.append(line);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (buffReader != null) {
				try {
					buffReader.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		result = sb.toString();
		JSONArray array = JSON.parseArray(result);
		for (int i = 0; i < array.size(); i++) {
			JSONObject obj = array.getJSONObject(i);
			JSONArray sub = obj.getJSONArray("sub");
			// Entries without a "sub" array are left out of the map entirely rather than mapped to
			// an empty list.
			if(sub != null){
				List<String> list=new ArrayList<String>();
				for(int k=0;k<sub.size();k++){
					String str=sub.getJSONObject(k).getString("name");
					list.add(str);
				}
				locationMap.put(obj.getString("name"), list);
			}
		}

		return locationMap;
	}
	/**
	 * Shared failure handler for most parsers; every message other than "nologinexception" is
	 * ignored, so ordinary server errors produce no user feedback here.
	 */
	private static void handleResponseError(JSONObject obj) {
		if (obj == null) {
			return;
		}
		String msg = obj.getString("msg");
		if (msg != null && "nologinexception".equals(msg)) {
			// The flag is cleared before the thread check, so the session state is reset even when
			// the toast and redirect are skipped.
			AppContent.instance = false;
			// 仅在主线程且启动页未显示时提示并跳转登录页
			if (Looper.myLooper() == Looper.getMainLooper() && !SplashActivity.splashShowing) {
				Toast.makeText(AppContent.getInstance(), "登录异常，请重新登录", Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(AppContent.getInstance(), LoginActivity.class);
				// FLAG_ACTIVITY_NEW_TASK is needed because the start comes from the application
				// context.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				AppContent.getInstance().startActivity(intent);
			}
		}
	}
	
	
	
	/**
	 * 解析首页数据
	 */
	public static Common parseHomeData(String result){
		// Builds the home screen's Common from one reply without checking "success"; when "data"
		// is missing the Common is returned with none of its setters called.
		List<Borrow> borrows = new ArrayList<Borrow>();
		List<String> imgs = new ArrayList<String>();
		List<String> links = new ArrayList<String>();
		Common common = new Common();
		JSONObject jsonObject = JSON.parseObject(result);
		if(jsonObject.getJSONObject("data") != null){
			JSONObject data = jsonObject.getJSONObject("data");
			JSONArray adverts = data.getJSONArray("adverts");
			if(adverts != null){
				// Images and links are filled in the same pass, so both lists always have equal
				// length and matching indices.
				for (int i = 0; i < adverts.size(); i++) {
					String img = ApiUrls.imageBaseUrl + adverts.getJSONObject(i).getString("photoFilePath");
					imgs.add(img);

					String link = adverts.getJSONObject(i).getString("linkUrl");
					links.add(link);
				}
			}
			common.setImages(imgs);
			common.setLinks(links);

			// A "borrowList" array takes precedence; the single "borrow" object is only read when
			// no list key exists, giving a one-element list.
			if(data.containsKey("borrowList")){
				JSONArray borrowList = data.getJSONArray("borrowList");
				if(borrowList != null){
					int size = borrowList.size();
					for(int i = 0;i < size; i++){
						Borrow borrow = JSON.toJavaObject(borrowList.getJSONObject(i), Borrow.class);
						borrows.add(borrow);
					}
				}
			}else if(data.containsKey("borrow")){
				Borrow borrow = JSON.toJavaObject(data.getJSONObject("borrow"), Borrow.class);
				if(borrow != null){
					borrows.add(borrow);
				}
			}
			common.setBorrows(borrows);
			// The two totals come from "centerDataMap", which must be present whenever "data" is.
			common.setTrade_total_amount(data.getJSONObject("centerDataMap").getBigDecimal("BORROW_AMOUNT"));
			common.setInvestor_total_amount(data.getJSONObject("centerDataMap").getBigDecimal("REPAY_INTEREST_AMOUNT"));
		}

		return common;
	}
	
	/**
	 * Maps the whole reply to ResponseMsg and returns it even on failure, so callers inspect its
	 * fields themselves.
	 */
	public static ResponseMsg parseResult(String result){
		JSONObject jsonObject = JSON.parseObject(result);
		ResponseMsg msg = JSON.toJavaObject(jsonObject, ResponseMsg.class);
		// The raw reply is written to the verbose log under the tag "msg" on every call.
		Log.v("msg", result);
		// On a lost session this only clears the flag and shows a toast; unlike
		// handleResponseError it does not open the login screen.
		if (msg != null && "nologinexception".equals(msg.getMsg())) {
			AppContent.instance = false;
			Toast.makeText(AppContent.getInstance(), "登录异常，请重新登录", Toast.LENGTH_SHORT).show();
		}
		return msg;
	}
	
	/**
	 * Returns the Account mapped from "data", or null after handing a failure to
	 * handleResponseError.
	 */
	public static Account parseAccount(String result){
		Account account = null;
		JSONObject jsonObject = JSON.parseObject(result);
		int success = jsonObject.getIntValue("success");
		if(success == 0){
			account = JSON.toJavaObject(jsonObject.getJSONObject("data"), Account.class);
		}else {
			handleResponseError(jsonObject);
		}
		return account;
	}

	/**
	 * Returns a two-element list: index 0 holds month labels and index 1 the matching Float
	 * interest values.
	 */
	public static List<List> parseMonthlyInterest(String result) {
		List<List> monthList=new ArrayList<List>();
		JSONObject jsonObject = JSON.parseObject(result);
		int success = jsonObject.getIntValue("success");
		if(success == 0){
			// Both values are JSON arrays encoded as strings inside "investMap", so each is parsed
			// a second time with JSON.parseArray.
			String months=jsonObject.getJSONObject("data").getJSONObject("investMap").getString("monthJson");
			String interests=jsonObject.getJSONObject("data").getJSONObject("investMap").getString("interestJson");
			List monthlys=JSON.parseArray(months, String.class);
			List interestlys=JSON.parseArray(interests, Float.class);
			monthList.add(monthlys);
			monthList.add(interestlys);
		}else {
			handleResponseError(jsonObject);
		}
		return monthList;
	}
	
	/**
	 * Returns the User mapped from "data", or null after handing a failure to handleResponseError.
	 */
	public static User parseUser(String result){
		User user = null;
		JSONObject jsonObject = JSON.parseObject(result);
		int success = jsonObject.getIntValue("success");
		if(success == 0){
			user = JSON.toJavaObject(jsonObject.getJSONObject("data"), User.class);
		}else {
			handleResponseError(jsonObject);
		}
		return user;
	}
	
	/**
	 * 获取消息
	 */
	public static List<Message> parseMessages(String result){
		// Each element of "data.list" becomes one Message in server order; on failure the list
		// stays empty.
		List<Message> messages = new ArrayList<Message>();
		JSONObject jsonObject = JSON.parseObject(result);
		int success = jsonObject.getIntValue("success");
		if (success == 0){
			JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("list");
			for(int i=0;i<jsonArray.size();i++){
				messages.add(JSON.toJavaObject(jsonArray.getJSONObject(i), Message.class));
			}
		}else {
			handleResponseError(jsonObject);
		}
		return messages;
	}
	
	/**
	 * 解析用户信用等级
	 */
	public static List<CreditGrade> parseCreditGrades(String result){
		// Reads "grades" at the top level with no success check; a missing array gives an empty
		// list.
		List<CreditGrade> creditGrades = new ArrayList<CreditGrade>();
		JSONObject jsonObject = JSON.parseObject(result);
		JSONArray jsonArray = jsonObject.getJSONArray("grades");
		if (jsonArray !=null){
			for(int i=0;i<jsonArray.size();i++){
				creditGrades.add(JSON.toJavaObject(jsonArray.getJSONObject(i), CreditGrade.class));
			}
		}
		return creditGrades;
	}
	
	public static List<Security> parseSecurities(String result){
		List<Security> securities = new ArrayList<Security>();
		JSONObject jsonObject = JSON.parseObject(result);
		// Here "data" is itself the array, not an object holding one.
		JSONArray jsonArray = jsonObject.getJSONArray("data");
		if (jsonArray !=null){
			for(int i=0;i<jsonArray.size();i++){
				securities.add(JSON.toJavaObject(jsonArray.getJSONObject(i), Security.class));
			}
		}
		return securities;
	}
	
	/**
	 * Reads "data" directly with no success check, and copies the page totals onto every Notice so
	 * any element can report them.
	 */
	public static List<Notice> parseNotices(String result){
		List<Notice> notices = new ArrayList<Notice>();
		JSONObject jsonObject = JSON.parseObject(result).getJSONObject("data");
		int totalPage = jsonObject.getIntValue("totalPage");
		int totalRecord = jsonObject.getIntValue("totalRecord");
		JSONArray jsonArray = jsonObject.getJSONArray("list");
		if (jsonArray !=null){
			Notice notice = null;
			for(int i=0;i<jsonArray.size();i++){
				notice = JSON.toJavaObject(jsonArray.getJSONObject(i), Notice.class); 
				notice.setTotalPage(totalPage);
				notice.setTotalRecord(totalRecord);
				notices.add(notice);
			}
		}
		return notices;
	}
	
	/**
	 * Each card in "bankCardList" is returned as a Bank enriched with account-wide withdrawal
	 * settings.
	 */
	public static List<Bank> parseBanks(String result){
		List<Bank> banks = new ArrayList<Bank>();
		JSONObject jsonObject = JSON.parseObject(result);
		int success = jsonObject.getIntValue("success");
		if (success == 0){
			JSONObject data =jsonObject.getJSONObject("data");
			// Falls back to the top-level object when "data" is missing, so replies with the card
			// list at either level are accepted.
			if (null == data){
				data = jsonObject;
			}
			Bank bank = null;
			JSONArray jsonArray = data.getJSONArray("bankCardList");
			// The null check sits in the loop condition, so a missing array simply yields no
			// banks.
			for(int i=0;jsonArray != null && i<jsonArray.size();i++){
				bank = JSON.toJavaObject(jsonArray.getJSONObject(i), Bank.class);
				// getFloat keeps a missing cash fee as null, while the getFloatValue and
				// getIntValue calls below turn missing values into 0.
				bank.setCashFee(data.getFloat("cashFee"));
				bank.setBalanceAmount(data.getBigDecimal("balanceAmount"));
				bank.setCashPoundageMaxRatio(data.getFloatValue("cashPoundageMaxRatio"));
				bank.setCashPoundageMinAmount(data.getFloatValue("cashPoundageMinAmount"));
				bank.setCashPoundageMaxUnit(data.getIntValue("cashPoundageMaxUnit"));
				bank.setRealNameFlg(data.getIntValue("realNameFlg"));
				bank.setTradePwdFlg(data.getIntValue("tradePwdFlg"));
				banks.add(bank);
			}
		}else {
			handleResponseError(jsonObject);
		}
		return banks;
	}
	
	/**
	 * Each element of "data.list" becomes one TradeRecord in server order; on failure the list
	 * stays empty.
	 */
	public static List<TradeRecord> parseTradeRecords(String result){
		List<TradeRecord> tradeRecords = new ArrayList<TradeRecord>();
		JSONObject jsonObject = JSON.parseObject(result);
		int success = jsonObject.getIntValue("success");
		if (success == 0){
			JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("list");
			TradeRecord tradeRecord = null;
			for(int i=0;i<jsonArray.size();i++){
				tradeRecord = JSON.toJavaObject(jsonArray.getJSONObject(i), TradeRecord.class);
				tradeRecords.add(tradeRecord);
			}
		}else {
			handleResponseError(jsonObject);
		} 
		
		return tradeRecords;
	}

	/**
	 * Maps "data.borrow" directly, with no success check or error handling.
	 */
	public static Borrow parseBorrow(String result) {
		Borrow borrow = null;
		JSONObject jsonObject = JSON.parseObject(result);
		borrow = JSON.toJavaObject(jsonObject.getJSONObject("data").getJSONObject("borrow"), Borrow.class);
		return borrow;
	}
	
	/**
	 * The array is read before "success" is checked, but images are only added when success is 0
	 * and the array exists.
	 */
	public static List<LendImage> parseLendImages(String result){
		List<LendImage> lendImages = new ArrayList<LendImage>();
		JSONObject jsonObject = JSON.parseObject(result);
		JSONArray jsonArray = jsonObject.getJSONObject("data") != null ? jsonObject.getJSONObject("data").getJSONArray("lendImageList") : null;
		int success = jsonObject.getIntValue("success");
		if (success == 0 && jsonArray !=null){
			for(int i=0;i<jsonArray.size();i++){
				lendImages.add(JSON.toJavaObject(jsonArray.getJSONObject(i), LendImage.class));
			}
		}
		return lendImages;
	}


	/**
	 * Expects "data" to be an array of loans; a non-zero success or missing array gives an empty
	 * list.
	 */
	public static List<Borrow> parseBorrowArray(String result){
		List<Borrow> borrows = new ArrayList<Borrow>();
		JSONObject jsonObject = JSON.parseObject(result);
		JSONArray jsonArray = jsonObject.getJSONArray("data");
		int success = jsonObject.getIntValue("success");
		if (success == 0 && jsonArray !=null){
			for(int i=0;i<jsonArray.size();i++){
				borrows.add(JSON.toJavaObject(jsonArray.getJSONObject(i), Borrow.class));
			}
		}
		return borrows;
	}

	/**
	 * Maps "data.investRecord" and then copies "repaymentName" from its sibling field onto the
	 * record.
	 */
	public static InvestRecord parseInvestRecord(String result){
		InvestRecord record = null;
		JSONObject jsonObject = JSON.parseObject(result);
		int success = jsonObject.getIntValue("success");
		if (success == 0){
			record = JSON.toJavaObject(jsonObject.getJSONObject("data").getJSONObject("investRecord"), InvestRecord.class);
			if (record != null){
				record.setRepaymentName(jsonObject.getJSONObject("data").getString("repaymentName"));
			}
		}else {
			handleResponseError(jsonObject);
		}
		return record;
	}
	
	/**
	 * On success with a plan array, an empty ReceivePlan is inserted at index 0, so real plans
	 * start at index 1 and an empty server list yields size 1.
	 */
	public static List<ReceivePlan> parseReceivePlans(String result){
		List<ReceivePlan> receivePlans = new ArrayList<ReceivePlan>();
		JSONObject jsonObject = JSON.parseObject(result);
		int success = jsonObject.getIntValue("success");
		if (success == 0){
			JSONArray receivePlanList = jsonObject.getJSONObject("data").getJSONArray("receivePlanList");
			if (receivePlanList != null){
				receivePlans.add(new ReceivePlan());
				for (int i = 0; i < receivePlanList.size(); i++) {
					ReceivePlan receivePlan = JSON.toJavaObject(receivePlanList.getJSONObject(i), ReceivePlan.class);
					receivePlans.add(receivePlan);
				}
			}
		}else {
			handleResponseError(jsonObject);
		}
		return receivePlans;
	}
	
	/**
	 * Builds labelled borrower details in a LinkedHashMap, so insertion order below is the display
	 * order.
	 */
	public static Map<String, String> parseBorrowerInfo(String result) {
		Map<String, String> infos = new LinkedHashMap<String, String>();
		JSONObject jsonObject = JSON.parseObject(result);
		int success = jsonObject.getIntValue("success");
		if (success == 0){
			JSONObject borrowUser = jsonObject.getJSONObject("data").getJSONObject("borrowUser");
			JSONObject userAssets = jsonObject.getJSONObject("data").getJSONObject("userAssets");
			JSONObject userFamily = jsonObject.getJSONObject("data").getJSONObject("userFamily");
			JSONObject userWork = jsonObject.getJSONObject("data").getJSONObject("userWork");
			infos.put("用户名", borrowUser.getString("userName"));
			infos.put("年收入", userWork != null?userWork.getBigDecimal("annualIncomeAmount") + "":"");
			// Coded fields index string-array resources by the server code; when the section is
			// missing, a fixed fallback index is used instead.
			infos.put("住房情况", AppContent.getInstance().getResources().getStringArray(R.array.homeState)[userFamily != null?userFamily.getIntValue("houseStatus"):7]);
			infos.put("工作年限", userWork != null?userWork.getIntValue("workYears") + "" : "");
			infos.put("最高学历", AppContent.getInstance().getResources().getStringArray(R.array.education)[borrowUser.containsKey("education")?borrowUser.getIntValue("education"):10]);
			// Only when realNameFlg is 1 is the address shown as province-city with "-" for each
			// blank part; otherwise "--" is shown.
			infos.put("户籍地址", borrowUser.getIntValue("realNameFlg") == 1 ? (!TextUtils.isEmpty(borrowUser.getString("locationProvince"))?borrowUser.getString("locationProvince"):"-")+"-"+(!TextUtils.isEmpty(borrowUser.getString("locationCity"))?borrowUser.getString("locationCity"):"-") : "--");
			// The work city joins the province from userWork with "companyAddressCity" read from
			// userFamily.
			infos.put("工作城市", (userWork!=null?userWork.getString("companyAddressProvince")+(userFamily!=null?userFamily.getString("companyAddressCity"):""):""));
			infos.put("就业状态", AppContent.getInstance().getResources().getStringArray(R.array.employmentStatus)[userWork!=null?userWork.getIntValue("employmentStatus"):5]);
			infos.put("公司人数", AppContent.getInstance().getResources().getStringArray(R.array.companySize)[userWork!=null? userWork.getIntValue("companySize"):7]);
			infos.put("年龄", "");
			infos.put("车辆数量", userAssets!= null ? userAssets.getIntValue("carCount") + "" : "");
			infos.put("任职职位", userWork != null ? userWork.getString("officePosition") : "");
			// Marital status 0 maps to one label and any other value to the second; a missing
			// family section gives an empty string.
			infos.put("婚姻情况", userFamily != null ? (userFamily.getIntValue("marriedStatus") == 0 ? "未婚" : "已婚") : "");
			infos.put("还款来源", userWork != null ? userWork.getString("repaySource") : "");


		}else {
			handleResponseError(jsonObject);
		}
		return infos;
	}
	
	/**
	 * 解析借款人信用信息
	 */
	public static Map<String, String> parseCreditInfo(String result) {
		// Produces labelled credit figures in fixed display order; when "borrowerAccount" is
		// missing each figure becomes an empty string rather than 0.
		Map<String, String> infos = new LinkedHashMap<String, String>();
		JSONObject jsonObject = JSON.parseObject(result);
		int success = jsonObject.getIntValue("success");
		if (success == 0){
			JSONObject  borrowUser = jsonObject.getJSONObject("data").getJSONObject("creditGrade");
			JSONObject borrowerAccount = jsonObject.getJSONObject("data").getJSONObject("borrowerAccount");
			// The grade name falls back to "--" when there is no "creditGrade" object.
			if(borrowUser != null){
				infos.put("信用等级", borrowUser.getString("gradeName"));
			}else{
				infos.put("信用等级", "--");
			}
			infos.put("还清笔数（笔）", borrowerAccount != null ? borrowerAccount.getIntValue("borrowPayoffCount")+"" : "");
			infos.put("逾期金额", borrowerAccount != null ? borrowerAccount.getString("borrowOverdueAmount") + "" : "");
			infos.put("申请借款（笔）", borrowerAccount != null ? borrowerAccount.getIntValue("borrowApplyCount")+"" : "");
			infos.put("借款总额", borrowerAccount != null ? borrowerAccount.getBigDecimal("borrowTotalAmount") + "" : "");
			infos.put("逾期期数", borrowerAccount != null ? borrowerAccount.getIntValue("borrowOverdueCount") + "" : "");
			infos.put("成功借款", borrowerAccount != null ? borrowerAccount.getIntValue("borrowSuccessCount") + "" : "");
			infos.put("待还本息", borrowerAccount != null ? borrowerAccount.getBigDecimal("borrowAwaitAmount") + "" : "");
			infos.put("严重逾期", borrowerAccount != null ? borrowerAccount.getIntValue("borrowSeriousOverdueCount") + "" : "");
		}else {
			handleResponseError(jsonObject);
		}
		return infos;
	}
	
	/**
	 * Keys are the element index as text, "0", "1" and so on, and because this is a HashMap
	 * callers must look up by key rather than iterate for order.
	 */
	public static Map<String, String> parseAuthProjects(String result) {
		Map<String, String> projects = new HashMap<String, String>();
		JSONObject jsonObject = JSON.parseObject(result);
		int success = jsonObject.getIntValue("success");
		if (success == 0){
			JSONArray authList = jsonObject.getJSONObject("data").getJSONArray("authList");
			if (authList != null){
				for (int i = 0; i < authList.size(); i++) {
					projects.put(i+"", authList.getJSONObject(i).getString("projectName"));
				}
			}
		}else {
			handleResponseError(jsonObject);
		}
		return projects;
	}
	
	
	/**
	 * 解析借款描述
	 */
	public static Map<String,String> parseBorrowDescription(String result){
		// Returns only the purpose name and description of "data.borrow"; the map is empty when
		// the borrow object is absent or the call fails.
		Map<String, String> descriptions = new HashMap<String, String>();
		JSONObject jsonObject = JSON.parseObject(result);
		int success = jsonObject.getIntValue("success");
		if (success == 0){
			JSONObject borrow = jsonObject.getJSONObject("data").getJSONObject("borrow");
			if(borrow != null){
				descriptions.put("purposeName", borrow.getString("purposeName"));
				descriptions.put("description", borrow.getString("description"));
			}
		}else {
			handleResponseError(jsonObject);
		}
		return descriptions;
	}
	
	
	/**
	 * Reads top-level fields with no success check and returns up to two lists: the summary, then
	 * the activity rows.
	 */
	public static List<List<String>> parseRecommendInfo(String result){
		List<List<String>> recommendInfos = new ArrayList<List<String>>();
		JSONObject jsonObject = JSON.parseObject(result);
		JSONObject recommendMain = jsonObject.getJSONObject("userRecommendMain");
		if (recommendMain != null){
			// The summary has five positional strings, so callers read them by index, from 0 for
			// the reward total to 4 for the invite URL.
			List<String> rec1 = new ArrayList<String>();
			rec1.add(recommendMain.getBigDecimal("totalRewardsMoney")+""); //好友返利
			rec1.add(recommendMain.getIntValue("recommendNum")+"");		//邀请人数
			rec1.add(recommendMain.getIntValue("order")+"");	//邀请排名
			rec1.add(jsonObject.getString("recommendContents"));	//邀请内容
			rec1.add(jsonObject.getString("recommendUrl"));		//邀请链接
			recommendInfos.add(rec1);
		}
		JSONArray jsonArray = jsonObject.getJSONArray("activitys");
		if (jsonArray != null ){
			List<String> rec2 = new ArrayList<String>();
			// The literal "header" occupies index 0, so activity rows start at index 1.
			rec2.add("header");
			for (int i = 0; i < jsonArray.size(); i++) {
				// Each row is "newUserName&rewardsMoney"; a user "abc" with money 10 gives
				// "abc&10", and an absent amount gives "abc&--".
				String rewardsMoney = jsonArray.getJSONObject(i).containsKey("rewardsMoney") ? jsonArray.getJSONObject(i).getString("rewardsMoney"):"--";
				rec2.add(jsonArray.getJSONObject(i).getString("newUserName")+"&"+rewardsMoney);
			}
			recommendInfos.add(rec2);
		}
		return recommendInfos;
	}
	
	public static List<InvestRecord> parseInvestRecords(String result) {
		List<InvestRecord> records = new ArrayList<InvestRecord>();
		// An empty InvestRecord is always placed at index 0, even before parsing, so real records
		// start at index 1 and a failed call still returns size 1.
		records.add(new InvestRecord());
		JSONObject jsonObject = JSON.parseObject(result);
		int success = jsonObject.getIntValue("success");
		if (success == 0){
			JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("investList");
			if (jsonArray != null){
				for (int i = 0; i < jsonArray.size(); i++) {
					records.add(JSON.toJavaObject(jsonArray.getJSONObject(i), InvestRecord.class));
				}
			}
		}else {
			handleResponseError(jsonObject);
		}
		return records;
	}
	
	/**
	 * Each comment is a raw list in fixed order: content, creation date text, reply count as
	 * Integer, type as Integer, then user name.
	 */
	public static List<List> parseCommentList(String result) {
		List<List> comments = new ArrayList<List>();
		JSONObject jsonObject = JSON.parseObject(result);
		int success = jsonObject.getIntValue("success");
		if (success == 0){
			JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("messages");
			if(jsonArray != null){
				for(int i=0;i<jsonArray.size();i++){
					List comment=new ArrayList();
					comment.add(jsonArray.getJSONObject(i).getString("content"));
					comment.add(jsonArray.getJSONObject(i).getString("createDateStr"));
					comment.add(jsonArray.getJSONObject(i).getIntValue("replyNum"));
					comment.add(jsonArray.getJSONObject(i).getIntValue("type"));
					comment.add(jsonArray.getJSONObject(i).getString("userName"));
					comments.add(comment);
				}
			}
		}else{
			handleResponseError(jsonObject);
		}
		return comments;
	}
	
	/**
	 * Returns the agreement body from "data.agreement.content", or null on failure.
	 */
	public static String parseAgreementContent(String result) {
		String content = null;
		JSONObject jsonObject = JSON.parseObject(result);
		int success = jsonObject.getIntValue("success");
		if (success == 0){
			content=jsonObject.getJSONObject("data").getJSONObject("agreement").getString("content");
		}else{
			handleResponseError(jsonObject);
		}
		return content;
	}

	/**
	 * Returns the AboutUs mapped from "data", or null after handing a failure to
	 * handleResponseError.
	 */
	public static AboutUs parseAboutUs(String result) {
		AboutUs aboutUs = null;
		JSONObject jsonObject = JSON.parseObject(result);
		int success = jsonObject.getIntValue("success");
		if (success == 0){
			aboutUs=JSON.toJavaObject(jsonObject.getJSONObject("data"),AboutUs.class);
		}else{
			handleResponseError(jsonObject);
		}
		return aboutUs;
	}
}
