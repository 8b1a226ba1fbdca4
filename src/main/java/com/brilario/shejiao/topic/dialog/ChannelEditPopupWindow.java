/*
 * Shows a popup grid in which the user manages their topic channels: a "mine" section and a
 * recommended section, held in one adapter list and split by two blank title rows. Construction
 * fetches the user's channels and, only after that succeeds, the recommended ones, so the second
 * title lands at positionTitleMore. Adding a recommended channel goes to the server at once,
 * unless the channel was removed during the current edit. Removals are collected while editing and
 * sent together when the user taps done. Results reach the host through OnChannelChangedListener,
 * which must be set before any tap because the callbacks call it without a null check.
 */
package com.brilario.shejiao.topic.dialog;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.kongzue.dialog.v3.WaitDialog;
import com.brilario.shejiao.R;
import com.brilario.shejiao.base.BaseJsonBean;
import com.brilario.shejiao.base.BaseRvAdapter;
import com.brilario.shejiao.base.BaseViewHolder;
import com.brilario.shejiao.base.Config;
import com.brilario.shejiao.network.ApiService;
import com.brilario.shejiao.network.ApiStore;
import com.brilario.shejiao.network.OnResponse;
import com.brilario.shejiao.topic.model.TopicHotModel;
import com.brilario.shejiao.util.ScreenUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ChannelEditPopupWindow extends PopupWindow {

    private Context mContext;

    private RecyclerView rv;
    private ChannelAdapter adapter;
    private OnChannelChangedListener onChannelChangedListener;

    /**
     * The popup spans the full screen width and two fifths of its height. The context must be an
     * AppCompatActivity, because showLoadingDialog casts it when deletes are sent.
     */
    public ChannelEditPopupWindow(Context context) {
        super(context);
        mContext = context;
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(mContext.getResources().getDrawable(R.color.white));
        setWidth(ScreenUtil.getScreenWidth(mContext));
        setHeight(ScreenUtil.getScreenHeight(mContext) * 2 / 5);

        initView();
    }

    /**
     * A bare RecyclerView is the whole content view, laid out as a four-column grid. The click
     * listener is wired before the data request starts, so it is in place by the time rows are
     * bound.
     */
    private void initView() {
        rv = new RecyclerView(mContext);
        setContentView(rv);
        rv.setPadding(ScreenUtil.dp2px(8), ScreenUtil.dp2px(8), ScreenUtil.dp2px(8), ScreenUtil.dp2px(8));
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 4);
        rv.setLayoutManager(gridLayoutManager);
        adapter = new ChannelAdapter(mContext, gridLayoutManager);
        rv.setAdapter(adapter);

        adapter.setOnChannelItemClickListener(new ChannelAdapter.OnChannelItemClickListener() {
            @Override
            public void onEditOrDoneButtonClick(TextView tv) {
                // The button's selected flag mirrors isEditState (set in bindData), so selected
                // means this tap is "done". With nothing pending, editing just ends. Otherwise the
                // pending ids are deleted on the server first, and edit mode ends only on success,
                // so a failed request keeps the user editing with the ids still pending.
                if (tv.isSelected()) {
                    if (adapter.getDeleteTopicChannelTemp().isEmpty()) {
                        adapter.setEditState(false);
                        adapter.notifyDataSetChanged();
                    } else {
                        deleteTopicChannel(adapter.getDeleteTopicChannelTemp(), new OnChannelEditListener() {
                            @Override
                            public void onSuccess() {
                                adapter.setEditState(false);
                                adapter.notifyDataSetChanged();
                                // setEditState(false) does not clear the pending list, so the host
                                // still receives the deleted ids here.
                                onChannelChangedListener.onDelete(adapter.getDeleteTopicChannelTemp());
                            }
                        });
                    }
                } else {
                    adapter.setEditState(true);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onMyChannelClick(int position, TopicHotModel data) {
                onChannelChangedListener.onMyTopicClick(data);
            }

            @Override
            public void onMyChannelDeleteClick(int position, TopicHotModel data) {
                // positionTitleMore is one more than the number of my channels (the title sits at
                // 0), so more than 7 means at least 7 channels. Example: with 7 channels it is 8,
                // so a delete is allowed and leaves 6 channels and a value of 7; the next attempt
                // fails the check and shows the toast.
                if (adapter.getPositionTitleMore() > 7) {
                    // 我的频道 加入删除缓存
                    adapter.getDeleteTopicChannelTemp().add(data.getId());
                    // 我的频道移动到推荐频道
                    adapter.getDataList().add(data);
                    // The item is appended at the end before the indexed remove; position is below
                    // the end, so the append does not shift it. Decrementing positionTitleMore
                    // moves the boundary, so the moved item now counts as recommended.
                    adapter.getDataList().remove(position);
                    adapter.setPositionTitleMore(adapter.getPositionTitleMore() - 1);
                    adapter.notifyItemMoved(position, adapter.getItemCount() - 1);
                    // All rows are rebound because click listeners capture positions, and the
                    // positions and view types of the rows between the old and new spots have
                    // changed.
                    adapter.notifyItemRangeChanged(0, adapter.getDataList().size());
                } else {
                    showToast("不能少于6个哦");
                }
            }

            @Override
            public void onMoreChannelAddClick(int position, TopicHotModel data) {
                // While editing, an id found in the pending deletes was removed only locally. It
                // leaves the pending list, and the channel is restored without a server call.
                boolean isTempDelete = false;
                for (int i = 0; adapter.isEditState && i < adapter.getDeleteTopicChannelTemp().size(); i++) {
                    if (data.getId() == adapter.getDeleteTopicChannelTemp().get(i)) {
                        isTempDelete = true;
                        adapter.getDeleteTopicChannelTemp().remove(i);
                    }
                }

                // A fresh copy is inserted at positionTitleMore, just before the recommended
                // title, and the original is removed. Example with 7 of mine (title at 8) and a
                // tap at 10: the copy goes to 8, the title shifts to 9 and the original to 11,
                // where it is removed. positionTitleMore becomes 9 and the row is reported as
                // moved from 10 to 8.
                if (isTempDelete) {
                    TopicHotModel model = new TopicHotModel().setName(data.getName())
                            .setId(data.getId());
                    adapter.getDataList().add(adapter.getPositionTitleMore(), model);
                    adapter.getDataList().remove(data);
                    adapter.setPositionTitleMore(adapter.getPositionTitleMore() + 1);
                    adapter.notifyItemMoved(position, adapter.getPositionTitleMore() - 1);
                    adapter.notifyItemRangeChanged(0, adapter.getDataList().size());
                } else {
                    // Channels that are not pending deletion, including every add outside edit
                    // mode, need the server to accept the add first. On a failure code only the
                    // server message is shown and the list stays as it was. On success the same
                    // move runs and the host is told of the new channel.
                    addTopicChannel(data.getId(), new OnChannelEditListener() {
                        @Override
                        public void onSuccess() {
                            TopicHotModel model = new TopicHotModel().setName(data.getName())
                                    .setId(data.getId());
                            adapter.getDataList().add(adapter.getPositionTitleMore(), model);
                            adapter.getDataList().remove(data);
                            adapter.setPositionTitleMore(adapter.getPositionTitleMore() + 1);
                            adapter.notifyItemMoved(position, adapter.getPositionTitleMore() - 1);
                            adapter.notifyItemRangeChanged(0, adapter.getDataList().size());

                            onChannelChangedListener.onAdd(model);
                        }
                    });
                }
            }
        });

        getMyTopicChannel();
    }

    /**
     * On success a blank model is appended as the "mine" title at index 0, followed by the user's
     * channels. positionTitleMore is set to the resulting item count, the index the next appended
     * row takes, and only then are the recommended channels requested. On failure nothing more
     * loads and positionTitleMore stays -1.
     */
    private void getMyTopicChannel() {
        ApiStore.createApi(ApiService.class)
                .getTopicChannelOfMine(Config.Token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseJsonBean<List<TopicHotModel>>>() {
                    @Override
                    public void onNext(BaseJsonBean<List<TopicHotModel>> listBaseJsonBean) {
                        super.onNext(listBaseJsonBean);
                        if (listBaseJsonBean.getCode() == 1) {
                            adapter.addData(new TopicHotModel());
                            adapter.addDataList(listBaseJsonBean.getData());
                            adapter.setPositionTitleMore(adapter.getItemCount());
                            getMoreTopicChannel();
                        } else {
                            showToast(listBaseJsonBean.getMsg());
                        }
                    }
                });
    }

    /**
     * The blank model appended here becomes the recommended title row at positionTitleMore,
     * followed by the recommended channels.
     */
    private void getMoreTopicChannel() {
        ApiStore.createApi(ApiService.class)
                .getTopicChannelOfMore(Config.Token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseJsonBean<List<TopicHotModel>>>() {
                    @Override
                    public void onNext(BaseJsonBean<List<TopicHotModel>> listBaseJsonBean) {
                        super.onNext(listBaseJsonBean);
                        if (listBaseJsonBean.getCode() == 1) {
                            adapter.addData(new TopicHotModel());
                            adapter.addDataList(listBaseJsonBean.getData());
                        } else {
                            showToast(listBaseJsonBean.getMsg());
                        }
                    }
                });
    }

    /**
     * Adds one channel on the server without a loading dialog; the listener runs only when the
     * response code is 1.
     */
    private void addTopicChannel(int id, OnChannelEditListener onChannelEditListener) {
        ApiStore.createApi(ApiService.class)
                .addTopicChannel(Config.Token, id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseJsonBean>() {
                    @Override
                    public void onNext(BaseJsonBean baseJsonBean) {
                        super.onNext(baseJsonBean);
                        if (baseJsonBean.getCode() == 1) {
                            onChannelEditListener.onSuccess();
                        } else {
                            showToast(baseJsonBean.getMsg());
                        }
                    }
                });
    }

    /**
     * The ids are sent as one JSON array string built by Gson. The wait dialog is dismissed on a
     * response, before its code is checked, and also on an error, so it closes whether the request
     * succeeds, fails or errors.
     */
    private void deleteTopicChannel(List<Integer> idList, OnChannelEditListener onChannelEditListener) {
        showLoadingDialog();
        ApiStore.createApi(ApiService.class)
                .deleteTopicChannel(Config.Token, new Gson().toJson(idList))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseJsonBean>() {
                    @Override
                    public void onNext(BaseJsonBean baseJsonBean) {
                        super.onNext(baseJsonBean);
                        dismissLoadingDialog();
                        if (baseJsonBean.getCode() == 1) {
                            onChannelEditListener.onSuccess();
                        } else {
                            showToast(baseJsonBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        dismissLoadingDialog();
                    }
                });
    }

    public void setOnChannelChangedListener(OnChannelChangedListener onChannelChangedListener) {
        this.onChannelChangedListener = onChannelChangedListener;
    }

    /**
     * Keeps title rows and channels in one list and derives each row's type from its position
     * relative to positionTitleMine and positionTitleMore, not from the model.
     */
    private static class ChannelAdapter extends BaseRvAdapter<TopicHotModel> {


        private OnChannelItemClickListener onChannelItemClickListener;

        private final int TYPE_TITLE_MINE = 1;
        private final int TYPE_TITLE_MORE = 2;
        private final int TYPE_CHANNEL_MINE = 3;
        private final int TYPE_CHANNEL_MORE = 4;
        /**
         * positionTitleMore stays -1 until my channels load. Since -1 matches no position, until
         * then only index 0 is a title and every other row counts as recommended.
         */
        private int positionTitleMine = 0;
        private int positionTitleMore = -1;


        private boolean isEditState = false;
        /**
         * Ids of my channels removed locally during the current edit. They are sent to the server
         * when done is tapped and emptied each time editing starts.
         */
        private List<Integer> deleteTopicChannelTemp = new ArrayList<>();

        public ChannelAdapter(Context mContext, GridLayoutManager gridLayoutManager) {
            super(mContext);
            // Title rows fill a whole grid row; channels take one column each.
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (position == positionTitleMine || position == positionTitleMore) {
                        return gridLayoutManager.getSpanCount();
                    } else {
                        return 1;
                    }
                }
            });
        }

        @Override
        protected int getLayoutId(int viewType) {
            return (viewType == TYPE_TITLE_MINE || viewType == TYPE_TITLE_MORE) ?
                    R.layout.item_topic_channel_edit_title : R.layout.item_topic_channel_edit_channel;
        }

        @Override
        public int getItemViewType(int position) {
            // Mine rows lie strictly between the two titles; anything after the recommended title
            // is a recommended row.
            if (position == positionTitleMine) {
                return TYPE_TITLE_MINE;
            } else if (position == positionTitleMore) {
                return TYPE_TITLE_MORE;
            } else if (position < positionTitleMore && position > positionTitleMine) {
                return TYPE_CHANNEL_MINE;
            } else {
                return TYPE_CHANNEL_MORE;
            }
        }

        @Override
        protected void bindData(BaseViewHolder holder, TopicHotModel data, int position) {
            // Title rows ignore data because their models are blank. While editing, the mine
            // title's button shows the done label in white, and otherwise the edit label in the
            // theme colour. Its selected flag carries the state to the click handler.
            if (getItemViewType(position) == TYPE_TITLE_MINE) {
                // 我的频道
                holder.setText(R.id.tv_title, "我的话题")
                        .setText(R.id.tv_hint, "点击进入频道")
                        .setVisibility(R.id.tv_btn, View.VISIBLE)
                        .setTextColor(R.id.tv_btn, isEditState ? "完成" : "编辑", isEditState ?
                                mContext.getResources().getColor(R.color.textWhite) :
                                mContext.getResources().getColor(R.color.textTheme))
                        .setOnViewClickListener(R.id.tv_btn, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onChannelItemClickListener.onEditOrDoneButtonClick((TextView) v);
                            }
                        });
                holder.getView(R.id.tv_btn).setSelected(isEditState);
            } else if (getItemViewType(position) == TYPE_TITLE_MORE) {
                // 其它频道
                holder.setText(R.id.tv_title, "推荐频道")
                        .setText(R.id.tv_hint, "点击添加频道")
                        .setVisibility(R.id.tv_btn, View.GONE);
            } else if (getItemViewType(position) == TYPE_CHANNEL_MINE) {
                holder.setText(R.id.tv_channel, data.getName())
                        .setOnViewClickListener(R.id.tv_channel, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Opening a channel is blocked while editing, and the delete icon
                                // is shown only then.
                                if (!isEditState)
                                    onChannelItemClickListener.onMyChannelClick(position, data);
                            }
                        })
                        .setVisibility(R.id.iv_delete, isEditState ? View.VISIBLE : View.GONE)
                        .setOnViewClickListener(R.id.iv_delete, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onChannelItemClickListener.onMyChannelDeleteClick(position, data);
                            }
                        });
            } else if (getItemViewType(position) == TYPE_CHANNEL_MORE) {
                // Recommended channels get a "+ " prefix and forward taps in both modes. The
                // delete icon is hidden because only my channels can be deleted.
                holder.setText(R.id.tv_channel, "+ " + data.getName())
                        .setVisibility(R.id.iv_delete, View.GONE)
                        .setOnViewClickListener(R.id.tv_channel, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onChannelItemClickListener.onMoreChannelAddClick(position, data);
                            }
                        });
            }
        }

        public void setOnChannelItemClickListener(OnChannelItemClickListener onChannelItemClickListener) {
            this.onChannelItemClickListener = onChannelItemClickListener;
        }

        /**
         * Leaving edit mode keeps the pending deletes so the done handler can still pass them to
         * the host.
         */
        public void setEditState(boolean editState) {
            isEditState = editState;
            if (editState) {
                // 点击编辑按钮 清空删除缓存
                deleteTopicChannelTemp.clear();
            }
        }

        public List<Integer> getDeleteTopicChannelTemp() {
            return deleteTopicChannelTemp;
        }

        public int getPositionTitleMine() {
            return positionTitleMine;
        }

        public void setPositionTitleMine(int positionTitleMine) {
            this.positionTitleMine = positionTitleMine;
        }

        public int getPositionTitleMore() {
            return positionTitleMore;
        }

        public void setPositionTitleMore(int positionTitleMore) {
            this.positionTitleMore = positionTitleMore;
        }

        public interface OnChannelItemClickListener {
            void onEditOrDoneButtonClick(TextView textView);

            void onMyChannelClick(int position, TopicHotModel data);

            void onMyChannelDeleteClick(int position, TopicHotModel data);

            void onMoreChannelAddClick(int position, TopicHotModel data);
        }
    }

    private void showLoadingDialog() {
        WaitDialog.show((AppCompatActivity) mContext, "");
    }

    private void dismissLoadingDialog() {
        WaitDialog.dismiss(200);
    }

    private void showToast(String text) {
        Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Receives the popup's results: a tapped channel of mine, the ids deleted on the server, and a
     * channel added to my channels.
     */
    public interface OnChannelChangedListener {
        void onMyTopicClick(TopicHotModel topic);

        void onDelete(List<Integer> deleteIds);

        void onAdd(TopicHotModel topic);
    }

    public interface OnChannelEditListener {
        void onSuccess();
    }
}
