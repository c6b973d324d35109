/*
 * Keeps a running total built from typed numbers. Digits go into input, and each + or - calls
 * apply, which adds or subtracts the pending number using the previous operator before the new
 * operator is stored. 确定 applies the last number, rounds the total to two decimals and puts it on
 * the launching intent, with calculator_type as the result code. The display shows the digits
 * being typed, or the formatted total when nothing is being typed.
 */
package com.taldatix.tally.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.taldatix.lib.util.NumberUtil;
import com.taldatix.tally.R;

/**
 * Number pad with + and -. 确定 returns the amount under "calculator_result" with the
 * calculator_type it was started with as the result code; leaving any other way returns nothing.
 */
public class CalculatorActivity extends BaseActivity implements View.OnClickListener {

    private TextView display;
    private StringBuilder input = new StringBuilder();
    private float total;
    private char operator = '+';

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calculator);
        display = (TextView) findViewById(R.id.calculator_display);
    }

    @Override
    public void onClick(View v) {
        // Forward finishes without setResult, so the caller gets no amount.
        if (v.getId() == R.id.forward) {
            finish();
            return;
        }
        String key = ((Button) v).getText().toString();
        if (key.equals("C")) {
            input.setLength(0);
            total = 0;
            operator = '+';
        } else if (key.equals("+") || key.equals("-")) {
            apply();
            operator = key.charAt(0);
        } else if (key.equals("确定")) {
            apply();
            Intent intent = getIntent();
            // Without a calculator_type extra the result code is 0.
            int type = intent.getIntExtra("calculator_type", 0);
            intent.putExtra("calculator_result", NumberUtil.roundFloatToTwoDecimals(total));
            setResult(type, intent);
            finish();
            return;
        } else if (!(key.equals(".") && input.indexOf(".") >= 0)) {
            input.append(key);
        }
        display.setText(input.length() > 0 ? input.toString() : NumberUtil.formatFloatTwoDecimals(total));
    }

    /**
     * Folds the number typed so far into the total with the pending operator.
     */
    private void apply() {
        // An empty entry or a lone "." would make parseFloat throw, so it is dropped and the total
        // stays as it was. For example, 12 + 5 - 3 确定 gives 0 + 12 = 12, then 17, then 14.
        if (input.length() == 0 || input.toString().equals(".")) {
            input.setLength(0);
            return;
        }
        float value = Float.parseFloat(input.toString());
        total = operator == '-' ? total - value : total + value;
        input.setLength(0);
    }
}
