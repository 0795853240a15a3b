/*
 * Draws a per-row divider whose style comes from a ViewTypeResolver given each child's adapter
 * position. getItemOffsets reserves the drawable's height below each item. onDraw runs beneath the
 * items and fills that space according to the resolved type. Instances come only from create,
 * which uses a 16 dp left inset, no right inset and white.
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

public class TypedDivider extends RecyclerView.ItemDecoration {
    private Drawable divider;
    private final int leftPadding;
    private final int rightPadding;

    private ViewTypeResolver typeResolver;

    /**
     * Colour for the inset strip and for hidden rows.
     */
    private Paint paint;

    private TypedDivider(Drawable divider, int leftPadding, int rightPadding, int color, ViewTypeResolver resolver) {
        this.divider = divider;
        this.leftPadding = leftPadding;
        this.rightPadding = rightPadding;
        this.typeResolver = resolver;

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(color);
    }

    public static TypedDivider create(Resources res, int dividerDrawable, ViewTypeResolver r) {
        return new TypedDivider(res.getDrawable(dividerDrawable), WindowUtils.toPixels(res, 16), 0, Color.WHITE, r);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int childPosition = parent.getChildAdapterPosition(view);
        // Bottom space equal to the drawable's intrinsic height is added only when the adapter position lies in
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

        if (childCount > stateCount) {
            childCount = stateCount;
        }

        if (parent.getPaddingBottom() <= 0) {
            // Without bottom padding the last counted child is skipped, leaving its reserved space
            // undrawn.
            childCount--;
        }

        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + divider.getIntrinsicHeight();

                // getChildAdapterPosition can return RecyclerView.NO_POSITION (-1), so the
                // resolver may receive -1.
                int position = parent.getChildAdapterPosition(child);

                DividerType type = typeResolver.getDividerType(position);
                // A null type from the resolver throws NullPointerException here.
                switch(type) {
                    // Full: the drawable spans from x 0 to right, over the coloured strip drawn
                    // first.
                    case Full: {
                        c.drawRect(0, top, left, bottom, paint);
                        divider.setBounds(0, top, right, bottom);
                        divider.draw(c);
                        break;
                    }
                    // Left: the coloured strip fills 0..left and the drawable starts at the inset,
                    // for example 48 px at density 3.
                    case Left: {
                        c.drawRect(0, top, left, bottom, paint);
                        divider.setBounds(left, top, right, bottom);
                        divider.draw(c);
                        break;
                    }
                    // Hide: the whole row width is filled with the colour and no line is drawn.
                    case Hide : {
                        c.drawRect(0, top, parent.getWidth(), bottom , paint);
                        break;
                    }
                }
        }
    }

    /**
     * Other matches no case, so nothing is drawn and the reserved gap shows whatever lies behind.
     */
    public enum DividerType { Hide, Left, Full, Other}

    public interface ViewTypeResolver {
        DividerType getDividerType(int position);
    }

}
