/*
 * Decides how each incoming push message is shown. getNotification raises the shared count and
 * updates the badge. For builder_id 1 it builds a notification with a custom layout. For other ids
 * it reads extra.messageType: seven known types post a JobResults.JobResponse on EventBus and
 * return null, and anything else falls back to the library's default notification. Custom messages
 * are handed to MessageClickTask on the main looper.
 */
package com.taldatix.iLoans.lmjr;

import android.app.Notification;
import android.content.Context;
import android.os.Handler;
import android.support.v7.app.NotificationCompat;
import android.widget.RemoteViews;

import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;
import com.taldatix.iLoans.agreement.BadgeUtils;
import com.taldatix.iLoans.lmjr.job.JobResults;
import com.taldatix.lib.util.Logger;

import de.greenrobot.event.EventBus;

import org.json.JSONException;

class PushMessageHandler extends UmengMessageHandler {
    final AppContent appContent;

    PushMessageHandler(AppContent appContent) {
        this.appContent = appContent;
    }

    @Override
    public void dealWithCustomMessage(Context context, UMessage umsg) {
        // A Handler on the main looper, so MessageClickTask's toast runs on the UI thread whatever
        // thread delivers the push.
        Handler handler = new Handler(appContent.getMainLooper());
        handler.post(new MessageClickTask(this, umsg, context));
    }

    @Override
    public Notification getNotification(Context context, UMessage uMessage) {
        // Counted before the builder_id switch, so the badge also rises for messages that end with
        // a null notification.
        AppContent.notificationCount++;
        BadgeUtils.showBadge(AppContent.notificationCount + "");
        Notification result;
        switch (uMessage.builder_id) {
            case 1:
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
                // Custom RemoteViews that carry the message title, the message text and the
                // launcher icon.
                RemoteViews myNotificationView = new RemoteViews(context.getPackageName(), R.layout.notification_view);
                myNotificationView.setTextViewText(R.id.notification_title, uMessage.title);
                myNotificationView.setTextViewText(R.id.notification_text, uMessage.text);
                myNotificationView.setImageViewResource(R.id.notification_large_icon, R.mipmap.ic_launcher);
                builder.setContent(myNotificationView);

                builder.setAutoCancel(true);
                Notification mNotification = builder.build();
                mNotification.contentView = myNotificationView;
                result = mNotification;
                break;
            default:
                //Default
                Logger.logLong("push:"+uMessage.getRaw().toString());
                String messageType;
                try {
                    messageType = uMessage.getRaw().getJSONObject("extra").getString("messageType");
                    // Each known type posts a JobResponse pairing a numeric code with the message
                    // itself, then returns null to the push library instead of a Notification.
                    if ("yeepayRegister".equals(messageType)) {
                        EventBus.getDefault().post(new JobResults.JobResponse<>(713, uMessage));
                        result=null;
                    } else if("yeepayRecharge".equals(messageType)){
                        EventBus.getDefault().post(new JobResults.JobResponse<>(703, uMessage));
                        result=null;
                    } else if ("yeepayCash".equals(messageType)){
                        EventBus.getDefault().post(new JobResults.JobResponse<>(705, uMessage));
                        result=null;
                    } else if ("yeepayInvest".equals(messageType)) {
                        EventBus.getDefault().post(new JobResults.JobResponse<>(707, uMessage));
                        result=null;
                    } else if ("buyVip".equals(messageType)) {
                        EventBus.getDefault().post(new JobResults.JobResponse<>(709, uMessage));
                        result=null;
                    } else if("bindBankCard".equals(messageType)){
                        EventBus.getDefault().post(new JobResults.JobResponse<>(715, uMessage));
                        result=null;
                    } else if("yeepayEditPassword".equals(messageType)){
                        EventBus.getDefault().post(new JobResults.JobResponse<>(716, uMessage));
                        result=null;
                    } else {
                        // Types that are not listed get the library's default notification.
                        result = super.getNotification(context, uMessage);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    result = super.getNotification(context, uMessage);
                }

                break;
        }
        return result;
    }
}
