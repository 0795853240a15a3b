package com.drarano.dlinknetworkassistant.base.viewmodel;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

/**
 * View models.
 */
public class ViewModels {

    /**
     * 取得ViewModel,若無則會新建一個
     * @param fragment : FragmentActivity instance
     * @param vmClass : ViewModel
     * @return ViewModel instance
     */
    public static <T extends ViewModel> T getViewModel(FragmentActivity fragment, Class<T> vmClass){
        // Scoped to the given activity, so repeated calls with the same activity and class return
        // the same instance.
        return ViewModelProviders.of(fragment).get(vmClass);
    }
}
