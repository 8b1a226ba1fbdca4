/*
 * Edits a user's personal tags, up to LIMIT of them. While fewer are held, it keeps a sentinel add
 * entry with id ID_ADD as the last element of dataList. Every mutator changes dataList and then
 * calls checkCount, which appends or drops that sentinel and refreshes the whole list. The read
 * methods hide the sentinel: getDataList returns a view without it, and the id and name getters
 * filter it out.
 */
package com.brilario.shejiao.mine.adapter;

import android.content.Context;
import android.view.View;

import com.brilario.shejiao.R;
import com.brilario.shejiao.base.BaseRvAdapter;
import com.brilario.shejiao.base.BaseViewHolder;
import com.brilario.shejiao.mine.model.TagListModel;

import java.util.ArrayList;
import java.util.List;

public class PersonalTagsAdapter extends BaseRvAdapter<TagListModel.TagModel> {


    /**
     * Caps the list at 3 tags. The add entry shows only while fewer than 3 tags are held.
     */
    public final int LIMIT = 3;
    /**
     * Id reserved for the add entry; the add entry is told apart from real tags only by this id.
     */
    private final int ID_ADD = -111;

    /**
     * Label shown on the add entry.
     */
    private String textAdd = "";

    private OnTagClickListener onTagClickListener;
    /**
     * True while the last element of dataList is the add entry.
     */
    private boolean isAddShow;

    public PersonalTagsAdapter(Context mContext, String textAdd) {
        super(mContext);
        this.textAdd = textAdd;
        isAddShow = false;
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.item_personal_tag;
    }

    @Override
    protected void bindData(BaseViewHolder holder, TagListModel.TagModel data, int position) {
        holder.setText(R.id.tv_tag, data.getName());
        // The add entry sits last and gets no delete icon.
        if (isAddShow && position == getItemCount() - 1) {
            holder.setVisibility(R.id.iv_delete, View.GONE);
        } else {
            holder.setVisibility(R.id.iv_delete, View.VISIBLE);
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        bindData(holder, dataList.get(position), position);
        holder.getRootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onTagClickListener != null) {
                    // A tap on the add entry goes to onTagAddClick; a tap on any other row goes to
                    // onTagClick.
                    if (getData(position).getId() == ID_ADD) {
                        onTagClickListener.onTagAddClick(v, position);
                    } else {
                        onTagClickListener.onTagClick(v, position);
                    }
                }
            }
        });

        holder.getView(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onTagClickListener != null) {
                    onTagClickListener.onTagDeleteClick(v, position);
                }
            }
        });
    }

    @Override
    public void deleteData(int position) {
        dataList.remove(position);
        checkCount();
    }

    @Override
    public void addData(TagListModel.TagModel data) {
        if (isAddShow) {
            // Inserts ahead of the trailing add entry so that the add entry stays last.
            dataList.add(getItemCount() - 1, data);
        } else {
            dataList.add(data);
        }

        checkCount();
    }

    @Override
    public void addDataList(List<TagListModel.TagModel> dataList) {
        if (isAddShow) {
            this.dataList.addAll(getItemCount() - 1, dataList);
        } else {
            this.dataList.addAll(dataList);
        }

        checkCount();
    }

    @Override
    public void resetDataList(List<TagListModel.TagModel> dataList) {
        // The new list carries no add entry, so the flag is cleared before checkCount decides
        // whether to append one.
        super.resetDataList(dataList);
        isAddShow = false;
        checkCount();
    }

    @Override
    public List<TagListModel.TagModel> getDataList() {
        if (isAddShow) {
            // subList is a view backed by dataList, so changes made through it change the
            // adapter's list.
            return dataList.subList(0, dataList.size() - 1);
        } else {
            return super.getDataList();
        }
    }

    /**
     * Example with LIMIT 3: 2 tags plus the add entry make 3 rows. Adding a third tag gives 4
     * rows, so the add entry is dropped. Deleting one of 3 tags leaves 2 rows, so the add entry is
     * appended again.
     */
    private void checkCount() {
        if (isAddShow && getItemCount() > LIMIT) {
            dataList.remove(dataList.size() - 1);
            isAddShow = false;
        } else if (!isAddShow && getItemCount() < LIMIT) {
            dataList.add(new TagListModel.TagModel(ID_ADD, textAdd));
            isAddShow = true;
        }
        notifyDataSetChanged();
    }


    public ArrayList<Integer> getTagIdList() {
        ArrayList<Integer> list = new ArrayList<>();
        for (TagListModel.TagModel tagModel : dataList) {
            if (tagModel.getId() != ID_ADD) {
                list.add(tagModel.getId());
            }
        }

        return list;
    }

    public ArrayList<String> getTagNameList() {
        ArrayList<String> list = new ArrayList<>();
        for (TagListModel.TagModel tagModel : dataList) {
            if (tagModel.getId() != ID_ADD) {
                list.add(tagModel.getName());
            }
        }

        return list;
    }

    /**
     * Returns the same ids as getTagIdList, in an array.
     */
    public Integer[] getTagIdArray() {
        Integer[] array = getTagIdList().toArray(new Integer[0]);
        return array;
    }

    public void setOnItemClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }


    public interface OnTagClickListener {
        void onTagClick(View v, int position);

        void onTagAddClick(View v, int position);

        void onTagDeleteClick(View v, int position);
    }


}
