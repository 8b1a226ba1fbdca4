/*
 * Shows a list of players narrowed by a game tab, a sort menu, a gender menu, a level menu and an
 * optional name keyword, and reloads the list whenever any of these changes. Game tabs come from
 * getGameInfo. Selecting a tab records its id as gameId, reloads that game's levels into the level
 * menu and clears the level filter. The three menus share one PopupWindow and one RecyclerView by
 * swapping adapters, and isPopShowing records which menu is open. getPlayerList builds its query
 * from the filter fields through getParamsMap and ignores responses overtaken by a newer request.
 */
package com.brilario.shejiao.gameplay;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.brilario.shejiao.R;
import com.brilario.shejiao.base.BaseJsonBean;
import com.brilario.shejiao.base.BasePBActivity;
import com.brilario.shejiao.base.Config;
import com.brilario.shejiao.gameplay.adapter.PlayerAdapter;
import com.brilario.shejiao.gameplay.adapter.PopMenuAdapter;
import com.brilario.shejiao.gameplay.model.GameModel;
import com.brilario.shejiao.gameplay.model.PlayerModel;
import com.brilario.shejiao.gameplay.model.PopMenuModel;
import com.brilario.shejiao.network.OnResponse;
import com.brilario.shejiao.util.DebugLog;
import com.brilario.shejiao.util.DpToPx;
import com.brilario.shejiao.util.KeyBoardUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GamePlayActivity extends BasePBActivity {

    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.iv_like)
    ImageView ivLike;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.tv_sort)
    TextView tvSort;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.tv_level)
    TextView tvLevel;
    /**
     * Ordered to match the POP_SHOWING constants minus one, so sort is 0, sex is 1 and level is 2.
     * menuAdapterList uses the same order, so one index selects both a menu's arrow and its
     * adapter.
     */
    @BindViews({R.id.iv_sort_arrow, R.id.iv_sex_arrow, R.id.iv_level_arrow})
    ImageView[] ivArrows;
    @BindView(R.id.vg_menu)
    LinearLayout vgMenu;
    @BindView(R.id.vg_sort)
    LinearLayout vgSort;
    @BindView(R.id.vg_sex)
    LinearLayout vgSex;
    @BindView(R.id.vg_level)
    LinearLayout vgLevel;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.view_shadow)
    View viewShadow;
    @BindView(R.id.vg_blank)
    LinearLayout vgBlank;

    /**
     * One window and one list serve all three menus; showPopMenu swaps the list's adapter instead
     * of creating a window per menu.
     */
    private PopupWindow popupWindow;
    private RecyclerView rvMenu;
    private PopMenuAdapter adapterSort, adapterSex, adapterLevel;

    // 状态变量
    // 游戏ID
    private int gameId = -1;
    // 排序类型
    private int type = -1;
    // 性别
    private int gender = -1;
    // 等级
    private int levelId = -1;
    // 关键字
    private String keyword;

    private List<PopMenuAdapter> menuAdapterList = new ArrayList<>();

    private List<List<PopMenuModel>> levelList = new ArrayList<>();

    private PlayerAdapter adapter;

    // 最近一次玩家列表请求的序号
    private int playerListRequestSeq = 0;

    /**
     * 0 means no menu is open; 1 to 3 name a menu and, minus one, index ivArrows and
     * menuAdapterList.
     */
    private final int POP_SHOWING_NOTHING = 0;
    private final int POP_SHOWING_SORT = 1;
    private final int POP_SHOWING_SEX = 2;
    private final int POP_SHOWING_LEVEL = 3;

    //记录当前弹窗状态
    private int isPopShowing = POP_SHOWING_NOTHING;

    @Override
    public int getLayoutId() {
        return R.layout.activity_game_play;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Starts in browse mode with tabs and menus visible. The focus listener then switches to
        // search mode when the keyword box gains focus and back when it loses it.
        showSearchView(false);
        etSearch.clearFocus();
        etSearch.setOnFocusChangeListener((v, hasFocus) -> showSearchView(hasFocus));
        initTabLayout();
        initPopUpWindow();
        initRecyclerView();
    }

    @Override
    public void initEvent() {
        // This first load can run before any tab exists, so gameId may still be -1 and is left out
        // of the query. Once getGameInfo adds tabs, selecting the first tab triggers another load,
        // and the sequence check in getPlayerList drops the older response.
        getPlayerList();
    }

    @OnClick({R.id.iv_back, R.id.iv_like, R.id.tv_search, R.id.vg_sort, R.id.vg_sex, R.id.vg_level, R.id.view_shadow})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // Back leaves search mode first and only closes the screen from browse mode, the
                // same rule as onBackPressed.
                if (tvSearch.getVisibility() == View.VISIBLE) {
                    showSearchView(false);
                } else {
                    finish();
                }
                break;
            case R.id.iv_like:
                goActivity(PlayRecordActivity.class);
                break;
            case R.id.tv_search:
                // Nothing clears the keyword when search mode ends, so it stays in effect. An
                // empty box removes the kw parameter, because getParamsMap skips empty text.
                keyword = etSearch.getText().toString();
                getPlayerList();
                break;
            case R.id.vg_sort:
                showPopMenu(POP_SHOWING_SORT);
                break;
            case R.id.vg_sex:
                showPopMenu(POP_SHOWING_SEX);
                break;
            case R.id.vg_level:
                showPopMenu(POP_SHOWING_LEVEL);
                break;
            case R.id.view_shadow:
                // The dismiss listener set in initPopUpWindow hides this shadow and resets the
                // arrow and isPopShowing.
                popupWindow.dismiss();
                break;
        }
    }

    /**
     * 初始化导航栏
     */
    private void initTabLayout() {
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TextView tv;
                if (tab.getCustomView() == null) {
                    tv = new TextView(mContext);
                } else {
                    tv = (TextView) tab.getCustomView();
                }
                // Selected tabs get 16sp bold text and unselected tabs 14sp regular text at the
                // same 80x42dp size, so only the style changes between states. The custom view is
                // created on first use and reused after that.
                tv.setTextSize(16);
                tv.setText(tab.getText());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DpToPx.dip2px(mContext, 80), DpToPx.dip2px(mContext, 42));
                tv.setLayoutParams(params);
                tv.setGravity(Gravity.CENTER);
                tv.setTextColor(getResources().getColor(R.color.textBlackB2));
                tv.getPaint().setFakeBoldText(true);
                tab.setCustomView(tv);
                // The tag is the game id that getGameInfo stored with setTag, unboxed here. The
                // level label and levelId are reset before the reload, so the previous game's
                // level is not sent with the new game id.
                gameId = (int) tab.getTag();
                // 获取游戏分段信息
                getLevelInfo(gameId);
                tvLevel.setText("段位");
                levelId = -1;
                getPlayerList();
                DebugLog.d("===================== Selected ==================== " + tab.getPosition() + " ========== " + tab.getText());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView tv;
                if (tab.getCustomView() == null) {
                    tv = new TextView(mContext);
                } else {
                    tv = (TextView) tab.getCustomView();
                }
                tv.setTextSize(14);
                tv.setText(tab.getText());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DpToPx.dip2px(mContext, 80), DpToPx.dip2px(mContext, 42));
                tv.setLayoutParams(params);
                tv.setGravity(Gravity.CENTER);
                tv.setTextColor(getResources().getColor(R.color.textBlackB2));
                tv.getPaint().setFakeBoldText(false);
                tab.setCustomView(tv);
                DebugLog.d("===================== Unselected ==================== " + tab.getPosition() + " ========== " + tab.getText());
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                DebugLog.d("===================== Reselected ==================== " + tab.getPosition() + " ========== " + tab.getText());
            }

        });
        // Tabs arrive asynchronously. The listener is registered first so that TabLayout's
        // automatic selection of the first added tab reaches onTabSelected.
        getGameInfo();
    }

    /**
     * 初始化弹窗
     */
    private void initPopUpWindow() {
        // 排序弹窗
        adapterSort = new PopMenuAdapter(mContext);
        adapterSort.addData(new PopMenuModel("最新大神", 1));
        adapterSort.addData(new PopMenuModel("同城筛选", 2));
        adapterSort.addData(new PopMenuModel("人气优先", 3));
        // Only the highlighted row is set here: type stays -1 and is left out of the query until a
        // row is tapped. For example, tapping the third row sets type to 3.
        adapterSort.setSelection(0);
        adapterSort.setOnItemClickListener((view, position, data) -> {
            adapterSort.setSelection(position);
            // Each menu handler stores its filter, closes the window (the dismiss listener
            // restores the arrow), reloads the list and shows the chosen label in the menu bar.
            type = adapterSort.getData(position).getId();
            popupWindow.dismiss();
            getPlayerList();
            tvSort.setText(adapterSort.getSelectionString());
        });
        // 性别弹窗
        adapterSex = new PopMenuAdapter(mContext);
        adapterSex.addData(new PopMenuModel("不限", 0));
        adapterSex.addData(new PopMenuModel("男", 1));
        adapterSex.addData(new PopMenuModel("女", 2));
        adapterSex.setSelection(0);
        adapterSex.setOnItemClickListener((view, position, data) -> {
            adapterSex.setSelection(position);
            // Picking the first row stores 0, which unlike the initial -1 is sent as gender=0.
            gender = adapterSex.getData(position).getId();
            popupWindow.dismiss();
            getPlayerList();
            tvSex.setText(adapterSex.getSelectionString());
        });
        // 段位弹窗
        adapterLevel = new PopMenuAdapter(mContext);
        // Stays empty until getLevelInfo fills it for the selected game; -1 means no row is
        // highlighted.
        adapterLevel.setSelection(-1);
        adapterLevel.setOnItemClickListener((view, position, data) -> {
            adapterLevel.setSelection(position);
            levelId = adapterLevel.getData(position).getId();
            popupWindow.dismiss();
            getPlayerList();
            tvLevel.setText(adapterLevel.getSelectionString());
        });
        menuAdapterList.add(adapterSort);
        menuAdapterList.add(adapterSex);
        menuAdapterList.add(adapterLevel);
        // 弹窗
        rvMenu = new RecyclerView(mContext);
        rvMenu.setPadding(0, 1, 0, 0);
        rvMenu.setLayoutManager(new LinearLayoutManager(mContext));
        rvMenu.setBackgroundColor(getResources().getColor(R.color.divider));
        // Spans the full width below the menu bar and is only as tall as its rows.
        popupWindow = new PopupWindow(rvMenu, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // isPopShowing is read before it is reset, so the arrow of the menu that was open returns
        // to the normal icon.
        popupWindow.setOnDismissListener(() -> {
            viewShadow.setVisibility(View.GONE);
            ivArrows[isPopShowing - 1].setImageDrawable(getResources().getDrawable(R.mipmap.icon_triangle_n));
            isPopShowing = POP_SHOWING_NOTHING;
        });
    }

    /**
     * 显示弹窗
     */
    private void showPopMenu(int which) {
        // There are three cases. Tapping the open menu closes it; tapping with nothing open shows
        // the window below vgMenu; tapping another menu while one is open keeps the window and
        // swaps its content.
        if (isPopShowing == which) {
            // 如果点击的是正在显示的弹窗,则取消显示
            popupWindow.dismiss();
        } else {
            if (isPopShowing == POP_SHOWING_NOTHING) {
                // 如果此前没有弹窗显示,则显示对应弹窗
                rvMenu.setAdapter(menuAdapterList.get(which - 1));
                popupWindow.showAsDropDown(vgMenu);
                viewShadow.setVisibility(View.VISIBLE);
                isPopShowing = which;
                ivArrows[which - 1].setImageDrawable(getResources().getDrawable(R.mipmap.icon_triangle_s));
            } else {
                // 如果此前有弹窗显示,则更换弹窗显示
                rvMenu.setAdapter(menuAdapterList.get(which - 1));
                // For example, with sex open (2) and level tapped (3), ivArrows[1] returns to
                // normal, ivArrows[2] is highlighted and the list shows menuAdapterList.get(2).
                ivArrows[isPopShowing - 1].setImageDrawable(getResources().getDrawable(R.mipmap.icon_triangle_n));
                isPopShowing = which;
                ivArrows[which - 1].setImageDrawable(getResources().getDrawable(R.mipmap.icon_triangle_s));
            }
        }
    }

    /**
     * 初始化玩家信息列表
     */
    private void initRecyclerView() {
        adapter = new PlayerAdapter(mContext, 1);
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener((view, position, data) -> {
            // bundle comes from the base class; the clicked player's id is passed as "id" to the
            // player home screen.
            bundle.putInt("id", adapter.getData(position).getId());
            goActivity(PlayerHomeActivity.class, bundle);
        });
    }

    /**
     * 获取游戏列表信息
     */
    private void getGameInfo() {
        api().getGameInfo(Config.Token).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseJsonBean<List<GameModel>>>() {
                    @Override
                    public void onNext(BaseJsonBean<List<GameModel>> listBaseJsonBean) {
                        // Each game becomes one tab tagged with its id. On any code other than 1,
                        // no tabs are added and gameId stays -1.
                        if (listBaseJsonBean.getCode() == 1) {
                            for (GameModel gameModel : listBaseJsonBean.getData()) {
                                tabLayout.addTab(tabLayout.newTab().setText(gameModel.getName()).setTag(gameModel.getId()));
                            }
                        }
                    }
                });
    }

    /**
     * 获取相应游戏的分段信息
     */
    private void getLevelInfo(int id) {
        api().getGameLevel(Config.Token, id).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseJsonBean<List<GameModel>>>() {
                    @Override
                    public void onNext(BaseJsonBean<List<GameModel>> listBaseJsonBean) {
                        if (listBaseJsonBean.getCode() == 1) {
                            // Old levels are dropped and the highlight cleared before the new
                            // game's levels are added, so no row from the previous game stays
                            // highlighted.
                            adapterLevel.clearDataList();
                            adapterLevel.setSelection(-1);
                            for (GameModel model : listBaseJsonBean.getData()) {
                                adapterLevel.addData(new PopMenuModel(model.getName(), model.getId()));
                            }
                        }
                    }
                });
    }

    /**
     * 获取玩家列表
     */
    private void getPlayerList() {
        // Each call takes a new number, and the handler compares it with the latest one, so only
        // the newest request updates the screen. For example, with calls 4 and 5 in flight, a late
        // reply to 4 is ignored.
        final int seq = ++playerListRequestSeq;
        api().getPlayerList(Config.Token, getParamsMap()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseJsonBean<List<PlayerModel>>>() {
                    @Override
                    public void onNext(BaseJsonBean<List<PlayerModel>> listBaseJsonBean) {
                        // Only the response to the latest request matches the current filters.
                        if (seq != playerListRequestSeq) {
                            return;
                        }
                        if (listBaseJsonBean.getCode() == 1) {
                            // Scrolls back to the top only when old rows are shown, before they
                            // are replaced.
                            if (adapter.getDataList()!= null && !adapter.getDataList().isEmpty()) {
                                rv.scrollToPosition(0);
                            }
                            adapter.resetDataList(listBaseJsonBean.getData());
                            // An empty result shows the blank placeholder instead of rows.
                            if (adapter.getDataList().isEmpty()) {
                                vgBlank.setVisibility(View.VISIBLE);
                            } else {
                                vgBlank.setVisibility(View.GONE);
                            }
                        } else {
                            // A failed reply that is still the latest shows the server message,
                            // and the list keeps its previous rows.
                            showToast(listBaseJsonBean.getMsg());
                        }
                    }
                });
    }

    /**
     * 准备获取大神列表所需的参数的集合
     */
    private Map<String, Object> getParamsMap() {
        // Only filters that have been set are sent; -1 and empty text mean unset. For example,
        // gameId 5, type 3 and everything else unset gives {game_id=5, type=3}.
        Map<String, Object> params = new HashMap<>();
        if (!TextUtils.isEmpty(keyword)) {
            params.put("kw", keyword);
        }
        if (gameId != -1) {
            params.put("game_id", gameId);
        }
        if (type != -1) {
            params.put("type", type);
        }
        if (gender != -1) {
            params.put("gender", gender);
        }
        if (levelId != -1) {
            params.put("level_id", levelId);
        }
        return params;
    }

    @Override
    public void onBackPressed() {
        if (tvSearch.getVisibility() == View.VISIBLE) {
            showSearchView(false);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 显示搜索框
     */
    private void showSearchView(boolean bool) {
        // Search mode hides the like icon, tabs and menus and shows the search button. The filter
        // fields keep their values.
        if (bool) {
            ivLike.setVisibility(View.GONE);
            tvSearch.setVisibility(View.VISIBLE);
            tabLayout.setVisibility(View.GONE);
            vgMenu.setVisibility(View.GONE);
            etSearch.requestFocus();
            etSearch.setHint("输入大神昵称");
        } else {
            // Leaving search mode also drops focus and closes the keyboard. The back handlers tell
            // the two modes apart by tvSearch's visibility.
            ivLike.setVisibility(View.VISIBLE);
            tvSearch.setVisibility(View.GONE);
            tabLayout.setVisibility(View.VISIBLE);
            vgMenu.setVisibility(View.VISIBLE);
            etSearch.clearFocus();
            etSearch.setHint("输入搜索关键词");
            KeyBoardUtils.closeKeybord(etSearch, mContext);
        }
    }
}
