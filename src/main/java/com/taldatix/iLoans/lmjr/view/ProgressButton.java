/*
 * A frame that stacks a white ProgressWheel under a centred white label, both created in code.
 * stopLoading starts the wheel, shows normalText and slides the label up by the view's height
 * while fading it. startLoading stops the wheel, shows the given message and slides the label back
 * to full opacity. setTexts stores the labels and shows normalText at once.
 */
package com.taldatix.iLoans.lmjr.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pnikosis.materialishprogress.ProgressWheel;

public class ProgressButton extends FrameLayout {
    private ProgressWheel progressWheel;
    private TextView textView;
    private String normalText;
    private String loadingText;

    public ProgressButton(Context context) {
        this(context, null);
    }

    public ProgressButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        progressWheel = new ProgressWheel(context);
        progressWheel.setBarColor(Color.WHITE);
        progressWheel.setBarWidth(6);
        progressWheel.setCircleRadius(42);
        addView(progressWheel);


        textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(16);

        addView(textView);

    }

    public void stopLoading() {

        progressWheel.spin();

        textView.setText(normalText);

        // The label moves by the measured height, so before the first measure pass it does not
        // move and only fades; alpha 0.1 leaves it faintly visible.
        textView.animate().translationY(-getMeasuredHeight()).setDuration(300).alpha(0.1f).start();

    }

    public void startLoading(String message) {

        progressWheel.stopSpinning();

        textView.setText(message);

        // Brings the label back to its laid-out position over 300 ms.
        textView.animate().translationY(0).setDuration(300).alpha(1f).start();;


    }

    public void setTexts(String normalText, String loadingText) {


        this.normalText = normalText;
        this.loadingText = loadingText;

        textView.setText(normalText);

    }


    public void setMessage(String message) {

        textView.setText(message);
        // Resource id 0 removes any background from the label.
        textView.setBackgroundResource(0);

    }

}
