/*
 * Opens the tapped security entry's content in a new AboutFragment through the hosting
 * MoreActivity, tagged as settings type 2. There is no rapid-click filter here, so each tap
 * switches fragments.
 */
package com.taldatix.iLoans.lmjr.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;

import com.taldatix.iLoans.lmjr.activity.more.MoreActivity;

class SecurityItemClickListener implements AdapterView.OnItemClickListener {
    final SecurityFragment fragment;
    SecurityItemClickListener(SecurityFragment fragment){
        this.fragment=fragment;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Fragment fragment = new AboutFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("more_settings_type", 2);
        // The content goes under the same notice_content key that the notice list uses.
        bundle.putString("notice_content", this.fragment.securities.get(position).getContent());
        fragment.setArguments(bundle);

        ((MoreActivity)this.fragment.getActivity()).switchFragment(305, fragment,
                310, false);

    }
}
