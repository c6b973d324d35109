/*
 * Backs a PinnedHeaderListView with one flat list of names, where the positions in
 * sectionPositions are header rows. Headers and items use two view types, and headers are
 * disabled. onScroll passes the first visible position to the list. The interface methods a(int)
 * and a(View, int) use sectionForPosition and nextSectionPosition to work out a row's header state
 * and the pinned header text, and they keep the bounds in currentSectionStart and
 * nextSectionStart.
 */
package com.taldatix.tally.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.taldatix.tally.R;
import com.taldatix.tally.activity.account.BanksActivity;

import java.util.ArrayList;

import com.taldatix.tally.util.DateUtils;

import listviewfilter.ui.PinnedHeaderListView;

public class PinnedSectionAdapter extends BaseAdapter implements AbsListView.OnScrollListener, Filterable, listviewfilter.b {
	Context context;
	ArrayList<String> names;
	ArrayList<Integer> sectionPositions;
	LayoutInflater inflater;

	/**
	 * These hold the section bounds found by the latest a call, and each call overwrites them.
	 */
	int currentSectionStart = 0;
	int nextSectionStart = 0;

	public PinnedSectionAdapter(Context context, ArrayList<String> names,
                                ArrayList<Integer> sectionPositions) {
		super();
		this.context = context;
		this.names = names;
		this.sectionPositions = sectionPositions;
		this.inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public int getCount() {
		return this.names.size();
	}

	@Override
	public Filter getFilter() {
		// The context must be a BanksActivity, because BankFilter is its inner class. Any other
		// context throws ClassCastException here.
		return ((BanksActivity)context).new BankFilter();
	}

	@Override
	public Object getItem(int position) {
		return this.names.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the name's hashCode, so rows with equal names share an id.
		return this.names.get(position).hashCode();
	}

	@Override
	public int getItemViewType(int position) {
		return this.sectionPositions.contains(Integer.valueOf(position)) ? 1
				: 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		ViewHolder holder;

		// Because getViewTypeCount is 2, a recycled convertView matches this position's type, so
		// its holder can be reused. Both layouts must contain row_title.
		if (convertView == null) {
			holder = new ViewHolder();
			switch (type) {
			case 0:
				convertView = inflater.inflate(R.layout.row_view, null);
				break;
			case 1:
				convertView = inflater.inflate(R.layout.section_row_view,
						null);
				break;
			}
			holder.title = (TextView) convertView.findViewById(R.id.row_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (this.names != null && this.names.size() > position) {
			holder.title.setText(this.names.get(position).toString());
		}
		return convertView;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public boolean isEnabled(int position) {
		if (this.sectionPositions.contains(Integer.valueOf(position)))
			return false;
		return true;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (((view instanceof PinnedHeaderListView && firstVisibleItem > -1)))
			((PinnedHeaderListView) view).a(firstVisibleItem);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	/**
	 * Looks up the header row whose whole text is the pinyin initial of this row's first
	 * character, as BanksSortFunction heads the groups. An empty name throws. For example, with
	 * ["A","Apple","Avocado","B"], position 2 gives 0.
	 */
	public int sectionForPosition(int position) {
		String item = this.names.get(position).toString();
		String character = DateUtils.toPinyinInitials(item.substring(0, 1));
		return this.names.indexOf(character);
	}

	public int nextSectionPosition(int sectionPosition) {
		// With sectionPositions [0,3,7], header 3 sits at index 1, so 7 is returned, and the last
		// header, 7, returns itself. A value not in the list gives index -1 and returns the first
		// header. An empty list throws.
		int currentSectionIndex = this.sectionPositions.indexOf(sectionPosition);
		int nextSectionPosition;
		if (currentSectionIndex + 1 < this.sectionPositions.size()) {
			nextSectionPosition = this.sectionPositions
					.get(currentSectionIndex + 1);
		} else {
			nextSectionPosition = this.sectionPositions.get(currentSectionIndex);
		}
		return nextSectionPosition;
	}

	public static class ViewHolder {

		public TextView title;
	}

	@Override
	public int a(int position) {
		// Returns 0 for an empty list, a negative position or a header row. Otherwise it returns 2
		// for the row just before the next header and 1 for any other row. With headers [0,3,7],
		// position 2 gives 2 and position 1 gives 1. In the last section the next start equals the
		// current start, so its rows give 1.
		if (getCount() == 0) {
			return 0;
		}
		if (position < 0)
			return 0;
		if (this.sectionPositions.indexOf(Integer.valueOf(position)) == -1) {

			currentSectionStart = sectionForPosition(position);

			nextSectionStart = nextSectionPosition(currentSectionStart);
			if ((nextSectionStart != -1) && (position == nextSectionStart - 1)) {
				return 2;
			}
			return 1;
		}
		return 0;
	}

	@Override
	public void a(View headerView, int position) {
		TextView headerTextView = (TextView) headerView;
		currentSectionStart = sectionForPosition(position);
		// sectionForPosition returns -1 when no header matches the row's initial, and this check
		// then leaves the old header text in place.
		if ((currentSectionStart > -1) && (currentSectionStart < names.size())) {
			headerTextView.setText(names.get(currentSectionStart));
		}
	}

}
