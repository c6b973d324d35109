/*
 * Runs the swipe-menu actions for a template row, choosing by the item index set in
 * ShorthandMenuCreator: 0 opens ModelActivity on that template for editing, and 1 deletes it.
 */
package com.taldatix.tally.activity.shorthand;

import android.content.Intent;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.taldatix.tally.bean.Record;
import com.taldatix.tally.bean.Shorthand;
import com.taldatix.tally.util.DateUtils;

import java.util.Calendar;

import org.litepal.crud.DataSupport;

class ShorthandMenuItemClickListener implements SwipeMenuListView.OnMenuItemClickListener {

    final ShorthandActivity activity;

    ShorthandMenuItemClickListener (ShorthandActivity shorthandActivity) {
        this.activity = shorthandActivity;
    }
    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        Shorthand shorthand = activity.shorthandList.get(position);
        switch (index) {
            case 0:
                // edit
                Intent intent = new Intent(activity, ModelActivity.class);
                // Passing the template makes ModelActivity show only the one form for its type.
                intent.putExtra("shorthand", shorthand);
                activity.startActivity(intent);
                break;
            case 1:
                // delete
                if (shorthand != null) {
                    // The row is removed and the list reloaded before the Record is written; the
                    // in-memory template still holds its id for that entry.
                    DataSupport.delete(Shorthand.class, shorthand.getId());
                    activity.refreshList();

                    // A Record logs the deletion with type 4, operation flag 3, the deleted id,
                    // the user and the current time.
                    Record record = new Record();
                    record.setType(4);
                    record.setData_id(shorthand.getId());
                    record.setUser_name(DateUtils.currentUser.getUserName());
                    record.setOper_flag(3);
                    record.setCreate_date(Calendar.getInstance().getTimeInMillis());
                    record.save();
                }
                break;
        }
        // Returning false lets the swipe list close the open menu after the action.
        return false;
    }
}
