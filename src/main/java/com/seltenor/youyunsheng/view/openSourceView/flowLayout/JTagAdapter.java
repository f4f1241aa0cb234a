/*
 * Holds a fixed list of tag items and a set of positions to show as selected. A TagFlowLayout
 * registers itself as the listener and rebuilds all its views whenever setSelectedList is called.
 */
package com.seltenor.youyunsheng.view.openSourceView.flowLayout;

import android.view.View;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Tags for a TagFlowLayout: one view per item, and the positions selected beforehand.
 */
public abstract class JTagAdapter<T> {

    interface OnDataChangedListener {
        void onChanged();
    }

    private final List<T> mTagDatas;
    private final Set<Integer> mCheckedPosList = new HashSet<Integer>();
    private OnDataChangedListener mOnDataChangedListener;

    public JTagAdapter(T[] datas) {
        // Arrays.asList wraps the array without copying it, so getCount is the array's length and
        // items cannot be added.
        mTagDatas = Arrays.asList(datas);
    }

    void setOnDataChangedListener(OnDataChangedListener listener) {
        mOnDataChangedListener = listener;
    }

    /** Selects these positions; the layout showing this adapter updates at once. */
    public void setSelectedList(Set<Integer> set) {
        // Earlier selections are dropped first, so a null set simply clears the selection.
        mCheckedPosList.clear();
        if (set != null) {
            mCheckedPosList.addAll(set);
        }
        if (mOnDataChangedListener != null) {
            mOnDataChangedListener.onChanged();
        }
    }

    /**
     * Returns the live set, not a copy; TagFlowLayout only reads it.
     */
    Set<Integer> getPreCheckedList() {
        return mCheckedPosList;
    }

    public int getCount() {
        return mTagDatas.size();
    }

    public T getItem(int position) {
        return mTagDatas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);
}
