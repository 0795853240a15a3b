/*
 * Inflates a data-binding layout using the parent's context and params, passing false so the
 * inflated root is not attached to the parent.
 */
package app.network2;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;

public class BindingInflater {

    public static <T extends ViewDataBinding> T inflateBinding(ViewGroup parent, int layoutId) {
        return DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), layoutId, parent, false);
    }
}
