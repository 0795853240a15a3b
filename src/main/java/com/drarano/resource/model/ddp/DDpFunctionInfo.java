/*
 * Plain holder that ties a function type and MAC address to a FunctionInfo result.
 */
package com.drarano.resource.model.ddp;

import com.drarano.resource.model.function.FunctionInfo;

public class DDpFunctionInfo {
    public int functionType = 0;
    public String macAddress;
    public FunctionInfo functionInfo;
    /**
     * The constructor does not set this, so it stays null until it is assigned.
     */
    public String errorMessage;

    public DDpFunctionInfo(int functionType, String macAddress, FunctionInfo functionInfo) {
        this.functionType = functionType;
        this.macAddress = macAddress;
        this.functionInfo = functionInfo;
    }
}
