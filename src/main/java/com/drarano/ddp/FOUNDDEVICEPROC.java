/*
 * Declares a one-method callback that receives an int type and an untyped device Object.
 */
package com.drarano.ddp;

public interface FOUNDDEVICEPROC {
    void DDPFoundDevice(int type, Object device);
}
