/*
 * Reacts to taps on push notifications. launchApp reads extra.messageType from the raw message
 * JSON and opens MoreActivity with a more_settings_type extra chosen from that type. The other
 * overrides keep the default behaviour and log the raw message, and custom actions log it and show
 * a toast of the message text.
 */
package com.taldatix.iLoans.lmjr;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.taldatix.iLoans.lmjr.activity.more.MoreActivity;
import com.taldatix.lib.util.Logger;

import org.json.JSONException;

class NotificationClickHandler extends UmengNotificationClickHandler {
    final AppContent appContent;

    NotificationClickHandler(AppContent appContent) {
        this.appContent = appContent;
    }
    @Override
    public void dealWithCustomAction(Context context, UMessage msg) {
        Logger.logLong(msg.getRaw().toString());
        Toast.makeText(context, msg.text, Toast.LENGTH_LONG).show();
    }

    @Override
    public void launchApp(Context context, UMessage msg) {
        // The default launch runs first, and MoreActivity is then started on top of it.
        super.launchApp(context, msg);
        if (msg != null) {
            Logger.logLong(msg.getRaw().toString());
            String messageType;
            try {
                // getJSONObject and getString throw JSONException when "extra" or "messageType" is
                // missing, so in that case no activity is started.
                messageType = msg.getRaw().getJSONObject("extra").getString("messageType");
                Intent intent = new Intent(context, MoreActivity.class);
                // NEW_TASK is required because startActivity is called on the application context,
                // not on an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // "10" maps to 303, "99" maps to 306, and any other value also maps to 303. For
                // example, type "5" opens MoreActivity with 303.
                if ("10".equals(messageType)) {
                    intent.putExtra("more_settings_type", 303);
                    appContent.startActivity(intent);
                }else if("99".equals(messageType)){
                    intent.putExtra("more_settings_type", 306);
                    appContent.startActivity(intent);
                } else {
                    //默认跳到更多界面
                    intent.putExtra("more_settings_type", 303);
                    appContent.startActivity(intent);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void openActivity(Context context, UMessage msg) {
        super.openActivity(context, msg);
        Logger.logLong(msg.getRaw().toString());
    }

    @Override
    public void openUrl(Context context, UMessage msg) {
        super.openUrl(context, msg);
        Logger.logLong(msg.getRaw().toString());
    }
}
