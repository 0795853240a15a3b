/*
 * Calls DdpTask.toConnectionStatus on a task made with a null callback. It covers the three mapped
 * return codes and two codes that fall through to the generic error state.
 */
package app.ddp.command;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** A DDP return code becomes the device state shown in the setting list. */
public class ReturnCodeTest {
    @Test
    public void returnCodesMapToDeviceStates() {
        DdpTask<?> task = new DdpTask<>(null);
        assertEquals(1, task.toConnectionStatus(0));     // ok
        assertEquals(3, task.toConnectionStatus(64));    // auth error
        assertEquals(11, task.toConnectionStatus(1012)); // password too long
        assertEquals(5, task.toConnectionStatus(7));     // any other error
        assertEquals(5, task.toConnectionStatus(-1));
    }
}
