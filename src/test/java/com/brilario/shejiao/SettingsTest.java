/*
 * Exercises the mine tab's settings and account screens under Robolectric against Backend.state().
 * Each test creates users through Session and opens MainActivity on the fourth bottom tab. It then
 * taps through to one screen, drives its form, and asserts both the UI and the backend record that
 * changed. The helpers chain main, mine, settings, tap and Ui.next, while rows lays out a list so
 * its item views can be clicked. Every MainActivity built is kept in mains and taken down after
 * each test.
 */
package com.brilario.shejiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.brilario.shejiao.login.LoginActivity;
import com.brilario.shejiao.login.MyCharacterActivity;
import com.brilario.shejiao.main.MainActivity;
import com.brilario.shejiao.main.fragment.MineFragment;
import com.brilario.shejiao.mine.AboutUsActivity;
import com.brilario.shejiao.mine.AccountActivity;
import com.brilario.shejiao.mine.BlacklistActivity;
import com.brilario.shejiao.mine.PersonalTagsActivity;
import com.brilario.shejiao.mine.PrivacyPolicyActivity;
import com.brilario.shejiao.mine.RealNameIdentificationActivity;
import com.brilario.shejiao.mine.SuggestionActivity;
import com.brilario.shejiao.mine.TipOffActivity;
import com.brilario.shejiao.mine.UserAgreementActivity;
import com.brilario.shejiao.square.UserPageActivity;
import com.brilario.shejiao.util.SharedPreferenceUtil;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.backend.Backend;
import standin.backend.State;

/** Settings and account, reached from the mine tab. */
@RunWith(AppRunner.class)
public class SettingsTest {

    // ---- the way in: saved session -> MainActivity -> mine tab -> entry ----

    private MainActivity main;
    /**
     * Holds every controller main() builds, since one test may open the main screen several times.
     */
    private final List<ActivityController<MainActivity>> mains = new ArrayList<>();

    /** Closes the main screens, so their home tab animation does not run into the next test. */
    @After
    public void closeMain() {
        // pause, stop and destroy follow the lifecycle order, ending each main screen opened
        // during the test.
        for (ActivityController<MainActivity> c : mains) {
            c.pause().stop().destroy();
        }
    }

    /**
     * Saves the session before building so the app starts logged in, then taps main_rad4, the mine
     * tab; main keeps the newest screen for later Ui.next and shadow calls.
     */
    private MainActivity main(State.User u) {
        Session.signIn(u);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        mains.add(c);
        main = c.get();
        Ui.click(main.findViewById(R.id.main_rad4));
        return main;
    }

    /** Taps a view of the mine tab and opens the screen it starts. */
    private Activity mine(State.User u, int id) {
        // Takes MineFragment's view from main's fragments; tapping id there starts the screen that
        // Ui.next returns.
        main(u);
        View root = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) root = f.getView();
        }
        Ui.click(root.findViewById(id));
        return Ui.next(main);
    }

    /** Mine tab -> settings -> a row. */
    private Activity settings(State.User u, int row) {
        // iv_option on the mine tab opens the settings hub, and the tapped row starts the screen
        // that is returned.
        Activity s = mine(u, R.id.iv_option);
        Ui.click(s.findViewById(row));
        return Ui.next(s);
    }

    private static Activity tap(Activity a, int id) {
        Ui.click(a.findViewById(id));
        return Ui.next(a);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void toast(String expected) {
        Ui.until(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Runs pending work first, then asserts that a latest dialog exists and is showing before
     * returning it.
     */
    private static Dialog dialog() {
        Ui.idle();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d != null && d.isShowing());
        return d;
    }

    private static void clickIn(Dialog d, int id) {
        Ui.click(d.findViewById(id));
    }

    /** The item views of a list once it holds n rows. */
    private static RecyclerView rows(Activity a, int id, int n) {
        return rows(a.getWindow().getDecorView(), id, n);
    }

    private static RecyclerView rows(View root, int id, int n) {
        // Waits on the adapter's item count rather than the child count, so an empty list with n =
        // 0 can be awaited too; it then measures and lays out at 1080 by 1920 so the rows exist as
        // children for getChildAt.
        RecyclerView rv = root.findViewById(id);
        Ui.until(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == n);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    private static View row(RecyclerView rv, int pos, int id) {
        // An id of 0 returns the whole row view; any other id returns the view inside it.
        View v = rv.getChildAt(pos);
        return id == 0 ? v : v.findViewById(id);
    }

    /** Picks one picture in the gallery opened by tapping the view (storage granted). */
    private static void pickImage(Activity a, View trigger) throws Exception {
        Ui.pickImage(a, trigger);
    }

    /** Taps submit until the form stops reporting the empty photo slot (the upload's reply fills it). */
    private static void submitUntilFilled(View submit, String missing) {
        // Resets toasts on each pass, so a toast left from the previous tap cannot end the wait
        // early. It stops once a tap reports something other than the missing-photo text, which
        // happens after the upload's reply has filled the slot.
        Ui.until(() -> {
            ShadowToast.reset();
            Ui.click(submit);
            return !missing.equals(ShadowToast.getTextOfLatestToast());
        });
    }

    private static State st() {
        return Backend.state();
    }

    // ---- settings hub, log out, invitation code ----

    @Test
    public void settingsRowsOpenTheirScreens() {
        State.User u = Session.user("Hub");
        Activity s = mine(u, R.id.iv_option);
        // rows and screens are parallel arrays; each tap's started activity is taken off the queue
        // and matched against the screen at the same index.
        int[] rows = {R.id.vg_account, R.id.vg_tag, R.id.vg_black_list, R.id.vg_suggestion, R.id.vg_shiming, R.id.vg_about_us};
        Class<?>[] screens = {AccountActivity.class, PersonalTagsActivity.class, BlacklistActivity.class,
                SuggestionActivity.class, RealNameIdentificationActivity.class, AboutUsActivity.class};
        for (int i = 0; i < rows.length; i++) {
            Ui.click(s.findViewById(rows[i]));
            assertEquals(screens[i].getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void logoutReturnsToLoginKeepingThePhone() {
        State.User u = Session.user("Leo");
        Activity s = mine(u, R.id.iv_option);
        // Main starts settings for a result with request code 1. After logout, settings finishes
        // with 99, and that result is handed back to main by hand; main then opens login and
        // finishes itself.
        ShadowActivity.IntentForResult started = shadowOf(main).peekNextStartedActivityForResult();
        assertEquals(1, started.requestCode);
        Ui.click(s.findViewById(R.id.vg_logout));
        clickIn(dialog(), R.id.btn_logout);
        assertTrue(s.isFinishing());
        assertEquals(99, shadowOf(s).getResultCode());
        shadowOf(main).receiveResult(started.intent, 99, null);
        Activity login = Ui.next(main);
        assertTrue(login instanceof LoginActivity);
        assertTrue(main.isFinishing());
        assertEquals(u.phone, text(login, R.id.et_phone));
        Context c = RuntimeEnvironment.getApplication();
        // Logout clears the saved token but keeps the phone, which the login screen puts back into
        // its phone field.
        assertEquals("", SharedPreferenceUtil.get(c, "TOKEN", ""));
        assertEquals(u.phone, SharedPreferenceUtil.get(c, "phone", ""));
    }

    @Test
    public void invitationCodeIsSentOnceAndShown() {
        State.User inviter = Session.user("Ivy");
        State.User u = Session.user("New");
        int points = inviter.score;
        Activity s = mine(u, R.id.iv_option);
        Ui.click(s.findViewById(R.id.vg_invite_code));
        Dialog d = dialog();
        ((EditText) d.findViewById(R.id.et_input)).setText("NOPE99");
        clickIn(d, R.id.btn_positive);
        toast("邀请码不存在");
        assertTrue(d.isShowing());
        ((EditText) d.findViewById(R.id.et_input)).setText(inviter.shareCode);
        clickIn(d, R.id.btn_positive);
        Ui.until(() -> inviter.shareCode.equals(text(s, R.id.tv_invite_hint)));
        assertFalse(d.isShowing());
        assertFalse(s.findViewById(R.id.vg_invite_code).isClickable());
        assertEquals(inviter.shareCode, u.invitedBy);
        assertTrue(inviter.score > points);
    }

    // ---- account, password, phone, delete ----

    @Test
    public void accountChangesAvatarNicknameAndBirthday() throws Exception {
        State.User u = Session.user("Amy");
        Activity a = mine(u, R.id.iv_head);
        assertTrue(a instanceof AccountActivity);
        Ui.until(() -> text(a, R.id.tv_nickname).equals("Amy"));
        // The phone is masked as its first three digits, four stars, then the digits from index 7,
        // so 13900001000 shows as 139****1000.
        assertEquals(u.phone.substring(0, 3) + "****" + u.phone.substring(7), text(a, R.id.tv_phone));
        assertEquals("男", text(a, R.id.tv_sex));

        // The picked image is uploaded and the avatar becomes a path under /files/.
        pickImage(a, a.findViewById(R.id.vg_head));
        toast("修改成功");
        assertTrue(u.avatar.startsWith("/files/"));

        Ui.click(a.findViewById(R.id.vg_nickname));
        Dialog d = dialog();
        ((EditText) d.findViewById(R.id.et_input)).setText("Amelia");
        clickIn(d, R.id.btn_positive);
        Ui.until(() -> text(a, R.id.tv_nickname).equals("Amelia"));
        assertEquals("Amelia", u.nickname);

        Ui.click(a.findViewById(R.id.vg_birthday));
        Dialog picker = dialog();
        View ok = null;
        // The date picker's confirm view is found by its 确定 text among the touchable views;
        // confirming the default gives today, which is compared in yyyy-MM-dd form.
        for (View v : picker.getWindow().getDecorView().getTouchables()) {
            if (v instanceof TextView && "确定".contentEquals(((TextView) v).getText())) ok = v;
        }
        Ui.click(ok);
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        Ui.until(() -> text(a, R.id.tv_birthday).equals(today));
        assertEquals(today, u.birthday);
    }

    @Test
    public void changedPasswordIsTheOneThatCounts() {
        State.User u = Session.user("Pat");
        Activity p = tap(mine(u, R.id.iv_head), R.id.vg_reset_password);
        type(p, R.id.et_password_before, "wrong123");
        type(p, R.id.et_password_after, "newpass1");
        type(p, R.id.et_password_confirm, "newpass1");
        Ui.click(p.findViewById(R.id.btn_ok));
        toast("原密码错误");
        assertFalse(p.isFinishing());
        // secret123 is the password Session.user gives every user, so it stays unchanged after the
        // refusal.
        assertEquals("secret123", u.password);

        // The old password is still wrong, yet the mismatch is what gets reported, so the two new
        // fields are compared before the old password is checked.
        type(p, R.id.et_password_confirm, "newpass2");
        Ui.click(p.findViewById(R.id.btn_ok));
        Ui.until(() -> "输入不一致".equals(ShadowToast.getTextOfLatestToast()));

        type(p, R.id.et_password_before, "secret123");
        type(p, R.id.et_password_confirm, "newpass1");
        Ui.click(p.findViewById(R.id.btn_ok));
        toast("修改成功");
        assertTrue(p.isFinishing());
        assertEquals("newpass1", u.password);
        // After the change, no line of the backend's access log may carry a "_pwd=" parameter.
        assertFalse(Backend.accessLog().stream().anyMatch(l -> l.contains("_pwd=")));
    }

    @Test
    public void phoneChangesWithTheSmsCode() {
        State.User u = Session.user("Phil");
        // The new number is built from the user's id, so different users get different numbers.
        String phone = "13700000" + (100 + u.id);
        Activity p = tap(mine(u, R.id.iv_head), R.id.vg_reset_phone);
        type(p, R.id.et_phone, phone);
        Ui.click(p.findViewById(R.id.btn_ok));
        // Submitting before any code was sent is refused with the wrong-code hint.
        Ui.until(() -> "请输入正确的验证码哦".equals(ShadowToast.getTextOfLatestToast()));
        Ui.click(p.findViewById(R.id.tv_get_code));
        toast("验证码已发送");
        // The sent code is read from the backend's smsCodes map, and the wrong code is chosen so
        // it can never equal it: 22222 if the code is 11111, otherwise 11111.
        String code = st().smsCodes.get(phone);
        String wrong = code.equals("11111") ? "22222" : "11111";
        type(p, R.id.et_code, wrong);
        Ui.click(p.findViewById(R.id.btn_ok));
        toast("验证码错误");
        type(p, R.id.et_code, code);
        Ui.click(p.findViewById(R.id.btn_ok));
        toast("修改成功");
        assertTrue(p.isFinishing());
        assertEquals(phone, u.phone);
        // the code's countdown ends with the screen
        Ui.closeAndWait(p);
    }

    @Test
    public void deletedAccountLosesItsSession() {
        State.User u = Session.user("Del");
        Activity l = tap(mine(u, R.id.iv_head), R.id.vg_logoff);
        // The deletion screen lists 4 reasons; picking the second passes id 2 to the confirm
        // screen.
        RecyclerView rv = rows(l, R.id.rv, 4);
        Ui.click(row(rv, 1, 0));
        Activity c = tap(l, R.id.btn_ok);
        assertEquals(2, c.getIntent().getIntExtra("id", 0));
        type(c, R.id.et_phone, u.phone);
        Ui.click(c.findViewById(R.id.tv_send_code));
        toast("验证码已发送");
        type(c, R.id.et_code, st().smsCodes.get(u.phone));
        Ui.click(c.findViewById(R.id.btn_commit));
        Dialog warn = dialog();
        clickIn(warn, R.id.btn_positive);
        // After the warning is confirmed, waits for a different dialog to show, whose text must
        // contain 7日内完成注销.
        Ui.until(() -> ShadowDialog.getLatestDialog() != warn && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(Ui.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("7日内完成注销"));
        // The user is flagged deleted, and neither the token nor the phone finds them any more.
        assertTrue(u.deleted);
        assertEquals(null, st().byToken(u.token));
        assertEquals(null, st().byPhone(u.phone));
    }

    // ---- tags, blacklist, feedback, real name, about ----

    @Test
    public void personalTagsSwapThroughTheCharacterPicker() {
        State.User u = Session.user("Tia");
        Activity t = settings(u, R.id.vg_tag);
        RecyclerView nature = rows(t, R.id.rv_nature, 3);
        // Deleting the first character tag still leaves 3 rows, the last of them now being the add
        // slot.
        Ui.click(row(nature, 0, R.id.iv_delete));
        nature = rows(t, R.id.rv_nature, 3);
        assertEquals("+添加性格", ((TextView) row(nature, 2, R.id.tv_tag)).getText().toString());
        Ui.click(row(nature, 2, 0));
        Activity ch = Ui.next(t);
        assertTrue(ch instanceof MyCharacterActivity);
        // the two kept tags come preselected; a third (the catalogue's 5th) completes the choice
        Ui.until(() -> ch.findViewById(R.id.tv_5) != null && !text(ch, R.id.tv_5).isEmpty());
        Ui.click(ch.findViewById(R.id.tv_5));
        Ui.click(ch.findViewById(R.id.btn));
        assertTrue(ch.isFinishing());
        // The character picker's result is handed back to the tags screen by hand before saving.
        shadowOf(t).receiveResult(shadowOf(t).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, shadowOf(ch).getResultIntent());
        Ui.click(t.findViewById(R.id.btn_ok));
        toast("修改成功");
        // like goes from 1, 2, 3 to 2, 3, 5, with the first tag removed and the 5th added; love
        // stays as Session.user set it.
        assertEquals(java.util.Arrays.asList(2, 3, 5), u.like);
        assertEquals(java.util.Arrays.asList(1, 2, 3), u.love);
    }

    @Test
    public void blacklistRemovesAUser() {
        State.User u = Session.user("Bea");
        State.User pest = Session.user("Pest");
        // Puts Pest on the blacklist directly in the backend state before the screen is opened.
        u.blacks.add(pest.id);
        Activity b = settings(u, R.id.vg_black_list);
        RecyclerView rv = rows(b, R.id.rv, 1);
        assertEquals("Pest", ((TextView) row(rv, 0, R.id.tv_name)).getText().toString());
        Ui.click(row(rv, 0, R.id.tv_remove));
        // Waits for the list to become empty after the removal reply.
        rows(b, R.id.rv, 0);
        assertTrue(u.blacks.isEmpty());
    }

    @Test
    public void feedbackIsSent() {
        State.User u = Session.user("Fay");
        Activity f = settings(u, R.id.vg_suggestion);
        Ui.click(f.findViewById(R.id.btn_commit));
        Ui.until(() -> "没有内容哦".equals(ShadowToast.getTextOfLatestToast()));
        type(f, R.id.et_input, "More tags please");
        Ui.click(f.findViewById(R.id.btn_commit));
        toast("感谢您的反馈");
        assertTrue(f.isFinishing());
        // Each feedback record is a String array of the user id and the text, and the newest is
        // last.
        String[] last = st().feedback.get(st().feedback.size() - 1);
        assertEquals(String.valueOf(u.id), last[0]);
        assertEquals("More tags please", last[1]);
    }

    @Test
    public void realNameVerificationIsSubmittedThenPending() throws Exception {
        State.User u = Session.user("Ron");
        Activity r = settings(u, R.id.vg_shiming);
        type(r, R.id.ed_name, "Ron Real");
        Ui.click(r.findViewById(R.id.btn_submit));
        Ui.until(() -> "请选择性别".equals(ShadowToast.getTextOfLatestToast()));
        Ui.click(r.findViewById(R.id.ll_sex));
        // The sex picker's default is 男, which is stored as gender "1".
        clickIn(dialog(), R.id.tv_finish);
        assertEquals("男", text(r, R.id.tv_sex));
        type(r, R.id.ed_shen, "110101200001011234");
        Ui.click(r.findViewById(R.id.btn_submit));
        Ui.until(() -> "请选择上传身份证正面".equals(ShadowToast.getTextOfLatestToast()));
        pickImage(r, r.findViewById(R.id.iv_id_left));
        // Each ID photo uploads as soon as it is picked, so submit is repeated until the form
        // stops naming that slot as missing.
        submitUntilFilled(r.findViewById(R.id.btn_submit), "请选择上传身份证正面");
        pickImage(r, r.findViewById(R.id.iv_id_right));
        submitUntilFilled(r.findViewById(R.id.btn_submit), "请选择上传身份证反面");
        toast("提交成功，请等待审核");
        assertTrue(r.isFinishing());
        State.Ident i = st().idents.get(st().idents.size() - 1);
        assertEquals("real", i.kind);
        assertEquals("1", i.fields.get("gender"));
        assertTrue(i.fields.get("shen2_image").startsWith("/files/"));

        Activity again = settings(u, R.id.vg_shiming);
        // Opening real-name verification again while a submission is pending shows an
        // IdentityDialog and keeps the screen open.
        Ui.until(() -> ShadowDialog.getLatestDialog() instanceof com.brilario.shejiao.view.dialog.IdentityDialog
                && ShadowDialog.getLatestDialog().isShowing());
        assertFalse(again.isFinishing());
    }

    @Test
    public void aboutClearsCacheAndShowsPolicyAndAgreement() {
        State.User u = Session.user("Abe");
        Activity a = settings(u, R.id.vg_about_us);
        assertTrue(text(a, R.id.tv_version).startsWith("v"));
        Ui.click(a.findViewById(R.id.vg_clear_cache));
        clickIn(dialog(), R.id.btn_positive);
        Ui.until(() -> "清除完成".equals(ShadowToast.getTextOfLatestToast()));
        Activity p = tap(a, R.id.vg_privacy_policy);
        assertTrue(p instanceof PrivacyPolicyActivity);
        // Both documents set the activity title once loaded; the agreement's WebView data is also
        // checked for its name.
        Ui.until(() -> "隐私政策".contentEquals(p.getTitle()));
        Activity g = tap(a, R.id.vg_user_agreement);
        assertTrue(g instanceof UserAgreementActivity);
        Ui.until(() -> "用户协议".contentEquals(g.getTitle()));
        assertTrue(shadowOf((android.webkit.WebView) g.findViewById(R.id.wv_content)).getLastLoadDataWithBaseURL().data.contains("用户协议"));
    }

    // ---- report, following, visitors, credit, invite ----

    @Test
    public void followingListLeadsToAReportWithAnImage() throws Exception {
        State.User u = Session.user("Rita");
        State.User bad = Session.user("Troll");
        u.follows.add(bad.id);
        Activity list = mine(u, R.id.vg_mine_my_attention);
        RecyclerView rv = rows(list, R.id.rv, 1);
        // Opens Troll's page from the following list, then the report screen from the title bar's
        // more menu.
        Ui.click(row(rv, 0, 0));
        Activity page = Ui.next(list);
        assertTrue(page instanceof UserPageActivity);
        View more = page.findViewById(R.id.tv_title_bar_right);
        Ui.until(more::isShown);
        Ui.click(more);
        clickIn(dialog(), R.id.vg_tip_off);
        Activity t = Ui.next(page);
        assertTrue(t instanceof TipOffActivity);
        RecyclerView reasons = rows(t, R.id.rv_reason, 4);
        Ui.click(row(reasons, 1, 0));
        // A report with only a reason ticked is already stored. The second report, with text and
        // one image, comes after it and carries the image's /files/ path in its content.
        int before = st().reports.size();
        Ui.click(t.findViewById(R.id.btn_commit));
        Ui.until(() -> st().reports.size() == before + 1);
        type(t, R.id.et_input, "spam");
        RecyclerView images = rows(t, R.id.rv_image, 1);
        pickImage(t, row(images, 0, 0));
        ShadowToast.reset();
        Ui.click(t.findViewById(R.id.btn_commit));
        Ui.until(() -> st().reports.size() == before + 2);
        Ui.until(() -> "举报成功，我们会尽快处理".equals(ShadowToast.getTextOfLatestToast()));
        State.Report r = st().reports.get(before + 1);
        assertEquals("user", r.what);
        assertEquals(bad.id, r.targetId);
        assertEquals("骚扰谩骂", r.reason);
        assertTrue(r.cnt.startsWith("spam") && r.cnt.contains("/files/"));
    }

    @Test
    public void followersAndFollowingLists() {
        State.User u = Session.user("Fox");
        State.User fan = Session.user("Fan");
        // Fan follows Fox in the backend state; following back from the fans list adds Fan to
        // Fox's follows.
        fan.follows.add(u.id);
        Activity fans = mine(u, R.id.vg_attention_me);
        RecyclerView rv = rows(fans, R.id.rv, 1);
        assertEquals("Fan", ((TextView) row(rv, 0, R.id.tv_name)).getText().toString());
        Ui.click(row(rv, 0, R.id.tv_attention));
        Ui.until(() -> u.follows.contains(fan.id));

        Activity mine = mine(u, R.id.vg_mine_my_attention);
        rv = rows(mine, R.id.rv, 1);
        // The same button on the following list unfollows, and a newly opened list then shows zero
        // rows and the blank view.
        Ui.click(row(rv, 0, R.id.tv_attention));
        Ui.until(() -> !u.follows.contains(fan.id));
        Activity empty = mine(u, R.id.vg_mine_my_attention);
        rows(empty, R.id.rv, 0);
        Ui.until(() -> empty.findViewById(R.id.vg_blank_my_attention).getVisibility() == View.VISIBLE);
    }

    @Test
    public void visitorsNeedVipAndVisitsCanBeHidden() {
        State.User u = Session.user("Vic");
        State.User seen = Session.user("Seen");
        // Two visits are stored, one in each direction, so each of the two pages gets one row.
        st().visits.add(new long[]{seen.id, u.id, System.currentTimeMillis()});
        st().visits.add(new long[]{u.id, seen.id, System.currentTimeMillis()});
        Activity m = mine(u, R.id.vg_see_me);
        ViewGroup pages = m.findViewById(R.id.vp);
        RecyclerView lookMe = rows(pages.getChildAt(0), R.id.rv, 1);
        View blur = pages.getChildAt(0).findViewById(R.id.blurring_view);
        // Without VIP, the first page is blurred and its row button opens a popup instead of the
        // visitor's page; the loop drains the started intents and fails if any of them is
        // UserPageActivity.
        Ui.until(() -> blur.getVisibility() == View.VISIBLE);
        Ui.click(row(lookMe, 0, R.id.tv_btn));
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        for (Intent next; (next = shadowOf(m).getNextStartedActivity()) != null; ) {
            assertTrue(next.getComponent() == null || !next.getComponent().getClassName().equals(UserPageActivity.class.getName()));
        }

        RecyclerView iLooked = rows(pages.getChildAt(1), R.id.rv, 1);
        assertEquals("对Ta隐身", ((TextView) row(iLooked, 0, R.id.tv_btn)).getText().toString());
        // On the second page, the button hides the user from the person they visited, adding that
        // person to notSee.
        Ui.click(row(iLooked, 0, R.id.tv_btn));
        Ui.until(() -> u.notSee.contains(seen.id));

        // VIP lasting one day ahead (86400000 ms) lets the same row open the visitor's page.
        u.vipUntil = System.currentTimeMillis() + 86400000L;
        Activity vip = mine(u, R.id.vg_see_me);
        RecyclerView rv = rows(((ViewGroup) vip.findViewById(R.id.vp)).getChildAt(0), R.id.rv, 1);
        Ui.click(row(rv, 0, R.id.tv_btn));
        assertTrue(Ui.next(vip) instanceof UserPageActivity);
    }

    @Test
    public void creditScoreShowsLevelAndRecords() {
        State.User u = Session.user("Cid");
        // One -5 record brings the score down to 95 and gives the single row in the record list.
        st().credit(u, -5, "被举报");
        Activity c = mine(u, R.id.vg_credit_score);
        Ui.until(() -> text(c, R.id.tv_score).equals("95"));
        assertEquals("信誉良好", text(c, R.id.tv_level));
        assertFalse(text(c, R.id.tv_rule_1).isEmpty());
        RecyclerView rv = rows(c, R.id.rv, 1);
        assertTrue(Ui.texts(row(rv, 0, 0)).contains("被举报"));
    }

    @Test
    public void inviteFriendsShowsAndCopiesTheCode() {
        State.User u = Session.user("Ina");
        Activity i = mine(u, R.id.ll_invitation);
        Ui.until(() -> text(i, R.id.tv_Invitation_code).equals(u.shareCode));
        // The invite screen shows 20 points; copying puts the code as the clipboard's first item,
        // and inviting opens a share dialog with the WeChat target.
        assertEquals("20积分", text(i, R.id.tv_score));
        Ui.click(i.findViewById(R.id.tv_copy));
        ClipboardManager cm = (ClipboardManager) i.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(u.shareCode, cm.getPrimaryClip().getItemAt(0).getText().toString());
        Ui.click(i.findViewById(R.id.btn_invitation));
        assertNotNull(dialog().findViewById(R.id.widget_share_wx));
    }
}
