/*
 * Personal center screen that shows the user's verification state, masked personal details and
 * account settings, and routes each setting row to its own fragment or activity. On resume it
 * queues a user-info job when online, or binds the cached user when offline; job results come back
 * through the onEventMainThread handlers, which store the user and call bindUserInfo to fill the
 * views. The progressDialog field is created in onCreateView and shared with ShowProgressAction
 * and YbResultSubscriber. Logout also runs as a job, whose result event finishes this activity and
 * opens LoginActivity.
 */
package com.taldatix.iLoans.lmjr.account;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.taldatix.iLoans.lmjr.AppContent;
import com.taldatix.iLoans.lmjr.R;
import com.taldatix.iLoans.lmjr.activity.more.MoreActivity;
import com.taldatix.iLoans.lmjr.activity.user.AvatarActivity;
import com.taldatix.iLoans.lmjr.activity.user.LoginActivity;
import com.taldatix.iLoans.lmjr.activity.user.OpenYbActivity;
import com.taldatix.iLoans.lmjr.activity.user.SetEmailActivity;
import com.taldatix.iLoans.lmjr.activity.user.UserActivity;
import com.taldatix.iLoans.lmjr.activity.user.WebActivity;
import com.taldatix.iLoans.agreement.AppUtils;
import com.taldatix.iLoans.agreement.CacheUtils;
import com.taldatix.iLoans.agreement.DialogHelper;
import com.taldatix.iLoans.lmjr.bean.TGRegisterInfo;
import com.taldatix.iLoans.lmjr.home.BaseFragment;
import com.taldatix.iLoans.lmjr.job.JobResults;
import com.taldatix.iLoans.lmjr.job.UserJobs;
import com.taldatix.iLoans.lmjr.net.ApiUrls;
import com.taldatix.iLoans.lmjr.net.yb.YbApi;
import com.taldatix.iLoans.lmjr.view.CircleTransform;
import com.taldatix.lib.util.DrawableUtil;
import com.taldatix.lib.util.Logger;
import com.taldatix.lib.util.MaskUtil;
import com.taldatix.lib.util.ClickFilter;
import com.taldatix.lib.util.NetworkUtil;
import com.taldatix.lib.util.PreferenceUtil;
import com.taldatix.lib.view.ProgressDialog;
import com.taldatix.lib.view.SwitchView;
import com.taldatix.tally.bean.User;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 个人中心
 */
public class PersonalCenterFragment extends BaseFragment{
    private ImageView avatarView;
    private TextView usernameView, avatarEntryView, securityGradeView, phoneVerifiedText, realNameText, emailText, tgAccountText, lockStatusText, phoneStatusText, nameStatusText,
                     emailStatusText, loginPassStatusText, tradePassStatusText, tgStatusText;
    /**
     * Latest user shown on screen: set from a code-8 job response, or from the cache under
     * ApiUrls.userCacheKey when offline or when the response or request gives none; it stays null
     * until then, so bindUserInfo and several click cases check it first.
     */
    private User user;
    private ImageView phoneVerifiedIcon, nameVerifiedIcon, emailVerifiedIcon, passVerifiedIcon;
    private Button logoutButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user, container, false);
        ImageView forward = (ImageView) view.findViewById(R.id.forward);
        TextView title = (TextView)view.findViewById(R.id.title);
        forward.setImageResource(R.mipmap.ic_forward);
        title.setText("个人中心");
        avatarView = (ImageView) view.findViewById(R.id.avatar);
        usernameView = (TextView) view.findViewById(R.id.username);
        avatarEntryView = (TextView) view.findViewById(R.id.settings_avatar);
        securityGradeView = (TextView) view.findViewById(R.id.securityGrade);
        phoneVerifiedIcon = (ImageView) view.findViewById(R.id.img_phone_verification);
        nameVerifiedIcon = (ImageView) view.findViewById(R.id.img_username_verification);
        emailVerifiedIcon = (ImageView) view.findViewById(R.id.img_email_verification);
        passVerifiedIcon = (ImageView) view.findViewById(R.id.img_pass_verification);
        phoneVerifiedText = (TextView) view.findViewById(R.id.phone_verification);
        realNameText = (TextView) view.findViewById(R.id.real_name_verification);
        emailText = (TextView) view.findViewById(R.id.email_verification);
        lockStatusText = (TextView) view.findViewById(R.id.settings_lock);
        phoneStatusText = (TextView) view.findViewById(R.id.settings_phone);
        nameStatusText = (TextView) view.findViewById(R.id.settings_name);
        emailStatusText = (TextView) view.findViewById(R.id.settings_email);
        loginPassStatusText = (TextView) view.findViewById(R.id.settings_login_pass);
        tradePassStatusText = (TextView) view.findViewById(R.id.settings_trade_pass);
        tgAccountText = (TextView) view.findViewById(R.id.tg_account);
        tgStatusText = (TextView) view.findViewById(R.id.tg_account_status);
        logoutButton = (Button) view.findViewById(R.id.logging_out);
        TextView feedback = (TextView) view.findViewById(R.id.feedback);
        SwitchView pushSwitch = (SwitchView) view.findViewById(R.id.sys_push_switch);

        forward.setOnClickListener(this);
        avatarEntryView.setOnClickListener(this);
        phoneStatusText.setOnClickListener(this);
        nameStatusText.setOnClickListener(this);
        emailStatusText.setOnClickListener(this);
        loginPassStatusText.setOnClickListener(this);
        tradePassStatusText.setOnClickListener(this);
        lockStatusText.setOnClickListener(this);
        tgStatusText.setOnClickListener(this);
        logoutButton.setOnClickListener(this);
        feedback.setOnClickListener(this);
        pushSwitch.setOnClickListener(this);
        // Created here, before onResume first calls show on it; the same instance is shown and
        // dismissed by the event handlers, ShowProgressAction and YbResultSubscriber.
        progressDialog = new ProgressDialog(getActivity());
        // Reads the "sys_push" preference, defaulting to true when it was never stored;
        // PushSwitchListener writes the same key on each toggle.
        boolean switchValue = (boolean) PreferenceUtil.getValue(getActivity(),"sys_push",true);
        pushSwitch.setOn(switchValue);
        pushSwitch.setOnSwitchStateChangeListener(new PushSwitchListener(this));
        return view;
    }

    /**
     * 绑定用户信息
     */
    private void bindUserInfo() {
        if(user == null) return;
        //头像信息
        if(user.getPhotoFileId() != null) {
            // The avatar URL is ApiUrls.baseUrl followed by the photo file id, cropped by
            // CircleTransform, with default_avatar on a failed load; without a photo id the image
            // view keeps what it showed before.
            Glide.with(getActivity())
                    .load(ApiUrls.baseUrl + user.getPhotoFileId())
                    .transform(new CircleTransform(getActivity()))
                    .error(R.mipmap.default_avatar)
                    .into(avatarView);
        }
        usernameView.setText(user.getUserName());
        // The VIP icon is added here for VIP users and cleared otherwise.
        if(user.getVipFlag() == 1){//vip
            DrawableUtil.setDrawables(getActivity(), usernameView, null, null,DrawableUtil.getDrawable(getActivity(), R.mipmap.icon_vip), null);
        } else {
            usernameView.setCompoundDrawables(null, null, null, null);
        }

        //是否认证
        phoneVerifiedIcon.setSelected(user.getTelephoneFlg() == 1);
        // Each verification icon is selected exactly when its flag equals 1; the password icon
        // follows getYpUsrFlag, the trust-account flag, not a password field.
        nameVerifiedIcon.setSelected(user.getRealNameFlg() == 1);
        emailVerifiedIcon.setSelected(user.getEmailFlg() == 1);
        passVerifiedIcon.setSelected(user.getYpUsrFlag() == 1);

        //安全等级
        securityGradeView.setText(buildSecurityGrade());

        // Null fields become empty strings, so the length checks below simply skip a missing
        // value.
        String phoneValue = "";
        if(user.getTelephone() != null){
            phoneValue = user.getTelephone();
        }
        String nameValue = "";
        if(user.getRealName() != null){
            nameValue = user.getRealName();
        }
        String idValue = "";
        if(user.getCardId() != null){
            idValue = user.getCardId();
        }
        String emailValue = "";
        if(user.getEmail() != null){
            emailValue = user.getEmail();
        }
        String yblValue = "";
        if(user.getCpUsrId() != null){
            yblValue = user.getCpUsrId();
        }

        //认证信息
        if(phoneValue != null && phoneValue.length() > 7){
            // Only numbers longer than seven characters are shown, masked by MaskUtil between
            // positions 3 and 7; a shorter or missing number leaves the label's previous text.
            phoneVerifiedText.setText("手机认证:" + MaskUtil.maskString(phoneValue, 3, 7));
        }

        // An empty real name leaves the label unchanged; otherwise the name goes through MaskUtil
        // from position 0 to its length minus 1, and the masked card id is appended after a space.
        if(nameValue != null && nameValue.length() > 0){
            // The card id is shown only when it has at least 17 characters. For an 18-character
            // id, chars 1..16 become 16 asterisks, so only the first and last stay visible.
            // replace hides every occurrence of that middle run.
            realNameText.setText("实名认证:" + MaskUtil.maskString(nameValue, 0, nameValue.length() - 1) + (idValue.length() >= 17 ? " " +
                    idValue.replace(idValue.substring(1, 17),"*****************************************".substring(0, 16)) : ""));
        }

        if(emailValue != null && emailValue.length() > 5) {
            String[] emails = emailValue.split("@");
            String emailStr = emails[0];
            if(emails[0].length() > 1) {
                String ms = emails[0].substring(1, emails[0].length() - 1);
                emailStr = emails[0].replace(ms, "*****************************************".substring(0, emails[0].length() - 2));
            }
            emailText.setText("邮箱认证:" + emailStr + "@" + emails[1]);
        }
        // yblValue is never null here, so the trust-account id is shown only when getYpUsrFlag is
        // 1, even if the id is empty.
        if(yblValue != null && user.getYpUsrFlag() == 1) {
            tgAccountText.setText("托管账户:" + yblValue);
        }

        //设置状态
        phoneStatusText.setText(user.getTelephoneFlg() == 1 ? "修改" : "未认证");
        // A verified real name cannot be changed from here: its label is blanked, disabled and
        // hidden, while an unverified one stays tappable and opens RealNameFragment.
        nameStatusText.setText(user.getRealNameFlg() == 1 ? "" : "未认证");
        nameStatusText.setEnabled(!(user.getRealNameFlg() == 1));
        if(user.getRealNameFlg() == 1){
            nameStatusText.setVisibility(View.INVISIBLE);
        }
        // These labels match the type codes sent by the email click case: no email is 0 and "设置",
        // a verified email is 1 and "修改", an unverified one is 2 and "绑定".
        emailStatusText.setText(user.getEmail() == null ? "设置" : (user.getEmailFlg() == 1 ? "修改" : "绑定"));
        loginPassStatusText.setText(user.getPassword() != null ? "修改" : "未设置");
        tradePassStatusText.setText(user.getYpUsrFlag() == 1 ? "修改" : "未设置");
        lockStatusText.setText(user.getAndroidPatternLockFlag() == 1 ? "修改" : "未设置");

        tgStatusText.setText(user.getYpUsrFlag() == 1 ? "已开通" : "立即开通");
        // An opened trust account gets an oval drawable on the status label, sized to the
        // intrinsic width and height of icon_next.
        if(user.getYpUsrFlag() == 1){
            Drawable drawable = new ShapeDrawable(new OvalShape());

            drawable.setBounds(0, 0, DrawableUtil.getDrawable(getActivity(), R.mipmap.icon_next).getIntrinsicWidth(), DrawableUtil.getDrawable(getActivity(), R.mipmap.icon_next).getIntrinsicHeight());
            DrawableUtil.setCompoundDrawables(tgStatusText,null,null,drawable,null);
        }
    }

    /**
     * Counts how many of the four flags (phone, real name, email, trust account) equal 1 and maps
     * the count to a grade: 4 is 高, 3 is 中, 0 to 2 is 低. A user with only phone and email verified
     * counts 2, so the text reads 低.
     */
    private SpannableString buildSecurityGrade() {
        int result = 0;
        if(user.getTelephoneFlg() == 1) {
            ++result;
        }
        if(user.getRealNameFlg() == 1) {
            ++result;
        }
        if(user.getEmailFlg() == 1) {
            ++result;
        }
        if(user.getYpUsrFlag() == 1) {
            ++result;
        }

        String r = "低";
        if(result > 3) {
            r = "高";
        } else if(result == 3) {
            r = "中";
        } else if(result < 3) {
            r = "低";
        }
        SpannableString text = new SpannableString("安全等级   " + r);
        // The color span covers only the last r.length() characters, the one-character grade,
        // leaving the label and the three spaces in the default color.
        text.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.light_green)), text.length()-r.length(), text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.forward:
                // Here the back arrow always finishes the hosting activity, without looking at the
                // back stack.
                getActivity().finish();
                break;
            // These cases cast the host to UserActivity, so this fragment must be attached to one;
            // another host throws ClassCastException.
            case R.id.settings_lock:
                ((UserActivity)getActivity()).showFragment(new LockSettingsFragment(), false);
                break;
            case R.id.settings_avatar:
                getActivity().startActivity(new Intent(getActivity(), AvatarActivity.class));
                break;
            case R.id.settings_phone:
                // Nothing happens until user is loaded; CheckPhoneFragment gets the verified phone
                // under "settings_trade_phone", or null there when the phone is not verified.
                if (user != null) {
                    Fragment fragment = new CheckPhoneFragment();
                    Bundle args = new Bundle();
                    if(user.getTelephoneFlg() == 1) {
                        args.putString("settings_trade_phone", user.getTelephone());
                        fragment.setArguments(args);
                        ((UserActivity)getActivity()).showFragment(fragment, false);
                    } else {
                        args.putString("settings_trade_phone", null);
                        fragment.setArguments(args);
                        ((UserActivity)getActivity()).showFragment(fragment, false);
                    }
                }
                break;
            case R.id.settings_name:
                ((UserActivity)getActivity()).showFragment(new RealNameFragment(), false);
                break;
            case R.id.settings_email:
                if (user != null) {
                    // type starts at 1 but is always reassigned: 0 for no email, 1 for verified, 2
                    // for set but unverified, and is passed to SetEmailActivity with the raw
                    // email.
                    int type = 1;
                    if(user.getEmail() == null) {
                        type = 0;
                    } else if(user.getEmailFlg() == 1) {
                        type = 1;
                    } else {
                        type = 2;
                    }
                    Intent intent = new Intent(getActivity(), SetEmailActivity.class);
                    intent.putExtra("settings_email", type);
                    intent.putExtra("settings_email_value", user.getEmail());
                    startActivity(intent);
                }
                break;
            case R.id.tg_account_status:
                // Network is checked before the user: offline gives one toast, a missing user
                // another, and an already opened account (flag 1) does nothing.
                if (NetworkUtil.isNetworkAvailable(getActivity())) {
                    if (user != null) {
                        if (user.getYpUsrFlag() != 1) {
                            Intent intent = new Intent(getActivity(), OpenYbActivity.class);
                            startActivity(intent);
                        }
                    } else {
                        Toast.makeText(getActivity(), "用户信息加载异常", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), "请先连接网络", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.settings_login_pass:
                ((UserActivity)getActivity()).showFragment(new ModifyLoginPassFragment(), false);
                break;
            case R.id.settings_trade_pass:
                if (user != null && user.getYpUsrFlag() == 1) {
                    // In RxJava 1 the subscribeOn nearest the source decides where
                    // editTradePassword2 runs, here a new thread, while the later
                    // subscribeOn(mainThread) is where subscription passes doOnSubscribe, so
                    // ShowProgressAction shows the dialog on the main thread. The reply is parsed
                    // by YbRegisterMapper on another new thread and handed to YbResultSubscriber
                    // on the main thread.
                    YbApi.editTradePassword2().subscribeOn(Schedulers.newThread())
                            .doOnSubscribe(new ShowProgressAction(this))
                            .subscribeOn(AndroidSchedulers.mainThread())
                            .observeOn(Schedulers.newThread())
                            .map(new YbRegisterMapper(this))
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new YbResultSubscriber(this));
                } else {
                    // Reached when user is null or the trust account is not open; both cases get
                    // the toast and the trust dialog.
                    Toast.makeText(getActivity(), "请先开通托管账户", Toast.LENGTH_SHORT).show();
                    DialogHelper.showTrustDialog(getActivity(), getString(R.string.withdraw_open_tg_account));
                }
                break;
            case R.id.feedback:
                Intent intent = new Intent(getActivity(), MoreActivity.class);
                intent.putExtra("more_settings_type", 304);
                startActivity(intent);
                break;
            case R.id.logging_out:
                //安全退出
                if(!ClickFilter.isRapidClick() && NetworkUtil.isNetworkAvailable(getActivity()) && AppContent.instance) {
                    // Runs only when the tap is not rapid per ClickFilter, the network is up and
                    // AppContent.instance is true; the dialog stays up until a result or error
                    // event with code 2 arrives.
                    progressDialog.start("安全退出中...");
                    UserJobs.LogoutJob job = new UserJobs.LogoutJob();
                    AppContent.getInstance().getJobManager().addJob(job);
                }
                break;
        }
    }
    /**
     * Package-private so ShowProgressAction and YbResultSubscriber, which hold this fragment, can
     * show and dismiss it.
     */
    ProgressDialog progressDialog;

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning from a settings screen reloads the user; online,
        // events with code 8 carry the user and are bound by the handlers below, while offline the
        // cached user is bound directly.
        if(NetworkUtil.isNetworkAvailable(getActivity())) {
            UserJobs.GetUserInfo job = new UserJobs.GetUserInfo(1);
            AppContent.getInstance().getJobManager().addJob(job);
            progressDialog.show();
        } else {
            Toast.makeText(getActivity(), "请先连接网络", Toast.LENGTH_SHORT).show();
            user = CacheUtils.getUser(ApiUrls.userCacheKey);
            if(user != null) {
                bindUserInfo();
            }
        }
        // The logout button's visibility is re-evaluated on each resume from AppContent.instance:
        // visible when true, removed from layout when false.
        if(AppContent.instance) {
            logoutButton.setVisibility(View.VISIBLE);
        } else {
            logoutButton.setVisibility(View.GONE);
        }

    }

    public void onEventMainThread(JobResults.JobResponse event) {
        // Code 8 carries a User: a null one falls back to the cached user, and nothing is bound
        // when both are null.
        if(event.getCode() == 8) {
            if(progressDialog != null) {
                progressDialog.dismiss();
            }
            user = (User)event.getData();
            if(user != null) {
                bindUserInfo();
            } else {
                user = CacheUtils.getUser(ApiUrls.userCacheKey);
                if(user != null) {
                    bindUserInfo();
                }
            }
        } else if(event.getCode() == 700) {
            // Codes 700 and 712 both open WebActivity with the TGRegisterInfo under "tgRegister";
            // code 700 is passed on as operate_type 701, code 712 unchanged. A null payload only
            // dismisses the dialog.
            progressDialog.dismiss();
            TGRegisterInfo registerInfo = (TGRegisterInfo)event.getData();
            if(registerInfo != null) {
                Intent intent = new Intent(getActivity(), WebActivity.class);
                intent.putExtra("tgRegister", registerInfo);
                intent.putExtra("operate_type", 701);
                startActivity(intent);
            }
        } else if(event.getCode() == 712) {
            progressDialog.dismiss();
            TGRegisterInfo registerInfo = (TGRegisterInfo)event.getData();
            if(registerInfo != null) {
                Intent intent = new Intent(getActivity(), WebActivity.class);
                intent.putExtra("tgRegister", registerInfo);
                intent.putExtra("operate_type", 712);
                startActivity(intent);
            }
        } else if(event.getCode() == 2) {
            // Code 2 is a finished logout: AppUtils.logout runs, the "iLoans-session" preference
            // is blanked, then LoginActivity starts with the enter animation and this activity
            // finishes.
            Logger.logLong("logout:" + event.getData().toString());
            if(progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            AppUtils.logout();
            PreferenceUtil.putValue(AppContent.getInstance(), "iLoans-session", "");
            getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
            getActivity().overridePendingTransition(R.anim.activity_enter_anim, 0);
            getActivity().finish();
        }
    }

    public void onEventMainThread(JobResults.JobError event) {
        // A failed code-8 request still shows data: after the toast, the cached user is bound when
        // one exists.
        if(event.getCode() == 8) {
            if(progressDialog != null) {
                progressDialog.dismiss();
            }
            Toast.makeText(getActivity(), "网络请求失败", Toast.LENGTH_SHORT).show();
            user = CacheUtils.getUser(ApiUrls.userCacheKey);
            if(user != null) {
                bindUserInfo();
            }
        } else if (event.getCode() != 700 && event.getCode() == 2) {
            // Only code 2, a failed logout, reaches here; the dialog is dismissed and the user
            // stays on this screen.
            if(progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            Toast.makeText(getActivity(), "安全退出失败", Toast.LENGTH_SHORT).show();
        }
    }
}
