/*
 * A full-area overlay pairing a spinning ProgressWheel with a message label; it is inflated in the
 * constructor and stays hidden until a show method runs. Callers move it between three looks:
 * plain message with the wheel spinning, message with an icon and the wheel stopped, or hidden. A
 * tap on the label, while it is clickable, calls the registered RetryListener. The tap then clears
 * the icon and restarts the wheel, so the view goes back to a loading look while the retry runs.
 */
package com.taldatix.iLoans.lmjr.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pnikosis.materialishprogress.ProgressWheel;
import com.taldatix.iLoans.lmjr.R;
import com.taldatix.lib.util.DrawableUtil;

public class LoadingView extends FrameLayout implements View.OnClickListener {
    private ProgressWheel progressWheel;
    private TextView messageView;
    private String loadingText;
    /**
     * Package-visible; null until setRetryListener is called, and onClick does nothing while it is
     * null.
     */
    RetryListener retryListener;


    public LoadingView(Context context) {
        this(context, null);
    }


    public LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public LoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Inflated without a parent and attached below with addView, so the layout root's own
        // layout parameters are not applied.
        View contentView = LayoutInflater.from(context).inflate(R.layout.progress_dialog_layout, null);

        progressWheel = (ProgressWheel) contentView.findViewById(R.id.wheel);

        messageView = (TextView) contentView.findViewById(R.id.title);

        loadingText = "加载中..";

        progressWheel.setBarColor(context.getResources().getColor(R.color.tab_default_color));

        // Bar width and radius are passed to ProgressWheel as raw numbers, with no density
        // conversion.
        progressWheel.setBarWidth(6);

        progressWheel.setCircleRadius(72);

        // The wheel spins from construction, although the view itself starts out hidden.
        progressWheel.spin();

        messageView.setText(loadingText);

        // setOnClickListener also makes the label clickable, so taps reach onClick from
        // construction until a method sets clickable to false.
        messageView.setOnClickListener(this);

        addView(contentView);

        // Starts hidden; each show method sets VISIBLE itself.
        setVisibility(GONE);

    }


    /**
     * Unlike hide, this keeps the wheel spinning and drops the icon and tap handling, leaving a
     * plain loading look for the next time the view is shown.
     */
    public void hideAndReset() {

        setVisibility(GONE);

        messageView.setClickable(false);

        DrawableUtil.setCompoundDrawablesCompat(getContext(), messageView, null, null, null, null);

        progressWheel.spin();

    }


    public void setRetryListener(RetryListener retryListener) {
        this.retryListener = retryListener;
    }


    public void showMessageOnly(String message) {

        setVisibility(VISIBLE);

        messageView.setText(message);

        messageView.setClickable(false);

        DrawableUtil.setCompoundDrawablesCompat(getContext(), messageView, null, null, null, null);

        progressWheel.spin();

    }


    public void showMessageWithIcon(String message, int drawable) {

        setVisibility(VISIBLE);

        messageView.setClickable(true);

        messageView.setText(message);

        // Only the second drawable slot gets the icon; the other three are passed as null.
        DrawableUtil.setCompoundDrawablesCompat(getContext(), messageView, null, DrawableUtil.getDrawableCompat(getContext(), drawable), null, null);

        progressWheel.stopSpinning();

    }


    /**
     * Same as showMessageWithIcon, except the caller decides whether a tap on the label triggers a
     * retry.
     */
    public void showMessageWithIconAndClick(String message, int drawable, boolean clickAble) {

        setVisibility(VISIBLE);

        messageView.setText(message);

        DrawableUtil.setCompoundDrawablesCompat(getContext(), messageView, null, DrawableUtil.getDrawableCompat(getContext(), drawable), null, null);


        progressWheel.stopSpinning();

        if (clickAble) {

            messageView.setClickable(true);

        } else {

            messageView.setClickable(false);

        }

    }


    /**
     * Stops the wheel but leaves the text, icon and clickable state as they were, so a later show
     * call has to set those again.
     */
    public void hide() {

        setVisibility(GONE);

        progressWheel.stopSpinning();

    }


    /**
     * After notifying the listener, the icon is cleared and the wheel restarted, while the text
     * and visibility stay as they were until the caller shows something else.
     */
    @Override public void onClick(View view) {

        if (retryListener != null) {

            retryListener.onRetry();

            DrawableUtil.setCompoundDrawablesCompat(getContext(), messageView, null, null, null, null);

            progressWheel.spin();

        }

    }


    public interface RetryListener {

        void onRetry();

    }


    /**
     * Takes a color resource id, not a color value, and resolves it through
     * getResources().getColor; setWheelColor works the same way.
     */
    public void setTitleColor(int color) {

        messageView.setTextColor(getContext().getResources().getColor(color));

    }


    public void setWheelColor(int color) {

        progressWheel.setBarColor(getContext().getResources().getColor(color));

    }

}
