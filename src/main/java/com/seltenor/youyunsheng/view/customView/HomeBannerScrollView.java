/*
 * Shows an auto-rotating image banner on a JazzyViewPager, with a row of radio-button dots marking
 * the current page. One list object, carousels, is shared by the view and its inner
 * CarouselPagerAdapter: setCarousels refills it in place, rebuilds the dots and notifies the
 * adapter, which rebuilds each page as an ImageView loaded through Universal Image Loader. A
 * Handler posts MSG_SCROLL every SCROLL_DELAY milliseconds between startAutoScroll and
 * stopAutoScroll, moving one page at a time. Page changes update the matching dot and are
 * forwarded to an optional OnScrollListener.
 */
package com.seltenor.youyunsheng.view.customView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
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
import com.seltenor.youyunsheng.model.javaBean.ServeBean.ServeBean.ResultEntity.CarouselsEntity;
import com.seltenor.youyunsheng.utils.DensityUtil;
import com.seltenor.youyunsheng.view.openSourceView.JazzyViewPager.JazzyViewPager;
import com.seltenor.youyunsheng.view.openSourceView.JazzyViewPager.OutlineContainer;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页的轮播view
 */
public class HomeBannerScrollView extends LinearLayout {

    public static final int MSG_SCROLL = 11;
    /**
     * In milliseconds, since it is passed to sendEmptyMessageDelayed, so 6000 means one step every
     * six seconds.
     */
    public static final int SCROLL_DELAY = 6000;
    Handler handler;
    Context context;
    private View bannerView;
    JazzyViewPager viewPager;
    private CarouselPagerAdapter adapter;
    RadioGroup dotGroup;
    List<CarouselsEntity> carousels;

    public HomeBannerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HomeBannerScrollView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        // Built without a Looper argument, so it runs on the thread that constructs the view; the
        // callback returns false, so the Handler's own handleMessage still runs afterwards.
        handler = new Handler(new Handler.Callback() {
            public boolean handleMessage(Message msg) {
                if (msg.what == MSG_SCROLL) {
                    // The guard prevents a modulo by zero on an empty list. The index wraps: with
                    // 3 items on page 2, (2 + 1) % 3 = 0 jumps back to the first page, and false
                    // switches without animation.
                    if (carousels != null && !carousels.isEmpty())
                        viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % carousels.size(), false);

                    // Clearing before re-posting keeps at most one pending tick, so the loop stays
                    // at one step per delay until stopAutoScroll.
                    handler.removeCallbacksAndMessages(null);
                    handler.sendEmptyMessageDelayed(MSG_SCROLL, SCROLL_DELAY);
                }
                return false;

            }
        });
        this.context = context;
        removeAllViews();
        bannerView = View.inflate(context, R.layout.banner_scroll_view, null);
        if (bannerView != null) {
            removeAllViews();
            addView(bannerView);
            viewPager = (JazzyViewPager) bannerView.findViewById(R.id.jz_vPager);
            // This exact list is handed to the adapter, so later in-place edits in setCarousels
            // reach it without a new adapter.
            carousels = new ArrayList<CarouselsEntity>();
            adapter = new CarouselPagerAdapter(carousels, viewPager);
            viewPager.setAdapter(adapter);
            viewPager.setTransitionEffect(JazzyViewPager.TransitionEffect.Accordion);
            dotGroup = (RadioGroup) bannerView.findViewById(R.id.rg_guide_dot);
            // Starts with no dots; they are created only once setCarousels receives items.
            dotGroup.removeAllViews();
            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {
                }

                @Override
                public void onPageScrollStateChanged(int arg0) {

                }

                @Override
                public void onPageSelected(int arg0) {
                    // The listener may be null and is only called when set; it hears about the
                    // page before the dot changes.
                    if (scrollListener != null) {
                        scrollListener.onPageSelected(arg0);
                    }
                    // 选中与当前页对应的指示点
                    if (dotGroup != null && dotGroup.getChildAt(arg0) instanceof RadioButton) {
                        RadioButton rbtn = (RadioButton) dotGroup.getChildAt(arg0);
                        rbtn.setChecked(true);
                    }
                }
            });
        }
    }

    /**
     * Clears any pending tick first, so calling it repeatedly never stacks timers; the first move
     * comes a full delay later.
     */
    public void startAutoScroll() {
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessageDelayed(MSG_SCROLL, SCROLL_DELAY);
    }

    public void stopAutoScroll() {
        // Drops every pending message and callback on this handler, which ends the self-re-posting
        // loop.
        handler.removeCallbacksAndMessages(null);
    }

    public void setCarousels(List<CarouselsEntity> carousels) {

        // Null or empty input is ignored, so the earlier items and dots stay shown.
        if (carousels != null && !carousels.isEmpty()) {
            if (this.carousels == null) {
                this.carousels = new ArrayList<CarouselsEntity>();
            }
            // Refills in place instead of replacing the reference, because the adapter holds this
            // same list object.
            this.carousels.clear();
            this.carousels.addAll(carousels);
            if (adapter == null) {
                adapter = new CarouselPagerAdapter(this.carousels, viewPager);
            }
            dotGroup.removeAllViews();
            // One dot per item, each 6dp square with 3dp margins and the first checked. Dots are
            // disabled and not focusable so taps cannot move the selection, and the transparent
            // button drawable leaves only the selector background visible.
            for (int i = 0; i < this.carousels.size(); i++) {
                RadioButton radioButton = new RadioButton(context);
                radioButton.setEnabled(false);
                radioButton.setFocusable(false);
                radioButton.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
                radioButton.setBackgroundResource(R.drawable.selector_banner_dot);
                RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(DensityUtil.dp2Px(context, 6), DensityUtil.dp2Px(context, 6));
                lp.setMargins(DensityUtil.dp2Px(context, 3), DensityUtil.dp2Px(context, 3), DensityUtil.dp2Px(context, 3), DensityUtil.dp2Px(context, 3));
                radioButton.setLayoutParams(lp);
                dotGroup.addView(radioButton);
                radioButton.setChecked(i == 0);
            }
            // Together with getItemPosition returning POSITION_NONE, this makes the pager drop and
            // recreate every live page for the new list.
            adapter.notifyDataSetChanged();
        }
    }

    OnScrollListener scrollListener;

    public void setOnScollListener(OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public interface OnScrollListener {
        public void onPageSelected(int index);
    }

    /**
     * An inner class, so instantiateItem uses the enclosing view's context to build images.
     */
    class CarouselPagerAdapter extends PagerAdapter {
        private JazzyViewPager viewPager;
        List<CarouselsEntity> carousels;

        private CarouselPagerAdapter() {
        }

        public CarouselPagerAdapter(List<CarouselsEntity> carousels, JazzyViewPager viewPager) {
            this.carousels = carousels;
            this.viewPager = viewPager;
        }

        @Override
        public int getCount() {
            return carousels.size();
        }

        // Pages built before setCarousels are rebuilt with the new items.
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // When the pager child is an OutlineContainer, the page object is its first child, so
            // the match looks one level in.
            if (arg0 instanceof OutlineContainer)
                return ((OutlineContainer) arg0).getChildAt(0) == arg1;
            else
                return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each call builds a fresh ImageView, stretched with FIT_XY to fill the page
            // regardless of aspect ratio.
            ImageView imgv = new ImageView(context);
            imgv.setScaleType(ImageView.ScaleType.FIT_XY);
            DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).build();
            // Loads asynchronously with memory and disk caching; position comes from the pager and
            // stays below getCount.
            ImageLoader.getInstance().displayImage(carousels.get(position).getImgUrl(), imgv, options);
            container.addView(imgv);
            imgv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            // Registers the page under its position so destroyItem can look it up again with
            // findViewFromObject.
            viewPager.setObjectForPosition(imgv, position);
            return imgv;
        }

        @Override
        public void destroyItem(ViewGroup arg0, int position, Object arg2) {
            arg0.removeView((View) arg2);
            // Also removes whatever view the pager maps to this position, in case it differs from
            // the object passed in, such as a wrapper.
            arg0.removeView(viewPager.findViewFromObject(position));
        }
    }
}
