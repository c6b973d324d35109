/*
 * Shows a list of earnings rows passed in through the fragment arguments, binding them to a
 * ListView through EarningsCalculatorAdapter when the view is created.
 */
package com.taldatix.iLoans.lmjr.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.taldatix.iLoans.lmjr.R;
import com.taldatix.iLoans.lmjr.adapter.EarningsCalculatorAdapter;
import com.taldatix.iLoans.lmjr.bean.Earnings;

import java.util.ArrayList;

/**
 * 计算器的详情页
 */

public class CalculatorDetailsFragment extends Fragment {

    //收益列表
    private ArrayList<Earnings> earningsList;

    //收益列表控件
    private ListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_calculator_details, container, false);
        // The list is read under the key earnings_list. With no arguments, the adapter receives
        // null instead of a list.
        earningsList = getArguments()!=null?getArguments().getParcelableArrayList("earnings_list"):null;
        listView = (ListView) view.findViewById(R.id.earnings_calculator_list);
        listView.setAdapter(new EarningsCalculatorAdapter(getActivity(),earningsList));
        return view;
    }
}
