/*
 * Covers the personal centre and the screens it opens: masked phone, security grade, escrow entry
 * and push switch, real-name check, changing the bound phone, binding and changing e-mail, and
 * uploading an avatar. Each test makes its own server user with Steps.newUser and reaches the
 * centre through Steps.centre. After a change the centre is opened again, so what it shows comes
 * from the server's current data. Masking is checked against the exact texts shown, and
 * verification codes are read back from the server by phone number or e-mail address.
 */
package com.taldatix.iLoans.lmjr.account;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.taldatix.iLoans.lmjr.Phone;
import com.taldatix.iLoans.lmjr.R;
import com.taldatix.iLoans.lmjr.activity.user.AvatarActivity;
import com.taldatix.iLoans.lmjr.activity.user.LoginActivity;
import com.taldatix.iLoans.lmjr.activity.user.OpenYbActivity;
import com.taldatix.iLoans.lmjr.activity.user.SetEmailActivity;
import com.taldatix.lib.util.PreferenceUtil;
import com.umeng.message.PushAgent;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.List;

import static com.taldatix.iLoans.lmjr.account.Steps.toast;
import static com.taldatix.iLoans.lmjr.account.Steps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The personal centre and the jobs it opens: phone, e-mail, real name, avatar. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest {

    @BeforeClass
    public static void serve() {
        Phone.server();
    }

    @Test
    public void personalCentreShowsTheMaskedPhoneGradeEscrowAndSwitchesPush() {
        Steps.newUser("centre1", "13900005555", "secret1");
        Activity user = Steps.centre("centre1", "secret1");
        Steps.look(user, "centre");
        // The phone shows only its first three and last four digits, 13900005555 becoming
        // 139****5555, and a new user's security grade is low.
        List<String> texts = Phone.texts(user);
        assertTrue(texts.contains("centre1"));
        assertTrue(texts.contains("手机认证:139****5555"));
        assertTrue(texts.contains("安全等级   低"));
        // A new user sees the open-now label, and tg_account_status opens OpenYbActivity.
        assertTrue(texts.contains("立即开通"));
        user.findViewById(R.id.sys_push_switch).performClick();
        // The switch stores false under sys_push, whose default is true, and disables PushAgent at
        // once.
        assertEquals(false, PreferenceUtil.getValue(user, "sys_push", true));
        assertFalse(PushAgent.getInstance(user).isEnabled());
        user.findViewById(R.id.tg_account_status).performClick();
        assertTrue(Phone.next(user) instanceof OpenYbActivity);
    }

    @Test
    public void realNameCheckShowsTheMaskedNameAndIdAndRefusesABadId() {
        Steps.newUser("named1", "13900006666", "secret1");
        Activity user = Steps.centre("named1", "secret1");
        user.findViewById(R.id.settings_name).performClick();
        Phone.settle(300);
        type(user, R.id.real_name, "张三丰");
        // Seventeen characters are refused locally with an error on id_card saying the id has 18
        // and only the last may be a letter, so appending X passes.
        type(user, R.id.id_card, "11010119800101001");
        user.findViewById(R.id.btn_submit).performClick();
        assertEquals("身份证为18位，最后一位可为字母", ((android.widget.TextView) user.findViewById(R.id.id_card)).getError().toString());
        type(user, R.id.id_card, "11010119800101001X");
        Steps.look(user, "real-name");
        user.findViewById(R.id.btn_submit).performClick();
        Steps.reply();
        assertEquals("实名认证成功", toast());
        Steps.look(user, "real-name-centre");
        // The centre hides all of the name but its last character and the id but its first and
        // last; passing the texts as the message prints them all when the check fails.
        assertTrue(Phone.texts(user).toString(), Phone.texts(user).contains("实名认证:**丰 1****************X"));
    }

    @Test
    public void changePhoneChecksTheOldNumberThenBindsTheNew() {
        Steps.newUser("phone1", "13900007777", "secret1");
        Activity user = Steps.centre("phone1", "secret1");
        user.findViewById(R.id.settings_phone).performClick();
        Phone.settle(300);
        // The first code goes to the bound number 13900007777 and must be entered before a new
        // number can be set.
        user.findViewById(R.id.free_access_code).performClick();
        Steps.reply();
        type(user, R.id.dynamic_code, Phone.server().lastCode("13900007777"));
        Steps.look(user, "check-phone");
        user.findViewById(R.id.btn_next).performClick();
        Steps.reply();
        type(user, R.id.phone, "13900008888");
        user.findViewById(R.id.free_access_code).performClick();
        Steps.reply();
        // Types whichever of 000000 and 111111 differs from the code sent to the new number, so
        // this first try is always refused.
        type(user, R.id.dynamic_code, "000000".equals(Phone.server().lastCode("13900008888")) ? "111111" : "000000");
        user.findViewById(R.id.btn_next).performClick();
        Steps.reply();
        assertEquals("验证码错误", toast());
        type(user, R.id.dynamic_code, Phone.server().lastCode("13900008888"));
        Steps.look(user, "bind-phone");
        user.findViewById(R.id.btn_next).performClick();
        Steps.reply();
        // Binding a new phone logs the user out, and the new number then works as the login name
        // with the old password.
        assertTrue(Phone.next(user) instanceof LoginActivity);
        Phone.logIn("13900008888", "secret1");
        Steps.reply();
        assertEquals("登录成功", toast());
    }

    @Test
    public void bindThenChangeEmail() {
        Steps.newUser("mail1", "13900009999", "secret1");
        Activity user = Steps.centre("mail1", "secret1");
        user.findViewById(R.id.settings_email).performClick();
        // With no e-mail bound, settings_email opens the set screen; once one is bound it opens a
        // check screen for the current address first.
        Activity set = Phone.next(user);
        type(set, R.id.email, "first@mail.com");
        set.findViewById(R.id.btn_send).performClick();
        Steps.reply();
        type(set, R.id.check_code, Phone.server().lastCode("first@mail.com"));
        Steps.look(set, "set-email");
        set.findViewById(R.id.btn_submit).performClick();
        Steps.reply();
        assertTrue(set.isFinishing());
        // Opened again so the centre shows the address the server now holds.
        user = Steps.centre("mail1", "secret1");
        // The local part keeps its first and last letters with one star per hidden letter: first
        // becomes f***t.
        assertTrue(Phone.texts(user).toString(), Phone.texts(user).contains("邮箱认证:f***t@mail.com"));

        user.findViewById(R.id.settings_email).performClick();
        Activity check = Phone.next(user);
        check.findViewById(R.id.btn_send).performClick();
        Steps.reply();
        type(check, R.id.check_code, Phone.server().lastCode("first@mail.com"));
        check.findViewById(R.id.btn_submit).performClick();
        Steps.reply();
        // SetEmailActivity for the new address opens only after the old address's code is
        // accepted.
        Activity bind = Phone.next(check);
        assertTrue(bind instanceof SetEmailActivity);
        type(bind, R.id.email, "second@mail.com");
        bind.findViewById(R.id.btn_send).performClick();
        Steps.reply();
        type(bind, R.id.check_code, Phone.server().lastCode("second@mail.com"));
        bind.findViewById(R.id.btn_submit).performClick();
        Steps.reply();
        assertEquals("邮箱绑定成功", toast());
        user = Steps.centre("mail1", "secret1");
        // second becomes s****d, four stars for the four hidden letters.
        assertTrue(Phone.texts(user).contains("邮箱认证:s****d@mail.com"));
    }

    @Test
    public void aOneLetterEmailShowsInTheCentre() {
        Steps.newUser("mail2", "13900001515", "secret1");
        Activity user = Steps.centre("mail2", "secret1");
        user.findViewById(R.id.settings_email).performClick();
        Activity set = Phone.next(user);
        type(set, R.id.email, "a@mail.com");
        set.findViewById(R.id.btn_send).performClick();
        Steps.reply();
        type(set, R.id.check_code, Phone.server().lastCode("a@mail.com"));
        set.findViewById(R.id.btn_submit).performClick();
        Steps.reply();
        user = Steps.centre("mail2", "secret1");
        assertTrue(Phone.texts(user).toString(), Phone.texts(user).contains("邮箱认证:a@mail.com"));
    }

    @Test
    public void avatarIsPickedUploadedAndShownRoundEachTime() throws Exception {
        Steps.newUser("face1", "13900001010", "secret1");
        Activity user = Steps.centre("face1", "secret1");
        // The whole pick and upload runs twice, red then blue, so the second round checks that the
        // replaced avatar is shown and not the first.
        for (int color : new int[] {Color.RED, Color.BLUE}) {
            user.findViewById(R.id.settings_avatar).performClick();
            Activity avatar = Phone.next(user);
            assertTrue(avatar instanceof AvatarActivity);
            avatar.findViewById(R.id.btn_submit).performClick();
            // btn_submit asks for a picture with ACTION_GET_CONTENT; the test answers that request
            // itself.
            Intent pick = shadowOf(avatar).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
            Bitmap picture = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
            picture.eraseColor(color);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            picture.compress(Bitmap.CompressFormat.PNG, 100, png);
            // The colour value in the path gives each round its own content URI, registered with
            // the bytes of a 40 by 40 PNG of that colour.
            Uri picked = Uri.parse("content://media/external/images/" + color);
            shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
            // Returning the URI as the picked result starts the upload; the toast confirms it and
            // the avatar screen finishes.
            shadowOf(avatar).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
            Steps.reply();
            assertEquals("头像修改成功", toast());
            assertTrue(avatar.isFinishing());
            // A new centre is started so the avatar is loaded again.
            user = Phone.start(new Intent(avatar, com.taldatix.iLoans.lmjr.activity.user.UserActivity.class));
            Steps.reply();
            Steps.look(user, "avatar-centre");
            Drawable shown = ((ImageView) user.findViewById(R.id.avatar)).getDrawable();
            Bitmap round = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
            // Drawn into a 40 by 40 bitmap, the centre pixel must carry the picked colour and the
            // corner pixel must be transparent, so the avatar is clipped round.
            shown.setBounds(0, 0, 40, 40);
            shown.draw(new Canvas(round));
            assertEquals(color, round.getPixel(round.getWidth() / 2, round.getHeight() / 2));
            assertEquals(Color.TRANSPARENT, round.getPixel(0, 0));
        }
    }
}
