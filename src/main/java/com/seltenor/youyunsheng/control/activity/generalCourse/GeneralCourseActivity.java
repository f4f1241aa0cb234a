/*
 * Shows the course list in a pull-to-refresh list. onCreate inflates the layout, and initViews
 * wires the back icon, the adapter, the refresh listener and the item click listener. onCreate
 * then calls loadData, which asks CourseApi for the list with a CourseLoadCallback.
 * CourseListAdapter keeps its own copy of the rows, and addItems is the only shown way to change
 * them. Each row shows the course picture, the doctor's avatar, name and position, the join count
 * and the time range.
 */
package com.seltenor.youyunsheng.control.activity.generalCourse;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.seltenor.youyunsheng.R;
import com.seltenor.youyunsheng.control.base.BaseActivity;
import com.seltenor.youyunsheng.model.api.CourseApi;
import com.seltenor.youyunsheng.model.javaBean.CourseBean.CourseListBean;
import com.seltenor.youyunsheng.view.openSourceView.CircularImage.CircularImage;
import com.seltenor.youyunsheng.view.openSourceView.pullToRefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程列表
 */
public class GeneralCourseActivity extends BaseActivity implements View.OnClickListener{
    //控件

    PullToRefreshListView listView;
    //其他
    Context context;
    /**
     * Set once in initViews, before loadData runs, so any callback that fills the list finds it
     * ready.
     */
    CourseListAdapter adapter;
    /**
     * The empty-state text view is only looked up here; no shown code changes its visibility.
     */
    TextView emptyView;

    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, GeneralCourseActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_general_course);
        context=this;
        initViews();
        loadData(true);
    }

    private void initViews() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        emptyView = (TextView) findViewById(R.id.tv_not_content);
        listView = (PullToRefreshListView)findViewById(R.id.pt_list);
        adapter = new CourseListAdapter(context);
        // The adapter goes on the inner list returned by getRefreshableView, not on the
        // pull-to-refresh wrapper.
        listView.getRefreshableView().setAdapter(adapter);
        listView.setOnRefreshListener(new PullRefreshListener(this));
        listView.setOnItemClickListener(new CourseItemClickListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * 加载数据
     */
    void loadData(boolean immediately) {
        // Each call requests the whole list; no page number or offset is sent, and the request
        // does not use the boolean argument.
        CourseApi.getInstance().getCourseList(context, new CourseLoadCallback(this));
    }

    /**
     * 课程列表适配器
     */
    class CourseListAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        /**
         * The adapter owns this list, and getCount, getItem and getView all read from it, so rows
         * change only through addItems.
         */
        private List<CourseListBean.Result> items = new ArrayList<>();

        public CourseListAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        /**
         * With clear set to true the rows are replaced, and with false they are appended. For
         * example, 10 rows plus addItems(5 rows, false) gives 15, while addItems(5 rows, true)
         * gives 5. A null list makes ArrayList.addAll throw a NullPointerException.
         */
        public void addItems(List<CourseListBean.Result> items, boolean clear) {
            if (clear) {
                this.items.clear();
            }
            this.items.addAll(items);
            // Tells the list to redraw so the new row count shows at once.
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
            // The ID is just the position, so it stays the same for a position across reloads even
            // when the course in that row changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemHolder holder;
            // A view is inflated only when there is no recycled one. The holder stored in the tag
            // saves the findViewById lookups on later reuse.
            if (convertView == null) {
                holder = new ItemHolder();
                convertView = inflater.inflate(R.layout.item_general_course, null);
                holder.picture = (ImageView)convertView.findViewById(R.id.iv_pic);
                holder.doctorAvatar = (CircularImage)convertView.findViewById(R.id.iv_doctor_img);
                holder.doctorName = (TextView)convertView.findViewById(R.id.tv_doctor_name);
                holder.doctorIdentity = (TextView)convertView.findViewById(R.id.tv_doctor_identity);
                holder.countView = (TextView)convertView.findViewById(R.id.tv_count);
                holder.timeView = (TextView)convertView.findViewById(R.id.tv_time);
                convertView.setTag(holder);
            } else {
                holder = (ItemHolder)convertView.getTag();
            }
            CourseListBean.Result course = items.get(position);
            ImageLoader.getInstance().displayImage(course.getImgUrl(), holder.picture);
            // A null or empty face URL falls back to the default doctor icon. Both branches set an
            // image, so a recycled row never keeps the previous course's avatar.
            if(course.getFaceUrl()!=null&&!course.getFaceUrl().equals("")){
                ImageLoader.getInstance().displayImage(course.getFaceUrl(), holder.doctorAvatar);
            }else{
                holder.doctorAvatar.setImageResource(R.mipmap.icon_doctor_img_default);
            }

            holder.doctorName.setText(course.getUserName());
            holder.doctorIdentity.setText(course.getPosition());
            // The join count is followed by "人", so 12 shows as "12人".
            holder.countView.setText(course.getJoinNumber()+"人");
            // The start and end times are joined with a dash, for example "9:00" and "10:00" give
            // "9:00-10:00".
            holder.timeView.setText(course.getStartTime()+"-"+course.getEndTime());
            return convertView;
        }

        /**
         * Holds a row's child views so that getView can rebind them without searching the layout
         * again.
         */
        class ItemHolder {
            ImageView picture;
            CircularImage doctorAvatar;
            TextView doctorName, doctorIdentity, countView, timeView;
        }
    }
}
