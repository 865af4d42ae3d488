/*
 * Feeds a ListView-style widget with plain strings, each shown as a row title. Recycled row views
 * are reused through a holder stored in the view's tag.
 */
package com.teltedor.zqbang.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltedor.zqbang.R;

import java.util.List;

public class ArticleListAdapter extends BaseAdapter {
	private List<String> items;
	private Context context;

	public ArticleListAdapter(Context context, List<String> items) {
		this.context = context;
		this.items = items;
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
		// The row id is just the position, so ids shift when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ArticleViewHolder holder = null;
		View view = null;
		// A fresh row is inflated and its child views are looked up once. Recycled rows get the
		// holder back from the tag instead of searching again.
		if (convertView == null) {
			holder = new ArticleViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.item_list_view_fragment_article, null);
			holder.icon = (ImageView) view.findViewById(R.id.article_item_iv_left);
			holder.title = (TextView) view.findViewById(R.id.article_item_tv_title);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ArticleViewHolder) view.getTag();
		}
		// Only the title changes from row to row.
		holder.title.setText(items.get(position));
		return view;
	}

	class ArticleViewHolder {
		ImageView icon;
		TextView title;
	}
}
