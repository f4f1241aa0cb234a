/*
 * Shows a two-tab circle screen whose pages are a type page and an all page. The first
 * onCreateView inflates the layout and caches it in view, so initViewPager runs once per instance.
 * initViewPager puts both page fragments into pageList, hands that list to MyPagerAdapter on the
 * ViewPager, and binds the tab strip to the pager. onResume and onPause bracket analytics page
 * timing, and onPause also calls BaseActivity.hiddenBackFirstPop.
 */
package com.seltenor.youyunsheng.control.activity.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.umeng.analytics.MobclickAgent;
import com.seltenor.youyunsheng.R;
import com.seltenor.youyunsheng.control.activity.fragment.circle.CircleAllFragment;
import com.seltenor.youyunsheng.control.activity.fragment.circle.CircleTypeFragment;
import com.seltenor.youyunsheng.control.base.BaseActivity;
import com.seltenor.youyunsheng.control.base.BaseFragment;
import com.seltenor.youyunsheng.view.openSourceView.PagerSlidingTabStrip.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * 圈子模块
 */
public class CircleFragment extends BaseFragment {
    /**
     * Cached root view; once it is non-null, onCreateView skips inflation and pager setup.
     */
    private View view;
    private PagerSlidingTabStrip pagerTab;
    private ViewPager fm_pager;

    private CircleTypeFragment circleTypeFragment;
    private CircleAllFragment circleAllFragment;

    /**
     * Pages in tab order: index 0 is the type page and index 1 is the all page. The adapter holds
     * this same list and reads it for its count and items.
     */
    private List<Fragment> pageList = new ArrayList<>();
    private MyPagerAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call builds the view; later calls return the same view, with its pager
        // and pages already in place.
        if (view == null) {
            view = View.inflate(getActivity(), R.layout.fragment_circle, null);
            initViewPager();
        }
        return view;
    }

    private void initViewPager() {
        pagerTab = (PagerSlidingTabStrip) view.findViewById(R.id.pagerTab);
        fm_pager = (ViewPager) view.findViewById(R.id.fm_pager);
        // Each page instance is created once and reused if it already exists.
        if (circleTypeFragment == null) {
            circleTypeFragment = new CircleTypeFragment();
        }
        if (circleAllFragment == null) {
            circleAllFragment = new CircleAllFragment();
        }
        // These adds run only while view was null, so the list ends up with exactly two entries,
        // matching the two titles in TITLES.
        pageList.add(circleTypeFragment);
        pageList.add(circleAllFragment);

        // support-v4 r7 has no child fragment manager: the pages go to the activity's manager.
        adapter = new MyPagerAdapter(getFragmentManager(), pageList);
        fm_pager.setAdapter(adapter);
        // Opens on tab 0, the type page.
        fm_pager.setCurrentItem(0);
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        // Styles the strip with no tab background and invisible dividers.
        pagerTab.setTabBackground(0);
        pagerTab.setDividerColor(android.graphics.Color.TRANSPARENT);
        // Called after setAdapter, so the strip can read the page count and titles from the
        // pager's adapter.
        pagerTab.setViewPager(fm_pager);
    }

    /**
     * Serves pages from the list it is given and titles from TITLES by the same position. The list
     * must not hold more entries than TITLES, or getPageTitle would index past the array.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {

        private final String[] TITLES = {"圈子", "全部"};
        private List<Fragment> list;

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public MyPagerAdapter(FragmentManager fm, List<Fragment> list) {
            super(fm);
            this.list = list;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Position 0 gives the first title and position 1 the second, in the same order as
            // pageList.
            return TITLES[position];
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the stored instances, so each position always maps to the same fragment
            // object.
            return list.get(position);
        }

    }


    @Override
    public void onResume() {
        super.onResume();
        // Starts page timing under this name; the matching onPageEnd in onPause uses the same
        // name.
        MobclickAgent.onPageStart("CircleFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("CircleFragment");
        // Runs on every pause of this tab, as the other tab fragments do.
        BaseActivity.hiddenBackFirstPop();
    }

}
