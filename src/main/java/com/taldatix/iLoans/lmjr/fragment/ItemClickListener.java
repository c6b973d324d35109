/*
 * Toggles a message row's open state on tap. Opening a row whose status is not 2 while online
 * stores its id in selectedId and queues a 303 job. A successful 303 response in MessageFragment
 * sets that row's status to 2, so later opens send nothing.
 */
package com.taldatix.iLoans.lmjr.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.taldatix.iLoans.lmjr.AppContent;
import com.taldatix.iLoans.lmjr.job.MessageJobs;
import com.taldatix.lib.util.NetworkUtil;

class ItemClickListener implements AdapterView.OnItemClickListener{

    final MessageFragment owner;

    ItemClickListener(MessageFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row opens even offline; only the job is skipped, and a toast asks for a network.
        if (!owner.messages.get(position).isOpen()) {
            owner.messages.get(position).setIsOpen(true);
            if (NetworkUtil.isNetworkAvailable(owner.getActivity())) {
                if (owner.messages.get(position).getStatus() != 2) {
                    owner.selectedId = owner.messages.get(position).getId();
                    MessageJobs m = new MessageJobs(303, "" + owner.messages.get(position).getId());
                    AppContent.getInstance().getJobManager().addJob(m);
                }
            } else {
                Toast.makeText(owner.getActivity(), "请先连接网络", Toast.LENGTH_SHORT).show();
            }
        } else {
            owner.messages.get(position).setIsOpen(false);
        }
        owner.messageAdapter.notifyDataSetChanged();
    }
}
