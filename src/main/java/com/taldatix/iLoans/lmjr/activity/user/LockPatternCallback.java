/*
 * Handles each gesture drawn on LockActivity's pattern view, in one of two modes chosen by
 * verifyMode. In verify mode each attempt uses up one of remainingTries. Online, the pattern is
 * sent as a type-2 job whose answer is handled outside this callback; offline, it is compared with
 * lockPass. In set mode, the first drawing is kept in pendingPass, and a second drawing that
 * matches it is sent as a type-1 job.
 */
package com.taldatix.iLoans.lmjr.activity.user;

import android.content.Intent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.taldatix.iLoans.lmjr.AppContent;
import com.taldatix.iLoans.lmjr.R;
import com.taldatix.iLoans.lmjr.activity.MainActivity;
import com.taldatix.iLoans.lmjr.job.UserJobs;
import com.taldatix.iLoans.agreement.AppUtils;
import com.taldatix.lib.util.NetworkUtil;
import com.taldatix.lib.view.Lock9View;

//计算回调
class LockPatternCallback implements Lock9View.CallBack {
		LockPatternCallback(LockActivity lockActivity) {
			this.lockActivity = lockActivity;
		}

		@Override
		public void onFinish(String pattern) {
			if (lockActivity.verifyMode) {//验证模式
				// The counter drops before the check. With remainingTries at 1, a wrong try leaves
				// 0 and still shows the hint; the next try makes it -1 and logs the user out.
				lockActivity.remainingTries--;
				if (lockActivity.remainingTries >= 0) {
					if (NetworkUtil.isNetworkAvailable(lockActivity)) {
						//检测锁屏密码
						UserJobs.CheckLockPass checkLock = new UserJobs.CheckLockPass(pattern, 2);
						// Only the progress dialog starts here, because the job's result is
						// delivered elsewhere.
						AppContent.getInstance().getJobManager().addJob(checkLock);
						lockActivity.progressDialog.start("手势验证中...");
					} else {
						// A stored lockPass of "0" opens the main screen whatever pattern was
						// drawn.
						if ("0".equals(lockActivity.lockPass)) {
							lockActivity.startActivity(new Intent(lockActivity, MainActivity.class));
							lockActivity.finish();
						} else if (pattern.equals(lockActivity.lockPass)) {//验证锁屏密码成功
							lockActivity.startActivity(new Intent(lockActivity, MainActivity.class));
							lockActivity.finish();

						} else {
							lockActivity.hintView.setText("密码错误，还可输入" + lockActivity.remainingTries + "次");
							lockActivity.hintView.startAnimation(AnimationUtils.loadAnimation(lockActivity, R.anim.shake_anim));
						}
					}
				} else if (lockActivity.remainingTries < 0) {//清除用户信息
					AppUtils.logout();
					lockActivity.startActivity(new Intent(lockActivity, LoginActivity.class));
					lockActivity.finish();
				} else {
					lockActivity.hintView.setText("密码错误，还可输入" + lockActivity.remainingTries + "次");
					Animation shakeAnim = AnimationUtils.loadAnimation(lockActivity, R.anim.shake_anim);
					lockActivity.hintView.startAnimation(shakeAnim);
				}
			} else {
				lockActivity.lockView.setPattern(pattern);
				// pendingPass stays null until the first drawing, so that pass only stores it and
				// asks for a repeat. A mismatch keeps the first drawing and asks again.
				if (lockActivity.pendingPass == null) {
					lockActivity.pendingPass = pattern;
					lockActivity.hintView.setText("再次绘制解锁图案");
				} else if (!lockActivity.pendingPass.equals(pattern)) {
					lockActivity.hintView.setText("请再次绘制解锁图案");
					lockActivity.hintView.startAnimation(AnimationUtils.loadAnimation(lockActivity, R.anim.shake_anim));
				} else {
					if (NetworkUtil.isNetworkAvailable(lockActivity)) {
						//设置锁屏密码
						UserJobs.CheckLockPass checkLock = new UserJobs.CheckLockPass(pattern, 1);
						AppContent.getInstance().getJobManager().addJob(checkLock);
						lockActivity.progressDialog.show();
					} else {
						// Offline, pendingPass keeps the pattern, so the next matching drawing
						// tries the set job again.
						Toast.makeText(lockActivity, "请先连接网络", Toast.LENGTH_SHORT).show();
					}
				}
			}
		}

		final LockActivity lockActivity;
	}
