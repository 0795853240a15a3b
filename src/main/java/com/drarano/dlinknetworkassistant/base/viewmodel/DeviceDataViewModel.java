/*
 * Plain holder of LiveData fields for device lists, settings, edit state, a title and sign-in
 * results, with no logic of its own; components that obtain the same instance share these values
 * by observing and setting the fields directly.
 */
package com.drarano.dlinknetworkassistant.base.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import app.ddp.device.IpResult;

import com.drarano.resource.model.Option;
import com.drarano.resource.model.ddp.DDpFunctionInfo;
import com.drarano.resource.model.device.ItemType;
import com.drarano.resource.model.function.FunctionInfo;
import com.drarano.resource.model.setting.ItemEdit;
import com.drarano.resource.model.setting.ItemSetting;

import java.util.List;

/**
 * Device data view model.
 */
public class DeviceDataViewModel extends ViewModel {
    /**
     * Each field starts with no value, so observers receive nothing until a caller first sets it.
     */
    public MutableLiveData<List<FunctionInfo>> functions = new MutableLiveData<>();
    public MutableLiveData<Option> option = new MutableLiveData<>();
    public MutableLiveData<ItemEdit> itemEdit = new MutableLiveData<>();
    public MutableLiveData<String> title = new MutableLiveData<>();
    public MutableLiveData<List<IpResult>> signInResults = new MutableLiveData<>();
    public MutableLiveData<List<ItemType>> itemTypes =new MutableLiveData<>();
    public MutableLiveData<List<ItemSetting>> itemSettings =new MutableLiveData<>();
    public MutableLiveData<List<DDpFunctionInfo>> ddpFunctions = new MutableLiveData<>();
}
