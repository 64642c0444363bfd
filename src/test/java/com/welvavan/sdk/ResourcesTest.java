/*
 * Checks that HResources.layout resolves names to the same ids as the generated R class, both for
 * a layout that exists and for hlx_main.
 */
package com.welvavan.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.sy.sh.hlx.R;
import com.welvavan.sdk.framework.base.HResources;

import org.junit.Test;

public class ResourcesTest extends SdkTestBase {

    @Test
    public void rAndHResourcesGiveTheSameIds() {
        int layout = HResources.layout("hlx_fragment_benefits");
        assertNotEquals(0, layout);
        assertEquals(layout, R.layout.hlx_fragment_benefits);
        // Here R gives 0 for hlx_main, and HResources must give the same 0.
        assertEquals(0, R.layout.hlx_main);
        assertEquals(0, HResources.layout("hlx_main"));
    }
}
