package com.kaopu.core.basecontent.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/** Stand-in for the maker's list adapter base: a BaseAdapter over a list. */
public abstract class BasicAdapter<T> extends BaseAdapter {

	protected Context mContext;
	protected List<T> mData;

	public BasicAdapter(Context context, List<T> data) {
		mContext = context;
		mData = data;
	}

	@Override
	public int getCount() {
		return mData == null ? 0 : mData.size();
	}

	@Override
	public T getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
