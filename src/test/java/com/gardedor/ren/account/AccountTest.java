/*
 * Drives login, logout, the profile and feedback from the 我的 tab. After each step it checks the
 * app's stored session (SPUtils, ControllerDB) and the backend's users and feedback rows. Its
 * static helpers for the tab, results, typing and toasts are shared with AccountListsTest.
 * Verification codes are read back from the backend with lastCode. A wrong code is built so it
 * always differs from the real one, and the real one is entered after it. Each test uses its own
 * mobile, so backend rows never overlap.
 */
package com.gardedor.ren.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.EditText;

import com.gardedor.ren.AppTestCase;
import com.gardedor.ren.R;
import com.gardedor.ren.storetools.KEYS;
import com.gardedor.ren.storetools.database.ControllerDB;
import com.gardedor.ren.storetools.sp.SPUtils;
import com.gardedor.ren.view.activity.BackIdeaActivity;
import com.gardedor.ren.view.activity.ChoosePictureStyleActivity;
import com.gardedor.ren.view.activity.LoginActivity;
import com.gardedor.ren.view.activity.MainActivity;
import com.gardedor.ren.view.activity.ModifyInfoActivity;
import com.gardedor.ren.view.activity.ModifyMobileActivity;
import com.gardedor.ren.view.activity.ModifyNameActivity;
import com.gardedor.ren.view.activity.SettingActivity;
import com.gardedor.ren.view.activity.StartActivity1;
import com.gardedor.ren.view.fragment.MeFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import cn.jpush.android.api.JPushInterface;

/**
 * Account jobs from the 我的 tab: SMS login with push registration and IM sign-in, logout, the
 * profile (avatar, nickname, mobile) and feedback from the settings.
 */
public class AccountTest extends AppTestCase {

    /** The 我的 tab of the main screen (Robolectric's TabHost keeps no clickable indicators). */
    static MeFragment openMe(MainActivity main) {
        FragmentTabHost host = main.findViewById(R.id.main_tab_host);
        // The tab is switched by its "me" tag. The fragment shows up in the fragment manager only
        // later, hence the wait, and the cast relies on that tag holding a MeFragment.
        host.setCurrentTabByTag("me");
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("me") != null);
        return (MeFragment) main.getSupportFragmentManager().findFragmentByTag("me");
    }

    /** The 我的 tab of a fresh main screen, once it shows the signed-in user's name. */
    static MeFragment me(MainActivity main, String name) {
        MeFragment me = openMe(main);
        // The profile loads after the tab appears, so the signed-in name marks that the tab is
        // filled.
        waitFor(() -> textOf(me.getView()).contains(name));
        return me;
    }

    /** Hands a finished screen's result back to the screen that started it for a result. */
    static void back(Activity parent, Activity child) {
        // Only a finished child has a result to hand back.
        assertTrue(child.isFinishing());
        // The child's own starting intent is passed so that Robolectric can match it to the
        // request the parent made.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /**
     * setText fires the field's text watchers, which the feedback counter checks rely on.
     */
    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Whether the text was toasted during this test (a later toast may already cover it). */
    static boolean toasted(String text) {
        // Robolectric keeps every toast shown in the test, so an earlier text still counts after a
        // later toast replaces it.
        return ShadowToast.showedToast(text);
    }

    @Test
    public void smsCodeLogsInRegistersPushAndImThenSettingsLogsOut() {
        String mobile = "13700000301";
        // the launcher caches the home data first, as on every start
        Robolectric.buildActivity(StartActivity1.class).setup();
        // The wait ends once the home data is stored under MAIN_FRAGMENT, before MainActivity is
        // built.
        waitFor(() -> !new ControllerDB(RuntimeEnvironment.getApplication()).getListContentByName(KEYS.MAIN_FRAGMENT).isEmpty());
        ActivityController<MainActivity> mainCtl = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainCtl.get();
        MeFragment me = openMe(main);
        // With no one logged in, tapping the avatar opens the login screen.
        me.getView().findViewById(R.id.me_avatar).performClick();
        LoginActivity login = next(main, LoginActivity.class);

        type(login, R.id.login_phone_input, mobile);
        login.findViewById(R.id.login_get_code).performClick();
        waitFor(() -> backend.lastCode(mobile) != null);
        String code = backend.lastCode(mobile);
        // The wrong code always differs from the real one: 111111 if the real code is 000000,
        // otherwise 000000.
        type(login, R.id.login_pwd_input, code.equals("000000") ? "111111" : "000000");
        login.findViewById(R.id.login_login).performClick();
        waitFor(() -> toasted("验证码错误"));
        assertFalse(login.isFinishing());
        // A refused code stores no session, so the uid stays an empty string.
        assertEquals("", new SPUtils(login).getUID());

        type(login, R.id.login_pwd_input, code);
        login.findViewById(R.id.login_login).performClick();
        waitFor(login::isFinishing);
        SPUtils sp = new SPUtils(login);
        // A successful login stores the backend's uid and the mobile, an IM signature, the push
        // registration id as the user's push_token, and the user info in the database.
        assertEquals(backend.row("users", "mobile", mobile).get("uid").getAsString(), sp.getUID());
        assertEquals(mobile, sp.getTelephone());
        assertFalse(sp.getSig().isEmpty());
        assertEquals(JPushInterface.getRegistrationID(RuntimeEnvironment.getApplication()),
                backend.row("users", "mobile", mobile).get("push_token").getAsString());
        assertTrue(new ControllerDB(login).getListContentByName(KEYS.USER_INFO).get(0).contains(mobile));

        // Pausing and resuming the main screen makes the tab reload and show the user's default
        // name.
        mainCtl.pause().resume();
        waitFor(() -> textOf(me.getView()).contains("用户0301"));

        me.getView().findViewById(R.id.me_setting).performClick();
        SettingActivity setting = next(main, SettingActivity.class);
        // The exit button must be visible for a logged-in user. Logging out clears the stored uid
        // and the backend's push_token.
        assertEquals(View.VISIBLE, setting.findViewById(R.id.setting_exit).getVisibility());
        setting.findViewById(R.id.setting_exit).performClick();
        waitFor(setting::isFinishing);
        assertEquals("", new SPUtils(setting).getUID());
        assertEquals("", backend.row("users", "mobile", mobile).get("push_token").getAsString());
    }

    @Test
    public void meTabShowsTheUserAndTheNicknameChanges() {
        String mobile = "13700000311";
        login(mobile);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MeFragment me = me(main, "用户0311");
        me.getView().findViewById(R.id.me_person_layout).performClick();
        ModifyInfoActivity info = next(main, ModifyInfoActivity.class);
        assertEquals("用户0311", textOf(info.findViewById(R.id.modify_name)).trim());
        assertEquals(mobile, textOf(info.findViewById(R.id.modify_mobile)).trim());

        info.findViewById(R.id.modify_name_layout).performClick();
        ModifyNameActivity name = next(info, ModifyNameActivity.class);
        type(name, R.id.modify_name, "小明");
        name.findViewById(R.id.title_right_text).performClick();
        waitFor(name::isFinishing);
        // The nickname screen finishes with a result; handing it back updates the info screen
        // without a reload.
        back(info, name);
        assertEquals("小明", textOf(info.findViewById(R.id.modify_name)).trim());
        assertEquals("小明", backend.row("users", "mobile", mobile).get("user_name").getAsString());
        // A fresh main screen must show the new name too, which proves it was stored and not only
        // displayed.
        me(Robolectric.buildActivity(MainActivity.class).setup().get(), "小明");
    }

    @Test
    public void avatarFromTheAlbumIsUploaded() throws Exception {
        String mobile = "13700000312";
        login(mobile);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Once logged in, the avatar opens the profile screen instead of the login screen.
        me(main, "用户0312").getView().findViewById(R.id.me_avatar).performClick();
        ModifyInfoActivity info = next(main, ModifyInfoActivity.class);
        info.findViewById(R.id.modify_avatar_layout).performClick();
        ChoosePictureStyleActivity sheet = next(info, ChoosePictureStyleActivity.class);
        // The sheet's face option finishes it, and once its result is handed back the info screen
        // starts the album pick.
        sheet.findViewById(R.id.style_face).performClick();
        back(info, sheet);

        // the system album answers with a picture of its own
        Intent pick = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A real 300×300 PNG is written to the cache dir, so the upload has an actual file to
        // read.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Uri uri = Uri.parse("content://gallery.example/images/7");
        // The cursor answers only what the path lookup needs: every column is index 0, moveToFirst
        // succeeds and getString gives the file's path.
        shadowOf(info.getContentResolver()).setCursor(uri, new BaseCursor() {
            @Override
            public int getColumnIndexOrThrow(String column) {
                return 0;
            }

            @Override
            public boolean moveToFirst() {
                return true;
            }

            @Override
            public String getString(int column) {
                return photo.getAbsolutePath();
            }
        });
        // RESULT_OK with the content URI stands for the album's answer to the pick intent.
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));

        waitFor(() -> toasted("修改成功"));
        String avatar = backend.row("users", "mobile", mobile).get("avatar_file").getAsString();
        // The stored avatar must be a URL under the backend's upload path.
        assertTrue(avatar, avatar.startsWith(backend.baseUrl() + "upload/"));
    }

    @Test
    public void mobileChangesOnlyWithTheCodeSentToTheNewNumber() {
        String mobile = "13700000313";
        String newMobile = "13700000314";
        login(mobile);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        me(main, "用户0313").getView().findViewById(R.id.me_person_layout).performClick();
        ModifyInfoActivity info = next(main, ModifyInfoActivity.class);
        info.findViewById(R.id.modify_mobile_layout).performClick();
        ModifyMobileActivity change = next(info, ModifyMobileActivity.class);

        type(change, R.id.modify_mobile_input, newMobile);
        change.findViewById(R.id.modify_get_code).performClick();
        // The code goes to the new number, and only that code is accepted.
        waitFor(() -> backend.lastCode(newMobile) != null);
        String code = backend.lastCode(newMobile);
        // The same rule as at login gives a code that never equals the real one.
        type(change, R.id.modify_pwd_input, code.equals("000000") ? "111111" : "000000");
        change.findViewById(R.id.modify_ok).performClick();
        waitFor(() -> toasted("验证码错误"));
        assertFalse(change.isFinishing());

        type(change, R.id.modify_pwd_input, code);
        change.findViewById(R.id.modify_ok).performClick();
        waitFor(change::isFinishing);
        back(info, change);
        assertEquals(newMobile, textOf(info.findViewById(R.id.modify_mobile)).trim());
        // The backend row is found by the stored uid, proving the same user now has the new
        // mobile; SPUtils holds it too.
        assertEquals(newMobile, backend.row("users", "uid", new SPUtils(info).getUID()).get("mobile").getAsString());
        assertEquals(newMobile, new SPUtils(info).getTelephone());
    }

    @Test
    public void loginRefusesAMalformedMobileAndAnEmptyCode() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Ten digits is refused on the device, and the backend issues no code for it.
        type(login, R.id.login_phone_input, "1370000030");
        login.findViewById(R.id.login_get_code).performClick();
        assertTrue(toasted("请输入正确的手机号"));
        assertNull(backend.lastCode("1370000030"));
        // Logging in with the code field empty is refused as well, and the screen stays open.
        login.findViewById(R.id.login_login).performClick();
        assertTrue(toasted("请输入验证码"));
        assertFalse(login.isFinishing());
    }

    private static BackIdeaActivity feedback(String mobile, String name) {
        login(mobile);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        me(main, name).getView().findViewById(R.id.me_setting).performClick();
        SettingActivity setting = next(main, SettingActivity.class);
        setting.findViewById(R.id.setting_back_idea_layout).performClick();
        return next(setting, BackIdeaActivity.class);
    }

    @Test
    public void feedbackFromSettingsIsStored() {
        String mobile = "13700000361";
        BackIdeaActivity idea = feedback(mobile, "用户0361");
        type(idea, R.id.back_idea_input, "预约挂号很方便");
        // The counter shows the length against the 500 limit: the text has 7 characters, so it
        // reads 7/500.
        assertEquals("7/500", textOf(idea.findViewById(R.id.back_idea_input_num)).trim());
        idea.findViewById(R.id.back_idea_submit).performClick();
        waitFor(idea::isFinishing);
        assertTrue(toasted("提交成功，感谢您对易康的支持"));
        assertTrue(backend.rows("feedback").stream().anyMatch(f -> mobile.equals(f.get("mobile").getAsString())
                && "预约挂号很方便".equals(f.get("content").getAsString())));
    }

    @Test
    public void feedbackIsCutAtFiveHundredCharactersAndNotSentEmpty() {
        BackIdeaActivity idea = feedback("13700000362", "用户0362");
        // new char[501] gives 501 NUL characters, and replacing them yields 501 copies of one
        // character, one over the limit.
        type(idea, R.id.back_idea_input, new String(new char[501]).replace('\0', '好'));
        assertTrue(toasted("输入超出限制"));
        // The input is cut back to 500 characters and the counter follows it.
        assertEquals(500, ((EditText) idea.findViewById(R.id.back_idea_input)).getText().length());
        assertEquals("500/500", textOf(idea.findViewById(R.id.back_idea_input_num)).trim());

        type(idea, R.id.back_idea_input, "");
        // Requests are counted before the submit, so only a request made by this submit could
        // match.
        int before = backend.requests().size();
        idea.findViewById(R.id.back_idea_submit).performClick();
        waitFor(() -> true);
        assertFalse(idea.isFinishing());
        assertTrue(backend.requests().subList(before, backend.requests().size()).stream()
                .noneMatch(r -> r.contains("feedBack")));
    }
}
