/*
 * Checks the wallpaper service's manifest entry and what its engine loads. Once given a 300 x 400
 * surface and made visible, the engine must hold the background scaled to the surface and every
 * clock layer scaled to the clock size in pixels. The test reads the service's bitmap fields
 * directly, because no frame can be drawn.
 */
package com.callanix.car.free.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;

import com.callanix.car.free.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyWallpaperServiceTest {

    @Test
    public void manifestRegistersItAsWallpaperService() {
        Intent intent = new Intent(WallpaperService.SERVICE_INTERFACE)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentServices(intent, PackageManager.GET_META_DATA);

        assertEquals(1, found.size());
        ServiceInfo service = found.get(0).serviceInfo;
        assertEquals(MyWallpaperService.class.getName(), service.name);
        assertEquals(Manifest.permission.BIND_WALLPAPER, service.permission);
        // The service must point the standard wallpaper meta-data key at the app's wallpaper XML.
        assertEquals(R.xml.wallpaper, service.metaData.getInt(WallpaperService.SERVICE_META_DATA));
    }

    /**
     * Robolectric gives the engine's surface no canvas (lockCanvas answers null, as no wallpaper
     * window holds the surface), so no frame is drawn: this checks the layers that the engine
     * loaded, their colours and their size, instead of drawn pixels.
     */
    @Test
    public void engineLoadsTheChosenLayersAtTheClockSize() {
        PreferenceStore.setClockSize(10);
        PreferenceStore.setBackground("android_asset/bg/bg2.jpg");
        PreferenceStore.setClock("dial/dial2.png");
        // Only the second hand is switched to the second set. The hour and minute hands stay at
        // their defaults, so the minute hand stays blue while the second hand turns orange.
        PreferenceStore.setSecondHands("shands/shands2.png");

        MyWallpaperService service = Robolectric.setupService(MyWallpaperService.class);
        WallpaperService.Engine engine = service.onCreateEngine();
        // The surface size and visibility are what drive loading. Idling the main looper runs
        // whatever the engine posted.
        engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBA_8888, 300, 400);
        engine.onVisibilityChanged(true);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(300, service.background.getWidth());
        assertEquals(400, service.background.getHeight());
        // Each channel may be off by 3, which allows for JPEG decoding.
        assertEquals(0x2E8B57, service.background.getPixel(150, 200) & 0xFFFFFF, 0x030303);

        float density = service.getResources().getDisplayMetrics().density;
        // Size 10 gives 190 dp. At density 1.5 that is 285 + 0.5 = 285.5, truncated to 285, so the
        // service is expected to round to the nearest pixel, whereas DrawView truncates.
        int size = (int) ((160 + 3 * 10) * density + 0.5f);
        for (Bitmap layer : new Bitmap[]{service.dial, service.digits, service.hourHand, service.minuteHand,
                service.secondHand}) {
            assertEquals(size, layer.getWidth());
            assertEquals(size, layer.getHeight());
        }
        assertEquals(0xFFF3C4, service.dial.getPixel(size / 2, size / 2) & 0xFFFFFF);
        // A quarter of the way down the centre column lies on the hand in these images.
        assertEquals(0xFF8C00, service.secondHand.getPixel(size / 2, size / 4) & 0xFFFFFF);
        assertEquals(0x0000FF, service.minuteHand.getPixel(size / 2, size / 4) & 0xFFFFFF);
    }
}
