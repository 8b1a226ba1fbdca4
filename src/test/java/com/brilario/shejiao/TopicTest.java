/*
 * Exercises the topic features end to end through the UI, reading and writing the backend's shared
 * State directly. Helpers seed topics, moments, followers and addresses while holding that State's
 * lock. The UI is then driven with Ui.click and Ui.until, and the assertions check both the
 * screens and the State. Most tests enter through topicPage, which signs a user in, opens
 * MainActivity's square tab and selects its topic tab; others open TopicDetailActivity by id.
 * Lookup helpers find list rows by their text, fragments by class, and the latest shown dialog,
 * each waiting until its target appears.
 */
package com.brilario.shejiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.brilario.shejiao.main.MainActivity;
import com.brilario.shejiao.main.fragment.SquareFragment;
import com.brilario.shejiao.moment.PublishMomentActivity;
import com.brilario.shejiao.topic.TopicDetailActivity;
import com.brilario.shejiao.topic.TopicNewFragment;
import com.brilario.shejiao.topic.TopicRankActivity;
import com.brilario.shejiao.topic.TopicSearchActivity;
import com.brilario.shejiao.topic.model.TopicHotModel;
import com.brilario.shejiao.view.SearchEditView;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.backend.Backend;
import standin.backend.State;

/** Topics, from the square tab's topic page. */
@RunWith(AppRunner.class)
public class TopicTest {

    // ---- the way in: saved session -> MainActivity -> square tab -> 话题 ----

    private MainActivity main;

    /**
     * Stores the built activity in main, which later frag and Ui.next calls read, so this must run
     * before them. It returns only once the hot grid shows its trailing 更多热搜 > cell, which marks
     * the grid's data as arrived.
     */
    private TopicNewFragment topicPage(State.User u) {
        Session.signIn(u);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Ui.click(main.findViewById(R.id.main_rad2));
        TabLayout tabs = frag(main, SquareFragment.class).getView().findViewById(R.id.tab_layout);
        // POSITION_TOPIC indexes the square's tab strip. Ui.idle lets the page switch settle
        // before TopicNewFragment is looked up.
        tabs.getTabAt(SquareFragment.POSITION_TOPIC).select();
        Ui.idle();
        TopicNewFragment page = frag(main, TopicNewFragment.class);
        RecyclerView hot = page.getView().findViewById(R.id.rv_hot_topic);
        Ui.until(() -> row(hot, "更多热搜 >") != null);
        return page;
    }

    /**
     * Returns the first fragment of the class among those held by the activity's own fragment
     * manager; if none matches, the test fails with the class name.
     */
    @SuppressWarnings("unchecked")
    private static <F extends Fragment> F frag(FragmentActivity a, Class<F> c) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (c.isInstance(f)) return (F) f;
        }
        throw new AssertionError("no " + c.getSimpleName());
    }

    /** The row of a list that shows the text (null while none does). */
    private static View row(RecyclerView rv, String text) {
        // Only laid-out rows are children of the RecyclerView, so a row scrolled out of view gives
        // null. Matching is a substring test on all of a row's text, so the first row containing
        // the text anywhere wins.
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (Ui.texts(rv.getChildAt(i)).contains(text)) return rv.getChildAt(i);
        }
        return null;
    }

    /** The topic dialog's first list arrives after it opens; a category tapped earlier would be overwritten. */
    private static void loaded(Dialog d) {
        // Waits until the topic list holds any item. Callers must call this before tapping a
        // category.
        RecyclerView topics = d.findViewById(R.id.rv_topic);
        Ui.until(() -> topics.getAdapter() != null && topics.getAdapter().getItemCount() > 0);
    }

    private static void tap(RecyclerView rv, String text) {
        Ui.until(() -> {
            // a list laid out after its data came lays out on the next frame: let the clock move
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            // other tests' topics may push the row out of view: scroll the list through
            for (int i = 0; row(rv, text) == null && rv.getAdapter() != null && i < rv.getAdapter().getItemCount(); i++) {
                // Scrolls one position at a time, up to the adapter's item count, and stops as
                // soon as the row is laid out. Each step advances the main looper 20 ms so the new
                // layout actually happens.
                rv.scrollToPosition(i);
                shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            }
            // Returning false makes Ui.until rerun the whole block, so the list is scrolled
            // through again on each attempt.
            return row(rv, text) != null;
        });
        // row is looked up again for the click because the wait only proved it exists.
        Ui.click(row(rv, text));
    }

    private static void channel(RecyclerView rv, String text) {
        // The click targets the tv_channel view inside the row, not the row itself.
        Ui.until(() -> row(rv, text) != null);
        Ui.click(row(rv, text).findViewById(R.id.tv_channel));
    }

    private static Dialog dialog() {
        // ShadowDialog gives the most recently created dialog. If an earlier dialog is still the
        // latest and showing, that one is returned, which is why callers compare identity where it
        // matters.
        Ui.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static State st() {
        return Backend.state();
    }

    /** A moment with a picture by the user in the topic. */
    private static State.Moment moment(State.User u, int topicId, String title) {
        // Holds the State's lock across nextId and the put, so the new id and its entry are added
        // together. title and cnt both get the text, so row matching works whichever field a list
        // shows.
        synchronized (st()) {
            State.Moment m = new State.Moment();
            m.id = st().nextId();
            m.uid = u.id;
            m.title = title;
            m.cnt = title;
            m.imgs.add("/img/avatar.png");
            m.topics.add(topicId);
            st().moments.put(m.id, m);
            return m;
        }
    }

    private static State.Topic topic(String name) {
        // Linear scan by exact name; returns null when no topic has it, which callers assert
        // against.
        for (State.Topic t : st().topics.values()) {
            if (t.name.equals(name)) return t;
        }
        return null;
    }

    // ---- topic page ----

    @Test
    public void topicPageShowsHotTopicsAndMyChannels() {
        State.User u = Session.user("Tia");
        // Seeded before topicPage so the first channel's page already finds the moment in topic 1
        // on its first load.
        moment(u, 1, "第一天报到");
        TopicNewFragment page = topicPage(u);
        View v = page.getView();
        SearchEditView search = v.findViewById(R.id.sev_search);
        // The expected hint comes from the State: the topic with the most reads, found by
        // comparing read counts through subtraction.
        String hot = st().topics.values().stream().max((a, b) -> a.reads - b.reads).get().name;
        assertEquals("大家都在搜：" + hot, search.getFakeInputTextView().getHint().toString());
        assertEquals("", search.getFakeInputTextView().getText().toString());
        RecyclerView grid = v.findViewById(R.id.rv_hot_topic);
        assertNotNull(row(grid, "开学第一天"));
        TabLayout tabs = v.findViewById(R.id.tab_layout);
        // One tab per entry in the user's channel list, so the count follows u.channels.
        assertEquals(u.channels.size(), tabs.getTabCount());
        assertEquals("校园", tabs.getTabAt(0).getText().toString());
        // the first channel's page shows the moment in its topic
        View channel = frag(main, com.brilario.shejiao.topic.fragment.TopicChannelFragment.class).getView();
        RecyclerView list = channel.findViewById(R.id.rv);
        Ui.until(() -> row(list, "第一天报到") != null);
        // a hot topic opens its detail, the last cell the ranking
        tap(grid, "开学第一天");
        Activity detail = Ui.next(main);
        assertTrue(detail instanceof TopicDetailActivity);
        // The detail receives the topic id in the "id" extra; the seeded topic 开学第一天 is expected
        // to have id 1.
        assertEquals(1, detail.getIntent().getIntExtra("id", 0));
        tap(grid, "更多热搜 >");
        assertTrue(Ui.next(main) instanceof TopicRankActivity);
    }

    @Test
    public void topicPageWithNoChannelsOpens() {
        State.User u = Session.user("Nia");
        // Empties the channels before sign-in, so the page is built with an empty tab strip, the
        // edge case this test covers.
        u.channels.clear();
        TopicNewFragment page = topicPage(u);
        TabLayout tabs = page.getView().findViewById(R.id.tab_layout);
        assertEquals(0, tabs.getTabCount());
        // the square's refresh button on this page
        page.refreshToTop();
        Ui.idle();
        assertEquals(SquareFragment.POSITION_TOPIC, frag(main, SquareFragment.class).getViewPager().getCurrentItem());
    }

    // ---- search, start a new topic from search ----

    @Test
    public void searchFindsTopicsAndStartsANewOne() {
        State.User u = Session.user("Sam");
        TopicNewFragment page = topicPage(u);
        Ui.click(page.getView().findViewById(R.id.sev_search));
        TopicSearchActivity s = (TopicSearchActivity) Ui.next(main);
        SearchEditView sev = s.findViewById(R.id.sev_search);
        EditText input = sev.getInputEditText();
        // Waits until the hint holds more than the bare prefix, meaning the hot keyword has
        // loaded; searching earlier would copy only the prefix.
        Ui.until(() -> input.getHint().toString().length() > "大家都在搜：".length());
        // search with an empty box takes the hinted keyword
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The expected text is the hint minus its prefix, so it follows whichever keyword loaded.
        assertEquals(input.getHint().toString().replace("大家都在搜：", ""), input.getText().toString());
        input.setText("今晚");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView rv = s.findViewById(R.id.rv);
        tap(rv, "今晚开黑");
        Activity detail = Ui.next(s);
        // 今晚开黑 is expected to be topic 3, the same id followedTopicsListAndUnfollow seeds a follow
        // on.
        assertEquals(3, detail.getIntent().getIntExtra("id", 0));
        // a new topic: choose its category, then publish with it
        String name = "搜出来的新话题" + u.id;
        // Appending u.id sets the name apart from topics other tests leave in the shared State, so
        // no existing topic matches and the list offers a new-topic row.
        input.setText(name);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Both texts must be laid out; the click then goes to the first row containing the name.
        Ui.until(() -> row(rv, "新话题") != null && row(rv, name) != null);
        Ui.click(row(rv, name));
        Dialog d = dialog();
        RecyclerView cats = d.findViewById(R.id.rv);
        tap(cats, "情感");
        Ui.click(d.findViewById(R.id.btn_confirm));
        Activity publish = Ui.next(s);
        assertTrue(publish instanceof PublishMomentActivity);
        State.Topic t = topic(name);
        assertNotNull(t);
        // The chosen 情感 category is expected as typeId 2, and the creating user as the topic's
        // uid.
        assertEquals(2, t.typeId);
        assertEquals(u.id, t.uid);
        // The publish page gets the new topic as a serialized TopicHotModel under "topic", whose
        // id must equal the stored topic's.
        TopicHotModel passed = (TopicHotModel) publish.getIntent().getSerializableExtra("topic");
        assertEquals(t.id, passed.getId());
        assertTrue(Ui.texts(publish.findViewById(R.id.rv_topic)).contains(name));
        assertTrue(s.isFinishing());
        // published in it, the moment shows in the new topic's detail
        ((EditText) publish.findViewById(R.id.et_content)).setText("新话题的第一条" + u.id);
        Ui.click(publish.findViewById(R.id.tv_publish));
        // Waits on the State, not the UI: a moment tagged with the new topic's id must exist
        // before the detail opens, or its first tab could load empty.
        Ui.until(() -> st().moments.values().stream().anyMatch(m -> m.topics.contains(t.id)));
        RecyclerView list = tabList(detail(t.id), 0);
        Ui.until(() -> row(list, "新话题的第一条" + u.id) != null);
    }

    // ---- topic detail, follow, join ----

    @Test
    public void detailShowsTopicAndItsMomentsAndFollows() {
        State.User u = Session.user("Dee");
        State.User other = Session.user("Eve");
        // The moment is by another user and goes into topic 2, so the detail's join count is above
        // zero.
        moment(other, 2, "心动的那一刻");
        TopicNewFragment page = topicPage(u);
        tap(page.getView().findViewById(R.id.rv_hot_topic), "我的心动瞬间");
        Activity d = Ui.next(main);
        TextView name = d.findViewById(R.id.tv_topic);
        Ui.until(() -> "我的心动瞬间".equals(name.getText().toString()));
        State.Topic t = st().topics.get(2);
        assertEquals(com.brilario.shejiao.topic.TopicDetailActivity.class, d.getClass());
        String join = ((TextView) d.findViewById(R.id.tv_num_join)).getText().toString();
        // The join count must end in 讨论 and not start with 0.
        assertTrue(join, join.endsWith("讨论") && !join.startsWith("0"));
        assertTrue(((TextView) d.findViewById(R.id.tv_num_read)).getText().toString().endsWith("阅读"));
        assertEquals("发起人：官方", ((TextView) d.findViewById(R.id.tv_author)).getText().toString());
        // the first tab lists the moment
        RecyclerView list = tabList(d, 0);
        Ui.until(() -> row(list, "心动的那一刻") != null);
        Ui.until(() -> Ui.texts(((android.view.ViewGroup) d.findViewById(R.id.vp)).getChildAt(0)).contains("那一刻你心动了吗"));
        // follow, then unfollow
        TextView follow = d.findViewById(R.id.tv_follow);
        assertEquals("+ 关注", follow.getText().toString());
        Ui.click(follow);
        Ui.until(() -> "已关注".equals(follow.getText().toString()));
        // Follow state is checked in topicFollowers, keyed by topic id and holding user ids, so
        // the test proves the request reached the State and not only the button label.
        assertTrue(st().topicFollowers.get(t.id).contains(u.id));
        Ui.click(follow);
        Ui.until(() -> "+ 关注".equals(follow.getText().toString()));
        assertFalse(st().topicFollowers.get(t.id).contains(u.id));
        // join the discussion: the publish page starts with the topic chosen
        SearchEditView input = d.findViewById(R.id.sev_input);
        Ui.click(input.getFakeInputTextView());
        Activity publish = Ui.next(d);
        assertTrue(publish instanceof PublishMomentActivity);
        RecyclerView chips = publish.findViewById(R.id.rv_topic);
        assertTrue(Ui.texts(chips).contains("我的心动瞬间"));
        // the dialog knows it is chosen: picking it again takes it off instead of adding it twice
        Ui.click(publish.findViewById(R.id.vg_add_topic));
        // The add-topic dialog is recognised by holding rv_category, which sets it apart from any
        // dialog shown earlier.
        Ui.until(() -> dialog().findViewById(R.id.rv_category) != null);
        Dialog pick = dialog();
        loaded(pick);
        tap(pick.findViewById(R.id.rv_category), "情感");
        tap(pick.findViewById(R.id.rv_topic), "我的心动瞬间");
        // Tapping the already chosen topic removes its chip, leaving the chip list empty.
        assertEquals(0, chips.getAdapter().getItemCount());
    }

    @Test
    public void detailTabsListNewestHottestAndPictureMoments() {
        State.User u = Session.user("Tab");
        // A fresh topic with an id-based name holds only the two moments below, so the tab
        // orderings are checked on known data.
        State.Topic t = new State.Topic();
        synchronized (st()) {
            t.id = st().nextId();
            t.name = "分栏话题" + t.id;
            st().topics.put(t.id, t);
        }
        State.Moment liked = moment(Session.user("Tom"), t.id, "赞多的文字");
        // This moment has no picture and one like, so it should lead the hot tab and be absent
        // from the picture tab.
        liked.imgs.clear();
        liked.zan.add(u.id);
        // Created later, so it should come first in the newest tab; it has a picture and no likes.
        moment(u, t.id, "新发的图片");
        TopicNewFragment page = topicPage(u);
        Ui.click(page.getView().findViewById(R.id.sev_search));
        TopicSearchActivity s = (TopicSearchActivity) Ui.next(main);
        EditText input = ((SearchEditView) s.findViewById(R.id.sev_search)).getInputEditText();
        input.setText(t.name);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        tap(s.findViewById(R.id.rv), t.name);
        Activity d = Ui.next(s);
        // Tabs 1, 2 and 4 are read as the newest, hottest and picture lists.
        RecyclerView realtime = tabList(d, 1), hot = tabList(d, 2), pictures = tabList(d, 4);
        Ui.until(() -> row(realtime, "赞多的文字") != null && row(realtime, "新发的图片") != null
                && row(hot, "赞多的文字") != null && row(hot, "新发的图片") != null && row(pictures, "新发的图片") != null);
        // Ui.texts joins the list's text into one string, so indexOf compares positions within the
        // list.
        assertTrue(Ui.texts(realtime).indexOf("新发的图片") < Ui.texts(realtime).indexOf("赞多的文字"));
        assertTrue(Ui.texts(hot).indexOf("赞多的文字") < Ui.texts(hot).indexOf("新发的图片"));
        assertEquals(null, row(pictures, "赞多的文字"));
    }

    @Test
    public void prizeTopicCanBeJoined() {
        State.User u = Session.user("Pia");
        Session.signIn(u);
        // Topic 4 is opened directly by id; the test waits for its result link before joining.
        Activity d = Ui.open(new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), TopicDetailActivity.class).putExtra("id", 4));
        TextView check = d.findViewById(R.id.tv_check_result);
        Ui.until(() -> check.getVisibility() == View.VISIBLE);
        Ui.click(d.findViewById(R.id.sev_input));
        assertTrue(Ui.next(d) instanceof PublishMomentActivity);
    }

    /** The moment list of the detail's tab (0 综合 .. 4 图片). */
    private static RecyclerView tabList(Activity d, int tab) {
        // Asks the pager's adapter for the tab's fragment and searches its view. It retries until
        // that view exists and holds a RecyclerView, then returns the first one found.
        androidx.viewpager.widget.ViewPager vp = d.findViewById(R.id.vp);
        List<RecyclerView> found = new ArrayList<>();
        Ui.until(() -> {
            found.clear();
            View page = ((androidx.fragment.app.FragmentPagerAdapter) vp.getAdapter()).getItem(tab).getView();
            if (page != null) collect(page, found);
            return !found.isEmpty();
        });
        return found.get(0);
    }

    private static void collect(View v, List<RecyclerView> out) {
        // Depth first: a RecyclerView is added before its own children are searched, so the
        // outermost list comes first.
        if (v instanceof RecyclerView) out.add((RecyclerView) v);
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collect(((android.view.ViewGroup) v).getChildAt(i), out);
        }
    }

    // ---- create a topic while choosing topics for a moment ----

    @Test
    public void publishPageChoosesAndCreatesTopics() {
        // Same entry as topicPage but without selecting the topic tab; publishing starts from the
        // square's iv_publish button.
        State.User u = Session.user("Cao");
        Session.signIn(u);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Ui.click(main.findViewById(R.id.main_rad2));
        Ui.click(frag(main, SquareFragment.class).getView().findViewById(R.id.iv_publish));
        Activity p = Ui.next(main);
        assertTrue(p instanceof PublishMomentActivity);
        Ui.click(p.findViewById(R.id.vg_add_topic));
        Dialog d = dialog();
        // categories on the left; the second lists its topics; picking one adds a chip
        RecyclerView cats = d.findViewById(R.id.rv_category);
        RecyclerView topics = d.findViewById(R.id.rv_topic);
        loaded(d);
        tap(cats, "情感");
        tap(topics, "我的心动瞬间");
        RecyclerView chips = p.findViewById(R.id.rv_topic);
        Ui.until(() -> Ui.texts(chips).contains("我的心动瞬间"));
        // a typed name that no topic has: the trailing row creates it in a chosen category
        Ui.click(p.findViewById(R.id.vg_add_topic));
        // The second vg_add_topic click is expected to show the same dialog d again, so its views
        // are looked up on d. Typing alone updates the list; no search action is sent.
        String name = "新建的话题" + u.id;
        ((SearchEditView) d.findViewById(R.id.sev_search)).getInputEditText().setText(name);
        Ui.until(() -> row(topics, "新话题") != null);
        Ui.click(row(topics, "新话题"));
        Dialog c = dialog();
        // The category dialog must be a new one, because dialog() would also return the
        // still-showing topic dialog.
        assertTrue(c != d);
        tap(c.findViewById(R.id.rv), "美食");
        Ui.click(c.findViewById(R.id.btn_confirm));
        Ui.until(() -> Ui.texts(chips).contains(name));
        State.Topic t = topic(name);
        // 美食 is expected as typeId 4. Creating the topic also closes the topic dialog.
        assertEquals(4, t.typeId);
        assertFalse(d.isShowing());
        // the same name in the same category is refused
        Ui.click(p.findViewById(R.id.vg_add_topic));
        ((SearchEditView) d.findViewById(R.id.sev_search)).getInputEditText().setText(name + " ");
        ((SearchEditView) d.findViewById(R.id.sev_search)).getInputEditText().setText(name);
        // the list still holds the last search's single row until the new results are laid out
        Ui.until(() -> row(topics, "新话题") != null && row(topics, "讨论") != null);
        // The same name is set again after a variant with a trailing space, so the list reloads.
        // The new-topic row must then appear next to an existing row showing 讨论.
        Ui.click(row(topics, "新话题"));
        Dialog again = dialog();
        RecyclerView grid = again.findViewById(R.id.rv);
        tap(grid, "美食");
        Ui.click(again.findViewById(R.id.btn_confirm));
        // A name already present in the chosen category is refused with this toast, and the
        // category dialog stays open, so the test dismisses it itself.
        Ui.until(() -> "该分类下已经存在此话题了哦".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(again.isShowing());
        again.dismiss();
        // clearing the search shows the chosen category's topics again
        ((SearchEditView) d.findViewById(R.id.sev_search)).getInputEditText().setText("");
        // Clearing the search shows the chosen category's topics again, with the category column
        // visible.
        Ui.until(() -> row(topics, "我的心动瞬间") != null);
        assertEquals(View.VISIBLE, cats.getVisibility());
    }

    // ---- edit my channels ----

    @Test
    @Config(qualifiers = "h2000dp")
    public void channelsAreRemovedRestoredAndAdded() {
        // Eight channels, ids 1 to 8, together with the tall screen from @Config let every popup
        // row be laid out at once, since row only finds laid-out rows.
        State.User u = Session.user("Chan");
        u.channels.clear();
        for (int i = 1; i <= 8; i++) u.channels.add(i);
        TopicNewFragment page = topicPage(u);
        TabLayout tabs = page.getView().findViewById(R.id.tab_layout);
        Ui.until(() -> tabs.getTabCount() == 8);
        Ui.click(page.getView().findViewById(R.id.iv_channel_edit));
        // The popup is read from the application's shadow as the latest PopupWindow; its content
        // view is the list itself.
        android.widget.PopupWindow pop = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView rv = (RecyclerView) pop.getContentView();
        Ui.until(() -> row(rv, "推荐频道") != null && row(rv, "+ 学习") != null);
        // Edit mode is entered first, and each iv_delete is found inside its own row.
        Ui.click(row(rv, "编辑").findViewById(R.id.tv_btn));
        // remove two (no fewer than 6 may stay), then take the first back
        Ui.click(row(rv, "游戏").findViewById(R.id.iv_delete));
        Ui.click(row(rv, "美食").findViewById(R.id.iv_delete));
        // After two removals 6 of 8 remain, so this third removal would drop below the minimum of
        // 6; it is refused with the toast and 校园 stays.
        Ui.click(row(rv, "校园").findViewById(R.id.iv_delete));
        Ui.until(() -> "不能少于6个哦".equals(ShadowToast.getTextOfLatestToast()));
        // Re-adds 游戏 from the removed list. The cells must then hold it exactly once, with 美食
        // still offered for adding.
        channel(rv, "+ 游戏");
        List<String> cells = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) cells.add(Ui.texts(rv.getChildAt(i)).trim());
        assertEquals(cells.toString(), 1, cells.stream().filter(x -> x.equals("游戏")).count());
        assertTrue(cells.toString(), cells.contains("+ 美食") && !cells.contains("美食") && !cells.contains("+ 游戏"));
        Ui.click(row(rv, "完成").findViewById(R.id.tv_btn));
        // 完成 saves the edit: 8 − 1 = 7 tabs. The assertions expect 美食 to be channel 4 and 游戏
        // channel 3.
        Ui.until(() -> tabs.getTabCount() == 7);
        assertFalse(u.channels.contains(4));
        assertTrue(u.channels.contains(3));
        // a recommended channel is added and gets its tab
        channel(rv, "+ 学习");
        Ui.until(() -> tabs.getTabCount() == 8);
        assertTrue(u.channels.contains(9));
        // tapping one of mine jumps to its tab
        channel(rv, "影视");
        androidx.viewpager.widget.ViewPager vp = page.getView().findViewById(R.id.vp);
        assertEquals("影视", tabs.getTabAt(vp.getCurrentItem()).getText().toString());
    }

    // ---- ranking, my topics, editing one, followed topics ----

    private TopicRankActivity rankPage(State.User u) {
        // Reaches the ranking through the hot grid's last cell.
        TopicNewFragment page = topicPage(u);
        tap(page.getView().findViewById(R.id.rv_hot_topic), "更多热搜 >");
        return (TopicRankActivity) Ui.next(main);
    }

    @Test
    public void rankingListsTopicsPerCategory() {
        State.User u = Session.user("Ran");
        TopicRankActivity r = rankPage(u);
        TabLayout tabs = r.findViewById(R.id.tab_layout);
        // The ranking is expected to show 9 category tabs, with 校园 first.
        Ui.until(() -> tabs.getTabCount() == 9);
        assertEquals("校园", tabs.getTabAt(0).getText().toString());
        RecyclerView list = r.getCurrentFragment().getView().findViewById(R.id.rv);
        tap(list, "开学第一天");
        Activity d = Ui.next(r);
        assertTrue(d instanceof TopicDetailActivity);
        assertEquals(1, d.getIntent().getIntExtra("id", 0));
        // "发布" picks a topic and opens the publish page with it
        Ui.click(r.findViewById(R.id.tv_publish));
        Dialog dlg = dialog();
        tap(dlg.findViewById(R.id.rv_topic), "开学第一天");
        Activity p = Ui.next(r);
        assertTrue(p instanceof PublishMomentActivity);
        assertTrue(Ui.texts(p.findViewById(R.id.rv_topic)).contains("开学第一天"));
    }

    @Test
    public void myTopicIsListedAndEdited() throws Exception {
        State.User u = Session.user("Mya");
        State.Topic t;
        // A topic with this user's uid must appear under 我发起的 along with its say text.
        synchronized (st()) {
            t = new State.Topic();
            t.id = st().nextId();
            t.typeId = 5;
            t.uid = u.id;
            t.name = "我发起的" + u.id;
            t.say = "旧的介绍";
            st().topics.put(t.id, t);
        }
        TopicRankActivity r = rankPage(u);
        Ui.click(r.findViewById(R.id.vg_my_topic));
        android.widget.PopupWindow menu = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Ui.click(menu.getContentView().findViewById(R.id.tv_my_publish));
        Activity mine = Ui.next(r);
        RecyclerView rv = mine.findViewById(R.id.rv);
        Ui.until(() -> row(rv, t.name) != null);
        assertTrue(Ui.texts(row(rv, t.name)).contains("旧的介绍"));
        Ui.click(row(rv, t.name).findViewById(R.id.tv_edit));
        Activity edit = Ui.next(mine);
        EditText desc = edit.findViewById(R.id.et_desc);
        Ui.until(() -> "旧的介绍".equals(desc.getText().toString()));
        // The title field is disabled, so only the description and images can change.
        assertFalse(edit.findViewById(R.id.et_title).isEnabled());
        // Ui.pickImage feeds an image to the upload icon; waiting for the latest dialog to close
        // lets that step finish before saving.
        Ui.pickImage(edit, edit.findViewById(R.id.iv_upload_icon));
        Ui.until(() -> !ShadowDialog.getLatestDialog().isShowing());
        desc.setText("新的介绍");
        Ui.click(edit.findViewById(R.id.tv_upload));
        Ui.until(edit::isFinishing);
        assertEquals("新的介绍", t.say);
        // Only the icon was picked, so image is filled while backImage stays empty.
        assertFalse(t.image.isEmpty());
        assertTrue(t.backImage.isEmpty());
    }

    @Test
    public void followedTopicsListAndUnfollow() {
        State.User u = Session.user("Fay");
        synchronized (st()) {
            // Seeds the follow directly in State, creating topic 3's follower set if absent, so
            // the list should hold exactly one row.
            st().topicFollowers.computeIfAbsent(3, k -> new java.util.LinkedHashSet<>()).add(u.id);
        }
        TopicRankActivity r = rankPage(u);
        Ui.click(r.findViewById(R.id.tv_follow));
        Activity f = Ui.next(r);
        RecyclerView rv = f.findViewById(R.id.rv);
        Ui.until(() -> row(rv, "今晚开黑") != null);
        assertEquals(1, rv.getAdapter().getItemCount());
        TextView btn = row(rv, "今晚开黑").findViewById(R.id.tv_follow);
        assertEquals("已关注", btn.getText().toString());
        Ui.click(btn);
        // Unfollowing relabels the button and removes the user from the State's set, while the row
        // stays listed.
        Ui.until(() -> "关注".equals(btn.getText().toString()));
        assertFalse(st().topicFollowers.get(3).contains(u.id));
        Ui.click(row(rv, "今晚开黑"));
        // The row still opens topic 3's detail after the unfollow.
        assertEquals(3, Ui.next(f).getIntent().getIntExtra("id", 0));
    }

    // ---- prize winners and claiming, my prizes ----

    /** Makes the user the top winner of the prize topic and gives them an address. */
    private static State.Address winner(State.User u, int topicId) {
        // The moment gets 1000 + u.id likes from ids starting at 100000, putting the user at the
        // top. The address belongs to the user and is flagged with mo, so the claim screen can
        // list it.
        synchronized (st()) {
            State.Moment m = moment(u, topicId, "参赛" + u.id);
            for (int i = 0; i < 1000 + u.id; i++) m.zan.add(100000 + i);
            State.Address a = new State.Address();
            a.id = st().nextId();
            a.uid = u.id;
            a.name = u.nickname;
            a.phone = "13900000000";
            a.address = "北京市 海淀区";
            a.address2 = "学院路1号";
            a.mo = true;
            st().addresses.put(a.id, a);
            return a;
        }
    }

    /**
     * Opens a TopicDetailActivity by id without going through the topic page.
     */
    private static Activity detail(int id) {
        return Ui.open(new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), TopicDetailActivity.class)
                .putExtra("id", id));
    }

    @Test
    public void winnerClaimsPrizeWithAnAddress() {
        State.User u = Session.user("Win");
        State.Address a = winner(u, 4);
        Session.signIn(u);
        Activity d = detail(4);
        TextView take = takePrize(d);
        Dialog p = dialog();
        Ui.until(() -> "领取奖励".equals(take.getText().toString()));
        assertEquals("奶茶券", ((TextView) p.findViewById(R.id.tv_normal_prize)).getText().toString());
        // Topic 4 is expected to name 奶茶券 and show 2 winners in parentheses.
        assertEquals("（2人）", ((TextView) p.findViewById(R.id.tv_user_num)).getText().toString());
        RecyclerView top = p.findViewById(R.id.rv_top);
        Ui.until(() -> row(top, "Win") != null);
        Ui.click(take);
        Activity list = Ui.next(d);
        android.widget.ListView lv = list.findViewById(R.id.lv_data);
        // Waits until exactly one address row is both in the adapter and laid out, because
        // performItemClick needs its child view.
        Ui.until(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1 && lv.getChildCount() == 1);
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        Activity result = Ui.next(list);
        TextView tv = result.findViewById(R.id.tv_result);
        Ui.until(() -> tv.getVisibility() == View.VISIBLE);
        assertEquals("领取成功", tv.getText().toString());
        State.Prize prize = st().prizes.stream().filter(x -> x.uid == u.id).findFirst().get();
        assertEquals(1, prize.ling);
        // After claiming, ling is 1 and addressId records the chosen address.
        assertEquals(a.id, prize.addressId);
        // the dialog now says it was taken
        TextView taken = takePrize(d);
        Ui.until(() -> "已领取".equals(taken.getText().toString()));
    }

    /** Opens the prize dialog from the topic's result link and gives its take-prize button. */
    private static TextView takePrize(Activity d) {
        // Waits for the result link, clicks it, and returns tv_take_prize from the dialog then
        // showing. The button's label is filled later, so callers wait on its text.
        TextView check = d.findViewById(R.id.tv_check_result);
        Ui.until(() -> check.getVisibility() == View.VISIBLE);
        Ui.click(check);
        return dialog().findViewById(R.id.tv_take_prize);
    }

    @Test
    public void othersHaveNoPrizeToClaim() {
        State.User u = Session.user("Los");
        Session.signIn(u);
        Activity d = detail(4);
        TextView take = takePrize(d);
        Ui.until(() -> "对不起您没有获奖".equals(take.getText().toString()));
        Ui.click(take);
        // Without a winning moment the button says there is no prize, and clicking it starts no
        // activity.
        assertEquals(null, shadowOf(d).getNextStartedActivity());
    }

    @Test
    public void myPrizesAreClaimedAndReceived() {
        State.User u = Session.user("Pri");
        State.Topic goods;
        // Seeds a second prize topic with the prize 台灯. Winning both it and topic 4 gives the user
        // two prize rows.
        synchronized (st()) {
            goods = new State.Topic();
            goods.id = st().nextId();
            goods.typeId = 4;
            goods.name = "晒宿舍" + u.id;
            goods.biaoId = 4;
            goods.prizeName = "台灯";
            goods.prizeNum = 1;
            goods.prizeType = 1;
            st().topics.put(goods.id, goods);
        }
        winner(u, 4);
        winner(u, goods.id);
        Session.signIn(u);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Ui.click(main.findViewById(R.id.main_rad4));
        Ui.click(frag(main, com.brilario.shejiao.main.fragment.MineFragment.class).getView().findViewById(R.id.ll_my_prize));
        Activity prizes = Ui.next(main);
        androidx.viewpager.widget.ViewPager vp = prizes.findViewById(R.id.vp);
        // Tab 0 of the prizes pager is the list still to be claimed.
        RecyclerView mine = pageList(vp, 0);
        Ui.until(() -> row(mine, "奶茶券") != null && row(mine, "台灯") != null);
        // the virtual one is taken at once
        TextView go = row(mine, "奶茶券").findViewById(R.id.tv_action);
        assertEquals("立即领取", go.getText().toString());
        Ui.click(go);
        Activity result = Ui.next(prizes);
        TextView tv = result.findViewById(R.id.tv_result);
        Ui.until(() -> tv.getVisibility() == View.VISIBLE);
        // "查看" goes to the records tab
        Ui.click(result.findViewById(R.id.tv_check));
        assertEquals(1, vp.getCurrentItem());
        // the shipped good is confirmed as received
        synchronized (st()) {
            // Marks the 台灯 prize claimed and sent directly in State, skipping its claim flow, so
            // the records tab offers 确认收货.
            for (State.Prize x : st().prizes) {
                if (x.uid == u.id && x.topicId == goods.id) {
                    x.ling = 1;
                    x.send = 1;
                }
            }
        }
        // The prizes screen is reopened from the mine tab so its lists load again from the changed
        // State.
        Ui.click(frag(main, com.brilario.shejiao.main.fragment.MineFragment.class).getView().findViewById(R.id.ll_my_prize));
        Activity again = Ui.next(main);
        RecyclerView rec = pageList(again.findViewById(R.id.vp), 1);
        Ui.until(() -> row(rec, "台灯") != null && row(rec, "奶茶券") != null);
        assertTrue(Ui.texts(row(rec, "奶茶券")).contains("已完成"));
        TextView confirm = row(rec, "台灯").findViewById(R.id.tv_action);
        assertEquals("确认收货", confirm.getText().toString());
        Ui.click(confirm);
        Ui.until(() -> row(rec, "台灯") != null && Ui.texts(row(rec, "台灯")).contains("已完成"));
        // Confirming receipt moves send from 1 to 2.
        assertEquals(2, st().prizes.stream().filter(x -> x.topicId == goods.id).findFirst().get().send);
    }

    /**
     * Unlike tabList, this reads the pager's child at the given index instead of asking the
     * adapter. It retries until that child exists and holds a RecyclerView.
     */
    private static RecyclerView pageList(androidx.viewpager.widget.ViewPager vp, int page) {
        List<RecyclerView> found = new ArrayList<>();
        Ui.until(() -> {
            found.clear();
            if (vp.getChildCount() > page) collect(vp.getChildAt(page), found);
            return !found.isEmpty();
        });
        return found.get(0);
    }
}
