package com.drarano.dlinknetworkassistant.base.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.p;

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
     * Holds only public observable fields and no behaviour. Callers read and write them directly.
     */
    public p<List<FunctionInfo>> functions = new p<>();
    public p<Option> option = new p<>();
    public p<ItemEdit> itemEdit = new p<>();
    public p<String> title = new p<>();
    public p<List<IpResult>> signInResults = new p<>();
    public p<List<ItemType>> itemTypes =new p<>();
    public p<List<ItemSetting>> itemSettings =new p<>();
    public p<List<DDpFunctionInfo>> ddpFunctions = new p<>();
}
