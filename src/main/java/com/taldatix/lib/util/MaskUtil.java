/*
 * Masks part of a string with asterisks, keeping the text before startNum and from endNum onward.
 */
package com.taldatix.lib.util;

public class MaskUtil {

    /**
     * 将[startNum, endNum)区间内的字符替换为*
     */
    public static String maskString(String primary, int startNum, int endNum) {
        String firstStr = "";
        if (startNum > 0) {
            firstStr = primary.substring(0, startNum);
        }
        String secondStr = primary.substring(endNum, primary.length());
        String centerStr = "";
        // For example, maskString("13812345678", 3, 7) keeps "138", adds 4 stars and then "5678",
        // giving "138****5678".
        int stars = endNum - startNum;
        for (int i = 0; i < stars; i++) {
            centerStr += "*";
        }

        return firstStr + centerStr + secondStr;
    }
}
