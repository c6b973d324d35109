/*
 * Click handler for one banner image. When its link is non-empty, it opens WebActivity from the
 * owning fragment and passes the link as the "url" extra; a null or empty link makes the click do
 * nothing.
 */
package com.taldatix.iLoans.lmjr.home;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.taldatix.iLoans.lmjr.activity.user.WebActivity;

class BannerClickListener implements View.OnClickListener {
    final HomeFragment fragment;
    final String url;

    BannerClickListener(HomeFragment fragment, String url) {

        this.fragment = fragment;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(fragment.getContext(), WebActivity.class);
            intent.putExtra("url", url);

            fragment.startActivity(intent);
        }
    }
}
