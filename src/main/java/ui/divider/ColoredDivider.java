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

/**
 * Same as TypedDivider without a resolver: every counted child gets the coloured strip plus an
 * inset drawable.
 */
public class ColoredDivider extends RecyclerView.n {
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
    public void a(Rect outRect, View view, RecyclerView parent, RecyclerView.a0 state) {
        int childPosition = parent.e(view);
        // Reserves the drawable's intrinsic height below each child whose e(view) is within
        // 0..state.a()-1.
        if (childPosition >= 0 && childPosition <= state.a() - 1) {
            outRect.bottom = divider.getIntrinsicHeight();
        }
    }

    @Override
    public void a(Canvas c, RecyclerView parent, RecyclerView.a0 state) {

        int left = parent.getPaddingLeft() + leftPadding ;
        int right = parent.getWidth() - parent.getPaddingRight() - rightPadding;
        int childCount = parent.getChildCount();
        int stateCount = state.a();

        if (childCount > stateCount) {
            childCount = stateCount;
        }

        // No bottom padding means the last counted child is drawn without a divider.
        if (parent.getPaddingBottom() <= 0) {
            childCount--;

        }

        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.p params = (RecyclerView.p) child.getLayoutParams();

            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + divider.getIntrinsicHeight();

            // The strip runs from x=0 to left, so it covers the parent's left padding plus the
            // inset.
            c.drawRect(0, top, left, bottom , this.paint);

            divider.setBounds(left, top, right, bottom);
            divider.draw(c);

        }
    }

    public static ColoredDivider create(Resources res, int dividerDrawable) {
        // 16 dp left inset, no right inset, white strip.
        return new ColoredDivider(res.getDrawable(dividerDrawable), WindowUtils.toPixels(res, 16), 0, Color.WHITE);
    }
}
