/*
 * Callback interface through which the native layer reports each command's result.
 */
package com.drarano.ddp;

public interface COMMANDPROC {
    void DDPCommandProcess(int commandindex, int errcode, Object info);
}
