/*
 * Base for pages made of a title bar, a tab strip and a fragment pager. A subclass calls setPages
 * from onCreate with a title, the tab titles and the fragments. setPages sets the layout, makes
 * the back icon finish the activity, and links the strip to the pager. The adapter serves the
 * given fragment instances by position.
 */
package com.seltenor.youyunsheng.control.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.seltenor.youyunsheng.R;
import com.seltenor.youyunsheng.view.openSourceView.PagerSlidingTabStrip.PagerSlidingTabStrip;

/**
 * A title bar over a tab strip and a pager of fragments: hosts the message, my-circle and
 * my-collect pages (the support fragments need a FragmentActivity).
 */
public abstract class TabPagerActivity extends FragmentActivity {

    protected ViewPager fm_pager;

    /**
     * titles needs at least as many entries as there are pages, since getPageTitle indexes it by
     * pager position; extra titles are never shown.
     */
    protected void setPages(String title, String[] titles, Fragment... pages) {
        setContentView(R.layout.activity_tab_pager);
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        fm_pager = (ViewPager) findViewById(R.id.fm_pager);
        // The pager gets its adapter before the strip is bound to it, because the strip builds its
        // tabs from that adapter.
        fm_pager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), titles, pages));
        ((PagerSlidingTabStrip) findViewById(R.id.pagerTab)).setViewPager(fm_pager);
    }

    /** Pages with their tab titles. */
    public static class TabPagerAdapter extends FragmentPagerAdapter {
        private final String[] titles;
        private final Fragment[] pages;

        public TabPagerAdapter(FragmentManager fm, String[] titles, Fragment... pages) {
            super(fm);
            this.titles = titles;
            this.pages = pages;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getCount() {
            return pages.length;
        }

        /**
         * Returns the instances passed in; FragmentPagerAdapter asks for an item only when the
         * fragment manager does not already hold a fragment for that position.
         */
        @Override
        public Fragment getItem(int position) {
            return pages[position];
        }
    }
}
