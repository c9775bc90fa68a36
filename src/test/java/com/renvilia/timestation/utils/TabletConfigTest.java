package com.renvilia.timestation.utils;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class TabletConfigTest {

    /** One config loaded again on each call, as a screen does when it turns. */
    private final TabletConfig tc = new TabletConfig(350, 500, 100, 80, 60, 20, 4, 6);

    private int[] load() {
        tc.loadFromDevice(RuntimeEnvironment.getApplication());
        return new int[] { tc.screenWidth, tc.screenHeight, tc.portrait_width, tc.landscape_width,
                tc.portrait_frame_width, tc.portrait_frame_height, tc.landscape_frame_width,
                tc.landscape_frame_height, tc.portrait_cam_left, tc.landscape_cam_left };
    }

    @Test
    @Config(qualifiers = "w400dp-h640dp-port-hdpi")
    public void sizesFollowTheDisplayWhicheverWayItIsHeld() {
        // Density 1.5, maximums in dp: short side 400 less 20 is capped to 350, long side 640 less
        // 20 to 500. Frame width 350 / 2 * 1.5 + 4 = 266, height 266 * 1.6 + 6 = 431; landscape
        // height (400 - 80 - 60 - 40) * 1.5 = 330; camera offsets (400 - 350) / 2 * 1.5 and
        // (640 - 500) / 2 * 1.5.
        assertArrayEquals(new int[] { 400, 640, 350, 500, 266, 431, 266, 330, 37, 105 }, load());

        RuntimeEnvironment.setQualifiers("+land");
        assertArrayEquals(new int[] { 640, 400, 350, 500, 266, 431, 266, 330, 37, 105 }, load());
    }
}
