/*
 * An Rx action that shows the progress dialog of the RechargeFragment it was built with.
 */
package com.taldatix.iLoans.lmjr.bankcard;

import rx.functions.Action0;

class ShowDialogAction implements Action0 {
  final RechargeFragment host;

  ShowDialogAction(RechargeFragment host) {
    this.host = host;
  }

  @Override
  public void call() {
    host.progressDialog.show();
  }
}
