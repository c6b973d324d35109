/*
 * Shows report fragments in one container, switching between a chart fragment and a type fragment
 * each time the title is tapped. showFragment is the only path for swaps: it flips the shared
 * toggled flag, records the title and type, replaces the fragment with direction-specific
 * animations and mirrors the flag in the title's selected state.
 */
package com.taldatix.tally.activity.report;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.taldatix.tally.R;
import com.taldatix.tally.activity.BaseActivity;
import com.taldatix.tally.report.ReportTypeFragment;
import com.taldatix.tally.report.ReportChartFragment;

import java.util.Calendar;

public class ReportActivity extends BaseActivity implements View.OnClickListener {

	private boolean toggled;

	public int reportType;

	public Calendar calendar;

	private TextView titleView;
	private String title;

	public void showFragment(Fragment fragment, String title, int type) {
		
		// The flag starts false, so the first call from onCreate sets it true and leaves the title
		// unselected; the next title tap then opens ReportTypeFragment and flips it back.
		toggled = !toggled;
		
		this.title = title;
		this.reportType = type;

		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if(fragment instanceof ReportTypeFragment) {
			// Animation slots are enter, exit, popEnter and popExit, so the type fragment and the
			// chart fragment animate in opposite directions.
			ft.setCustomAnimations(0, 
					R.anim.fragment_exit_anim, 0, 
					R.anim.fragment_enter_anim);
		} else {
			ft.setCustomAnimations(R.anim.fragment_enter_anim, 
					0, R.anim.fragment_exit_anim, 0);
		}
		ft.replace(R.id.framelayout, fragment)
		.addToBackStack(fragment.getClass().getName())
		.commit();
		
		titleView.setText(title);
		titleView.setSelected(toggled ? false : true);
	}
	

	@Override
	public void onBackPressed() {
		// After the default back handling the activity also finishes, so back closes the whole
		// report instead of stepping through the fragment back stack.
		super.onBackPressed();
		this.finish();
	}
	

	@Override
	public void onClick(View v) {
		int id = v.getId();

		if(id == R.id.forward) {
			finish();
		}
		else if(id == R.id.title) {
			if(toggled) {
				showFragment(new ReportTypeFragment(), title, reportType);
			} else {
				showFragment(new ReportChartFragment(), title, reportType);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_report);
		// initialize the default date(today);
		calendar = Calendar.getInstance();

		titleView = (TextView) findViewById(R.id.title);
		title = "支出报表 - 大类支出";
		showFragment(new ReportChartFragment(), title, reportType);
	}

}
