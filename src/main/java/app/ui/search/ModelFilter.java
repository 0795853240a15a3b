/*
 * Narrows an array of supported models to those whose isAnyMatch accepts the query text, keeping
 * their order.
 */
package app.ui.search;

import android.text.TextUtils;

import com.drarano.resource.model.SupportModel;

import java.util.ArrayList;
import java.util.List;

public class ModelFilter {
    SupportModel.Model[] models;
    public ModelFilter(SupportModel.Model[] models){
        this.models=models;
    }

    public SupportModel.Model[] filter(String text){
        List<SupportModel.Model> subset = new ArrayList<>();
        // Empty or null text returns the original array itself rather than a new one, so every
        // model is shown.
        if(TextUtils.isEmpty(text))
            return models;
        for(SupportModel.Model model : models){
            if(model.isAnyMatch(text)){
                subset.add(model);
            }
        }
        SupportModel.Model[] filtered = new SupportModel.Model[subset.size()];
        subset.toArray(filtered);
        return filtered;
    }
}
