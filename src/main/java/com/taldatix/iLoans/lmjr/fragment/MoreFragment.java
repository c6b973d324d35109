/*
 * Each tap either passes a settings code to MoreActivity or, for the service phone row, starts a
 * call once the CALL_PHONE permission is held. The phone number lives in the platform field. It is
 * filled from the 503 job's response, from CacheUtils when that response is empty or fails, or
 * from the cache alone when offline. onSaveInstanceState keeps only the number text, which
 * onCreateView shows again before onResume refreshes platform.
 */
package com.taldatix.iLoans.lmjr.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.taldatix.iLoans.lmjr.AppContent;
import com.taldatix.iLoans.lmjr.R;
import com.taldatix.iLoans.lmjr.activity.more.MoreActivity;
import com.taldatix.iLoans.lmjr.bean.Platform;
import com.taldatix.iLoans.agreement.CacheUtils;
import com.taldatix.iLoans.lmjr.home.BaseFragment;
import com.taldatix.iLoans.lmjr.job.CommonJobs;
import com.taldatix.iLoans.lmjr.job.JobResults;
import com.taldatix.iLoans.lmjr.net.ApiUrls;
import com.taldatix.lib.util.ClickFilter;
import com.taldatix.lib.util.NetworkUtil;
import com.taldatix.lib.view.ProgressDialog;

/**
 * This is the menu of further pages. Five entries open MoreActivity with a more_settings_type
 * code. The service phone comes from the 503 platform job or from the cache.
 */
public class MoreFragment extends BaseFragment {

    private TextView servicePhoneView;
    private ProgressDialog loadingDialog;
    private Platform platform;

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // The Intent is built before the switch, and only the five settings cases start it.
        Intent intent = new Intent(getActivity(), MoreActivity.class);
        switch (view.getId()) {
            // The codes 305, 306, 307, 301 and 302 are passed as the int extra more_settings_type.
            case R.id.security:
                intent.putExtra("more_settings_type", 305);
                startActivity(intent);
                break;
            case R.id.notice:
                intent.putExtra("more_settings_type", 306);
                startActivity(intent);
                break;
            case R.id.company_introduction:
                intent.putExtra("more_settings_type", 307);
                startActivity(intent);
                break;
            case R.id.borrow_calculator:
                intent.putExtra("more_settings_type", 301);
                startActivity(intent);
                break;
            case R.id.earnings_calculator:
                intent.putExtra("more_settings_type", 302);
                startActivity(intent);
                break;
            case R.id.service_phone:
                // Taps that ClickFilter reports as rapid are ignored, so a double tap does not
                // start two calls or two permission requests.
                if (!ClickFilter.isRapidClick()) {
                    // A null platform or phone, as before any 503 result or cache hit, gives a
                    // toast instead of a call.
                    if (platform != null && platform.getServicePhone() != null) {
                        // ACTION_CALL places the call directly instead of opening the dialer, and
                        // it needs the CALL_PHONE permission, which is asked for until granted.
                        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                            // The number is put after the tel: scheme as it is, without escaping.
                            startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + platform.getServicePhone())));
                        } else {
                            requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 0);
                        }
                    } else {
                        Toast.makeText(getActivity(), "客服电话不能为空", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_more, container, false);
        TextView securityView = (TextView) view.findViewById(R.id.security),
                noticeView = (TextView) view.findViewById(R.id.notice),
                companyView = (TextView) view.findViewById(R.id.company_introduction),
                borrowView = (TextView) view.findViewById(R.id.borrow_calculator),
                earningsView = (TextView) view.findViewById(R.id.earnings_calculator);
        servicePhoneView = (TextView) view.findViewById(R.id.service_phone);

        securityView.setOnClickListener(this);
        noticeView.setOnClickListener(this);
        companyView.setOnClickListener(this);
        borrowView.setOnClickListener(this);
        earningsView.setOnClickListener(this);
        servicePhoneView.setOnClickListener(this);
        loadingDialog = new ProgressDialog(getActivity());

        // Only the displayed text comes back from the saved state. platform stays null, so the
        // phone row shows a toast until onResume's job or the cache fills it.
        if (savedInstanceState != null && savedInstanceState.getString("ServerPhone") != null)
            servicePhoneView.setText(savedInstanceState.getString("ServerPhone"));
        return view;
    }

    /**
     * A failed 503 keeps any platform already loaded and reads the cache only when none is. The
     * error's second message, if present, is shown as a toast.
     */
    public void onEventMainThread(JobResults.JobError error) {
        if (error.getCode() == 503) {
            if (platform == null) {
                platform = CacheUtils.getPlatform(ApiUrls.PLATFORM_URL);
            }
            if (platform != null) {
                // setText receives the phone directly, so a platform with a null phone shows empty
                // text.
                servicePhoneView.setText(platform.getServicePhone());
            }
            if (error.getMessage2() != null)
                Toast.makeText(getActivity(), error.getMessage2(), Toast.LENGTH_SHORT).show();
        }
    }

    public void onEventMainThread(JobResults.JobResponse response) {
        if (response.getCode() == 503) {
            // Response data replaces platform, even a previously loaded one; an empty response
            // falls back to the cache.
            platform = (Platform) response.getData();
            if (platform == null) {
                platform = CacheUtils.getPlatform(ApiUrls.PLATFORM_URL);
            }
            if (platform != null) {
                servicePhoneView.setText(platform.getServicePhone());
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Online, the number waits for the 503 result. Offline, platform is replaced by the cache
        // read, which may be null and then leaves the old text on screen.
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            CommonJobs.AboutJob abJob = new CommonJobs.AboutJob(503);
            AppContent.getInstance().getJobManager().addJob(abJob);
        } else {
            platform = CacheUtils.getPlatform(ApiUrls.PLATFORM_URL);
            if (platform != null) {
                servicePhoneView.setText(platform.getServicePhone());
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The number is saved only when one is known, under the key ServerPhone that onCreateView
        // reads.
        if (outState != null) {
            if (platform != null && platform.getServicePhone() != null) {
                outState.putString("ServerPhone", platform.getServicePhone());
            }
        }
    }
}
