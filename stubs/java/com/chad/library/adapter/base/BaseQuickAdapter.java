// Stand-in for BRVAH's BaseQuickAdapter: a RecyclerView adapter over a data list that binds each item through convert().
package com.chad.library.adapter.base;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
	protected List<T> mData;
	protected int mLayoutResId;

	public BaseQuickAdapter(int layoutResId, List<T> data) {
		mData = data == null ? new ArrayList<T>() : data;
		mLayoutResId = layoutResId;
	}

	public BaseQuickAdapter(List<T> data) { this(0, data); }

	public List<T> getData() { return mData; }

	public void setNewData(List<T> data) {
		mData = data == null ? new ArrayList<T>() : data;
		notifyDataSetChanged();
	}

	public void addData(@NonNull Collection<? extends T> newData) {
		int start = mData.size();
		mData.addAll(newData);
		notifyItemRangeInserted(start, newData.size());
	}

	public T getItem(int position) {
		return position >= 0 && position < mData.size() ? mData.get(position) : null;
	}

	@Override
	public int getItemCount() { return mData.size(); }

	@NonNull
	@Override
	public K onCreateViewHolder(@NonNull ViewGroup parent, int viewType) { return onCreateDefViewHolder(parent, viewType); }

	protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
		return mLayoutResId == 0 ? null : createBaseViewHolder(parent, mLayoutResId);
	}

	@SuppressWarnings("unchecked")
	protected K createBaseViewHolder(ViewGroup parent, int layoutResId) {
		View view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
		return (K) new BaseViewHolder(view);
	}

	@Override
	public void onBindViewHolder(@NonNull K holder, int position) { convert(holder, getItem(position)); }

	protected abstract void convert(K helper, T item);
}
