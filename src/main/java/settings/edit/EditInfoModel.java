/*
 * Reads an editable item and a setting type from fragment arguments and reports whether an entered
 * name differs from the stored one. createArguments always writes type 4 together with the item.
 */
package settings.edit;

import android.os.Bundle;
import android.text.TextUtils;

import com.drarano.resource.model.setting.ItemEdit;

public class EditInfoModel {

    private ItemEdit item;
    private int type;

    EditInfoModel(Bundle arguments) {
        if (arguments != null) {
            // The type is -1 when the key is absent.
            type = arguments.getInt("SETTING_TYPE", -1);
            item = arguments.getParcelable("SETTING_DATA");
        }
    }

    public static Bundle createArguments(ItemEdit item) {
        Bundle bundle = new Bundle();
        // EditNameFragment shows its subtitle only for type 4.
        bundle.putInt("SETTING_TYPE", 4);
        bundle.putParcelable("SETTING_DATA", item);
        return bundle;
    }

    public int getType() {
        return type;
    }

    public int getTitle() {
        return item.title;
    }

    public String getName() {
        if (item == null) return "";
        return item.name;
    }

    /**
     * An empty or null input counts as unchanged. Example: with a stored "Home", the input "Home"
     * gives false and "Office" gives true.
     */
    boolean isNameChanged(String name) {
        if (TextUtils.isEmpty(name)) return false;
        return !name.equals(getName());
    }
}
