/*
 * Robolectric tests that drive the chat screens as a signed-in user, while a second user acts by
 * POSTing to the in-process Backend and setup writes into its State directly under the State's
 * lock. Screens are opened through ActivityControllers recorded in opened, so closeScreens can
 * pause, stop and destroy them after each test. main signs a user in and waits for the IM
 * connection, and chat opens a private conversation through RongIM. Results that arrive
 * asynchronously are awaited with Ui.until, and IM delivery to the app is forced with
 * RongIM.pollNow.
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
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brilario.shejiao.chat.ChatActivity;
import com.brilario.shejiao.chat.ChatAddActivity;
import com.brilario.shejiao.chat.ConversationActivity;
import com.brilario.shejiao.chat.SetChatActivity;
import com.brilario.shejiao.chat.ToChartActivity;
import com.brilario.shejiao.main.MainActivity;
import com.brilario.shejiao.mine.TipOffActivity;
import com.brilario.shejiao.radiobroadcast.ListenerManager;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.rong.callkit.RongCallKit;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import standin.backend.Backend;
import standin.backend.State;

/**
 * The chat tab and one-to-one chat. The signed-in user works through the
 * app's screens; the second user acts through the backend stand-in's HTTP API (/im/send, the CP calls).
 */
@RunWith(AppRunner.class)
public class ChatTest {
    /** Screens opened by a test, closed after it as the system would (their timers and IM observers stop). */
    private static final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    @After
    public void closeScreens() {
        // Closes in reverse order of opening, so a screen is destroyed before the one that started
        // it; controllers whose activity the app already finished throw, and that is ignored.
        for (int i = opened.size() - 1; i >= 0; i--) {
            try {
                opened.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished by the app
            }
        }
        // Cleared because the list is static and shared by every test in the class.
        opened.clear();
    }

    // ---- the chat tab ----

    @Test
    public void chatTabListsConversationsWithRemarkUnreadAndCpMark() {
        State.User a = Session.user("Amy"), b = Session.user("Bob"), c = Session.user("Cat");
        synchronized (st()) {
            // a gets a remark for b and a 7-day CP with c, so the list should show the remark in
            // place of b's nickname and the CP mark only on c's row.
            a.beiNames.put(b.id, "老同学");
            cp(a, c, 7);
        }
        say(b, a, "你好");
        say(c, a, "在吗");
        MainActivity main = main(a);
        Ui.click(main.findViewById(R.id.main_rad3));
        ListView list = conversationList(main);
        // Waits until both conversations are listed and the remark has replaced the nickname.
        Ui.until(() -> list.getCount() == 2 && Ui.texts(list).contains("老同学"));
        String rows = Ui.texts(list);
        // Each row reads as title, unread count in brackets, newline, last text; the tab badge
        // totals the two unread messages.
        assertTrue(rows, rows.contains("老同学 (1)\n你好") && rows.contains("Cat (1)\n在吗"));
        assertEquals("2", ((TextView) main.findViewById(R.id.tv_number)).getText().toString());
        Ui.until(() -> cpMarkShown(list, "Cat") && !cpMarkShown(list, "老同学"));

        EditText search = main.findViewById(R.id.search);
        // Filtering by "Ca" leaves only c's row; clearing the text restores both.
        search.setText("Ca");
        Ui.idle();
        assertEquals(1, list.getAdapter().getCount());
        search.setText("");
        Ui.idle();
        assertEquals(2, list.getAdapter().getCount());

        Ui.click(main.findViewById(R.id.rl_chat_add));
        assertEquals(ChatAddActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Row order is not fixed, so the row holding the remark is located first.
        int row = Ui.texts(list.getChildAt(0)).contains("老同学") ? 0 : 1;
        list.performItemClick(list.getChildAt(row), row, row);
        // The click starts an implicit intent, which nextImplicit resolves and opens as the
        // conversation screen.
        ConversationActivity chat = (ConversationActivity) nextImplicit(main);
        assertEquals(String.valueOf(b.id), chat.getTargetId());
        assertEquals("老同学", text(chat, R.id.tv_title));
        // Opening b's conversation reads its one unread message, so the badge drops from 2 to 1.
        Ui.until(() -> "1".equals(((TextView) main.findViewById(R.id.tv_number)).getText().toString()));
    }

    // ---- the chat bottom sheets ----

    @Test
    public void chatActivityOpensGiftAndCpSheets() {
        Session.signIn(Session.user("Sheet"));
        // ChatActivity is opened on its own, without main, so only its two sheet buttons are
        // exercised.
        Activity a = open(new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class));
        Ui.click(a.findViewById(R.id.iv_gift));
        Dialog gift = ShadowDialog.getLatestDialog();
        assertTrue(gift.isShowing() && Ui.texts(gift.getWindow().getDecorView()).contains("礼物"));
        gift.dismiss();
        Ui.click(a.findViewById(R.id.iv_cp));
        Dialog cp = ShadowDialog.getLatestDialog();
        assertTrue(cp.isShowing() && Ui.texts(cp.getWindow().getDecorView()).contains("CP"));
        // The CP sheet is closed through its own dismiss button rather than dismiss(), so that
        // button's handler is what gets checked.
        Ui.click(cp.findViewById(R.id.iv_dismiss));
        assertFalse(cp.isShowing());
    }

    // ---- text chat ----

    @Test
    public void textGoesToTheOtherUserAndTheReplyShows() throws Exception {
        State.User a = Session.user("Ann"), b = Session.user("Ben");
        ConversationActivity chat = chat(main(a), b);
        assertEquals("Ben", text(chat, R.id.tv_title));
        View conv = chat.findViewById(R.id.conversation);
        ((EditText) find(conv, EditText.class)).setText("晚上好");
        // The input and the send button are found by type, as the first EditText and the first
        // Button inside the conversation view.
        Ui.click(find(conv, Button.class));
        // Polling /im/poll as b from after=0 lists what b has received, so this waits until the
        // text was delivered for b.
        Ui.until(() -> http(b, "/im/poll", "after=0").contains("晚上好"));
        say(b, a, "收到啦");
        // Pulls b's reply into the app at once rather than waiting for the next poll.
        RongIM.pollNow();
        Ui.until(() -> Ui.texts(conv).contains("晚上好") && Ui.texts(conv).contains("收到啦"));
    }

    // ---- photo ----

    @Test
    public void photoFromTheGalleryIsSentAsAnImageMessage() throws Exception {
        State.User a = Session.user("Pia"), b = Session.user("Pat");
        ConversationActivity chat = chat(main(a), b);
        // Storage permission is granted first; pick then answers the picker with a generated
        // image.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Ui.click(chat.findViewById(R.id.iv_pic));
        pick(chat);
        Ui.until(() -> lastMessage(a, b, "RC:ImgMsg") != null);
        String sent = lastMessage(a, b, "RC:ImgMsg").content.replace("\\/", "/");
        // The JSON escapes slashes as \/, so they are unescaped before checking that the image was
        // uploaded under the backend's /files/ path.
        assertTrue(sent, sent.contains("pick.png") && sent.contains("\"remoteUri\":\"" + Backend.start() + "/files/"));
    }

    // ---- gift ----

    @Test
    public void giftCostsCoinsAndReachesTheOtherUser() throws Exception {
        State.User a = Session.user("Gus"), b = Session.user("Gia");
        synchronized (st()) {
            // a starts with 30 coins and the gift at index 1 costs 5, so 25 should remain.
            st().coins(a, new BigDecimal(30), "test");
        }
        ConversationActivity chat = chat(main(a), b);
        Dialog confirm = pickGift(chat, 1);
        // Uses the confirm button that keeps asking before every purchase; it charges the coins
        // and sends the gift message.
        Ui.click(byText(confirm.getWindow().getDecorView(), "确认，每次消费提醒"));
        Ui.until(() -> a.money.intValue() == 25);
        Ui.until(() -> lastMessage(a, b, "赠送了礼物[奶茶]") != null);
        // The newest recorded gift must go to b, and b's poll must carry custom type 1, escaped
        // inside the message content.
        assertEquals(b.id, st().gifts.get(st().gifts.size() - 1).to);
        assertTrue(http(b, "/im/poll", "after=0").contains("\\\"customType\\\":\\\"1\\\""));
    }

    @Test
    public void giftWithoutCoinsIsRefused() {
        State.User a = Session.user("Poor"), b = Session.user("Rich");
        ConversationActivity chat = chat(main(a), b);
        Dialog confirm = pickGift(chat, 1);
        // Uses the other confirm option; with no coins the app shows its recharge toast, the
        // balance stays 0 and no gift is recorded.
        Ui.click(byText(confirm.getWindow().getDecorView(), "确认，以后不再提醒"));
        Ui.until(() -> "金币不足请充值".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, a.money.signum());
        assertTrue(st().gifts.stream().noneMatch(g -> g.from == a.id));
    }

    // ---- CP propose, cancel, answer ----

    @Test
    public void cpIsProposedCancelledAndAnswered() throws Exception {
        State.User a = Session.user("Kim"), b = Session.user("Lee");
        ConversationActivity chat = chat(main(a), b);
        Ui.click(chat.findViewById(R.id.iv_cp));
        Ui.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && list(ShadowDialog.getLatestDialog(), R.id.rv_p_tag).getChildCount() > 1);
        Dialog days = ShadowDialog.getLatestDialog();
        // The second day option is tapped; the later check on q.day shows that it requests 3 days.
        Ui.click(list(days, R.id.rv_p_tag).getChildAt(1));
        Ui.click(days.findViewById(R.id.btn));
        Ui.until(() -> "已向对方发送消息".equals(ShadowToast.getTextOfLatestToast()));
        Ui.until(() -> chat.findViewById(R.id.tv_status).getVisibility() == View.VISIBLE);
        // An open request has state 0; after the cancel below none is left for a.
        assertTrue(st().cpReqs.stream().anyMatch(q -> q.from == a.id && q.to == b.id && q.day == 3 && q.state == 0));
        Ui.until(() -> lastMessage(a, b, "一起组CP吧") != null);

        Ui.click(chat.findViewById(R.id.tv_status));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(Ui.texts(ask.getWindow().getDecorView()).contains("是否取消CP申请"));
        // btnNegative answers the cancel prompt here, which hides the status label and cancels a's
        // open request.
        Ui.click(ask.findViewById(R.id.btnNegative));
        Ui.until(() -> chat.findViewById(R.id.tv_status).getVisibility() == View.GONE);
        assertTrue(st().cpReqs.stream().noneMatch(q -> q.from == a.id && q.state == 0));

        // b now proposes a 7-day CP through the API; a's screen receives it over IM, and accepting
        // it with btnPositive creates an active CP (state 1) of 7 days.
        assertTrue(http(b, "/api/chat/chatCp", "user_id=" + a.id + "&day=7").contains("\"code\":1"));
        Dialog offer = dialogWith("Lee邀请你开启7日CP");
        Ui.click(offer.findViewById(R.id.btnPositive));
        Ui.until(() -> st().cps.values().stream().anyMatch(c -> c.state == 1 && c.other(a.id) == b.id && c.day == 7));
    }

    // ---- CP tasks ----

    @Test
    public void cpTaskIsMarkedDone() {
        State.User a = Session.user("Tom"), b = Session.user("Tia");
        State.Cp cp;
        synchronized (st()) {
            // With a 3-day CP already in place, the CP button opens the task popup instead of the
            // proposal sheet.
            cp = cp(a, b, 3);
        }
        ConversationActivity chat = chat(main(a), b);
        Ui.click(chat.findViewById(R.id.iv_cp));
        // The popup's list is laid out by hand and must hold 3 tasks before the first one is
        // tapped.
        Ui.until(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && list(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), R.id.recycler_view_task).getChildCount() == 3);
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(Ui.texts(pop).contains("互道早安"));
        Ui.click(list(pop, R.id.recycler_view_task).getChildAt(0));
        Dialog task = ShadowDialog.getLatestDialog();
        assertEquals("已完成", ((TextView) task.findViewById(R.id.btnPositive)).getText().toString());
        Ui.click(task.findViewById(R.id.btnPositive));
        // taskDone maps a task id to the users who finished it; the first task has id 1 here and
        // must list a.
        Ui.until(() -> cp.taskDone.containsKey(1) && cp.taskDone.get(1).contains(a.id));
    }

    // ---- CP upgrade and end (chat settings), WeChat exchange ----

    @Test
    public void cpIsUpgradedAndEndedFromChatSettings() throws Exception {
        State.User a = Session.user("Uma"), b = Session.user("Ulf");
        State.Cp cp;
        synchronized (st()) {
            cp = cp(a, b, 3);
        }
        ConversationActivity chat = chat(main(a), b);
        Activity set = settings(chat);
        Ui.click(set.findViewById(R.id.btn_upgrade));
        Ui.until(() -> popup() != null && popup().getContentView().findViewById(R.id.btn_7day) != null);
        Ui.click(popup().getContentView().findViewById(R.id.btn_7day));
        Ui.until(() -> "升级申请已发送".equals(ShadowToast.getTextOfLatestToast()));
        // The upgrade request is found by kind "up" and answered by b with type=1, which sets the
        // CP to 7 days at once.
        State.CpReq up = st().cpReqs.stream().filter(q -> "up".equals(q.kind) && q.from == a.id).findFirst().get();
        http(b, "/api/cp/agreeUp", "up_id=" + up.id + "&type=1");
        assertEquals(7, cp.day);
        Dialog agreed = dialogWith("对方同意升级为7日CP");
        Ui.click(agreed.findViewById(R.id.btnPositive));
        // The request reaches state 3 once a confirms the agreement dialog.
        Ui.until(() -> up.state == 3);

        Ui.click(set.findViewById(R.id.btn_termination));
        Ui.click(popup().getContentView().findViewById(R.id.btn_determine));
        Ui.until(() -> ShadowToast.showedToast("已发送结束申请"));
        State.CpReq end = st().cpReqs.stream().filter(q -> "end".equals(q.kind) && q.from == a.id).findFirst().get();
        // b agrees to end through the API and the CP moves to state 2; a's screen learns of it
        // only by polling, which is why poll runs inside the wait.
        http(b, "/api/cp/cpEndAgree", "end_id=" + end.id + "&type=1");
        assertEquals(2, cp.state);
        Ui.until(() -> {
            poll();
            return "同意了终止CP申请".equals(ShadowToast.getTextOfLatestToast());
        });
    }

    @Test
    public void wechatIdsAreExchangedAfterTheCp() throws Exception {
        State.User a = Session.user("Wen"), b = Session.user("Wu");
        State.Cp cp;
        synchronized (st()) {
            b.wxNo = "wu_wx_88";
            a.wxNo = "wen_wx_66";
            cp = cp(a, b, 3);
            // State 2 is what cpEndAgree leaves on an ended CP, the state in which the WeChat ids
            // are exchanged.
            cp.state = 2;
        }
        ConversationActivity chat = chat(main(a), b);
        http(b, "/api/cp/wxTong", "cp_id=" + cp.id + "&type=1");
        Dialog ask = dialogWith("是否同意交换微信");
        Ui.click(ask.findViewById(R.id.btnPositive));
        // After a agrees, a dialog should show b's WeChat id once it arrives over IM.
        Ui.until(() -> cp.wxAgree.contains(a.id));
        Ui.until(() -> {
            poll();
            Dialog d = ShadowDialog.getLatestDialog();
            return d.isShowing() && Ui.texts(d.getWindow().getDecorView()).contains("wu_wx_88");
        });
    }

    // ---- companion order panel ----

    @Test
    public void companionAcceptsTheOrderAndAsksToEndTheGame() {
        State.User buyer = Session.user("Buy"), player = Session.user("Ply");
        // An order from buyer for the player's profile: game 1, 2 rounds at price 10; the player
        // then signs in and opens the buyer's chat.
        State.PlayOrder o = new State.PlayOrder();
        synchronized (st()) {
            State.Player p = new State.Player();
            p.id = st().nextId();
            p.uid = player.id;
            p.state = 1;
            st().players.put(p.id, p);
            o.id = st().nextId();
            o.uid = buyer.id;
            o.playerId = p.id;
            o.gameId = 1;
            o.num = 2;
            o.price = 10;
            st().playOrders.put(o.id, o);
        }
        ConversationActivity chat = chat(main(player), buyer);
        // The order panel shows for the player, with the waiting-to-accept state and the round
        // count.
        Ui.until(() -> chat.findViewById(R.id.ll_game).getVisibility() == View.VISIBLE);
        assertEquals("待接单", text(chat, R.id.tv_state));
        assertEquals("2局", text(chat, R.id.tv_info));
        Ui.click(chat.findViewById(R.id.btn_acceptorno));
        // Accepting sets the order state to the string "1" and turns the same button into the
        // end-game action.
        Ui.until(() -> "1".equals(o.state) && "游戏中".equals(text(chat, R.id.tv_state)));
        assertEquals("游戏结束", text(chat, R.id.btn_acceptorno));
        Ui.click(chat.findViewById(R.id.btn_acceptorno));
        Ui.click(ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive));
        // endAsk records which side asked to end; a chat message is also sent to the buyer.
        Ui.until(() -> o.endAsk == player.id);
        Ui.until(() -> lastMessage(player, buyer, "陪玩结束了哦") != null);
    }

    // ---- voice call ----

    @Test
    public void voiceCallNeedsMutualFollowThenStartsAndEnds() {
        State.User a = Session.user("Vic"), b = Session.user("Val"), c = Session.user("Vera");
        synchronized (st()) {
            // a and b follow each other, but a follows c only one way, so a call to c is refused
            // with a toast and no callee is set.
            a.follows.add(b.id);
            b.follows.add(a.id);
            a.follows.add(c.id);
        }
        MainActivity main = main(a);
        ConversationActivity stranger = chat(main, c);
        Ui.click(stranger.findViewById(R.id.iv_call));
        Ui.until(() -> "互相关注后可发起语音通话".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(RongCallKit.getCallee());

        ConversationActivity friend = chat(main, b);
        Ui.click(friend.findViewById(R.id.iv_call));
        Dialog call = ShadowDialog.getLatestDialog();
        // The calling dialog names the callee by id; hanging up closes it and clears RongCallKit's
        // callee.
        assertTrue(call.isShowing() && Ui.texts(call.getWindow().getDecorView()).contains("正在呼叫 " + b.id));
        assertEquals(String.valueOf(b.id), RongCallKit.getCallee());
        Ui.click(byText(call.getWindow().getDecorView(), "挂断"));
        assertFalse(call.isShowing());
        assertNull(RongCallKit.getCallee());
    }

    // ---- chat settings ----

    @Test
    public void chatSettingsRemarkBackgroundReportAndBlock() throws Exception {
        State.User a = Session.user("Rae"), b = Session.user("Rob");
        ConversationActivity chat = chat(main(a), b);
        Activity set = settings(chat);
        // The upgrade button is hidden because the two users have no CP.
        assertEquals(View.GONE, set.findViewById(R.id.btn_upgrade).getVisibility());

        Ui.click(set.findViewById(R.id.btn_remark));
        View remark = popup().getContentView();
        ((EditText) remark.findViewById(R.id.et_remark)).setText("小罗");
        Ui.click(remark.findViewById(R.id.btn_determine));
        // Waits for both the saved remark and the result intent that the settings screen sets.
        Ui.until(() -> "小罗".equals(a.beiNames.get(b.id)) && shadowOf(set).getResultIntent() != null);
        // The settings result is handed to the chat by hand; after that the title shows the
        // remark.
        shadowOf(chat).receiveResult(new Intent(chat, SetChatActivity.class), Activity.RESULT_OK, shadowOf(set).getResultIntent());
        assertEquals("小罗", text(chat, R.id.tv_title));

        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Ui.click(set.findViewById(R.id.btn_bg));
        pick(set);
        Ui.until(() -> "背景设置成功".equals(ShadowToast.getTextOfLatestToast()));
        // The background is stored per partner as a path under /files/ on the backend.
        assertTrue(a.chatBg.get(b.id).startsWith("/files/"));

        Ui.click(set.findViewById(R.id.btn_report));
        Intent report = shadowOf(set).getNextStartedActivity();
        assertEquals(TipOffActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(b.id, report.getExtras().getInt("user_id"));

        Ui.click(set.findViewById(R.id.btn_pullBlack));
        Ui.click(popup().getContentView().findViewById(R.id.btn_determine));
        Ui.until(() -> a.blacks.contains(b.id));
        // Once b is blocked, b's text to a is refused with code 0 instead of 1.
        assertTrue(sayResult(b, a, "还在吗").contains("\"code\":0"));
    }

    // ---- find users and follow ----

    @Test
    public void findAUserAndFollow() {
        // The nanoTime suffix makes the nickname unlikely to match users from other tests, so the
        // search returns exactly one row.
        State.User a = Session.user("Fay"), b = Session.user("Findme" + System.nanoTime() % 100000);
        MainActivity main = main(a);
        Ui.click(main.findViewById(R.id.main_rad3));
        Ui.click(main.findViewById(R.id.rl_chat_add));
        Activity add = nextImplicit(main);
        ((EditText) add.findViewById(R.id.search)).setText(b.nickname);
        ListView lv = add.findViewById(R.id.lv_data);
        // Visible with exactly one row once the search reply has arrived.
        Ui.until(() -> lv.getVisibility() == View.VISIBLE && lv.getChildCount() == 1);
        TextView follow = lv.getChildAt(0).findViewById(R.id.tv_attention);
        assertEquals("关注", follow.getText().toString());
        Ui.click(follow);
        Ui.until(() -> a.follows.contains(b.id) && "已关注".equals(follow.getText().toString()));
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        Intent page = shadowOf(add).getNextStartedActivity();
        assertEquals(UserPageActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(b.id, page.getExtras().getInt("id"));

        // once closed, the screen no longer searches on the listener manager's broadcast
        Ui.closeAndWait(add);
        // The log size is noted first, so only requests made after the broadcast are checked for a
        // souFriend search.
        int seen = Backend.accessLog().size();
        ListenerManager.getInstance().sendBroadCast("1");
        Ui.until(com.brilario.shejiao.base.TestMyApplication::repliesHandled);
        assertFalse(Backend.accessLog().subList(seen, Backend.accessLog().size()).stream().anyMatch(l -> l.contains("souFriend")));
    }

    // ---- incoming messages, opening a chat from a notification ----

    @Test
    public void incomingGiftNotifiesAndReplaysAndCpEventsReachTheChat() throws Exception {
        State.User a = Session.user("Ida"), b = Session.user("Ivo");
        MainActivity main = main(a);
        giftFrom(b, a);
        // The poll delivers b's gift to a's app, which posts the notification checked next.
        poll();
        Notification n = latestNotification();
        assertEquals("Ivo", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("赠送了礼物奶茶", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The received gift is kept under the key of b's id plus "GIFT" until the chat opens and
        // empties it.
        assertTrue(SharedPreferenceUtil.get(main, b.id + "GIFT", "").toString().contains("奶茶"));

        ConversationActivity chat = chat(main, b);
        assertEquals("", SharedPreferenceUtil.get(main, b.id + "GIFT", "").toString()); // replayed once

        // A CP proposal from b must reach the open chat as a dialog.
        http(b, "/api/chat/chatCp", "user_id=" + a.id + "&day=3");
        dialogWith("Ivo邀请你开启3日CP");
    }

    @Test
    public void notificationOpensTheChat() throws Exception {
        State.User a = Session.user("Nia"), b = Session.user("Ned");
        MainActivity main = main(a);
        giftFrom(b, a);
        poll();
        // The notification's PendingIntent targets ToChartActivity, which forwards to the
        // conversation and finishes itself.
        Intent tap = shadowOf(latestNotification().contentIntent).getSavedIntent();
        assertEquals(ToChartActivity.class.getName(), tap.getComponent().getClassName());
        Activity to = open(tap);
        ConversationActivity chat = (ConversationActivity) nextImplicit(to);
        assertEquals(String.valueOf(b.id), chat.getTargetId());
        assertTrue(to.isFinishing());
        Ui.until(() -> Ui.texts(chat.findViewById(R.id.conversation)).contains("赠送了奶茶"));
    }

    // ---- helpers ----

    private static State st() {
        return Backend.state();
    }

    /**
     * Adds a CP between a and b lasting day days, left in its default state; callers hold the
     * State lock.
     */
    private static State.Cp cp(State.User a, State.User b, int day) {
        State.Cp c = new State.Cp();
        c.id = st().nextId();
        c.u1 = a.id;
        c.u2 = b.id;
        c.day = day;
        st().cps.put(c.id, c);
        return c;
    }

    /** Signs the user in and starts the main screen, which connects the IM with Config.R_Token. */
    private static MainActivity main(State.User u) {
        Session.signIn(u);
        MainActivity main = (MainActivity) open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // Sign-in counts as done once the IM client reports this user's id as its current user.
        Ui.until(() -> String.valueOf(u.id).equals(RongIMClient.getInstance().getCurrentUserId()));
        return main;
    }

    /** Opens the chat as the app's screens do: RongIM.startPrivateChat and its rong:// intent. */
    private static ConversationActivity chat(Activity from, State.User other) {
        RongIM.getInstance().startPrivateChat(from, String.valueOf(other.id), other.nickname);
        ConversationActivity chat = (ConversationActivity) nextImplicit(from);
        // The chat counts as ready once its private mCpStatusBean field, read by reflection, is
        // loaded.
        Ui.until(() -> field(chat, "mCpStatusBean") != null);
        return chat;
    }

    /** The next started activity, resolved through the manifest's intent filters when implicit. */
    private static Activity nextImplicit(Activity from) {
        Intent[] holder = new Intent[1];
        // The array lets the lambda hand back the intent it polled, since getNextStartedActivity
        // removes it from the queue.
        Ui.until(() -> (holder[0] = shadowOf(from).getNextStartedActivity()) != null);
        Intent i = holder[0];
        if (i.getComponent() == null) {
            ResolveInfo r = from.getPackageManager().resolveActivity(i, 0);
            assertNotNull("nothing handles " + i.getData(), r);
            i.setClassName(r.activityInfo.packageName, r.activityInfo.name);
        }
        return open(i);
    }

    @SuppressWarnings("unchecked")
    private static Activity open(Intent intent) {
        try {
            ActivityController<? extends Activity> c = Robolectric.buildActivity(
                    (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent);
            // Recorded before setup, so closeScreens still tears the screen down if setup throws.
            opened.add(c);
            c.setup();
            Ui.idle();
            return c.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static Activity settings(ConversationActivity chat) {
        Ui.click(chat.findViewById(R.id.iv_menu));
        return nextImplicit(chat);
    }

    /** Opens the gift popup and taps the gift at the index; returns the confirmation dialog. */
    private static Dialog pickGift(ConversationActivity chat, int index) {
        Ui.click(chat.findViewById(R.id.iv_gift));
        Ui.until(() -> popup() != null && popup().isShowing() && popup().getContentView().findViewById(R.id.viewpage) != null);
        ViewPager pager = popup().getContentView().findViewById(R.id.viewpage);
        Ui.until(() -> pager.getChildCount() > 0);
        // The first gift page is a GridView, laid out by hand so getChildAt(index) exists before
        // the click.
        GridView grid = (GridView) pager.getChildAt(0);
        layout(grid);
        // The item click carries the adapter's item id, as the grid's listener would receive it
        // from a tap.
        grid.performItemClick(grid.getChildAt(index), index, grid.getAdapter().getItemId(index));
        Ui.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && Ui.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("金币"));
        return ShadowDialog.getLatestDialog();
    }

    /** Answers the picker opened by the screen with one small image. */
    private static void pick(Activity a) throws Exception {
        File f = new File(a.getCacheDir(), "pick.png");
        try (FileOutputStream o = new FileOutputStream(f)) {
            // An 8x8 PNG is written to the cache so the upload has a real file to send.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        LocalMedia m = new LocalMedia();
        m.setPath(f.getPath());
        m.setRealPath(f.getPath());
        m.setCompressPath(f.getPath());
        m.setMimeType("image/png");
        // Calls the picker library's static result listener directly, as if the user had chosen
        // this one file.
        PictureSelectionConfig.listener.onResult(Collections.singletonList(m));
        Ui.idle();
    }

    private static void giftFrom(State.User from, State.User to) throws Exception {
        // The gift JSON goes into extra as an escaped string, not as a nested object, through
        // quote.
        String gift = "{\"id\":2,\"name\":\"奶茶\",\"money\":5,\"image2\":\"\",\"gif_image2\":\"" + Backend.start() + "/img/gift_tea.svga\"}";
        String content = "{\"targetId\":\"" + to.id + "\",\"content\":\"" + from.nickname + "赠送了礼物[奶茶]\",\"sendUserId\":\"" + from.id
                + "\",\"name\":\"" + from.nickname + "\",\"customType\":\"1\",\"extra\":" + quote(gift)
                + ",\"user\":{\"id\":\"" + from.id + "\",\"name\":\"" + from.nickname + "\",\"portrait\":\"" + Backend.start() + "/img/avatar.png\"}}";
        // Sent as a custom message with objectName app:CustomizeMsg, and the content is
        // URL-encoded into the form.
        http(from, "/im/send", "targetId=" + to.id + "&type=PRIVATE&objectName=app%3ACustomizeMsg&content=" + enc(content));
    }

    private static Notification latestNotification() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Ui.until(() -> !shadowOf(nm).getAllNotifications().isEmpty());
        // Returns the newest of the notifications posted so far.
        return shadowOf(nm).getAllNotifications().get(shadowOf(nm).getAllNotifications().size() - 1);
    }

    /** Polls the IM now (as the stand-in's poller does each second) and waits for a shown dialog with the text. */
    private static Dialog dialogWith(String text) {
        Ui.until(() -> {
            poll();
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && Ui.texts(d.getWindow().getDecorView()).contains(text);
        });
        return ShadowDialog.getLatestDialog();
    }

    private static void poll() {
        try {
            RongIM.pollNow();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The latest message from one user to the other that contains the text (the server's own notices may come between). */
    private static State.Msg lastMessage(State.User from, State.User to, String text) {
        // Scans from newest to oldest under the State lock; the text may match either the object
        // name or the content.
        synchronized (st()) {
            for (int i = st().messages.size() - 1; i >= 0; i--) {
                State.Msg m = st().messages.get(i);
                if (m.senderUserId.equals(String.valueOf(from.id)) && m.targetId.equals(String.valueOf(to.id))
                        && (m.objectName + m.content).contains(text)) return m;
            }
        }
        return null;
    }

    /** A text from the second user, sent through the stand-in's IM API as its app would. */
    private static void say(State.User from, State.User to, String text) {
        // Code 1 means the backend accepted the message; sayResult is called directly where a
        // refusal is expected.
        assertTrue(sayResult(from, to, text).contains("\"code\":1"));
    }

    private static String sayResult(State.User from, State.User to, String text) {
        String content = "{\"content\":\"" + text + "\",\"user\":{\"id\":\"" + from.id + "\",\"name\":\"" + from.nickname + "\"}}";
        return http(from, "/im/send", "targetId=" + to.id + "&type=PRIVATE&objectName=RC%3ATxtMsg&content=" + enc(content));
    }

    /** POSTs the form with the user's token (the IM token for /im/*) to the backend stand-in. */
    private static String http(State.User u, String path, String form) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(Backend.start() + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // /im/ paths take the IM token and every other path takes the app token; the token
            // always comes first in the form.
            String token = path.startsWith("/im/") ? u.rongToken : u.token;
            try (OutputStream o = c.getOutputStream()) {
                o.write(("token=" + token + "&" + form).getBytes(StandardCharsets.UTF_8));
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = c.getInputStream()) {
                byte[] buf = new byte[4096];
                // The copy stops when read returns -1 at end of stream.
                for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static String quote(String s) {
        // Backslashes are escaped before quotes, so the backslash added in front of each quote is
        // not escaped a second time.
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static ListView conversationList(Activity main) {
        View tab = main.findViewById(R.id.vp_contain);
        Ui.until(() -> find(tab, ListView.class) != null);
        return (ListView) find(tab, ListView.class);
    }

    private static boolean cpMarkShown(ListView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) list.getChildAt(i);
            // The first row whose text starts with the title decides; its third child is the CP
            // mark.
            if (Ui.texts(row).startsWith(title)) return row.getChildAt(2).getVisibility() == View.VISIBLE;
        }
        return false;
    }

    private static RecyclerView list(Object root, int id) {
        RecyclerView rv = root instanceof Dialog ? ((Dialog) root).findViewById(id) : ((View) root).findViewById(id);
        // Every RecyclerView is laid out before it is returned, since its children exist only
        // after layout.
        layout(rv);
        return rv;
    }

    /** Lays a view out at a phone's size (views in popups and dialogs are not laid out by the test host). */
    private static void layout(View v) {
        // Exactly 1080 wide and at most 1920 high, then placed at the top left with its measured
        // height.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        v.layout(0, 0, 1080, v.getMeasuredHeight());
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Searches depth-first and returns the first match in child order, or null.
     */
    private static View find(View v, Class<?> type) {
        if (type.isInstance(v)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), type);
                if (f != null) return f;
            }
        }
        return null;
    }

    private static View byText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = byText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /**
     * Reads a private field declared on the object's own class, not one it inherits.
     */
    private static Object field(Object o, String name) {
        try {
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
