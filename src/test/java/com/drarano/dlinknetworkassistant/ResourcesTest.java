/*
 * Reads the app name string through the application Context that Robolectric runs. The check
 * passes only when R's ids resolve to the app's linked resources.
 */
package com.drarano.dlinknetworkassistant;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** R and the resources that aapt linked into target/resources.ap_ reach the app under Robolectric. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    @Test
    public void appResourcesAreLinked() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("Network Assistant", context.getString(R.string.app_name));
    }
}
