/*
 * Opens the tapped notice's text in a new AboutFragment, passed to the hosting MoreActivity
 * through switchFragment with settings type 1; taps that ClickFilter reports as rapid are dropped.
 */
package com.taldatix.iLoans.lmjr.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;

import com.taldatix.iLoans.lmjr.activity.more.MoreActivity;
import com.taldatix.lib.util.ClickFilter;

class NoticeItemClickListener implements AdapterView.OnItemClickListener {
    final NoticeFragment fragment;

    NoticeItemClickListener(NoticeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!ClickFilter.isRapidClick()) {
            Fragment fragment = new AboutFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("more_settings_type", 1);
            // The position indexes the same LinkedList the adapter shows, and LinkedList.get walks
            // the list, so the cost grows with the position.
            bundle.putString("notice_content", this.fragment.notices.get(position).getContent());
            fragment.setArguments(bundle);
            ((MoreActivity) this.fragment.getActivity()).switchFragment(306, fragment,
                    309, false);
        }
    }
}
