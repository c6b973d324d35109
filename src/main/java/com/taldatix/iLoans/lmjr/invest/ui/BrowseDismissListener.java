/*
 * Restores full window opacity when the image-browser popup closes, undoing the 0.4 alpha dim that
 * showBrowser applies to the activity window.
 */
package com.taldatix.iLoans.lmjr.invest.ui;

import android.view.WindowManager;
import android.widget.PopupWindow;

class BrowseDismissListener implements PopupWindow.OnDismissListener {
    final PicInfoFragment owner;

    BrowseDismissListener(PicInfoFragment o){
        owner = o;
    }

    @Override
    public void onDismiss() {
        WindowManager.LayoutParams params = owner.getActivity().getWindow().getAttributes();
        params.alpha = 1f;
        owner.getActivity().getWindow().setAttributes(params);
    }
}
