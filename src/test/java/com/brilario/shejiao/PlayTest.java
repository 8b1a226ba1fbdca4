/*
 * Robolectric tests that drive the companion-play, order, application and same-city CP screens
 * against the in-memory state returned by Backend.state(). Each test first signs a user in through
 * Session and seeds players, orders, coins or CP records directly in that state. It then opens
 * screens the way a user would, from MainActivity's home entries or its mine tab, and taps views.
 * Because loading is asynchronous, every check waits through Ui.until. After the UI acts, the test
 * reads the same state objects back to confirm what the screens wrote. The helpers at the bottom
 * lay out lists by hand so their rows exist, feed results for the picture selector and the album,
 * and return results from the chooser screens.
 */
package com.brilario.shejiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.brilario.shejiao.chat.ConversationActivity;
import com.brilario.shejiao.coin.MyCoinActivity;
import com.brilario.shejiao.gameplay.GamePlayActivity;
import com.brilario.shejiao.gameplay.ModifyPlayerInfoActivity;
import com.brilario.shejiao.gameplay.PlayerHomeActivity;
import com.brilario.shejiao.login.CityChooseActivity;
import com.brilario.shejiao.login.SchoolChooseActivity;
import com.brilario.shejiao.main.MainActivity;
import com.brilario.shejiao.util.AgeSelectionPopupWindow;
import com.brilario.shejiao.util.GenderSelectionPopupWindow;
import com.brilario.shejiao.view.IntroduceActivity;
import com.brilario.shejiao.view.OrderDetailsActivity;
import com.brilario.shejiao.view.PlayRecordActivity;
import com.brilario.shejiao.view.PlayRecordSubmitActivity;
import com.brilario.shejiao.view.RegisteredActivity;
import com.brilario.shejiao.view.RegisteredDetailsActivity;
import com.brilario.shejiao.view.RegisteredSubmitActivity;
import com.brilario.shejiao.view.ReviewCPActivity;
import com.brilario.shejiao.view.SamecityCPActivity;
import com.aigestudio.wheelpicker.WheelPicker;
import com.google.android.material.tabs.TabLayout;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;

import standin.backend.Backend;
import standin.backend.State;

/** Game companions, their orders, and same-city CP activities. */
@RunWith(AppRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class PlayTest {

    /**
     * Runs before every test so that screens which need location or storage access find these
     * permissions already granted.
     */
    @Before
    public void grantPermissions() {
        // Grants location and external-storage permissions on the Robolectric application shadow,
        // so these screens are not stopped by a runtime permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    // ---- find a companion ----

    @Test
    public void findingCompanionsFiltersByGenderAndOpensTheProfile() {
        // Both companions have levels below 20, so player() puts them on game 1. Ace has gender 1
        // and price 10; Bea has gender 2 and price 15.
        State.Player ace = player("Ace", 1, 13, 10);
        State.Player bea = player("Bea", 2, 12, 15);
        Session.signIn(Session.user("Finder"));
        // fromHome taps the home entry and returns the activity that the tap started.
        GamePlayActivity game = (GamePlayActivity) fromHome(R.id.ll_game_play);
        RecyclerView rv = game.findViewById(R.id.rv);
        // The companion list loads asynchronously, so the test polls until both nicknames appear
        // in the laid-out rows.
        Ui.until(() -> listed(rv, "Ace") && listed(rv, "Bea"));
        TabLayout tabs = game.findViewById(R.id.tab_layout);
        assertEquals(2, tabs.getTabCount());

        // Opens the gender filter popup. Its content is a RecyclerView that has no children until
        // layout() measures it.
        Ui.click(game.findViewById(R.id.vg_sex));
        PopupWindow menu = popup();
        RecyclerView items = (RecyclerView) menu.getContentView();
        layout(items);
        // The third row of the popup, at index 2, is the one that sets the filter label to 女, as
        // the next assertion checks.
        Ui.click(items.getChildAt(2));
        assertEquals("女", text(game, R.id.tv_sex));
        // Filtering to 女 drops Ace (gender 1) and keeps Bea (gender 2). Ui.until waits for the
        // reload.
        Ui.until(() -> !listed(rv, "Ace") && listed(rv, "Bea"));
        // Bea was seeded at level 12, and her row shows that level as 星耀.
        assertTrue(Ui.texts(rv).contains("星耀"));

        // The list is laid out again after filtering, so that child 0 is Bea's freshly bound row.
        layout(rv);
        Ui.click(rv.getChildAt(0));
        PlayerHomeActivity home = (PlayerHomeActivity) Ui.next(game);
        Ui.until(() -> "Bea".equals(text(home, R.id.tv_name)));
        assertEquals("15", text(home, R.id.tv_game_price));
        assertEquals("星耀", text(home, R.id.tv_game_level));
        // The profile screen gets the player record's id as an int extra named "id", not the id of
        // the user who owns the record.
        assertEquals(bea.id, home.getIntent().getExtras().getInt("id"));
    }

    // ---- profile and following ----

    @Test
    public void followingACompanionTogglesAndShowsTheRules() {
        // Ace is seeded with no followers, so the fans count starts at "0".
        State.Player ace = player("Ace", 1, 13, 10);
        State.User me = Session.signIn(Session.user("Fan"));
        PlayerHomeActivity home = profile("Ace");
        assertEquals("0", text(home, R.id.tv_fans_num));

        // The first tap follows Ace. The label, the fans count and the signed-in user's
        // playerFollows list all change together.
        Ui.click(home.findViewById(R.id.vg_follow));
        Ui.until(() -> "已关注".equals(text(home, R.id.tv_follow)));
        assertEquals("1", text(home, R.id.tv_fans_num));
        assertTrue(me.playerFollows.contains(ace.id));

        // A second tap on the same view unfollows. The count goes back to "0" and the player id
        // leaves playerFollows.
        Ui.click(home.findViewById(R.id.vg_follow));
        Ui.until(() -> "关注".equals(text(home, R.id.tv_follow)));
        assertEquals("0", text(home, R.id.tv_fans_num));
        assertFalse(me.playerFollows.contains(ace.id));

        // Tapping the procedure text opens a dialog whose text includes the safety agreement
        // title.
        Ui.click(home.findViewById(R.id.tv_game_procedure));
        Dialog rules = ShadowDialog.getLatestDialog();
        assertTrue(Ui.texts(rules.getWindow().getDecorView()).contains("陪练安全协议"));
    }

    // ---- order with coins ----

    @Test
    public void orderingPaysCoinsAndOpensTheChatWithTheOrderMessage() {
        // Worked example: 100 coins, Ace charges 10 per round, and one tap on plus raises the
        // amount from 1 to 2. The total is therefore 20 and the balance afterwards is 80.
        State.Player ace = player("Ace", 1, 13, 10);
        State.User me = Session.signIn(Session.user("Buyer"));
        // Credits the coins before the profile opens, so the pay dialog sees the balance.
        coins(me, 100);
        PlayerHomeActivity home = profile("Ace");
        Ui.click(home.findViewById(R.id.tv_go_pay));
        Dialog pay = ShadowDialog.getLatestDialog();
        assertEquals("王者荣耀", text(pay, R.id.tv_type));
        Ui.click(pay.findViewById(R.id.iv_plus));
        assertEquals("2", text(pay, R.id.tv_amount));
        assertEquals("20", text(pay, R.id.tv_total_price));
        // Paying starts the chat with the companion and records the order.
        Ui.click(pay.findViewById(R.id.btn_pay));

        // The chat intent is implicit. resolve() runs it through the manifest's filters to name
        // the activity it opens.
        Intent chat = nextStarted(home);
        assertEquals(ConversationActivity.class.getName(), resolve(home, chat));
        // The chat target is the companion's user id (ace.uid), not the player id.
        assertEquals(String.valueOf(ace.uid), chat.getData().getQueryParameter("targetId"));
        Ui.until(() -> "下单成功".equals(ShadowToast.getTextOfLatestToast()));
        State.PlayOrder o = orderOf(me);
        assertEquals(2, o.num);
        // A new order is stored with state "0", which the list screens show as waiting to be
        // accepted.
        assertEquals("0", o.state);
        // compareTo is used rather than equals because BigDecimal.equals also compares scale, so
        // 80 and 80.00 would differ.
        assertEquals(0, new BigDecimal(80).compareTo(me.money));
        // The purchase also sends a fixed IM text from the buyer to the companion's user id.
        Ui.until(() -> sent(me.id, ace.uid, "大神,赶紧接单带我飞"));
    }

    @Test
    public void orderingWithTooFewCoinsOpensTheCoinPage() {
        // Five coins are less than one round at price 10. Paying leads to the coin page instead of
        // placing an order.
        player("Ace", 1, 13, 10);
        State.User me = Session.signIn(Session.user("Poor"));
        coins(me, 5);
        PlayerHomeActivity home = profile("Ace");
        Ui.click(home.findViewById(R.id.tv_go_pay));
        Dialog pay = ShadowDialog.getLatestDialog();
        Ui.click(pay.findViewById(R.id.btn_pay));
        // The started activity here is explicit, so its component names MyCoinActivity directly.
        Intent next = nextStarted(home);
        assertEquals(MyCoinActivity.class.getName(), next.getComponent().getClassName());
        Ui.until(() -> "金币不足".equals(ShadowToast.getTextOfLatestToast()));
        // The pay dialog stays open, no order exists for this buyer, and the balance is still
        // exactly 5.
        assertTrue(pay.isShowing());
        assertNull(orderOrNull(me));
        assertEquals(0, new BigDecimal(5).compareTo(me.money));
    }

    // ---- chat with a companion ----

    @Test
    public void privateChatOpensTheConversationWithTheCompanion() {
        State.Player ace = player("Ace", 1, 13, 10);
        Session.signIn(Session.user("Talker"));
        PlayerHomeActivity home = profile("Ace");
        // The private chat button opens the conversation with the companion's user id as targetId
        // and the nickname as title.
        Ui.click(home.findViewById(R.id.tv_go_chat));
        Intent chat = nextStarted(home);
        assertEquals(ConversationActivity.class.getName(), resolve(home, chat));
        assertEquals(String.valueOf(ace.uid), chat.getData().getQueryParameter("targetId"));
        assertEquals("Ace", chat.getData().getQueryParameter("title"));
    }

    // ---- followed companions and history ----

    @Test
    public void followedCompanionsAndPlayHistoryAreListed() {
        // Bea is followed but has no orders, and Ace has an order but is not followed. The two
        // tabs should therefore list disjoint names.
        State.Player ace = player("Ace", 1, 13, 10);
        State.Player bea = player("Bea", 2, 12, 15);
        State.User me = Session.signIn(Session.user("Regular"));
        // Adds the follow straight to state, bypassing the profile screen.
        me.playerFollows.add(bea.id);
        // Order state "2" is seeded for Ace only so that Ace shows up in the history tab.
        order(me, ace, "2");
        GamePlayActivity game = (GamePlayActivity) fromHome(R.id.ll_game_play);
        Ui.click(game.findViewById(R.id.iv_like));
        FragmentActivity record = (FragmentActivity) Ui.next(game);
        // Fully qualified because the imported PlayRecordActivity is the one in the view package,
        // which is a different screen.
        assertTrue(record instanceof com.brilario.shejiao.gameplay.PlayRecordActivity);
        // The first tab lists followed companions, so it shows Bea but not Ace.
        Ui.until(() -> Ui.texts(shownList(record)).contains("Bea"));
        assertFalse(Ui.texts(shownList(record)).contains("Ace"));

        TabLayout tabs = record.findViewById(R.id.tab_layout);
        tabs.getTabAt(1).select();
        // Selecting the second tab needs a looper idle before its fragment becomes the visible one
        // that shownList finds.
        Ui.idle();
        Ui.until(() -> Ui.texts(shownList(record)).contains("Ace"));
        // a rotation rebuilds the tabs, each with its own list
        FragmentActivity again = (FragmentActivity) Ui.recreate(record);
        Ui.until(() -> Ui.texts(shownList(again)).contains("Ace"));
        assertFalse(Ui.texts(shownList(again)).contains("Bea"));
        RecyclerView history = shownList(again);
        layout(history);
        // Tapping a history row opens that companion's profile.
        Ui.click(history.getChildAt(0));
        PlayerHomeActivity home = (PlayerHomeActivity) Ui.next(again);
        Ui.until(() -> "Ace".equals(text(home, R.id.tv_name)));
    }

    // ---- become a companion ----

    @Test
    public void introducePageShowsTheApplicationState() {
        // With no player record for this user, the button reads 成为陪玩大神 and opens the submit form
        // without a "statustype" extra.
        State.User me = Session.signIn(Session.user("Newbie"));
        IntroduceActivity intro = (IntroduceActivity) fromMine(R.id.vg_menu_become_guru);
        Ui.until(() -> "成为陪玩大神".equals(text(intro, R.id.btn_State)));
        Ui.click(intro.findViewById(R.id.btn_State));
        Intent submit = nextStarted(intro);
        assertEquals(PlayRecordSubmitActivity.class.getName(), submit.getComponent().getClassName());
        assertNull(submit.getStringExtra("statustype"));

        // Now seeds a player record for the same user, on game 1 at level 11 and price 5.
        State.Player p = player(me, "Newbie", 1, 11, 5);
        // player() marks records approved (state 1), so this overrides it with 0, the pending
        // state that the button shows as 申请中.
        p.state = 0;
        IntroduceActivity again = (IntroduceActivity) fromMine(R.id.vg_menu_become_guru);
        Ui.until(() -> "申请中".equals(text(again, R.id.btn_State)));
        Ui.click(again.findViewById(R.id.btn_State));
        // While the application is pending, tapping the button starts no activity.
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    // ---- apply as a companion ----

    @Test
    public void applyingUploadsThePhotosAndPutsTheApplicationInReview() throws Exception {
        State.User me = Session.signIn(Session.user("Applicant"));
        IntroduceActivity intro = (IntroduceActivity) fromMine(R.id.vg_menu_become_guru);
        Ui.until(() -> "成为陪玩大神".equals(text(intro, R.id.btn_State)));
        Ui.click(intro.findViewById(R.id.btn_State));
        PlayRecordSubmitActivity form = (PlayRecordSubmitActivity) Ui.next(intro);

        // Submitting with only names filled in fails first on the missing gender, so the form
        // checks gender before the ID photos.
        type(form, R.id.ed_name, "张三");
        type(form, R.id.ed_nickname, "Ace");
        Ui.click(form.findViewById(R.id.btn_submit));
        Ui.until(() -> "请选择性别".equals(ShadowToast.getTextOfLatestToast()));
        // On this form, option index 1 maps to 女 (stored later as gender 2), and age index 10 maps
        // to "20".
        pickOption(form, R.id.tv_six, 1);
        assertEquals("女", text(form, R.id.tv_six));
        pickOption(form, R.id.tv_age, 10);
        assertEquals("20", text(form, R.id.tv_age));
        type(form, R.id.ed_id, "11010519491231002X");
        Ui.click(form.findViewById(R.id.btn_submit));
        Ui.until(() -> "请选择上传身份证正反面".equals(ShadowToast.getTextOfLatestToast()));

        // Each pick() taps a slot, confirms the picture selector was started, and hands back one
        // generated PNG as the selection.
        pick(form, form.findViewById(R.id.iv_id_left), "front");
        pick(form, form.findViewById(R.id.iv_id_right), "back");
        // Cover and banner images are added through the trailing tile that addTile() finds in each
        // grid.
        pick(form, addTile(form, R.id.rv_image), "cover");
        pick(form, addTile(form, R.id.rv_banner), "banner");
        // The banner grid reports 2 items after one pick, counting the trailing tile that
        // addTile() taps.
        Ui.until(() -> ((RecyclerView) form.findViewById(R.id.rv_banner)).getAdapter().getItemCount() == 2);

        Ui.click(form.findViewById(R.id.cb_type1));
        // The level list for game 1 arrives asynchronously into the form's private field
        // gameLevelData1, which hasLevels() reads by reflection.
        Ui.until(() -> hasLevels(form, "gameLevelData1"));
        Ui.click(form.findViewById(R.id.vg_game_level_1));
        PopupWindow levels = popup();
        WheelPicker wheel = levels.getContentView().findViewById(R.id.wp_data);
        assertEquals(Arrays.asList("钻石", "星耀", "王者"), wheel.getData());
        // Position 2 of the three-item wheel is 王者. The stored player asserts that as level1 13.
        wheel.setSelectedItemPosition(2);
        Ui.click(levels.getContentView().findViewById(R.id.btnSubmit));
        assertEquals("王者", text(form, R.id.tv_game_level_1));
        type(form, R.id.et_game_price_1, "12");
        type(form, R.id.et_game_intro_1, "带你上分");
        // a second game given a level and unticked again is not sent
        Ui.click(form.findViewById(R.id.cb_type2));
        Ui.until(() -> hasLevels(form, "gameLevelData2"));
        Ui.click(form.findViewById(R.id.vg_game_level_2));
        Ui.click(popup().getContentView().findViewById(R.id.btnSubmit));
        Ui.click(form.findViewById(R.id.cb_type2));

        // The valid submit finishes the form and creates the pending player record checked below.
        Ui.click(form.findViewById(R.id.btn_submit));
        closes(form);
        Ui.until(() -> "提交成功，请等待审核".equals(ShadowToast.getTextOfLatestToast()));
        State.Player p = playerOf(me);
        assertEquals(0, p.state);
        assertEquals(2, p.gender);
        assertEquals("20", p.age);
        assertEquals(13, p.level1);
        assertEquals(0, p.level2);
        assertEquals(12, p.price1);
        // Two ID images, one extra photo and a non-empty cover path come from the four picks
        // above.
        assertEquals(2, p.cardImgs.size());
        assertEquals(1, p.photos.size());
        assertTrue(p.photo1.length() > 0);

        // back on the intro page the state reads "in review"
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Instrumentation in = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        // The intro screen is paused and resumed by hand. The button text is expected to change to
        // 申请中 only after this resume.
        in.callActivityOnPause(intro);
        in.callActivityOnResume(intro);
        Ui.until(() -> "申请中".equals(text(intro, R.id.btn_State)));
    }

    @Test
    public void reapplyingKeepsTheSavedProfile() throws Exception {
        State.User me = Session.signIn(Session.user("Again"));
        // Level 22 is at or above 20, so the seeded record offers only game 2, at price 8.
        State.Player p = player(me, "Again", 2, 22, 8);
        // State 2 is the rejected case, shown as 审核未通过，重新报名. Clearing level1 hides the game-1
        // section on the form.
        p.state = 2;
        p.level1 = 0;
        IntroduceActivity intro = (IntroduceActivity) fromMine(R.id.vg_menu_become_guru);
        Ui.until(() -> "审核未通过，重新报名".equals(text(intro, R.id.btn_State)));
        Ui.click(intro.findViewById(R.id.btn_State));
        PlayRecordSubmitActivity form = (PlayRecordSubmitActivity) Ui.next(intro);
        // A rejected reapply passes "Failed" as the "statustype" extra, and the form fills itself
        // from the saved record.
        assertEquals("Failed", form.getIntent().getStringExtra("statustype"));
        // Level 22 is shown as 钻石 once the level list has loaded, so this wait also covers the
        // async fill.
        Ui.until(() -> "钻石".equals(text(form, R.id.tv_game_level_2)));
        assertEquals("Again", ((EditText) form.findViewById(R.id.ed_nickname)).getText().toString());
        assertEquals("女", text(form, R.id.tv_six));
        // Because level1 is 0, the game-1 block is GONE.
        assertEquals(View.GONE, form.findViewById(R.id.vg_game_1).getVisibility());

        // Only the game-2 price changes. Submitting puts the record back in review (state 0) and
        // keeps gender, level, photos and ID images.
        type(form, R.id.et_game_price_2, "9");
        Ui.click(form.findViewById(R.id.btn_submit));
        closes(form);
        assertEquals(0, p.state);
        assertEquals(2, p.gender);
        assertEquals(22, p.level2);
        assertEquals(9, p.price2);
        // The photo path comes from player()'s "/img/p_" + nickname + ".png", so the saved list is
        // unchanged.
        assertEquals(Collections.singletonList("/img/p_Again.png"), p.photos);
        assertEquals(2, p.cardImgs.size());
    }

    // ---- manage my orders ----

    @Test
    public void theCompanionAcceptsAndEndsAnOrderAndTheBuyerIsTold() {
        State.Player ace = player("Ace", 1, 13, 10);
        // The buyer is created but not signed in. The companion's own user, looked up by ace.uid,
        // is signed in to manage the order.
        State.User buyer = Session.user("Client");
        State.PlayOrder o = order(buyer, ace, "0");
        State.User seller = Session.signIn(Backend.state().users.get(ace.uid));
        // The mine-tab order list is a ListView. row() builds each row view through the adapter so
        // its texts and buttons can be read.
        PlayRecordActivity list = (PlayRecordActivity) fromMine(R.id.ll_list);
        ListView lv = list.findViewById(R.id.lv_data);
        Ui.until(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1);
        View row = row(lv, 0);
        assertTrue(Ui.texts(row).contains("待接单"));
        // The first tap on the accept button of a waiting order accepts it: state "0" becomes "1",
        // the row shows 游戏中, and the buyer gets a notice.
        Ui.click(row.findViewById(R.id.btn_acceptorno));
        Ui.until(() -> "1".equals(o.state));
        // row() is called again because each call builds a fresh view from current data, so the
        // earlier row keeps the old text.
        Ui.until(() -> Ui.texts(row(lv, 0)).contains("游戏中"));
        assertTrue(inbox(buyer.id, "陪练已接单"));

        // The same button on an accepted order asks to end the game, and a confirm dialog appears.
        Ui.click(row(lv, 0).findViewById(R.id.btn_acceptorno));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(Ui.texts(confirm.getWindow().getDecorView()).contains("确定结束游戏吗？"));
        Ui.click(confirm.findViewById(R.id.btnPositive));
        // Confirming records the companion's user id in endAsk and messages the buyer.
        Ui.until(() -> o.endAsk == seller.id);
        Ui.until(() -> sent(seller.id, buyer.id, "陪玩结束了哦"));
    }

    @Test
    public void theBuyerCancelsAWaitingOrderAndIsRefunded() {
        State.Player ace = player("Ace", 1, 13, 10);
        State.User buyer = Session.signIn(Session.user("Changer"));
        // The buyer has an order in state "0" for 2 rounds at 10.
        State.PlayOrder o = order(buyer, ace, "0");
        PlayRecordActivity list = (PlayRecordActivity) fromMine(R.id.ll_list);
        ListView lv = list.findViewById(R.id.lv_data);
        Ui.until(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1);
        Ui.click(row(lv, 0).findViewById(R.id.btn_cancel));
        Dialog confirm = ShadowDialog.getLatestDialog();
        Ui.click(confirm.findViewById(R.id.btnPositive));
        // Cancelling with the confirm dialog moves the order to state "4", which the row shows as
        // 已结束.
        Ui.until(() -> "4".equals(o.state));
        Ui.until(() -> Ui.texts(row(lv, 0)).contains("已结束"));
        // The balance reads 20 afterwards, which equals the 2 × 10 the order cost. The companion's
        // user gets a cancel notice.
        assertEquals(0, new BigDecimal(20).compareTo(buyer.money));
        assertTrue(inbox(ace.uid, "订单已取消"));
    }

    // ---- order detail ----

    @Test
    public void orderDetailShowsTheOrderAndAccepts() {
        State.Player ace = player("Ace", 1, 13, 10);
        State.User buyer = Session.user("Client");
        State.PlayOrder o = order(buyer, ace, "0");
        Session.signIn(Backend.state().users.get(ace.uid));
        PlayRecordActivity list = (PlayRecordActivity) fromMine(R.id.ll_list);
        ListView lv = list.findViewById(R.id.lv_data);
        Ui.until(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1);
        // Clicking the ListView item, rather than a button in the row, opens the order detail
        // screen.
        shadowOf(lv).performItemClick(0);
        OrderDetailsActivity detail = (OrderDetailsActivity) Ui.next(list);
        Ui.until(() -> "待接单".equals(text(detail, R.id.tv_state)));
        assertEquals("王者荣耀", text(detail, R.id.tv_name));
        // The detail shows the price per round and the count: 10/局, 2局, and payment 20 from 2 ×
        // 10.
        assertEquals("10/局", text(detail, R.id.tv_unitprice));
        assertEquals("2局", text(detail, R.id.tv_number));
        assertEquals("20", text(detail, R.id.tv_payment));
        // The order number is "G" + id, as order() builds it.
        assertEquals(o.orderNo, text(detail, R.id.tv_oddNumbers));

        // Accepting from the detail screen closes it, toasts 接单成功 and sets state "1".
        Ui.click(detail.findViewById(R.id.btn_acceptorno));
        closes(detail);
        Ui.until(() -> "接单成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", o.state);
    }

    // ---- edit my companion profile ----

    @Test
    public void editingTheCompanionProfileReplacesTheCoverAndIntro() throws Exception {
        State.User me = Session.signIn(Session.user("Editor"));
        // This user already has an approved game-1 record, so the order list header shows the
        // nickname and offers profile editing.
        State.Player p = player(me, "Editor", 1, 11, 5);
        PlayRecordActivity list = (PlayRecordActivity) fromMine(R.id.ll_list);
        Ui.until(() -> "Editor".equals(text(list, R.id.tv_title)));
        Ui.click(list.findViewById(R.id.vg_player_info));
        ModifyPlayerInfoActivity edit = (ModifyPlayerInfoActivity) Ui.next(list);
        // Waiting for the intro field to hold player()'s seeded fw1 text shows that the edit form
        // has loaded the record.
        Ui.until(() -> "我很会玩".equals(((EditText) edit.findViewById(R.id.et_game_intro_1)).getText().toString()));
        // The edit screen hides the top section (vg_top), which the application form uses.
        assertEquals(View.GONE, edit.findViewById(R.id.vg_top).getVisibility());

        RecyclerView cover = edit.findViewById(R.id.rv_image);
        layout(cover);
        // Deleting the only cover tile leaves the trailing add tile, which then picks a
        // replacement.
        Ui.click(cover.getChildAt(0).findViewById(R.id.iv_del));
        pick(edit, addTile(edit, R.id.rv_image), "newcover");
        type(edit, R.id.et_game_intro_1, "稳定上分");
        Ui.click(edit.findViewById(R.id.btn_submit));
        closes(edit);
        assertEquals("稳定上分", p.fw1);
        // After upload the cover path is one the backend gave back under "/files/", replacing the
        // seeded "/img/c_" path. The assertion message prints it on failure.
        assertTrue(p.photo1, p.photo1.startsWith("/files/"));
        // The extra photo list is not touched by the cover edit.
        assertEquals(Collections.singletonList("/img/p_Editor.png"), p.photos);
    }

    // ---- same-city CP activities ----

    @Test
    public void sameCityActivitiesFollowThePickedCityAndKeyword() {
        Session.signIn(Session.user("Local"));
        SamecityCPActivity city = (SamecityCPActivity) fromMine(R.id.vg_menu_xianxia);
        ListView lv = city.findViewById(R.id.lv_data);
        // The location defaults to 北京市 and the list holds two activities there. Their order is not
        // fixed, so either row may hold the name checked next.
        Ui.until(() -> "北京市".equals(text(city, R.id.tv_location)) && lv.getAdapter() != null && lv.getAdapter().getCount() == 2);
        assertTrue(Ui.texts(row(lv, 0)).contains("北京高校联谊会") || Ui.texts(row(lv, 1)).contains("北京高校联谊会"));

        // A keyword search narrows the Beijing list to the one activity whose text contains 舞会.
        type(city, R.id.et_school, "舞会");
        Ui.click(city.findViewById(R.id.btn_search));
        Ui.until(() -> lv.getAdapter().getCount() == 1 && Ui.texts(row(lv, 0)).contains("毕业舞会"));

        Ui.click(city.findViewById(R.id.tv_location));
        CityChooseActivity chooser = (CityChooseActivity) Ui.next(city);
        // The city list is the first child of the country_lvcountry container.
        ListView cities = (ListView) ((ViewGroup) chooser.findViewById(R.id.country_lvcountry)).getChildAt(0);
        // A one-element array lets the lambda store the matching row, since lambdas can only
        // capture effectively final locals.
        View[] gz = new View[1];
        Ui.until(() -> {
            // Advances the main looper 20 ms per poll so the city list can fill and bind its rows
            // before they are scanned.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            for (int i = 0; i < cities.getChildCount(); i++) {
                if (Ui.texts(cities.getChildAt(i)).contains("广州市")) gz[0] = cities.getChildAt(i);
            }
            return gz[0] != null;
        });
        // Child 1 of the matching row is the view that takes the tap.
        Ui.click(((ViewGroup) gz[0]).getChildAt(1));
        // The chooser finishes with a result, and returnsTo delivers it to the activity list
        // screen.
        returnsTo(city, chooser);
        assertEquals("广州市", text(city, R.id.tv_location));
        // the keyword 舞会 is kept: nothing in Guangzhou matches; cleared, the hike shows
        Ui.until(() -> lv.getAdapter().getCount() == 0);
        type(city, R.id.et_school, "");
        Ui.click(city.findViewById(R.id.btn_search));
        Ui.until(() -> lv.getAdapter().getCount() == 1 && Ui.texts(row(lv, 0)).contains("广州户外徒步"));

        // Tapping an activity opens its detail screen, titled with the activity name.
        shadowOf(lv).performItemClick(0);
        RegisteredDetailsActivity detail = (RegisteredDetailsActivity) Ui.next(city);
        Ui.until(() -> "广州户外徒步".equals(text(detail, R.id.tv_title)));
    }

    // ---- register for an activity ----

    @Test
    public void registeringForAnActivityPutsItInMyActivitiesInReview() throws Exception {
        State.User me = Session.signIn(Session.user("Joiner"));
        SamecityCPActivity city = (SamecityCPActivity) fromMine(R.id.vg_menu_xianxia);
        ListView lv = city.findViewById(R.id.lv_data);
        Ui.until(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);
        // The row is found by text because the two Beijing activities may come in either order.
        shadowOf(lv).performItemClick(indexOf(lv, "北京高校联谊会"));
        RegisteredDetailsActivity detail = (RegisteredDetailsActivity) Ui.next(city);
        // For a user who has not signed up, the detail button reads 提交 and opens the sign-up form.
        Ui.until(() -> "提交".equals(text(detail, R.id.btn_State)));
        Ui.click(detail.findViewById(R.id.btn_State));
        RegisteredSubmitActivity form = (RegisteredSubmitActivity) Ui.next(detail);

        type(form, R.id.ed_name, "李四");
        // Validation runs in order: gender, then age, then ID photos, each reported by a toast.
        Ui.click(form.findViewById(R.id.btn_submit));
        Ui.until(() -> "请选择性别".equals(ShadowToast.getTextOfLatestToast()));
        // On this form, option index 1 is 男 (stored as gender 1), unlike the companion form. Age
        // index 12 gives "22".
        pickOption(form, R.id.tv_six, 1);
        assertEquals("男", text(form, R.id.tv_six));
        Ui.click(form.findViewById(R.id.btn_submit));
        Ui.until(() -> "选择年龄".equals(ShadowToast.getTextOfLatestToast()));
        pickOption(form, R.id.tv_age, 12);
        assertEquals("22", text(form, R.id.tv_age));

        // The school field opens SchoolChooseActivity. Tapping the row for 北京大学 returns it, and it
        // is saved as schoolId 1.
        Ui.click(form.findViewById(R.id.tv_student));
        SchoolChooseActivity school = (SchoolChooseActivity) Ui.next(form);
        RecyclerView schools = school.findViewById(R.id.recyclerview);
        Ui.until(() -> listed(schools, "北京大学"));
        for (int i = 0; i < schools.getChildCount(); i++) {
            if (Ui.texts(schools.getChildAt(i)).contains("北京大学")) Ui.click(schools.getChildAt(i));
        }
        returnsTo(form, school);
        assertEquals("北京大学", text(form, R.id.tv_student));
        Ui.click(form.findViewById(R.id.btn_submit));
        Ui.until(() -> "请选择上传身份证正反面".equals(ShadowToast.getTextOfLatestToast()));

        // The ID slots here use a popup sheet and an ACTION_PICK album intent, not the picture
        // selector library.
        albumPick(form, R.id.iv_id_left, "front");
        albumPick(form, R.id.iv_id_right, "back");
        // both uploads back before the user submits
        Ui.until(() -> ((java.util.List<?>) org.robolectric.util.ReflectionHelpers.getField(form, "path")).size() == 2);
        Ui.click(form.findViewById(R.id.btn_submit));
        closes(form);
        Ui.until(() -> "报名成功，请等待审核".equals(ShadowToast.getTextOfLatestToast()));
        // The sign-up is stored pending (state "0") with its images as a JSON array of two
        // entries.
        State.Signup s = signupOf(me);
        assertEquals("0", s.state);
        assertEquals(1, s.gender);
        assertEquals("22", s.age);
        assertEquals(1, s.schoolId);
        assertEquals(2, com.google.gson.JsonParser.parseString(s.images).getAsJsonArray().size());

        // My activities list shows the one sign-up as 审核中. Its detail button reads the same and
        // starts nothing.
        RegisteredActivity mine = (RegisteredActivity) fromMine(R.id.vg_menu_city_activity);
        ListView rows = mine.findViewById(R.id.lv_data);
        Ui.until(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        assertTrue(Ui.texts(row(rows, 0)), Ui.texts(row(rows, 0)).contains("北京高校联谊会"));
        assertTrue(Ui.texts(row(rows, 0)), Ui.texts(row(rows, 0)).contains("审核中"));
        shadowOf(rows).performItemClick(0);
        RegisteredDetailsActivity again = (RegisteredDetailsActivity) Ui.next(mine);
        Ui.until(() -> "审核中".equals(text(again, R.id.btn_State)));
        Ui.click(again.findViewById(R.id.btn_State));
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    // ---- age and gender wheels (declared by the registration form, which uses the option picker) ----

    @Test
    public void ageAndGenderWheelsReportTheItemUnderTheWheel() {
        Activity main = main();
        Object[] picked = new Object[1];
        // The listener keeps the reported data in picked[0], so it can be checked after the submit
        // tap.
        AgeSelectionPopupWindow age = new AgeSelectionPopupWindow(main, (picker, data, position) -> picked[0] = data);
        age.showAtLocation(main.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        WheelPicker wheel = age.getContentView().findViewById(R.id.wp_data);
        // The age wheel holds 98 entries, and position 21 reports 22.
        assertEquals(98, wheel.getData().size());
        wheel.setSelectedItemPosition(21);
        Ui.click(age.getContentView().findViewById(R.id.btnSubmit));
        assertEquals(22, picked[0]);
        // Submitting reports the value and dismisses the popup.
        assertFalse(age.isShowing());

        GenderSelectionPopupWindow gender = new GenderSelectionPopupWindow(main, (picker, data, position) -> picked[0] = data);
        gender.showAtLocation(main.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        ((WheelPicker) gender.getContentView().findViewById(R.id.wp_data)).setSelectedItemPosition(1);
        Ui.click(gender.getContentView().findViewById(R.id.btnSubmit));
        assertEquals("女", picked[0]);
        assertFalse(gender.isShowing());
    }

    // ---- revisit past CP partners ----

    @Test
    public void pastCpPartnersAreListedAndOpenAChat() {
        State.User me = Session.signIn(Session.user("Nostalgic"));
        State.User old = Session.user("OldFlame");
        // The CP record is written under the state's lock, as the other seeding helpers do, with
        // this user as u1 and the old partner as u2.
        synchronized (Backend.state()) {
            State.Cp c = new State.Cp();
            c.id = Backend.state().nextId();
            c.u1 = me.id;
            c.u2 = old.id;
            c.day = 3;
            c.typeId = 1;
            c.state = 2;
            Backend.state().cps.put(c.id, c);
        }
        ReviewCPActivity review = (ReviewCPActivity) fromMine(R.id.vg_menu_chongwen);
        ListView lv = review.findViewById(R.id.lv_data);
        Ui.until(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1);
        View row = row(lv, 0);
        // The past partner is listed by name, and tapping the row opens a chat whose targetId is
        // the partner's user id.
        assertTrue(Ui.texts(row).contains("OldFlame"));
        Ui.click(row.findViewById(R.id.ll_reviewcp));
        Intent chat = nextStarted(review);
        assertEquals(ConversationActivity.class.getName(), resolve(review, chat));
        assertEquals(String.valueOf(old.id), chat.getData().getQueryParameter("targetId"));
    }

    // ---- helpers ----

    private static State st() {
        return Backend.state();
    }

    /** An approved companion offering game 1 (or 2) at the level and price. */
    private static State.Player player(String nickname, int gender, int level, int price) {
        // Creates a fresh user for the nickname through Session.user and makes it the owner of the
        // new player record.
        return player(Session.user(nickname), nickname, gender, level, price);
    }

    private static State.Player player(State.User u, String nickname, int gender, int level, int price) {
        // Seeding takes the state object's monitor, the same lock that sent() and inbox() take
        // while reading messages.
        synchronized (st()) {
            State.Player p = new State.Player();
            p.id = st().nextId();
            p.uid = u.id;
            // New records start approved (state 1), and the tests override this for pending or
            // rejected cases.
            p.state = 1;
            p.name = nickname;
            p.nickname = nickname;
            p.gender = gender;
            p.age = "20";
            p.card = "11010519491231002X";
            // Image paths are built from the nickname. For example, "Editor" gets the photo
            // "/img/p_Editor.png", which later assertions compare against.
            p.photo1 = "/img/c_" + nickname + ".png";
            p.photos.add("/img/p_" + nickname + ".png");
            p.cardImgs.addAll(Arrays.asList("/img/f.png", "/img/b.png"));
            // Levels below 20 fill the game-1 fields and the rest fill game 2. For example, 13
            // goes to level1/price1 and 22 goes to level2/price2.
            if (level < 20) {
                p.level1 = level;
                p.price1 = price;
                p.fw1 = "我很会玩";
            } else {
                p.level2 = level;
                p.price2 = price;
                p.fw2 = "我很会玩";
            }
            st().players.put(p.id, p);
            return p;
        }
    }

    /**
     * Builds an order for whichever game the player offers. It is game 1 when level1 is non-zero,
     * and the price is taken from that game.
     */
    private static State.PlayOrder order(State.User buyer, State.Player p, String state) {
        synchronized (st()) {
            State.PlayOrder o = new State.PlayOrder();
            o.id = st().nextId();
            o.orderNo = "G" + o.id;
            o.uid = buyer.id;
            o.playerId = p.id;
            o.gameId = p.level1 != 0 ? 1 : 2;
            // Every seeded order is for 2 rounds. At price 10 that makes the 20 that the detail,
            // refund and history checks expect.
            o.num = 2;
            o.price = p.level1 != 0 ? p.price1 : p.price2;
            o.state = state;
            st().playOrders.put(o.id, o);
            return o;
        }
    }

    /**
     * Returns the first order placed by the buyer, or null if there is none, without taking the
     * state lock.
     */
    private static State.PlayOrder orderOrNull(State.User buyer) {
        for (State.PlayOrder o : st().playOrders.values()) {
            if (o.uid == buyer.id) return o;
        }
        return null;
    }

    /**
     * Same lookup, but failing the test when the buyer has no order.
     */
    private static State.PlayOrder orderOf(State.User buyer) {
        State.PlayOrder o = orderOrNull(buyer);
        assertNotNull("no order", o);
        return o;
    }

    /**
     * Finds the user's player record, or fails with an AssertionError.
     */
    private static State.Player playerOf(State.User u) {
        for (State.Player p : st().players.values()) {
            if (p.uid == u.id) return p;
        }
        throw new AssertionError("no player");
    }

    /**
     * Finds the user's activity sign-up, or fails with an AssertionError.
     */
    private static State.Signup signupOf(State.User u) {
        for (State.Signup s : st().signups) {
            if (s.uid == u.id) return s;
        }
        throw new AssertionError("no sign-up");
    }

    private static void coins(State.User u, int n) {
        synchronized (st()) {
            // Credits coins through the state's own coins method with a label, so the balance
            // changes the same way as other coin changes.
            st().coins(u, BigDecimal.valueOf(n), "赠送");
        }
    }

    /** Whether an IM message from one user to another carries the text. */
    private static boolean sent(int from, int to, String text) {
        synchronized (st()) {
            for (State.Msg m : st().messages) {
                // Sender and target ids are stored as strings on messages, so the int ids are
                // converted before comparing. Null content never matches.
                if (String.valueOf(from).equals(m.senderUserId) && String.valueOf(to).equals(m.targetId)
                        && m.content != null && m.content.contains(text)) return true;
            }
            return false;
        }
    }

    /** Whether a server notice in the user's inbox carries the text. */
    private static boolean inbox(int to, String text) {
        synchronized (st()) {
            for (State.Msg m : st().messages) {
                // Matches on the text of either the content or the objectName. Concatenation turns
                // a null content into "null" rather than throwing.
                if (String.valueOf(to).equals(m.targetId) && (m.content + m.objectName).contains(text)) return true;
            }
            return false;
        }
    }

    private static MainActivity main() {
        // Builds MainActivity through its full lifecycle, then idles so its first loads run.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Ui.idle();
        return main;
    }

    private static Activity fromHome(int entry) {
        MainActivity main = main();
        // Taps a home entry and returns the activity that it started.
        Ui.click(main.findViewById(entry));
        return Ui.next(main);
    }

    private static Activity fromMine(int entry) {
        MainActivity main = main();
        // Switches MainActivity to the main_rad4 tab, where the mine menu entries live.
        Ui.click(main.findViewById(R.id.main_rad4));
        View v = main.findViewById(entry);
        // the menu answers once the profile has loaded
        Ui.until(() -> findMine(main) != null
                && org.robolectric.util.ReflectionHelpers.getField(findMine(main), "mMyInfoModel") != null);
        // Taps again until a start is recorded. Peeking leaves the intent in place for Ui.next to
        // open.
        Ui.until(() -> {
            v.performClick();
            Ui.idle();
            return shadowOf(main).peekNextStartedActivity() != null;
        });
        return Ui.next(main);
    }

    private static com.brilario.shejiao.main.fragment.MineFragment findMine(MainActivity main) {
        // Returns the first MineFragment among the activity's fragments, or null before the tab
        // has created it.
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.brilario.shejiao.main.fragment.MineFragment) return (com.brilario.shejiao.main.fragment.MineFragment) f;
        }
        return null;
    }

    /** A companion's page, opened from the companion list. */
    private static PlayerHomeActivity profile(String nickname) {
        GamePlayActivity game = (GamePlayActivity) fromHome(R.id.ll_game_play);
        RecyclerView rv = game.findViewById(R.id.rv);
        Ui.until(() -> listed(rv, nickname));
        layout(rv);
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (Ui.texts(rv.getChildAt(i)).contains(nickname)) {
                Ui.click(rv.getChildAt(i));
                break;
            }
        }
        PlayerHomeActivity home = (PlayerHomeActivity) Ui.next(game);
        Ui.until(() -> nickname.equals(text(home, R.id.tv_name)));
        return home;
    }

    private static boolean listed(RecyclerView rv, String text) {
        // Lays the list out before reading texts, since unlaid RecyclerViews have no child rows.
        layout(rv);
        return Ui.texts(rv).contains(text);
    }

    private static void layout(View v) {
        // Measures at exactly 1080 px wide and at most 2000 px tall, then lays out at the measured
        // size, so rows that fit get bound.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        Ui.idle();
    }

    private static View row(ListView lv, int position) {
        // A null convertView makes the adapter build a new row from current data on each call, so
        // row views must be fetched again after changes.
        return lv.getAdapter().getView(position, null, lv);
    }

    /**
     * Returns the adapter position of the first row containing the text, or fails.
     */
    private static int indexOf(ListView lv, String text) {
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if (Ui.texts(row(lv, i)).contains(text)) return i;
        }
        throw new AssertionError("no row " + text);
    }

    private static RecyclerView shownList(FragmentActivity a) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            // Picks the first fragment whose user-visible hint is set and whose view exists. In
            // the tabbed record screen that is the selected tab's page.
            if (f.getUserVisibleHint() && f.getView() != null) {
                RecyclerView rv = f.getView().findViewById(R.id.rv);
                layout(rv);
                return rv;
            }
        }
        throw new AssertionError("no page shown");
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    /** Waits for the screen to close; a toast it showed instead tells why not. */
    private static void closes(Activity a) {
        try {
            Ui.until(a::isFinishing);
        } catch (AssertionError e) {
            throw new AssertionError("still open, last toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    private static PopupWindow popup() {
        // Returns the most recent popup window shown in the application.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static Intent nextStarted(Activity from) {
        Intent[] holder = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the lambda keeps it in a holder
        // array for the caller.
        Ui.until(() -> (holder[0] = shadowOf(from).getNextStartedActivity()) != null);
        return holder[0];
    }

    /** The activity an (implicit) intent opens, as the manifest's filters resolve it. */
    private static String resolve(Activity from, Intent i) {
        // Explicit intents name their target. Implicit chat intents are resolved through the
        // package manager and must match some activity.
        if (i.getComponent() != null) return i.getComponent().getClassName();
        ResolveInfo r = from.getPackageManager().resolveActivity(i, 0);
        assertNotNull("nothing handles " + i.getData(), r);
        return r.activityInfo.name;
    }

    private static void returnsTo(Activity from, Activity opened) {
        // Requires the opened screen to have finished, then hands its result code and data back to
        // the opener as an activity result.
        assertTrue(opened.isFinishing());
        shadowOf(from).receiveResult(opened.getIntent(), shadowOf(opened).getResultCode(), shadowOf(opened).getResultIntent());
        Ui.idle();
    }

    /** Opens the option wheel of a form field, turns it to the index and confirms. */
    private static void pickOption(Activity form, int field, int index) {
        // The field opens a dialog whose NumberPicker options1 holds the choices. Setting a value
        // and tapping finish applies it and closes the dialog.
        Ui.click(form.findViewById(field));
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        ((NumberPicker) sheet.findViewById(R.id.options1)).setValue(index);
        Ui.click(sheet.findViewById(R.id.tv_finish));
        assertFalse(sheet.isShowing());
    }

    private static boolean hasLevels(PlayRecordSubmitActivity form, String game) {
        try {
            // Reads the named private field of the form by reflection. It is non-null once that
            // game's level list has loaded.
            java.lang.reflect.Field f = PlayRecordSubmitActivity.class.getDeclaredField(game);
            f.setAccessible(true);
            return f.get(form) != null;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static View addTile(Activity a, int grid) {
        // The last child of a laid-out image grid is taken as the add tile, and its fiv view opens
        // the picker.
        RecyclerView rv = a.findViewById(grid);
        layout(rv);
        return rv.getChildAt(rv.getChildCount() - 1).findViewById(R.id.fiv);
    }

    private static File image(String name) throws Exception {
        // Writes a real 6 × 8 PNG to a temp file, so image decoding and upload work on actual
        // data.
        File f = File.createTempFile(name, ".png");
        try (FileOutputStream o = new FileOutputStream(f)) {
            Bitmap.createBitmap(6, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        return f;
    }

    /** Taps the view that opens the picture selector and picks one new image in it. */
    private static void pick(Activity a, View opener, String name) throws Exception {
        // Resets the library's static lastClickTime to 0 before each tap, so consecutive picks
        // within one test each start the selector, as the next assertion checks.
        java.lang.reflect.Field last = Class.forName("com.luck.picture.lib.tools.DoubleUtils").getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0);
        Ui.click(opener);
        assertTrue(shadowOf(a).getNextStartedActivity().getComponent().getClassName().startsWith("com.luck.picture"));
        File f = image(name);
        // The chosen media points every path at the temp file and is marked compressed, so the
        // screen uses that file as is.
        LocalMedia m = new LocalMedia();
        m.setPath(f.getPath());
        m.setRealPath(f.getPath());
        m.setCompressPath(f.getPath());
        m.setCompressed(true);
        m.setMimeType("image/png");
        // Delivers the selection through the static PictureSelectionConfig.listener that the tap
        // registered.
        PictureSelectionConfig.listener.onResult(Collections.singletonList(m));
        // Waits until no dialog is showing, such as one shown while the picked image is handled.
        Ui.until(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Taps an ID photo slot, chooses the album in the sheet and returns a picked file. */
    private static void albumPick(Activity form, int slot, String name) throws Exception {
        Ui.click(form.findViewById(slot));
        PopupWindow sheet = popup();
        // The popup sheet's album button starts an ACTION_PICK intent, which is answered with the
        // temp file's URI as a RESULT_OK result.
        Ui.click(sheet.getContentView().findViewById(R.id.pickPhotoBtn));
        Intent pick = nextStarted(form);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File f = image(name);
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        Ui.idle();
    }
}
