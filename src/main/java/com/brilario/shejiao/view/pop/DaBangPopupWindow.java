/*
 * A full-width popup pinned to the top of the screen that shows a value label, two action labels
 * and a horizontal list of BangPartTwoBean items. The constructor inflates pop_dabang and wires
 * every view in initUI, so SetDate can be called any time afterwards to refill the list and
 * restyle tv_qiaodao. Taps on list items and on tv_qiaodao are forwarded to the OnSendGifttener
 * given at construction. tv_yinyuanbang opens YingYuanBangActivity with person_id. Every tap
 * except an item tap dismisses the window.
 */
package com.brilario.shejiao.view.pop;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brilario.shejiao.R;
import com.brilario.shejiao.bang.YingYuanBangActivity;
import com.brilario.shejiao.bang.adapter.FlowerAdapter;
import com.brilario.shejiao.bang.bean.BangPartTwoBean;
import com.brilario.shejiao.base.OnItemClickListener;

import java.util.List;

public class DaBangPopupWindow extends PopupWindow {

    private Context context;
    private View view;
    private String person_id;
    private TextView tv_yinyuanbang;
    private TextView tv_qiaodao;
    private TextView tv_value;
    private LayoutInflater mInflater;

    private RecyclerView rv_hot;
    private FlowerAdapter mFlowerAdapter;
    private OnSendGifttener mOnSendGifttener;

    /**
     * The view must be inflated before initUI runs, because initUI looks up every child through
     * it. It is inflated with a null parent, so its size comes from the width and height set in
     * initUI.
     */
    public DaBangPopupWindow(Context context, String person_id, OnSendGifttener mOnSendGifttener) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        this.context = context;
        this.mOnSendGifttener = mOnSendGifttener;
        this.person_id = person_id;
        view = inflater.inflate(R.layout.pop_dabang, null);
        initUI();
    }

    //在顶部显示
    public void showAtLocation() {
        // Gravity.TOP with zero offsets places the popup flush against the top edge, spanning the
        // full width set in initUI.
        this.showAtLocation(view, Gravity.TOP, 0, 0);
    }

    /**
     * Clearing before adding replaces the list instead of appending, so calling SetDate twice with
     * the same list does not duplicate items.
     */
    public void SetDate(List<BangPartTwoBean> mGiftList, String num, int qian_id) {
        mFlowerAdapter.clearDataList();
        mFlowerAdapter.addDataList(mGiftList);
        tv_value.setText(num);

        // Only exactly 1 selects the grey #908f9d text on bg_search; 0, 2 or any other value falls
        // through to white text on dot_white.
        if (qian_id == 1) {
            tv_qiaodao.setTextColor(Color.parseColor("#908f9d"));
            tv_qiaodao.setText("已签到");
            tv_qiaodao.setBackgroundResource(R.drawable.bg_search);
        } else {
            tv_qiaodao.setTextColor(Color.parseColor("#ffffff"));
            tv_qiaodao.setText("签到");
            tv_qiaodao.setBackgroundResource(R.drawable.dot_white);
        }

    }

    private void initUI() {
        this.setContentView(view);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.PopupAnimation);

        ColorDrawable dw = new ColorDrawable(0x00000000);
        this.setBackgroundDrawable(dw);//点击非PopupWindow区域，PopupWindow会消失


        tv_value = view.findViewById(R.id.tv_value);

        tv_yinyuanbang = view.findViewById(R.id.tv_yinyuanbang);
        tv_yinyuanbang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent carries the person_id given to the constructor under the key
                // "person_id".
                Intent intent = new Intent(context, YingYuanBangActivity.class);
                intent.putExtra("person_id", person_id);
                context.startActivity(intent);
                dismiss();
            }
        });
        tv_qiaodao = view.findViewById(R.id.tv_qiaodao);
        tv_qiaodao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is used without a null check, both here and for item taps, so the
                // constructor needs a non-null OnSendGifttener. It is notified before the window
                // closes.
                mOnSendGifttener.onQiandao();
                dismiss();
            }
        });
        // Tapping the v_mengban view closes the popup without notifying the listener.
        view.findViewById(R.id.v_mengban).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mInflater = LayoutInflater.from(context);
        rv_hot = view.findViewById(R.id.rv_hot);
        LinearLayoutManager manager4 = new LinearLayoutManager(context);
        manager4.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_hot.setLayoutManager(manager4);
        mFlowerAdapter = new FlowerAdapter(context);
        rv_hot.setAdapter(mFlowerAdapter);

        mFlowerAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes the adapter's current data, so the item passed on is from
                // the list most recently given to SetDate. The popup stays open after an item tap.
                mOnSendGifttener.onClick(mFlowerAdapter.getData(position));
            }
        });
    }

    /**
     * Implemented by the host so it can act on an item tap or on a tap on tv_qiaodao.
     */
    public interface OnSendGifttener {
        void onClick(BangPartTwoBean item);

        void onQiandao();

    }

}
