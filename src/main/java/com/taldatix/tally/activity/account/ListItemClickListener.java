/*
 * Returns the user's choice from ListsActivity to the screen that launched it. A click first marks
 * the row as selected in the SelectorAdapter. Then activity.listType picks both the result code
 * and the payload: most types send back the row index as "position", three send the item itself as
 * "jzbase", and two keep the screen open.
 */
package com.taldatix.tally.activity.account;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.taldatix.tally.adapter.SelectorAdapter;

import java.io.Serializable;

/**
 * 默认类表点击事件
 */
class ListItemClickListener implements AdapterView.OnItemClickListener {

	final ListsActivity activity;

	ListItemClickListener(ListsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		((SelectorAdapter) activity.listView.getAdapter()).setSelectedPosition(position);
		// getIntent() is the intent that started ListsActivity, so its existing extras travel back
		// along with the new one.
		Intent intent = activity.getIntent();

		switch (activity.listType) {
			case 11000:
				intent.putExtra("position", position);
				activity.setResult(11000, intent);
				break;
			case 11001:
				intent.putExtra("position", position);
				activity.setResult(11001, intent);
				break;
			case 11002:
				intent.putExtra("position", position);
				activity.setResult(11002, intent);
				break;
			case 11003:
				intent.putExtra("position", position);
				activity.setResult(11003, intent);
				break;
			// For these two types the click only moves the highlight; no result is set and the
			// activity stays open.
			case 11004:
			case 11007:
				return;
			case 11005:
				intent.putExtra("position", position);
				activity.setResult(11005, intent);
				break;
			case 11006:
				intent.putExtra("position", position);
				activity.setResult(11006, intent);
				break;
			case 11008:
				intent.putExtra("position", position);
				activity.setResult(11008, intent);
				break;
			case 11009:
				intent.putExtra("position", position);
				activity.setResult(11009, intent);
				break;
			case 11010:
				intent.putExtra("position", position);
				activity.setResult(11010, intent);
				break;
			case 12001:
				// When items is null or empty, no "jzbase" extra is added but the result code is
				// still set, so the caller must handle a missing extra.
				if (activity.items != null && activity.items.size() > 0) {
					intent.putExtra("jzbase", (Serializable) activity.items.get(position));
				}
				activity.setResult(12001, intent);
				break;
			case 12002:
				if (activity.items != null && activity.items.size() > 0) {
					intent.putExtra("jzbase", (Serializable) activity.items.get(position));
				}
				activity.setResult(12002, intent);
				break;
			case 12003:
				intent.putExtra("position", position);
				activity.setResult(12003, intent);
				break;
			case 12004:
				if (activity.items != null && activity.items.size() > 0) {
					intent.putExtra("jzbase", (Serializable) activity.items.get(position));
				}
				activity.setResult(12004, intent);
				break;
			// Unknown types finish without calling setResult, so the caller receives the default
			// cancelled result.
			default:
				break;
		}
		activity.finish();
	}
}
