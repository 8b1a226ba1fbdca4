/*
 * Drives the app's ranking screens under Robolectric against the shared backend state returned by
 * Backend.state(). Each test seeds board 1 and some users, then opens MainActivity with a saved
 * session. It walks from the square tab's fourth page to a board row, the detail screen and the
 * vote screen through chained helpers (rankingPage, boardList, detail, vote, voteMenu), and checks
 * both the widgets and what the app wrote back. The helpers share the static main field, so
 * detail(null) only works after an earlier rankingPage in the same test. freshBoard clears board 1
 * first, so entries left in the state do not change the ranking.
 */
package com.brilario.shejiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.brilario.shejiao.bang.BangJuBaoActivity;
import com.brilario.shejiao.bang.BangVoteActivity;
import com.brilario.shejiao.bang.RankingDetailActivity;
import com.brilario.shejiao.bang.RankingListFragment;
import com.brilario.shejiao.bang.RankingListRulesActivity;
import com.brilario.shejiao.bang.RankingTypeListFragment;
import com.brilario.shejiao.bang.UpLoadInfoActivity;
import com.brilario.shejiao.bang.YingYuanBangActivity;
import com.brilario.shejiao.coin.MyCoinActivity;
import com.brilario.shejiao.main.MainActivity;
import com.brilario.shejiao.main.fragment.SquareFragment;
import com.brilario.shejiao.moment.PublishMomentActivity;
import com.brilario.shejiao.view.dialog.ShareDialog;
import com.google.android.material.tabs.TabLayout;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.util.Collections;

import standin.backend.Backend;
import standin.backend.State;

/** The ranking page (square tab, fourth page), one ranking, joining, voting and its side screens. */
@RunWith(AppRunner.class)
public class RankingTest {

    /**
     * Every seed and every check goes through this one object; the tests lock on it when they
     * change more than one of its collections together.
     */
    private static State st() {
        return Backend.state();
    }

    /** Board 1 (春季校花榜, type 1) with no entries and no flower log. */
    private static void freshBoard() {
        // Flower logs are removed before entries because the filter looks up each log's entry in
        // bangEntries; with board 1's entries already gone, that lookup would give null and the
        // filter would throw.
        synchronized (st()) {
            st().flowerLog.removeIf(l -> st().bangEntries.get(l.entryId).bangId == 1);
            st().bangEntries.values().removeIf(e -> e.bangId == 1);
        }
    }

    /**
     * Creates a new user with this nickname and gives them an entry on board 1 with that many
     * flowers, so each call adds one ranked person.
     */
    private static State.BangEntry entry(String nickname, int flowers) {
        return Session.entry(Session.user(nickname), flowers);
    }

    // ---- the way in: saved session -> MainActivity -> square tab -> 榜单 page ----

    private static MainActivity main;

    /**
     * Saves the session before building MainActivity so it starts logged in, taps the second
     * bottom tab (main_rad2), then tab index 3 of the square fragment, which is the ranking page;
     * main keeps the screen for the later helpers.
     */
    private static View rankingPage(State.User u) {
        Session.signIn(u);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Ui.click(main.findViewById(R.id.main_rad2));
        View square = page(SquareFragment.class).getView();
        TabLayout tabs = square.findViewById(R.id.tab_layout);
        Ui.click(tabs.getTabAt(3).view);
        View page = page(RankingListFragment.class).getView();
        assertTrue(page.isShown());
        return page;
    }

    /**
     * Returns the first of main's fragments of the class and throws instead of returning null, so
     * a wrong path fails at the step that went wrong.
     */
    private static <T extends Fragment> T page(Class<T> c) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (c.isInstance(f)) return c.cast(f);
        }
        throw new AssertionError("no " + c.getSimpleName());
    }

    /** The first board type's list (校花榜), once it shows a row. */
    private static RecyclerView boardList() {
        // Waits for the ranking page to add its child list fragments, picks the one whose "id"
        // argument is 1, and waits until its RecyclerView has a row, since the list fills only
        // after a backend reply.
        RankingListFragment p = page(RankingListFragment.class);
        Ui.until(() -> !p.getChildFragmentManager().getFragments().isEmpty());
        for (Fragment f : p.getChildFragmentManager().getFragments()) {
            if (f instanceof RankingTypeListFragment && f.getArguments().getInt("id") == 1) {
                RecyclerView rv = f.getView().findViewById(R.id.rv);
                Ui.until(() -> rv.getChildCount() > 0);
                return rv;
            }
        }
        throw new AssertionError("no board list");
    }

    /** Ranking page -> 校花榜 -> the board's row -> its detail page, loaded. */
    private static RankingDetailActivity detail(State.User u) {
        // A null user skips sign-in and reuses the main screen already open, so detail(null) needs
        // an earlier rankingPage call in the same test.
        if (u != null) rankingPage(u);
        Ui.click(boardList().getChildAt(0));
        // Ui.next(main) returns the activity that main started; the title check holds until the
        // detail data has arrived and filled the header.
        RankingDetailActivity d = (RankingDetailActivity) Ui.next(main);
        Ui.until(() -> text(d, R.id.title).equals("春季校花榜"));
        return d;
    }

    /** Detail -> a podium place -> the vote page, loaded. */
    private static BangVoteActivity vote(State.User me, int place) {
        // place is a podium view id such as civ_one or civ_two; the vote screen counts as loaded
        // once its name field is not empty.
        RankingDetailActivity d = detail(me);
        Ui.click(d.findViewById(place));
        BangVoteActivity v = (BangVoteActivity) Ui.next(d);
        Ui.until(() -> !text(v, R.id.tv_name).isEmpty());
        return v;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Waits until the most recent toast has exactly this text; an older toast with other text
     * keeps it waiting.
     */
    private static void toast(String text) {
        Ui.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static Dialog dialog(String title) {
        // The latest dialog counts only when it is showing and its tv_title matches, so a dialog
        // left over from an earlier step is not taken by mistake.
        Ui.until(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            View t = d == null ? null : d.findViewById(R.id.tv_title);
            return d != null && d.isShowing() && t != null && title.equals(((TextView) t).getText().toString());
        });
        return ShadowDialog.getLatestDialog();
    }

    private static String content(Dialog d) {
        return ((TextView) d.findViewById(R.id.tvContent)).getText().toString();
    }

    /** Vote page -> 打榜: the heat-point popup, with its tiers listed. */
    private static PopupWindow voteMenu(BangVoteActivity v) {
        // Taps 打榜 again on every poll until a popup is showing, since an early tap can come before
        // the screen is ready to open it; it then waits for the three heat-point tiers.
        Ui.until(() -> {
            Ui.click(v.findViewById(R.id.btn_dabang));
            PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return p != null && p.isShowing();
        });
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView tiers = p.getContentView().findViewById(R.id.rv_hot);
        Ui.until(() -> tiers.getChildCount() == 3);
        return p;
    }

    // ---- ranking boards ----

    @Test
    public void boardsPageListsEachTypesRankingsAndOpensThem() {
        freshBoard();
        entry("Lily", 30);
        entry("Rose", 20);
        View page = rankingPage(Session.user("Browser"));
        TabLayout types = page.findViewById(R.id.tab_layout);
        // The type tabs come from the backend, so the check waits for all three before it reads
        // the first and third titles.
        Ui.until(() -> types.getTabCount() == 3);
        assertEquals("校花榜", types.getTabAt(0).getText().toString());
        assertEquals("才艺榜", types.getTabAt(2).getText().toString());

        String row = Ui.texts(boardList().getChildAt(0));
        // 50 is Lily's 30 plus Rose's 20 flowers; the row must also carry the board's title and
        // the leader's name.
        assertTrue(row, row.contains("春季校花榜") && row.contains("Lily") && row.contains("50"));
        Ui.click(boardList().getChildAt(0));
        Activity d = Ui.next(main);
        assertTrue(d instanceof RankingDetailActivity);
        // The detail screen gets the board id as a String extra, "1" for board 1.
        assertEquals("1", d.getIntent().getStringExtra("id"));

        View banner = page.findViewById(R.id.roll_view_pager);
        long t = SystemClock.uptimeMillis();
        // A down event and an up event 30 ms later at the same point make a tap on the banner,
        // which is expected to open the same board's detail.
        banner.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        banner.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 20, 20, 0));
        Activity fromBanner = Ui.next(main);
        assertEquals("1", fromBanner.getIntent().getStringExtra("id"));
    }

    // ---- one ranking with its countdown ----

    @Test
    public void rankingShowsPodiumRowsGiftsAndCountdown() throws Exception {
        freshBoard();
        State.BangEntry first = entry("Amy", 40);
        entry("Bea", 30);
        entry("Cat", 20);
        entry("Dot", 10);
        State.User fan = Session.user("Fan");
        // A flower log of 5 from Fan to Amy's entry feeds the scrolling news line checked below;
        // it does not change Amy's 40 flowers.
        synchronized (st()) {
            State.FlowerLog l = new State.FlowerLog();
            l.from = fan.id;
            l.entryId = first.id;
            l.num = 5;
            st().flowerLog.add(l);
        }
        RankingDetailActivity d = detail(Session.user("Viewer"));
        assertEquals("2024年3月1日-2099年6月30日", text(d, R.id.tv_num));
        // Amy, Bea and Cat take the three podium places in order of flowers, so only Dot, in
        // fourth place, lands in the list under them.
        assertEquals("Amy", text(d, R.id.tv_top1));
        assertEquals("40", text(d, R.id.tv_top1_num));
        assertEquals("Cat", text(d, R.id.tv_top3));
        RecyclerView others = d.findViewById(R.id.rv);
        Ui.until(() -> others.getChildCount() == 1);
        String row = Ui.texts(others.getChildAt(0));
        assertTrue(row, row.contains("4") && row.contains("Dot") && row.contains("10"));
        // The viewer has no entry on this board, so the button offers to join and the my-row shows
        // the viewer's own nickname.
        assertEquals("我要上榜", text(d, R.id.tv_chongbang));
        assertEquals("Viewer", ((TextView) d.findViewById(R.id.ll_my).findViewById(R.id.tv_name)).getText().toString());
        Ui.until(() -> Ui.texts(d.findViewById(R.id.news_title)).contains("Fan赠送5热力值"));
        // While the board is running, the countdown reads as days, hours, minutes and seconds
        // separated by colons.
        assertTrue(text(d, R.id.tv_over_time), text(d, R.id.tv_over_time).matches("\\d+:\\d\\d:\\d\\d:\\d\\d"));
        assertEquals("01:00:00", RankingDetailActivity.formatTime(3600L));
        // 86400 + 303 seconds is one day, 0 hours, 5 minutes and 3 seconds; under a day, as with
        // 3600, the day part is dropped and the hours take two digits.
        assertEquals("1:00:05:03", RankingDetailActivity.formatTime(86400L + 303));

        // Moving the board's end day into the past makes a newly opened detail report that the
        // event is over; the finally block puts the far end day back so later tests see a running
        // board.
        endBoard("2024-06-30");
        try {
            RankingDetailActivity over = detail(null);
            Ui.until(() -> text(over, R.id.tv_over_time).equals("活动已结束"));
        } finally {
            endBoard("2099-06-30");
        }
    }

    /** Sets board 1's end date in the stand-in's catalogue (its Gson classes live outside the sandbox). */
    private static void endBoard(String day) throws Exception {
        // Reaches State.byId and addProperty by reflection, fetching board 1 from the "bangs"
        // catalogue and overwriting its "end" property in place.
        Object board = State.class.getMethod("byId", String.class, int.class).invoke(st(), "bangs", 1);
        board.getClass().getMethod("addProperty", String.class, String.class).invoke(board, "end", day);
    }

    // ---- its rules ----

    @Test
    public void rulesPageShowsTheBoardsRules() {
        freshBoard();
        RankingDetailActivity d = detail(Session.user("Reader"));
        // The rules screen renders HTML in a WebView; the test reads the data its shadow recorded
        // from the last loadDataWithBaseURL call.
        Ui.click(d.findViewById(R.id.tv_rule));
        Activity rules = Ui.next(d);
        assertTrue(rules instanceof RankingListRulesActivity);
        Ui.until(() -> shadowOf((android.webkit.WebView) rules.findViewById(R.id.wv_content)).getLastLoadDataWithBaseURL() != null);
        String html = shadowOf((android.webkit.WebView) rules.findViewById(R.id.wv_content)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("每人每天签到可得3朵花"));
    }

    // ---- join a ranking ----

    private static void pick(Activity a, RecyclerView grid, String mime, String suffix) throws Exception {
        // Storage permissions are granted up front so a tap on the grid goes straight to the
        // picker instead of asking first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Sets the picker library's static lastClickTime back to 0 before each pick, so the time
        // of an earlier tap has no effect on this one.
        java.lang.reflect.Field last = Class.forName("com.luck.picture.lib.tools.DoubleUtils").getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0);
        Ui.until(() -> grid.getChildCount() > 0);
        // The last cell of the grid opens the picker; the assert checks that the started activity
        // comes from the picker library.
        Ui.click(grid.getChildAt(grid.getChildCount() - 1));
        assertTrue(shadowOf(a).getNextStartedActivity().getComponent().getClassName().startsWith("com.luck.picture"));
        // A real 6 by 8 PNG is written to a temp file, even when the suffix is .mp4, and handed to
        // the picker's static result listener as if the user had chosen it.
        File f = File.createTempFile("pick", suffix);
        try (FileOutputStream o = new FileOutputStream(f)) {
            Bitmap.createBitmap(6, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        LocalMedia m = new LocalMedia();
        m.setPath(f.getPath());
        m.setRealPath(f.getPath());
        m.setMimeType(mime);
        PictureSelectionConfig.listener.onResult(Collections.singletonList(m));
        Ui.idle();
    }

    /** Confirms the open picker sheet (its 确定 / finish button). */
    private static void confirmPicker(int finishId) {
        // A finishId of 0 means the button is found by its 确定 text, for sheets where no finish id
        // is passed.
        Dialog p = ShadowDialog.getLatestDialog();
        assertTrue(p.isShowing());
        View ok = finishId != 0 ? p.findViewById(finishId) : find(p.getWindow().getDecorView(), "确定");
        Ui.click(ok);
    }

    private static View find(View v, String text) {
        // Searches the view tree depth first for a TextView with exactly this text and returns
        // null when none matches.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /**
     * Fills the join form one field at a time and submits between steps, so each missing field is
     * reported in turn; it then uploads one image and one video and checks the entry stored for
     * the user.
     */
    @Test
    public void joiningUploadsPhotosAndVideoAndPutsTheEntryInReview() throws Exception {
        freshBoard();
        State.User u = Session.user("Joiner");
        RankingDetailActivity d = detail(u);
        Ui.click(d.findViewById(R.id.tv_chongbang));
        Activity a = Ui.next(d);
        assertTrue(a instanceof UpLoadInfoActivity);
        Ui.click(a.findViewById(R.id.btn));
        Ui.until(() -> "请选择生日".equals(ShadowToast.getTextOfLatestToast()));

        Ui.click(a.findViewById(R.id.ll_birthday));
        // Both pickers are confirmed with their defaults, which gives a birthday and 女; the sex is
        // stored below as gender 2.
        confirmPicker(0);
        Ui.click(a.findViewById(R.id.ll_sex));
        confirmPicker(R.id.tv_finish);
        assertEquals("女", text(a, R.id.tv_sex));
        Ui.click(a.findViewById(R.id.btn));
        Ui.until(() -> "请输入地区".equals(ShadowToast.getTextOfLatestToast()));
        Ui.click(a.findViewById(R.id.ed_shengao));
        confirmPicker(R.id.tv_finish);
        // The height and region pickers also keep their first values: 150, and the first province,
        // city and district.
        assertEquals("150", text(a, R.id.ed_shengao));
        Ui.click(a.findViewById(R.id.ed_place));
        Ui.click(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        assertEquals("北京市 - 北京市 - 东城区", text(a, R.id.ed_place));

        Ui.click(a.findViewById(R.id.ll_school));
        Activity schools = Ui.next(a);
        RecyclerView rv = schools.findViewById(R.id.recyclerview);
        Ui.until(() -> rv.getChildCount() > 0);
        // The second school row is chosen, which is stored as schoolId 2; the school screen's
        // result is handed back to the form by hand, because Robolectric does not deliver activity
        // results by itself.
        Ui.click(rv.getChildAt(1));
        shadowOf(a).receiveResult(schools.getIntent(), Activity.RESULT_OK, shadowOf(schools).getResultIntent());
        assertEquals("清华大学", text(a, R.id.tv_school));

        ((EditText) a.findViewById(R.id.ed_aihao)).setText("唱歌");
        Ui.click(a.findViewById(R.id.btn));
        Ui.until(() -> "请输入自我介绍".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) a.findViewById(R.id.ed_jieshao)).setText("大家好");
        Ui.click(a.findViewById(R.id.btn));
        Ui.until(() -> "请上传图片".equals(ShadowToast.getTextOfLatestToast()));

        // Counts the stored files first, so the paths the uploads get can be worked out from that
        // count.
        int files = st().files.size();
        pick(a, a.findViewById(R.id.rv), "image/png", ".png");
        pick(a, a.findViewById(R.id.rv_video), "video/mp4", ".mp4");
        Ui.click(a.findViewById(R.id.btn));
        toast("上传成功");
        assertTrue(a.isFinishing());
        assertEquals(files + 2, st().files.size());

        // Finds the entry by the joiner's uid; if there were several matches, the last one would
        // win.
        State.BangEntry e = null;
        for (State.BangEntry x : st().bangEntries.values()) {
            if (x.uid == u.id) e = x;
        }
        assertEquals(1, e.bangId);
        // The entry is stored with state 0, and reopening the detail at the end shows 审核中 for it.
        assertEquals(0, e.state);
        assertEquals(2, e.gender);
        assertEquals(2, e.schoolId);
        assertEquals("北京市 - 北京市 - 东城区", e.area);
        // The video took the first new file number and the image took the second, so the uploads
        // send the video before the image even though the image was picked first.
        assertEquals(Collections.singletonList("/files/" + (files + 2) + ".png"), e.images);
        assertEquals("/files/" + (files + 1) + ".mp4", e.mp4);

        RankingDetailActivity again = detail(null);
        Ui.until(() -> text(again, R.id.tv_chongbang).equals("审核中"));
    }

    // ---- climb a ranking through a published moment ----

    @Test
    public void climbingPublishesAMomentForTheEntry() {
        freshBoard();
        State.User u = Session.user("Climber");
        // The climber already has an entry with 5 flowers, so the detail button reads 我要冲榜 and
        // leads to publishing a moment tied to that entry.
        State.BangEntry mine = Session.entry(u, 5);
        RankingDetailActivity d = detail(u);
        Ui.until(() -> text(d, R.id.tv_chongbang).equals("我要冲榜"));
        Ui.click(d.findViewById(R.id.tv_chongbang));
        Activity p = Ui.next(d);
        assertTrue(p instanceof PublishMomentActivity);
        assertEquals("春季校花榜", text(p, R.id.tv_bang));
        ((EditText) p.findViewById(R.id.et_content)).setText("请为我打榜");
        int before = st().moments.size();
        Ui.click(p.findViewById(R.id.tv_publish));
        // Waits for the moment count to grow, then treats the last moment in the map's iteration
        // order as the new one.
        Ui.until(() -> st().moments.size() > before);
        State.Moment m = null;
        synchronized (st()) {
            for (State.Moment x : st().moments.values()) m = x;
        }
        assertEquals("请为我打榜", m.cnt);
        // The moment's bangId holds the entry's id, not board 1's id.
        assertEquals(mine.id, m.bangId);
    }

    // ---- vote with heat points; buying them with coins ----

    @Test
    public void votingSpendsHeatPointsAndReordersTheRanking() {
        freshBoard();
        // Low with 10 flowers sits second behind High with 15, which is why civ_two opens Low's
        // vote page.
        State.BangEntry low = entry("Low", 10);
        entry("High", 15);
        State.User me = Session.user("Voter");
        me.flowers = 10;
        BangVoteActivity v = vote(me, R.id.civ_two);
        assertEquals("Low", text(v, R.id.tv_name));
        assertEquals("10", text(v, R.id.tv_hot));
        PopupWindow menu = voteMenu(v);
        assertEquals("10", ((TextView) menu.getContentView().findViewById(R.id.tv_value)).getText().toString());
        RecyclerView tiers = menu.getContentView().findViewById(R.id.rv_hot);
        // The first tier spends 10: Low goes from 10 to 20, the voter's 10 drop to 0, and both the
        // page and the open popup refresh to show the new values.
        Ui.click(tiers.getChildAt(0));
        Dialog ok = dialog("赠送成功");
        assertEquals("成功赠送10朵热力值", content(ok));
        assertEquals(20, low.flowers);
        assertEquals(0, me.flowers);
        Ui.until(() -> text(v, R.id.tv_hot).equals("20"));
        Ui.until(() -> "0".equals(((TextView) menu.getContentView().findViewById(R.id.tv_value)).getText().toString()));

        // At 20 against 15, Low now leads; detail(null) reuses the main screen that vote opened.
        RankingDetailActivity d = detail(null);
        assertEquals("Low", text(d, R.id.tv_top1));
        assertEquals("20", text(d, R.id.tv_top1_num));
        assertEquals("High", text(d, R.id.tv_top2));
        Ui.until(() -> Ui.texts(d.findViewById(R.id.news_title)).contains("Voter赠送10热力值"));
    }

    @Test
    public void tooFewHeatPointsOffersToBuyThemAndTooFewCoinsLeadsToTheCoinShop() {
        freshBoard();
        State.BangEntry e = entry("Star", 5);
        State.User me = Session.user("Poor");
        me.flowers = 0;
        // With 0 flowers and 12 coins, the 10 tier offers 10 flowers for 10 coins, which leaves 2
        // coins. The next tier needs 50 and the voter has 10, so it offers 40 for 40 coins. 2
        // coins cannot pay that, so the flow ends in the coin shop.
        me.money = new BigDecimal("12");
        BangVoteActivity v = vote(me, R.id.civ_one);
        PopupWindow menu = voteMenu(v);
        RecyclerView tiers = menu.getContentView().findViewById(R.id.rv_hot);
        Ui.click(tiers.getChildAt(0));
        Dialog need = dialog("热力值不足");
        assertEquals("是否使用10金币购买10朵热力值", content(need));
        // Nothing is given to the entry while the purchase question is open, so Star keeps 5.
        assertEquals(5, e.flowers);
        Ui.click(need.findViewById(R.id.btnPositive));
        Dialog bought = dialog("购买成功");
        assertEquals("您获得了10朵热力值", content(bought));
        assertEquals(10, me.flowers);
        // compareTo compares the amounts as numbers, so a result of 2 passes whatever its scale.
        assertEquals(0, new BigDecimal("2").compareTo(me.money));

        Ui.click(bought.findViewById(R.id.btnPositive));
        Ui.click(tiers.getChildAt(1));
        Dialog need50 = dialog("热力值不足");
        assertEquals("是否使用40金币购买40朵热力值", content(need50));
        Ui.click(need50.findViewById(R.id.btnPositive));
        Dialog broke = dialog("金币不足");
        // The failed purchase leaves the voter's flowers at 10.
        assertEquals(10, me.flowers);
        Ui.click(broke.findViewById(R.id.btnPositive));
        assertTrue(Ui.next(v) instanceof MyCoinActivity);
    }

    // ---- daily check-in ----

    @Test
    public void checkInOncePerDayAddsHeatPoints() {
        freshBoard();
        entry("Idol", 1);
        State.User me = Session.user("Daily");
        me.flowers = 4;
        BangVoteActivity v = vote(me, R.id.civ_one);
        PopupWindow menu = voteMenu(v);
        TextView sign = menu.getContentView().findViewById(R.id.tv_qiaodao);
        assertEquals("签到", sign.getText().toString());
        // Checking in adds 3 to the 4 flowers, making 7, and closes the popup before the success
        // dialog appears.
        Ui.click(sign);
        assertFalse(menu.isShowing());
        Dialog done = dialog("签到成功");
        assertEquals("+3 热力值", content(done));
        assertEquals(7, me.flowers);
        Ui.click(done.findViewById(R.id.btnPositive));
        TextView value = menu.getContentView().findViewById(R.id.tv_value);
        Ui.until(() -> value.getText().toString().equals("7"));
        assertFalse(menu.isShowing());

        // A second check-in on the same day, made through the gift button, is refused with a toast
        // and leaves the count at 7; the reopened popup then labels the button as done.
        Ui.click(v.findViewById(R.id.tv_send_gift));
        toast("今日已签到");
        assertEquals(7, me.flowers);
        menu = voteMenu(v);
        assertEquals("已签到", ((TextView) menu.getContentView().findViewById(R.id.tv_qiaodao)).getText().toString());
        assertEquals("7", ((TextView) menu.getContentView().findViewById(R.id.tv_value)).getText().toString());
    }

    // ---- canvass votes ----

    @Test
    public void canvassingOpensTheWeChatShareForTheVotePage() {
        freshBoard();
        entry("Shared", 1);
        BangVoteActivity v = vote(Session.user("Canvasser"), R.id.civ_one);
        // Robolectric has no WeChat app installed, so choosing the WeChat target ends in the
        // not-installed toast.
        Ui.click(v.findViewById(R.id.tv_lapiao));
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share instanceof ShareDialog && share.isShowing());
        Ui.click(share.findViewById(R.id.widget_share_wx));
        toast("您还未安装微信客户端");
    }

    // ---- report a ranked person ----

    @Test
    public void reportNeedsAReasonAndIsStored() {
        freshBoard();
        State.BangEntry e = entry("Fake", 1);
        BangVoteActivity v = vote(Session.user("Whistle"), R.id.civ_one);
        // The report screen opens from iv_flower_rule; committing with no reason ticked and no
        // text is refused.
        Ui.click(v.findViewById(R.id.iv_flower_rule));
        Activity r = Ui.next(v);
        assertTrue(r instanceof BangJuBaoActivity);
        Ui.click(r.findViewById(R.id.btn_commit));
        Ui.until(() -> "请选择或输入原因".equals(ShadowToast.getTextOfLatestToast()));

        RecyclerView reasons = r.findViewById(R.id.rv_bang);
        Ui.until(() -> reasons.getChildCount() == 4);
        // Ticks the second listed reason, then the tick beside the free-text field; the stored
        // reason joins the listed text and the typed text with a comma.
        Ui.click(reasons.getChildAt(1).findViewById(R.id.iv_customer));
        Ui.click(((View) r.findViewById(R.id.et_customer).getParent()).findViewById(R.id.iv_customer));
        ((EditText) r.findViewById(R.id.et_customer)).setText("照片是网图");
        int before = st().reports.size();
        Ui.click(r.findViewById(R.id.btn_commit));
        toast("举报成功");
        assertTrue(r.isFinishing());
        // The new report sits at index before, the list size read just before committing.
        State.Report p = st().reports.get(before);
        assertEquals("bang", p.what);
        assertEquals(e.id, p.targetId);
        assertEquals("盗用他人照片,照片是网图", p.reason);
    }

    // ---- supporters list ----

    @Test
    public void supportersListRanksTheGivers() {
        freshBoard();
        State.BangEntry e = entry("Loved", 0);
        State.User a = Session.user("Ann");
        State.User b = Session.user("Ben");
        synchronized (st()) {
            // Ann gives 5 and 6 and Ben gives 8, and the entry's flowers grow by each gift to 19;
            // the supporters screen shows one row per giver, so Ann leads with 11 and Ben follows.
            int[][] gifts = {{a.id, 5}, {b.id, 8}, {a.id, 6}};
            for (int[] g : gifts) {
                State.FlowerLog l = new State.FlowerLog();
                l.from = g[0];
                l.entryId = e.id;
                l.num = g[1];
                st().flowerLog.add(l);
                e.flowers += g[1];
            }
        }
        BangVoteActivity v = vote(Session.user("Curious"), R.id.civ_one);
        PopupWindow menu = voteMenu(v);
        Ui.click(menu.getContentView().findViewById(R.id.tv_yinyuanbang));
        Activity s = Ui.next(v);
        assertTrue(s instanceof YingYuanBangActivity);
        RecyclerView rows = s.findViewById(R.id.rv_bang);
        Ui.until(() -> rows.getChildCount() == 2);
        assertTrue(Ui.texts(rows.getChildAt(0)), Ui.texts(rows.getChildAt(0)).contains("Ann") && Ui.texts(rows.getChildAt(0)).contains("11"));
        assertTrue(Ui.texts(rows.getChildAt(1)).contains("Ben"));
    }
}
