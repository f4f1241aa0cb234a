/*
 * Shows a static "about us" screen with a round logo image and a fixed block of introductory text,
 * and offers a back button that closes it. onResume and onPause report the page's start and end to
 * Umeng analytics, so the time spent on this screen is counted as one page view.
 */
package com.seltenor.youyunsheng.control.activity.mine.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.seltenor.youyunsheng.R;
import com.seltenor.youyunsheng.control.base.BaseActivity;
import com.seltenor.youyunsheng.view.openSourceView.CircularImage.CircularImage;

/*
*关于我们
*/
public class AboutUsActivity extends BaseActivity{
    private Context context = this;
    private CircularImage civ_logo;
    private TextView tv_aboutUs;

    /**
     * Callers open this screen through this helper. It builds an explicit intent aimed at this
     * class and starts it from whatever context is passed in.
     */
    public static void launch(Context context){
        Intent intent = new Intent();
        intent.setClass(context, AboutUsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);

        civ_logo = (CircularImage) findViewById(R.id.civ_logo);
        tv_aboutUs = (TextView) findViewById(R.id.tv_aboutUs);
        // The logo comes from a bundled mipmap image set in code, not from the layout.
        civ_logo.setImageResource(R.mipmap.icon_user_img);
        // The text is hard-coded rather than read from string resources. Paragraphs are split with
        // "\n", and the " \n" pieces produce visually empty spacer lines between sections.
        tv_aboutUs.setText("贝母健康是由示例公司倾力打造，联合众多三甲医院营养科医生为用户提供专属的私人营养医生服务。通过示例公司开发的最新健康管理模式——精准营养管理系统，贝母健康为妈妈和宝宝量身制定精准营养方案，从而有效预防和干预用户在备孕、孕中、产后以及育儿阶段的营养健康问题，为宝宝一生的健康打下坚实的基础，同时也为宝妈的产后恢复提供保障。\n" +
                "精准营养，又称个体化营养，是指以个人基因组信息为基础，结合蛋白质组，代谢组等相关内环境信息，为用户量身设计出最佳饮食营养方案，以期达到健康效果最大化的一门定制营养模式。\n" +
                "贝母健康认为：生命早期1000天是宝宝最重要的黄金1000天，生命早期营养决定宝宝一生的健康，我们要通过精准营养抓住决定宝宝健康的机遇窗口期，改变一生，改变未来！\n" +
                " \n" +
                "贝母健康优势:\n" +
                "专业的营养医生服务\n" +
                "——为您专设营养健康模型，由三甲医院营养科医生为用户提供专属的私人营养医生服务。\n" +
                " \n" +
                "精准营养管理系统\n" +
                "——由“11000种母婴食材数据库”、“1500种孕妇和婴幼儿食谱数据库”、“120种疾病饮食干预方案库”、“饮食及运动记录工具”、“精准膳食分析工具”及大量专业、实用、有趣的精准营养知识组成，可根据您的体格量身定制。\n" +
                " \n" +
                "强大的营养管理功能\n" +
                "——用户可以随时随地查看营养知识、记录膳食数据，最终实现在大数据分析的基础上，不断优化个体饮食结构，防治各类健康问题，守护一生身体健康。\n" +
                " \n" +
                "最大的精准营养社区\n" +
                "——贝母健康还为用户提供了高品质的交流社区，满足用户提问、学习、分享心得体会的各类需求。\n" +
                " \n" +
                "来吧，让我们一起为天下孕妈守护健康、为天下宝宝守护健康、为天下人守护健康！");

        // Tapping the back icon finishes this activity, returning to whatever screen is below it
        // on the back stack.
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The same page name is passed to onPageEnd in onPause. Umeng pairs the two calls by this
        // name, so both strings must stay identical.
        MobclickAgent.onPageStart("AboutUsActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("AboutUsActivity");
        MobclickAgent.onPause(this);
    }
}
