/*
 * Shows the form for creating or editing a quick-entry template. When a Shorthand arrives in the
 * intent extra "shorthand", it builds a single page chosen by the template's type and hides the
 * tabs. Without one, it builds three pages, each created from the null template, behind a fixed
 * tab bar whose selection ModelTabSelectedListener tracks. The inner ModelPagerAdapter reads the
 * activity's fragments list and tabTitles, so the list must be filled before the adapter is set.
 */
package com.taldatix.tally.activity.shorthand;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.taldatix.tally.R;
import com.taldatix.tally.activity.BaseActivity;
import com.taldatix.tally.bean.Shorthand;
import com.taldatix.tally.shorthand.ExpenseShorthandFragment;
import com.taldatix.tally.shorthand.ShorthandFragment;
import com.taldatix.tally.shorthand.TransferShorthandFragment;

import java.util.ArrayList;
import java.util.List;

public class ModelActivity extends BaseActivity implements View.OnClickListener {

    private TabLayout tabLayout;
    ViewPager viewPager;
    /**
     * Written by ModelTabSelectedListener each time a tab is picked.
     */
    int selectedTab;
    private List<Fragment> fragments;
    /**
     * Titles for pages 0, 1 and 2, in the same order the three fragments are added when no
     * template is passed.
     */
    private String[] tabTitles = {"支出","收人","转账"};

    @Override
    public void onClick(View v) {
        // The forward view acts as a back button and closes the screen.
        if (v.getId() == R.id.forward) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_model);

        Shorthand shorthand = (Shorthand) getIntent().getSerializableExtra("shorthand");
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewpager);

        if (shorthand != null) {
            int type = shorthand.getType();
            fragments = new ArrayList<>();
            // Each type opens the page that saves that type: 1 支出, 0 收人, 2 转账. Any other
            // type leaves the list empty, so the pager shows no page.
            if (type == 1) {
                fragments.add(ShorthandFragment.newInstance(shorthand));
            } else if (type == 0) {
                fragments.add(ExpenseShorthandFragment.newInstance(shorthand));
            } else if (type == 2) {
                fragments.add(TransferShorthandFragment.newInstance(shorthand));
            }
            // Editing shows only one page, so the tab bar is hidden.
            tabLayout.setVisibility(View.GONE);
            viewPager.setAdapter(new ModelPagerAdapter(getSupportFragmentManager()));
        } else {
            fragments = new ArrayList<>();
            // New template: all three forms are offered, and each is created from the null
            // template.
            fragments.add(ShorthandFragment.newInstance(shorthand));
            fragments.add(ExpenseShorthandFragment.newInstance(shorthand));
            fragments.add(TransferShorthandFragment.newInstance(shorthand));
            tabLayout.setTabTextColors(getResources().getColor(R.color.text_default), getResources().getColor(R.color.light_red));
            // A limit of 3 covers every page, so moving between tabs does not destroy a page's
            // views.
            viewPager.setOffscreenPageLimit(3);
            viewPager.setAdapter(new ModelPagerAdapter(getSupportFragmentManager()));
            tabLayout.setupWithViewPager(viewPager);
            // 1 is TabLayout.MODE_FIXED, so the three tabs share the bar's width instead of
            // scrolling.
            tabLayout.setTabMode(1);
            tabLayout.setOnTabSelectedListener(new ModelTabSelectedListener(this));
        }
    }


    class ModelPagerAdapter extends FragmentPagerAdapter {

        public ModelPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Positions come from the fragments list, which never holds more than three pages, so
            // they stay inside tabTitles.
            return tabTitles[position];
        }
    }
}
