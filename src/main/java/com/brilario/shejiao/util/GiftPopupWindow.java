/*
 * Shows a gift picker popup across the top of the screen. It holds a header with the given title
 * and an image from Config.AVATAR, a recharge link, a view that dismisses on tap, and a paged grid
 * of gifts with a dot indicator. initUI splits the gift list into pages of eight, with one
 * GridView and one GridViewAdapter per page, and every page shares the same list. Tapping a gift
 * clears every check flag, marks the tapped gift, notifies the OnSendGifttener and refreshes that
 * page. Changing pages refreshes the new page's adapter and moves the selected dot, and curIndex
 * records which dot is marked.
 */
package com.brilario.shejiao.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.brilario.shejiao.R;
import com.brilario.shejiao.base.Config;
import com.brilario.shejiao.chat.adapter.GridViewAdapter;
import com.brilario.shejiao.chat.adapter.ViewPagerAdapter;
import com.brilario.shejiao.coin.MyCoinActivity;
import com.brilario.shejiao.login.bean.GiftListBean;
import com.brilario.shejiao.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class GiftPopupWindow extends PopupWindow {


    private View view;
    private List<View> mPagerList;
    private ViewPager viewPager;
    private LinearLayout idotLayout;
    /**
     * The number of gifts per grid page, which sets pageCount and so the number of grids, adapters
     * and dots.
     */
    private int pageSize = 8;//一页显示的个数
    /**
     * Index of the dot currently marked as selected; it starts at 0 to match the first dot that
     * setOvalLayout highlights.
     */
    private int curIndex = 0;//当前页面

    private int pageCount;
    private LayoutInflater mInflater;
    /**
     * One adapter per page, indexed by page number, so onPageSelected can refresh the page that
     * comes into view.
     */
    private GridViewAdapter[] arr;

    private Context context;
    /**
     * Shared by every page adapter and every click handler; the check flags set on this list are
     * what the grids redraw.
     */
    List<GiftListBean.DataBean> mGiftList;
    private OnSendGifttener mOnSendGifttener;
    private String title;
    private TextView tv_money;

    public GiftPopupWindow(Context context, String title, List<GiftListBean.DataBean> mGiftList, OnSendGifttener mOnSendGifttener) {
        super(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        this.context = context;
        this.mOnSendGifttener = mOnSendGifttener;
        this.mGiftList = mGiftList;
        this.title = title;

        view = inflater.inflate(R.layout.pop_window_gift, null);

        initUI();
    }

    public void showAtLocation() {
        showAtLocation(view, Gravity.TOP, 0, 0);
    }

    public void SetDate(List<GiftListBean.DataBean> mGiftList) {
        showAtLocation(view, Gravity.TOP, 0, 0);
    }


    private void initUI() {

        setContentView(view);
        //设置SelectPopupWindow弹出窗体的宽
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        //设置SelectPopupWindow弹出窗体的高
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        //设置SelectPopupWindow弹出窗体可点击
        this.setFocusable(true);
        //设置SelectPopupWindow弹出窗体动画效果
        this.setAnimationStyle(R.style.PopupAnimation);
        // 实例化一个透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable(0X00000000);
        //设置SelectPopupWindow弹出窗体的背景
        this.setBackgroundDrawable(dw);

        TextView tv_name = view.findViewById(R.id.tv_name);
        tv_name.setText(title);

        CircleImageView iv_header = view.findViewById(R.id.iv_header);
        RequestOptions requestOptions = new RequestOptions();

        // Loads the image at Config.AVATAR into the header with default request options.
        Glide.with(context).
                load(Config.AVATAR).
                apply(requestOptions).
                into(iv_header);


        TextView tv_chongzhi = view.findViewById(R.id.tv_chongzhi);
        tv_chongzhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, MyCoinActivity.class);

                context.startActivity(intent);


            }
        });

        // A tap on v_mengban closes the popup.
        view.findViewById(R.id.v_mengban).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        DebugLog.e("mDataList.size()===" + mGiftList.size() + "===" + pageSize);
        // Rounds up so that a partial last page still gets a grid. For example, 10 gifts at 8 per
        // page gives ceil(1.25) = 2 pages, and an empty list gives 0 pages and no grids.
        pageCount = (int) Math.ceil(mGiftList.size() * 1.0 / pageSize);
        DebugLog.e("mDataList.size()===" + mGiftList.size() + "===" + pageSize + "===" + pageCount);

        mPagerList = new ArrayList<View>();
        idotLayout = view.findViewById(R.id.ll_dot);
        viewPager = view.findViewById(R.id.viewpage);
        mInflater = LayoutInflater.from(context);

        arr = new GridViewAdapter[pageCount];

        for (int j = 0; j < pageCount; j++) {

            // attachToRoot is false, so the grid is not added to viewPager here; it is collected
            // in mPagerList for the pager adapter.
            GridView gridview = (GridView) mInflater.inflate(R.layout.bottom_vp_gridview, viewPager,false);

            // Each adapter gets the whole gift list together with its page index j.
            final GridViewAdapter gridAdapter = new GridViewAdapter(context, mGiftList, j);
            gridview.setAdapter(gridAdapter);
            arr[j] = (gridAdapter);
            gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, android.view.View view, int position, long id) {

                    for (GiftListBean.DataBean bean : mGiftList) {
                        bean.setCheck(false);
                    }
                    // The item id, not the position, indexes the whole mGiftList, so the adapter's
                    // item id must be the gift's index in the full list. For example, the second
                    // gift on page 1 needs id 9.
                    mGiftList.get((int) id).setCheck(true);

                    mOnSendGifttener.onClick(mGiftList.get((int) id));

                    // Only this page's adapter is refreshed; other pages show the changed flags
                    // when onPageSelected refreshes them.
                    gridAdapter.notifyDataSetChanged();
                }
            });
            mPagerList.add(gridview);
        }

        viewPager.setAdapter(new ViewPagerAdapter(mPagerList, context));
        setOvalLayout();

        tv_money = view.findViewById(R.id.tv_money);

    }


    public void setOvalLayout() {
        // Adds one dot per page, so an empty gift list adds no dots.
        for (int i = 0; i < pageCount; i++) {
            idotLayout.addView(mInflater.inflate(R.layout.dot, null));
        }

        // 设置第一个小圆点为选中状态
        if (idotLayout.getChildCount() > 0) {
            idotLayout.getChildAt(0).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.dot_selected);
        }
        // 设置viewpager的滑动监听
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Refreshing here makes the page show check flags that changed while another page
                // was visible.
                arr[position].notifyDataSetChanged();
                // 切换小圆点
                idotLayout.getChildAt(curIndex).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.dot_normal);
                idotLayout.getChildAt(position).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.dot_selected);

                // Updated only after both dots change, so the next page switch clears the correct
                // dot.
                curIndex = position;

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }


    /**
     * Called on each gift tap with the gift that has just been checked.
     */
    public interface OnSendGifttener {
        void onClick(GiftListBean.DataBean gift);
    }
}
