/*
 * Keeps string values in the LitePal-backed Cache table under string keys and turns them back into
 * typed objects. saveCache inserts a row or overwrites the first row with that key; each getter
 * takes the first row matching its key, passes the value to the matching ResponseParser method and
 * returns the result, or null when no row has that key.
 */
package com.taldatix.iLoans.agreement;

import com.taldatix.iLoans.lmjr.bean.AboutUs;
import com.taldatix.iLoans.lmjr.bean.Account;
import com.taldatix.iLoans.lmjr.bean.Bank;
import com.taldatix.iLoans.lmjr.bean.Cache;
import com.taldatix.iLoans.lmjr.bean.CreditGrade;
import com.taldatix.iLoans.lmjr.bean.Message;
import com.taldatix.iLoans.lmjr.bean.Notice;
import com.taldatix.iLoans.lmjr.bean.Platform;
import com.taldatix.iLoans.lmjr.bean.Security;
import com.taldatix.iLoans.lmjr.bean.TradeRecord;
import com.taldatix.iLoans.lmjr.job.parser.ResponseParser;
import com.taldatix.tally.bean.User;

import java.util.Date;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * Handler Cache
 */
public class CacheUtils {

	public static void clearAll() {
		// Deletes every cached row, whatever its key.
		DataSupport.deleteAll(Cache.class);
	}

	public static void removeCache(String key) {
		List<Cache> list = DataSupport.where("key = ?", key).find(Cache.class);
		// Every row with this key is deleted, duplicates included; no match does nothing.
		if (list != null && list.size() > 0) {
			for (Cache cache : list) {
				cache.delete();
			}
		}
	}

	/** Save specified content */
	public static void saveCache(String key, String value, Date date) {
		Cache cache = new Cache();
		cache.setKey(key);
		cache.setValue(value);

		// When rows with this key exist, only the first is overwritten with the new key and value
		// through its id; otherwise a new row is inserted.
		List<Cache> list = DataSupport.where("key = ?", key).find(Cache.class);
		if (list != null && list.size() > 0) {
			cache.update(list.get(0).getId());// 更新
		} else {
			cache.save();
		}
	}

	/**
	 * Get CreditGrades
	 * 
	 * @return Cache Content
	 */
	public static List<CreditGrade> getCreditGrades(String key) {
		List<CreditGrade> result = null;
		List<Cache> list = DataSupport.where("key = ?", key).find(Cache.class);
		if (list != null && list.size() > 0) {
			// Only the first matching row is parsed; the result stays null when the key has no
			// row.
			result = ResponseParser.parseCreditGrades(list.get(0).getValue());
		}
		return result;
	}

	/**
	 * Get Securities
	 * 
	 * @return Cache Content
	 */
	public static List<Security> getSecurities(String key) {
		List<Security> result = null;
		List<Cache> list = DataSupport.where("key = ?", key).find(Cache.class);
		if (list != null && list.size() > 0) {
			// Same lookup as getCreditGrades, parsed with ResponseParser.parseSecurities.
			result = ResponseParser.parseSecurities(list.get(0).getValue());
		}

		return result;
	}

	public static List<Notice> getNotices(String key) {
		List<Notice> result = null;
		List<Cache> list = DataSupport.where("key = ?", key).find(Cache.class);
		if (list != null && list.size() > 0) {
			// Null without a cached row, otherwise the first row's value parsed as notices.
			result = ResponseParser.parseNotices(list.get(0).getValue());
		}

		return result;
	}

	/**
	 * Get Banks
	 * 
	 * @return Cache Content
	 */
	public static List<Bank> getBanks(String key) {
		List<Bank> result = null;
		List<Cache> list = DataSupport.where("key = ?", key).find(Cache.class);
		if (list != null && list.size() > 0) {
			// Null when nothing is cached under key; otherwise parsed as a bank list.
			result = ResponseParser.parseBanks(list.get(0).getValue());
		}

		return result;
	}

	/**
	 * Get TradeRecords
	 * 
	 * @return Cache Content
	 */
	public static List<TradeRecord> getTradeRecords(String key) {
		List<TradeRecord> result = null;
		List<Cache> list = DataSupport.where("key = ?", key).find(Cache.class);
		if (list != null && list.size() > 0) {
			// First matching row parsed into trade records; null if the key is absent.
			result = ResponseParser.parseTradeRecords(list.get(0).getValue());
		}

		return result;
	}

	/**
	 * Get Account
	 * 
	 * @return Cache Content
	 */
	public static Account getAccount(String key) {
		Account result = null;
		List<Cache> list = DataSupport.where("key = ?", key).find(Cache.class);
		if (list != null && list.size() > 0) {
			// Parses a single Account from the first matching row, or stays null.
			result = ResponseParser.parseAccount(list.get(0).getValue());
		}

		return result;
	}

	public static User getUser(String key) {
		User result = null;
		List<Cache> list = DataSupport.where("key = ?", key).find(Cache.class);
		if (list != null && list.size() > 0) {
			// Parses a single User from the first matching row; null when absent.
			result = ResponseParser.parseUser(list.get(0).getValue());
		}

		return result;
	}

	/**
	 * Get cached text
	 * 
	 * @return Cache Content
	 */
	public static String getText(String key) {
		String result = null;
		List<Cache> list = DataSupport.where("key = ?", key).find(Cache.class);
		if (list != null && list.size() > 0) {
			// The stored value goes through parseAgreementContent, so the returned text is the
			// parser's output rather than the raw stored string.
			result = ResponseParser
					.parseAgreementContent(list.get(0).getValue());
		}

		return result;
	}

	/**
	 * Get Platform
	 * 
	 * @return Cache Content
	 */
	public static Platform getPlatform(String key) {
		Platform result = null;
		List<Cache> list = DataSupport.where("key = ?", key).find(Cache.class);
		if (list != null && list.size() > 0) {
			// First matching row parsed into a Platform; null if absent.
			result = ResponseParser.parsePlatform(list.get(0).getValue());
		}

		return result;
	}

	public static AboutUs getAboutUs(String key) {
		AboutUs result = null;
		List<Cache> list = DataSupport.where("key = ?", key).find(Cache.class);
		if (list != null && list.size() > 0) {
			// First matching row parsed into AboutUs; null if absent.
			result = ResponseParser.parseAboutUs(list.get(0).getValue());
		}

		return result;
	}

	public static List<Message> getMessages(String key) {
		List<Message> result = null;
		List<Cache> list = DataSupport.where("key = ?", key).find(Cache.class);
		if (list != null && list.size() > 0) {
			// First matching row parsed into messages; null if absent.
			result = ResponseParser.parseMessages(list.get(0).getValue());
		}

		return result;
	}

}
