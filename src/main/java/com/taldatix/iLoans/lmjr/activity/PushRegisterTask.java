/*
 * Runnable that SplashActivity starts on its own thread once the account arrives; it restarts the
 * push agent with a callback that binds the new id to userName.
 */
package com.taldatix.iLoans.lmjr.activity;

import com.umeng.message.PushAgent;
import com.taldatix.iLoans.lmjr.AppContent;

class PushRegisterTask implements Runnable{
    final SplashActivity activity;
    final String userName;
    PushRegisterTask(SplashActivity activity,String userName1){
        this.activity = activity ;
        this.userName = userName1;
    }
    @Override
    public void run() {
        PushAgent pushAgent = PushAgent.getInstance(AppContent.getInstance());
        pushAgent.disable();
        pushAgent.enable(new PushRegisterCallback(this));
    }
}
