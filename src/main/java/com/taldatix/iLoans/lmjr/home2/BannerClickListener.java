/*
 * Opens a banner's link in WebActivity, passed as the url extra; TextUtils.isEmpty treats both
 * null and empty links as absent, so such taps do nothing.
 */
package com.taldatix.iLoans.lmjr.home2;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.taldatix.iLoans.lmjr.activity.user.WebActivity;

class BannerClickListener implements View.OnClickListener {
    final AccountFragment fragment;

    final String link;

    BannerClickListener(AccountFragment fragment, String url){
        this.fragment=fragment;
        this.link = url;
    }
    @Override
    public void onClick(View v) {
        if(!TextUtils.isEmpty(link)){
            Intent i = new Intent(fragment.getContext(), WebActivity.class);
            i.putExtra("url", link);
            fragment.startActivity(i);
        }
    }
}
