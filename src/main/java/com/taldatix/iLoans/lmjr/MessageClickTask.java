/*
 * Runnable that PushMessageHandler posts to the main thread for custom push messages. It reports
 * the message as clicked to push tracking, shows its custom payload in a long toast, and logs the
 * whole message.
 */
package com.taldatix.iLoans.lmjr;

import android.content.Context;
import android.widget.Toast;

import com.umeng.message.UTrack;
import com.umeng.message.entity.UMessage;
import com.taldatix.lib.util.Logger;

class MessageClickTask implements Runnable {
    final   PushMessageHandler handler;
    final UMessage umsg;
    final Context context;

    MessageClickTask(PushMessageHandler handler, UMessage umsg, Context context) {
        this.handler = handler;
        this.umsg = umsg;
        this.context = context;
    }

    @Override
    public void run() {
        // Uses the application context of the handler's AppContent, not the context passed in.
        UTrack.getInstance(handler.appContent.getApplicationContext()).trackMsgClick(umsg);
        // Needs a thread with a looper; it gets one because PushMessageHandler posts this task
        // through a Handler on the main looper.
        Toast.makeText(context, umsg.custom, Toast.LENGTH_LONG).show();
        Logger.logLong(umsg.toString());
    }
}
