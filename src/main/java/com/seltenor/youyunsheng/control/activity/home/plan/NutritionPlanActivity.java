/*
 * A WebViewActivity subclass opened through launch, which puts the nutrition-plan title string and
 * the given URL into the "title" and "url" extras; WebViewActivity shows the page itself.
 */
package com.seltenor.youyunsheng.control.activity.home.plan;

import android.content.Context;
import android.content.Intent;

import com.seltenor.youyunsheng.R;
import com.seltenor.youyunsheng.control.activity.WebViewActivity;

/**
 * 营养方案网页
 */
public class NutritionPlanActivity extends WebViewActivity {

    public static void launch(Context context, String url) {
        Intent intent = new Intent();
        intent.setClass(context, NutritionPlanActivity.class);
        intent.putExtra("title", context.getString(R.string.nutrition_plan));
        intent.putExtra("url", url);
        context.startActivity(intent);
    }
}
