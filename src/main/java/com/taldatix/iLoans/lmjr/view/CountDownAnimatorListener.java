package com.taldatix.iLoans.lmjr.view;

import com.nineoldandroids.a.a_2;

/**
 * Callback b puts the button's originalText back; a and c do nothing.
 */
class CountDownAnimatorListener implements a_2.a_3 {
    final CountDownButton button;


    CountDownAnimatorListener(CountDownButton button) {
        this.button = button;
    }


    @Override public void a(a_2 animation) {

    }


    @Override public void b(a_2 animation) {

        button.setText(button.originalText);

    }


    @Override public void c(a_2 animation) {

    }

}
