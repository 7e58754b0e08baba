/*
 * Binds each recommended app to a grid cell. The cell layout is inflated only when no recycled
 * cell is offered. The icon is loaded by ImageLoader from its URL into the cell's image view, and
 * the name is set as text.
 */
package com.zalrezo.gundam.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.kaopu.core.basecontent.adapter.BasicAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalrezo.gundam.R;
import com.zalrezo.gundam.model.GetPopAppListResultItem;

import java.util.List;

/**
 * The recommended apps' grid: one cell per app, its icon and name.
 */
public class IndexAppListPopAdapter extends BasicAdapter<GetPopAppListResultItem> {

	public IndexAppListPopAdapter(Context context, List<GetPopAppListResultItem> data) {
		super(context, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled cell is reused as is; only a null convertView inflates a new one, which the
		// parent attaches later.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.index_app_list_pop_item, parent, false);
		}
		GetPopAppListResultItem item = mData.get(position);
		// Binding the image on every call replaces whatever a recycled cell showed last.
		ImageLoader.getInstance().displayImage(item.getAppIco(), (ImageView) convertView.findViewById(R.id.app_pop_ico));
		((TextView) convertView.findViewById(R.id.app_pop_name)).setText(item.getAppName());
		return convertView;
	}
}
