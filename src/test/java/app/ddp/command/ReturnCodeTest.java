package app.ddp.command;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** A DDP return code becomes the device state shown in the setting list. */
public class ReturnCodeTest {
    @Test
    public void returnCodesMapToDeviceStates() {
        DdpTask<?> task = new DdpTask<>(null);
        assertEquals(1, task.isVersionZero(0));     // ok
        assertEquals(3, task.isVersionZero(64));    // auth error
        assertEquals(11, task.isVersionZero(1012)); // password too long
        assertEquals(5, task.isVersionZero(7));     // any other error
        assertEquals(5, task.isVersionZero(-1));
    }
}
