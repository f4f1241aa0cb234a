/*
 * The Discover tab builds its view once and returns the same cached view on later onCreateView
 * calls. That view is a ViewPager holding a headline fragment and a video fragment behind a
 * PagerSlidingTabStrip. onResume and onPause report page start and end to Umeng analytics, and
 * pausing also calls BaseActivity.hiddenBackFirstPop.
 */
package com.seltenor.youyunsheng.control.activity.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.umeng.analytics.MobclickAgent;
import com.seltenor.youyunsheng.R;
import com.seltenor.youyunsheng.control.activity.fragment.discover.NutritionHeadlineFragment;
import com.seltenor.youyunsheng.control.activity.fragment.discover.NutritionVideoFragment;
import com.seltenor.youyunsheng.control.base.BaseActivity;
import com.seltenor.youyunsheng.control.base.BaseFragment;
import com.seltenor.youyunsheng.control.base.TabPagerActivity;
import com.seltenor.youyunsheng.view.openSourceView.PagerSlidingTabStrip.PagerSlidingTabStrip;

/**
 * 发现模块: tabs for the nutrition headlines and videos.
 */
public class DiscoverFragment extends BaseFragment {
    /**
     * Kept across onCreateView calls, so the pager, its adapter and its child fragments are
     * created only once per fragment instance.
     */
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On repeat calls the cached view is returned as is, and the titles and pages are not
        // rebuilt.
        if (view == null) {
            view = View.inflate(getActivity(), R.layout.fragment_discover, null);
            ViewPager fm_pager = (ViewPager) view.findViewById(R.id.discover_pager);
            // Page order matches the title array: position 0 is the headline fragment and position
            // 1 is the video fragment.
            fm_pager.setAdapter(new TabPagerActivity.TabPagerAdapter(getFragmentManager(),
                    new String[]{"头条", "视频"}, new NutritionHeadlineFragment(), new NutritionVideoFragment()));
            PagerSlidingTabStrip pagerTab = (PagerSlidingTabStrip) view.findViewById(R.id.pagerTab);
            pagerTab.setTabBackground(0);
            pagerTab.setDividerColor(android.graphics.Color.TRANSPARENT);
            pagerTab.setViewPager(fm_pager);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Start and end must pair up, so the page name here matches the one in onPause.
        MobclickAgent.onPageStart("DiscoverFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("DiscoverFragment");
        BaseActivity.hiddenBackFirstPop();
    }
}
