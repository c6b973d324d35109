/*
 * Hosts the entry editor as four tabs in a ViewPager: expense, income, transfer and borrow, in
 * that order. When a Remember arrives under "remember", the fragment for its type gets the record,
 * the other three get null, and that tab opens first; with no record, every fragment gets null and
 * tab 0 opens. RememberTabListener copies the chosen tab into currentIndex and moves the pager.
 */
package com.taldatix.tally.activity.remember;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.taldatix.lib.util.DensityUtil;
import com.taldatix.tally.R;
import com.taldatix.tally.activity.BaseActivity;
import com.taldatix.tally.bean.Remember;
import com.taldatix.tally.borrow.BorrowFragment;
import com.taldatix.tally.borrow.ExpendFragment;
import com.taldatix.tally.borrow.IncomeFragment;
import com.taldatix.tally.borrow.TransferFragment;

import java.util.ArrayList;
import java.util.List;

public class RememberActivity extends BaseActivity implements View.OnClickListener {

    private TabLayout tabLayout;
    ViewPager viewPager;
    /**
     * The order must match the order of the fragments; getCount uses the length of this array and
     * getPageTitle indexes into it.
     */
    private String[] tabTitles = new String[]{"支出", "收人", "转账", "借贷"};
    private List<Fragment> fragments;
    /**
     * Page shown at start; it is also written by RememberTabListener.
     */
    int currentIndex;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if(i == R.id.forward) {
            finish();

        }else if(i == R.id.confirm){

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remember);
        Remember remember = (Remember) getIntent().getSerializableExtra("remember");
        fragments = new ArrayList<>();
        if(null != remember){
            // Type 0 goes to the income page (index 1) and type 1 to the expense page (index 0).
            if(remember.getType() == 0){
                currentIndex = 1;
                fragments.add(ExpendFragment.newInstance(null));
                fragments.add(IncomeFragment.newInstance(remember));
                fragments.add(TransferFragment.newInstance(null));
                fragments.add(BorrowFragment.newInstance(null));
            }else if(remember.getType() == 1){
                currentIndex = 0;
                fragments.add(ExpendFragment.newInstance(remember));
                fragments.add(IncomeFragment.newInstance(null));
                fragments.add(TransferFragment.newInstance(null));
                fragments.add(BorrowFragment.newInstance(null));
            }else{
                // For other types the index is the type itself. Type 2 opens the transfer page at
                // index 2; any other value gives the record to the borrow fragment, and type 3
                // opens index 3.
                currentIndex = remember.getType();
                if(remember.getType() == 2){
                    fragments.add(ExpendFragment.newInstance(null));
                    fragments.add(IncomeFragment.newInstance(null));
                    fragments.add(TransferFragment.newInstance(remember));
                    fragments.add(BorrowFragment.newInstance(null));
                }else{
                    fragments.add(ExpendFragment.newInstance(null));
                    fragments.add(IncomeFragment.newInstance(null));
                    fragments.add(TransferFragment.newInstance(null));
                    fragments.add(BorrowFragment.newInstance(remember));
                }
            }
        }else{
            fragments.add(ExpendFragment.newInstance(null));
            fragments.add(IncomeFragment.newInstance(null));
            fragments.add(TransferFragment.newInstance(null));
            fragments.add(BorrowFragment.newInstance(null));
        }
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        //设置tablayout 标题颜色
        tabLayout.setTabTextColors(getResources().getColor(R.color.text_default), getResources().getColor(R.color.light_red));
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // With four pages, a limit of 3 keeps every other page alive, so switching tabs does not
        // destroy a fragment's view.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(new RememberPagerAdapter(getSupportFragmentManager()));
        // Builds the tabs from getPageTitle, so it must run after the adapter is set.
        tabLayout.setupWithViewPager(viewPager);
        // 1 is TabLayout.MODE_FIXED, so the four tabs share the bar's width instead of scrolling.
        tabLayout.setTabMode(1);
        tabLayout.setOnTabSelectedListener(new RememberTabListener(this));
        // Runs last, after the adapter, tabs and listener are in place, so the chosen page and its
        // tab are both selected.
        viewPager.setCurrentItem(currentIndex,true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        DensityUtil.onActivityResumed(this);

    }

    class RememberPagerAdapter extends FragmentPagerAdapter {

        public RememberPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the fragment built in onCreate; FragmentPagerAdapter asks for a position
            // only when the FragmentManager does not already hold that page.
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }
}
