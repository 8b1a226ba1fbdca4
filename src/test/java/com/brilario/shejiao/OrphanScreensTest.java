/*
 * Opens screens and fragments that nothing in the app's own navigation starts, and checks what
 * each shows. Activities start from a bare intent with optional extras. Fragments either sit in
 * the Host activity defined here or are added into a MainActivity or IntegralShoppingActivity.
 * Tests that need data sign a user in and seed moments, topics, orders, credits or exchanges into
 * the shared State under its lock before the screen is created, then look for that content in the
 * view tree. Several screens show content of their own, which is checked by its text instead of
 * seeded data.
 */
package com.brilario.shejiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brilario.shejiao.bang.VoteListActivity;
import com.brilario.shejiao.chat.ChatActivity;
import com.brilario.shejiao.chatmy.ChatDetailActivity;
import com.brilario.shejiao.chilun.MainActivity2;
import com.brilario.shejiao.coin.ExchangeRecordActivity;
import com.brilario.shejiao.integral.IntegralShoppingActivity;
import com.brilario.shejiao.integral.fragment.PointsMallFragment;
import com.brilario.shejiao.main.FriendZoneActivity;
import com.brilario.shejiao.main.MainActivity;
import com.brilario.shejiao.mine.CreditRecordsActivity;
import com.brilario.shejiao.mine.MineExchangeActivity;
import com.brilario.shejiao.mine.PlayerModifyActivity;
import com.brilario.shejiao.moment.ImagePreviewActivity;
import com.brilario.shejiao.moment.VideoListAdapter;
import com.brilario.shejiao.moment.VideoListAdapter2;
import com.brilario.shejiao.square.AttentionFragment;
import com.brilario.shejiao.square.FindFragment;
import com.brilario.shejiao.square.FindsFragment;
import com.brilario.shejiao.square.ImagePagerActivity;
import com.brilario.shejiao.square.MomentDetailActivity;
import com.brilario.shejiao.square.SquareDetailActivity;
import com.brilario.shejiao.square.model.MomentModel;
import com.brilario.shejiao.topic.AutoScrollDemoActivity;
import com.brilario.shejiao.topic.TopicFragment;
import com.brilario.shejiao.topic.TopicFragment2;
import com.brilario.shejiao.topic.fragment.FashionFragment;
import com.brilario.shejiao.topic.fragment.TopicChannelFragment;
import com.brilario.shejiao.topic.fragment.TopicMomentListFragment;
import com.brilario.shejiao.view.SearchEditView;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.function.Supplier;

import standin.backend.Backend;
import standin.backend.State;

/**
 * Screens that nothing in the app starts: each opened by its intent, or hosted where it can be, showing what its code loads.
 */
@RunWith(AppRunner.class)
public class OrphanScreensTest {

    // ---- helpers ----

    private static State st() {
        return Backend.state();
    }

    /** A moment with a picture by the user, in a topic when topicId is not 0. */
    private static State.Moment moment(State.User u, int topicId, String cnt) {
        // The moment is built and registered inside the State lock. It always gets one picture
        // path, and a topicId of 0 leaves it out of every topic.
        synchronized (st()) {
            State.Moment m = new State.Moment();
            m.id = st().nextId();
            m.uid = u.id;
            m.cnt = cnt;
            m.imgs.add("/img/pic.png");
            if (topicId != 0) m.topics.add(topicId);
            st().moments.put(m.id, m);
            return m;
        }
    }

    /** A topic of the catalogue in the category (1 校园, 2 情感, 3 游戏, 4 美食, 5 潮流, 6 运动). */
    private static int topicIn(int category) {
        // Returns the first topic whose typeId matches, in the order the topics map yields them.
        // The test fails if the catalogue has no topic in that category.
        for (State.Topic t : st().topics.values()) {
            if (t.typeId == category) return t.id;
        }
        throw new AssertionError("no topic in " + category);
    }

    /** The texts of a list's row, scrolled into view. */
    private static String row(RecyclerView rv, int pos) {
        // Rows off screen have no view. The list is therefore scrolled to the position and the
        // main looper run briefly for layout before the row is looked up. An empty string comes
        // back if the row still has no view.
        rv.scrollToPosition(pos);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        View v = rv.getLayoutManager().findViewByPosition(pos);
        return v == null ? "" : Ui.texts(v);
    }

    private static Activity start(Class<? extends Activity> c, Bundle extras) {
        // Builds an explicit intent on the application context and merges in the extras only when
        // some are given.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), c);
        if (extras != null) i.putExtras(extras);
        return Ui.open(i);
    }

    /** Hosts a fragment that no screen of the app holds. */
    public static class Host extends AppCompatActivity {
        /**
         * Static because Robolectric creates the activity itself, so the fragment factory must be
         * set before building. Each host() call overwrites it.
         */
        static Supplier<Fragment> make;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme is set before super.onCreate so AppCompat sees it when the window is
            // created.
            setTheme(R.style.AppTheme2);
            super.onCreate(savedInstanceState);
            // commitNow adds the fragment synchronously, so its view exists by the time setup()
            // returns.
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, make.get()).commitNow();
        }
    }

    private static Host host(Supplier<Fragment> f) {
        Host.make = f;
        Host h = Robolectric.buildActivity(Host.class).setup().get();
        // Runs the main looper briefly so work the fragment posted while starting has run before
        // the test reads its views.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return h;
    }

    private static View view(FragmentActivity a) {
        // Only the first fragment is taken, which in Host is the one added in onCreate.
        return a.getSupportFragmentManager().getFragments().get(0).getView();
    }

    private static String texts(Activity a) {
        return Ui.texts(a.getWindow().getDecorView());
    }

    /** Waits for the text on the screen. */
    private static void shows(View root, String text) {
        Ui.until(() -> Ui.texts(root).contains(text));
    }

    // ---- friend zone, image pager ----

    @Test
    public void friendZoneShowsTheBundledFeedAndOpensAnImage() {
        // No user or data is seeded: the three rows come from the screen itself.
        Activity zone = start(FriendZoneActivity.class, null);
        RecyclerView list = zone.findViewById(R.id.list_item_recycler);
        assertEquals(3, list.getAdapter().getItemCount());
        assertTrue(row(list, 1).contains("第一次滑板"));          // video row: its text
        assertTrue(row(list, 0).contains("2020-10-16 09:30"));   // picture row: its time

        // The first row holds a nested grid of three pictures. Tapping the second one opens the
        // pager with only that picture, passed as a resource URI.
        RecyclerView grid = list.getChildAt(0).findViewById(R.id.rv);
        assertEquals(3, grid.getAdapter().getItemCount());
        Ui.click(grid.getChildAt(1));
        Activity pager = Ui.next(zone);
        assertTrue(pager instanceof ImagePagerActivity);
        ViewPager vp = pager.findViewById(R.id.pager);
        assertEquals(1, vp.getAdapter().getCount());
        assertEquals("android.resource://com.brilario.shejiao/mipmap/bang2",
                pager.getIntent().getStringArrayListExtra(ImagePagerActivity.EXTRA_IMAGE_URLS).get(0));
    }

    // ---- time picker ----

    @Test
    public void timePickerToastsTheChosenTime() {
        Activity a = start(MainActivity2.class, null);
        Ui.click(a.findViewById(R.id.btn));
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        // The dialog's layout is reached by position. Under the content frame, the first child
        // holds the hour and minute pickers and the second child is the confirming control.
        ViewGroup root = (ViewGroup) ((ViewGroup) d.getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0);
        android.widget.NumberPicker hour = (android.widget.NumberPicker) ((ViewGroup) root.getChildAt(0)).getChildAt(0);
        android.widget.NumberPicker minute = (android.widget.NumberPicker) ((ViewGroup) root.getChildAt(0)).getChildAt(1);
        hour.setValue(7);
        minute.setValue(45);
        Ui.click(root.getChildAt(1));
        String toast = ShadowToast.getTextOfLatestToast();
        // The toast is only checked to contain 7 and 45, not an exact format, and confirming must
        // also dismiss the dialog.
        assertTrue(toast, toast.contains("7") && toast.contains("45"));
        assertTrue(!d.isShowing());
    }

    // ---- find feed ----

    @Test
    public void findsFragmentListsMomentsWithPicturesAndOpensOne() {
        // A signed-in user is needed before the fragment loads, and the picture moment is seeded
        // for a different user.
        Session.signIn(Session.user("Finn"));
        State.Moment m = moment(Session.user("Pia"), 0, "Pia's picture");
        Host h = host(FindsFragment::new);
        RecyclerView rv = view(h).findViewById(R.id.rv);
        shows(rv, "Pia's picture");
        View row = null;
        // The row is found by its text, not its position, because other moments may be listed
        // around it. The last matching child wins.
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (Ui.texts(rv.getChildAt(i)).contains("Pia's picture")) row = rv.getChildAt(i);
        }
        Ui.click(row);
        Activity detail = Ui.next(h);
        assertTrue(detail instanceof MomentDetailActivity);
        // The detail screen must receive the moment's id as an int extra named id.
        assertEquals(m.id, detail.getIntent().getExtras().getInt("id"));
    }

    // ---- attention, find, detail ----

    @Test
    public void attentionFragmentShowsTheBundledFeedAndItsOptions() {
        Host h = host(AttentionFragment::new);
        RecyclerView rv = view(h).findViewById(R.id.list_item_recycler);
        // The rows are the fragment's own, and row 2 is matched by its time.
        assertTrue(row(rv, 2).contains("2020-10-14 20:12"));
        Ui.click(rv.getLayoutManager().findViewByPosition(2).findViewById(R.id.iv_option));
        Dialog option = ShadowDialog.getLatestDialog();
        assertTrue(option.isShowing());
        // Choosing block in the option sheet closes the sheet and opens a confirmation dialog,
        // which becomes the latest dialog.
        Ui.click(option.findViewById(R.id.vg_block));
        assertTrue(!option.isShowing());
        assertTrue(Ui.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("确定将对方加入黑名单？"));
    }

    @Test
    public void findFragmentShowsTheBundledFeedAndOpensTheDetail() {
        Host h = host(FindFragment::new);
        RecyclerView rv = view(h).findViewById(R.id.list_item_recycler);
        shows(rv, "周末去看海");
        // The first row is tapped on its rl_item area. The detail screen then lists comments of
        // its own, with no seeding.
        Ui.click(rv.getChildAt(0).findViewById(R.id.rl_item));
        Activity detail = Ui.next(h);
        assertTrue(detail instanceof SquareDetailActivity);
        RecyclerView comments = detail.findViewById(R.id.rv_pinglun);
        String shown = Ui.texts(comments);
        assertTrue(shown, shown.contains("阿澈") && shown.contains("今天的晚饭"));
    }

    // ---- topic screens ----

    @Test
    public void topicFragmentListsTopicMomentsAndHotTopics() {
        Session.signIn(Session.user("Tom"));
        // The moment is put in the first topic of category 1 so the topic home list can show it.
        moment(Session.user("Tia"), topicIn(1), "topic home moment");
        Host h = host(TopicFragment::new);
        View v = view(h);
        shows(v.findViewById(R.id.rv), "topic home moment");
        shows(v.findViewById(R.id.rv_hot_topic), "更多热搜 >");
    }

    @Test
    public void topicFragment2LoadsHintHotTopicsAndMoments() {
        Session.signIn(Session.user("Tod"));
        moment(Session.user("Tess"), topicIn(2), "older topic tab moment");
        Host h = host(TopicFragment2::new);
        View v = view(h);
        shows(v.findViewById(R.id.rv), "older topic tab moment");
        shows(v.findViewById(R.id.rv_hot_topic), "更多热搜 >");
        TextView search = ((SearchEditView) v.findViewById(R.id.sev_search)).getFakeInputTextView();
        // The condition only compares lengths, so any text added after the base SEARCH_HINT
        // satisfies it.
        Ui.until(() -> search.getHint().length() > TopicFragment2.SEARCH_HINT.length());   // the most searched topic
    }

    @Test
    public void fashionFragmentListsOnlyFashionTopicMoments() {
        Session.signIn(Session.user("Fae"));
        // One moment is in category 5 and one in category 3. Only the first may appear, so the
        // fragment must filter by topic category.
        moment(Session.user("Flo"), topicIn(5), "fashion look");
        moment(Session.user("Fred"), topicIn(3), "game night");
        Host h = host(FashionFragment::getInstance);
        RecyclerView rv = view(h).findViewById(R.id.rv);
        shows(rv, "fashion look");
        assertTrue(!Ui.texts(rv).contains("game night"));
    }

    @Test
    public void topicChannelFragmentInTheMainScreenListsItsChannel() {
        Session.signIn(Session.user("Cal"));
        moment(Session.user("Cid"), topicIn(4), "noodles");
        moment(Session.user("Cy"), topicIn(3), "game night");
        // The channel fragment is added into a real MainActivity instead of Host. getInstance(4)
        // selects category 4, so the noodles moment shows and the category 3 one does not.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TopicChannelFragment f = TopicChannelFragment.getInstance(4);
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        RecyclerView rv = f.getView().findViewById(R.id.rv);
        shows(rv, "noodles");
        assertTrue(!Ui.texts(rv).contains("game night"));
    }

    @Test
    public void topicMomentListFragmentListsTopicMomentsOfMyCity() {
        State.User me = Session.signIn(Session.user("Lu"));
        State.User near = Session.user("Near");
        State.User far = Session.user("Far");
        // City ids are set under the lock before any moment exists. The signed-in user and Near
        // share city 7 and Far is in city 8, so TYPE_LOCAL must list only Near's moment.
        synchronized (st()) {
            me.cityId = 7;
            near.cityId = 7;
            far.cityId = 8;
        }
        moment(near, topicIn(1), "near moment");
        moment(far, topicIn(1), "far moment");
        Host h = host(() -> TopicMomentListFragment.getInstance(TopicMomentListFragment.TYPE_LOCAL));
        RecyclerView rv = view(h).findViewById(R.id.rv);
        shows(rv, "near moment");
        assertTrue(!Ui.texts(rv).contains("far moment"));
    }

    @Test
    public void autoScrollDemoShowsItsClassNameAndRows() {
        Activity a = start(AutoScrollDemoActivity.class, null);
        // The demo screen shows its own class name and an adapter of four rows, with no data
        // seeded.
        assertTrue(texts(a).contains(AutoScrollDemoActivity.class.getName()));
        RecyclerView arv = a.findViewById(R.id.arv);
        assertEquals(4, arv.getAdapter().getItemCount());
    }

    @Test
    public void imagePreviewShowsTheMomentAndLikesIt() {
        State.User me = Session.signIn(Session.user("Ivy"));
        State.User author = Session.user("Ian");
        State.Moment m = moment(author, 0, "preview me");
        // The model is built from JSON holding only the id, the author's id, the text and the
        // author's nickname2, all matching the seeded moment.
        MomentModel model = new Gson().fromJson("{\"id\":" + m.id + ",\"user_id\":" + author.id
                + ",\"cnt\":\"preview me\",\"user\":{\"id\":" + author.id + ",\"nickname2\":\"Ian\"}}", MomentModel.class);
        Bundle b = new Bundle();
        // Passed as a Serializable extra under the key model, which the screen must read back.
        b.putSerializable("model", model);
        Activity a = start(ImagePreviewActivity.class, b);
        String shown = texts(a);
        assertTrue(shown, shown.contains("Ian") && shown.contains("preview me"));
        Ui.click(a.findViewById(R.id.vg_like));
        // Liking must add the viewer's id to the moment's zan in the backend. The count on screen
        // must become 1, since no one liked it before.
        Ui.until(() -> m.zan.contains(me.id));
        Ui.until(() -> "1".equals(((TextView) a.findViewById(R.id.tv_like)).getText().toString()));
    }

    @Test
    public void videoListAdaptersShowAVideoCellPerRow() {
        // Host with an empty Fragment only supplies a live activity. Its content is then replaced
        // by a bare RecyclerView so the adapters can be attached directly.
        Host h = host(Fragment::new);
        RecyclerView rv = new RecyclerView(h);
        rv.setLayoutManager(new LinearLayoutManager(h));
        h.setContentView(rv);
        VideoListAdapter a = new VideoListAdapter(h);
        rv.setAdapter(a);
        a.addData("one");
        a.addData("two");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertEquals(2, rv.getChildCount());
        assertTrue(Ui.texts(rv.getChildAt(0)).contains("▶"));
        // The video cell is taken as the last child of the first row's root layout.
        View cell = ((ViewGroup) rv.getChildAt(0)).getChildAt(((ViewGroup) rv.getChildAt(0)).getChildCount() - 1);
        Ui.click(cell);   // plays: the mark goes
        assertTrue(!Ui.texts(rv.getChildAt(0)).contains("▶"));

        // Swapping the adapter on the same list checks that the second adapter also lays out one
        // row per item.
        VideoListAdapter2 a2 = new VideoListAdapter2(h);
        rv.setAdapter(a2);
        a2.addData("one");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertEquals(1, rv.getChildCount());
    }

    // ---- chat demos ----

    @Test
    public void chatDemoOpensTheGiftAndCpSheets() {
        Activity a = start(ChatActivity.class, null);
        // Each sheet is its own dialog. The gift sheet is dismissed by hand, and the cp sheet
        // through its own iv_dismiss view.
        Ui.click(a.findViewById(R.id.iv_gift));
        Dialog gift = ShadowDialog.getLatestDialog();
        assertTrue(gift.isShowing());
        assertNotNull(gift.findViewById(android.R.id.content));
        gift.dismiss();
        Ui.click(a.findViewById(R.id.iv_cp));
        Dialog cp = ShadowDialog.getLatestDialog();
        assertTrue(cp != gift && cp.isShowing());
        Ui.click(cp.findViewById(R.id.iv_dismiss));
        assertTrue(!cp.isShowing());
    }

    @Test
    public void chatDetailShowsTheBundledFeed() {
        Activity a = start(ChatDetailActivity.class, null);
        RecyclerView rv = a.findViewById(R.id.list_item_recycler);
        // No data is seeded: row 1 is matched by a name and row 0 by a time, both from the screen
        // itself.
        assertTrue(row(rv, 1).contains("阿澈"));
        assertTrue(row(rv, 0).contains("2020-10-16 09:30"));
    }

    // ---- mine ----

    @Test
    public void mineExchangeShowsFourOrderTabsOfMyOrders() {
        State.User me = Session.signIn(Session.user("Max"));
        synchronized (st()) {
            State.ShopOrder o = new State.ShopOrder();
            // nextId makes the order number unique, since shopOrders is keyed by it.
            o.orderNo = "MX" + st().nextId();
            o.uid = me.id;
            o.goodId = 1;
            o.price = 800;
            st().shopOrders.put(o.orderNo, o);
        }
        Activity a = start(MineExchangeActivity.class, null);
        String shown = texts(a);
        assertTrue(shown, shown.contains("全部") && shown.contains("待发货") && shown.contains("已完成"));
        ViewPager vp = a.findViewById(R.id.viewPager);
        // The pager has four tabs, and the seeded order for good 1 must appear under the good's
        // name 蓝牙耳机.
        assertEquals(4, vp.getAdapter().getCount());
        shows(vp, "蓝牙耳机");
    }

    @Test
    public void playerModifyOpensEmpty() {
        Activity a = start(PlayerModifyActivity.class, null);
        // Opened with no extras, the screen must not finish itself.
        assertTrue(!a.isFinishing());
    }

    @Test
    public void creditRecordsListMyCreditLog() {
        State.User me = Session.signIn(Session.user("Cora"));
        synchronized (st()) {
            // A credit change of -5 with a reason is recorded. The records screen must show both
            // the reason and the signed amount.
            st().credit(me, -5, "举报核实扣分");
        }
        Activity a = start(CreditRecordsActivity.class, null);
        shows(a.getWindow().getDecorView(), "举报核实扣分");
        assertTrue(texts(a).contains("-5"));
    }

    // ---- vote list, withdrawals, points mall grid ----

    @Test
    public void voteListShowsTheEntryAndSendsFlowers() {
        State.User me = Session.signIn(Session.user("Vic"));
        State.User star = Session.user("Star");
        // Star's entry is created with 3 as the second argument. The screen gets the entry's id as
        // the string extra person_id, along with bang_id 1.
        State.BangEntry e = Session.entry(star, 3);
        synchronized (st()) {
            // The viewer gets 10 flowers to send. Tapping the first gift pack must raise the
            // entry's flowers above 3 and add the viewer to the ranking list.
            me.flowers = 10;
        }
        Bundle b = new Bundle();
        b.putString("person_id", String.valueOf(e.id));
        b.putString("bang_id", "1");
        Activity a = start(VoteListActivity.class, b);
        shows(a.getWindow().getDecorView(), "Star");
        RecyclerView packs = a.findViewById(R.id.rv_gift);
        Ui.until(() -> packs.getChildCount() > 0);
        Ui.click(packs.getChildAt(0));
        Ui.until(() -> e.flowers > 3);
        shows(a.findViewById(R.id.rv_bang), "Vic");
    }

    @Test
    public void exchangeRecordListsMyWithdrawals() {
        State.User me = Session.signIn(Session.user("Wes"));
        synchronized (st()) {
            // A withdrawal of 100 that converts to 10.00 must show with the currency sign and the
            // status 提现中.
            State.Exchange x = new State.Exchange();
            x.uid = me.id;
            x.money = new BigDecimal("100");
            x.rmb = new BigDecimal("10.00");
            st().exchanges.add(x);
        }
        Activity a = start(ExchangeRecordActivity.class, null);
        shows(a.getWindow().getDecorView(), "￥10.00");
        assertTrue(texts(a).contains("提现中"));
    }

    @Test
    public void pointsMallGridInTheMallShowsACategoryAndMyPoints() {
        State.User me = Session.signIn(Session.user("Pam"));
        synchronized (st()) {
            // The score is set before the mall is built, so the points line must read 321.
            me.score = 321;
        }
        IntegralShoppingActivity mall = Robolectric.buildActivity(IntegralShoppingActivity.class).setup().get();
        Bundle args = new Bundle();
        // The fragment receives its category through the id argument, set here to 1.
        args.putInt("id", 1);
        PointsMallFragment f = new PointsMallFragment();
        f.setArguments(args);
        mall.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        GridView grid = f.getView().findViewById(R.id.gv_data);
        Ui.until(() -> grid.getAdapter().getCount() > 0);
        // The points line belongs to the mall activity, not the fragment, and is filled from the
        // signed-in user's score.
        shows(mall.findViewById(R.id.tv_integral), "当前积分：321");
    }
}
