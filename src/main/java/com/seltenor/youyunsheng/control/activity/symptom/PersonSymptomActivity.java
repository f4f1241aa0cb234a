/*
 * Shows the user's symptoms grouped by type, each group as a title above a flow of selectable
 * tags, and sends the picked tags back to the server. onCreate binds the views, attaches a
 * SymptomAdapter to the list and asks ChargeService for the groups with the stored token and a
 * PersonSymptomCallback given this activity. Each time a row is drawn, getView stores that group's
 * selected-name set in selectedSymptoms under the row position. The commit button joins every set
 * then in the map into one string and submits it with the token. Page start and end go to the
 * analytics agent in onResume and onPause.
 */
package com.seltenor.youyunsheng.control.activity.symptom;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.seltenor.youyunsheng.R;
import com.seltenor.youyunsheng.config.YysApplication;
import com.seltenor.youyunsheng.control.base.BaseActivity;
import com.seltenor.youyunsheng.model.api.ChargeService;
import com.seltenor.youyunsheng.model.javaBean.ServeBean.SymptomBean;
import com.seltenor.youyunsheng.view.customView.ScrollListView;
import com.seltenor.youyunsheng.view.openSourceView.flowLayout.JTagAdapter;
import com.seltenor.youyunsheng.view.openSourceView.flowLayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 个人症状
 */
public class PersonSymptomActivity extends BaseActivity implements View.OnClickListener {

    private ScrollListView symptomList;

    /**
     * Opens this screen from any Context with no extras, so what it shows depends only on the
     * token read when loading.
     */
    public static void start(Context context) {
        Intent starter = new Intent();
        starter.setClass(context, PersonSymptomActivity.class);

        context.startActivity(starter);
    }

    /**
     * Set when the activity object is built, before onCreate, so the adapter and the service calls
     * all get this activity as their Context.
     */
    Context context = this;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_symptom);

        initViews();
        loadSymptoms();

    }

    /**
     * Made once in initViews and holds the only copy of the symptom rows on this screen.
     */
    SymptomAdapter adapter;

    private void initViews() {
        symptomList = (ScrollListView) findViewById(R.id.lv_symptom);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_commit).setOnClickListener(this);

        symptomList = (ScrollListView) findViewById(R.id.lv_symptom);
        adapter = new SymptomAdapter(context);
        symptomList.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                this.finish();
                break;
            case R.id.iv_commit:
                // The string is built at tap time, so it covers exactly the sets in
                // selectedSymptoms at that moment.
                submitSymptoms(buildSelectedString());
                break;
        }
    }

    private void loadSymptoms() {
        // No rows exist until this request is answered; the callback is handed this activity.
        ChargeService.getInstance().getPersonSymptoms(context, YysApplication.getInstance().getToken(), new PersonSymptomCallback(this));
    }

    private void submitSymptoms(String symtoms) {

        ChargeService.getInstance().submitPersonSymptoms(context, YysApplication.getInstance().getToken(), symtoms, new SymptomSubmitCallback(this));
    }

    List<String> symptomNames = new ArrayList<>();
    String symptomText = "";
    /**
     * Key is a row position in the adapter and value is the set that row's item returned from
     * getSelectedNameSet; put replaces it on each redraw, so each position has at most one entry,
     * and a row never drawn has none.
     */
    Map<Integer, Set<String>> selectedSymptoms = new HashMap<>();

    //拼接所有选中的症状，每项后跟一个逗号
    private String buildSelectedString() {
        String selected = "";
        // With {"x"} under key 0 and {"y","z"} under key 1 the result is "x,y,z," or the same
        // names in another order, since a HashMap keeps no order; an empty map gives "".
        for (Map.Entry<Integer, Set<String>> entry : selectedSymptoms.entrySet()) {
            for (String item : entry.getValue()) {
                selected += item + ",";
            }
        }
        return selected;
    }


    /**
     * One row per symptom group: the group name, its symptoms as tags, and the earlier picks shown
     * selected.
     */
    class SymptomAdapter extends BaseAdapter {

        private List<SymptomBean.ResultEntity> items = new ArrayList<>();

        private LayoutInflater inflater;

        public SymptomAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        /**
         * isClear true replaces the rows and false appends them; either way the list is redrawn,
         * and a null pItems makes addAll throw.
         */
        public void setItems(List<SymptomBean.ResultEntity> pItems, boolean isClear) {
            if (isClear) items.clear();
            this.items.addAll(pItems);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the id, so ids change when rows are added in front.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_person_symptom, null);
                holder.titleView = (TextView) convertView.findViewById(R.id.tv_symptom_type);
                holder.tagLayout = (TagFlowLayout) convertView.findViewById(R.id.fl_symptom);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            SymptomBean.ResultEntity item = items.get(position);
            // Runs on every draw, so the map always holds the set of the item now at this
            // position, even after setItems replaced the rows.
            selectedSymptoms.put(position, item.getSelectedNameSet());
            holder.titleView.setText(item.getName());
            String[] symptoms = item.getSymptomsList().toArray(new String[item.getSymptomsList().size()]);
            // A fresh tag adapter per draw, since a recycled row may last have shown a different
            // group.
            JTagAdapter<String> symptomAdapter = new SymptomTagAdapter(SymptomAdapter.this, symptoms);
            holder.tagLayout.setAdapter(symptomAdapter);
            // Preselection is applied only when the item has earlier picks; otherwise the new
            // adapter starts with none selected.
            if (item.getSelectedList().size() > 0)
                symptomAdapter.setSelectedList(item.getSelectedList());

            // The listener is tied to this position and item, so tag taps update the group shown
            // in this row, not the one the recycled view held before.
            holder.tagLayout.setOnSelectListener(new SymptomSelectListener(SymptomAdapter.this, position, item));

            return convertView;
        }

        class ViewHolder {
            TextView titleView;
            TagFlowLayout tagLayout;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("PersonSymptomActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("PersonSymptomActivity");
        MobclickAgent.onPause(this);
    }
}
