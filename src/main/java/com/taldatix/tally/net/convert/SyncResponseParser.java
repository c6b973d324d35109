/*
 * Writes server sync responses into the local LitePal tables for DateUtils.currentUser: categories
 * (JzBase), accounts with sub-cards, records (Remember) with member splits, and settings. Each
 * import reads a JSON envelope in which success 0 means success; any other value goes to
 * handleError. A non-empty data array first deletes the user's matching local rows and then saves
 * the server rows. An empty or absent array returns false and leaves the tables untouched.
 * Accounts are re-created under new local ids and later imports find them by account_name, so
 * importAccounts needs to run before importRemembers for record account ids to resolve.
 */
package com.taldatix.tally.net.convert;

import android.content.ContentValues;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taldatix.lib.util.DateFormatter;
import com.taldatix.tally.bean.JzBase;
import com.taldatix.tally.bean.Remember;
import com.taldatix.tally.bean.Settings;
import com.taldatix.tally.bean.Shorthand;
import com.taldatix.tally.bean.SubRemember;
import com.taldatix.tally.bean.SyncEvent;
import com.taldatix.tally.bean.TAccount;
import com.taldatix.tally.util.BackupExporter;
import com.taldatix.tally.util.DateUtils;

import java.util.Calendar;
import java.util.List;

import org.litepal.crud.DataSupport;

import de.greenrobot.event.EventBus;

public class SyncResponseParser {

	/**
	 * Any code outside 0 to 7 falls back to the label used for type 0.
	 */
	private static String accountTypeName(int type) {
		String name = "现金";
		switch (type) {
		  case 0: name = "现金"; break;
		  case 1: name = "信用卡"; break;
		  case 2: name = "储蓄卡"; break;
		  case 3: name = "储值卡"; break;
		  case 4: name = "网络账户"; break;
		  case 5: name = "虚拟账户"; break;
		  case 6: name = "债权/债务人"; break;
		  case 7: name = "信用卡-附属卡"; break;
		  default: break;
		}
		
		return name;
	}
	
	/**
	 * Stores one member's share of a multi-member record; type is always 0, and the owner is the
	 * current user.
	 */
	private static void saveSubRemember(int rmdId, String name, float amount) {
		SubRemember subRemember = new SubRemember();
		String userName = DateUtils.currentUser.getUserName();
		
		subRemember.setUser_name(userName);
		subRemember.setAmount(amount);
		subRemember.setMember_name(name);
		subRemember.setRemember_id(rmdId);
		subRemember.setType(0);
		
		subRemember.save();
	}
	
	/**
	 * The user's account that a record names by its account_name, or null. The accounts are
	 * re-created under new ids by importAccounts, so records find them again by that name.
	 */
	private static TAccount findAccount(String accountName) {
		if (accountName == null) return null;
		// SQLite matches LIKE case-insensitively for ASCII letters. When several accounts share a
		// name, the first row returned is used.
		List<TAccount> accounts = DataSupport.where("user_name like ? and account_name like ?",
				DateUtils.currentUser.getUserName(), accountName).find(TAccount.class);
		return accounts.isEmpty() ? null : accounts.get(0);
	}
	
	/**
	 * The default account and the shorthand templates hold local account ids: point them at the
	 * account re-created under a new id, found by its account_name as the records are.
	 */
	private static void repointAccount(TAccount account, String defaultName, List<Settings> settings) {
		String userName = DateUtils.currentUser.getUserName();
		// Each update gets a fresh ContentValues, so account_id is never written into the rows
		// matched by to_account.
		ContentValues values = new ContentValues();
		values.put("account_id", account.getId());
		DataSupport.updateAll(Shorthand.class, values, "user_name like ? and account_name like ?", userName, account.getAccount_name());
		values = new ContentValues();
		values.put("to_account_id", account.getId());
		DataSupport.updateAll(Shorthand.class, values, "user_name like ? and to_account like ?", userName, account.getAccount_name());
		// defaultName is non-null only when importAccounts found a settings row, so
		// settings.get(0) exists here. When two accounts share the default name, the one saved
		// last keeps default_account_id.
		if (defaultName != null && defaultName.equals(account.getAccount_name())) {
			values = new ContentValues();
			values.put("default_account_id", account.getId());
			DataSupport.update(Settings.class, values, settings.get(0).getId());
		}
	}
	
	private static void handleError(JSONObject jsonRoot) {
		// Only the message nologinexception posts a SyncEvent, with code 16000. Other messages and
		// a missing msg are silently ignored.
		if (jsonRoot == null) return;
		
		String error = jsonRoot.getString("msg");
		if (error == null) return;
		
		if ("nologinexception".equals(error)) {
			EventBus.getDefault().post(new SyncEvent<>(16000));
		}
	}
	
	/**
	 * 导入服务端记账项数据到本地
	 * @param body 记账项json串
	 * @return 是否成功
	 */
	public static boolean importJzBases(String body) {
		boolean ret = false;
		if (body == null) return ret;
		
		JSONObject jsonRoot = JSON.parseObject(body);
		// A body without a success key returns false before any local rows are touched.
		if (jsonRoot == null || !jsonRoot.containsKey("success")) return ret;
		
		if (jsonRoot.getIntValue("success") == 0) {
			if (jsonRoot.containsKey("data")) {
				JSONArray jsonDataArray = jsonRoot.getJSONArray("data");
				
				if (jsonDataArray != null && jsonDataArray.size() > 0) {
					//先将服务端同步下来的记账项本地化
					//1、先删除所有本地的系统内置的记账项
					DataSupport.deleteAll(JzBase.class, "user_name like ? and system_flag like ?", 
							   DateUtils.currentUser.getUserName(), "1");
					
					//2、再把服务端的记账项全部解析保存到本地
					for (int i = 0; i < jsonDataArray.size(); i++) {
						JzBase base = new JzBase();
						// Each parent field is set only when its key is present. An absent key
						// leaves the JzBase default.
						if (jsonDataArray.getJSONObject(i).containsKey("id")) {
							base.setBase_id(jsonDataArray.getJSONObject(i).getIntValue("id"));
						}
						
						if (jsonDataArray.getJSONObject(i).containsKey("parentId")) {
							base.setParent_id(jsonDataArray.getJSONObject(i).getIntValue("parentId"));
						}
						
						if (jsonDataArray.getJSONObject(i).containsKey("systemFlag")) {
							base.setSystem_flag(jsonDataArray.getJSONObject(i).getIntValue("systemFlag"));
						}
						
						if (jsonDataArray.getJSONObject(i).containsKey("level")) {
							base.setLevel(jsonDataArray.getJSONObject(i).getIntValue("level"));
						}
						
						if (jsonDataArray.getJSONObject(i).containsKey("name")) {
							base.setName(jsonDataArray.getJSONObject(i).getString("name"));
						}
						
						// One timestamp per parent, which its children reuse, so a parent and its
						// children get identical create, update and sync times.
						Calendar calendar = Calendar.getInstance();
						// server_id and base_id both hold the server id; the local row id comes
						// from save.
						base.setServer_id(base.getBase_id());
						base.setOper_flag(2);
						base.setUser_name(DateUtils.currentUser.getUserName());
						base.setCreateDate(calendar.getTimeInMillis());
						base.setUpdateDate(calendar.getTimeInMillis());
						base.setCreate_date(DateFormatter.formatDate(calendar.getTime()));
						base.setUpdate_date(DateFormatter.formatDate(calendar.getTime()));
						base.setSyncTime(calendar.getTimeInMillis());
						base.save();
						
						JSONArray subArray = jsonDataArray.getJSONObject(i).getJSONArray("children");
						//如果有子类，也一并处理
						if (subArray != null && subArray.size() > 0 
								&& base.getBase_id() > 0 && base.getParent_id() == 1) {
							for (int j = 0; j < subArray.size(); j++) {
								// Child rows are given the same user_name, so the user_name delete
								// above covers them.
								JzBase subBase = new JzBase();
								// Child fields are read without key checks, so a missing number
								// becomes 0 and a missing name becomes null. parent_id holds the
								// parent's server id, not its local row id.
								subBase.setBase_id(subArray.getJSONObject(j).getIntValue("id"));
								subBase.setParent_id(base.getBase_id());
								subBase.setServer_id(subArray.getJSONObject(j).getIntValue("id"));
								subBase.setSystem_flag(subArray.getJSONObject(j).getIntValue("systemFlag"));
								subBase.setLevel(subArray.getJSONObject(j).getIntValue("level"));
								subBase.setName(subArray.getJSONObject(j).getString("name"));
								subBase.setOper_flag(2);
								subBase.setUser_name(DateUtils.currentUser.getUserName());
								subBase.setCreateDate(calendar.getTimeInMillis());
								subBase.setUpdateDate(calendar.getTimeInMillis());
								subBase.setCreate_date(DateFormatter.formatDate(calendar.getTime()));
								subBase.setUpdate_date(DateFormatter.formatDate(calendar.getTime()));
								subBase.setSyncTime(calendar.getTimeInMillis());
								
								subBase.save();
							}
						}
					}
					
					// Set only after a non-empty data array has been processed; success 0 with an
					// empty array still returns false.
					ret = true;
				}
			}
		} else {
			handleError(jsonRoot);
		}
		
		return ret;
	}
	
	/**
	 * 将服务端的账户数据保存到本地
	 * @param body 服务端账户列表json
	 * @return 是否成功
	 */
	public static boolean importAccounts(String body) {
		if (body == null) return false;
		
		JSONObject jsonRoot = JSON.parseObject(body);
		if (jsonRoot == null || !jsonRoot.containsKey("success")) return false;
		
		if (jsonRoot.getIntValue("success") == 0) {
			if (jsonRoot.containsKey("data")) {
				JSONArray jsonDataArray = jsonRoot.getJSONArray("data");
				
				if (jsonDataArray != null && jsonDataArray.size() > 0) {
					//先将服务端同步下来的账户数据本地化
					List<Settings> settings = DataSupport.where("user_name = ?",
							DateUtils.currentUser.getUserName()).find(Settings.class);
					TAccount defaultAccount = settings.isEmpty() ? null
							: DataSupport.find(TAccount.class, settings.get(0).getDefault_account_id());
					String defaultName = defaultAccount != null ? defaultAccount.getAccount_name() : null;
					//1、先删除当前用户所有本地账户
					DataSupport.deleteAll(TAccount.class, "user_name like ?", 
							DateUtils.currentUser.getUserName());
					
					//2、再把服务端的账户数据全部解析保存到本地
					Calendar calendar = Calendar.getInstance();
					for (int i = 0; i < jsonDataArray.size(); i++) {
						// Fields map from the JSON by name; server_id takes the JSON id, while the
						// local id is assigned by save.
						TAccount account = JSON.toJavaObject(jsonDataArray.getJSONObject(i), TAccount.class);
						
						if (account != null) {
							account.setServer_id(jsonDataArray.getJSONObject(i).getIntValue("id"));
							account.setOper(2);
							account.setIs_na(true);
							//0，支付宝；其他，财付通
							account.setCompany(account.getCompany_type() == 0 ? "支付宝" : "财付通");
							account.setName(accountTypeName(account.getAccount_type()));
							account.setCreate_date(DateFormatter.formatMillis(account.getCreateDate()));
							// An update time of 0 or less is replaced by the import time.
							if (account.getUpdateDate() > 0) {
								account.setUpdate_date(DateFormatter.formatMillis(account.getUpdateDate()));
							} else {
								account.setUpdateDate(calendar.getTimeInMillis());
								account.setUpdate_date(DateFormatter.formatDate(calendar.getTime()));
							}
							
							account.setSyncTime(calendar.getTimeInMillis());
							
							//信用卡：欠款金额取余额的相反数
							if (account.getAccount_type() == 1) {
								// For example, a credit card with balance -500 gets debt 500.
								account.setDebt_amount1(-account.getBalance_amount1());
							}
							
							account.save();
							// Runs after save, so getId is the new local id that shorthands and
							// the default account are pointed at.
							repointAccount(account, defaultName, settings);
							
							//解析并同步子账户-信用卡关联的附属信用卡
							if (account.getAccount_type() == 1) { // 信用卡，附属信用卡
								// Children are read only for type 1 accounts. Each child is forced
								// to type 7 and linked to the parent's new local id.
								JSONArray subArray = jsonDataArray.getJSONObject(i).getJSONArray("children");
								
								if (subArray != null && subArray.size() > 0) {
									for (int j = 0; j < subArray.size(); j++) {
										TAccount subAccount = JSON.toJavaObject(subArray.getJSONObject(j), TAccount.class);
										
										if (subAccount != null) {
											int subId = subArray.getJSONObject(j).getIntValue("id");
											
											subAccount.setParent_id(account.getId());
											subAccount.setServer_id(subId);
											subAccount.setOper(2);
											subAccount.setIs_na(true);
											subAccount.setAccount_type(7);
											subAccount.setName(accountTypeName(7));
											// A sub-card's create_date comes from the parent's
											// createDate, not its own.
											subAccount.setCreate_date(DateFormatter.formatMillis(account.getCreateDate()));
											if (subAccount.getUpdateDate() > 0) {
												subAccount.setUpdate_date(DateFormatter.formatMillis(subAccount.getUpdateDate()));
											} else {
												subAccount.setUpdateDate(calendar.getTimeInMillis());
												subAccount.setUpdate_date(DateFormatter.formatDate(calendar.getTime()));
											}
											subAccount.setSyncTime(calendar.getTimeInMillis());
											// Unlike parents, sub-cards always get their balance
											// negated as debt, whatever their JSON type.
											subAccount.setDebt_amount1(-subAccount.getBalance_amount1());
											
											subAccount.save();
											repointAccount(subAccount, defaultName, settings);
										}
									}
								}
							}
						}
					}
					
					return true;
				}
			}
		} else {
			handleError(jsonRoot);
		}
		
		return false;
	}
	
	/**
	 * 将服务端清单数据保存到本地
	 * @param body 服务端清单json列表
	 * @return 是否成功
	 */
	public static boolean importRemembers(String body) {
		boolean ret = false;
		if (body == null) return ret;
		
		JSONObject jsonRoot = JSON.parseObject(body);
		if (jsonRoot == null || !jsonRoot.containsKey("success")) return ret;

		if (jsonRoot.getIntValue("success") == 0) {
			if (jsonRoot.containsKey("data")) {
				JSONArray jsonDataArray = jsonRoot.getJSONArray("data");
				
				if (jsonDataArray != null && jsonDataArray.size() > 0) {	
					//先将服务端同步下来的清单数据本地化
					//1、先删除当前用户所有本地清单
					DataSupport.deleteAll(Remember.class, "user_name like ?", 
							DateUtils.currentUser.getUserName());
					//2、删除子记录
					DataSupport.deleteAll(SubRemember.class, "user_name like ?", 
							DateUtils.currentUser.getUserName());
					
					//3、再把服务端的同步数据全部解析保存到本地
					for (int i = 0; i < jsonDataArray.size(); i++) {
						//处理类型转换，数据库中的类型，与服务端是反的
						Calendar calendar = Calendar.getInstance();
						
						Remember remember = JSON.toJavaObject(jsonDataArray.getJSONObject(i), Remember.class);
						String tAccountName = jsonDataArray.getJSONObject(i).getString("targetAccountName");
						
						if (remember != null) {
							remember.setCreate_date(DateFormatter.formatMillis(remember.getCreateDate()));
							remember.setJz_date(DateFormatter.formatMillis(remember.getJzDate()));
							// The account is matched by name against the rows importAccounts
							// re-created. With no match, account_id keeps whatever the JSON
							// mapping set.
							TAccount account = findAccount(remember.getAccount_name());
							if (account != null) {
								remember.setAccount_id(account.getId());
							}
						
							// For example, server type 0 is stored as type 1 with income_pay_flag
							// 1, and server type 1 as type 0 with flag 0. Types 2 and 3 keep their
							// value.
							if (remember.getType() == 0) { // 支出
								remember.setIncome_pay_flag(1); //收入
								remember.setType(1);
							} else if (remember.getType() == 1) { //收入
								remember.setIncome_pay_flag(0); //支出
								remember.setType(0);
							} else if (remember.getType() == 2) { //转账
								//目标账户
								TAccount toAccount = findAccount(tAccountName);
								// The target name is stored even when no local account matches, in
								// which case the target id is left unset.
								remember.setTo_account(tAccountName);
								
								if (toAccount != null) {
									remember.setTo_account_id(toAccount.getId());
								}
							} else if (remember.getType() == 3) { //借贷
								//目标账户
								TAccount toAccount = findAccount(tAccountName);
								remember.setBorrow_account(tAccountName);
								
								if (toAccount != null) {
									remember.setBorrow_account_id(toAccount.getId());
								}
							}
							if (remember.getUpdateDate() > 0) {
								remember.setUpdate_date(DateFormatter.formatMillis(remember.getUpdateDate()));
							} else {
								remember.setUpdateDate(calendar.getTimeInMillis());
								remember.setUpdate_date(DateFormatter.formatDate(calendar.getTime()));
							}
							
							remember.setSyncTime(calendar.getTimeInMillis());
							// server_id is copied from the id mapped from the JSON before save
							// runs.
							remember.setServer_id(remember.getId());
							remember.save();
						}
						
						//子账清单：一个清单下，有多个成员
						JSONArray subArray = jsonDataArray.getJSONObject(i).getJSONArray("userRecordMemberList");
						//如果有子类，也一并处理
						if (subArray != null && subArray.size() > 0) {
							// A single member is stored only in the record's member column, with
							// no SubRemember row and no amount.
							if (subArray.size() == 1) { //只有一个成员参与的唯一主记录
								String memberName = subArray.getJSONObject(0).getString("memberName");
								ContentValues values = new ContentValues();
								values.put("member", memberName);
								DataSupport.update(Remember.class, values, remember.getId());
							} else { //清单下多成员参加对应的子记录
								StringBuffer memberNames = new StringBuffer();
								for (int j = 0; j < subArray.size(); j++) {
									saveSubRemember(remember.getId(), subArray.getJSONObject(j)
											.getString("memberName"), subArray.getJSONObject(j)
											.getFloatValue("amount"));
									memberNames.append(subArray.getJSONObject(j).getString("memberName")).append(",");
								}
								//去掉尾部分隔符
								String memberStr = memberNames.substring(0, memberNames.length() - 1);
								ContentValues values = new ContentValues();
								values.put("member", memberStr);
								DataSupport.update(Remember.class, values, remember.getId());
							} 
						}
					}
					
					ret = true;
				}
			}
		} else {
			handleError(jsonRoot);
		}
		
		return ret;
	}
	
	/**
	 * 将系统设置数据下载到本地
	 * @param body 服务端系统设置数据json
	 * @return 是否成功
	 */
	public static boolean importSettings(String body) {
		if (body == null) return false;
		
		JSONObject jsonRoot = JSON.parseObject(body);
		if (jsonRoot == null || !jsonRoot.containsKey("success")) return false;
		
		boolean isNew = false;
		if (jsonRoot.getIntValue("success") == 0) {
			if (jsonRoot.containsKey("data")) {
				JSONArray jsonDataArray = jsonRoot.getJSONArray("data");
				
				if (jsonDataArray != null && jsonDataArray.size() > 0) {
					// settings is the existing row and only supplies its id. setting carries the
					// new values, which are either saved as a new row or written over that id.
					Settings settings = null, setting = new Settings(); 
					List<Settings> listSettings = DataSupport
							.where("user_name = ?", 
									DateUtils.currentUser.getUserName()).find(Settings.class);
					
					if (listSettings != null && listSettings.size() > 0) {
						settings = listSettings.get(0);
					} else {
						isNew = true;
						setting.setUser_name(DateUtils.currentUser.getUserName());
					}
					
					// Every import starts the three defaults at -1, so a default missing from the
					// data or not found locally is stored as -1.
					setting.setDefault_account_id(-1);
					setting.setDefault_member_id(-1);
					setting.setDefault_project_id(-1);
					
					for (int i = 0; i < jsonDataArray.size(); i++) {
						// Only setupType 3, 4 and 6 are used. Other entries are skipped, and a
						// later entry of the same type overrides an earlier one.
						int stype = jsonDataArray.getJSONObject(i).getIntValue("setupType");
						String remark = jsonDataArray.getJSONObject(i).getString("valueRemark");
						
						if (stype == 3) { //默认成员
							JzBase jzBase = BackupExporter.findBaseByName(remark, 3);
							
							if (jzBase != null) {
								setting.setDefault_member_id(jzBase.getId());
							}
						} else if (stype == 4) { //默认项目
							JzBase jzBase = BackupExporter.findBaseByName(remark, 4);
							
							if (jzBase != null) {
								setting.setDefault_project_id(jzBase.getId());
							}
						} else if (stype == 6) {
							TAccount account = null;
							if (jsonDataArray.getJSONObject(i).containsKey("setupValue")) {
								//setupValue为账户的类型
								int setupValue = jsonDataArray.getJSONObject(i).getIntValue("setupValue");
								//只能为现金、信用卡、储蓄卡、储值卡、网络账户、虚拟账户、债权债务人之一
								if (setupValue >= 0 && setupValue < 7) {							
									account = BackupExporter.findAccountByNameAndType(remark, setupValue);
								} else { //默认账户
									account = BackupExporter.findAccountByName(remark);
								}
							} else { //默认账户
								account = BackupExporter.findAccountByName(remark);
							}
							
							if (account != null) {
								setting.setDefault_account_id(account.getId());
							}
						}
					}
					
					//本地没有设置记录则新建，否则更新
					if (isNew) {
						setting.save();	
					} else {
						// The lookup here uses an exact user_name match, unlike the like matches
						// in the other imports.
						setting.update(settings.getId());
					}
					
					return true;
				}
			}
		} else {
			handleError(jsonRoot);
		}
		
		return false;
	}
	
	public static boolean isSuccess(String body) {
		boolean success = false;
		
		// A null or empty body returns false without calling handleError.
		if (TextUtils.isEmpty(body)) return success;
		
		JSONObject jsonRoot = JSON.parseObject(body);
		if (jsonRoot != null && jsonRoot.containsKey("success")) {
			success = jsonRoot.getIntValue("success") == 0;
		}
		// Any non-success result, including a missing success key, goes through handleError, which
		// ignores a null root.
		if (!success) handleError(jsonRoot);
		
		return success;
	}
}
