/*
 * Rounds and formats float and double values to one or two decimals, mostly by building a
 * BigDecimal from the number's decimal string and rounding half-up. Several short methods only
 * delegate to these, and most catch failures and return a fixed default ("0", "", 0f or null)
 * instead of throwing.
 */
package com.taldatix.lib.util;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

public class NumberUtil {

	/**
	 * double保留两位小数(四舍五入)
	 */
	public static String formatDoubleTwoDecimals(double d) {
		String ds = "0";
		try {
			// Building from the printed string rounds the digits as shown, so 2.675 becomes 2.68;
			// NaN or infinity makes the constructor throw, and the method returns "0".
			BigDecimal bd = new BigDecimal("" + d);
			BigDecimal roundOff = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
			ds = roundOff.toString();

		} catch (Exception ex) {

		}
		return ds;
	}

	/**
	 * float类型去掉无意义的0
	 */
	public static String floatToTrimmedString(float f) {
		String numString = null;
		try {
			numString = String.valueOf(f);
			if (numString.indexOf(".") > 0) {
				// The match is anchored at the end, so it removes the whole trailing run of zeros:
				// "1.500" becomes "1.5" and "3.0" becomes "3." before the next line.
				numString = numString.replaceAll("0+?$", "");// 去掉后面无用的零
				numString = numString.replaceAll("[.]$", "");// 如小数点后面全是零则去掉小数点
			}
		} catch (Exception e) {
			numString = null;
		}
		return numString;
	}

	/**
	 * 字符串类型 去掉无意义的0
	 */
	public static String stripTrailingZeros(String f) {
		String numString = null;
		try {
			numString = f;
			// Null or empty input is returned as it is, and strings without a '.' after the first
			// character keep their zeros, so "100" stays "100".
			if (!TextUtils.isEmpty(f) && f.indexOf(".") > 0) {
				numString = numString.replaceAll("0+?$", "");// 去掉后面无用的零
				numString = numString.replaceAll("[.]$", "");// 如小数点后面全是零则去掉小数点
			}
		} catch (Exception e) {
			numString = null;
		}
		return numString;
	}

	/**
	 * 1位小数，小数点后四舍五入
	 */
	public static float roundFloatToOneDecimal(float f) {
		// NaN or infinite input throws from the BigDecimal constructor, since nothing here catches
		// it.
		BigDecimal bd = new BigDecimal("" + f);
		BigDecimal forOne = bd.setScale(1, BigDecimal.ROUND_HALF_UP);
		return forOne.floatValue();
	}

	/**
	 * double类型保留两位小数,如果有小数位是0则补零(四舍五入)
	 */
	public static String formatDoubleWithPattern(double price) {
		String priceStr = "";
		try {

			// DecimalFormat is set to round HALF_UP and uses the default locale's separator:
			// 0.125 gives "0.13" here, as from formatDoubleTwoDecimals.
			DecimalFormat df = new DecimalFormat("0.00");// 构造方法的字符格式这里如果小数不足2位,会以0
															// 补足
			df.setRoundingMode(RoundingMode.HALF_UP);
			priceStr = df.format(price);

		} catch (Exception ex) {

		}

		return priceStr;
	}

	/**
	 * float类型四舍五入 保留两位小数
	 */
	public static float roundFloatToTwoDecimals(float f) {
		// Returns 0f when the BigDecimal cannot be built, for instance for NaN.
		float num = 0f;
		try {
			BigDecimal bd = new BigDecimal("" + f);
			BigDecimal roundOff = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
			num = roundOff.floatValue();

		} catch (Exception ex) {

		}
		return num;
	}

	/**
	 * float保留两位小数 如果是整数也保留小数点后两位（四舍五入）
	 */
	public static String formatFloatTwoDecimals(float f) {
		String ds = "0";
		try {
			BigDecimal bd = new BigDecimal("" + f);
			BigDecimal roundOff = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
			ds = roundOff.toString();
		} catch (Exception ex) {

		}
		return ds;
	}

	/**
	 * float 类型保留两位小数,如果有小数位是0则补零
	 */
	public static String formatFloatWithPattern(float price) {
		String priceStr = "";
		try {

			// No rounding mode is set, so DecimalFormat's HALF_EVEN default applies: 0.125f gives
			// "0.12" here but "0.13" from formatDoubleWithPattern.
			DecimalFormat df = new DecimalFormat("0.00");// 构造方法的字符格式这里如果小数不足2位,会以0
															// 补足
			priceStr = df.format(price);

		} catch (Exception ex) {

		}
		return priceStr;
	}

	/**
	 * 金额,两位小数(四舍五入)
	 */
	public static String formatMoney(float f) {
		return formatFloatTwoDecimals(f);
	}

	/**
	 * formatDecimal and formatAmount both delegate to formatDoubleTwoDecimals, so they return the
	 * same string for the same value.
	 */
	public static String formatDecimal(double d) {
		return formatDoubleTwoDecimals(d);
	}

	public static String formatAmount(double d) {
		return formatDoubleTwoDecimals(d);
	}

	public static String format(float f) {
		return formatFloatTwoDecimals(f);
	}

	public static float round(float f) {
		return roundFloatToTwoDecimals(f);
	}

	/** The amount typed in a field, or 0 when the text is not a number (such as "."). */
	public static float parseAmount(String amountStr) {
		try {
			// Only NumberFormatException is caught; a null string raises NullPointerException from
			// Float.valueOf.
			return Float.valueOf(amountStr);
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
