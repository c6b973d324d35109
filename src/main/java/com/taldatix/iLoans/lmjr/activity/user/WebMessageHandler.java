/*
 * Handler on which WebActivity posts delayed queries: message 1 follows a callback page, and
 * message 2 is a retry after a not-ready result. Both query only when the network is available.
 * Only message 2 increments retryCount, and only after a query has started, so offline retries are
 * not counted.
 */
package com.taldatix.iLoans.lmjr.activity.user;

import android.os.Handler;
import android.os.Message;

import com.taldatix.lib.util.NetworkUtil;

//处理消息
class WebMessageHandler extends Handler {
        WebMessageHandler(WebActivity webActivity) {
            this.webActivity = webActivity;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                if (NetworkUtil.isNetworkAvailable(webActivity)) {
                    webActivity.queryOperateResult();
                }
            } else if (msg.what == 2) {//查询数据
                if (NetworkUtil.isNetworkAvailable(webActivity)) {//检测网络状态
                    webActivity.queryOperateResult();
                    webActivity.retryCount++;
                }
            }
        }

        final WebActivity webActivity;
    }
