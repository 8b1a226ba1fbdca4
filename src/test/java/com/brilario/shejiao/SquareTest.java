/*
 * Drives the app's square tab and the screens reached from it through Robolectric. Each test seeds
 * users, moments, comments, notices or coins straight into the shared backend State, signs a user
 * in with square(), taps through the views, and then checks both what is shown and what the State
 * recorded. Replies arrive asynchronously, so helpers such as row, detail, dialog and giftPopup
 * poll with Ui.until before acting. The view searches find, rowOf, tap and firstOf walk the tree
 * depth-first in child order, so the first match in layout order wins. Seeding writes usually hold
 * the State's monitor, the same lock that moment and newest take.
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
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brilario.shejiao.bang.BangVoteActivity;
import com.brilario.shejiao.base.Config;
import com.brilario.shejiao.main.MainActivity;
import com.brilario.shejiao.mine.TipOffActivity;
import com.brilario.shejiao.moment.ImagePreviewNewActivity;
import com.brilario.shejiao.moment.PublishMomentActivity;
import com.brilario.shejiao.square.BangListActivity;
import com.brilario.shejiao.square.MessageActivity;
import com.brilario.shejiao.square.MomentDetailActivity;
import com.brilario.shejiao.square.UserPageActivity;
import com.brilario.shejiao.square.UserPageMomentsActivity;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import com.brilario.shejiao.topic.event.PublishSuccessEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.backend.Backend;
import standin.backend.State;

/** Square and moments: the square tab's feeds, moment detail, gifts, publishing, messages, profiles. */
@RunWith(AppRunner.class)
public class SquareTest {
    // ---- helpers ----

    static State st() {
        // Every helper and test reads and writes this one State. What the app stores through its
        // requests can therefore be asserted on here, for example a like landing in m.zan.
        return Backend.state();
    }

    /** A moment by the user, stored on the stand-in as a publish would. */
    static State.Moment moment(State.User u, String cnt) {
        // Holding the State monitor keeps taking the id from nextId and putting it into the map as
        // one step for anything else that locks the same object.
        synchronized (st()) {
            State.Moment m = new State.Moment();
            m.id = st().nextId();
            m.uid = u.id;
            m.cnt = cnt;
            // The moment is in the map only from here on, so a feed shows it on its next load.
            // That is why tests seed before square() or refresh the list afterwards.
            st().moments.put(m.id, m);
            return m;
        }
    }

    /** MainActivity with the user's saved session, switched to the square tab. */
    MainActivity square(State.User me) {
        // The session is saved before the activity is built, so the activity's first requests go
        // out as this user.
        Session.signIn(me);
        // Config.isStudent is static, so it is reset to null here. Otherwise a value left by an
        // earlier test would carry into this one.
        Config.isStudent = null;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Clicking main_rad2 switches the main screen to the square tab before any square view is
        // looked up.
        Ui.click(main.findViewById(R.id.main_rad2));
        return main;
    }

    /** The square tab with the moment in its recommended feed; returns the moment's row. */
    View row(MainActivity main, String text) {
        // The one-element array lets the lambda given to Ui.until hand back the row it found,
        // since a lambda can only capture effectively final locals.
        View[] found = new View[1];
        // Retries until the feed's reply has been shown and some row carries the exact text. The
        // whole pager is searched, so if several feed pages hold the text, the first page in child
        // order wins.
        Ui.until(() -> (found[0] = rowOf(main.findViewById(R.id.viewPager), text)) != null);
        return found[0];
    }

    /** The list row (a RecyclerView's child) that shows the text. */
    static View rowOf(View root, String text) {
        View v = find(root, text);
        // Climbs from the matched text view until its parent is a RecyclerView, so the result is
        // the list item itself and not a label inside it.
        while (v != null && !(v.getParent() instanceof RecyclerView)) {
            // At the top of the tree the parent is no View, so the climb ends in null; the same
            // happens when the text was not found.
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        return v;
    }

    /** The shown text view whose text is (or, with a trailing '*', starts with) the text. */
    static TextView find(View v, String text) {
        // Hidden or gone views are skipped together with everything beneath them, so text in a
        // collapsed part of the layout never matches.
        if (v == null || v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView) {
            String t = ((TextView) v).getText().toString();
            // A trailing '*' turns the rest into a prefix. For example, "Bob*" matches
            // "Bob评论了你：great", while "Bob" alone must equal the whole text.
            if (text.endsWith("*") ? t.startsWith(text.substring(0, text.length() - 1)) : t.equals(text)) {
                return (TextView) v;
            }
        }
        // Children are searched in index order and the first hit returns at once, so the earliest
        // match in layout order is the one found.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Taps the text (or the nearest parent that listens for taps). */
    static void tap(View root, String text) {
        View v = find(root, text);
        // On failure, the message lists the texts Ui.texts gathers under root, which shows what
        // was on screen instead.
        assertNotNull("no \"" + text + "\" in " + Ui.texts(root), v);
        // Walks up to the first ancestor that has a click listener, because the label itself often
        // has none and its row or button handles the tap. If no ancestor has one, the topmost View
        // is clicked.
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        Ui.click(v);
    }

    static View dialog() {
        // Only the most recently created dialog is considered, and it must also be showing. The
        // decor view is returned so callers can search the whole dialog window.
        Ui.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    static String toast() {
        // String.valueOf turns a missing toast into the text "null". Comparisons such as
        // "金币不足".equals(toast()) then simply fail instead of throwing.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    static Intent nextIntent(Activity from) {
        // Robolectric hands back the next started intent and drops it from its queue, so each call
        // sees a newer one. The call fails if the activity started nothing more.
        Intent i = shadowOf(from).getNextStartedActivity();
        assertNotNull(i);
        return i;
    }

    /** Opens the moment's detail from its row in the recommended feed. */
    MomentDetailActivity detail(MainActivity main, String text) {
        Ui.click(row(main, text));
        MomentDetailActivity d = (MomentDetailActivity) Ui.next(main);
        // The detail has loaded once tv_content shows the moment's text. Tests wait for this
        // before reading counts or menus from it.
        Ui.until(() -> find(d.findViewById(R.id.tv_content), text) != null);
        return d;
    }

    /** Opens the gift popup once the page has its gift list (the popup is built once, from the list it has then). */
    static View giftPopup(MomentDetailActivity d) throws Exception {
        // mGiftList is private, so it is read by reflection. The name must match the field in
        // MomentDetailActivity, or getDeclaredField throws NoSuchFieldException.
        java.lang.reflect.Field f = MomentDetailActivity.class.getDeclaredField("mGiftList");
        f.setAccessible(true);
        Ui.until(() -> {
            try {
                // Polls until the list has at least one gift. A click on iv_gift before that would
                // leave a popup with nothing to pick.
                return !((List<?>) f.get(d)).isEmpty();
            } catch (IllegalAccessException e) {
                // The supplier cannot throw checked exceptions, so IllegalAccessException is
                // rethrown as an AssertionError.
                throw new AssertionError(e);
            }
        });
        Ui.click(d.findViewById(R.id.iv_gift));
        // The latest popup window Robolectric tracks is the one the click just showed. Its content
        // view holds the recipient's name and the gift grid pager.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Runs the main looper with its clock moving, for delayed steps (staged progress). */
    static void untilTimed(java.util.function.BooleanSupplier condition) {
        // Runs at most 300 rounds, each moving the looper clock by 200 ms, so delayed posts up to
        // about 60 s of looper time get to run. The short real sleep gives work on other threads
        // time between rounds.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Fails the test if the condition still does not hold after the last round.
        assertTrue(condition.getAsBoolean());
    }

    static File file(String name, int size) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream o = new FileOutputStream(f)) {
            // The file holds exactly size bytes of zeros. Uploads are checked by length alone, for
            // example 3000 and 5000 for two pictures.
            o.write(new byte[size]);
        }
        return f;
    }

    static LocalMedia media(File f, String mime) {
        LocalMedia m = new LocalMedia();
        // Path and real path both point at the file. Callers add a compress path when the app
        // should upload a compressed copy.
        m.setPath(f.getPath());
        m.setRealPath(f.getPath());
        m.setMimeType(mime);
        return m;
    }

    static State.Moment newest(State.User u) {
        synchronized (st()) {
            State.Moment last = null;
            // Goes over every moment and keeps the user's last one in the map's iteration order. A
            // null result means the user has stored nothing, which emptyMomentIsRefused relies on.
            for (State.Moment m : st().moments.values()) {
                if (m.uid == u.id) last = m;
            }
            return last;
        }
    }

    // ---- the square tab's header ----

    @Test
    public void squareTabShowsTabsBadgeAndOpensMessagesAndPublishing() {
        State.User ann = Session.user("Ann");
        State.User bob = Session.user("Bob");
        State.Moment m = moment(ann, "ann's day");
        // Seeds one notice from Bob to Ann about her moment. The badge should count it as 1, and
        // the message list should show its text.
        st().notice(ann.id, bob.id, m.id, 2, "Bob评论了你：great");
        MainActivity main = square(ann);
        View header = main.findViewById(R.id.tab_layout);
        // All four tab labels must be present in the tab layout header.
        for (String t : new String[]{"推荐", "关注", "话题", "榜单"}) {
            assertNotNull(find(header, t));
        }
        TextView badge = main.findViewById(R.id.tv_message_count);
        // The count comes from a request, so the test waits until the badge is shown and reads 1.
        Ui.until(() -> badge.isShown() && "1".contentEquals(badge.getText()));

        Ui.click(main.findViewById(R.id.vg_message_count));
        MessageActivity messages = (MessageActivity) Ui.next(main);
        Ui.until(() -> find(messages.findViewById(R.id.vp), "Bob评论了你：great") != null);
        // Tapping the notice's text opens the moment it refers to.
        tap(messages.findViewById(R.id.vp), "Bob评论了你：great");
        MomentDetailActivity d = (MomentDetailActivity) Ui.next(messages);
        Ui.until(() -> find(d.getWindow().getDecorView(), "ann's day") != null);
        // Opening the notice marks it read in the State. The seeded notice is the last one in the
        // list.
        Ui.until(() -> st().notices.get(st().notices.size() - 1).read);

        Ui.click(main.findViewById(R.id.iv_publish));
        // Only the started intent is checked here; the publish screen itself is exercised by the
        // publishing tests.
        assertEquals(PublishMomentActivity.class.getName(), nextIntent(main).getComponent().getClassName());
    }

    @Test
    public void interactionMessagesAreHeadedByWhatTheOtherDid() throws Exception {
        State.User ann = Session.user("Ann");
        State.User bob = Session.user("Bob");
        State.Moment mine = moment(ann, "ann's noticed moment");
        State.Moment cats = moment(Session.user("Cat"), "cat's moment");
        // Bob makes the same API calls the app would, each leaving Ann a different notice, one per
        // pair in headed. The cnt text feeds the comment and reply lines, other_id names Ann as
        // the one replied to under Cat's moment, and id_arr lists her in a new post.
        Session.call(bob, "/api/look/lookZan?id=" + mine.id);
        Session.call(bob, "/api/look/ping?id=" + mine.id + "&cnt=nice");
        Session.call(bob, "/api/look/ping?id=" + cats.id + "&other_id=" + ann.id + "&cnt=agreed");
        Session.call(bob, "/api/look/faBu?cnt=hello&id_arr=" + ann.id);
        MainActivity main = square(ann);
        Ui.click(main.findViewById(R.id.vg_message_count));
        MessageActivity messages = (MessageActivity) Ui.next(main);
        // Each pair holds the notice text Bob's action produces and the heading expected beside it
        // in the same message item.
        String[][] headed = {{"Bob赞了你的动态", "点赞了我"}, {"Bob评论了你：nice", "评论了我："},
                {"Bob回复了你：agreed", "回复我："}, {"Bob在动态中@了你", "@了我"}};
        for (String[] h : headed) {
            Ui.until(() -> find(messages.findViewById(R.id.vp), h[0]) != null);
            View content = find(messages.findViewById(R.id.vp), h[0]);
            // tv_message is looked up from the matched text's parent, which keeps the heading
            // check inside the same message item.
            assertEquals(h[1], ((TextView) ((View) content.getParent()).findViewById(R.id.tv_message)).getText().toString());
        }
    }

    @Test
    public void topicTabOpensForAUserWithoutChannels() {
        State.User ann = Session.user("Ann");
        synchronized (st()) {
            // With Ann's channels emptied, the topic tab must still open and let her switch back.
            ann.channels.clear();
        }
        MainActivity main = square(ann);
        tap(main.findViewById(R.id.tab_layout), "话题");
        tap(main.findViewById(R.id.tab_layout), "推荐");
        // After switching back, the pager is on its first page, index 0.
        assertEquals(0, ((androidx.viewpager.widget.ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
    }

    // ---- feeds ----

    @Test
    public void followTabMenuSwitchesToLocalAndGuardsSameSchool() {
        State.User ann = Session.user("Ann");
        State.User bob = Session.user("Bob");
        State.User carl = Session.user("Carl");
        synchronized (st()) {
            // Ann and Carl share city 77, so Carl's moment belongs in the local feed. Ann follows
            // Bob, so Bob's moment belongs in the follow feed.
            ann.cityId = 77;
            carl.cityId = 77;
            ann.follows.add(bob.id);
        }
        moment(bob, "followed news");
        moment(carl, "city news");
        MainActivity main = square(ann);
        View pager = main.findViewById(R.id.viewPager);
        // Waits for the recommended feed to load before switching tabs.
        row(main, "city news");
        tap(main.findViewById(R.id.tab_layout), "关注");
        Ui.until(() -> ((androidx.viewpager.widget.ViewPager) pager).getCurrentItem() == 1);
        // the feed pages sit side by side: look in the second one
        View follow = ((ViewGroup) pager).getChildAt(1);
        Ui.until(() -> find(follow, "followed news") != null);
        // Carl is not followed, so his moment must be absent from the follow page.
        assertEquals(null, find(follow, "city news"));
        // the list's refresh header takes half a second to close, and a refresh still closing
        // ignores a new one: let it settle, as a reader would
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // Tapping the tab that is already selected opens a popup menu instead of switching pages.
        tap(main.findViewById(R.id.tab_layout), "关注");
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        Ui.until(() -> find(menu, "本地") != null);
        tap(menu, "本地");
        Ui.until(() -> find(follow, "city news") != null);
        // After 本地 is chosen, the same page reloads with Carl's moment, and the tab's label reads
        // 本地.
        assertNotNull(find(main.findViewById(R.id.tab_layout), "本地"));

        tap(main.findViewById(R.id.tab_layout), "本地");
        View menu2 = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Choosing 同校 brings up the guarding dialog whose text is checked, instead of switching
        // the feed.
        tap(menu2, "同校");
        assertTrue(Ui.texts(dialog()).contains("该功能仅对已认证的学生开放"));
    }

    // ---- like, follow, chat, report from a row ----

    @Test
    public void likeFollowChatAndReportFromTheFeed() {
        State.User ann = Session.user("Ann");
        State.User bob = Session.user("Bob");
        State.Moment m = moment(bob, "like me");
        MainActivity main = square(ann);
        View row = row(main, "like me");
        // The row's like count changes at once, before any reply is waited for. The State then
        // records Ann in zan.
        Ui.click(row.findViewById(R.id.vg_like));
        assertEquals("1", ((TextView) row.findViewById(R.id.tv_zan)).getText().toString());
        Ui.until(() -> m.zan.contains(ann.id));
        MomentDetailActivity d = detail(main, "like me");
        // The detail loads its own count from the server, so it shows 1 only if the like was
        // stored.
        Ui.until(() -> "1".contentEquals(((TextView) d.findViewById(R.id.tv_like)).getText()));

        // iv_option opens a fresh options dialog before each action, and dialog() returns that
        // newest one.
        Ui.click(row.findViewById(R.id.iv_option));
        Ui.click(dialog().findViewById(R.id.vg_follow));
        Ui.until(() -> ann.follows.contains(bob.id));

        Ui.click(row.findViewById(R.id.iv_option));
        Ui.click(dialog().findViewById(R.id.vg_chat));
        Intent chat = nextIntent(main);
        // Chat starts through a URI whose targetId query parameter is Bob's id as text.
        assertEquals(String.valueOf(bob.id), chat.getData().getQueryParameter("targetId"));

        Ui.click(row.findViewById(R.id.iv_option));
        Ui.click(dialog().findViewById(R.id.vg_tip_off));
        Intent report = nextIntent(main);
        assertEquals(TipOffActivity.class.getName(), report.getComponent().getClassName());
        // The report screen gets the moment's id as look_id and a type extra of 4. The default of
        // 0 in getIntExtra makes a missing extra fail either check.
        assertEquals(m.id, report.getIntExtra("look_id", 0));
        assertEquals(4, report.getIntExtra("type", 0));
    }

    // ---- detail, comments and replies ----

    @Test
    public void detailCommentsRepliesAndDeletesOwnComment() {
        State.User ann = Session.user("Ann");
        State.User bob = Session.user("Bob");
        State.Moment m = moment(bob, "comment here");
        synchronized (st()) {
            // Bob's own comment is seeded directly, so the detail opens with one comment already
            // listed.
            State.Comment c = new State.Comment();
            c.id = st().nextId();
            c.momentId = m.id;
            c.uid = bob.id;
            c.cnt = "first!";
            st().comments.put(c.id, c);
        }
        MainActivity main = square(ann);
        MomentDetailActivity d = detail(main, "comment here");
        View comments = d.findViewById(R.id.rv_comment);
        Ui.until(() -> find(comments, "first!") != null);

        Ui.click(d.findViewById(R.id.vg_comment));
        View input = dialog();
        ((EditText) input.findViewById(R.id.et_input_message)).setText("nice one");
        Ui.click(input.findViewById(R.id.confrim_btn));
        Ui.until(() -> find(comments, "nice one") != null);
        // The count reads 2: Bob's seeded comment plus Ann's new one.
        assertEquals("2", ((TextView) d.findViewById(R.id.tv_comment)).getText().toString());

        tap(comments, "first!");
        View reply = dialog();
        // Tapping someone else's comment opens the input as a reply, hinting the name of that
        // comment's author.
        assertEquals("回复：Bob", ((EditText) reply.findViewById(R.id.et_input_message)).getHint().toString());
        ((EditText) reply.findViewById(R.id.et_input_message)).setText("thanks");
        Ui.click(reply.findViewById(R.id.confrim_btn));
        // Either the formatted reply line or the bare text counts as the reply being listed.
        Ui.until(() -> find(comments, "回复Bob：thanks") != null || find(comments, "thanks") != null);
        State.Comment last = null;
        // The last comment in the map's iteration order is taken as the reply just posted. Its
        // otherId must name Bob, the author replied to.
        for (State.Comment c : st().comments.values()) last = c;
        assertEquals(bob.id, last.otherId);

        // A long press on Ann's own comment row opens the options that include delete.
        rowOf(comments, "nice one").performLongClick();
        View options = dialog();
        Ui.click(options.findViewById(R.id.tv_delete));
        Ui.until(() -> find(comments, "nice one") == null);
        // After the deletion only Ann's reply is left among her comments on this moment, so the
        // count is 1.
        assertEquals(1, st().comments.values().stream().filter(c -> c.momentId == m.id && c.uid == ann.id).count());
    }

    // ---- own moment ----

    @Test
    public void ownerPinsRestrictsAndDeletesOwnMoment() {
        State.User ann = Session.user("Ann");
        State.Moment m = moment(ann, "my own");
        MainActivity main = square(ann);
        MomentDetailActivity d = detail(main, "my own");

        // tv_title_bar_right opens the owner's menu, which is opened again before each action.
        Ui.click(d.findViewById(R.id.tv_title_bar_right));
        Ui.click(dialog().findViewById(R.id.vg_top));
        Ui.until(() -> m.top);

        Ui.click(d.findViewById(R.id.tv_title_bar_right));
        Ui.click(dialog().findViewById(R.id.vg_permission));
        // Choosing tv_self stores auth as "my"; publishing with tv_square stores "look" instead.
        Ui.click(dialog().findViewById(R.id.tv_self));
        Ui.until(() -> "my".equals(m.auth));

        Ui.click(d.findViewById(R.id.tv_title_bar_right));
        Ui.click(dialog().findViewById(R.id.vg_delete));
        tap(dialog(), "确定");
        // The detail finishes once the deletion has been stored.
        Ui.until(() -> m.deleted && d.isFinishing());
        // The row leaves the feed only after a delayed step, so the looper clock is advanced until
        // the row is gone.
        untilTimed(() -> rowOf(main.findViewById(R.id.viewPager), "my own") == null);
    }

    // ---- gifts ----

    @Test
    public void giftToAMomentSpendsCoinsAndShowsTheRanking() throws Exception {
        State.User ann = Session.user("Ann");
        State.User bob = Session.user("Bob");
        // Ann gets 1000 coins so the first gift in the grid is affordable.
        st().coins(ann, new BigDecimal(1000), "test");
        State.Moment m = moment(bob, "gift me");
        MainActivity main = square(ann);
        MomentDetailActivity d = detail(main, "gift me");
        // visiting the author first must not change which moment's ranking is reloaded
        Ui.click(d.findViewById(R.id.vg_user));
        assertEquals(UserPageActivity.class.getName(), nextIntent(d).getComponent().getClassName());

        View pop = giftPopup(d);
        // The popup names the moment's author, Bob, as the recipient.
        assertEquals("Bob", ((TextView) pop.findViewById(R.id.tv_name)).getText().toString());
        GridView grid = (GridView) ((ViewGroup) pop.findViewById(R.id.viewpage)).getChildAt(0);
        // performItemClick needs an item view. A fresh one from the adapter is enough to pick
        // position 0, the first gift.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, grid.getAdapter().getItemId(0));
        Ui.idle();
        tap(dialog(), "确认，每次消费提醒");
        Ui.until(() -> st().gifts.stream().anyMatch(g -> g.momentId == m.id));
        State.GiftLog g = st().gifts.stream().filter(x -> x.momentId == m.id).findFirst().get();
        // The balance is checked as 1000 minus the logged gift's money, which must equal Ann's
        // money. compareTo ignores BigDecimal scale, while equals would not.
        assertEquals(0, new BigDecimal(1000).subtract(g.money).compareTo(ann.money));
        Ui.until(() -> "1".contentEquals(((TextView) d.findViewById(R.id.tv_resongli_num)).getText()));
        // an empty place in the ranking offers the gifts rather than a profile
        RecyclerView senders = d.findViewById(R.id.rv_gift);
        // The ranking shows five places even with one sender, so four of them are empty.
        Ui.until(() -> senders.getChildCount() == 5);
        PopupWindow gifts = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The popup is dismissed first, so isShowing below proves that tapping an empty place
        // showed it again.
        gifts.dismiss();
        // Index 1 is an empty place, because Ann as the only sender takes the first.
        Ui.click(senders.getChildAt(1));
        assertTrue(gifts.isShowing());

        Ui.click(d.findViewById(R.id.ll_gift_num));
        BangListActivity bang = (BangListActivity) Ui.next(d);
        // The ranking page is ready once a 第1名 label shows, and Ann's name must be listed.
        Ui.until(() -> Ui.texts(bang.getWindow().getDecorView()).contains("第1名"));
        assertTrue(Ui.texts(bang.findViewById(R.id.rv_gift)).contains("Ann"));
        // the other confirm button asks the server not to ask again
        assertEquals("1", ann.giftRen);
        Ui.click(bang.findViewById(R.id.tv_send_gift));
        View again = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        GridView grid2 = (GridView) ((ViewGroup) again.findViewById(R.id.viewpage)).getChildAt(0);
        grid2.performItemClick(grid2.getAdapter().getView(0, null, grid2), 0, grid2.getAdapter().getItemId(0));
        Ui.idle();
        tap(dialog(), "确认，以后不再提醒");
        // The second gift is logged for the same moment, which makes two.
        Ui.until(() -> st().gifts.stream().filter(x -> x.momentId == m.id).count() == 2);
        assertEquals("0", ann.giftRen);
    }

    @Test
    public void giftWithTooFewCoinsIsRefused() throws Exception {
        State.User ann = Session.user("Ann");
        State.User bob = Session.user("Bob");
        State.Moment m = moment(bob, "too poor");
        synchronized (st()) {
            // With giftRen set to "0", no confirm dialog comes up: the grid click goes straight to
            // sending.
            ann.giftRen = "0";
        }
        MainActivity main = square(ann);
        MomentDetailActivity d = detail(main, "too poor");
        View pop = giftPopup(d);
        GridView grid = (GridView) ((ViewGroup) pop.findViewById(R.id.viewpage)).getChildAt(0);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, grid.getAdapter().getItemId(0));
        // Ann was given no coins, so the send is refused with this toast. Nothing is logged and
        // her money stays at zero.
        Ui.until(() -> "金币不足".equals(toast()));
        assertFalse(st().gifts.stream().anyMatch(g -> g.momentId == m.id));
        assertEquals(0, ann.money.signum());
    }

    // ---- images and video ----

    @Test
    public void imageOpensTheViewerAndVideoIsSetUpToPlay() {
        State.User ann = Session.user("Ann");
        State.User bob = Session.user("Bob");
        State.Moment vid = moment(bob, "with video");
        State.Moment pic = moment(bob, "with picture");
        synchronized (st()) {
            // The media paths are just strings on the moments. The picture row gets one image
            // cell, and the video row gets a player.
            pic.imgs.add("/img/p1.png");
            vid.mp4 = "/img/v1.mp4";
        }
        MainActivity main = square(ann);
        View row = row(main, "with picture");
        RecyclerView grid = row.findViewById(R.id.rv);
        // A single image gives the row's grid exactly one child.
        Ui.until(() -> grid.getChildCount() == 1);
        Ui.click(grid.getChildAt(0).findViewById(R.id.iv));
        // The image first opens a preview. Its first ImageView is then tapped to open the viewer.
        Activity preview = Ui.next(main);
        touchTap(firstOf(preview.findViewById(android.R.id.content), android.widget.ImageView.class));
        ImagePreviewNewActivity viewer = (ImagePreviewNewActivity) Ui.next(preview);
        // The viewer shows the moment's text, which proves it received the tapped moment.
        Ui.until(() -> Ui.texts(viewer.getWindow().getDecorView()).contains("with picture"));

        // after a refresh the row's grid shows another moment: a tap beside its image opens that one
        State.Moment newer = moment(bob, "newer picture");
        synchronized (st()) {
            // Marking pic deleted drops it from the next load, and newer gets the only picture.
            pic.deleted = true;
            newer.imgs.add("/img/p2.png");
        }
        RecyclerView feed = (RecyclerView) row.getParent();
        ((com.scwang.smartrefresh.layout.SmartRefreshLayout) feed.getParent()).autoRefresh();
        RecyclerView grid2 = row(main, "newer picture").findViewById(R.id.rv);
        Ui.until(() -> grid2.getChildCount() == 1);
        // The point lies two pixels from the grid's right edge, at the first cell's mid-height,
        // beyond the single image.
        float x = grid2.getWidth() - 2, y = grid2.getChildAt(0).getHeight() / 2f;
        // No child lies under that point, so the touch reaches the grid itself and not its image.
        assertNull(grid2.findChildViewUnder(x, y));
        long t = android.os.SystemClock.uptimeMillis();
        grid2.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        grid2.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        // The started detail must carry newer's id in the int extra "id".
        assertEquals(newer.id, nextIntent(main).getExtras().getInt("id"));

        // Scrolls so the video row is laid out before it is looked up.
        feed.scrollToPosition(1);
        GSYVideoPlayer player = row(main, "with video").findViewById(R.id.video_player);
        assertTrue(player.isShown());
        Ui.click(player.getStartButton());
        // The start button turns selected once the click has set up playback.
        assertTrue(player.getStartButton().isSelected());
    }

    /** A finger tap (down, up), then the double-tap wait that confirms a single tap. */
    static void touchTap(View v) {
        long t = android.os.SystemClock.uptimeMillis();
        // Both events are at (5, 5) in the view's own coordinates and 50 ms apart, so they read as
        // a tap rather than a long press.
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, 5, 5, 0));
        // 400 ms of looper time is longer than the platform's double-tap timeout, so the single
        // tap is confirmed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    // ---- vote from a moment ----

    @Test
    public void rankingBoxOnAMomentOpensVoting() {
        State.User ann = Session.user("Ann");
        State.User bob = Session.user("Bob");
        State.Moment m = moment(bob, "vote for me");
        State.BangEntry e = Session.entry(bob, 0);
        // Once the moment is tied to Bob's ranking entry through bangId, the detail shows the
        // vg_bang box.
        m.bangId = e.id;
        MainActivity main = square(ann);
        MomentDetailActivity d = detail(main, "vote for me");
        Ui.until(() -> d.findViewById(R.id.vg_bang).isShown());
        Ui.click(d.findViewById(R.id.tv_bang_hits));
        Intent vote = nextIntent(d);
        assertEquals(BangVoteActivity.class.getName(), vote.getComponent().getClassName());
        // Both ids reach the voting screen as strings, not ints.
        assertEquals(String.valueOf(e.id), vote.getStringExtra("person_id"));
        assertEquals(String.valueOf(e.bangId), vote.getStringExtra("bang_id"));
    }

    // ---- publishing ----

    PublishMomentActivity publishScreen(MainActivity main) {
        Ui.click(main.findViewById(R.id.iv_publish));
        return (PublishMomentActivity) Ui.next(main);
    }

    @Test
    public void publishTextWithPlaceAndMentionShowsInFollowFeed() {
        State.User ann = Session.user("Ann");
        State.User bob = Session.user("Bob");
        synchronized (st()) {
            ann.follows.add(bob.id);
        }
        MainActivity main = square(ann);
        // Location permission is granted before the publish screen opens, so the place picker can
        // list places.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        PublishMomentActivity p = publishScreen(main);
        ((EditText) p.findViewById(R.id.et_title)).setText("My title");
        ((EditText) p.findViewById(R.id.et_content)).setText("published text");

        Ui.click(p.findViewById(R.id.vg_add_place));
        View places = dialog();
        RecyclerView placeList = firstOf(places, RecyclerView.class);
        // Waits for more than one place and takes the second. Its first TextView holds the name
        // that must end up as the moment's area.
        Ui.until(() -> placeList.getChildCount() > 1);
        String place = ((TextView) firstOf(placeList.getChildAt(1), TextView.class)).getText().toString();
        Ui.click(placeList.getChildAt(1));

        Ui.click(p.findViewById(R.id.tv_at));
        View at = dialog();
        RecyclerView atList = firstOf(at, RecyclerView.class);
        Ui.until(() -> atList.getChildCount() > 0);
        // Bob is selected and 完成 closes the picker, which leaves Bob's id as the only entry in the
        // moment's at list.
        tap(at, "Bob");
        tap(at, "完成");

        Ui.click(p.findViewById(R.id.vg_add_topic));
        RecyclerView topics = dialog().findViewById(R.id.rv_topic);
        Ui.until(() -> topics.getChildCount() > 0);
        // The first topic's title is kept so it can be compared with the stored topic's name.
        String topic = ((TextView) topics.getChildAt(0).findViewById(R.id.tv_title)).getText().toString();
        Ui.click(topics.getChildAt(0));
        Ui.until(() -> Ui.texts(p.findViewById(R.id.rv_topic)).contains(topic));

        Ui.click(p.findViewById(R.id.tv_permission));
        Ui.click(dialog().findViewById(R.id.tv_square));
        PublishDone done = new PublishDone();
        // The subscriber is registered before publishing, so the event posted on success is
        // caught.
        EventBus.getDefault().register(done);
        Ui.click(p.findViewById(R.id.tv_publish));
        // The screen closes at once while the moment is stored later, so newest is polled.
        assertTrue(p.isFinishing());
        Ui.until(() -> newest(ann) != null);
        State.Moment m = newest(ann);
        assertEquals("published text", m.cnt);
        assertEquals("My title", m.title);
        assertEquals(place, m.area);
        assertEquals("look", m.auth);
        assertEquals(Collections.singletonList(bob.id), m.at);
        // m.topics holds topic ids. The first one is looked up in st().topics so its name can be
        // compared.
        assertEquals(topic, st().topics.get(m.topics.get(0)).name);
        // the square switches to the follow feed; own moments are not in it, the app's toast says it worked
        Ui.until(() -> "发布成功".equals(toast()));
        // Page index 1 is the follow feed.
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
        // topic pages that list moments are told to reload
        assertTrue(done.posted);
        // Unregistering removes this subscriber from the default bus so later tests do not reach
        // it.
        EventBus.getDefault().unregister(done);
    }

    public static class PublishDone {
        boolean posted;

        @Subscribe
        public void on(PublishSuccessEvent e) {
            posted = true;
        }
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T firstOf(View v, Class<T> type) {
        // Searches depth-first like find, but matches by type and ignores visibility. A view that
        // itself matches is returned before any child.
        if (type.isInstance(v)) return (T) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T f = firstOf(((ViewGroup) v).getChildAt(i), type);
                if (f != null) return f;
            }
        }
        return null;
    }

    @Test
    public void emptyMomentIsRefused() {
        State.User ann = Session.user("Ann");
        MainActivity main = square(ann);
        PublishMomentActivity p = publishScreen(main);
        ((EditText) p.findViewById(R.id.et_title)).setText("only a title");
        ((EditText) p.findViewById(R.id.et_content)).setText("   ");
        Ui.click(p.findViewById(R.id.tv_publish));
        assertEquals("没有内容哦", toast());
        assertFalse(p.isFinishing());
        assertEquals(null, newest(ann));
    }

    @Test
    public void publishImagesUploadsThemWithProgress() throws Exception {
        State.User ann = Session.user("Ann");
        MainActivity main = square(ann);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        PublishMomentActivity p = publishScreen(main);
        RecyclerView grid = p.findViewById(R.id.rv_image);
        // two trips to the gallery, each handing back a compressed copy in the pictures folder
        for (int i = 0; i < 2; i++) {
            Ui.click(grid.getChildAt(i));
            // Sizes of 3000 and 5000 bytes let the uploaded files be matched back to the order
            // they were picked.
            LocalMedia picked = media(file("a" + i + ".jpg", 3000 + 2000 * i), "image/jpeg");
            File copy = new File(p.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES), "c" + i + ".jpg");
            // The picked file is moved into the pictures folder as the compressed copy. renameTo
            // returns false, failing the test, if the move did not happen.
            assertTrue(new File(picked.getPath()).renameTo(copy));
            picked.setCompressPath(copy.getPath());
            // The result is handed straight to the picker's listener set up by the click, as the
            // gallery would on returning.
            PictureSelectionConfig.listener.onResult(Collections.singletonList(picked));
            Ui.idle();
        }
        // the progress strip shows at once, before the uploads' replies are handled
        p.findViewById(R.id.tv_publish).performClick();
        assertTrue(main.findViewById(R.id.rl_progress).isShown());
        Ui.until(() -> newest(ann) != null);
        State.Moment m = newest(ann);
        assertEquals(2, m.imgs.size());
        // The uploaded sizes follow the pick order: 3000 bytes, then 5000.
        assertEquals(3000, st().file(m.imgs.get(0)).length);
        assertEquals(5000, st().file(m.imgs.get(1)).length);
        // The progress strip hides once publishing has completed.
        Ui.until(() -> !main.findViewById(R.id.rl_progress).isShown());
    }

    @Test
    public void publishVideoCompressesUploadsAndPublishes() throws Exception {
        State.User ann = Session.user("Ann");
        MainActivity main = square(ann);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        PublishMomentActivity p = publishScreen(main);
        Ui.click(((RecyclerView) p.findViewById(R.id.rv_image)).getChildAt(0));
        // One 40000-byte video is picked, and its stored length is checked after upload.
        PictureSelectionConfig.listener.onResult(Collections.singletonList(media(file("v.mp4", 40000), "video/mp4")));
        ((EditText) p.findViewById(R.id.et_content)).setText("my clip");
        Ui.click(p.findViewById(R.id.tv_publish));
        TextView percent = main.findViewById(R.id.tv_thumb);
        // Waits for the staged 75% text or for the moment itself, since publishing may complete
        // before that text is seen.
        untilTimed(() -> "75%".contentEquals(percent.getText()) || newest(ann) != null);
        untilTimed(() -> newest(ann) != null);
        State.Moment m = newest(ann);
        assertEquals("my clip", m.cnt);
        assertEquals(40000, st().file(m.mp4).length);
    }

    // ---- a user's page ----

    @Test
    public void profileFollowChatAndMomentsByKind() {
        State.User ann = Session.user("Ann");
        State.User bob = Session.user("Bob");
        // Three moments are seeded: one in a topic, one tied to a ranking entry and one plain, so
        // each list can be told apart.
        moment(bob, "bob's topic moment").topics.add(2);
        moment(bob, "bob's ranking moment").bangId = Session.entry(bob, 0).id;
        moment(bob, "bob's page moment");
        MainActivity main = square(ann);
        Ui.click(row(main, "bob's page moment").findViewById(R.id.vg_user));
        UserPageActivity page = (UserPageActivity) Ui.next(main);
        Ui.until(() -> find(page.findViewById(R.id.rv), "bob's page moment") != null);
        // the profile and the moments come in separate replies
        Ui.until(() -> "Bob".equals(((TextView) page.findViewById(R.id.tv_name)).getText().toString()));

        Ui.click(page.findViewById(R.id.tv_follow));
        Ui.until(() -> ann.follows.contains(bob.id));
        Ui.click(page.findViewById(R.id.tv_chat));
        assertEquals(String.valueOf(bob.id), nextIntent(page).getData().getQueryParameter("targetId"));

        Ui.click(page.findViewById(R.id.vg_moments_all));
        UserPageMomentsActivity all = (UserPageMomentsActivity) Ui.next(page);
        Ui.until(() -> find(all.getWindow().getDecorView(), "bob's page moment") != null);
        // 话题 lists the moment in a topic, 榜单 the one tied to a ranking entry
        String[][] kinds = {{"bob's topic moment", "bob's ranking moment"}, {"bob's ranking moment", "bob's topic moment"}};
        int[] entries = {R.id.vg_moments_topic, R.id.vg_moments_bang};
        for (int i = 0; i < 2; i++) {
            Ui.click(page.findViewById(entries[i]));
            // Each entry opens a new activity, and its whole window is searched.
            View list = Ui.next(page).getWindow().getDecorView();
            String[] k = kinds[i];
            Ui.until(() -> find(list, k[0]) != null);
            // Neither the other kind of moment nor the plain one may appear.
            assertNull(find(list, k[1]));
            assertNull(find(list, "bob's page moment"));
        }
    }

    @Test
    public void profileMenuHidesBlocksAndReports() {
        State.User ann = Session.user("Ann");
        State.User bob = Session.user("Bob");
        moment(bob, "bob again");
        MainActivity main = square(ann);
        Ui.click(row(main, "bob again").findViewById(R.id.vg_user));
        UserPageActivity page = (UserPageActivity) Ui.next(main);
        Ui.until(() -> "Bob".contentEquals(((TextView) page.findViewById(R.id.tv_name)).getText()));

        Ui.click(page.findViewById(R.id.tv_title_bar_right));
        Ui.click(dialog().findViewById(R.id.vg_hide_myself));
        // Hiding stores Bob's id in Ann's notSee list.
        Ui.until(() -> ann.notSee.contains(bob.id));
        // the page opened again knows Ann is hidden: the same entry shows her again
        UserPageActivity again = (UserPageActivity) Ui.open(page.getIntent());
        Ui.until(() -> "Bob".contentEquals(((TextView) again.findViewById(R.id.tv_name)).getText()));
        Ui.click(again.findViewById(R.id.tv_title_bar_right));
        Ui.click(dialog().findViewById(R.id.vg_hide_myself));
        Ui.until(() -> !ann.notSee.contains(bob.id));

        // The first page, still open, is used for reporting and blocking.
        Ui.click(page.findViewById(R.id.tv_title_bar_right));
        Ui.click(dialog().findViewById(R.id.vg_tip_off));
        Intent report = nextIntent(page);
        assertEquals(TipOffActivity.class.getName(), report.getComponent().getClassName());
        // A user report passes user_id, whereas a moment report passes look_id.
        assertEquals(bob.id, report.getIntExtra("user_id", 0));

        Ui.click(page.findViewById(R.id.tv_title_bar_right));
        Ui.click(dialog().findViewById(R.id.vg_block));
        // Blocking needs a confirmation before Bob's id lands in blacks.
        tap(dialog(), "确定");
        Ui.until(() -> ann.blacks.contains(bob.id));
    }

    @Test
    public void ownProfileChangesItsBackground() throws Exception {
        State.User ann = Session.user("Ann");
        moment(ann, "mine for page");
        MainActivity main = square(ann);
        Ui.click(row(main, "mine for page").findViewById(R.id.vg_user));
        UserPageActivity page = (UserPageActivity) Ui.next(main);
        Ui.until(() -> "Ann".contentEquals(((TextView) page.findViewById(R.id.tv_name)).getText()));
        // Write permission is granted before Ann taps her own page's background to pick a new
        // image.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Ui.click(page.findViewById(R.id.iv_bg_shadow));
        LocalMedia bg = media(file("bg.jpg", 2222), "image/jpeg");
        // The compress path is the file itself, so the 2222-byte file is the one uploaded.
        bg.setCompressPath(bg.getPath());
        PictureSelectionConfig.listener.onResult(Collections.singletonList(bg));
        Ui.until(() -> !ann.backImg.isEmpty());
        // backImg names the stored file. Its length shows that the picked image is the one that
        // was uploaded.
        assertEquals(2222, st().file(ann.backImg).length);
    }
}
