/*
 * Opens the settings screen through the preview's settings button and checks that each control
 * writes PreferenceStore at once. The size bar, 0 to 60, starts at the stored size and stores
 * every change. The two rows toggle the second-hand and animation flags along with their checkbox
 * icons. Opening the screen sets the settings flag before anything is edited.
 */
package com.callanix.car.free.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.SeekBar;

import com.callanix.car.free.R;
import com.callanix.car.free.utils.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WallPaperSettingActivityTest {

    @Test
    public void editsSizeAndSecondHandSettingsAndMarksThemChanged() {
        // Seeds a non-default size and clears the flag, so the later assertions prove the screen
        // read the one and set the other.
        PreferenceStore.setClockSize(45);
        PreferenceStore.setSettings(false);
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class).setup().get();
        preview.findViewById(R.id.ivbtn_settings).performClick();
        WallPaperSettingActivity settings = Robolectric.buildActivity(WallPaperSettingActivity.class,
                shadowOf(preview).getNextStartedActivity()).setup().get();
        assertTrue(PreferenceStore.isSettings());

        SeekBar bar = settings.findViewById(R.id.seekbar);
        assertEquals(45, bar.getProgress());
        assertEquals(60, bar.getMax());
        // Stored on the change itself, with no release of the bar needed.
        bar.setProgress(12);
        assertEquals(12, PreferenceStore.getClockSize());

        ImageView showSecond = settings.findViewById(R.id.imgShowSecond);
        ImageView animation = settings.findViewById(R.id.imgSecondAnimation);
        assertEquals(R.drawable.checkbox_checked, icon(showSecond));
        // Each tap flips the flag and swaps the icon, so two taps restore the start state.
        settings.findViewById(R.id.layoutShowSecond).performClick();
        assertFalse(PreferenceStore.isShowSecond());
        assertEquals(R.drawable.checkbox_unchecked, icon(showSecond));
        settings.findViewById(R.id.layoutShowSecond).performClick();
        assertTrue(PreferenceStore.isShowSecond());
        assertEquals(R.drawable.checkbox_checked, icon(showSecond));

        // One tap turns animation off, so it starts on.
        settings.findViewById(R.id.layoutSecondAnimation).performClick();
        assertFalse(PreferenceStore.isSecondAnimation());
        assertEquals(R.drawable.checkbox_unchecked, icon(animation));

        settings.findViewById(R.id.ivbtn_back).performClick();
        assertTrue(settings.isFinishing());
    }

    private static int icon(ImageView view) {
        // Identifies the checkbox icon by the resource it was inflated from.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }
}
