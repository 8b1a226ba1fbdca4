/*
 * Robolectric tests drive the app's push handling, WeChat sharing, update check and main-screen
 * badge against an in-process backend whose shared State they read and change directly. Each test
 * signs a user in through main(), which records the started controller so close() can tear it down
 * and reset the version fields the update tests change. Notification tests broadcast the JPush
 * "opened" intent and inspect the next started activity. Share tests register a WeChat package the
 * SDK accepts and read the request from the intent it starts. Update tests find the prompt among
 * shown dialogs by its text.
 */
package com.brilario.shejiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.view.View;
import android.widget.TextView;

import com.brilario.shejiao.base.Config;
import com.brilario.shejiao.main.MainActivity;
import com.brilario.shejiao.square.MessageActivity;
import com.brilario.shejiao.square.MomentDetailActivity;
import com.brilario.shejiao.view.dialog.GeneralDialog;
import com.brilario.shejiao.view.dialog.ShareDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;
import standin.backend.Backend;
import standin.backend.State;

/** Push notifications, WeChat sharing, the update check and the main screen's push id and badge. */
@RunWith(AppRunner.class)
public class PushShareTest {
    /**
     * Holds every controller main() starts, in start order, so close() can end them all after each
     * test.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @After
    public void close() {
        for (ActivityController<?> c : started) {
            // Takes each activity through pause, stop and destroy so none stays live into the next
            // test.
            c.pause().stop().destroy();
        }
        // Changes to the shared state are made while holding its monitor, as in the update tests,
        // before putting back version 1.0.0 and enforce 0.
        synchronized (st()) {
            st().appVersion = "1.0.0";
            st().appEnforce = 0;
        }
    }

    static State st() {
        return Backend.state();
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Signs in before building so MainActivity starts as that user; setup() carries it through
     * create, start, resume and visible.
     */
    MainActivity main(State.User me) {
        Session.signIn(me);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        started.add(c);
        return c.get();
    }

    /** JPush hands the app a tapped notification: title, text and the extras JSON. */
    static void openNotification(String extras) {
        // setPackage confines the broadcast to this app's own receivers.
        Intent i = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).setPackage(app().getPackageName());
        i.putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, "Suns");
        i.putExtra(JPushInterface.EXTRA_ALERT, "有人赞了你的瞬间");
        // A null payload leaves EXTRA_EXTRA out entirely, which is one of the rejected cases
        // below.
        if (extras != null) {
            i.putExtra(JPushInterface.EXTRA_EXTRA, extras);
        }
        app().sendBroadcast(i);
        Ui.idle();
    }

    /**
     * Keeps only GeneralDialogs still showing whose texts contain 版本更新, so other GeneralDialogs
     * never count as update prompts.
     */
    static List<GeneralDialog> updatePrompts() {
        List<GeneralDialog> out = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof GeneralDialog && d.isShowing() && Ui.texts(d.getWindow().getDecorView()).contains("版本更新")) {
                out.add((GeneralDialog) d);
            }
        }
        return out;
    }

    // ---- open a push notification ----

    @Test
    public void notificationForAMomentOpensItsDetail() {
        main(Session.user("Pushed"));
        // Drops the activities queued during startup so the next started activity can only come
        // from the notification.
        shadowOf(app()).clearNextStartedActivities();
        State.User author = Session.user("Author");
        State.Moment m = SquareTest.moment(author, "pushed moment");
        openNotification("{\"type\":\"look_push\",\"look_id\":\"" + m.id + "\",\"look_img\":\"\"}");
        Intent i = shadowOf(app()).getNextStartedActivity();
        assertNotNull(i);
        // The notification is opened from outside any activity, so the intent needs
        // FLAG_ACTIVITY_NEW_TASK; the alert text is passed through unchanged.
        assertTrue((i.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals("有人赞了你的瞬间", i.getStringExtra(JPushInterface.EXTRA_ALERT));
        MomentDetailActivity d = (MomentDetailActivity) Ui.open(i);
        Ui.until(() -> SquareTest.find(d.getWindow().getDecorView(), "pushed moment") != null);
    }

    @Test
    public void noticeNotificationOpensMessagesAndBadPayloadsOpenNothing() {
        main(Session.user("Reader"));
        shadowOf(app()).clearNextStartedActivities();
        // A look_detail payload needs no id and routes to MessageActivity.
        openNotification("{\"type\":\"look_detail\"}");
        Intent i = shadowOf(app()).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), i.getComponent().getClassName());

        // No extras, an empty string, a non-numeric look_id and an unknown type must each start
        // nothing; the payload doubles as the assertion message.
        for (String bad : new String[]{null, "", "{\"type\":\"look_push\",\"look_id\":\"abc\"}", "{\"type\":\"other\",\"look_id\":\"5\"}"}) {
            openNotification(bad);
            assertNull(bad, shadowOf(app()).getNextStartedActivity());
        }
    }

    // ---- main screen: push registration id and the square message badge ----

    @Test
    public void mainScreenUploadsThePushIdAndShowsTheSquareMessageCount() {
        State.User me = Session.user("Badge");
        State.User other = Session.user("Liker");
        State.Moment m = SquareTest.moment(me, "liked");
        // Two notices of kinds 1 and 2 exist before startup, so the badge is expected to read "2".
        st().notice(me.id, other.id, m.id, 1, "Liker赞了你");
        st().notice(me.id, other.id, m.id, 2, "Liker评论了你");
        MainActivity main = main(me);
        String id = JPushInterface.getRegistrationID(app());
        // Passes only once the backend's record of this user holds the id JPush reports, i.e.
        // after the upload.
        Ui.until(() -> id.equals(me.regId));
        TextView badge = main.findViewById(R.id.main_jxt_num);
        Ui.until(() -> badge.getVisibility() == View.VISIBLE && "2".contentEquals(badge.getText()));
    }

    // ---- share a moment ----

    @Test
    public void sharingAMomentHandsWeChatItsLinkAfterTheCheck() throws Exception {
        // Must come before the share tap so the SDK finds a WeChat it accepts.
        installWeChat();
        State.User me = Session.user("Sharer");
        State.Moment m = SquareTest.moment(Session.user("Poster"), "share this moment");
        MainActivity main = main(me);
        Ui.click(main.findViewById(R.id.main_rad2));
        // A one-slot array lets the polling lambda hand the found row out, since captured locals
        // must be effectively final.
        View[] row = new View[1];
        Ui.until(() -> (row[0] = SquareTest.rowOf(main.findViewById(R.id.viewPager), "share this moment")) != null);
        Ui.click(row[0]);
        MomentDetailActivity d = (MomentDetailActivity) Ui.next(main);
        Ui.until(() -> SquareTest.find(d.getWindow().getDecorView(), "share this moment") != null);

        Ui.click(d.findViewById(R.id.vg_share));
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share instanceof ShareDialog && share.isShowing());
        // widget_share_wx sends with scene 0 and widget_share_wxPyq with scene 1; the link is
        // URL_MOMENT followed by the moment id.
        String sent = sentToWeChat(d, share, R.id.widget_share_wx);
        assertTrue(sent, sent.contains(ShareDialog.URL_MOMENT + m.id));
        assertTrue(sent, sent.contains("share this moment"));
        assertTrue(sent, sent.contains("_wxapi_sendmessagetowx_req_scene=0"));
        // The share dialog closes once the request has gone to WeChat.
        assertFalse(share.isShowing());
        Ui.click(d.findViewById(R.id.vg_share));
        sent = sentToWeChat(d, ShadowDialog.getLatestDialog(), R.id.widget_share_wxPyq);
        assertTrue(sent, sent.contains("_wxapi_sendmessagetowx_req_scene=1"));
        // the server's check ran first: it counts the share task
        boolean counted = false;
        // Any entry for this user with kind fen_xiang passes; duplicates are harmless.
        for (State.Entry e : st().pointLog) {
            counted |= e.uid == me.id && "fen_xiang".equals(e.kind);
        }
        assertTrue(counted);
    }

    /** Taps a share entry; the SDK opens WeChat's entry screen with the request in the intent's extras. */
    static String sentToWeChat(Activity from, Dialog share, int entry) {
        Ui.click(share.findViewById(entry));
        Intent[] wx = new Intent[1];
        Ui.until(() -> {
            // Polls the activity's started intents, ignoring any without a component or outside
            // com.tencent.mm.
            Intent i = shadowOf(from).getNextStartedActivity();
            if (i != null && i.getComponent() != null && "com.tencent.mm".equals(i.getComponent().getPackageName())) {
                wx[0] = i;
            }
            return wx[0] != null;
        });
        // Returns the bundle's string form, so callers match substrings such as the scene key
        // rather than typed values.
        return String.valueOf(wx[0].getExtras());
    }

    /** A WeChat app on this device, signed with the certificate the SDK checks for. */
    static void installWeChat() throws Exception {
        // Reads the SDK's own expected signature by reflection so the registered package passes
        // its signature check.
        Class<?> comm = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm");
        PackageInfo p = new PackageInfo();
        p.packageName = "com.tencent.mm";
        p.signatures = new Signature[]{new Signature((String) ReflectionHelpers.getStaticField(comm, "WX_APP_SIGNATURE"))};
        shadowOf(app().getPackageManager()).installPackage(p);
    }

    // ---- update check ----

    @Test
    public void newerVersionPromptsAndDownloadsIt() {
        // 1.0.1 is newer than the client's 1.0.0, and enforce 1 makes the update mandatory.
        synchronized (st()) {
            st().appVersion = "1.0.1";
            st().appEnforce = 1;
        }
        main(Session.user("Updater"));
        Ui.until(() -> updatePrompts().size() == 1);
        GeneralDialog prompt = updatePrompts().get(0);
        // A mandatory update offers no negative button.
        assertFalse(prompt.findViewById(R.id.btnNegative).isShown());
        Ui.click(prompt.findViewById(R.id.btnPositive));
        DownloadManager dm = (DownloadManager) app().getSystemService(Context.DOWNLOAD_SERVICE);
        // Exactly one download is queued, and its URI is USE_URL plus /download/shejiao.apk.
        assertEquals(1, shadowOf(dm).getRequestCount());
        android.database.Cursor c = dm.query(new DownloadManager.Query());
        assertTrue(c.moveToFirst());
        assertEquals(Config.USE_URL + "/download/shejiao.apk", c.getString(c.getColumnIndex(DownloadManager.COLUMN_URI)));
        // After the tap the prompt stays open with ll_Content shown instead of closing.
        assertTrue(prompt.findViewById(R.id.ll_Content).isShown());
        assertTrue(prompt.isShowing());
    }

    @Test
    public void equalVersionDoesNotPromptAndAnOptionalOneCanBeSkipped() {
        State.User current = Session.user("Current");
        main(current);
        // the push id goes up beside the check: once it is there, give the check's answer time to arrive
        Ui.until(() -> !current.regId.isEmpty());
        // Idles for 500 ms because the absence of a prompt cannot be polled for; the check only
        // fails if a prompt appears in that window.
        long end = System.currentTimeMillis() + 500;
        while (System.currentTimeMillis() < end) {
            Ui.idle();
        }
        assertTrue(updatePrompts().isEmpty());
        synchronized (st()) {
            st().appVersion = "1.0.0.1";
        }
        main(Session.user("Behind"));
        Ui.until(() -> updatePrompts().size() == 1);
        GeneralDialog prompt = updatePrompts().get(0);
        Ui.click(prompt.findViewById(R.id.btnNegative));
        assertFalse(prompt.isShowing());
        // Skipping queues no download.
        assertEquals(0, shadowOf((DownloadManager) app().getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());
    }
}
