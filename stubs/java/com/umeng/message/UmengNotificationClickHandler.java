// Stand-in for Umeng push's UmengNotificationClickHandler (com.umeng.message), which no registry
// serves.
package com.umeng.message;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.umeng.message.entity.UMessage;

/**
 * What a tap on a push notification does. The activity and url come from the message's body.
 */
public class UmengNotificationClickHandler {

    public void dealWithCustomAction(Context context, UMessage msg) {
    }

    /**
     * Opens the app's launcher activity.
     */
    public void launchApp(Context context, UMessage msg) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Opens the activity named by the body's "activity".
     */
    public void openActivity(Context context, UMessage msg) {
        String activity = body(msg).optString("activity");
        if (activity.length() > 0) {
            Intent intent = new Intent().setClassName(context, activity);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Views the body's "url".
     */
    public void openUrl(Context context, UMessage msg) {
        String url = body(msg).optString("url");
        if (url.length() > 0) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    private static org.json.JSONObject body(UMessage msg) {
        org.json.JSONObject body = msg.getRaw().optJSONObject("body");
        return body != null ? body : new org.json.JSONObject();
    }
}
