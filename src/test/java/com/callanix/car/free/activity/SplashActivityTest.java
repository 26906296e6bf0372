/*
 * Checks the splash screen's storage-permission gate. With the permission already held,
 * MainActivity opens after three seconds and the splash finishes. Otherwise the splash requests
 * the permission with code 201 and, depending on the answer, either continues the same way or
 * toasts and finishes. Pressing back while waiting means MainActivity never opens.
 */
package com.callanix.car.free.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Test
    public void grantedOpensMainScreenAfterThreeSeconds() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        // Nothing has started after two seconds, and one more second starts it, which pins the
        // delay to more than two and at most three seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(splash).getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void askedPermissionGrantedOpensMainScreen() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The request code 201 is the one the answer below must carry.
        assertEquals(201, shadowOf(splash).getLastRequestedPermission().requestCode);

        // Drops the intent Robolectric records for the permission dialog, so the next intent read
        // is the splash's own.
        shadowOf(splash).getNextStartedActivity(); // the permission request
        splash.onRequestPermissionsResult(201, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deniedOrEmptyResultToastsAndFinishes() {
        // An empty grant array, which Android delivers when a request is interrupted, must be
        // treated like a denial.
        for (int[] result : new int[][]{{PackageManager.PERMISSION_DENIED}, {}}) {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            shadowOf(splash).getNextStartedActivity(); // the permission request
            splash.onRequestPermissionsResult(201, STORAGE, result);

            // The text is spelled exactly as the screen shows it.
            assertEquals("Premission not granted", ShadowToast.getTextOfLatestToast());
            assertTrue(splash.isFinishing());
            // Idling past the three-second delay checks that no start of MainActivity was left
            // scheduled.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            assertNull(shadowOf(splash).getNextStartedActivity());
        }
    }

    @Test
    public void backWhileWaitingNeverOpensMainScreen() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        // Back during the wait finishes the splash, and the five-second idle shows that the
        // pending start was dropped.
        splash.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
