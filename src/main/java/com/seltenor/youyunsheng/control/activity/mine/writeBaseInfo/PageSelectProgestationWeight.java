/*
 * Lets the user pick a pre-pregnancy weight on two wheels, one for whole numbers 35–199 and one
 * for a tenth digit .0–.9, and keeps the combined value in defaultWeight. Each wheel's listener
 * rebuilds the number from its own part and writes it to the option cache under
 * opt_progestation_weight. initData restores a cached value, or caches 55 when there is none, and
 * then scrolls both wheels to match it.
 */
package com.seltenor.youyunsheng.control.activity.mine.writeBaseInfo;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.seltenor.youyunsheng.R;
import com.seltenor.youyunsheng.control.base.BasePager;
import com.seltenor.youyunsheng.view.customView.HighLightWheelView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/** 选择怀孕前体重的选项
 */
public class PageSelectProgestationWeight extends BasePager {

    @ViewInject(R.id.hwv_weight0)
    private HighLightWheelView hwv_weight0;
    @ViewInject(R.id.hwv_weight1)
    private HighLightWheelView hwv_weight1;

    private List<String> optionsList0;
    private List<String> optionsList1;
    public PageSelectProgestationWeight(Context context){
        super(context);
    }

    /**
     * Static, so every instance shares one value; initData resets it to 55 before it reads the
     * cache.
     */
    private static double defaultWeight=55d;
    DecimalFormat df;
    @Override
    public View initView() {
        pageView = View.inflate(context, R.layout.page_select_progestation_weight,null);
        // Fills the @ViewInject wheels from the inflated layout; initData uses them, so this must
        // run first.
        ViewUtils.inject(this, pageView);
        df = new DecimalFormat("0.0");
        return pageView;
    }

    @Override
    public void initData() {
        defaultWeight=55d;
        if(optionsList0==null)
            optionsList0=new ArrayList<>();
        optionsList0.clear();
        // Entry i is the text of 35+i, so a weight w sits at wheel index w-35.
        for (int i=35; i<200; i++){
            optionsList0.add(i+"");
        }
        hwv_weight0.setData(optionsList0);
        hwv_weight0.setOnSelectListener(new HighLightWheelView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                // Keeps the fraction and swaps the whole part: from 62.3, choosing "70" gives
                // 62.3-62+70 = 70.3.
                defaultWeight=defaultWeight-(int)defaultWeight+Integer.valueOf(text);
                LogUtils.d("----->save data0:"+defaultWeight);
                cacheOptionValue("opt_progestation_weight", defaultWeight+"");
            }
        });
        if(optionsList1==null)
            optionsList1=new ArrayList<>();
        optionsList1.clear();
        for (int i=0; i<10; i++){
            optionsList1.add("."+i);
        }
        hwv_weight1.setData(optionsList1);
        hwv_weight1.setOnSelectListener(new HighLightWheelView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                // Keeps the whole part and swaps the fraction; Double.valueOf reads ".5" as 0.5,
                // so 62.3 becomes 62.5.
                defaultWeight=(int)defaultWeight+Double.valueOf(text);
                LogUtils.d("----->save data1:"+defaultWeight);
                cacheOptionValue("opt_progestation_weight", defaultWeight+"");
            }
        });

        //判断是否有缓存
        String lastStr = getCacheOptionValue("opt_progestation_weight");
        LogUtils.d("---->current last:"+lastStr);
        if(!TextUtils.isEmpty(lastStr)){
            try {
                // A cached value that fails to parse is dropped silently, and the weight stays at
                // 55.
                defaultWeight =Double.valueOf(lastStr) ;
                LogUtils.d("----> current  defaultWeight 1: " + defaultWeight);
            }catch (Exception e){
            }

        }else {
            try {
                cacheOptionValue("opt_progestation_weight", defaultWeight+"");
                LogUtils.d("----> current  defaultWeight 2: " + defaultWeight);
            }catch (Exception e){
            }
        }
        LogUtils.d("--->孕前 defaultWeight "+(defaultWeight-35));
        // For 62.3 this selects index 27, the entry "62".
        hwv_weight0.setSelected((int)(defaultWeight-35));
        for(int i=0;i<10;i++){
            // 四舍五入，避免浮点误差导致小数位选错
            if((int)Math.round((defaultWeight-(int)defaultWeight)*10) ==i){
                hwv_weight1.setSelected(i);
            }
        }
    }

    @Override
    public void startSelfAniamtionm() {

    }

    @Override
    public void destoryView() {

    }
}
