/*
 * Draws a divider below list items. getItemOffsets reserves the drawable's height under each item.
 * onDraw runs beneath the items, filling that gap from the left edge to the inset with a coloured
 * rectangle and drawing the drawable across the rest. create sets a 16 dp left inset, no right
 * inset and white.
 */
package ui.divider;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.network2.WindowUtils;

public class ColoredDivider extends RecyclerView.ItemDecoration {
    private Drawable divider;
    private Paint paint;
    private final int leftPadding;
    private final int rightPadding;

    public ColoredDivider(Drawable divider, int leftPadding, int rightPadding, int color) {
        this.divider = divider;
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setColor(color);
        this.leftPadding = leftPadding;
        this.rightPadding = rightPadding;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int childPosition = parent.getChildAdapterPosition(view);
        // Reserves the drawable's intrinsic height below each child whose adapter position is within
        // 0..state.getItemCount()-1.
        if (childPosition >= 0 && childPosition <= state.getItemCount() - 1) {
            outRect.bottom = divider.getIntrinsicHeight();
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {

        int left = parent.getPaddingLeft() + leftPadding ;
        int right = parent.getWidth() - parent.getPaddingRight() - rightPadding;
        int childCount = parent.getChildCount();
        int stateCount = state.getItemCount();

        // Draws for at most as many children as the state reports items.
        if (childCount > stateCount) {
            childCount = stateCount;
        }

        if (parent.getPaddingBottom() <= 0) {
            // With no bottom padding, the last counted child gets no divider line, though its
            // offset space stays reserved.
            childCount--;

        }

        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + divider.getIntrinsicHeight();

            // Paints the inset strip with the paint colour, so the gap before the line is not left
            // empty.
            c.drawRect(0, top, left, bottom , this.paint);

            divider.setBounds(left, top, right, bottom);
            divider.draw(c);

        }
    }

    public static ColoredDivider create(Resources res, int dividerDrawable) {
        // At density 3 the 16 dp inset is 48 px.
        return new ColoredDivider(res.getDrawable(dividerDrawable), WindowUtils.toPixels(res, 16), 0, Color.WHITE);
    }
}
