/*
 * Handles taps on a message row's swipe menu by queueing a 305 job for that message.
 * MessageFragment's 305 response handler later removes the row whose id is saved in deletedId.
 */
package com.taldatix.iLoans.lmjr.fragment;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.taldatix.iLoans.lmjr.AppContent;
import com.taldatix.iLoans.lmjr.job.MessageJobs;

class DeleteMenuItemListener implements SwipeMenuListView.OnMenuItemClickListener {

    final MessageFragment owner;

    DeleteMenuItemListener(MessageFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        // Only index 0, the delete item, is handled. The message id is stored so the 305
        // response removes that row.
        switch (index) {
            // Position indexes owner.messages directly, so it must match the adapter's row order.
            case 0:
                owner.deletedId = owner.messages.get(position).getId();
                MessageJobs m = new MessageJobs(305, "" + owner.messages.get(position).getId());
                AppContent.getInstance().getJobManager().addJob(m);
                break;
        }
        return false;
    }
}
