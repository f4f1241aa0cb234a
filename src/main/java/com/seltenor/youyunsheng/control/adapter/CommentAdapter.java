/*
 * Backs the comment list with raw JSON comment objects. addList appends a page from a JSONArray,
 * deleteAll empties the list, and addNewComment inserts a single new comment at a position chosen
 * by its reply type. getView binds each object's fields into a recycled row and shows the quoted
 * parent only for replies. Tapping a row's reply button passes that comment's id and nickname to
 * the reply listener.
 */
package com.seltenor.youyunsheng.control.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.seltenor.youyunsheng.R;
import com.seltenor.youyunsheng.control.listener.CommentReplyListener;
import com.seltenor.youyunsheng.utils.DateFormatUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Comments of a video, kept as the raw JSON objects of the comment service (snake_case keys:
 * id, user_face, user_nickname, pregnant_week, create_time, content, parent_id and, for a reply,
 * parent_comment{user_nickname, content}).
 */
public class CommentAdapter extends BaseAdapter {

    private Context context;
    private CommentReplyListener listener;
    /**
     * List order is display order; positions are list indexes and also serve as item ids.
     */
    private List<JSONObject> comments = new ArrayList<JSONObject>();

    public CommentAdapter(Context context, CommentReplyListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void deleteAll() {
        comments.clear();
        notifyDataSetChanged();
    }

    /**
     * Entries that are not JSON objects are skipped instead of being stored as nulls; an empty
     * array still triggers a refresh.
     */
    public void addList(JSONArray array) {
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                comments.add(item);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * A comment on the video (replyType 1) goes to the top; a reply (replyType 2) goes right after
     * the comment it answers, or to the top when that comment is not in the list.
     */
    public void addNewComment(JSONObject comment, int replyType) {
        // index starts at 0, so a type other than 2, and a reply whose parent is not in the list,
        // both go to the top.
        int index = 0;
        if (replyType == 2) {
            // optInt returns 0 when parent_id is missing, which then matches only a comment whose
            // id is 0 or missing. Example: with ids [7, 5, 9], a reply with parent_id 5 gets index
            // 2 and sits between 5 and 9.
            int parentId = comment.optInt("parent_id");
            for (int i = 0; i < comments.size(); i++) {
                if (comments.get(i).optInt("id") == parentId) {
                    index = i + 1;
                    // Stops at the first match, so with duplicate ids the earliest wins, and a
                    // newer reply goes directly under its parent, above older replies to it.
                    break;
                }
            }
        }
        comments.add(index, comment);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated with a null parent, so the layout params of the row's XML root are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_video_comment, null);
            holder = new ViewHolder();
            holder.iv_user_img = (ImageView) convertView.findViewById(R.id.iv_user_img);
            holder.tv_userName = (TextView) convertView.findViewById(R.id.tv_userName);
            holder.tv_pregnantWeek = (TextView) convertView.findViewById(R.id.tv_pregnantWeek);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.tv_parentContent = (TextView) convertView.findViewById(R.id.tv_parentContent);
            holder.tv_reply = (TextView) convertView.findViewById(R.id.tv_reply);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final JSONObject comment = comments.get(position);
        // The default avatar is set first so a recycled row does not keep the previous user's face
        // while the new one loads or when there is none.
        holder.iv_user_img.setImageResource(R.drawable.default_avatar);
        String face = comment.optString("user_face");
        if (!TextUtils.isEmpty(face)) {
            ImageLoader.getInstance().displayImage(face, holder.iv_user_img);
        }
        holder.tv_userName.setText(comment.optString("user_nickname"));
        holder.tv_pregnantWeek.setText(comment.optString("pregnant_week"));
        holder.tv_time.setText(DateFormatUtil.timeStringFormat(comment.optString("create_time")));
        holder.tv_content.setText(comment.optString("content"));
        JSONObject parentComment = comment.optJSONObject("parent_comment");
        // Visibility is set on every bind because a row can be reused between a reply and a
        // top-level comment.
        if (parentComment != null) {
            holder.tv_parentContent.setVisibility(View.VISIBLE);
            holder.tv_parentContent.setText(parentComment.optString("user_nickname") + "：" + parentComment.optString("content"));
        } else {
            holder.tv_parentContent.setVisibility(View.GONE);
        }
        // A new listener is made on each bind and captures this row's comment, so a recycled row
        // never reports the comment it showed before.
        holder.tv_reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener given, the reply tap does nothing.
                if (listener != null) {
                    listener.onCommentReply(comment.optInt("id"), comment.optString("user_nickname"));
                }
            }
        });
        return convertView;
    }

    private class ViewHolder {
        ImageView iv_user_img;
        TextView tv_reply, tv_userName, tv_pregnantWeek, tv_time, tv_content, tv_parentContent;
    }
}
