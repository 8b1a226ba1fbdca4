package com.brilario.shejiao.mine;

import androidx.fragment.app.Fragment;

import com.brilario.shejiao.integral.fragment.MyExchangeFragment;

/**
 * One tab of MineExchangeActivity: the exchange orders in one state, listed by MyExchangeFragment.
 */
public class OrderStateFragment extends MyExchangeFragment {

    public OrderStateFragment() {
    }

    public OrderStateFragment(int way) {
        super(way);
    }

    /**
     * The tab pager resumes only the tab on show and sets no visibility hint, so showing the tab
     * loads its list.
     */
    @Override
    public void onResume() {
        super.onResume();
        setUserVisibleHint(true);
    }

    /**
     * @param title "标题N", the N-th tab: 1 全部, 2 待发货, 3 待收货, 4 已完成 (ways 0 to 3)
     */
    public static Fragment getInstance(String title) {
        return new OrderStateFragment(Integer.parseInt(title.replaceAll("\\D", "")) - 1);
    }
}
