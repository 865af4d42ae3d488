/*
 * Backs a single-choice dropdown grid of Text entries, where exactly one position counts as
 * selected. The selected row is drawn with white text and the selected state, and the others use
 * the primary color. The selection changes only through setSelectedPosition or selectByText, which
 * redraw every row. Row clicks go to the optional ItemClickListener, which decides whether to
 * select.
 */
package com.teltedor.zqbang.view.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teltedor.zqbang.R;
import com.teltedor.zqbang.entity.Text;
import com.brasavik.common.view.BaseRecyclerAdapter;

import java.util.List;

public class DropdownAdapter extends BaseRecyclerAdapter<Text> {
	/**
	 * Starts at the first entry, so getSelectedId reports that entry's id until something else is
	 * chosen.
	 */
	private int selectedPosition = 0;

	private ItemClickListener listener;

	public DropdownAdapter(List<Text> list) {
		super(list);
	}

	public int getSelectedId() {
		// Returns 0 when there is no list, and otherwise the id of the entry at the selected
		// position.
		return list != null ? list.get(selectedPosition).getId() : 0;
	}
	
	public int getSelectedPosition() {
		return selectedPosition;
	}

	public void setSelectedPosition(int pos) {
		this.selectedPosition = pos;
		// Redraws every row, since both the old and the new selected row need rebinding.
		notifyDataSetChanged();
	}

	/**
	 * Selects the first entry whose text equals the given text exactly. Null or empty text, a
	 * missing list or no match leave the selection unchanged.
	 */
	public void selectByText(String text) {
		if (!TextUtils.isEmpty(text) && list != null) {
			int size = list.size();
			for (int i = 0; i < size; i++) {
				if (text.equals(list.get(i).getText())) {
					setSelectedPosition(i);
					return;
				}
			}
		}
	}

	@Override
	@NonNull
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new DropdownViewHolder(inflateView(parent, R.layout.dropdown_gridview_item));
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		DropdownViewHolder holder = (DropdownViewHolder) viewHolder;
		Text text = list.get(position);
		holder.label.setText(text.getText());
		// Background, text color and selected state are all reset on each bind, so a recycled row
		// never keeps another row's highlight.
		holder.label.setBackgroundResource(R.drawable.bg_menu_item);

		if (position == selectedPosition) {
			// This is opaque white in ARGB.
			holder.label.setTextColor(0xffffffff);
			holder.label.setSelected(true);
		} else {
			holder.label.setTextColor(adapterContext.getResources().getColor(R.color.color_primary));
			holder.label.setSelected(false);
		}
	}

	public interface ItemClickListener {
		void onItemClick(View itemView, Text text, int position);
	}

	public void setOnItemClickListener(ItemClickListener listener) {
		this.listener = listener;
	}

	private class DropdownViewHolder extends RecyclerView.ViewHolder {
		TextView label;

		private DropdownViewHolder(View view) {
			super(view);

			this.label = (TextView) view.findViewById(R.id.dropdown_item_text);
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Clicks are ignored when no listener is set. The click reports the item at
					// the current layout position, not the one bound earlier.
					if (listener != null) {
						listener.onItemClick(v, list.get(getLayoutPosition()), getLayoutPosition());
					}
				}
			});
		}
	}
}
