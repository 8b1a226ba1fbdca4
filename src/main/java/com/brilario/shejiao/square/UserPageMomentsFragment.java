/*
 * Reuses MomentListFragment's list and paging for the moments of one user, filtered by a type
 * code. The user id and type travel through the fragment arguments set in newInstance. getApi
 * reads them back from the bundle field and pairs them with the current page for each request. The
 * tab view is hidden, and an empty list shows its own text.
 */
package com.brilario.shejiao.square;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.IntDef;

import com.brilario.shejiao.R;
import com.brilario.shejiao.base.BaseJsonBean;
import com.brilario.shejiao.base.Config;
import com.brilario.shejiao.square.model.MomentModel;
import com.brilario.shejiao.square.model.PageBean;

import io.reactivex.Observable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class UserPageMomentsFragment extends MomentListFragment {
    /**
     * Source retention means the allowed values 1–3 are checked only by lint at call sites, never
     * at run time.
     */
    @IntDef({TYPE_ALL, TYPE_TOPIC, TYPE_BANG})
    @Retention(RetentionPolicy.SOURCE)
    @interface momentTypes {
    }

    public static final int TYPE_ALL = 1;
    public static final int TYPE_TOPIC = 2;
    public static final int TYPE_BANG = 3;

    public static UserPageMomentsFragment newInstance(int userId, @momentTypes int type) {
        UserPageMomentsFragment fragment = new UserPageMomentsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("id", userId);
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initData() {
        super.initData();
        // This runs after super.initData, so the base setup is complete before view_tab is hidden.
        getViewById(R.id.view_tab).setVisibility(View.GONE);
    }

    @Override
    protected String getEmptyText() {
        return "暂时还没有动态哦";
    }

    @Override
    protected Observable<BaseJsonBean<PageBean<MomentModel>>> getApi() {
        // page comes from the parent class, so each paging step repeats this call with the same id
        // and type.
        return api().getUserMomentList(Config.Token, bundle.getInt("id"), bundle.getInt("type"), page);
    }
}
