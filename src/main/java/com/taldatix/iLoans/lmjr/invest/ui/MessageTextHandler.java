/*
 * Handler that writes a message's String payload into InvestDetailFragment's countDown text, using
 * an empty string when the payload is null. Any other payload type fails the cast.
 */
package com.taldatix.iLoans.lmjr.invest.ui;

import android.os.Handler;
import android.os.Message;

class MessageTextHandler extends Handler {
    final InvestDetailFragment owner;

    MessageTextHandler(InvestDetailFragment owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        String text = (String) message.obj;
        if (text != null)
            this.owner.countDown.setText(text);
        else
            this.owner.countDown.setText("");
    }
}
