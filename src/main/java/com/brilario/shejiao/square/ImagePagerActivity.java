/*
 * Full-screen image viewer. The intent supplies a list of image URLs and a start index, and one
 * pinch-zoom view per URL is built and loaded with Glide up front, then served to a ViewPager
 * through the inner adapter. When the intent sets isShowMore to 1, a right-hand title button opens
 * a bottom popup whose download action saves the current page's image through the shared
 * DownloadCenter, named after the matching title. The listener is registered on DownloadCenter in
 * onCreate and removed in onDestroy. Back returns change_list as an OK result, and tapping an
 * image closes the viewer with a fade.
 */
package com.brilario.shejiao.square;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.brilario.shejiao.R;
import com.brilario.shejiao.download.ControlCallBack;
import com.brilario.shejiao.download.DownloadCenter;
import com.brilario.shejiao.download.DownloadCenterListener;
import com.brilario.shejiao.moment.BaseActivity2;
import com.brilario.shejiao.square.bean.Photo;
import com.brilario.shejiao.square.view.PinchImageView;
import com.brilario.shejiao.util.DebugLog;
import com.brilario.shejiao.util.PopUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImagePagerActivity extends BaseActivity2 {

	/**
	 * Intent extra keys that callers use to pass the start index, the URL list, the title list and
	 * the local flag.
	 */
	public static final String EXTRA_IMAGE_INDEX = "image_index";
	public static final String EXTRA_IMAGE_URLS = "image_urls";
	public static final String EXTRA_IMAGE_TITLES = "image_titles";

	public static final String IS_LOCAL = "is_local";

	/**
	 * Key read from saved state in onCreate.
	 */
	private static final String STATE_POSITION = "STATE_POSITION";

	PopupWindow downloadPopupwindow;
	ArrayList<String> urls;
	ArrayList<String> titleList;
	private ViewPager mPager;
	private int pagerPosition = 0;
	private boolean islocal = false;
	private TextView include_right;
	private MyAdapter adapter;
	/**
	 * One Photo per URL, each with chose set to "0"; filled in onCreate.
	 */
	public List<Photo> mphoto = new ArrayList<Photo>();
	/**
	 * change_list and remember_list both start as copies of urls; change_list is what
	 * onBackPressed returns.
	 */
	public ArrayList<String> change_list = new ArrayList<String>();
	public ArrayList<String> remember_list = new ArrayList<String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			pagerPosition = savedInstanceState.getInt(STATE_POSITION);
		}

		// This read comes after the saved-state read, so the intent index decides the start page.
		pagerPosition = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
		DebugLog.e("pagerPosition===" + pagerPosition);
		islocal = getIntent().getBooleanExtra(IS_LOCAL, false);
		urls = getIntent().getStringArrayListExtra(EXTRA_IMAGE_URLS);
		// urls must be non-null and pagerPosition must be within its bounds, or this log call
		// throws before any view is built.
		DebugLog.e("urls=======" + urls.get(pagerPosition));
		for (String str : urls) {
			change_list.add(str);
			remember_list.add(str);
			Photo photo = new Photo(str);
			photo.setChose("0");
			mphoto.add(photo);
		}

		// Every image view is created and starts loading here rather than per page, so list size
		// equals the URL count and getCount matches it.
		for (int i = 0; i < change_list.size(); i++) {
			PinchImageView image = new PinchImageView(this);
			RequestOptions requestOptions = new RequestOptions();
			Glide.with(this).load(change_list.get(i)).apply(requestOptions).into(image);
			list.add(image);
		}
		adapter = new MyAdapter();
		mPager = (ViewPager) findViewById(R.id.pager);
		mPager.setAdapter(adapter);
		// Comes after setAdapter so the index maps onto existing pages.
		mPager.setCurrentItem(pagerPosition);
		// titleList is read and the download button shown only in this branch, so optionPop and
		// its use of titleList are reachable only when isShowMore is 1.
		if (getIntent().getIntExtra("isShowMore", 0) == 1) {
			titleList = getIntent().getStringArrayListExtra(EXTRA_IMAGE_TITLES);
			include_right = (TextView) findViewById(R.id.include_right);
			include_right.setVisibility(View.VISIBLE);
			include_right.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					optionPop();
				}
			});
		}
		// Stays registered until onDestroy removes it.
		DownloadCenter.getInstance().addListener(mDownloadCenterListener);
		setView();

	}

	@Override
	protected int getContentView() {
		return R.layout.activity_image_detail_pager;
	}

	/**
	 * Builds a new full-screen popup on each call; the bottom offset lifts it above the navigation
	 * bar.
	 */
	private void optionPop() {
		View contentView = LayoutInflater.from(this).inflate(R.layout.popup_download, null);
		downloadPopupwindow = new PopupWindow(contentView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		downloadPopupwindow.setOutsideTouchable(true);
		downloadPopupwindow.setTouchable(true);
		downloadPopupwindow.setFocusable(true);
		downloadPopupwindow.setBackgroundDrawable(getResources().getDrawable(R.color.color_tm));
		downloadPopupwindow.showAtLocation(contentView, Gravity.BOTTOM, 0, PopUtil.getNavigationBarHeight(this));
		contentView.findViewById(R.id.tv_download).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Re-reads the current page so the download matches the image on screen, not the
				// start index; titleList needs an entry at that same index.
				pagerPosition = mPager.getCurrentItem();
				DebugLog.e("xiazai===" + urls.get(pagerPosition));
				DebugLog.e("1xiazai===" + titleList.get(pagerPosition));
				download(urls.get(pagerPosition), titleList.get(pagerPosition));
				downloadPopupwindow.dismiss();
			}
		});
		contentView.findViewById(R.id.tv_cancal).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				downloadPopupwindow.dismiss();
			}
		});
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		// Returns change_list, with complete set to "uncomplete", as an OK result.
		intent.putStringArrayListExtra("list", getList());
		intent.putExtra("complete", "uncomplete");
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * Pre-built page views, index-aligned with urls and change_list; the field initializer runs at
	 * construction, so the list exists before onCreate fills it.
	 */
	private List<PinchImageView> list = new ArrayList<PinchImageView>();

	@Override
	protected void initView() {

	}

	@Override
	protected void setEvent() {

	}

	@Override
	public void initData() {

	}

	private void setView() {
	}

	/**
	 * Serves the pre-built views; pages are attached to and removed from the container rather than
	 * created anew.
	 */
	class MyAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		/**
		 * POSITION_NONE makes the pager drop and re-instantiate every page whenever the data set
		 * changes.
		 */
		@Override
		public int getItemPosition(Object object) {

			return POSITION_NONE;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Re-adds the same stored view each time the page is instantiated, so it relies on
			// destroyItem having removed it from the container first.
			container.addView(list.get(position));
			PinchImageView view = (PinchImageView) list.get(position);
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ImagePagerActivity.this.finish();
					overridePendingTransition(R.anim.barcode_fade_out, R.anim.barcode_fade_out);

				}
			});
			return list.get(position);
		}
	}

	public ArrayList<String> getList() {
		return change_list;
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * 下载
	 *
	 * @param url     地址
	 * @param fileName 文件名
	 */
	private void download(String url, String fileName) {
		// Saves directly under the external storage root using the title as the file name; 2000 is
		// the bytes-per-millisecond rate passed on to DownloadCenter.
		File targetFile = new File(Environment.getExternalStorageDirectory(), fileName);
		downloadUrl(url, targetFile, 2000);
	}

	/**
	 * 下载文件
	 *
	 * @param url            地址
	 * @param targetFile      目标文件
	 * @param downloadBytePerMs 下载速度 每毫秒字节数
	 */
	private void downloadUrl(String url, File targetFile, int downloadBytePerMs) {
		DownloadCenter.getInstance().download(url, targetFile, downloadBytePerMs);
	}

	/**
	 * Shows a toast on start, success and error; the other callbacks only defer to the base class.
	 */
	private DownloadCenterListener mDownloadCenterListener = new DownloadCenterListener() {

		@Override
		public void onStart(ControlCallBack callBack) {
			super.onStart(callBack);
			Toast.makeText(ImagePagerActivity.this, "开始下载", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onPaused(String url) {
			super.onPaused(url);
		}

		@Override
		public void onSuccess(String url) {
			super.onSuccess(url);
			Toast.makeText(ImagePagerActivity.this, "下载成功", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onError(String url, Throwable e) {
			super.onError(url, e);
			Toast.makeText(ImagePagerActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onProgress(String url, long bytesRead, long contentLength, boolean done) {
			super.onProgress(url, bytesRead, contentLength, done);
		}

		@Override
		public void onDeleted(String url) {
			super.onDeleted(url);
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters so DownloadCenter stops calling back into this finished activity.
		DownloadCenter.getInstance().removeListener(mDownloadCenterListener);
	}

}
