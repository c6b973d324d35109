/*
 * Rx subscriber that receives a parsed YbCallbackResult for OpenYbActivity. A result with success
 * 0 shows a success toast and opens WebActivity with the result under URL_KEY, which makes
 * WebActivity post its form. Any other non-null result shows its msg, and null shows nothing.
 * Completion and error both hide the progress dialog, and an error also shows its message as a
 * toast.
 */
package com.taldatix.iLoans.lmjr.activity.user;

import android.content.Intent;
import android.widget.Toast;

import com.taldatix.iLoans.lmjr.bean.YbCallbackResult;
import com.taldatix.lib.util.Logger;

import rx.Subscriber;

//处理易宝注册回调
class YbResultSubscriber extends Subscriber {
        YbResultSubscriber(OpenYbActivity openYbActivity) {
            this.openYbActivity = openYbActivity;
        }

        public void handleResult(YbCallbackResult ybCallbackResult) {
            Logger.logLong("msg:   " + ybCallbackResult);
            if (ybCallbackResult != null && ybCallbackResult.getSuccess() == 0) {
                Toast.makeText(openYbActivity, "易宝托管账户开通成功", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(openYbActivity, WebActivity.class);
                // No operate_type extra is set, so WebActivity uses 701 and posts to the request
                // URL.
                intent.putExtra(WebActivity.URL_KEY, ybCallbackResult);
                openYbActivity.startActivity(intent);
            } else if (ybCallbackResult != null) {
                Toast.makeText(openYbActivity, ybCallbackResult.getMsg(), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onCompleted() {
            openYbActivity.progressDialog.dismiss();
        }

        @Override
        public void onError(Throwable e) {
            openYbActivity.progressDialog.dismiss();
            Toast.makeText(openYbActivity, e.getMessage(), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onNext(Object obj) {
            handleResult((YbCallbackResult) obj);
        }

        final OpenYbActivity openYbActivity;
    }
