/*
 * Collects a feedback title, body and contact, checks their lengths, and queues a FeedbackJob when
 * all checks pass and the network is up. The result comes back as job events with code 306. An
 * error shows a toast and gives the submit button failure text, while a successful ResponseMsg
 * clears the title and body. Focusing any of the three inputs sets the button text back to 提交.
 */
package com.taldatix.iLoans.lmjr.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.taldatix.iLoans.lmjr.AppContent;
import com.taldatix.iLoans.lmjr.R;
import com.taldatix.iLoans.lmjr.bean.ResponseMsg;
import com.taldatix.iLoans.lmjr.home.BaseFragment;
import com.taldatix.iLoans.lmjr.job.FeedbackJob;
import com.taldatix.iLoans.lmjr.job.JobResults;
import com.taldatix.iLoans.lmjr.view.ProgressButton;
import com.taldatix.lib.util.NetworkUtil;

public class FeedbackFragment extends BaseFragment implements View.OnFocusChangeListener {

    private EditText feedbackEdit, titleEdit, contactEdit;
    private ProgressButton submitButton;

    /**
     * 提交反馈意见
     */
    private void submitFeedback() {
        String feedbackStr = feedbackEdit.getText().toString();
        String titleStr = titleEdit.getText().toString();
        String contactStr = contactEdit.getText().toString();
        // Old errors are cleared first, so a field fixed since the last tap loses its message.
        feedbackEdit.setError(null);
        titleEdit.setError(null);
        contactEdit.setError(null);
        // tag counts failed fields. Every check runs, so all bad fields show errors at once, and
        // focus ends on the last bad one in title, body, contact order. For example, an empty
        // title and a 40-character contact give tag 2, with focus on contact.
        int tag = 0;
        // Allowed lengths are title 1 to 30, body 8 to 200 and contact 1 to 30, counted by
        // String.length.
        if (TextUtils.isEmpty(titleStr)) {
            titleEdit.setError("标题不能为空");
            titleEdit.requestFocus();
            tag++;
        } else if (titleStr.length() > 30) {
            titleEdit.setError("标题不能超过30个字");
            titleEdit.requestFocus();
            tag++;
        }
        if (TextUtils.isEmpty(feedbackStr)) {
            feedbackEdit.setError("反馈意见不能为空");
            feedbackEdit.requestFocus();
            tag++;
        } else if (feedbackStr.length() < 8) {
            feedbackEdit.setError("反馈意见最少8个字");
            feedbackEdit.requestFocus();
            tag++;
        } else if (feedbackStr.length() > 200) {
            feedbackEdit.setError("反馈意见最多200个字");
            feedbackEdit.requestFocus();
            tag++;
        }
        if (TextUtils.isEmpty(contactStr)) {
            contactEdit.setError("联系方式不能为空");
            contactEdit.requestFocus();
            tag++;
        } else if (contactStr.length() > 30) {
            contactEdit.setError("联系方式不能超过30个字符");
            contactEdit.requestFocus();
            tag++;
        }
        // Nothing is sent while any field fails. Offline, only a toast is shown and the fields
        // keep their text.
        if (tag == 0) {
            if (NetworkUtil.isNetworkAvailable(getActivity())) {
                FeedbackJob feedbackJob = new FeedbackJob(titleStr,feedbackStr,contactStr);
                AppContent.getInstance().getJobManager().addJob(feedbackJob);
                submitButton.stopLoading();
            } else {
                Toast.makeText(getActivity(), "请先连接网络", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * BaseFragment's own click handling runs before the submit check.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_submit:
                submitFeedback();
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_feedback, container, false);
        feedbackEdit = (EditText) view.findViewById(R.id.feedback_edit);
        titleEdit = (EditText) view.findViewById(R.id.title);
        contactEdit = (EditText) view.findViewById(R.id.contact);
        submitButton = (ProgressButton) view.findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);
        submitButton.setTexts("提交", "提交成功");
        titleEdit.setOnFocusChangeListener(this);
        feedbackEdit.setOnFocusChangeListener(this);
        contactEdit.setOnFocusChangeListener(this);
        return view;
    }

    /**
     * Only code 306 is handled here; other job errors are ignored.
     */
    public void onEventMainThread(JobResults.JobError error) {
        if (error.getCode() == 306) {
            Toast.makeText(getActivity(), "反馈意见提交错误", Toast.LENGTH_SHORT).show();
            submitButton.startLoading("提交失败");
        }
    }

    public void onEventMainThread(JobResults.JobResponse response) {
        if (response.getCode() == 306) {
            ResponseMsg msg = (ResponseMsg) response.getData();
            if (msg != null) {
                Toast.makeText(getActivity(), msg.getMsg(), Toast.LENGTH_SHORT).show();
                // success 0 counts as accepted: title and body are cleared, while contact is kept
                // for the next submission.
                if (msg.getSuccess() == 0) {
                    feedbackEdit.setText("");
                    titleEdit.setText("");
                    submitButton.startLoading(msg.getMsg());
                }
            }
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Reacts only when a field gains focus, not when it loses it.
        if ((view == titleEdit || view == feedbackEdit || view == contactEdit) && hasFocus) {
            submitButton.setMessage("提交");
        }
    }
}
