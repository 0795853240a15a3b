/*
 * Provides window, density and LiveData helpers for activities and fragments. observeValue skips
 * null values, so the setValue(null) done by resetLiveData does not reach listeners. resetLiveData
 * also removes the owner's observers first.
 */
package app.network2;

import android.content.res.Resources;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;

public class WindowUtils {
    public static void applyStatusBarColor(Window window, Resources res, int colorResId) {
        // Clearing translucent status and requesting system bar backgrounds lets the window paint
        // the status bar, so setStatusBarColor takes effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(res.getColor(colorResId));
    }

    public static void enableSecureWindow(Window window) {
        // FLAG_SECURE keeps the window out of screenshots and non-secure displays until
        // disableSecureWindow clears it.
        window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
    }

    public static int toPixels(Resources resources, int dp) {
        float density = resources.getDisplayMetrics().density;
        // The cast truncates: density 2.75 and 16 dp give 44 px.
        return (int) (density * dp);
    }

    // double taps are consumed by the touch listener; other touches reach the click listener
    public static void setClickAndDoubleTap(View view, final View.OnClickListener c) {
        view.setOnClickListener(c);
        // Create a GestureDetector
        GestureDetector gestureDetector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return true;
            }
        });

        // When the detector returns true, as for a double tap, the event is consumed and the
        // view's own click handling never sees it.
        view.setOnTouchListener((v, event) -> gestureDetector.onTouchEvent(event));
    }

    public static void disableSecureWindow(Window window) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }

    public static <T> void observeValue(FragmentActivity parent, MutableLiveData<T> liveData, ValueListener<T> listener) {
        if (parent != null) {
            liveData.observe(parent, value -> {
                if (value != null) {
                    listener.onValue(value);
                }
            });
        }
    }

    public static <T> void resetLiveData(MutableLiveData<T> liveData, FragmentActivity parent) {
        if (parent != null) {
            liveData.removeObservers(parent);
            // setValue must run on the main thread, as LiveData requires.
            liveData.setValue(null);
        }
    }

    public static <T> void resetLiveData(MutableLiveData<T> liveData, Fragment fragment) {
            // No null check here, unlike the activity variant.
            liveData.removeObservers(fragment);
            liveData.setValue(null);
    }


    public interface ValueListener<T> {
        void onValue(T event);
    }
}
