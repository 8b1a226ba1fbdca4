/*
 * Shows a dropdown popup of three menu rows and reports the tapped row to a registered
 * OnSelectListener. Building the window creates a RecyclerView whose MenuAdapter draws each row as
 * a TextView made in code. The rows are added only after the student-status lookup in isStudent
 * finishes, so they may show up after construction returns. The selection field is shared with the
 * adapter: setSelection stores a title and rebinds every row, and bindData tints the row whose
 * title matches it. Tapping a row updates the selection, calls the listener and then dismisses the
 * window.
 */
package com.brilario.shejiao.square.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brilario.shejiao.R;
import com.brilario.shejiao.base.BaseJsonBean;
import com.brilario.shejiao.base.BaseRvAdapter;
import com.brilario.shejiao.base.BaseViewHolder;
import com.brilario.shejiao.base.Config;
import com.brilario.shejiao.base.ItemDivider;
import com.brilario.shejiao.base.OnItemRvClickListener;
import com.brilario.shejiao.network.ApiService;
import com.brilario.shejiao.network.ApiStore;
import com.brilario.shejiao.network.OnResponse;
import com.brilario.shejiao.util.ScreenUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class TabMenuPopupWindow extends PopupWindow {
    private Context mContext;
    /**
     * Title of the highlighted row. bindData compares it to each row title with equals, so a null
     * value or an unknown title highlights no row.
     */
    private String selection;
    private RecyclerView rv;
    private MenuAdapter menuAdapter;
    private OnSelectListener onSelectListener;

    public TabMenuPopupWindow(Context context) {
        super(context);
        this.mContext = context;
        // Touches outside the popup close it, and being focusable lets the popup receive key
        // events such as back.
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(null);
        initView();
    }

    private void initView() {
        rv = new RecyclerView(mContext);
        setContentView(rv);
        rv.setAdapter(menuAdapter = new MenuAdapter(mContext));
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        rv.addItemDecoration(new ItemDivider(mContext));
        // Keeps a 1 px gap between the rows and the edge of the bordered rounded background set on
        // the next line.
        rv.setPadding(1, 1, 1, 1);
        rv.setBackgroundResource(R.drawable.shape_bg_border_white_gray_r4);
        menuAdapter.setOnItemClickListener(new OnItemRvClickListener<MenuBean>() {
            @Override
            public void onItemClick(View view, int position, MenuBean data) {
                // The selection is only updated when a listener is set, but the popup is dismissed
                // in either case.
                if (onSelectListener != null) {
                    setSelection(data.getTitle());
                    onSelectListener.onSelect(data);
                }
                dismiss();
            }
        });
        // Fills the menu through the student check, either at once or later from the network
        // callback, so no rows are added at this point when the status still has to be fetched.
        isStudent();
        update();
    }

    private void isStudent() {
        // Config.isStudent works as a shared cache: the request runs only while it is null, and
        // later popups go straight to initMenuData.
        if (Config.isStudent == null) {
            ApiStore.createApi(ApiService.class)
                    .isStudent(Config.Token)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new OnResponse<BaseJsonBean<Map<String, String>>>() {
                        @Override
                        public void onNext(BaseJsonBean<Map<String, String>> mapBaseJsonBean) {
                            super.onNext(mapBaseJsonBean);
                            // Each outcome (code 1, any other code, or an error) ends in
                            // initMenuData, so the rows are added exactly once per popup whatever
                            // the server returns. Only code 1 stores the "shen_id" value.
                            if (mapBaseJsonBean.getCode() == 1) {
                                Config.isStudent = mapBaseJsonBean.getData().get("shen_id");
                                initMenuData();
                            } else {
                                initMenuData();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            initMenuData();
                        }
                    });
        } else {
            initMenuData();
        }
    }

    private void initMenuData() {
        // Rows appear in this order with types 1, 2 and 3. The listener receives the MenuBean
        // itself, so callers can branch on getType.
        menuAdapter.addData(new MenuBean("关注", 1));
        menuAdapter.addData(new MenuBean("本地", 2));
        menuAdapter.addData(new MenuBean("同校", 3));
    }

    /**
     * Rebinds every row so the new highlight shows. For example, setSelection("本地") tints the
     * second row with textTheme and the other two with textBlackB2. The method returns this so
     * calls can be chained.
     */
    public TabMenuPopupWindow setSelection(String selection) {
        this.selection = selection;
        if (menuAdapter != null) {
            menuAdapter.notifyDataSetChanged();
        }
        return this;
    }

    public TabMenuPopupWindow setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
        return this;
    }

    public static class MenuBean {
        private String title;
        private int type;

        public MenuBean(String title, int type) {
            this.title = title;
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    public interface OnSelectListener {
        void onSelect(MenuBean data);
    }

    /**
     * Declared as an inner class, not a static one, so bindData can read the enclosing popup's
     * selection field.
     */
    public class MenuAdapter extends BaseRvAdapter<MenuBean> {

        public MenuAdapter(Context mContext) {
            super(mContext);
        }

        @Override
        protected int getLayoutId(int viewType) {
            return 0;//返回布局id，直接在代码中创建
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView tv = new TextView(mContext);
            tv.setTextSize(14);
            tv.setTextColor(mContext.getResources().getColor(R.color.textBlackB2));
            // Each row is a fixed 72 dp by 32 dp cell with centred 14 sp text, and this also sets
            // the popup's content size.
            tv.setLayoutParams(new RecyclerView.LayoutParams(ScreenUtil.dp2px(72), ScreenUtil.dp2px(32)));
            tv.setGravity(Gravity.CENTER);
            return new BaseViewHolder(mContext, tv);
        }

        @Override
        protected void bindData(BaseViewHolder holder, MenuBean data, int position) {
            ((TextView) holder.itemView).setText(data.getTitle());
            ((TextView) holder.itemView).setTextColor(mContext.getResources().getColor(
                    data.getTitle().equals(selection) ? R.color.textTheme : R.color.textBlackB2));
        }
    }
}
