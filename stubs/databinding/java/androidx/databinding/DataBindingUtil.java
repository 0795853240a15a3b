// Stand-in for the androidx.databinding runtime, which is not served here. The generated mapper is
// replaced by a table of layout name -> hand-made binding class, built with the inflated root view.
package androidx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * Binds only the layouts listed in BINDINGS and throws IllegalArgumentException for others, unlike
 * the library, whose generated mapper covers every data-binding layout.
 */
public class DataBindingUtil {
    private static final Map<String, String> BINDINGS = new HashMap<>();

    static {
        BINDINGS.put("fragment_cwm_login", "app.core.assistant.databinding.CwmLoginBinding");
        BINDINGS.put("fragment_cwm_site", "app.assistant.ui.databinding.FragmentCwmSiteBinding");
    }

    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(layoutId, parent, attachToParent);
        if (attachToParent) root = parent.getChildAt(parent.getChildCount() - 1);
        String name = inflater.getContext().getResources().getResourceEntryName(layoutId);
        try {
            java.lang.reflect.Constructor<?> c = Class.forName(BINDINGS.get(name)).getDeclaredConstructor(View.class);
            c.setAccessible(true);
            return (T) c.newInstance(root);
        } catch (ReflectiveOperationException | NullPointerException e) {
            throw new IllegalArgumentException("no binding for layout " + name, e);
        }
    }
}
