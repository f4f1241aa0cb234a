/*
 * Shows circle carousel images in a JazzyViewPager with accordion transitions, a row of indicator
 * dots and timed auto-advance. bindData copies items into the one list the pager adapter reads,
 * rebuilds the dots and refreshes the pager. Each page change then checks the matching dot and
 * notifies an optional listener. startScoll and stopScoll control a Handler message that moves to
 * the next page every six seconds, wrapping to the first. Tapping a page logs an analytics event
 * and opens the topic detail screen for that item's id.
 */
package com.seltenor.youyunsheng.view.customView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.seltenor.youyunsheng.R;
import com.seltenor.youyunsheng.control.activity.circle.TopicDetailActivity;
import com.seltenor.youyunsheng.model.javaBean.CircleBean.CircleBean;
import com.seltenor.youyunsheng.utils.DensityUtil;
import com.seltenor.youyunsheng.utils.UmengUtil;
import com.seltenor.youyunsheng.view.openSourceView.JazzyViewPager.JazzyViewPager;
import com.seltenor.youyunsheng.view.openSourceView.JazzyViewPager.OutlineContainer;

import java.util.ArrayList;
import java.util.List;

/**
 * 圈子的滚动图片
 *
 */
public class CircleBannerScrollView extends LinearLayout {

	public interface OnScollListener {
		public void onScroll(int position);
	}

	/**
	 * Message code for the auto-advance tick; DURATION is the delay between ticks in milliseconds.
	 */
	public static final int START = 0xb;
	public static final int DURATION = 6000;

	private View rootView;
	private Context context;
	private Handler handler;
	private JazzyViewPager jz_vPager;
	private RadioGroup rg_guide_dot;
	private ScollPagerAdapter adapter;
	private OnScollListener onScollListener;

	/**
	 * The adapter holds this same list object, so bindData changes it in place rather than
	 * replacing it.
	 */
	private List<CircleBean.Carousels> carouselList;

	public CircleBannerScrollView(Context context) {
		super(context);
		initView(context);
	}

	public CircleBannerScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				// Each tick moves one page forward and wraps: with 3 items, page 2 goes to (2+1)%3
				// = 0. A tick schedules the next one only while the list has items, so an empty
				// list ends the chain until startScoll is called again.
				if (msg.what == START) {
					if (!carouselList.isEmpty()) {
						jz_vPager.setCurrentItem((jz_vPager.getCurrentItem() + 1) % carouselList.size(), true);
						handler.sendEmptyMessageDelayed(START, DURATION);
					}
				}
			};
		};

		this.context = context;
		removeAllViews();
		rootView = View.inflate(context, R.layout.banner_scroll_view, null);
		if (null != rootView) {
			removeAllViews();
			addView(rootView);

			jz_vPager = (JazzyViewPager) rootView.findViewById(R.id.jz_vPager);
			carouselList = new ArrayList<CircleBean.Carousels>();
			// The adapter is attached before any data arrives, so the pager shows no pages until
			// bindData fills the shared list.
			adapter = new ScollPagerAdapter(carouselList, jz_vPager);
			jz_vPager.setAdapter(adapter);
			jz_vPager.setTransitionEffect(JazzyViewPager.TransitionEffect.Accordion);

			rg_guide_dot = (RadioGroup) rootView.findViewById(R.id.rg_guide_dot);
			rg_guide_dot.removeAllViews();
			jz_vPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				}

				@Override
				public void onPageSelected(int position) {
					// The listener gets the new position before the dots are updated.
					if(null != onScollListener) {
						onScollListener.onScroll(position);
					}

					// getChildAt returns null for a position with no dot, and the instanceof test
					// then skips it.
					if (rg_guide_dot.getChildAt(position) instanceof RadioButton) {
						((RadioButton) rg_guide_dot.getChildAt(position)).setChecked(true);
					}
				}

				@Override
				public void onPageScrollStateChanged(int state) {
				}
			});
		}
	}

	public void startScoll() {
		// Pending ticks are cleared first so repeated calls do not run several tick chains at
		// once, which would advance pages faster.
		handler.removeCallbacksAndMessages(null);
		handler.sendEmptyMessageDelayed(START, DURATION);
	}

	public void stopScoll() {
		handler.removeCallbacksAndMessages(null);
	}

	public void bindData(List<CircleBean.Carousels> carouselList) {
		// Null or empty input is ignored, leaving the previous pages and dots in place.
		if (carouselList == null || carouselList.isEmpty()) {
			return;
		}

		if (this.carouselList == null) {
			this.carouselList = new ArrayList<CircleBean.Carousels>();
		}
		// Cleared and refilled rather than reassigned, because reassigning would leave the adapter
		// reading the old list.
		this.carouselList.clear();
		this.carouselList.addAll(carouselList);

		if (adapter == null) {
			adapter = new ScollPagerAdapter(this.carouselList, jz_vPager);
		}

		rg_guide_dot.removeAllViews();
		for (int i = 0; i < this.carouselList.size(); i++) {
			RadioButton rb = new RadioButton(context);
			// Dots are disabled and unfocusable so taps cannot check them; only page selection
			// does. The transparent button drawable leaves the background selector as the whole
			// visible dot.
			rb.setEnabled(false);
			rb.setFocusable(false);
			rb.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
			rb.setBackgroundResource(R.drawable.selector_banner_dot);
			// Each dot is 6 dp square with a 3 dp margin on every side, converted to pixels for
			// the screen density.
			RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(DensityUtil.dp2Px(context, 6),
					DensityUtil.dp2Px(context, 6));
			params.setMargins(DensityUtil.dp2Px(context, 3), DensityUtil.dp2Px(context, 3), DensityUtil.dp2Px(context, 3),
					DensityUtil.dp2Px(context, 3));
			rb.setLayoutParams(params);
			rg_guide_dot.addView(rb);

			// Only the first dot starts checked, matching the first page.
			rb.setChecked(i == 0);
		}

		// Because getItemPosition returns POSITION_NONE, this rebuilds every existing page from
		// the new items.
		adapter.notifyDataSetChanged();
	}

	public void setOnScollListener(OnScollListener scollListener) {
		this.onScollListener = scollListener;
	}

	private class ScollPagerAdapter extends PagerAdapter {

		private List<CircleBean.Carousels> pagers;
		private JazzyViewPager jazzyViewPager;

		public ScollPagerAdapter(List<CircleBean.Carousels> pageList,
				JazzyViewPager jazzyViewPager) {
			this.pagers = pageList;
			this.jazzyViewPager = jazzyViewPager;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			ImageView imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			// Loaded images are cached in memory and on disk, so a page rebuilt after a refresh
			// does not download its image again.
			DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).build();
			ImageLoader.getInstance().displayImage(pagers.get(position).getImgUrl(), imageView, options);
			container.addView(imageView);
			imageView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					// The position is fixed when the page is created, and the item is looked up in
					// the shared list at click time.
					if (pagers.get(position) != null) {
						UmengUtil.onEvent(context, "circle_banner");

						CircleBean.Carousels carousel = pagers.get(position);
						TopicDetailActivity.launch(context, carousel.getId());
					}
				}
			});
			// Registers the view under its position so findViewFromObject in destroyItem can
			// return it.
			jazzyViewPager.setObjectForPosition(imageView, position);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object obj) {
			container.removeView((View) obj);
			// Also removes whatever view the pager maps to this position, in case the child in the
			// container is not obj itself.
			container.removeView(jazzyViewPager.findViewFromObject(position));
		}

		@Override
		public int getCount() {
			return pagers.size();
		}

		// Pages built before bindData are rebuilt, so each shows the item it opens.
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

		@Override
		public boolean isViewFromObject(View view, Object obj) {
			// When a page sits inside an OutlineContainer, its first child is the ImageView
			// returned by instantiateItem.
			if (view instanceof OutlineContainer) {
				return ((OutlineContainer) view).getChildAt(0) == obj;
			} else {
				return view == obj;
			}
		}

	}

}
