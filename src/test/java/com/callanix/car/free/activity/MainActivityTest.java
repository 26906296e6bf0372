/*
 * Checks that each main-screen button starts the matching activity. It reads the intents
 * Robolectric records instead of launching anything.
 */
package com.callanix.car.free.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.callanix.car.free.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void buttonsOpenPreviewAndPrivacyPolicy() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        main.findViewById(R.id.btn_start).performClick();
        // getNextStartedActivity consumes the recorded intent, so the second assertion sees only
        // the privacy-policy launch.
        assertEquals(PreviewActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        main.findViewById(R.id.btn_privacy_policy).performClick();
        assertEquals(PrivacyPolicyActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
