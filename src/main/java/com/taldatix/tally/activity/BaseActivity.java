/*
 * Base activity that shows the shared activity_base layout and sets a transparent status bar
 * through DensityUtil, passing true as the first flag.
 */
package com.taldatix.tally.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.taldatix.lib.util.DensityUtil;
import com.taldatix.tally.R;

public class BaseActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        // 设置状态栏
        DensityUtil.setStatusBar(true, android.R.color.transparent, this);
    }
}
