/*
 * Shows a splash image for three seconds, then either goes straight to MainActivity or reveals a
 * three-page guide, depending on whether the "Guide" preferences hold "isFrist" = 1. The guide is
 * a ViewPager with three gray dots under it and a highlighted dot image on top. The page listener
 * slides the highlighted dot by setting its left margin to the page position times the measured
 * dot spacing. The next button is visible only on the third page. Tapping it writes "isFrist" = 1
 * and opens MainActivity, so the timer skips the guide on later launches.
 */
package com.beltavo.zhyl.staff.view;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.beltavo.zhyl.staff.R;
import com.beltavo.zhyl.staff.view.adapter.ViewPagerAdatper;
import com.beltavo.zhyl.staff.view.base.BaseActivity;
import com.beltavo.zhyl.staff.widget.DepthPageTransformer;
import com.beltavo.zhyl.staff.widget.statusbar.StatusBarHelper;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity {
	private final String TAG = GuideActivity.class.getSimpleName();
	@BindView(R.id.viewpager)
	ViewPager viewPager;
	@BindView(R.id.bt_next)
	Button btnNext;
	@BindView(R.id.iv_light_dots)
	ImageView ivLightDots;
	/**
	 * Not bound by ButterKnife; it is looked up in onCreate and used only as the view that
	 * StatusBarHelper pads below the status bar.
	 */
	LinearLayout mLl1;
	@BindView(R.id.ll_img)
	LinearLayout llImg;
	@BindView(R.id.index_img)
	ImageView indexImg;
	@BindView(R.id.rl_dots)
	RelativeLayout rlDots;
	private List<View> mViewList;
	private ImageView mOneDot;
	private ImageView mTwoDot;
	private ImageView mThreeDot;
	
	/**
	 * Pixel distance between the left edges of the first two gray dots. It stays 0 until the first
	 * layout pass finishes, so a page callback before then leaves the highlighted dot at margin 0.
	 */
	private int mDistance;
	
	@Override
	public int getLayoutId() {
		return R.layout.activity_guide;
	}
	
	
	private SharedPreferences sp;
	
	/**
	 * Runs 3000 ms with 1000 ms ticks. Only onFinish acts. Its callbacks run on the main thread
	 * after onCreate returns, by which point sp has been assigned.
	 */
	private CountDownTimer countDownTimer = new CountDownTimer(3000, 1000) {
		@Override
		public void onTick(long millisUntilFinished) {
		
		}
		
		@Override
		public void onFinish() {
			// The default of -1 means the flag was never written. Only the value 1, written by
			// onClick, skips the guide.
			if (sp.getInt("isFrist", -1) == 1) {
				Intent intent = new Intent(GuideActivity.this, MainActivity.class);
				startActivity(intent);
				finish();
			} else {
				// First-run path: hide the splash image and show the pages and the dot row in its
				// place.
				indexImg.setVisibility(View.GONE);
				rlDots.setVisibility(View.VISIBLE);
				viewPager.setVisibility(View.VISIBLE);
			}
		}
	};
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mLl1 = ButterKnife.findById(this, R.id.ll_1);
		StatusBarHelper.with(this)
				.setLayoutFullScreen(true)
				.titleBarPadding(mLl1);
		
		initData();
		// 添加viewpager页数
		viewPager.setAdapter(new ViewPagerAdatper(mViewList));
		// 添加小点
		addDots();
		// 移动小灰点
		moveDots();
		// 给ViewPager添加切换动画
		viewPager.setPageTransformer(true, new DepthPageTransformer());

		// Started before sp is assigned; this is fine because onFinish cannot fire until onCreate
		// has returned.
		countDownTimer.start();
		
		
		sp = getSharedPreferences("Guide", MODE_PRIVATE);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling keeps onFinish from starting MainActivity or touching views after the
		// activity is destroyed.
		countDownTimer.cancel();
	}
	
	@OnClick(R.id.bt_next)
	void onClick() {
		SharedPreferences.Editor edit = sp.edit();
		edit.putInt("isFrist", 1);
		// commit() writes synchronously, so the flag is on disk before the activity finishes.
		edit.commit();
		
		Intent intent = new Intent(GuideActivity.this,MainActivity.class);
		startActivity(intent);
		finish();
	}
	
	/**
	 * 初始化数据
	 */
	private void initData() {
		// The order added fixes the pages as 0, 1 and 2. The position == 2 checks in the page
		// listener assume exactly these three pages.
		mViewList = new ArrayList<>();
		LayoutInflater lf = LayoutInflater.from(this);
		View view1 = lf.inflate(R.layout.we_indicator1, null);
		View view2 = lf.inflate(R.layout.we_indicator2, null);
		View view3 = lf.inflate(R.layout.we_indicator3, null);
		mViewList.add(view1);
		mViewList.add(view2);
		mViewList.add(view3);
		
	}
	
	/**
	 * 添加小点
	 */
	private void addDots() {
		mOneDot = new ImageView(this);
		mOneDot.setImageResource(R.drawable.gray_dot);
		
		// One LayoutParams object is shared by all three dots. Each dot gets a 40 px right margin,
		// so mDistance comes out as the dot width plus 40.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(0, 0, 40, 0); // 设置原点的边距
		llImg.addView(mOneDot, layoutParams); // 将小灰点放入LinearLayout中
		
		mTwoDot = new ImageView(this);
		mTwoDot.setImageResource(R.drawable.gray_dot); // 设置灰色的dot
		llImg.addView(mTwoDot, layoutParams); // 将小灰点放入LinearLayout中
		
		mThreeDot = new ImageView(this);
		mThreeDot.setImageResource(R.drawable.gray_dot); // 设置灰色的dot
		llImg.addView(mThreeDot, layoutParams); // 将小灰点放入LinearLayout中
	}

	/**
	 * 移动灰点
	 */
	private void moveDots() {
		// 1.获取视图树，对layout结束事件进行监听
		ivLightDots.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			// 当layout结束后回调此方法
			@Override
			public void onGlobalLayout() {
				// 2.获取两个圆点的距离
				mDistance = llImg.getChildAt(1).getLeft() - llImg.getChildAt(0).getLeft();
				// 3.移除视图树的监听
				ivLightDots.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
		});
		// 2.页面滑动事件监听
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			public void onPageSelected(int position) {
				// With mDistance = 60, selecting page 2 sets the margin to 120, which lines the
				// highlighted dot up with the third gray dot.
				float leftMargin = mDistance * position;
				// 2.获取布局参数
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivLightDots.getLayoutParams();
				// 3.修改
				params.leftMargin = (int) leftMargin;
				// 4.重新给设置该布局参数
				ivLightDots.setLayoutParams(params);
				// The button appears only on the last page and is hidden on every other page.
				if (position == 2) {
					btnNext.setVisibility(View.VISIBLE);
				}
				if (position != 2) {
					if (btnNext.getVisibility() == View.VISIBLE) {
						btnNext.setVisibility(View.GONE);
					}
				}
			}
			
			// Position is the leftmost visible page and the offset is the fraction scrolled toward
			// the next one. Dragging halfway from page 0 with mDistance = 60 gives 60 × 0.5 = 30
			// px. While dragging back from page 2, the position is already 1, so the button hides
			// during the drag.
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// 1.计算 灰点 当前坐标 = 原点间距*位置（切换前的位置+偏移的位置）
				float leftMargin = mDistance * (position + positionOffset);
				// 2.获取布局参数
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivLightDots.getLayoutParams();
				// 3.修改
				params.leftMargin = (int) leftMargin;
				// 4.重新给设置该布局参数
				ivLightDots.setLayoutParams(params);
				if (position == 2) {
					btnNext.setVisibility(View.VISIBLE);
				}
				if (position != 2) {
					if (btnNext.getVisibility() == View.VISIBLE) {
						btnNext.setVisibility(View.GONE);
					}
				}
			}
			// Scroll state changes are ignored; dot placement depends only on position and offset.
			public void onPageScrollStateChanged(int state) {
			}
		});
	}
}
