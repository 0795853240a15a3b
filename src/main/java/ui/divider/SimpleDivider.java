/*
 * Draws dividers over the list items without reserving space for them. The first child gets a
 * full-width line at its top. Each child then gets one at its bottom, either inset by the paddings
 * or running from the left edge, depending on its position and view types.
 */
package ui.divider;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SimpleDivider extends RecyclerView.ItemDecoration {
    private Drawable divider;
    private final int leftPadding;
    private final int rightPadding;

    public SimpleDivider(Drawable divider, int leftPadding, int rightPadding) {
        this.divider = divider;
        this.leftPadding = leftPadding;
        this.rightPadding = rightPadding;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {

        int left = parent.getPaddingLeft() + leftPadding ;
        int right = parent.getWidth() - parent.getPaddingRight() - rightPadding;
        int childCount = parent.getChildCount();
        int stateCount = state.getItemCount();

        // Never draws for more children than state.getItemCount() reports.
        if (childCount > stateCount) {
            childCount = stateCount;
        }

        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + divider.getIntrinsicHeight();

            // Only the first visible child gets a line along its top edge.
            if (i == 0) {
                int dTop = child.getTop() + params.topMargin;
                int dBottom = dTop + divider.getIntrinsicHeight();
                divider.setBounds(0, dTop, parent.getWidth() - parent.getPaddingRight(), dBottom);
                divider.draw(c);
            }

            // An inset line needs a child that is not last, a non-negative view type for it and a
            // non-negative adapter type at index i+1. Otherwise the line runs from x 0, so the
            // last child always gets a full-width one.
            if (i != childCount - 1 && parent.getChildViewHolder(child).getItemViewType() >= 0 && (i+1 >= childCount || parent.getAdapter().getItemViewType(i+1) >= 0)) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            } else {
                divider.setBounds(0, top, parent.getWidth() - parent.getPaddingRight(), bottom);
                divider.draw(c);
            }
        }
    }
}
