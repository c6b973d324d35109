/*
 * Stand-in for LitePal's LitePalApplication: the Application that hands its Context to the
 * database layer (org.litepal.crud) and to callers of getContext().
 */
package org.litepal;

import android.app.Application;
import android.content.Context;

public class LitePalApplication extends Application {

    private static Context sContext;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        sContext = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = this;
    }

    /** The running application, set once its base context is attached. */
    public static Context getContext() {
        return sContext;
    }
}
