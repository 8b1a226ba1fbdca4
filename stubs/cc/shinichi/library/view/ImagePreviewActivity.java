// Stand-in for BigImageViewPager (not served): the members this app calls.
package cc.shinichi.library.view;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import cc.shinichi.library.ImagePreview;
import cc.shinichi.library.bean.ImageInfo;

/**
 * Full-screen pager over the images set on ImagePreview. A subclass may give its own layout by
 * getContentLayoutId(); the pager is the view with id "viewPager" in it (one is added behind the
 * others when there is none).
 */
public class ImagePreviewActivity extends AppCompatActivity {
    protected Activity context;
    protected List<ImageInfo> imageInfoList;
    protected ViewPager viewPager;
    protected ImagePreviewAdapter imagePreviewAdapter;

    /** The layout of this screen; 0 builds a plain black pager with a page counter. */
    protected int getContentLayoutId() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        imageInfoList = new ArrayList<>(ImagePreview.getInstance().getImageInfoList());
        final View background;
        final TextView counter;
        if (getContentLayoutId() != 0) {
            setContentView(getContentLayoutId());
            background = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
            int id = getResources().getIdentifier("viewPager", "id", getPackageName());
            View found = id == 0 ? null : findViewById(id);
            if (found instanceof ViewPager) {
                viewPager = (ViewPager) found;
            } else {
                viewPager = new ViewPager(this);
                ((ViewGroup) background).addView(viewPager, 0, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            counter = null;
        } else {
            FrameLayout root = new FrameLayout(this);
            root.setBackgroundColor(Color.BLACK);
            viewPager = new ViewPager(this);
            root.addView(viewPager);
            counter = new TextView(this);
            counter.setTextColor(Color.WHITE);
            root.addView(counter, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
            setContentView(root);
            background = root;
        }
        if (viewPager.getId() == View.NO_ID) {
            viewPager.setId(View.generateViewId());
        }
        imagePreviewAdapter = new ImagePreviewAdapter(this, imageInfoList);
        imagePreviewAdapter.setOnImageClickListener(new ImagePreviewAdapter.OnImageClickListener() {
            @Override
            public void onClick(View view) {
                View.OnClickListener listener = ImagePreview.getInstance().getOnClickListener();
                if (listener != null) {
                    listener.onClick(view);
                } else if (ImagePreview.getInstance().isEnableClickClose()) {
                    onBackPressed();
                }
            }

            @Override
            public void onLongClick(View view) {
            }

            @Override
            public void onAlphaChange(float alpha) {
                if (background.getBackground() != null) {
                    background.getBackground().mutate().setAlpha((int) (alpha * 255));
                }
            }
        });
        viewPager.setAdapter(imagePreviewAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (counter != null) {
                    counter.setText((position + 1) + "/" + imageInfoList.size());
                }
            }
        });
        int index = Math.max(0, Math.min(ImagePreview.getInstance().getIndex(), imageInfoList.size() - 1));
        viewPager.setCurrentItem(index, false);
        if (counter != null && imageInfoList.size() > 1) {
            counter.setText((index + 1) + "/" + imageInfoList.size());
        }
    }
}
