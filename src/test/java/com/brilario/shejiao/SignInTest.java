/*
 * Drives the sign-in and sign-up screens under Robolectric against an in-process Backend whose
 * State holds users, sent SMS codes, verified phones, files and page texts. Small helpers open
 * LoginActivity, type into fields, click, and follow each click to the activity it started through
 * Ui, so each test walks the screens in the order a user would. The tests then check both what the
 * views show and what the State recorded. Most State reads and writes hold the State object's
 * monitor. The static phone counter is shared by every test in the JVM.
 */
package com.brilario.shejiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brilario.shejiao.base.Config;
import com.brilario.shejiao.login.AgreementActivity;
import com.brilario.shejiao.login.CityChooseActivity;
import com.brilario.shejiao.login.IdentityActivity;
import com.brilario.shejiao.login.LoginActivity;
import com.brilario.shejiao.login.LoginCodeActivity;
import com.brilario.shejiao.login.LunchActivity;
import com.brilario.shejiao.login.MyCharacterActivity;
import com.brilario.shejiao.login.MyHobbyActivity;
import com.brilario.shejiao.login.PasswordActivity;
import com.brilario.shejiao.login.PolicyActivity;
import com.brilario.shejiao.login.SchoolChooseActivity;
import com.brilario.shejiao.login.SetHeaderActivity;
import com.brilario.shejiao.login.SetPasswordActivity;
import com.brilario.shejiao.main.MainActivity;
import com.brilario.shejiao.util.SharedPreferenceUtil;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Collections;

import standin.backend.Backend;
import standin.backend.State;

/** Sign-in and sign-up, from the phone entry to the main screen. */
@RunWith(AppRunner.class)
public class SignInTest {
    /**
     * Counter behind newPhone. It starts at 5000, is never reset, and keeps climbing across tests,
     * so each call yields a different number.
     */
    private static int next = 5000;

    // ---- the screens' steps ----

    private static String newPhone() {
        // Skips past numbers already registered, all while holding the State lock. For example,
        // with next at 5000, "%08d" pads to 00005000, giving "13600005000". If a user already owns
        // that phone, the counter moves to 5001 and checks again.
        synchronized (st()) {
            while (st().byPhone("136" + String.format("%08d", next)) != null) {
                next++;
            }
        }
        // Returns the first free number and advances the counter so the next call starts past it.
        return "136" + String.format("%08d", next++);
    }

    /**
     * Fetches the State from Backend on every call instead of caching it.
     */
    private static State st() {
        return Backend.state();
    }

    private static LoginActivity phoneEntry() {
        // setup() runs the activity through create, start and resume. The idle that follows lets
        // posted work run before a test looks at the screen, such as the agreement popup.
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Ui.idle();
        return a;
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
        // Idles after setText so work posted by text watchers has run, for example enabling or
        // showing a button.
        Ui.idle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static Activity tap(Activity a, int id) {
        // Returns Ui.next(a), the activity that the click on a started, so callers can chain
        // screens.
        Ui.click(a.findViewById(id));
        return Ui.next(a);
    }

    private static Activity enterPhone(String phone) {
        // Opens a new LoginActivity on every call, so the phone field never keeps text from an
        // earlier entry.
        LoginActivity login = phoneEntry();
        type(login, R.id.et_phone, phone);
        return tap(login, R.id.btn);
    }

    /** The code the sign-in stand-in sent to the phone, once the screen asked for it. */
    private static String sms(String phone) {
        // The one-element array lets the lambda hand the code out. Ui.until polls until the State
        // has a code stored for this phone, which only happens once the screen has asked for one.
        String[] code = new String[1];
        Ui.until(() -> {
            synchronized (st()) {
                return (code[0] = st().smsCodes.get(phone)) != null;
            }
        });
        return code[0];
    }

    private static void typeCode(Activity a, String code) {
        // Puts one character into each of the five boxes in order, idling after each. A code
        // shorter than five characters makes substring throw.
        int[] boxes = {R.id.et_code1, R.id.et_code2, R.id.et_code3, R.id.et_code4, R.id.et_code5};
        for (int i = 0; i < boxes.length; i++) {
            type(a, boxes[i], code.substring(i, i + 1));
        }
    }

    private static void toast(String text) {
        // other replies may toast after it (e.g. the code being sent)
        Ui.until(() -> ShadowToast.showedToast(text));
    }

    private static Activity passwordLogin(State.User u, String password) {
        // Only a phone the State already knows leads to PasswordActivity, which the assertion
        // checks before typing the password.
        Activity p = enterPhone(u.phone);
        assertTrue(p instanceof PasswordActivity);
        type(p, R.id.et_password, password);
        return tap(p, R.id.btn);
    }

    /** A signed-up user on the stand-in who stopped before the given profile step (11..14). */
    private static State.User stoppedAt(int step) {
        // The checks cascade, so a smaller step clears more. Step 12 zeroes shenId, clears love
        // and like, but keeps avatar. Step 14 only zeroes shenId. Step 11 clears all four.
        State.User u = Session.user("Step" + step);
        synchronized (st()) {
            if (step <= 14) u.shenId = 0;
            if (step <= 13) u.love.clear();
            if (step <= 12) u.like.clear();
            if (step <= 11) u.avatar = "";
        }
        return u;
    }

    /** Hands the result of a screen that finished back to the one that started it for a result. */
    private static void returnsTo(Activity from, Activity opened) {
        assertTrue(opened.isFinishing());
        // Passes the opened screen's own starting intent, so the result reaches `from` as the
        // answer to the request that started it. The result code and data are the ones the opened
        // screen set before finishing.
        shadowOf(from).receiveResult(opened.getIntent(), shadowOf(opened).getResultCode(), shadowOf(opened).getResultIntent());
        Ui.idle();
    }

    /** The list's row showing the text, scrolled to from the top (rows are laid out only on screen). */
    private static View row(RecyclerView list, String text) {
        // Each Ui.until pass first scrolls far up to reach the top, then steps down a third of the
        // height at most 20 times, checking the laid-out rows after each step. The +1 keeps the
        // list moving even when the height is under 3, for example 0/3+1 = 1.
        View[] found = new View[1];
        Ui.until(() -> {
            list.scrollBy(0, -100000);
            Ui.idle();
            for (int i = 0; i < 20 && (found[0] = find(list, text)) == null; i++) {
                list.scrollBy(0, list.getHeight() / 3 + 1);
                Ui.idle();
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Lets the next frame's layout pass run (frames come after a short delay on the paused clock). */
    private static boolean frame() {
        // Advances the paused main-looper clock by 20 ms so a frame's layout runs. It always
        // returns true so it can lead an && inside a Ui.until condition, running one frame per
        // poll.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        return true;
    }

    private static View find(ViewGroup list, String text) {
        // Only looks at direct children, so only rows currently laid out can match. Returns null
        // when none shows the text.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Ui.texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        return null;
    }

    // ---- phone entry ----

    @Test
    public void splashOpensPhoneEntryWhichSendsNewNumbersToTheCodeAndKnownOnesToThePassword() {
        // The splash screen's next activity is the phone entry. A new number leads to the code
        // screen with type 0.
        Activity login = Ui.next(Robolectric.buildActivity(LunchActivity.class).setup().get());
        assertTrue(login instanceof LoginActivity);
        String phone = newPhone();
        type(login, R.id.et_phone, phone);
        Activity code = tap(login, R.id.btn);
        assertTrue(code instanceof LoginCodeActivity);
        assertEquals(0, code.getIntent().getIntExtra("type", -1));
        assertEquals("已发送验证码至" + phone, text(code, R.id.tv_phone));
        // Waiting for the code shows the code screen actually requested one for this phone.
        sms(phone);

        State.User u = Session.user("Known");
        // The same phone-entry screen is reused. A known user's phone leads to PasswordActivity
        // and carries the phone as an extra.
        type(login, R.id.et_phone, u.phone);
        Activity pwd = tap(login, R.id.btn);
        assertTrue(pwd instanceof PasswordActivity);
        assertEquals(u.phone, pwd.getIntent().getStringExtra("phone"));
    }

    @Test
    public void phoneEntryShowsTheAgreementOnceKeepsTheLastNumberAndRefusesAShortOne() {
        LoginActivity first = phoneEntry();
        // On the first launch the agreement popup shows. Its tv_xieyi link starts
        // AgreementActivity, and btn_determine dismisses it.
        PopupWindow agreement = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(agreement.isShowing());
        Ui.click(agreement.getContentView().findViewById(R.id.tv_xieyi));
        assertEquals(AgreementActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        Ui.click(agreement.getContentView().findViewById(R.id.btn_determine));
        assertFalse(agreement.isShowing());

        // The saved "phone" preference pre-fills the next phone-entry screen. assertSame proves no
        // new popup appeared on the second launch.
        SharedPreferenceUtil.put(first, "phone", "13600000001");
        LoginActivity login = phoneEntry();
        assertSame(agreement, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        assertEquals("13600000001", text(login, R.id.et_phone));
        // Seven digits leave the button disabled.
        type(login, R.id.et_phone, "1360000");
        assertFalse(login.findViewById(R.id.btn).isEnabled());
    }

    // ---- password, SMS code: a returning user reaches the main screen ----

    @Test
    public void returningUserLogsInWithThePasswordToMain() {
        // A wrong password gives the error toast and starts nothing. "secret123" then reaches
        // MainActivity and stores the token in both Config and preferences, along with the user
        // id.
        State.User u = Session.user("Rita");
        Activity p = enterPhone(u.phone);
        type(p, R.id.et_password, "wrong99");
        Ui.click(p.findViewById(R.id.btn));
        toast("账号或密码错误");
        assertNull(shadowOf(p).getNextStartedActivity());

        type(p, R.id.et_password, "secret123");
        Activity main = tap(p, R.id.btn);
        assertTrue(main instanceof MainActivity);
        assertEquals(u.token, Config.Token);
        assertEquals(u.token, SharedPreferenceUtil.get(p, "TOKEN", ""));
        assertEquals(u.id, SharedPreferenceUtil.get(p, "USER_ID", 0));
        assertTrue(p.isFinishing());
        // the password goes in the request body, out of the URLs that servers and proxies log
        assertFalse(Backend.accessLog().stream().anyMatch(l -> l.contains("password=")));
    }

    @Test
    public void returningUserLogsInWithAnSmsCodeToMain() {
        State.User u = Session.user("Sam");
        // From the password screen, tv_code_login switches to SMS-code login for the same phone.
        Activity code = tap(enterPhone(u.phone), R.id.tv_code_login);
        assertTrue(code instanceof LoginCodeActivity);
        // a delete in the empty last box goes back to the box before it
        code.findViewById(R.id.et_code5).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        assertTrue(code.findViewById(R.id.et_code4).hasFocus());
        typeCode(code, sms(u.phone));
        Activity main = Ui.next(code);
        assertTrue(main instanceof MainActivity);
        assertEquals(u.token, Config.Token);
        // A successful code login also saves the phone for the next launch.
        assertEquals(u.phone, SharedPreferenceUtil.get(code, "phone", ""));
    }

    @Test
    public void wrongCodeIsRefusedForSignUpAndForLogin() {
        String phone = newPhone();
        Activity code = enterPhone(phone);
        String right = sms(phone);
        // Picks a code guaranteed to differ from the one sent: "22222" if the sent code is
        // "11111", otherwise "11111".
        String wrong = right.equals("11111") ? "22222" : "11111";
        typeCode(code, wrong);
        toast("验证码错误");
        assertNull(shadowOf(code).getNextStartedActivity());
        // A refused sign-up code leaves the phone unverified and creates no user.
        synchronized (st()) {
            assertFalse(st().verifiedPhones.contains(phone));
            assertNull(st().byPhone(phone));
        }

        State.User u = Session.user("Wanda");
        Activity login = tap(enterPhone(u.phone), R.id.tv_code_login);
        String sent = sms(u.phone);
        // Clears the earlier toast so toast() waits for a new one instead of matching the old.
        ShadowToast.reset();
        typeCode(login, sent.equals("11111") ? "22222" : "11111");
        toast("验证码错误");
        assertNull(shadowOf(login).getNextStartedActivity());
        // The refused login does not install the user's token.
        assertFalse(u.token.equals(Config.Token));
    }

    // ---- a new user signs up step by step ----

    @Test
    public void newUserSignsUpThroughEveryStepToMain() throws Exception {
        String phone = newPhone();
        Activity code = enterPhone(phone);
        typeCode(code, sms(phone));
        Activity setPassword = Ui.next(code);
        assertTrue(setPassword instanceof SetPasswordActivity);
        // Five characters keep the button hidden. Six ("abc123") show it.
        type(setPassword, R.id.et_password, "abc12");
        assertEquals(View.GONE, setPassword.findViewById(R.id.btn).getVisibility());
        type(setPassword, R.id.et_password, "abc123");
        Activity header = tap(setPassword, R.id.btn);
        assertTrue(header instanceof SetHeaderActivity);
        State.User u;
        // Setting the password creates the user with that password and installs its token in
        // Config.
        synchronized (st()) {
            u = st().byPhone(phone);
            assertEquals("abc123", u.password);
        }
        assertEquals(u.token, Config.Token);

        // Each step helper asserts what its screen saved and returns the screen it leads to,
        // ending at MainActivity.
        Activity character = profile(header, u);
        Activity hobby = character(character, u);
        Activity identity = hobby(hobby, u);
        Activity main = identity(identity, u);
        assertTrue(main instanceof MainActivity);
    }

    /** Avatar from the gallery, nickname, birthday, gender. */
    private static Activity profile(Activity a, State.User u) throws Exception {
        type(a, R.id.et_name, "Nina");
        // Confirming the date dialog without changing it keeps its default, which the next
        // assertion expects to be today in yyyy-MM-dd.
        Ui.click(a.findViewById(R.id.tv_birthday));
        clickText(ShadowDialog.getLatestDialog(), "确定");
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        assertEquals(today, text(a, R.id.tv_birthday));
        // Choosing iv_girl is stored as gender 2. Even then, the button stays hidden until an
        // avatar is picked.
        Ui.click(a.findViewById(R.id.iv_girl));
        assertEquals(View.GONE, a.findViewById(R.id.btn).getVisibility());
        pickImage(a);
        // The button appears only after the picked picture is handled, which may take several
        // looper turns.
        Ui.until(() -> a.findViewById(R.id.btn).getVisibility() == View.VISIBLE);
        Activity next = tap(a, R.id.btn);
        synchronized (st()) {
            assertEquals("Nina", u.nickname);
            assertEquals(today, u.birthday);
            assertEquals(2, u.gender);
            // The avatar field names a file the State has stored.
            assertNotNull(st().file(u.avatar));
        }
        assertEquals("Nina", Config.NICKNAME);
        assertTrue(next instanceof MyCharacterActivity);
        return next;
    }

    /** Exactly three personality tags. */
    private static Activity character(Activity a, State.User u) {
        // Waits until the tags have their text before clicking, so the clicks hit loaded tags.
        Ui.until(() -> text(a, R.id.tv_23).equals("成熟"));
        int[] tags = {R.id.tv_2, R.id.tv_5, R.id.tv_9, R.id.tv_23};
        for (int i = 0; i < 3; i++) {
            Ui.click(a.findViewById(tags[i]));
        }
        // A fourth tag is refused with the "最多选择三项" toast, and the first three stay chosen.
        Ui.click(a.findViewById(tags[3]));
        Ui.until(() -> "最多选择三项".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, a.findViewById(R.id.btn).getVisibility());
        Activity next = tap(a, R.id.btn);
        // The stored list holds 2, 5 and 9 in click order.
        assertEquals(Arrays.asList(2, 5, 9), u.like);
        assertTrue(next instanceof MyHobbyActivity);
        return next;
    }

    /** Three hobbies from the hexagon grid. */
    private static Activity hobby(Activity a, State.User u) {
        RecyclerView grid = a.findViewById(R.id.recyclerview);
        for (String name : new String[]{"篮球", "旅行", "追剧"}) {
            // Rows are found by name through scrolling, since only on-screen rows exist.
            Ui.click(row(grid, name).findViewById(R.id.rl_item));
        }
        // text1 shows the first pick and text3 the third.
        assertEquals("篮球", text(a, R.id.text1));
        assertEquals("追剧", text(a, R.id.text3));
        // A fourth hobby gives the same "最多选择三项" refusal.
        Ui.click(row(grid, "音乐").findViewById(R.id.rl_item));
        Ui.until(() -> "最多选择三项".equals(ShadowToast.getTextOfLatestToast()));
        Activity next = tap(a, R.id.btn);
        // The stored list holds 1, 5 and 14 for basketball, travel and the third pick.
        assertEquals(Arrays.asList(1, 5, 14), u.love);
        assertTrue(next instanceof IdentityActivity);
        return next;
    }

    /** Identity (a student picks the school) and an invitation code. */
    private static Activity identity(Activity a, State.User u) {
        Ui.click(a.findViewById(R.id.tv_student));
        // Continuing as a student without a school gives the "请选择学校" toast.
        Ui.click(a.findViewById(R.id.btn));
        Ui.until(() -> "请选择学校".equals(ShadowToast.getTextOfLatestToast()));
        Activity school = tap(a, R.id.ll_school);
        Ui.click(row(school.findViewById(R.id.recyclerview), "清华大学"));
        returnsTo(a, school);
        assertEquals("清华大学", text(a, R.id.tv_school));

        // An unknown invitation code gives the "邀请码不存在" toast and the screen stays. A real user's
        // shareCode is then accepted.
        type(a, R.id.et_code, "NOSUCH");
        Ui.click(a.findViewById(R.id.btn));
        toast("邀请码不存在");
        State.User inviter = Session.user("Ivy");
        type(a, R.id.et_code, inviter.shareCode);
        Activity next = tap(a, R.id.btn);
        synchronized (st()) {
            // A student is stored with shenId 1, and the chosen school as schoolId 2.
            assertEquals(1, u.shenId);
            assertEquals(2, u.schoolId);
            assertEquals(inviter.shareCode, u.invitedBy);
        }
        assertTrue(a.isFinishing());
        return next;
    }

    /** Picks one picture through the served gallery (storage granted) and hands it back as the gallery does. */
    private static void pickImage(Activity a) throws Exception {
        // Grants storage so the picture library opens its gallery instead of asking for
        // permission.
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // Resets the library's static lastClickTime to 0 so earlier clicks in the same JVM do not
        // affect this click on the avatar.
        java.lang.reflect.Field last = Class.forName("com.luck.picture.lib.tools.DoubleUtils").getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0);
        Ui.click(a.findViewById(R.id.iv_header));
        Intent gallery = shadowOf(a).getNextStartedActivity();
        assertTrue(gallery.getComponent().getClassName().startsWith("com.luck.picture"));
        // Writes a real 8x8 PNG to a temp file so the upload has actual image bytes. The
        // LocalMedia fields describe that same file.
        File f = File.createTempFile("avatar", ".png");
        try (FileOutputStream o = new FileOutputStream(f)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        LocalMedia m = new LocalMedia();
        m.setPath(f.getPath());
        m.setRealPath(f.getPath());
        m.setMimeType("image/png");
        m.setWidth(8);
        m.setHeight(8);
        m.setSize(f.length());
        // the gallery screen opens (its media list stays empty here); the picture goes through its own result path
        Activity screen = Ui.open(gallery);
        // Calls the gallery's private onResult reflectively with one picture, the path its own
        // selection would take.
        java.lang.reflect.Method onResult = com.luck.picture.lib.PictureBaseActivity.class.getDeclaredMethod("onResult", java.util.List.class);
        onResult.setAccessible(true);
        onResult.invoke(screen, new java.util.ArrayList<>(Collections.singletonList(m)));
        // The gallery screen finishes once it has handed the result back.
        Ui.until(screen::isFinishing);
    }

    private static void clickText(Dialog d, String label) {
        // Searches only touchable views in the dialog's decor. It clicks the first TextView whose
        // text equals the label, and fails the test if none matches.
        for (View v : d.getWindow().getDecorView().getTouchables()) {
            if (v instanceof TextView && label.contentEquals(((TextView) v).getText())) {
                Ui.click(v);
                return;
            }
        }
        throw new AssertionError("no " + label);
    }

    // ---- routing to the first missing profile step ----

    @Test
    public void loginOpensTheFirstMissingProfileStep() {
        // Index step - 11 maps each stop to its screen, so step 11 expects SetHeaderActivity and
        // step 14 expects IdentityActivity.
        Class<?>[] screens = {SetHeaderActivity.class, MyCharacterActivity.class, MyHobbyActivity.class, IdentityActivity.class};
        for (int step = 11; step <= 14; step++) {
            State.User u = stoppedAt(step);
            assertEquals(screens[step - 11], passwordLogin(u, "secret123").getClass());
        }
    }

    // ---- agreement and policy ----

    @Test
    public void agreementAndPolicyShowTheServersText() {
        LoginActivity login = phoneEntry();
        Class<?>[] pages = {AgreementActivity.class, PolicyActivity.class};
        int[] links = {R.id.tv_agreement, R.id.tv_policy};
        String[] titles = {"用户协议", "隐私政策"};
        for (int i = 0; i < 2; i++) {
            Activity page = tap(login, links[i]);
            assertEquals(pages[i], page.getClass());
            WebView wv = page.findViewById(R.id.wv);
            // "xieYi" and "yinSi" are the State text keys for the agreement and policy pages. Each
            // WebView must load exactly that text.
            String key = i == 0 ? "xieYi" : "yinSi";
            Ui.until(() -> shadowOf(wv).getLastLoadDataWithBaseURL() != null);
            assertEquals(st().text(key), shadowOf(wv).getLastLoadDataWithBaseURL().data);
            assertTrue(Ui.texts(page.findViewById(R.id.title_bar)).contains(titles[i]));
        }
    }

    // ---- school picker, city picker ----

    @Test
    public void schoolPickerSearchesInTheCurrentCity() {
        // A user stopped at step 14 lands on IdentityActivity after logging in.
        Activity identity = passwordLogin(stoppedAt(14), "secret123");
        Ui.click(identity.findViewById(R.id.tv_student));
        Activity school = tap(identity, R.id.ll_school);
        assertTrue(school instanceof SchoolChooseActivity);
        RecyclerView list = school.findViewById(R.id.recyclerview);
        row(list, "北京大学");
        // The picker starts in 北京市 with two schools. Searching "北京" narrows the list to one.
        assertEquals("北京市", text(school, R.id.btn_location));
        assertEquals(2, list.getAdapter().getItemCount());
        type(school, R.id.et_school, "北京");
        Ui.click(school.findViewById(R.id.btn_search));
        Ui.until(() -> list.getAdapter().getItemCount() == 1);
        Ui.click(row(list, "北京大学"));
        returnsTo(identity, school);
        assertEquals("北京大学", text(identity, R.id.tv_school));
    }

    @Test
    public void cityPickerJumpsByLetterSearchesAndReturnsTheCity() {
        Activity identity = passwordLogin(stoppedAt(14), "secret123");
        Ui.click(identity.findViewById(R.id.tv_student));
        Activity school = tap(identity, R.id.ll_school);
        Activity city = tap(school, R.id.btn_location);
        assertTrue(city instanceof CityChooseActivity);
        Ui.until(() -> text(city, R.id.tv_place).equals("北京市"));
        View list = city.findViewById(R.id.country_lvcountry);
        // The city view's first child is the ListView holding letter headers and cities.
        ListView rows = (ListView) ((ViewGroup) list).getChildAt(0);
        // Each poll runs a frame first, so rows get laid out before their texts are read.
        Ui.until(() -> frame() && Ui.texts(rows).startsWith("B\n北京市\nC\n成都市\n"));
        assertEquals(6, rows.getAdapter().getCount());

        View bar = city.findViewById(R.id.sidrbar);
        // Splits the sidebar's height into 27 equal slots. y = 18.5 × h touches the middle of slot
        // index 18, which the assertion expects to show S.
        float h = bar.getHeight() / 27f;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, h * 18.5f, 0));
        Ui.idle();
        assertEquals("S", text(city, R.id.bar_text));
        Ui.until(() -> frame() && find(rows, "深圳市") != null);
        // Clicks the row's second child, the one the test expects to select the city.
        Ui.click(((ViewGroup) find(rows, "深圳市")).getChildAt(1));
        returnsTo(school, city);
        assertEquals("深圳市", text(school, R.id.btn_location));
        RecyclerView schools = school.findViewById(R.id.recyclerview);
        // After returning with 深圳市, the school list reloads for that city and shows one school.
        row(schools, "深圳大学");
        assertEquals(1, schools.getAdapter().getItemCount());

        Activity again = tap(school, R.id.btn_location);
        ListView rows2 = (ListView) ((ViewGroup) again.findViewById(R.id.country_lvcountry)).getChildAt(0);
        Ui.until(() -> rows2.getAdapter().getCount() == 6);
        // On the reopened picker, typing "州" shows rv_search with the two matching cities. Picking
        // 杭州市 reloads the schools for that city.
        type(again, R.id.et_school, "州");
        RecyclerView found = again.findViewById(R.id.rv_search);
        Ui.until(() -> found.getVisibility() == View.VISIBLE);
        assertEquals(2, found.getAdapter().getItemCount());
        Ui.click(row(found, "杭州市"));
        returnsTo(school, again);
        assertEquals("杭州市", text(school, R.id.btn_location));
        row(schools, "浙江大学");
    }
}
