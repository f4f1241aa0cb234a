/*
 * Builds one child view per adapter item on setAdapter, and rebuilds them whenever the adapter's
 * selection changes, marking the pre-selected positions as selected. Each view's click handler
 * toggles its position in mSelectedView, which mirrors the views' selected states, and passes the
 * listener a copy of that set.
 */
package com.seltenor.youyunsheng.view.openSourceView.flowLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

/**
 * 标签流式布局: shows a JTagAdapter's tags; a click toggles a tag (its view's selected state) and
 * reports all selected positions to the OnSelectListener.
 */
public class TagFlowLayout extends FlowLayout implements JTagAdapter.OnDataChangedListener {

    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }

    private JTagAdapter mTagAdapter;
    private final Set<Integer> mSelectedView = new HashSet<Integer>();
    private OnSelectListener mOnSelectListener;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSelectListener(OnSelectListener listener) {
        mOnSelectListener = listener;
    }

    /**
     * Registering before calling onChanged means later setSelectedList calls rebuild this layout.
     * The adapter must not be null.
     */
    public void setAdapter(JTagAdapter adapter) {
        mTagAdapter = adapter;
        adapter.setOnDataChangedListener(this);
        onChanged();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onChanged() {
        removeAllViews();
        // Each rebuild loses the selections made by clicking; only the adapter's pre-checked set
        // carries over.
        mSelectedView.clear();
        for (int i = 0; i < mTagAdapter.getCount(); i++) {
            View tagView = mTagAdapter.getView(this, i, mTagAdapter.getItem(i));
            // Copied into a final local so each click listener keeps its own index.
            final int position = i;
            if (mTagAdapter.getPreCheckedList().contains(position)) {
                mSelectedView.add(position);
                tagView.setSelected(true);
            }
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    doSelect(v, position);
                }
            });
            addView(tagView);
        }
    }

    private void doSelect(View tagView, int position) {
        // remove returns true only when the position was selected, so a single call both tests and
        // clears it.
        if (mSelectedView.remove(position)) {
            tagView.setSelected(false);
        } else {
            mSelectedView.add(position);
            tagView.setSelected(true);
        }
        if (mOnSelectListener != null) {
            // Passes a copy, so the listener cannot change the layout's own set.
            mOnSelectListener.onSelected(new HashSet<Integer>(mSelectedView));
        }
    }
}
