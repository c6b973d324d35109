package com.taldatix.tally;

import android.app.Activity;
import android.content.Intent;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import com.taldatix.iLoans.agreement.CacheUtils;
import com.taldatix.iLoans.lmjr.Phone;
import com.taldatix.iLoans.lmjr.net.ApiClient;
import com.taldatix.iLoans.lmjr.net.ApiUrls;
import com.taldatix.tally.activity.HomeActivity;
import com.taldatix.tally.bean.JzBase;
import com.taldatix.tally.bean.TAccount;
import com.taldatix.tally.util.DateUtils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.Consumer;

import static org.robolectric.Shadows.shadowOf;

/** Helpers the tally tests share: entering tally as its tally button does, and driving its screens. */
final class Tally {
    private Tally() {
    }

    /** Logs in as demo and opens the tally home as the service tab's tally button does. */
    static Activity enter() {
        Phone.logIn("demo", "demo123");
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the screens the login opened stay behind tally
        }
        DateUtils.currentUserName = ApiClient.sessionId;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class);
        intent.putExtra("User", CacheUtils.getUser(ApiUrls.USER));
        return Phone.start(intent);
    }

    /** Clicks a view of the screen and follows the activity it starts. */
    static Activity open(Activity from, int id) {
        from.findViewById(id).performClick();
        return Phone.next(from);
    }

    /** Follows the picker that from started for a result, lets act choose in it, and hands the result back. */
    static Activity pick(Activity from, Consumer<Activity> act) {
        Activity picker = Phone.next(from);
        act.accept(picker);
        Phone.settle(200);
        ShadowActivity shadow = shadowOf(picker);
        shadowOf(from).receiveResult(picker.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
        Phone.settle(200);
        return picker;
    }

    /** Comes back to a screen, as Android resumes it when the one above it closes. */
    static void resume(Activity activity) {
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
        Phone.settle(200);
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static String name(Object item) {
        if (item instanceof JzBase) {
            return ((JzBase) item).getName();
        }
        return item instanceof TAccount ? ((TAccount) item).getAccount_name() : String.valueOf(item);
    }

    /** Taps the row of the list whose item is named text. */
    static void tapRow(Activity a, int listId, String text) {
        ListView list = (ListView) a.findViewById(listId);
        Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (text.equals(name(adapter.getItem(i)))) {
                list.performItemClick(null, i, adapter.getItemId(i));
                Phone.settle(200);
                return;
            }
        }
        throw new AssertionError(text + " is not listed");
    }

    static boolean listed(Activity a, int listId, String text) {
        Adapter adapter = ((ListView) a.findViewById(listId)).getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (text.equals(name(adapter.getItem(i)))) {
                return true;
            }
        }
        return false;
    }

    /** Answers the confirm dialog that is showing with its confirm button. */
    static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        Phone.settle(500);
    }
}
