/*
 * Cleans up a money amount as it is typed into an EditText. Each non-empty change runs through
 * stripLeadingZeros and then limitDecimals. A result that differs from the text is written back,
 * with the cursor moved to the end. The editing flag makes the nested onTextChanged call, which
 * that write-back triggers, skip all processing.
 */
package com.taldatix.tally.view;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

public class AmountTextWatcher implements TextWatcher {
    private boolean editing = false;

    /**
     * Drops surplus leading zeros but keeps one zero before the point: "007.5" becomes "7.5" and
     * "00.5" becomes "0.5", and ".5" first gains a zero to become "0.5". When every character is
     * '0', no index matches, beginIndex stays 0 and the string comes back whole.
     */
    private String stripLeadingZeros(String str) {
        if (!TextUtils.isEmpty(str)) {
            if (str.startsWith(".")) {
                //帮助用户输入整数位
                str = "0" + str;
            }
            //去整数部分前面的数字‘0’
            int len = str.length();
            char[] charArray = str.toCharArray();
            int beginIndex = 0;
            for (int i = 0; i < len; i++) {
                char c = charArray[i];
                if ('0' != c || (i + 1 < len && '.' == charArray[i + 1])) {
                    beginIndex = i;
                    break;
                }
            }
            str = str.substring(beginIndex, len);
        }else{
            str="";
        }
        return str;
    }

    /**
     * Cuts a third decimal digit: in "12.345" the point is at index 2, which equals last minus 3,
     * so the result is "12.34". Only a point with exactly three characters after it triggers the
     * cut. Empty input becomes "0".
     */
    private String limitDecimals(String str) {
        if (TextUtils.isEmpty(str)) {
            str = "0";
        }else{
            if (str.contains(".")) {
                final int last = str.length() - 1;
                for (int i = last; i >= 0; i--) {
                    char c = str.charAt(i);
                    if ('.' == c && i == last - 3) {
                        int beginIndex = i + 3;
                        str = str.substring(0, beginIndex);
                        if (str.endsWith(".")) {
                            str = str.substring(0, i + 2);
                        }
                        break;
                    }
                }
            }
        }

        return str;
    }

    EditText editText;

    public AmountTextWatcher(EditText editText) {
        super();
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!editing&&!TextUtils.isEmpty(s)) {
            editing = true;
            String str = s.toString();
            str = stripLeadingZeros(str);
            str = limitDecimals(str);
            if (!str.equals(s.toString())) {
                editText.setText(str);
                editText.setSelection(editText.length());
            }
            editing = false;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
