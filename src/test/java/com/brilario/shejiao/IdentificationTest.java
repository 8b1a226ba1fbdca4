/*
 * Drives the identification flows under Robolectric. A signed-in user opens MainActivity, reaches
 * the type dialog through the mine tab, and fills the student, personal or company form. The tests
 * then read the shared backend State to check what was stored. Helpers reach that state through
 * st() and lock on it while scanning or seeding. Tests keep one MainActivity or hub across steps,
 * so a reopened form reflects the earlier submission. Reviews are applied with review() on the
 * state between steps, and each test then checks the form's dialog or the hub's marks for the new
 * outcome.
 */
package com.brilario.shejiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.brilario.shejiao.base.Config;
import com.brilario.shejiao.identification.BigVActivity;
import com.brilario.shejiao.identification.IdentificationCompanyActivity;
import com.brilario.shejiao.identification.IdentificationGeRenActivity;
import com.brilario.shejiao.identification.IdentificationStudentActivity;
import com.brilario.shejiao.login.SchoolChooseActivity;
import com.brilario.shejiao.main.MainActivity;
import com.brilario.shejiao.main.fragment.MineFragment;
import com.brilario.shejiao.main.fragment.SquareFragment;
import com.brilario.shejiao.view.dialog.IdentificationDialog;
import com.brilario.shejiao.view.dialog.IdentityDialog;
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
import java.util.Collections;

import standin.backend.Backend;
import standin.backend.State;

/** Identification, from the mine tab's menu and the square's same-school filter. */
@RunWith(AppRunner.class)
public class IdentificationTest {

    /**
     * Every helper and test reaches the same State object through this, so each synchronized block
     * here and in the seeding code locks the same monitor.
     */
    private static State st() {
        return Backend.state();
    }

    /**
     * The user is signed in before the activity is built, so MainActivity goes through setup()
     * already knowing who is signed in.
     */
    private static MainActivity main(State.User u) {
        Session.signIn(u);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Takes the first fragment the main activity holds that is of the given type and returns its
     * view. A tab whose fragment has not been added fails here with the class name, not later with
     * a null view.
     */
    private static View page(MainActivity main, Class<? extends Fragment> c) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (c.isInstance(f)) return f.getView();
        }
        throw new AssertionError("no " + c.getSimpleName());
    }

    /** Mine tab -> 认证 -> the type dialog -> one of its rows. */
    private static Activity choose(MainActivity main, int row) {
        Ui.click(main.findViewById(R.id.main_rad4));
        Ui.click(page(main, MineFragment.class).findViewById(R.id.vg_menu_renzheng));
        Dialog d = ShadowDialog.getLatestDialog();
        // The latest dialog must be the identification type dialog and still showing before a row
        // is tapped. Tapping a row must dismiss it.
        assertTrue(d instanceof IdentificationDialog && d.isShowing());
        // widget_iden_1 leads to the student form and widget_iden_2 to the Big-V hub, as the first
        // test checks.
        Ui.click(d.findViewById(row));
        assertFalse(d.isShowing());
        return Ui.next(main);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void toast(String text) {
        // Only the most recent toast is compared, so an earlier toast with the same text no longer
        // counts once another toast has appeared.
        Ui.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Picks one picture in the gallery the tap opens, and waits until the screen has stored its upload. */
    private static void pick(Activity a, View trigger, String field) throws Exception {
        Ui.pickImage(a, trigger);
        // The screen keeps the stored path in a private field named by the caller. Reading it
        // reflectively shows when the upload result is written, without needing an accessor on the
        // activity.
        java.lang.reflect.Field path = a.getClass().getDeclaredField(field);
        path.setAccessible(true);
        Ui.until(() -> {
            try {
                // String.valueOf turns a still-null field into "null", so the condition stays
                // false instead of throwing until a path starting with /files/ is set.
                return String.valueOf(path.get(a)).startsWith("/files/");
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
    }

    private static State.Ident ident(State.User u, String kind) {
        // The lock keeps the scan from running while other code that locks the same State changes
        // idents.
        synchronized (st()) {
            State.Ident last = null;
            // Keeps the last record matching both user id and kind, so the newest of repeated
            // submissions wins. Returns null when the user has none of that kind, which the
            // empty-form tests rely on.
            for (State.Ident i : st().idents) {
                if (i.uid == u.id && i.kind.equals(kind)) last = i;
            }
            return last;
        }
    }

    /** The dialog a reopened form shows for a request in review or rejected; its button closes the form. */
    private static void stateDialog(Activity form, String title, String text) {
        // The dialog only appears after the reopened form has loaded the stored request, so the
        // condition requires an IdentityDialog that is showing, not just any latest dialog.
        Ui.until(() -> ShadowDialog.getLatestDialog() instanceof IdentityDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(title, ((TextView) d.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(text, ((TextView) d.findViewById(R.id.tvContent)).getText().toString());
        // The positive button must finish the form itself, which the next assertion checks.
        Ui.click(d.findViewById(R.id.btnPositive));
        assertTrue(form.isFinishing());
    }

    // ---- choose a type ----

    @Test
    public void typeDialogOpensStudentOrBigV() {
        // Each choose() call goes back through the mine tab and a fresh dialog, so both choices
        // can start from the same MainActivity.
        MainActivity main = main(Session.user("Iris"));
        assertTrue(choose(main, R.id.widget_iden_1) instanceof IdentificationStudentActivity);
        assertTrue(choose(main, R.id.widget_iden_2) instanceof BigVActivity);
    }

    // ---- student identification ----

    @Test
    public void studentApplicationIsStoredAndShownOnReopening() throws Exception {
        State.User u = Session.user("Stu");
        MainActivity main = main(u);
        Activity a = choose(main, R.id.widget_iden_1);
        // Four text fields are filled first, which leaves only the school and the pictures for the
        // later steps.
        type(a, R.id.ed_name, "王小明");
        type(a, R.id.ed_xuehao2, "2021001");
        type(a, R.id.ed_phone, "13900001111");
        type(a, R.id.ed_shen, "110101200001011234");

        // Tapping the school field opens SchoolChooseActivity. Its first row is picked, and its
        // result intent is handed back to the form with receiveResult.
        Ui.click(a.findViewById(R.id.tv_student));
        Activity schools = Ui.next(a);
        assertTrue(schools instanceof SchoolChooseActivity);
        RecyclerView rv = schools.findViewById(R.id.recyclerview);
        Ui.until(() -> rv.getChildCount() > 0);
        Ui.click(rv.getChildAt(0));
        assertTrue(schools.isFinishing());
        shadowOf(a).receiveResult(schools.getIntent(), Activity.RESULT_OK, shadowOf(schools).getResultIntent());
        // The first school row is expected to be 北京大学, and it matches the school_id of 1 checked
        // below.
        assertEquals("北京大学", text(a, R.id.tv_student));

        // Each picture goes to its own private field, and each pick waits for that field, so the
        // next tap never starts while an upload is pending.
        pick(a, a.findViewById(R.id.iv_shenfenzheng), "pic_path");
        pick(a, a.findViewById(R.id.iv_id_left), "pic_path_shenz");
        pick(a, a.findViewById(R.id.iv_id_right), "pic_path_shenf");
        Ui.click(a.findViewById(R.id.btn_submit));
        toast("提交成功，请等待审核");
        assertTrue(a.isFinishing());

        State.Ident i = ident(u, "student");
        assertEquals(0, i.state);
        assertEquals("王小明", i.fields.get("name"));
        assertEquals("1", i.fields.get("school_id"));
        assertEquals("2021001", i.fields.get("stu_on"));
        // Each picture key must hold an uploaded path. The set-size check after it ensures the
        // three paths are different files, not one path stored three times.
        for (String k : new String[]{"stu_image", "shen1_image", "shen2_image"}) {
            assertTrue(k, i.fields.get(k).startsWith("/files/"));
        }
        assertEquals(3, new java.util.HashSet<>(java.util.Arrays.asList(
                i.fields.get("stu_image"), i.fields.get("shen1_image"), i.fields.get("shen2_image"))).size());

        // Reopening through the same main screen refills the fields from the stored request and,
        // while its state is 0, shows the in-review dialog.
        Activity again = choose(main, R.id.widget_iden_1);
        Ui.until(() -> text(again, R.id.ed_name).equals("王小明"));
        assertEquals("北京大学", text(again, R.id.tv_student));
        assertEquals("2021001", text(again, R.id.ed_xuehao2));
        stateDialog(again, "认证审核中", "您的认证资料已提交，请耐心等待审核");

        // After a rejection with a reason, the reopened form shows the reason itself as the dialog
        // text instead of the in-review message.
        st().review(i, false, "学生证不清晰");
        stateDialog(choose(main, R.id.widget_iden_1), "认证未通过", "学生证不清晰");
    }

    @Test
    public void studentFormWithAFieldLeftEmptyIsNotSent() throws Exception {
        State.User u = Session.user("Half");
        // Name, phone and id number are filled but the student number is not, so the first submit
        // must stop at that field's toast.
        Activity a = choose(main(u), R.id.widget_iden_1);
        type(a, R.id.ed_name, "李雷");
        type(a, R.id.ed_phone, "13900002222");
        type(a, R.id.ed_shen, "110101200001015678");
        Ui.click(a.findViewById(R.id.btn_submit));
        Ui.until(() -> "请填写学号".equals(ShadowToast.getTextOfLatestToast()));

        // A value of only spaces must be treated as missing, giving the same toast.
        type(a, R.id.ed_xuehao2, "   ");
        Ui.click(a.findViewById(R.id.btn_submit));
        Ui.until(() -> "请填写学号".equals(ShadowToast.getTextOfLatestToast()));

        // With the number filled, validation moves on to the school. A field is checked only after
        // the ones before it pass.
        type(a, R.id.ed_xuehao2, "2021002");
        Ui.click(a.findViewById(R.id.btn_submit));
        Ui.until(() -> "请选择学校".equals(ShadowToast.getTextOfLatestToast()));
        // No submit reached the backend: the activity stays open and the user has no student
        // record.
        assertFalse(a.isFinishing());
        assertNull(ident(u, "student"));
    }

    // ---- same-school feed: only for a passed student identification ----

    @Test
    public void sameSchoolFeedIsForPassedStudents() {
        // Mate belongs to school 2 and posts a moment. Fresh gets a student request for school 2
        // that has not been reviewed, so the same-school filter must refuse at first.
        State.User mate = Session.user("Mate");
        State.User u = Session.user("Fresh");
        State.Ident i;
        // The seed is built under the State lock so no other code that locks it sees a half-filled
        // moment or request.
        synchronized (st()) {
            mate.schoolId = 2;
            State.Moment m = new State.Moment();
            m.id = st().nextId();
            m.uid = mate.id;
            m.cnt = "清华同学的动态";
            st().moments.put(m.id, m);
            i = new State.Ident();
            i.uid = u.id;
            i.kind = "student";
            i.fields.put("school_id", "2");
            st().idents.add(i);
        }

        // Config.isStudent is a static shared across screens. Clearing it before each new
        // MainActivity keeps a value left by an earlier screen from deciding the check.
        Config.isStudent = null;
        MainActivity main = main(u);
        chooseSameSchool(main);
        Ui.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(Ui.texts(d.getWindow().getDecorView()).contains("该功能仅对已认证的学生开放"));
        // The refusal dialog's positive button must lead to the student form.
        Ui.click(d.findViewById(R.id.btnPositive));
        assertTrue(Ui.next(main) instanceof IdentificationStudentActivity);

        // Once the request passes and the flag is cleared, a new main screen lets the filter
        // through: the feed shows Mate's moment and the second tab reads 同校.
        st().review(i, true, "");
        Config.isStudent = null;
        MainActivity later = main(u);
        chooseSameSchool(later);
        View feed = later.findViewById(R.id.viewPager);
        Ui.until(() -> Ui.texts(feed).contains("清华同学的动态"));
        TabLayout tabs = later.findViewById(R.id.tab_layout);
        assertEquals("同校", tabs.getTabAt(1).getText().toString());
    }

    /** Square tab -> second feed tab -> its menu -> 同校. */
    private static void chooseSameSchool(MainActivity main) {
        // The square tab is opened first so SquareFragment exists before page() looks for it.
        Ui.click(main.findViewById(R.id.main_rad2));
        TabLayout tabs = page(main, SquareFragment.class).findViewById(R.id.tab_layout);
        // The menu popup is expected only after the second tap on the same tab.
        Ui.click(tabs.getTabAt(1).view);
        Ui.click(tabs.getTabAt(1).view);
        // The popup is not part of the activity's view tree, so it is taken from the application
        // shadow's latest popup window.
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(p.isShowing());
        RecyclerView menu = find(p.getContentView(), RecyclerView.class);
        // The menu must have three entries, and the third must be 同校.
        Ui.until(() -> menu.getChildCount() == 3);
        assertEquals("同校", Ui.texts(menu.getChildAt(2)).trim());
        Ui.click(menu.getChildAt(2));
    }

    private static <T extends View> T find(View v, Class<T> c) {
        // Depth-first search in pre-order that returns the first view of the class, or null when
        // the tree has none.
        if (c.isInstance(v)) return c.cast(v);
        if (v instanceof ViewGroup) {
            for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++) {
                T t = find(((ViewGroup) v).getChildAt(k), c);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** The tap opened no screen (a permission prompt of the base activity aside). */
    private static void assertNoScreen(Activity a) {
        // Drains every intent the activity started since the last check. A permission request
        // carries no component, so only an intent that names a screen fails.
        for (android.content.Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; ) {
            assertNull(i.getComponent());
        }
    }

    // ---- Big-V hub ----

    @Test
    public void bigVHubMarksThePassedKindAndBlocksTheOther() {
        State.User u = Session.user("Vee");
        // A passed personal request is seeded, so the hub must show the personal mark and keep the
        // company mark invisible.
        synchronized (st()) {
            State.Ident i = new State.Ident();
            i.uid = u.id;
            i.kind = "personal";
            st().idents.add(i);
            st().review(i, true, "");
        }
        Activity hub = choose(main(u), R.id.widget_iden_2);
        Ui.until(() -> hub.findViewById(R.id.iv_geren).getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, hub.findViewById(R.id.iv_qiye).getVisibility());
        // With one kind passed, tapping the other kind opens nothing, while the passed kind's row
        // still opens its form.
        Ui.click(hub.findViewById(R.id.ll_qiye));
        assertNoScreen(hub);
        Ui.click(hub.findViewById(R.id.ll_geren));
        assertTrue(Ui.next(hub) instanceof IdentificationGeRenActivity);
    }

    // ---- personal Big-V ----

    @Test
    public void personalBigVApplication() {
        State.User u = Session.user("Pia");
        Activity hub = choose(main(u), R.id.widget_iden_2);
        // A new user has no passed kind, so the personal mark stays invisible.
        Ui.until(() -> hub.findViewById(R.id.iv_geren).getVisibility() == View.INVISIBLE);
        Ui.click(hub.findViewById(R.id.ll_geren));
        Activity a = Ui.next(hub);
        // The form loads its two conditions from the backend. Waiting for the first one ensures
        // the screen's data has arrived before typing.
        Ui.until(() -> text(a, R.id.tv_tiaojan1).equals("近30内发布帖子超过3条"));
        assertEquals("帖子获得的点赞超10", text(a, R.id.tv_tiaojan2));

        type(a, R.id.ed_name, "Pia");
        type(a, R.id.ed_shen, "110101199001011111");
        // Name and id number alone are refused with a toast while ed_want is empty.
        Ui.click(a.findViewById(R.id.btn_submit));
        Ui.until(() -> "请填写认证信息".equals(ShadowToast.getTextOfLatestToast()));
        type(a, R.id.ed_want, "旅行博主");
        Ui.click(a.findViewById(R.id.btn_submit));
        toast("提交成功，请等待审核");
        assertTrue(a.isFinishing());
        State.Ident i = ident(u, "personal");
        assertEquals(0, i.state);
        // The ed_want text is stored under the ren_msg key.
        assertEquals("旅行博主", i.fields.get("ren_msg"));

        // Reopening from the same hub shows the in-review dialog for the pending request.
        Ui.click(hub.findViewById(R.id.ll_geren));
        stateDialog(Ui.next(hub), "认证审核中", "您的认证资料已提交，请耐心等待审核");
    }

    // ---- company Big-V ----

    @Test
    public void companyBigVApplicationNeedsTheLicence() throws Exception {
        State.User u = Session.user("Co");
        MainActivity main = main(u);
        Activity hub = choose(main, R.id.widget_iden_2);
        Ui.until(() -> hub.findViewById(R.id.iv_qiye).getVisibility() == View.INVISIBLE);
        Ui.click(hub.findViewById(R.id.ll_qiye));
        Activity a = Ui.next(hub);
        assertTrue(a instanceof IdentificationCompanyActivity);
        type(a, R.id.ed_name, "星光传媒");
        type(a, R.id.ed_youxiang, "hr@star.example");
        type(a, R.id.ed_phone, "01088886666");
        // Company fields without the licence picture are refused before anything is stored, which
        // the null lookup confirms.
        Ui.click(a.findViewById(R.id.btn_submit));
        Ui.until(() -> "请上传营业执照".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(ident(u, "company"));

        pick(a, a.findViewById(R.id.iv_shenfenzheng), "pic_path");
        Ui.click(a.findViewById(R.id.btn_submit));
        toast("提交成功，请等待审核");
        State.Ident i = ident(u, "company");
        assertEquals("星光传媒", i.fields.get("name"));
        assertTrue(i.fields.get("image").startsWith("/files/"));

        // After the company request passes, a newly opened hub marks the company kind and the
        // personal row opens nothing. This is the reverse of the personal case above.
        st().review(i, true, "");
        Activity later = choose(main, R.id.widget_iden_2);
        Ui.until(() -> later.findViewById(R.id.iv_qiye).getVisibility() == View.VISIBLE);
        Ui.click(later.findViewById(R.id.ll_geren));
        assertNoScreen(later);
    }
}
