/*
 * Shows one HTML field of a Borrow in a WebView, chosen by the type argument. Type 1 shows the
 * business info under the title 项目信息, and type 2 shows the guarantee measure under 资金保障. Callers
 * build the fragment through newInstance, which stores both values in the arguments bundle.
 * onCreateView reads them back, and the back arrow pops the back stack through BackClickListener.
 */
package com.taldatix.iLoans.lmjr.invest.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldatix.iLoans.lmjr.R;
import com.taldatix.iLoans.lmjr.bean.Borrow;
import com.taldatix.lib.util.Logger;

/**
 * description:  项目信息和资金保障展示
 */

public class BorrowInfoFragment extends Fragment {

    private Borrow borrow;
    private int type;
    private WebView webView;


    /**
     * Uses the same BORROW_info key that InvestDetailFragment uses for its own bundles.
     */
    public static BorrowInfoFragment newInstance(Borrow borrow, int type) {
        Bundle args = new Bundle();
        args.putSerializable("BORROW_info", borrow);
        args.putInt("type", type);
        BorrowInfoFragment fragment = new BorrowInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_fund_safe, container, false);
        // Without arguments, borrow stays null and type stays 0. The title then keeps its layout
        // text and the WebView loads nothing.
        if (getArguments() != null) {
            borrow = (Borrow) getArguments().getSerializable("BORROW_info");
            type = getArguments().getInt("type");
        }
        ImageView forward = (ImageView) v.findViewById(R.id.forward);
        TextView title = (TextView) v.findViewById(R.id.title);
        webView = (WebView) v.findViewById(R.id.webview);
        if (type == 1) {
            title.setText("项目信息");
        } else if (type == 2) {
            title.setText("资金保障");
        }
        if (borrow != null) {
            Logger.log(borrow.toString());
            if (type == 1) {
                // A null field is loaded as an empty string instead of null. Any type other than 1
                // or 2 loads nothing.
                webView.loadDataWithBaseURL("about:blank", borrow.getBusinessInfo() != null ? borrow.getBusinessInfo() : "", "text/html", "UTF-8", null);
                Logger.log(borrow.getBusinessInfo());
            } else if (type == 2) {
                webView.loadDataWithBaseURL("about:blank", borrow.getGuaranteeMeasure() != null ? borrow.getGuaranteeMeasure() : "", "text/html", "UTF-8", null);
                Logger.log(borrow.getGuaranteeMeasure());
            }

        }
        forward.setOnClickListener(new BackClickListener(this));
        return v;
    }
}
