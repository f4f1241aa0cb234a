/*
 * Builds a row of equal-width text tabs inside a horizontal scroll view from the pager adapter's
 * titles. Tab clicks call setCurrentItem on the pager, and the pager's page listener reports the
 * scroll position and selection back. onDraw paints thin dividers and an underline that slides
 * from the current tab towards the next by the scroll offset, while updateTabStyles colours the
 * selected tab. setViewPager needs the pager's adapter to be set already.
 */
package com.seltenor.youyunsheng.view.openSourceView.PagerSlidingTabStrip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 页签条: one tab per page of the ViewPager, titled by the adapter's page titles. A tab click shows
 * its page; the pager's page changes move the indicator and mark the selected tab.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    private static final int INDICATOR_COLOR = 0xffe91e63;
    private static final int TEXT_COLOR = 0xff666666;

    private final LinearLayout tabsContainer;
    private ViewPager pager;
    /**
     * Page at the left during a swipe; with currentPositionOffset it places the underline.
     */
    private int currentPosition;
    /**
     * Fraction from 0 to 1 of the way from currentPosition to the next page.
     */
    private float currentPositionOffset;
    /**
     * Tab styled as selected; it changes only in setViewPager and onPageSelected, not mid-swipe.
     */
    private int selectedPosition;
    /**
     * Starts at 0, and setBackgroundResource(0) removes the tab background.
     */
    private int tabBackgroundResId;
    private int dividerColor = 0x1A000000;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill-viewport stretches the tab row to the strip's width, so the weights share that
        // width when the tabs fit.
        setFillViewport(true);
        // A ViewGroup skips onDraw by default; this enables it for the dividers and underline.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        density = getResources().getDisplayMetrics().density;
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // setOnPageChangeListener replaces any listener already set on the pager through that
        // method.
        pager.setOnPageChangeListener(new PageListener());
        tabsContainer.removeAllViews();
        // Tabs are built once from the current count, so a later change in page count needs
        // another setViewPager call.
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            addTab(i, pager.getAdapter().getPageTitle(i));
        }
        currentPosition = selectedPosition = pager.getCurrentItem();
        updateTabStyles();
    }

    public void setTabBackground(int resId) {
        tabBackgroundResId = resId;
        updateTabStyles();
    }

    public void setDividerColor(int color) {
        dividerColor = color;
        invalidate();
    }

    private void addTab(final int position, CharSequence title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured per tab, so each click selects its own page.
                pager.setCurrentItem(position);
            }
        });
        // Width 0 with weight 1 splits the row evenly among the tabs.
        tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setBackgroundResource(tabBackgroundResId);
            // setSelected lets selector backgrounds mark the chosen tab.
            tab.setSelected(i == selectedPosition);
            tab.setTextColor(i == selectedPosition ? INDICATOR_COLOR : TEXT_COLOR);
        }
        invalidate();
    }

    private void scrollToChild(int position) {
        View tab = tabsContainer.getChildAt(position);
        if (tab != null) {
            // Centres the tab in the strip: a tab at left 500 and width 100 in a 300 px strip
            // scrolls to 400; max stops tabs near the start from asking for a negative scroll.
            scrollTo(Math.max(0, tab.getLeft() - (getWidth() - tab.getWidth()) / 2), 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = tabsContainer.getChildCount();
        if (count == 0) {
            return;
        }
        int height = getHeight();
        paint.setColor(dividerColor);
        for (int i = 0; i < count - 1; i++) {
            View tab = tabsContainer.getChildAt(i);
            // A 1 dp divider at each tab's right edge, inset 12 dp from top and bottom, with none
            // after the last tab.
            canvas.drawRect(tab.getRight(), 12 * density, tab.getRight() + density, height - 12 * density, paint);
        }
        View current = tabsContainer.getChildAt(Math.min(currentPosition, count - 1));
        float left = current.getLeft(), right = current.getRight();
        // Between tab 0 (0..100) and tab 1 (100..250), offset 0.5 draws the underline from 50 to
        // 175.
        if (currentPositionOffset > 0f && currentPosition < count - 1) {
            View next = tabsContainer.getChildAt(currentPosition + 1);
            left += currentPositionOffset * (next.getLeft() - left);
            right += currentPositionOffset * (next.getRight() - right);
        }
        paint.setColor(INDICATOR_COLOR);
        // The underline is 3 dp tall along the bottom edge.
        canvas.drawRect(left, height - 3 * density, right, height, paint);
    }

    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Called repeatedly during a swipe; only the underline moves, and tab colours wait for
            // onPageSelected.
            currentPosition = position;
            currentPositionOffset = positionOffset;
            invalidate();
        }

        @Override
        public void onPageSelected(int position) {
            currentPosition = selectedPosition = position;
            currentPositionOffset = 0f;
            // Recolours the tabs, then scrolls the strip so the newly selected tab comes into
            // view.
            updateTabStyles();
            scrollToChild(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }
}
