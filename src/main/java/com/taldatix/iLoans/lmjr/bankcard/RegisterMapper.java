/*
 * An Rx mapping function that turns a raw XML string response into a YbCallbackResult through
 * ResponseParser, logging the full text first. The untyped call casts its input, so every item it
 * maps must be a String.
 */
package com.taldatix.iLoans.lmjr.bankcard;

import com.taldatix.iLoans.lmjr.bean.YbCallbackResult;
import com.taldatix.iLoans.lmjr.job.parser.ResponseParser;
import com.taldatix.lib.util.Logger;

import rx.functions.Func1;

class RegisterMapper implements Func1 {

  final RechargeFragment host;

  RegisterMapper(RechargeFragment host) {
    this.host = host;
  }

  public YbCallbackResult parseRegisterResult(String xml) {
    Logger.logLong("register:  " + xml);
    return ResponseParser.parseYbCallbackResult(xml);
  }

  @Override
  public Object call(Object o) {
    return parseRegisterResult((String) o);
  }
}
