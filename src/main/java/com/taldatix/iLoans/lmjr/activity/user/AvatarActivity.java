/*
 * Shows the user's current photo and replaces it. onCreate loads the cached User and draws its
 * photo round through Glide. The submit button opens the system content picker. onActivityResult
 * turns the chosen image into a cache file, shows it at once and queues the upload job. The two
 * handlers close the progress dialog when that job answers or fails. The User read in onCreate is
 * the only source of the upload's user name; without it nothing is uploaded.
 */
package com.taldatix.iLoans.lmjr.activity.user;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.taldatix.iLoans.agreement.CacheUtils;
import com.taldatix.iLoans.lmjr.AppContent;
import com.taldatix.iLoans.lmjr.R;
import com.taldatix.iLoans.lmjr.activity.BaseActivity;
import com.taldatix.iLoans.lmjr.bean.ResponseMsg;
import com.taldatix.iLoans.lmjr.job.JobResults;
import com.taldatix.iLoans.lmjr.job.UserJobs;
import com.taldatix.iLoans.lmjr.job.parser.ResponseParser;
import com.taldatix.iLoans.lmjr.net.ApiUrls;
import com.taldatix.iLoans.lmjr.view.CircleTransform;
import com.taldatix.lib.view.ProgressDialog;
import com.taldatix.tally.bean.User;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 修改头像: picks an image, saves it as a PNG in the cache and uploads it (job code 30).
 */
public class AvatarActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code that onActivityResult checks, so results from other requests are ignored.
     */
    private static final int PICK_IMAGE = 1;
    private ImageView avatarView;
    private ProgressDialog progressDialog;
    private User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_avatar);
        ImageView forward = (ImageView) findViewById(R.id.forward);
        forward.setImageResource(R.mipmap.ic_forward);
        ((TextView) findViewById(R.id.title)).setText("修改头像");
        avatarView = (ImageView) findViewById(R.id.avatar);
        forward.setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
        progressDialog = new ProgressDialog(this);

        // May be null when nothing is cached. The activity still opens, but onActivityResult then
        // refuses to upload.
        user = CacheUtils.getUser(ApiUrls.USER_INFO);
        if (user != null && user.getPhotoFileId() != null) {
            // baseUrl already ends in "/", and the photo file id is appended directly to it. If
            // loading fails, default_avatar is shown instead.
            Glide.with(this).load(ApiUrls.baseUrl + user.getPhotoFileId()).transform(new CircleTransform(this))
                    .error(R.mipmap.default_avatar).into(avatarView);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.forward:
                finish();
                break;
            case R.id.btn_submit:
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, PICK_IMAGE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, a different request or an empty result all end here without a toast.
        if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        if (user == null) {
            Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            InputStream in = getContentResolver().openInputStream(data.getData());
            // decodeStream returns null for data it cannot decode. In that case compress throws,
            // and the catch shows the image-read toast.
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            // Always the same file name, so each pick overwrites the previous avatar.png in the
            // cache.
            File file = new File(getCacheDir(), "avatar.png");
            FileOutputStream out = new FileOutputStream(file);
            try {
                // PNG is lossless, so the quality value 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                out.close();
            }
            // The picked image is shown before the server answers. A failed upload leaves it on
            // screen, with only a toast to say so.
            avatarView.setImageBitmap(bitmap);
            progressDialog.show();
            AppContent.getInstance().getJobManager().addJob(new UserJobs.UploadAvatarJob(
                    user.getUserName(), file.getName(), "png", file.getAbsolutePath(), "avatar"));
        } catch (Exception e) {
            Toast.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show();
        }
    }

    public void onEventMainThread(JobResults.JobResponse response) {
        // Only code 30 belongs to this page. The reply data is turned into text and then parsed
        // into a ResponseMsg.
        if (response.getCode() == 30) {
            progressDialog.dismiss();
            ResponseMsg msg = ResponseParser.parseResult(response.getData().toString());
            if (msg != null && msg.getSuccess() == 0) {
                Toast.makeText(this, "头像修改成功", Toast.LENGTH_SHORT).show();
                finish();
            } else {
                // When the reply cannot be parsed, the generic upload-failed text is shown instead
                // of a server message.
                Toast.makeText(this, msg != null ? msg.getMsg() : "头像上传失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void onEventMainThread(JobResults.JobError error) {
        if (error.getCode() == 30) {
            progressDialog.dismiss();
            Toast.makeText(this, "头像上传失败", Toast.LENGTH_SHORT).show();
        }
    }
}
