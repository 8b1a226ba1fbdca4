/*
 * Drives MainActivity's home and mine tabs, and the older HomeFragment in a test host, under
 * Robolectric. The app talks to an in-process backend whose State each test seeds through Session
 * before the screen starts. Each test follows the same order: create users, sign one in, start
 * MainActivity or Host, fetch the shown fragment with page(), then wait with Ui.until before
 * tapping. Results are checked on views, toasts, dialogs, started intents and the backend's own
 * records, which are read and changed under the backend state's lock. Helpers lay out lists inside
 * dialogs, skip intents that carry neither component nor data, and move the main looper's clock so
 * animations advance.
 */
package com.brilario.shejiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.brilario.shejiao.base.Config;
import com.brilario.shejiao.coin.MyCoinActivity;
import com.brilario.shejiao.gameplay.GamePlayActivity;
import com.brilario.shejiao.integral.IntegralShoppingActivity;
import com.brilario.shejiao.login.LoginActivity;
import com.brilario.shejiao.main.MainActivity;
import com.brilario.shejiao.main.MatchingActivity;
import com.brilario.shejiao.main.VipRuleActivity;
import com.brilario.shejiao.main.fragment.HomeFragment;
import com.brilario.shejiao.main.fragment.HomeFragmentNew;
import com.brilario.shejiao.main.fragment.MineFragment;
import com.brilario.shejiao.mine.AttentionActivity;
import com.brilario.shejiao.mine.CreditScoreActivity;
import com.brilario.shejiao.mine.IntegralTaskActivity;
import com.brilario.shejiao.mine.SettingsActivity;
import com.brilario.shejiao.mine.VipActivity;
import com.brilario.shejiao.square.UserPageActivity;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.backend.Backend;
import standin.backend.State;

/** Home, matching and the mine tab, from MainActivity's tabs. */
@RunWith(AppRunner.class)
public class HomeTest {

    /**
     * Each controller built by start() or by the Host test is kept here so tearDown can shut it
     * down; JUnit makes a new instance per test, so the list starts empty each time.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @After
    public void tearDown() {
        // Only the star wall test sets this property; clearing it keeps a later test from seeing a
        // located city.
        System.clearProperty("shejiao.location.city");
        // screens left open would keep their animations running into the next test
        for (ActivityController<?> c : started) {
            try {
                // Pause, stop and destroy follow the lifecycle order; a controller whose activity
                // the test already finished throws here, and the catch absorbs that.
                c.pause().stop().destroy();
            } catch (RuntimeException alreadyGone) {
                // finished by the test itself
            }
        }
    }

    /** MainActivity as LunchActivity opens it with a saved session. */
    private MainActivity start() {
        // setup() takes the activity through create, start, resume and visible, so the fragments'
        // views exist by the time page() looks for them.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        started.add(c);
        return c.get();
    }

    /** The star wall shows people, their count of matches, the located city; avatars turn and open a profile. */
    @Test
    public void homeStarWallShowsPeopleTurnsAndOpensAProfile() {
        // Thirty other users give the wall enough people that turning can bring in a name
        // different from the one first shown.
        for (int i = 0; i < 30; i++) {
            Session.user("Star" + i);
        }
        // Set before start() so the city is there when the home resolves location; it is later
        // checked on the city label and on the user's server record.
        System.setProperty("shejiao.location.city", "上海市");
        State.User me = Session.signIn(Session.user("Wall owner"));
        MainActivity main = start();
        HomeFragmentNew home = page(main, HomeFragmentNew.class);
        TextView tv1 = text(home, R.id.tv1), tv11 = text(home, R.id.tv11);
        // Both the first slot's name and the remaining-matches label come from the server, so the
        // test waits for both before reading either.
        Ui.until(() -> !tv1.getText().toString().trim().isEmpty() && text(home, R.id.tv_cp_num).length() > 0);
        // A user with no matchLog entries has 3 left; in the low-credit test three entries logged
        // today bring the same label to 0.
        assertEquals("今日剩余3次", text(home, R.id.tv_cp_num).getText().toString());

        // the wall starts turning; a star passing behind the sun brings the next person into its slot
        String before = tv11.getText().toString();
        // turnUntil is used instead of Ui.until because the name only changes as animation time
        // passes on the main looper.
        turnUntil(() -> !tv11.getText().toString().equals(before));
        // The signed-in user must never show up on their own wall.
        assertNotEquals(me.nickname, tv11.getText().toString());
        // nameOpenedBy taps the avatar, checks it opens UserPageActivity and looks up the nickname
        // by the intent's id, tying each label to its avatar's target.
        assertEquals(nameOpenedBy(main, home, R.id.iv11), tv11.getText().toString());
        assertEquals(nameOpenedBy(main, home, R.id.iv1), tv1.getText().toString());

        // the location permission is asked with the host; granted there, the city is shown and saved
        assertEquals(19, shadowOf(main).getLastRequestedPermission().requestCode);
        // Granting on the shadow application first makes later permission checks pass, as a real
        // grant would.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        main.onRequestPermissionsResult(19, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // me is the backend's own record, so this waits until the city has reached the server.
        Ui.until(() -> "上海市".equals(me.city));
        assertEquals("上海市", text(home, R.id.tv_city).getText().toString());
    }

    /** The match button opens the options; both choices are needed, then matching opens with them. */
    @Test
    public void matchOptionsNeedDayAndTypeThenOpenMatching() {
        Session.signIn(Session.user("Bea"));
        MainActivity main = start();
        HomeFragmentNew home = page(main, HomeFragmentNew.class);
        Dialog options = openOptions(home);
        // Confirming with nothing picked must toast about the day first; the type is only checked
        // once a day is chosen.
        Ui.click(options.findViewById(R.id.btn));
        Ui.until(() -> "请选择CP时间".equals(ShadowToast.getTextOfLatestToast()));
        pick(options, R.id.rv_p_tag, 2);
        Ui.click(options.findViewById(R.id.btn));
        Ui.until(() -> "请选择匹配类型".equals(ShadowToast.getTextOfLatestToast()));
        pick(options, R.id.rv_p_tag2, 1);
        Ui.click(options.findViewById(R.id.btn));
        Intent matching = nextStarted(main);
        assertEquals(MatchingActivity.class.getName(), matching.getComponent().getClassName());
        // List positions map to server values: day item 2 is sent as "7" and type item 1 as "2";
        // the next test picks 0 and 0, matching Bob's day=1 and type_id=1 call.
        assertEquals("7", matching.getStringExtra("cp_day"));
        assertEquals("2", matching.getStringExtra("type_id"));
        // The sheet must have dismissed itself once matching opened.
        assertFalse(options.isShowing());
    }

    /** Two waiting users are matched, both accept, the CP is made and the chat opens; then home refuses a second match. */
    @Test
    public void matchingPairsTwoUsersWhoAcceptAndChat() throws Exception {
        State.User bob = Session.user("Bob");
        State.User me = Session.signIn(Session.user("Cat"));
        MainActivity main = start();
        HomeFragmentNew home = page(main, HomeFragmentNew.class);
        Dialog options = openOptions(home);
        pick(options, R.id.rv_p_tag, 0);
        pick(options, R.id.rv_p_tag2, 0);
        Ui.click(options.findViewById(R.id.btn));
        // Ui.next returns the activity started from main, which here is the matching screen.
        MatchingActivity matching = (MatchingActivity) Ui.next(main);

        // Bob is already waiting on his phone; our start pairs the two of us
        assertEquals(1, Session.call(bob, "/api/match/cpBegin?wx_no=&day=1&type_id=1").get("code").getAsInt());
        Ui.click(matching.findViewById(R.id.btn));
        // rl_matching showing proves our start request was taken before the offer dialog is
        // awaited.
        Ui.until(() -> matching.findViewById(R.id.rl_matching).getVisibility() == View.VISIBLE);
        // The offer is recognised by Bob's name in its text, since another dialog may still be the
        // latest for a moment.
        Ui.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && Ui.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Bob"));
        Dialog offer = ShadowDialog.getLatestDialog();
        Ui.click(offer.findViewById(R.id.btnPositive));
        // After our accept the positive button turns into a waiting label: the offer stays open
        // until the partner answers.
        Ui.until(() -> ((TextView) offer.findViewById(R.id.btnPositive)).getText().toString().startsWith("等待对方响应"));

        // Bob accepts too: both get the CP-made notice
        int link = linkOf(bob);
        assertEquals(1, Session.call(bob, "/api/match/agreeCp?link_ing_id=" + link).get("code").getAsInt());
        // Any dialog other than the offer means the app has picked up Bob's acceptance.
        Ui.until(() -> ShadowDialog.getLatestDialog() != offer && ShadowDialog.getLatestDialog().isShowing());
        Dialog made = ShadowDialog.getLatestDialog();
        assertTrue(Ui.texts(made.getWindow().getDecorView()).contains("你与 Bob 组成了CP"));
        Ui.click(made.findViewById(R.id.btnPositive));
        // The chat intent is read from the matching activity, not main, because the made dialog
        // belongs to that screen.
        Intent chat = shadowOf(matching).getNextStartedActivity();
        assertEquals(String.valueOf(bob.id), chat.getData().getQueryParameter("targetId"));
        assertTrue(chat.getData().getPath().contains("private"));
        assertTrue(matching.isFinishing());
        synchronized (Backend.state()) {
            // State 1 marks a made CP; other(me.id) yields the partner's id, which must be Bob's.
            assertTrue(Backend.state().cps.values().stream().anyMatch(c -> c.state == 1 && c.other(me.id) == bob.id));
        }

        // back home, a second match is refused
        Ui.click(home.getView().findViewById(R.id.ll_pipei));
        // With a CP made, home refuses in a dialog before any options sheet opens.
        assertTrue(Ui.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("您已配对情侣，不可在进行配对"));
    }

    /** Matching is refused on low credit (at home) and when the day's free matches are used (by the server). */
    @Test
    public void matchingRefusedOnLowCreditAndNoMatchesLeft() {
        State.User low = Session.user("Dan");
        // 50 is low enough for home to refuse; a new user's credit, shown in the mine test, is
        // 100.
        low.credit = 50;
        Session.signIn(low);
        MainActivity main = start();
        HomeFragmentNew home = page(main, HomeFragmentNew.class);
        // The credit check needs the loaded user data, so the test waits for home's match data
        // before tapping.
        Ui.until(() -> text(home, R.id.tv_cp_num).length() > 0);
        Ui.click(home.getView().findViewById(R.id.ll_pipei));
        assertTrue(Ui.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("信誉分不足，无法进行CP匹配"));
        // After the refusal no screen may have opened.
        assertNull(nextStarted(main));

        State.User used = Session.user("Eve");
        synchronized (Backend.state()) {
            for (int i = 0; i < 3; i++) {
                // Three entries stamped now count as three matches today, using up the daily 3 a
                // new user has.
                Backend.state().matchLog.add(new long[]{used.id, System.currentTimeMillis()});
            }
        }
        Session.signIn(used);
        MainActivity main2 = start();
        HomeFragmentNew home2 = page(main2, HomeFragmentNew.class);
        Dialog options = openOptions(home2);
        // Home shows 0 left yet still opens the options; this refusal must come from the server
        // when matching starts.
        assertEquals("今日剩余0次", text(home2, R.id.tv_cp_num).getText().toString());
        pick(options, R.id.rv_p_tag, 0);
        pick(options, R.id.rv_p_tag2, 0);
        Ui.click(options.findViewById(R.id.btn));
        MatchingActivity matching = (MatchingActivity) Ui.next(main2);
        Ui.click(matching.findViewById(R.id.btn));
        Ui.until(() -> "今日匹配次数已用完，开通会员不限次数".equals(ShadowToast.getTextOfLatestToast()));
        synchronized (Backend.state()) {
            // The refused user must not be left in the server's waiting queue.
            assertTrue(Backend.state().waiting.stream().noneMatch(w -> w.uid == used.id));
        }
    }

    /** The older home (hosted by nothing in the app, so by a test activity): card, profile, follow, like, VIP purchase unpaid. */
    @Test
    public void olderHomeCardFollowLikeAndUnpaidVip() {
        // Fay exists so the card has someone other than the signed-in Gus to show.
        Session.user("Fay");
        State.User me = Session.signIn(Session.user("Gus"));
        ActivityController<Host> hc = Robolectric.buildActivity(Host.class).setup();
        started.add(hc);
        Host host = hc.get();
        HomeFragment home = page(host, HomeFragment.class);
        TextView name = text(home, R.id.tv_name);
        // The card's name arrives from the server, so the test waits for it before reading.
        Ui.until(() -> name.length() > 0);
        String first = name.getText().toString();

        Ui.click(home.getView().findViewById(R.id.iv_header));
        // The profile intent's id is looked up in the backend to compare its nickname with the
        // card.
        State.User shown = Backend.state().users.get(assertOpens(host, UserPageActivity.class).getIntExtra("id", 0));
        assertEquals(first, shown.nickname);
        Ui.click(home.getView().findViewById(R.id.iv_guanzhu));
        Ui.until(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        // follows is the backend's list, so this proves the follow reached the server.
        assertTrue(me.follows.contains(shown.id));

        Ui.click(home.getView().findViewById(R.id.iv_xihuan));
        // Liking opens a chat with the shown user straight away, so the next started intent is
        // read without skipping.
        Intent chat = shadowOf(host).getNextStartedActivity();
        assertEquals(String.valueOf(shown.id), chat.getData().getQueryParameter("targetId"));

        // undo is for members: the VIP offer opens; paying ends unpaid
        Ui.click(home.getView().findViewById(R.id.iv_fanhui));
        // A PopupWindow is not a dialog, so it is reached through the application's shadow.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        View offer = pop.getContentView();
        Ui.click(offer.findViewById(R.id.btn));
        // As with the match sheet, confirming without a choice toasts first.
        Ui.until(() -> "请选择VIP".equals(ShadowToast.getTextOfLatestToast()));
        pick(offer, R.id.rv_vip, 0);
        Ui.click(offer.findViewById(R.id.btn));
        Ui.until(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // After the failed payment Config.my_vip_id stays 0 and the backend user is still no
        // member.
        assertEquals(0, Config.my_vip_id);
        assertFalse(me.vip());
    }

    /** The quick entries open the integral tasks, the integral shop and the game play screens. */
    @Test
    public void homeQuickEntriesOpenTheirScreens() {
        Session.signIn(Session.user("Hal"));
        MainActivity main = start();
        HomeFragmentNew home = page(main, HomeFragmentNew.class);
        // entries and screens are parallel arrays: entry i must open screens[i], and assertOpens
        // also checks the manifest resolves it.
        int[] entries = {R.id.ll_chongwenCp, R.id.ll_tongchengCp, R.id.ll_game_play};
        Class<?>[] screens = {IntegralTaskActivity.class, IntegralShoppingActivity.class, GamePlayActivity.class};
        for (int i = 0; i < entries.length; i++) {
            Ui.click(home.getView().findViewById(entries[i]));
            assertOpens(main, screens[i]);
        }
    }

    /** From the mine tab's VIP centre, the offer's rule link shows the VIP rules. */
    @Test
    public void vipRulesShowTheServersText() {
        Session.signIn(Session.user("Ida"));
        MainActivity main = start();
        // main_rad4 switches MainActivity to the mine tab.
        Ui.click(main.findViewById(R.id.main_rad4));
        MineFragment mine = page(main, MineFragment.class);
        Ui.click(mine.getView().findViewById(R.id.tv_vip));
        Activity vip = Ui.next(main);
        assertTrue(vip instanceof VipActivity);
        // Which button shows depends on the user's membership, so the test waits for either and
        // taps the visible one.
        Ui.until(() -> vip.findViewById(R.id.btn_new).isShown() || vip.findViewById(R.id.btn_renew).isShown());
        Ui.click(vip.findViewById(vip.findViewById(R.id.btn_new).isShown() ? R.id.btn_new : R.id.btn_renew));
        View offer = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        Ui.click(offer.findViewById(R.id.tv_rule));
        Activity rules = Ui.next(vip);
        assertTrue(rules instanceof VipRuleActivity);
        // The rules are loaded into a WebView as data; the shadow keeps the last load so its text
        // can be checked.
        ShadowWebView web = shadowOf((android.webkit.WebView) rules.findViewById(R.id.wv));
        Ui.until(() -> web.getLastLoadDataWithBaseURL() != null);
        assertTrue(web.getLastLoadDataWithBaseURL().data.contains("会员有效期内享受全部会员权益"));
        assertTrue(Ui.texts(rules.findViewById(R.id.title_bar)).contains("会员规则"));
    }

    /** The mine tab shows the profile from the server, and its menu entries open their screens. */
    @Test
    public void mineTabShowsProfileAndMenuOpensScreens() {
        State.User other = Session.user("Jay");
        State.User me = Session.user("Kim");
        synchronized (Backend.state()) {
            // BigDecimal("12.50") keeps scale 2, so the coin label is expected as "12.50", not
            // "12.5".
            me.money = new java.math.BigDecimal("12.50");
            // A mutual follow puts 1 in each of the two attention counts.
            me.follows.add(other.id);
            other.follows.add(me.id);
        }
        Session.signIn(me);
        MainActivity main = start();
        Ui.click(main.findViewById(R.id.main_rad4));
        MineFragment mine = page(main, MineFragment.class);
        Ui.until(() -> "Kim".contentEquals(text(mine, R.id.tv_name).getText()));
        assertEquals("12.50", text(mine, R.id.tv_coin).getText().toString());
        assertEquals("100", text(mine, R.id.tv_credit_score).getText().toString());
        assertEquals("成为会员", text(mine, R.id.tv_vip).getText().toString());
        assertEquals("1", text(mine, R.id.tv_my_attention).getText().toString());
        assertEquals("1", text(mine, R.id.tv_attention_me).getText().toString());
        // The become-guru entry appears only after a later load, so the test waits for it rather
        // than tapping too early.
        Ui.until(() -> mine.getView().findViewById(R.id.vg_menu_become_guru).getVisibility() == View.VISIBLE);

        int[] entries = {R.id.vg_coin, R.id.vg_credit_score, R.id.vg_menu_vip_center, R.id.vg_mine_my_attention,
                R.id.vg_attention_me, R.id.ll_integral_task, R.id.vg_menu_my_page};
        Class<?>[] screens = {MyCoinActivity.class, CreditScoreActivity.class, VipActivity.class, AttentionActivity.class,
                AttentionActivity.class, IntegralTaskActivity.class, UserPageActivity.class};
        for (int i = 0; i < entries.length; i++) {
            Ui.click(mine.getView().findViewById(entries[i]));
            Intent opened = assertOpens(main, screens[i]);
            if (entries[i] == R.id.vg_mine_my_attention || entries[i] == R.id.vg_attention_me) {
                // Both attention entries open AttentionActivity; the boolean extra "from" tells
                // them apart and is true only for my attention.
                assertEquals(entries[i] == R.id.vg_mine_my_attention, opened.getBooleanExtra("from", false));
            }
            if (entries[i] == R.id.vg_menu_my_page) {
                // My page must open the profile of the signed-in user.
                assertEquals(me.id, opened.getIntExtra("id", 0));
            }
        }
        // These entries only have to open something the manifest resolves; their target classes
        // are not checked.
        int[] more = {R.id.iv_head, R.id.ll_invitation, R.id.ll_my_prize, R.id.vg_menu_xianxia, R.id.vg_menu_become_guru,
                R.id.vg_menu_chongwen, R.id.vg_menu_city_activity, R.id.vg_menu_dizhi};
        for (int id : more) {
            Ui.click(mine.getView().findViewById(id));
            Intent opened = nextStarted(main);
            assertNotNull(opened);
            assertNotNull(main.getPackageManager().resolveActivity(opened, 0));
        }
    }

    /** A picked picture is uploaded and becomes the profile background. */
    @Test
    public void pickedPictureBecomesTheProfileBackground() throws Exception {
        State.User me = Session.signIn(Session.user("Lou"));
        MainActivity main = start();
        Ui.click(main.findViewById(R.id.main_rad4));
        MineFragment mine = page(main, MineFragment.class);
        Ui.click(mine.getView().findViewById(R.id.iv_bg_img));
        // 0x12 is the storage request code; without the permission the first tap only asks for it.
        assertEquals(0x12, shadowOf(main).getLastRequestedPermission().requestCode);

        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With the permission granted, the second tap opens the picker, which leaves its result
        // listener in PictureSelectionConfig.
        Ui.click(mine.getView().findViewById(R.id.iv_bg_img));
        assertNotNull(PictureSelectionConfig.listener);
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "bg.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A few bytes give a small real file for the upload to read.
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        }
        LocalMedia media = new LocalMedia();
        media.setPath(picture.getPath());
        media.setMimeType("image/png");
        // Calling the listener directly delivers the chosen media as the picker would on a
        // selection.
        PictureSelectionConfig.listener.onResult(Collections.singletonList(media));
        Ui.until(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(me.backImg.isEmpty());
        // The saved background keeps the .png extension of the uploaded file.
        assertTrue(me.backImg.endsWith(".png"));
    }

    /** Logging out in the settings returns to the login screen. */
    @Test
    public void logoutFromSettingsReturnsToLogin() {
        Session.signIn(Session.user("Max"));
        MainActivity main = start();
        Ui.click(main.findViewById(R.id.main_rad4));
        MineFragment mine = page(main, MineFragment.class);
        Ui.click(mine.getView().findViewById(R.id.iv_option));
        // iv_option opens settings for a result with request code 1, which main receives later.
        org.robolectric.shadows.ShadowActivity.IntentForResult forResult = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(1, forResult.requestCode);
        // Ui.open creates the settings activity from the recorded intent, since Robolectric does
        // not start it from main.
        SettingsActivity settings = (SettingsActivity) Ui.open(forResult.intent);
        Ui.click(settings.findViewById(R.id.vg_logout));
        Ui.click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_logout));
        assertTrue(settings.isFinishing());
        // 99 is the result code settings sets on logout, and it is handed back to main below.
        assertEquals(99, shadowOf(settings).getResultCode());
        // Logging out must clear the stored token to an empty string.
        assertEquals("", com.brilario.shejiao.util.SharedPreferenceUtil.get(settings, "TOKEN", ""));

        // Feeding the result back to main is what makes it open login and finish itself.
        shadowOf(main).receiveResult(forResult.intent, shadowOf(settings).getResultCode(), null);
        assertOpens(main, LoginActivity.class);
        assertTrue(main.isFinishing());
    }

    // --- helpers

    /** Hosts the older home fragment: nothing in the app does. */
    public static class Host extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme goes on before super.onCreate so the fragment's views inflate with the
            // app's theme attributes.
            setTheme(R.style.AppTheme2);
            super.onCreate(savedInstanceState);
            // Adding to android.R.id.content makes the fragment fill the activity's window.
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HomeFragment()).commit();
        }
    }

    /**
     * The unchecked cast is sound because type.isInstance has just checked the fragment.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T page(FragmentActivity a, Class<T> type) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); // the first frame: layout, window shown
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            // Fragments with no view yet are skipped, so a tab that has not been shown is never
            // returned.
            if (type.isInstance(f) && f.getView() != null) return (T) f;
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static TextView text(Fragment f, int id) {
        // Assumes the fragment has a view, which page() ensures before returning it.
        return f.getView().findViewById(id);
    }

    /** Waits for the home's match data, taps the match button and returns the options sheet. */
    private static Dialog openOptions(HomeFragmentNew home) {
        Ui.until(() -> text(home, R.id.tv_cp_num).length() > 0);
        Ui.click(home.getView().findViewById(R.id.ll_pipei));
        Dialog d = ShadowDialog.getLatestDialog();
        RecyclerView days = d.findViewById(R.id.rv_p_tag), types = d.findViewById(R.id.rv_p_tag2);
        Ui.until(() -> days.getAdapter().getItemCount() > 0 && types.getAdapter().getItemCount() > 0);
        return d;
    }

    private static void pick(Dialog d, int list, int position) {
        pick(d.getWindow().getDecorView(), list, position);
    }

    /** Taps an item of a list, laying it out first if the window has not. */
    private static void pick(View root, int list, int position) {
        RecyclerView rv = root.findViewById(list);
        // Waits until the adapter holds position + 1 items; picking position 2 needs at least 3.
        Ui.until(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > position);
        // Lists inside dialog windows may not be laid out here; measuring 1080 wide and up to 1920
        // high creates the view holders, without which the lookup below returns null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        Ui.click(rv.findViewHolderForAdapterPosition(position).itemView);
    }

    /** The name of the person an avatar opens (and checks that it opens their profile). */
    private static String nameOpenedBy(Activity main, Fragment home, int avatar) {
        Ui.click(home.getView().findViewById(avatar));
        Intent profile = assertOpens(main, UserPageActivity.class);
        // The id extra, 0 if absent, keys the backend's user map.
        return Backend.state().users.get(profile.getIntExtra("id", 0)).nickname;
    }

    /** The next screen the activity opened, past permission requests. */
    private static Intent nextStarted(Activity from) {
        Intent next;
        do {
            next = shadowOf(from).getNextStartedActivity();
        } while (next != null && next.getComponent() == null && next.getData() == null);
        return next;
    }

    private static Intent assertOpens(Activity from, Class<?> screen) {
        Intent next = nextStarted(from);
        assertNotNull("nothing opened, expected " + screen.getSimpleName(), next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // resolveActivity proves the target is declared in the manifest, not just named in the
        // intent.
        assertNotNull(from.getPackageManager().resolveActivity(next, 0));
        return next;
    }

    /** Lets animations run (main looper clock moves on) until the condition holds. */
    private static void turnUntil(BooleanSupplier condition) {
        // A 15 second wall-clock limit; each pass moves the looper 100 ms and sleeps 10 ms so work
        // on other threads can deliver.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not met");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static int linkOf(State.User u) {
        synchronized (Backend.state()) {
            // reduce keeps the last matching link in the map's iteration order; get() throws if
            // the user has no link.
            return Backend.state().links.values().stream().filter(l -> l.u1 == u.id || l.u2 == u.id)
                    .reduce((a, b) -> b).get().id;
        }
    }
}
