/*
 * Robolectric tests that drive the VIP, coin, points-task, points-mall, delivery-address and
 * topic-prize screens through their real UI and check both the shown text and the in-process
 * backend state returned by Backend.state(). Each test signs in a new user through Session, seeds
 * coins, points, addresses or orders by changing State while holding its monitor, and then opens a
 * screen from MainActivity's mine tab or a home quick entry. The test follows each started Intent
 * with Ui.next, or with nextC when the screen must be resumed later. Screens fill their lists
 * asynchronously, so checks wait with Ui.until, and frame() runs the looper so rows exist before
 * getChildAt is used. Popups and dialogs are not laid out with the activity, so layout() measures
 * them before their children are clicked.
 */
package com.brilario.shejiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.brilario.shejiao.integral.MyExchangeActivity;
import com.brilario.shejiao.main.MainActivity;
import com.brilario.shejiao.mine.VipActivity;
import com.brilario.shejiao.view.SearchEditView;
import com.brilario.shejiao.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.brilario.shejiao.view.FlowLayout;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.time.Duration;

import standin.backend.Backend;
import standin.backend.State;

/** Issues 9 and 10: VIP, coins, points tasks and the points mall, from the mine tab. */
@RunWith(AppRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class ShopTest {

    /**
     * Runs before every test, on the application's shadow, so the MainActivity each test builds
     * already holds both location permissions.
     */
    @Before
    public void grantLocation() {
        // the home tab asks for location; granted, no permission screen comes between the steps
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    // ---- VIP centre ----

    @Test
    public void vipCentreShowsStateAndPurchaseStaysUnpaid() {
        // The returned user object is the backend's own record, so later checks such as u.vip() or
        // u.score read live state without a reload.
        State.User u = Session.signIn(Session.user("Vera"));
        // fromMine taps the VIP centre entry on the mine tab and returns the activity that the tap
        // started.
        VipActivity vip = (VipActivity) fromMine(R.id.vg_menu_vip_center);
        Ui.until(() -> Ui.texts(vip.findViewById(android.R.id.content)).contains("Vera"));
        RecyclerView benefits = vip.findViewById(R.id.rv);
        // The benefits list is filled after a load, so the test waits for its six rows instead of
        // asserting at once.
        Ui.until(() -> benefits.getAdapter().getItemCount() == 6);
        // btn_new is the purchase button for a user who is not yet VIP; after payment the test
        // expects btn_renew instead.
        assertTrue(vip.findViewById(R.id.btn_new).isShown());

        Ui.click(vip.findViewById(R.id.btn_new));
        // The plan chooser is a PopupWindow, read from the application shadow as the most recently
        // shown one.
        View pop = popup().getContentView();
        RecyclerView plans = pop.findViewById(R.id.rv_vip);
        Ui.until(() -> plans.getAdapter().getItemCount() == 3);
        Ui.click(pop.findViewById(R.id.btn));
        // Tapping buy with no plan chosen only toasts a prompt to choose a VIP plan; the order
        // checks below start after a plan is picked.
        Ui.until(() -> "请选择VIP".equals(ShadowToast.getTextOfLatestToast()));

        // The popup's content is not attached to the activity window, so without this layout
        // plans.getChildAt(1) would have no child to click.
        layout(pop);
        Ui.click(plans.getChildAt(1));
        Ui.click(pop.findViewById(R.id.btn));
        Ui.until(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // The tap on the second plan without choosing WeChat still creates an order of kind vip
        // with num 3, which stays unpaid while the screen toasts that payment failed.
        State.PayOrder o = Backend.state().lastOrder(u.id);
        assertEquals("vip", o.kind);
        assertEquals(3, o.num);
        assertFalse(o.paid);
        assertFalse(u.vip());

        // WeChat Pay: an order is made; no WeChat app is there to pay it
        Ui.click(pop.findViewById(R.id.ll_weixin));
        Ui.click(pop.findViewById(R.id.btn));
        // The change in the latest order's way to 微信 is how the test knows a second, WeChat order
        // was created.
        Ui.until(() -> "微信".equals(Backend.state().lastOrder(u.id).way));
        State.PayOrder wx = Backend.state().lastOrder(u.id);
        assertFalse(wx.paid);

        // once the order is paid (here by the test), WeChat's answer makes the screen reload the VIP state
        assertTrue(Backend.state().pay(wx.orderNo));
        // WXPayEntryActivity is built directly, and onResp with ERR_OK plays the callback that
        // WeChat would deliver after payment.
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp paid = new PayResp();
        paid.errCode = BaseResp.ErrCode.ERR_OK;
        entry.onResp(paid);
        // btn_renew appearing means the VIP screen reloaded the user's state; the expiry text and
        // the closed popup follow from the same reload.
        Ui.until(() -> vip.findViewById(R.id.btn_renew).isShown());
        assertTrue(text(vip, R.id.tv_time).startsWith("到期时间："));
        assertFalse(popup().isShowing());
        assertTrue(u.vip());
    }

    // ---- coins ----

    @Test
    public void coinBalanceAndTopUpStaysUnpaid() {
        State.User u = Session.signIn(Session.user("Cole"));
        // Seeds 120 coins as a gift, which also writes a history line that coinHistoryAndRules
        // relies on.
        coins(u, 120);
        Activity coin = fromMine(R.id.vg_coin);
        Ui.until(() -> "120".equals(text(coin, R.id.tv_coin)));
        RecyclerView packs = coin.findViewById(R.id.rv);
        assertEquals(4, packs.getAdapter().getItemCount());

        // The first pack opens a pay dialog priced ￥6.00 and records an order of 60 coins, so
        // price and coin count are both checked.
        Ui.click(packs.getChildAt(0));
        Dialog pay = ShadowDialog.getLatestDialog();
        assertEquals("￥6.00", text(pay, R.id.tv_price));
        Ui.click(pay.findViewById(R.id.btn_pay));
        Ui.until(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        State.PayOrder o = Backend.state().lastOrder(u.id);
        assertEquals("coin", o.kind);
        assertEquals(60, o.num);
        assertFalse(o.paid);

        // WeChat: an order is made, but no WeChat app is there to pay it
        Ui.click(packs.getChildAt(1));
        pay = ShadowDialog.getLatestDialog();
        Ui.click(pay.findViewById(R.id.ll_weixin));
        Ui.click(pay.findViewById(R.id.btn_pay));
        // The second pack records num 300, which tells its order apart from the first unpaid one.
        Ui.until(() -> Backend.state().lastOrder(u.id).num == 300);
        assertEquals("微信", Backend.state().lastOrder(u.id).way);
        // No order was paid, so the balance is still the seeded 120 and the user has not become
        // VIP.
        assertEquals(0, u.money.compareTo(BigDecimal.valueOf(120)));
        assertFalse(u.vip());
    }

    @Test
    public void coinHistoryAndRules() {
        State.User u = Session.signIn(Session.user("Hale"));
        // The 80-coin gift is the only history line, shown as +80 with the gift label.
        coins(u, 80);
        Activity coin = fromMine(R.id.vg_coin);
        Ui.click(coin.findViewById(R.id.tv_coin_detail));
        Activity history = Ui.next(coin);
        // The history list loads asynchronously, so the wait on +80 comes before the label check.
        Ui.until(() -> Ui.texts(content(history)).contains("+80"));
        assertTrue(Ui.texts(content(history)).contains("赠送"));

        Ui.click(coin.findViewById(R.id.tv_rule));
        Activity rule = Ui.next(coin);
        WebView page = rule.findViewById(R.id.wv);
        // The rules page is given to the WebView with loadDataWithBaseURL; the test waits for that
        // call and then compares its data with the backend's fenGui text.
        Ui.until(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        assertEquals(Backend.state().text("fenGui"), shadowOf(page).getLastLoadDataWithBaseURL().data);
        assertTrue(Ui.texts(content(rule)).contains("金币规则"));
    }

    @Test
    public void exchangeCoinsToAnAddedAccountThenEditAndDeleteIt() {
        State.User u = Session.signIn(Session.user("Eli"));
        coins(u, 100);
        Activity coin = fromMine(R.id.vg_coin);
        Ui.click(coin.findViewById(R.id.tv_coin_exchange));
        // nextC keeps the controller so the exchange screen can later be paused and resumed, which
        // makes it reload the saved accounts.
        ActivityController<? extends Activity> ex = nextC(coin);
        Activity exchange = ex.get();
        RecyclerView sheet = exchange.findViewById(R.id.rv_bottom_sheet);
        // Before any account exists, the bottom sheet holds one row, and tapping that row opens
        // the add-account screen.
        Ui.until(() -> sheet.getAdapter().getItemCount() == 1);
        Ui.click(exchange.findViewById(R.id.btn_apply));
        Ui.until(() -> "请选择收款账户".equals(ShadowToast.getTextOfLatestToast()));

        // add an Alipay account
        Ui.click(sheet.getChildAt(0));
        Activity add = Ui.next(exchange);
        Ui.click(add.findViewById(R.id.tv_type_alipay));
        type(add, R.id.et_name, "Eli Wong");
        // A three-digit phone is rejected with a toast; only the 11-digit number below lets the
        // save go through.
        type(add, R.id.et_phone, "123");
        Ui.click(add.findViewById(R.id.btn_save));
        Ui.until(() -> "请输入正确的手机号".equals(ShadowToast.getTextOfLatestToast()));
        type(add, R.id.et_phone, "13900001111");
        type(add, R.id.et_alipay, "eli@pay.example");
        Ui.click(add.findViewById(R.id.btn_save));
        // A successful save finishes the add screen, which is the signal that the card was stored.
        Ui.until(add::isFinishing);
        State.Card card = cardOf(u);
        assertEquals("alipay", card.type);
        assertEquals("eli@pay.example", card.card);

        // back on the exchange screen: choose it and exchange
        ex.pause().stop().start().resume();
        Ui.until(() -> sheet.getAdapter().getItemCount() == 2);
        // frame() gives the sheet time to lay out its new rows, so getChildAt(0) finds the account
        // row.
        frame();
        Ui.click(sheet.getChildAt(0));
        RecyclerView chosen = exchange.findViewById(R.id.rv);
        frame();
        assertTrue(Ui.texts(chosen).contains("eli@pay.example"));
        // A lone decimal point is not a number, and the preview reads 0.00 instead of failing.
        type(exchange, R.id.et_input, ".");
        Ui.until(() -> "0.00".equals(text(exchange, R.id.tv_exchange)));
        // 40 coins preview as 4.00, one unit per 10 coins; applying takes the 40 from 100 and
        // leaves 60, with one exchange record.
        type(exchange, R.id.et_input, "40");
        Ui.until(() -> "4.00".equals(text(exchange, R.id.tv_exchange)));
        Ui.click(exchange.findViewById(R.id.btn_apply));
        Ui.until(() -> "提现申请已提交".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, u.money.compareTo(BigDecimal.valueOf(60)));
        assertEquals(1, exchanges(u));

        // above the balance: refused, nothing taken
        type(exchange, R.id.et_input, "61");
        Ui.click(exchange.findViewById(R.id.btn_apply));
        Ui.until(() -> "金币不足".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, u.money.compareTo(BigDecimal.valueOf(60)));

        // the history shows the exchange
        Ui.click(coin.findViewById(R.id.tv_coin_detail));
        Activity history = Ui.next(coin);
        Ui.until(() -> Ui.texts(content(history)).contains("提现"));
        assertTrue(Ui.texts(content(history)).contains("-40"));

        // edit the chosen account: its data is filled in
        Ui.click(chosen.getChildAt(0).findViewById(R.id.tv_edit));
        Activity edit = Ui.next(exchange);
        Ui.until(() -> "Eli Wong".equals(text(edit, R.id.et_name)));
        assertEquals("eli@pay.example", text(edit, R.id.et_alipay));
        type(edit, R.id.et_name, "Eli W.");
        Ui.click(edit.findViewById(R.id.btn_save));
        Ui.until(edit::isFinishing);
        // The edit changes the same card object in place, so the card count stays at one.
        assertEquals("Eli W.", card.name);
        assertEquals(1, cards(u));

        // delete the chosen account: it goes, and no longer stays chosen
        Ui.click(chosen.getChildAt(0).findViewById(R.id.tv_delete));
        // Deleting removes the card from the backend; the chosen list then falls back to its
        // placeholder prompt.
        Ui.until(() -> cards(u) == 0);
        Ui.until(() -> {
            // frame() runs on each poll because the chosen row is redrawn only after the deletion
            // result arrives.
            frame();
            return Ui.texts(chosen).contains("选择收款账户");
        });
        // With no account chosen, apply again gives the choose-an-account toast.
        Ui.click(exchange.findViewById(R.id.btn_apply));
        Ui.until(() -> "请选择收款账户".equals(ShadowToast.getTextOfLatestToast()));
    }

    // ---- points tasks and the points mall ----

    @Test
    public void pointsTasksAndDailyCheckIn() {
        State.User u = Session.signIn(Session.user("Tess"));
        points(u, 30);
        Activity tasks = fromMine(R.id.ll_integral_task);
        // The 30 seeded points are shown once the task screen has loaded.
        Ui.until(() -> "30".equals(text(tasks, R.id.tv_integral)));
        Button checkIn = tasks.findViewById(R.id.btn_qiandao);
        Ui.until(() -> "每日签到".equals(text(tasks, R.id.tv_qiandao_title)));
        assertEquals("签到", checkIn.getText().toString());

        Ui.click(checkIn);
        // Checking in adds 5 points, from 30 to 35, and the button label changes to show the day
        // is done.
        Ui.until(() -> "35".equals(text(tasks, R.id.tv_integral)));
        Ui.until(() -> "签到成功".equals(ShadowToast.getTextOfLatestToast()));
        Ui.until(() -> "已签到".equals(checkIn.getText().toString()));
        // a second tap does nothing: the day's check-in is done
        Ui.click(checkIn);
        // The score stays at 35 after the second tap, so no second check-in was granted.
        assertEquals(35, u.score);

        // the mall tab lists the goods; its link opens my redemptions
        Ui.click(tasks.findViewById(R.id.ll_market));
        GridView grid = tasks.findViewById(R.id.gv_data);
        Ui.until(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3);
        Ui.click(tasks.findViewById(R.id.tv_myexchange));
        // getNextStartedActivity only returns the Intent; Ui.open launches it and Ui.recreate
        // rebuilds the redemptions screen with its tabs.
        Intent mine = shadowOf(tasks).getNextStartedActivity();
        assertEquals(MyExchangeActivity.class.getName(), mine.getComponent().getClassName());
        // a rotation rebuilds its order tabs
        assertFalse(Ui.recreate(Ui.open(mine)).isFinishing());
    }

    @Test
    public void pointsMallFromHomeQuickEntry() {
        State.User u = Session.signIn(Session.user("Mia"));
        points(u, 420);
        Activity mall = fromHome(R.id.ll_tongchengCp);
        // The points label carries a prefix before the number, so the full string is compared.
        Ui.until(() -> "当前积分：420".equals(text(mall, R.id.tv_integral)));
        TabLayout tabs = mall.findViewById(R.id.tab_layout);
        assertEquals(3, tabs.getTabCount());
        RecyclerView suggest = mall.findViewById(R.id.rv_suggest);
        Ui.until(() -> suggest.getAdapter().getItemCount() == 2);
        // The suggestion rows must be laid out before their texts or children are read.
        frame();
        assertTrue(Ui.texts(content(mall)).contains("蓝牙耳机"));

        // The second suggestion is good 2, the one goodsDetail(2) also reaches by index 1.
        Ui.click(suggest.getChildAt(1));
        Activity detail = Ui.next(mall);
        Ui.until(() -> "保温杯".equals(text(detail, R.id.tv_name)));
    }

    @Test
    public void searchGoodsKeepsHistory() {
        Session.signIn(Session.user("Sam"));
        Activity mall = fromHome(R.id.ll_tongchengCp);
        SearchEditView box = mall.findViewById(R.id.sev_search);
        // The mall's search box is a fake input that opens a separate search screen instead of
        // taking text.
        Ui.click(box.findViewById(R.id.tv_fake_input));
        Activity search = Ui.next(mall);
        SearchEditView input = search.findViewById(R.id.sev_search);
        input.setText("杯");
        Ui.click(search.findViewById(R.id.tv_search));
        Ui.until(() -> {
            frame();
            // Results appear in a fragment under fl_fragment; frame() runs on each poll so the
            // rows get laid out.
            return Ui.texts(search.findViewById(R.id.fl_fragment)).contains("保温杯");
        });
        assertFalse(Ui.texts(search.findViewById(R.id.fl_fragment)).contains("蓝牙耳机"));

        // the keyword is kept and shown next time; the bin clears it
        Activity again = Robolectric.buildActivity(search.getClass()).setup().get();
        FlowLayout history = again.findViewById(R.id.flow_history);
        assertEquals("杯", ((TextView) history.getChildAt(0)).getText().toString());
        // The bin clears the chips at once, and the count is asserted without waiting.
        Ui.click(again.findViewById(R.id.iv_delete));
        assertEquals(0, history.getChildCount());
    }

    @Test
    public void goodsDetailAndSpecChoiceLeadToRedeemScreen() {
        Session.signIn(Session.user("Dan"));
        Activity detail = goodsDetail(2);
        Ui.until(() -> "保温杯".equals(text(detail, R.id.tv_name)));
        // Good 2 starts at 300 points, and its default spec is 350ml in pink.
        assertEquals("300", text(detail, R.id.tv_money));
        Ui.click(detail.findViewById(R.id.vg_spec));
        Dialog spec = ShadowDialog.getLatestDialog();
        Ui.until(() -> "300".equals(text(spec, R.id.tv_price)));
        assertEquals("350ml 粉色", text(spec, R.id.tv_spec_selected));

        // The spec dialog's decor view is laid out by hand so its group rows and size chips have
        // children to click.
        layout(spec.getWindow().getDecorView());
        RecyclerView groups = spec.findViewById(R.id.rv);
        FlowLayout sizes = groups.getChildAt(0).findViewById(R.id.flow_layout);
        // The second size chip picks 500ml, which lifts the price to 360; the goods page mirrors
        // the new spec text.
        Ui.click(sizes.getChildAt(1));
        Ui.until(() -> "360".equals(text(spec, R.id.tv_price)));
        assertEquals("500ml 粉色", text(spec, R.id.tv_spec_selected));
        assertEquals("500ml 粉色", text(detail, R.id.tv_spec));

        Ui.click(spec.findViewById(R.id.btn_ok));
        // OK on the spec dialog opens the redeem screen, which carries the chosen spec's price of
        // 360.
        Activity redeem = Ui.next(detail);
        Ui.until(() -> "保温杯".equals(text(redeem, R.id.tv_goods_title)));
        assertEquals("360", text(redeem, R.id.tv_money));
    }

    @Test
    public void redeemForPointsThenTooFewPoints() {
        State.User u = Session.signIn(Session.user("Rex"));
        // 1000 points cover good 1, whose cost the test derives from the score left afterwards:
        // 1000 - 800 = 200.
        points(u, 1000);
        address(u, "Rex Li", true);
        Activity redeem = redeemScreen(1);
        // The default address fills the redeem screen's recipient.
        Ui.until(() -> "Rex Li".equals(text(redeem, R.id.tv_name)));
        Ui.click(redeem.findViewById(R.id.btn_exchange));
        Activity order = Ui.next(redeem);
        Ui.until(() -> "兑换成功".equals(ShadowToast.getTextOfLatestToast()));
        // A successful redeem closes the redeem screen and opens the new order, which is waiting
        // for shipment.
        assertTrue(redeem.isFinishing());
        Ui.until(() -> "待发货".equals(text(order, R.id.tv_state)));
        assertEquals("蓝牙耳机", text(order, R.id.tv_good_name));
        assertEquals("Rex Li", text(order, R.id.tv_name));
        assertEquals(200, u.score);
        State.ShopOrder o = shopOrder(u);
        // The order number on screen matches the stored order, so the screen shows that very
        // order.
        assertEquals(text(order, R.id.tv_order_number), o.orderNo);

        // 800 more points are not there: refused, nothing taken
        Activity second = redeemScreen(1);
        Ui.until(() -> "Rex Li".equals(text(second, R.id.tv_name)));
        Ui.click(second.findViewById(R.id.btn_exchange));
        Ui.until(() -> "积分不足".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(second.isFinishing());
        assertEquals(200, u.score);
        assertEquals(1, Backend.state().shopOrders.values().stream().filter(x -> x.uid == u.id).count());
    }

    @Test
    public void pointsLogFromTheMall() {
        State.User u = Session.signIn(Session.user("Lou"));
        points(u, 50);
        Activity mall = fromHome(R.id.ll_tongchengCp);
        Ui.until(() -> text(mall, R.id.tv_integral).endsWith("50"));
        Ui.click(mall.findViewById(R.id.tv_detailed));
        Activity log = Ui.next(mall);
        Ui.until(() -> Ui.texts(content(log)).contains("+50"));
        assertTrue(Ui.texts(content(log)).contains("赠送"));
    }

    @Test
    public void myRedemptionsAndConfirmingReceipt() {
        State.User u = Session.signIn(Session.user("Amy"));
        State.Address a = address(u, "Amy Xu", true);
        // The order is put straight into the backend with state 1, shown as awaiting receipt,
        // along with courier and tracking number.
        State.ShopOrder o = new State.ShopOrder();
        // Holds the state's monitor, like the seeding helpers, while the order is built and
        // stored.
        synchronized (Backend.state()) {
            o.orderNo = "S-test-" + u.id;
            o.uid = u.id;
            o.goodId = 2;
            o.price = 300;
            o.addressId = a.id;
            o.state = 1;
            o.liuGs = "顺丰";
            o.liuNo = "SF100";
            Backend.state().shopOrders.put(o.orderNo, o);
        }
        Activity mall = fromHome(R.id.ll_tongchengCp);
        Ui.until(() -> text(mall, R.id.tv_integral).startsWith("当前积分"));
        Ui.click(mall.findViewById(R.id.tv_myexchange));
        Activity mine = Ui.next(mall);
        TabLayout tabs = mine.findViewById(R.id.tab_layout);
        // Index 2 is the tab that lists orders awaiting receipt.
        tabs.getTabAt(2).select();
        Ui.until(() -> {
            frame();
            // shownText reads the list of whichever tab page is visible, so it follows the
            // selected tab.
            return shownText(mine).contains("保温杯");
        });
        assertTrue(shownText(mine).contains("待收货"));

        RecyclerView list = shownList(mine);
        Ui.click(list.getChildAt(0));
        Activity detail = Ui.next(mine);
        Ui.until(() -> "待收货".equals(text(detail, R.id.tv_state)));
        assertEquals("SF100", text(detail, R.id.tv_post_number));
        assertEquals("Amy Xu", text(detail, R.id.tv_name));
        // Confirming receipt moves the stored order from state 1 to 2, shows it as done and hides
        // the confirm button.
        Ui.click(detail.findViewById(R.id.btn_confirm));
        Ui.until(() -> "已完成".equals(text(detail, R.id.tv_state)));
        assertEquals(2, o.state);
        assertFalse(detail.findViewById(R.id.btn_confirm).isShown());
    }

    @Test
    public void addEditAndDeleteDeliveryAddresses() {
        State.User u = Session.signIn(Session.user("Zoe"));
        ActivityController<? extends Activity> listC = fromMineC(R.id.vg_menu_dizhi);
        Activity list = listC.get();
        // A user with no addresses sees the empty placeholder.
        Ui.until(() -> list.findViewById(R.id.ll_nodate).isShown());

        Ui.click(list.findViewById(R.id.btn_add_address));
        Activity add = Ui.next(list);
        type(add, R.id.ed_name, "Zoe Wu");
        type(add, R.id.ed_phone, "13812345678");
        type(add, R.id.ed_address, "1号楼");
        Ui.click(add.findViewById(R.id.btn_addaddress));
        // Saving before a region is picked gives a toast asking for an address and does not finish
        // the screen.
        Ui.until(() -> "选择地址".equals(ShadowToast.getTextOfLatestToast()));
        Ui.click(add.findViewById(R.id.tv_selection_address));
        // The region picker is a dialog; tapping its button with text 确定 accepts the first region,
        // which fills 北京市 北京市 东城区.
        Ui.click(viewWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        assertEquals("北京市 北京市 东城区", text(add, R.id.tv_selection_address));
        Ui.click(add.findViewById(R.id.btn_addaddress));
        Ui.until(add::isFinishing);
        State.Address a = addressOf(u);
        assertEquals("北京市 北京市 东城区", a.address);
        assertEquals("1号楼", a.address2);
        // The first address saved for a user becomes the default (mo).
        assertTrue(a.mo);

        // back on the list: the row shows; a row tap picks nothing from here
        listC.pause().stop().start().resume();
        ListView rows = list.findViewById(R.id.lv_data);
        Ui.until(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        layout(rows);
        assertTrue(Ui.texts(rows).contains("Zoe Wu"));
        // Opened from the mine tab, the list does not pick addresses, so a row click leaves it
        // open.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        assertFalse(list.isFinishing());

        // edit: the form is filled in; the change is saved
        Ui.click(rows.getChildAt(0).findViewById(R.id.ll_edit));
        Activity edit = Ui.next(list);
        Ui.until(() -> "Zoe Wu".equals(text(edit, R.id.ed_name)));
        assertEquals("1号楼", text(edit, R.id.ed_address));
        type(edit, R.id.ed_address, "2号楼");
        Ui.click(edit.findViewById(R.id.btn_addaddress));
        Ui.until(edit::isFinishing);
        assertEquals("2号楼", a.address2);

        // delete
        Activity del = Ui.open(new Intent(list, edit.getClass()).putExtra("edit_id", String.valueOf(a.id)));
        Ui.until(() -> del.findViewById(R.id.btn_del).isShown());
        Ui.click(del.findViewById(R.id.btn_del));
        Ui.until(del::isFinishing);
        // After delete no address of this user remains in the backend.
        assertTrue(Backend.state().addresses.values().stream().noneMatch(x -> x.uid == u.id));
    }

    @Test
    public void pickAnotherAddressForARedemption() {
        State.User u = Session.signIn(Session.user("Ned"));
        points(u, 500);
        address(u, "Home Ned", true);
        // A second, non-default address is what the test will pick instead of the default one.
        State.Address office = address(u, "Office Ned", false);
        Activity redeem = redeemScreen(2);
        Ui.until(() -> "Home Ned".equals(text(redeem, R.id.tv_name)));
        Ui.click(redeem.findViewById(R.id.ll_address_info));
        Activity list = Ui.next(redeem);
        ListView rows = list.findViewById(R.id.lv_data);
        Ui.until(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
        layout(rows);
        // From the redeem screen the list is in pick mode, so clicking row 1 returns that address
        // and finishes the list.
        rows.performItemClick(rows.getChildAt(1), 1, 0);
        // Ui.idle lets the finish run before isFinishing is checked.
        Ui.idle();
        assertTrue(list.isFinishing());
        Ui.until(() -> "Office Ned".equals(text(redeem, R.id.tv_name)));
        Ui.click(redeem.findViewById(R.id.btn_exchange));
        Ui.until(() -> "兑换成功".equals(ShadowToast.getTextOfLatestToast()));
        // The new order records the picked office address, not the default one.
        assertEquals(office.id, shopOrder(u).addressId);
    }

    @Test
    public void pickAnAddressToClaimATopicPrize() {
        State.User u = Session.signIn(Session.user("Pia"));
        State.Address a = address(u, "Pia Home", true);
        State st = Backend.state();
        State.Topic t = new State.Topic();
        State.Prize p = new State.Prize();
        // The topic and the prize are created under the state's monitor; prizeType 1 makes the
        // prize a good to be posted, which is why it asks for an address.
        synchronized (st) {
            // a topic whose prize is a good to post, won by the user
            t.id = st.nextId();
            t.typeId = 1;
            t.name = "手作大赛";
            t.prizeName = "保温杯";
            t.prizeNum = 1;
            t.prizeType = 1;
            st.topics.put(t.id, t);
            p.id = st.nextId();
            p.uid = u.id;
            p.topicId = t.id;
            st.prizes.add(p);
        }
        // The finally block removes the topic afterwards, so it does not stay behind in the shared
        // backend state.
        try {
            Activity prizes = fromMine(R.id.ll_my_prize);
            RecyclerView mine = shownList(prizes);
            Ui.until(() -> {
                frame();
                return Ui.texts(mine).contains("保温杯");
            });
            // The prize row's action opens the address list in pick mode.
            Ui.click(mine.getChildAt(0).findViewById(R.id.tv_action));
            Activity list = Ui.next(prizes);
            ListView rows = list.findViewById(R.id.lv_data);
            Ui.until(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
            layout(rows);
            rows.performItemClick(rows.getChildAt(0), 0, 0);
            Activity result = Ui.next(list);
            Ui.until(() -> result.findViewById(R.id.tv_check).isShown());
            // Picking an address claims the prize: ling becomes 1 and the prize stores the address
            // id.
            assertEquals(1, p.ling);
            assertEquals(a.id, p.addressId);
            // "check my records" closes the address list too
            Ui.click(result.findViewById(R.id.tv_check));
            assertTrue(list.isFinishing());
        } finally {
            synchronized (st) {
                st.topics.remove(t.id);
            }
        }
    }

    // ---- helpers ----

    private static void points(State.User u, int n) {
        // Holds the state's monitor while it records points with the gift label that the points
        // log shows.
        synchronized (Backend.state()) {
            Backend.state().points(u, n, "赠送", "gift");
        }
    }

    /**
     * Builds an address with a fixed phone and region; mo marks it as the user's default.
     */
    private static State.Address address(State.User u, String name, boolean mo) {
        synchronized (Backend.state()) {
            State.Address a = new State.Address();
            a.id = Backend.state().nextId();
            a.uid = u.id;
            a.name = name;
            a.phone = "13700001111";
            a.address = "广东省 深圳市 南山区";
            a.address2 = "科技园";
            a.mo = mo;
            Backend.state().addresses.put(a.id, a);
            return a;
        }
    }

    /**
     * Returns the first address of the user in map iteration order, so callers expect one; fails
     * the test when there is none.
     */
    private static State.Address addressOf(State.User u) {
        for (State.Address a : Backend.state().addresses.values()) {
            if (a.uid == u.id) return a;
        }
        throw new AssertionError("no address");
    }

    /**
     * Returns the user's first shop order found; a test that stores more than one for a user
     * cannot rely on which comes back.
     */
    private static State.ShopOrder shopOrder(State.User u) {
        for (State.ShopOrder o : Backend.state().shopOrders.values()) {
            if (o.uid == u.id) return o;
        }
        throw new AssertionError("no order");
    }

    /** The goods page of a good, opened from the mall's suggestion row or its first category. */
    private static Activity goodsDetail(int goodId) {
        Activity mall = fromHome(R.id.ll_tongchengCp);
        RecyclerView suggest = mall.findViewById(R.id.rv_suggest);
        Ui.until(() -> suggest.getAdapter().getItemCount() > 0);
        frame();
        // Uses goodId - 1 as the suggestion index, so good 1 is row 0; this holds while the
        // suggestions list goods in id order starting at 1.
        Ui.click(suggest.getChildAt(goodId - 1));
        return Ui.next(mall);
    }

    /** The redeem screen for a good's first spec, reached through its goods page and spec dialog. */
    private static Activity redeemScreen(int goodId) {
        Activity detail = goodsDetail(goodId);
        // The exchange button gets its listener only after the good has loaded, so clicking
        // earlier would do nothing.
        Ui.until(() -> detail.findViewById(R.id.btn_exchange).hasOnClickListeners());
        Ui.click(detail.findViewById(R.id.btn_exchange));
        Dialog spec = ShadowDialog.getLatestDialog();
        // A non-empty price means the specs are loaded; OK then keeps the default first spec.
        Ui.until(() -> text(spec, R.id.tv_price).length() > 0);
        Ui.click(spec.findViewById(R.id.btn_ok));
        return Ui.next(detail);
    }

    /**
     * Same path as fromMine, but returns the controller so the opened screen can be resumed to
     * reload.
     */
    private static ActivityController<? extends Activity> fromMineC(int entry) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Ui.idle();
        // main_rad4 is the mine tab button.
        Ui.click(main.findViewById(R.id.main_rad4));
        Ui.click(main.findViewById(entry));
        return nextC(main);
    }

    /** MainActivity with the saved session, on the home tab; clicks a quick entry. */
    private static Activity fromHome(int entry) {
        // Clicks without switching tabs, so the entry must be on the tab MainActivity opens with.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Ui.idle();
        Ui.click(main.findViewById(entry));
        return Ui.next(main);
    }

    /** Texts of the shown page of a tabbed screen. */
    private static String shownText(Activity a) {
        return Ui.texts(shownList(a));
    }

    private static RecyclerView shownList(Activity a) {
        // Takes the first fragment that is visible to the user and has a view; tabbed pages report
        // visibility through the user-visible hint.
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            if (f.getUserVisibleHint() && f.getView() != null) {
                return f.getView().findViewById(R.id.rv);
            }
        }
        throw new AssertionError("no page shown");
    }

    /**
     * Depth-first search in child order that returns the first TextView whose text equals the
     * given string, or null.
     */
    private static View viewWithText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = viewWithText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    // ---- shared helpers ----

    private static void coins(State.User u, int n) {
        // Holds the state's monitor while it credits coins with the gift label that the coin
        // history shows.
        synchronized (Backend.state()) {
            Backend.state().coins(u, BigDecimal.valueOf(n), "赠送");
        }
    }

    /**
     * Returns the first card of the user; the tests that call it have just added one.
     */
    private static State.Card cardOf(State.User u) {
        for (State.Card c : Backend.state().cards.values()) {
            if (c.uid == u.id) return c;
        }
        throw new AssertionError("no card");
    }

    /**
     * Counts rather than finds, so callers can wait for the count to drop to zero after a delete.
     */
    private static int cards(State.User u) {
        int n = 0;
        for (State.Card c : Backend.state().cards.values()) {
            if (c.uid == u.id) n++;
        }
        return n;
    }

    /**
     * Counts the user's exchange records, one per accepted withdrawal.
     */
    private static int exchanges(State.User u) {
        int n = 0;
        for (State.Exchange e : Backend.state().exchanges) {
            if (e.uid == u.id) n++;
        }
        return n;
    }

    /** Lets the main looper draw a frame (lists lay out their changed rows). */
    private static void frame() {
        // Advances the main looper's clock by 50 ms, so work due in that window runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private static View content(Activity a) {
        return a.findViewById(android.R.id.content);
    }

    private static String text(Activity a, int id) {
        // Casts the found view, so the id must name a TextView or an EditText in the activity.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(Dialog d, int id) {
        // Dialogs keep their own view tree, so their lookups go through the dialog instead of the
        // activity.
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
        // Idling runs work posted by text watchers, such as the exchange preview, before the next
        // step.
        Ui.idle();
    }

    /** Like Ui.next, keeping the controller to bring the screen back later. */
    @SuppressWarnings("unchecked")
    private static ActivityController<? extends Activity> nextC(Activity from) {
        // A one-slot array lets the lambda keep the Intent it found, because lambdas cannot assign
        // local variables.
        Intent[] holder = new Intent[1];
        Ui.until(() -> (holder[0] = shadowOf(from).getNextStartedActivity()) != null);
        try {
            // The class is loaded by name from the Intent's component; the cast is unchecked
            // because any class name could come back.
            Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(holder[0].getComponent().getClassName());
            // The same Intent is passed on so the new screen gets its extras, and setup runs it
            // through to resumed.
            ActivityController<? extends Activity> ctl = Robolectric.buildActivity(c, holder[0]).setup();
            Ui.idle();
            return ctl;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }


    /** MainActivity with the saved session, on the mine tab; clicks the entry and opens what it starts. */
    private static Activity fromMine(int entry) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Ui.idle();
        Ui.click(main.findViewById(R.id.main_rad4));
        View v = main.findViewById(entry);
        // Fails here, with a clear cause, when the entry id is missing from the mine tab.
        assertNotNull(v);
        Ui.click(v);
        return Ui.next(main);
    }

    private static PopupWindow popup() {
        // Reads the most recently shown popup from the application shadow and fails the test if
        // none was shown.
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(p);
        return p;
    }

    /** Lays out a view that is not attached to an activity window (popups, dialogs). */
    private static void layout(View v) {
        // Width is exactly 1080 and height is at most 1920, so the view takes the height its
        // content needs.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        v.layout(0, 0, 1080, v.getMeasuredHeight());
    }
}
