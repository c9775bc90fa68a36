package com.renvilia.timestation.utils;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class TabletConfigTest {

    private static int[] load() {
        TabletConfig tc = new TabletConfig(700, 1000, 100, 80, 60, 20, 4, 6);
        tc.loadFromDevice(RuntimeEnvironment.getApplication());
        return new int[] { tc.screenWidth, tc.screenHeight, tc.portrait_width, tc.landscape_width,
                tc.portrait_frame_width, tc.portrait_frame_height, tc.landscape_frame_width,
                tc.landscape_frame_height, tc.portrait_cam_left, tc.landscape_cam_left };
    }

    @Test
    @Config(qualifiers = "w400dp-h640dp-port-xhdpi")
    public void sizesFollowTheDisplayWhicheverWayItIsHeld() {
        // Density 2: maximums 350 and 500 dp; short side 400 less 20 is capped to 350, long side
        // 640 less 20 to 500. Frame width 350 / 2 * 2 + 4 = 354, height 354 * 1.6 + 6 = 572;
        // landscape height 400 * 2 - 80 - 60 - 80 = 580; camera offsets (400 - 350) / 2 * 2 and
        // (640 - 500) / 2 * 2.
        assertArrayEquals(new int[] { 400, 640, 350, 500, 354, 572, 354, 580, 50, 140 }, load());

        RuntimeEnvironment.setQualifiers("+land");
        assertArrayEquals(new int[] { 640, 400, 350, 500, 354, 572, 354, 580, 50, 140 }, load());
    }
}
