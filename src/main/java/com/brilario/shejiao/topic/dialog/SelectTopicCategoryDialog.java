/*
 * Lets the user pick the category under which a new topic with the given name is created. onCreate
 * sets up a three-column grid and loads the categories for that name, preselecting the first one.
 * The confirm button's selected flag tracks whether the chosen category lacks the topic, and a tap
 * on confirm either creates the topic there or shows a toast. On success the created topic goes to
 * the listener set through setOnCreateListener and the dialog closes.
 */
package com.brilario.shejiao.topic.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brilario.shejiao.R;
import com.brilario.shejiao.base.BaseJsonBean;
import com.brilario.shejiao.base.BasePBActivity;
import com.brilario.shejiao.base.Config;
import com.brilario.shejiao.base.OnItemRvClickListener;
import com.brilario.shejiao.network.OnResponse;
import com.brilario.shejiao.topic.adapter.SelectTopicCategoryAdapter;
import com.brilario.shejiao.topic.model.SelectTopicCategoryModel;
import com.brilario.shejiao.topic.model.TopicHotModel;
import com.brilario.shejiao.view.dialog.BottomCustomDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class SelectTopicCategoryDialog extends BottomCustomDialog {
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;

    /**
     * Sent both when listing categories and when creating the topic, so both requests refer to the
     * same name.
     */
    private String topicName;

    private SelectTopicCategoryAdapter adapter;

    /**
     * Called on success without a null check, so it has to be set before the user can confirm.
     */
    private OnCreateListener onCreateListener;

    public SelectTopicCategoryDialog(Context context, String topicName) {
        super(context, R.layout.dialog_select_topic_category);

        this.topicName = topicName;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();

        getTopicCategory();
    }

    private void initView() {
        adapter = new SelectTopicCategoryAdapter(mContext);
        rv.setAdapter(adapter);
        rv.setLayoutManager(new GridLayoutManager(mContext, 3));
        adapter.setOnItemClickListener(new OnItemRvClickListener<SelectTopicCategoryModel>() {
            @Override
            public void onItemClick(View view, int position, SelectTopicCategoryModel data) {
                // The full refresh follows setSelection so the grid redraws with the new item
                // marked.
                adapter.setSelection(position);
                adapter.notifyDataSetChanged();
                // A category that already holds the topic leaves confirm unselected, so a tap
                // there only shows the toast.
                if (data.isHave()) {
                    btnConfirm.setSelected(false);
                } else {
                    btnConfirm.setSelected(true);
                }
            }
        });
    }

    @OnClick(R.id.btn_confirm)
    public void onViewClicked() {
        // Selected means the chosen category does not yet have the topic; otherwise the toast says
        // it already exists there.
        if (btnConfirm.isSelected()) {
            createNewTopic();
        } else showToast("该分类下已经存在此话题了哦");

    }

    private void getTopicCategory(){
        api().getTopicCategoryForNewTopic(Config.Token, topicName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseJsonBean<List<SelectTopicCategoryModel>>>() {
                    @Override
                    public void onNext(BaseJsonBean<List<SelectTopicCategoryModel>> listBaseJsonBean) {
                        super.onNext(listBaseJsonBean);
                        if (listBaseJsonBean.getCode() == 1) {
                            adapter.resetDataList(listBaseJsonBean.getData());
                            // With an empty list nothing is preselected and the button's state is
                            // left as it was.
                            if (!adapter.getDataList().isEmpty()) {
                                adapter.setSelection(0);
                                adapter.notifyDataSetChanged();
                                if (adapter.getData(0).isHave()) {
                                    btnConfirm.setSelected(false);
                                } else {
                                    btnConfirm.setSelected(true);
                                }
                            }
                        } else showToast(listBaseJsonBean.getMsg());

                    }
                });
    }

    private void createNewTopic() {
        ((BasePBActivity)mContext).showLoadingDialog();
        // Uses whichever category the adapter has selected, from the preselection or the last tap.
        api().createNewTopic(Config.Token, topicName, adapter.getData(adapter.getSelection()).getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseJsonBean<TopicHotModel>>() {
                    @Override
                    public void onNext(BaseJsonBean<TopicHotModel> topicHotModelBaseJsonBean) {
                        super.onNext(topicHotModelBaseJsonBean);
                        ((BasePBActivity)mContext).dismissLoadingDialog();
                        // The loading dialog is closed before the code is checked, so it also goes
                        // away on failure codes; onError below closes it when the request itself
                        // fails.
                        if (topicHotModelBaseJsonBean.getCode() == 1) {
                            onCreateListener.onCreateSuccess(topicHotModelBaseJsonBean.getData());
                            dismiss();
                        } else {
                            showToast(topicHotModelBaseJsonBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ((BasePBActivity)mContext).dismissLoadingDialog();
                    }
                });

    }

    /**
     * Returns this so the call can be chained with show(), as the topic dialog does.
     */
    public SelectTopicCategoryDialog setOnCreateListener(OnCreateListener onCreateListener) {
        this.onCreateListener = onCreateListener;
        return this;
    }

    public interface OnCreateListener{
        void onCreateSuccess(TopicHotModel model);
    }
}
