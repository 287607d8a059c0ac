// Stand-in for GroupItemDecoration (com.githang.groundrecycleradapter): draws a divider above each row of a GroupRecyclerAdapter, chosen by the row's kind.
package com.githang.groundrecycleradapter;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GroupItemDecoration extends RecyclerView.ItemDecoration {
    private final GroupRecyclerAdapter adapter;
    private boolean firstDividerEnabled = true;
    private Drawable groupDivider, titleDivider, childDivider;

    public GroupItemDecoration(GroupRecyclerAdapter adapter) {
        this.adapter = adapter;
    }

    public void setFirstDividerEnabled(boolean enabled) {
        this.firstDividerEnabled = enabled;
    }

    public void setGroupDivider(Drawable divider) {
        this.groupDivider = divider;
    }

    public void setTitleDivider(Drawable divider) {
        this.titleDivider = divider;
    }

    public void setChildDivider(Drawable divider) {
        this.childDivider = divider;
    }

    /** The divider above this adapter position: group dividers above titles, the title divider above a first child, child dividers above later children. */
    private Drawable dividerAt(int position) {
        if (position == RecyclerView.NO_POSITION || (position == 0 && !firstDividerEnabled)) return null;
        int child = adapter.locate(position)[1];
        return child < 0 ? groupDivider : child == 0 ? titleDivider : childDivider;
    }

    private static int height(Drawable d) {
        return d == null ? 0 : Math.max(d.getIntrinsicHeight(), 0);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, height(dividerAt(parent.getChildAdapterPosition(view))), 0, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View view = parent.getChildAt(i);
            Drawable d = dividerAt(parent.getChildAdapterPosition(view));
            if (d == null) continue;
            int bottom = view.getTop() - ((RecyclerView.LayoutParams) view.getLayoutParams()).topMargin;
            d.setBounds(parent.getPaddingLeft(), bottom - height(d), parent.getWidth() - parent.getPaddingRight(), bottom);
            d.draw(c);
        }
    }
}
