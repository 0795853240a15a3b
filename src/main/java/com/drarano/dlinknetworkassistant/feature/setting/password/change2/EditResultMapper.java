package com.drarano.dlinknetworkassistant.feature.setting.password.change2;

import com.drarano.dlinknetworkassistant.base.adapter.ItemAdapter;
import com.drarano.resource.model.setting.ItemEdit;

/**
 * Puts a password row that came back from the editor into the list, at the row its id names.
 */
class EditResultMapper {
    static void map(ItemAdapter adapter, ItemEdit edit) {
        adapter.applyEdit(edit);
    }
}
