/*
 * Lets users reorder the rows of a ConstructionStagePlanAdapter list by dragging. Grids allow
 * dragging in four directions, other layouts allow it vertically, and swiping is off. Each move
 * reorders the adapter's data list in place and notifies the adapter. The dragged row is tinted
 * light gray until it is dropped.
 */
package com.teltedor.zqbang.view.adapter;

import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.teltedor.zqbang.branch.request.sub.BuildStageList;

import java.util.Collections;
import java.util.List;

public class ItemDragCallback extends ItemTouchHelper.Callback {
    // 返回可拖动的方向
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            // The second argument of 0 disables swiping in every direction, which is why onSwiped
            // does nothing.
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
        }
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    // 当两个Item位置互换的时候被回调
    @Override
    public boolean onMove(RecyclerView recyclerView,
                     RecyclerView.ViewHolder viewHolder,
                     RecyclerView.ViewHolder target) {
        // Assumes the attached adapter is a ConstructionStagePlanAdapter; any other adapter fails
        // this cast on the first move.
        List<BuildStageList> data = ((ConstructionStagePlanAdapter) recyclerView.getAdapter()).getData();
        // 得到当item的拖拽的viewHolder的position
        int fromPosition = viewHolder.getAdapterPosition();
        // 拿到当前拖拽到的item的position
        int toPosition = target.getAdapterPosition();
        // Adjacent swaps shift the item rather than exchanging the two ends. Moving from 1 to 4
        // swaps (1,2), (2,3) and (3,4), so the item lands at 4 and the items that were at 2 to 4
        // each move back one place, which matches what notifyItemMoved tells the view.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(data, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(data, i, i - 1);
            }
        }
        // Returning true tells ItemTouchHelper that the move was applied.
        recyclerView.getAdapter().notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    // 当用户左右滑动Item的时候被回调
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    // 拖拽选中时改变Item背景色
    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // The holder is only touched while a drag is active, because ItemTouchHelper may pass a
        // null holder when the state returns to idle.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            viewHolder.itemView.setBackgroundColor(Color.LTGRAY);
        }

        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Restores a transparent background after the drop, undoing the drag tint.
        viewHolder.itemView.setBackgroundColor(Color.TRANSPARENT);
    }
}
