/*
 * Feeds the circle topic list, drawing pinned topics as compact title rows and the rest as full
 * cards with author, counts, time and up to three thumbnails. setData appends or replaces the
 * backing list and notifies the view; getItemViewType splits rows by the item's top flag so the
 * two layouts are recycled separately. Pinned rows are built fresh on every getView call and open
 * TopicDetailActivity when tapped, while card rows reuse a TopicViewHolder tag. For each card, the
 * comma-separated image URL strings are split into the adapter-wide smallImgList and bigImgList
 * before the views are bound.
 */
package com.seltenor.youyunsheng.control.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.seltenor.youyunsheng.R;
import com.seltenor.youyunsheng.control.activity.circle.TopicDetailActivity;
import com.seltenor.youyunsheng.control.listener.OnTopicCommentListener;
import com.seltenor.youyunsheng.model.javaBean.CircleBean.CircleAllBean;
import com.seltenor.youyunsheng.utils.DateFormatUtil;
import com.seltenor.youyunsheng.view.customView.TextViewFixTouchConsume;

import java.util.ArrayList;
import java.util.List;

public class TopicListAdapter extends BaseAdapter {

    /**
     * Two view types, matching the two values getItemViewType can return; the list keeps one
     * recycle pool per type, so a pinned row's view is not handed to a card row.
     */
    private static final int TYPE_COUNT = 2;
    private static final int TYPE_TOP = 1;
    private static final int TYPE_TOPIC = 0;
    private LayoutInflater mInflater;
    private Context context;
    /**
     * Scratch array from the last split of a small-image string, overwritten on each card bind.
     */
    String[] smallimgs;
    private OnTopicCommentListener onTopicCommentListener;

    private List<CircleAllBean.TopicItem> topicItemList = new ArrayList<>();

    public ArrayList<ImageView> imgList = new ArrayList<ImageView>(3);
    /**
     * Shared by every row: getView clears and refills these per card, so after a bind they hold
     * the URLs of the card just drawn, not of any particular position.
     */
    public ArrayList<String> smallImgList = new ArrayList<String>();
    public ArrayList<String> bigImgList = new ArrayList<String>();

    public TopicListAdapter(Context context) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    public TopicListAdapter(Context context, OnTopicCommentListener onTopicCommentListener) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.onTopicCommentListener = onTopicCommentListener;
    }

    /**
     * isFresh true replaces the list and false appends, e.g. 15 loaded plus 15 more gives 30; the
     * items are added to the adapter's own list, so later changes to the caller's list are not
     * seen.
     */
    public void setData(List<CircleAllBean.TopicItem> topicItemList, boolean isFresh) {
        if (isFresh) {
            this.topicItemList.clear();
        }
        this.topicItemList.addAll(topicItemList);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return topicItemList.size();
    }

    @Override
    public Object getItem(int position) {
        return topicItemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Only a top value of exactly 1 counts as pinned; 0 or any other value is a normal topic.
        if (topicItemList.get(position).getTop() == 1) {
            return TYPE_TOP;
        } else {
            return TYPE_TOPIC;
        }
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The returned view: the new LinearLayout for pinned rows, or the holder-backed
        // convertView for cards.
        View view = null;
        final int pos = position;
        // Pinned topics get a freshly built row; other topics reuse a view holder
        if (topicItemList.get(pos).getTop() == 1) {
            // A new wrapper and inflated row are made on each call and convertView is not used, so
            // pinned rows carry no holder.
            LinearLayout ll = new LinearLayout(context);
            view = ll;
            ll.setOrientation(LinearLayout.VERTICAL);
            ll.removeAllViews();
            View topView = mInflater.inflate(R.layout.item_circle_all_top, null);
            LinearLayout llView = (LinearLayout) topView.findViewById(R.id.ll_view);
            TextView tv_top_topic_title = (TextView) topView.findViewById(R.id.tv_top_topic_title);
            View divider = topView.findViewById(R.id.divider);
            tv_top_topic_title.setText(topicItemList.get(pos).getTitle());
            ll.addView(topView);
            // Divider below the last pinned topic
            if (pos + 1 < topicItemList.size() && topicItemList.get(pos + 1).getTop() != 1) {
                // For example, with items pinned, pinned, normal, only position 1 turns its
                // divider visible; position 0's next item is pinned and the last position has no
                // next item.
                divider.setVisibility(View.VISIBLE);
            }
            topView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // pos is a final copy of position so the anonymous listener can read it; the
                    // id is looked up at tap time, from whatever the list holds then.
                    TopicDetailActivity.launch(context, topicItemList.get(pos).getId());
                }
            });
        } else {
            TopicViewHolder topicViewHolder = null;
            // First inflation of a card: children are looked up once and the three thumbnail views
            // are added in order to the holder's imgList, so index i in that list is thumbnail i.
            if (null == convertView) {

                topicViewHolder = new TopicViewHolder();
                convertView = mInflater.inflate(R.layout.item_circle_all_topic, null);
                topicViewHolder.topic_title = (TextViewFixTouchConsume) convertView.findViewById(R.id.topic_title);
                topicViewHolder.topic_content = (TextViewFixTouchConsume) convertView.findViewById(R.id.topic_content);
                topicViewHolder.tv_userName = (TextView) convertView.findViewById(R.id.tv_userName);
                topicViewHolder.tv_commentNum = (TextView) convertView.findViewById(R.id.tv_commentNum);
                topicViewHolder.tv_imgNum = (TextView) convertView.findViewById(R.id.tv_imgNum);
                topicViewHolder.tv_praiseNum = (TextView) convertView.findViewById(R.id.tv_praiseNum);
                topicViewHolder.tv_viewNum = (TextView) convertView.findViewById(R.id.tv_viewNum);
                topicViewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                topicViewHolder.ll_imgView = (LinearLayout) convertView.findViewById(R.id.ll_imgView);
                topicViewHolder.iv_img1 = (ImageView) convertView.findViewById(R.id.iv_img1);
                topicViewHolder.iv_img2 = (ImageView) convertView.findViewById(R.id.iv_img2);
                topicViewHolder.iv_img3 = (ImageView) convertView.findViewById(R.id.iv_img3);
                topicViewHolder.imgList.add(topicViewHolder.iv_img1);
                topicViewHolder.imgList.add(topicViewHolder.iv_img2);
                topicViewHolder.imgList.add(topicViewHolder.iv_img3);
                convertView.setTag(topicViewHolder);
            } else {
                topicViewHolder = (TopicViewHolder) convertView.getTag();
            }
            CircleAllBean.TopicItem topicItem = topicItemList.get(position);
            // Cleared first because the list is shared across rows; without this a card would also
            // count the previous card's images.
            smallImgList.clear();
            if (!"".equals(topicItem.getSmallImgUrl())) {
                // Empty pieces are dropped, so "a,,b," yields two URLs.
                smallimgs = topicItem.getSmallImgUrl().split(",");
                for (int i = 0; i < smallimgs.length; i++) {
                    if (!TextUtils.isEmpty(smallimgs[i])) {
                        smallImgList.add(smallimgs[i]);
                    }
                }
            }
            bigImgList.clear();
            if (!"".equals(topicItem.getImgUrl())) {
                String[] bigImgs = topicItem.getImgUrl().split(",");
                for (int i = 0; i < bigImgs.length; i++) {
                    if (!TextUtils.isEmpty(bigImgs[i])) {
                        bigImgList.add(bigImgs[i]);
                    }
                }
            }
            topicViewHolder.topic_title.setText(topicItem.getTitle());
            // The text body is shown only when the small-image string is exactly empty; a card
            // with thumbnails hides it.
            if ("".equals(topicItem.getSmallImgUrl())) {
                topicViewHolder.topic_content.setVisibility(View.VISIBLE);
                topicViewHolder.topic_content.setText(topicItem.getContent());
            } else {
                topicViewHolder.topic_content.setVisibility(View.GONE);
            }
            topicViewHolder.tv_userName.setText(topicItem.getUser().getNickname());
            topicViewHolder.tv_praiseNum.setText(topicItem.getPraiseCount() + "");
            topicViewHolder.tv_viewNum.setText(topicItem.getViewCount() + "");
            topicViewHolder.tv_commentNum.setText(topicItem.getCommentCount() + "");
            topicViewHolder.tv_time.setText(DateFormatUtil.timeStringFormat(topicItem.getCreateTime()));

            // All image views are hidden first because a recycled card may still show another
            // topic's thumbnails and the loop below only turns views on.
            topicViewHolder.ll_imgView.setVisibility(View.GONE);
            topicViewHolder.iv_img1.setVisibility(View.GONE);
            topicViewHolder.iv_img2.setVisibility(View.GONE);
            topicViewHolder.iv_img3.setVisibility(View.GONE);
            // At most three thumbnails; the total count shows when there are more
            for (int i = 0; i < smallImgList.size(); i++) {
                // The last pass decides the counter: with 5 URLs, passes 3 and 4 show "共5张"; with
                // 2 URLs, the final pass hides it.
                if (i > 2) {
                    topicViewHolder.tv_imgNum.setVisibility(View.VISIBLE);
                    topicViewHolder.tv_imgNum.setText("共" + smallImgList.size() + "张");
                } else {
                    topicViewHolder.tv_imgNum.setVisibility(View.GONE);
                }
                topicViewHolder.ll_imgView.setVisibility(View.VISIBLE);
                // Each case re-shows every earlier slot, so by pass 2 all three thumbnails are
                // visible; passes beyond 2 fall to default and change none.
                switch (i) {
                    case 0:
                        topicViewHolder.imgList.get(0).setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        topicViewHolder.imgList.get(0).setVisibility(View.VISIBLE);
                        topicViewHolder.imgList.get(1).setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        topicViewHolder.imgList.get(0).setVisibility(View.VISIBLE);
                        topicViewHolder.imgList.get(1).setVisibility(View.VISIBLE);
                        topicViewHolder.imgList.get(2).setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
                // Only the first three URLs are loaded, one per thumbnail view; later ones only
                // add to the total.
                if (i < 3) {
                    ImageLoader.getInstance().displayImage(smallImgList.get(i), topicViewHolder.imgList.get(i));
                }

            }
            view = convertView;
        }
        return view;
    }

    /**
     * Inner class holding one card's child views; its imgList orders the three thumbnail views so
     * the bind loop can address them by index.
     */
    class TopicViewHolder {
        TextViewFixTouchConsume topic_title;
        TextViewFixTouchConsume topic_content;
        TextView tv_time;
        TextView tv_userName;
        TextView tv_viewNum;
        TextView tv_commentNum;
        TextView tv_praiseNum;
        TextView tv_imgNum;
        ImageView iv_img1;
        ImageView iv_img2;
        ImageView iv_img3;
        LinearLayout ll_imgView;

        public ArrayList<ImageView> imgList = new ArrayList<ImageView>(3);
    }

}
