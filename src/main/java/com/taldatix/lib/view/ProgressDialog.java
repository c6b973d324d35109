/*
 * Modal loading dialog with a spinning wheel and a text title. start shows it spinning with the
 * title not clickable, stop halts the wheel and makes the title clickable, and a title click then
 * calls the OnLoadListener and clears the title's drawables. setTitle with a resource id also
 * stops the wheel and shows that image on the title.
 */
package com.taldatix.lib.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pnikosis.materialishprogress.ProgressWheel;
import com.taldatix.lib.R;
import com.taldatix.lib.util.DensityUtil;
import com.taldatix.lib.util.DrawableUtil;

public class ProgressDialog extends Dialog implements View.OnClickListener {
    private ProgressWheel wheel;
    private TextView title;
    /**
     * Default text that start() restores; start(String) does not change it, so a later start()
     * goes back to this text.
     */
    private String msg;

    public ProgressDialog(Context context) {
        this(context, R.style.CustomProgressDialog);
    }

    public ProgressDialog(Context context, int theme) {
        super(context, theme);

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.progress_dialog_layout, null);

        wheel = (ProgressWheel)view.findViewById(R.id.wheel);
        title = (TextView)view.findViewById(R.id.title);
        msg = "加载中..";
        wheel.setBarColor(context.getResources().getColor(R.color.tab_default_color));
        wheel.setBarWidth(DensityUtil.dpToPx(getContext(), 4.0F));
        wheel.setCircleRadius(DensityUtil.dpToPx(getContext(), 36.0F));
        wheel.spin();
        title.setText(msg);
        // Setting a click listener makes the title clickable straight away, before any call to
        // start or stop.
        title.setOnClickListener(this);

        setContentView(view);
    }

    @Override
    public void onClick(View v) {
        if (onLoadListener != null) {
            onLoadListener.onLoad();
            // Clears the image set by setTitle(String, int) by passing null for all four
            // drawables.
            DrawableUtil.setCompoundDrawablesCompat(getContext(), title, null, null, null, null);
        }
    }

    /**
     * Unlike start, leaves the title text and its clickable state as they were.
     */
    public void reShow() {
        wheel.spin();
        show();
    }

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        this.onLoadListener = onLoadListener;
    }

    public void setTitle(String msg) {
        title.setText(msg);
    }

    public void setTitle(String msg,int resId) {
        title.setText(msg);
        // Stops the wheel so the image on the title takes the place of the spinning indicator.
        wheel.stopSpinning();
        DrawableUtil.setCompoundDrawablesCompat(getContext(), title, null, DrawableUtil.getDrawableCompat(getContext(), resId), null, null);
    }

    /**
     * Expects a color resource id, not a color value, because it looks the value up in resources.
     */
    public void setTitleColor(int color) {
        title.setTextColor(getContext().getResources().getColor(color));
    }

    public void setTitleSize(float size) {
        // Uses TextView's default unit, scaled pixels.
        title.setTextSize(size);
    }

    public void setTitleSize(int unit, float size) {
        title.setTextSize(unit, size);
    }

    public void setWheelColor(int color) {
        wheel.setBarColor(getContext().getResources().getColor(color));
    }

    public void start() {
        title.setText(msg);
        title.setClickable(false);
        wheel.spin();
        show();
    }

    public void start(String msg) {
        title.setText(msg);
        title.setClickable(false);
        wheel.spin();
        show();
    }

    public void stop() {
        wheel.stopSpinning();
        title.setClickable(true);
    }

    OnLoadListener onLoadListener;

    public interface OnLoadListener {
        void onLoad();
    }
}
