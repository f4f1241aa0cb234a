/*
 * Shows the full text of a riddle entry: its content is wrapped in a paragraph, URI-encoded, and
 * opened as a data URL with the entry's title.
 */
package com.seltenor.youyunsheng.control.activity.symptom;

import android.net.Uri;
import android.view.View;
import android.widget.BaseAdapter;

import com.seltenor.youyunsheng.model.javaBean.ServeBean.SymptomDetailBean;

/**
 * 点击营养问答，在网页中显示全文
 */
public class RiddleClickListener implements View.OnClickListener {

    private SymptomDetailBean.Result.RiddleList riddle;

    public RiddleClickListener(BaseAdapter adapter, SymptomDetailBean.Result.RiddleList riddle) {
        this.riddle = riddle;
    }

    @Override
    public void onClick(View v) {
        // Encoding stops characters such as # or % in the content from being read as URL syntax,
        // which would cut off or garble the page.
        String url = "data:text/html;charset=utf-8," + Uri.encode("<p>" + riddle.getContent() + "</p>");
        SymptomDetailH5Activity.start(v.getContext(), url, riddle.getTitle());
    }
}
