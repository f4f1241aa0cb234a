/*
 * Shows a four-page image guide and then sends the user to the main screen or to login. onCreate
 * first checks for a launcher start whose stored versionCode equals the current one; in that case
 * it opens MainActivity and finishes before any layout is set. Otherwise it builds the pages, and
 * onPageSelected shows the two buttons' containers only on the last page. The isFirstBoot flag
 * read from the intent is passed on to whichever screen the user picks.
 */
package com.seltenor.youyunsheng.config;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;
import com.seltenor.youyunsheng.R;
import com.seltenor.youyunsheng.control.activity.MainActivity;
import com.seltenor.youyunsheng.control.activity.mine.LogInActivity;
import com.seltenor.youyunsheng.utils.AppManager;
import com.seltenor.youyunsheng.utils.SharedPreferencesUtil;
import com.seltenor.youyunsheng.utils.SystemUtil;
import com.seltenor.youyunsheng.utils.UmengUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * APP欢迎引导页
 */
public class AppGuideActivity extends Activity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private Context context = this;
    private ViewPager viewPager;
    private GuidePageAdapter guidePageAdapter;
    private List<ImageView> imageList;
    private ImageView iv_to_home;
    private ImageView iv_to_login;

    private boolean isFirstBoot;

    /**
     * Callers starting the guide this way choose isFirstBoot; a launcher start carries no such
     * extra.
     */
    public static void launch(Context context, boolean isFirstBoot) {
        Intent intent = new Intent();
        intent.setClass(context, AppGuideActivity.class);
        intent.putExtra("isFirstBoot", isFirstBoot);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 从桌面启动且本版本已启动过：不再引导，直接进首页
        if (getIntent().hasCategory(Intent.CATEGORY_LAUNCHER)
                && SharedPreferencesUtil.get(this, "versionCode", 0).equals(SystemUtil.getVersionCode(this))) {
            // Returning here skips setContentView and initView, so no view field is set and the
            // activity is never added to AppManager.
            MainActivity.launch(this, false);
            finish();
            return;
        }
        setContentView(R.layout.activity_app_guide);
        AppManager.getAppManager().addActivity(this);

        // Defaults to true when the extra is missing, which covers a launcher start on a first
        // install or a new version.
        isFirstBoot = getIntent().getBooleanExtra("isFirstBoot", true);

        initView();

    }

    private void initView() {
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        iv_to_home = (ImageView) findViewById(R.id.iv_to_home);
        iv_to_home.setOnClickListener(this);
        iv_to_login = (ImageView) findViewById(R.id.iv_to_login);
        iv_to_login.setOnClickListener(this);

        // Each page is one ImageView kept for the activity's lifetime, and the adapter re-adds
        // these same instances instead of creating new ones.
        imageList = new ArrayList<ImageView>();
        ImageView view1 = new ImageView(this);
        view1.setImageResource(R.mipmap.introduce_guide_img_1);
        view1.setScaleType(ImageView.ScaleType.FIT_XY);
        imageList.add(view1);

        ImageView view2 = new ImageView(this);
        view2.setImageResource(R.mipmap.introduce_guide_img_2);
        view2.setScaleType(ImageView.ScaleType.FIT_XY);
        imageList.add(view2);

        ImageView view3 = new ImageView(this);
        view3.setImageResource(R.mipmap.introduce_guide_img_3);
        view3.setScaleType(ImageView.ScaleType.FIT_XY);
        imageList.add(view3);

        ImageView view4 = new ImageView(this);
        view4.setImageResource(R.mipmap.introduce_guide_img_4);
        view4.setScaleType(ImageView.ScaleType.FIT_XY);
        imageList.add(view4);

        // guidePageAdapter is null on the first initView call, so the adapter is created and
        // attached here.
        if (guidePageAdapter == null) {
            guidePageAdapter = new GuidePageAdapter();
            viewPager.setAdapter(guidePageAdapter);
        } else {
            guidePageAdapter.notifyDataSetChanged();
        }

        viewPager.setOnPageChangeListener(this);
        iv_to_home.setOnClickListener(this);
        iv_to_login.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_to_home://进入首页
                UmengUtil.onEvent(context, "guide_first_look");
                // The guide finishes after opening the main screen, so back does not return to it.
                MainActivity.launch(context, isFirstBoot);
                finish();
                break;
            case R.id.iv_to_login://跳转到登录页面
                UmengUtil.onEvent(context, "guide_come_in");
                // There is no finish here, so the guide stays beneath the login screen and back
                // returns to it.
                LogInActivity.launch(context, isFirstBoot);
                break;
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // With four pages the last index is 3; before any page change the buttons' visibility
        // comes from the layout, since onPageSelected is not called for the first page.
        if (position == (imageList.size() - 1)) {
            ((View) iv_to_home.getParent()).setVisibility(View.VISIBLE);
            ((View) iv_to_login.getParent()).setVisibility(View.VISIBLE);
        } else {
            ((View) iv_to_home.getParent()).setVisibility(View.GONE);
            ((View) iv_to_login.getParent()).setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private class GuidePageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A view can have only one parent, so this relies on destroyItem removing the same
            // ImageView before its page is instantiated again.
            container.addView(imageList.get(position));
            return imageList.get(position);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the view itself as the page key, so an identity check is
            // enough.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

    }


    @Override
    public void onResume() {
        super.onResume();

        // onPageStart here and onPageEnd in onPause must stay paired for the analytics page time
        // to be measured.
        MobclickAgent.onPageStart("AppGuideActivity");

        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd("AppGuideActivity");

        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the addActivity in onCreate; on the early-return path nothing was added.
        AppManager.getAppManager().removeActivity(this);
    }
}
