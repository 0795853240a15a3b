package app.network2;

import android.animation.ValueAnimator;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.drarano.dlinknetworkassistant.R;

public class ViewAnimations {
    public static void fadeInText(View view) {
        view.startAnimation(
                AnimationUtils.loadAnimation(view.getContext(), R.anim.text_alpha_fade_in));
    }

    public static void fadeIn(View view) {
        view.startAnimation(
                AnimationUtils.loadAnimation(view.getContext(), R.anim.alpha_fade_in));
    }

    /**
     * Forces a one-second duration and a stepped interpolator on the loaded rotation.
     */
    public static void rotateSlowly(ImageView imageView) {
        Animation anim = AnimationUtils.loadAnimation(imageView.getContext(),
                R.anim.rotate);
        anim.setDuration(1000);

// Set up the interpolator
        final float steps = 12;
        Interpolator interpolator = new Interpolator() {
            @Override
            public float getInterpolation(float x) {
                /* Having a continuous animation between the rotation steps
                 * and then converting it to discrete rotations produces a
                 * stop-motion animation.
                 */
                float step = (float) Math.floor(x * steps);
                return step / steps;
            }
        };
        anim.setInterpolator(interpolator);

        imageView.startAnimation(anim);
    }

    public static void animateAlongPath(DisplayMetrics displayMetrics, View view,
                                        ViewAnimations.ContinueCondition condition) {

        // The view moves 360 degrees along a circle whose radius is the view height.
        int spinWidth = view.getHeight() / 2;
        int arcDiameter = spinWidth * 2;

        // The display screen size
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;

        // Arc center: horizontal middle and a quarter of the screen height, offset by half the view
        int screenCenterX = screenWidth / 2 - spinWidth;
        int screenCenterY = screenHeight / 4 - spinWidth;

        // The Path to move the screen view
        Path path = new Path();
        path.addArc(new RectF(screenCenterX - arcDiameter, screenCenterY - arcDiameter,
                screenCenterX + arcDiameter, screenCenterY + arcDiameter), 90f, 360f);
        // forceClosed makes the length cover the whole circle.
        final PathMeasure pathMeasure = new PathMeasure(path, true);

        // Set up ValueAnimator to run along the arc path. ValueAnimator.getAnimatedValue() return float number.
        // The animated value range is the arc path length
        final ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.0f, pathMeasure.getLength());

        // Holds the current position on the path.
        final float[] coordinates = {0, 0};

        // Add value animator update listener, it will set the display view's Y and X coordinate real time when animation perform.
        valueAnimator.addUpdateListener(animation -> {
            // The condition is checked every frame; once it is false the endless animator stops
            // and the view stays where it was.
            if (condition.shouldContinue()) {
                float val = (Float) animation.getAnimatedValue();
                pathMeasure.getPosTan(val, coordinates, null);
                view.setX(coordinates[0]);
                view.setY(coordinates[1]);
            } else {
                valueAnimator.cancel();
            }
        });

        valueAnimator.setDuration(1000);
        valueAnimator.setInterpolator(new LinearInterpolator());
        // One lap per second, repeated until the condition fails.
        valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        valueAnimator.start();
    }

    // decides whether the animation keeps running
    public interface ContinueCondition {
        boolean shouldContinue();
    }
}
