/*
 * Drives the preview screen, opened from the main screen as a user would, and checks both the
 * values stored in PreferenceStore and the pixels DrawView renders. Each test expects the defaults
 * to hold at the start: background android_asset/bg/bg1.jpg, clock size 30 and the second hand
 * shown. The helpers open picker grids, read the header title and back icon, and render DrawView
 * into a bitmap so single pixels can be compared within 3 per channel against the colours of the
 * bundled images named beside them.
 */
package com.callanix.car.free.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.callanix.car.free.R;
import com.callanix.car.free.utils.MyWallpaperService;
import com.callanix.car.free.utils.PreferenceStore;
import com.callanix.car.free.view.DrawView;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class PreviewActivityTest {

    private PreviewActivity preview;

    /**
     * Opening through MainActivity's start button gives the preview the exact intent the app
     * sends.
     */
    @Before
    public void openFromMainScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_start).performClick();
        preview = Robolectric.buildActivity(PreviewActivity.class, shadowOf(main).getNextStartedActivity())
                .setup().get();
    }

    @Test
    public void drawsStoredBackgroundClockAndHandsAtStoredSize() {
        assertEquals("Preview", title());
        // Pixel (2, 2) lies clear of the centred clock, so it shows the background alone.
        assertColor(0x3366CC, pixelFromCorner(2, 2)); // bg/bg1.jpg
        // Hands are drawn last and rotated about the centre, so the topmost hand covers the centre
        // pixel whatever the time.
        assertColor(0xFF0000, centrePixel()); // the second hand is on top

        PreferenceStore.setShowSecond(false);
        // No refresh is needed here, because DrawView reads isShowSecond in onDraw.
        assertColor(0x0000FF, centrePixel()); // then the minute hand

        // The default clock (size 30) does not reach 80 px right of the centre; the largest does
        assertColor(0x3366CC, pixelBesideCentre(80));
        // Clock size is read only in refresh, so the larger clock appears only after the explicit
        // refresh call. The & 0xFFFFFF drops alpha before comparing.
        PreferenceStore.setClockSize(60);
        drawView().refresh();
        assertNotEquals(0x3366CC, pixelBesideCentre(80) & 0xFFFFFF);
    }

    @Test
    public void pickingBackgroundStoresItRedrawsAndClosesTheGrid() {
        // Position 1 is the second cell, which maps to the files numbered 2. Each grid is expected
        // to hold two cells.
        assertEquals(2, pickFromGrid(R.id.ivbtn_bg, "Background", 1));
        // Background paths keep the android_asset/ prefix that tells assets from files. Dial and
        // digit paths below are bare asset paths.
        assertEquals("android_asset/bg/bg2.jpg", PreferenceStore.getBackground());
        assertColor(0x2E8B57, pixelFromCorner(2, 2));
        assertGridClosed();
    }

    @Test
    public void pickingDialStoresIt() {
        assertEquals(2, pickFromGrid(R.id.ivbtn_clock, "Clock", 1));
        assertEquals("dial/dial2.png", PreferenceStore.getClock());
        assertGridClosed();
    }

    @Test
    public void pickingDigitStoresIt() {
        assertEquals(2, pickFromGrid(R.id.ivbtn_digit, "Digit", 1));
        assertEquals("digit/digit2.png", PreferenceStore.getDigit());
        assertGridClosed();
    }

    @Test
    public void pickingHandsStoresAllFourAndTheirFilesExist() throws Exception {
        assertEquals(2, pickFromGrid(R.id.ivbtn_hands, "Hands", 1));
        // One pick stores the hands path plus three derived hand paths. Opening each asset proves
        // the derived names exist, since open throws otherwise.
        assertEquals("hands/hands2.png", PreferenceStore.getHands());
        String[] hands = {PreferenceStore.getHourHands(), PreferenceStore.getMinuteHands(),
                PreferenceStore.getSecondHands()};
        assertEquals("hhands/hhands2.png", hands[0]);
        assertEquals("mhands/mhands2.png", hands[1]);
        assertEquals("shands/shands2.png", hands[2]);
        for (String hand : hands)
            preview.getAssets().open(hand).close();
        // Orange at the centre is the second hand of the newly chosen set.
        assertColor(0xFF8C00, centrePixel()); // the second hand of the second set
    }

    @Test
    public void galleryPhotoIsCroppedAndBecomesTheBackground() throws Exception {
        // The flow under test: the gallery button starts a chooser wrapping an image GET_CONTENT.
        // The picked uri goes to UCrop with its output in the cache. The returned output path
        // becomes the background.
        preview.findViewById(R.id.ivbtn_gallery).performClick();
        Intent chooser = shadowOf(preview).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());

        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(preview).receiveResult(chooser, PreviewActivity.RESULT_OK, new Intent().setData(picked));
        Intent crop = shadowOf(preview).getNextStartedActivity();
        assertEquals(new ComponentName(preview, UCropActivity.class), crop.getComponent());
        assertEquals(picked, crop.getParcelableExtra(UCrop.EXTRA_INPUT_URI));
        Uri output = crop.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        // Only the path is compared, not the uri scheme.
        assertEquals(new File(preview.getCacheDir(), "sample_image.jpg").getPath(), output.getPath());
        View root = preview.getWindow().getDecorView();
        // The crop's aspect ratio must match the window's within 0.01, so the cropped image fills
        // the screen without distortion.
        assertEquals((float) root.getWidth() / root.getHeight(),
                crop.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0) / crop.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 1),
                0.01f);

        // No crop activity runs under Robolectric, so the test writes the cropped file itself.
        // DrawView then decodes it as a plain file path.
        Bitmap cropped = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888);
        cropped.eraseColor(Color.MAGENTA);
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            cropped.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(preview).receiveResult(crop, PreviewActivity.RESULT_OK,
                new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        assertEquals(output.getPath(), PreferenceStore.getBackground());
        assertColor(0xFF00FF, pixelFromCorner(2, 2));
    }

    @Test
    public void galleryAndCropErrorsToast() {
        preview.findViewById(R.id.ivbtn_gallery).performClick();
        Intent chooser = shadowOf(preview).getNextStartedActivity();
        // A gallery result without data toasts the cannot-retrieve-image text and starts no crop.
        shadowOf(preview).receiveResult(chooser, PreviewActivity.RESULT_OK, new Intent());
        assertEquals(preview.getString(R.string.toast_cannot_retrieve_selected_image),
                ShadowToast.getTextOfLatestToast());

        // A valid uri is needed so a crop request starts and can then be answered.
        shadowOf(preview).receiveResult(chooser, PreviewActivity.RESULT_OK, new Intent().setData(Uri.parse("content://x/1")));
        Intent crop = shadowOf(preview).getNextStartedActivity();
        // A successful crop result with no output uri toasts the cropped-image error.
        shadowOf(preview).receiveResult(crop, PreviewActivity.RESULT_OK, new Intent());
        assertEquals(preview.getString(R.string.toast_cannot_retrieve_cropped_image),
                ShadowToast.getTextOfLatestToast());
        // A crop error shows the message of the throwable passed in EXTRA_ERROR. Without a
        // throwable, the generic unexpected-error text appears instead. None of these failures
        // changes the stored background.
        shadowOf(preview).receiveResult(crop, UCrop.RESULT_ERROR,
                new Intent().putExtra(UCrop.EXTRA_ERROR, new IllegalStateException("Crop failed")));
        assertEquals("Crop failed", ShadowToast.getTextOfLatestToast());
        shadowOf(preview).receiveResult(crop, UCrop.RESULT_ERROR, new Intent());
        assertEquals(preview.getString(R.string.toast_unexpected_error), ShadowToast.getTextOfLatestToast());
        assertEquals("android_asset/bg/bg1.jpg", PreferenceStore.getBackground());
    }

    @Test
    public void sizeBarStoresEveryChangeAndRedrawsOnRelease() {
        preview.findViewById(R.id.ivbtn_clocksize).performClick();
        assertEquals(View.VISIBLE, preview.findViewById(R.id.layoutSize).getVisibility());
        assertEquals("Clock Size", title());

        SeekBar bar = preview.findViewById(R.id.seekbar);
        // The bar runs from 0 to 60 and starts at the stored default of 30.
        assertEquals(60, bar.getMax());
        assertEquals(30, bar.getProgress());
        bar.setProgress(60);
        assertEquals(60, PreferenceStore.getClockSize());
        // The size is already stored but has not reached DrawView, whose clockSize changes only in
        // refresh, here triggered by releasing the bar.
        assertColor(0x3366CC, pixelBesideCentre(80));

        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        assertNotEquals(0x3366CC, pixelBesideCentre(80) & 0xFFFFFF);
    }

    @Test
    public void backClosesGridThenSizePanelThenLeaves() {
        pickFromGrid(R.id.ivbtn_clock, "Clock", -1);
        // While a grid is open the back button shows the clear icon and closes the grid instead of
        // leaving.
        assertEquals(R.drawable.ic_clear_white, backIcon());
        preview.findViewById(R.id.ivbtn_back).performClick();
        assertGridClosed();

        preview.findViewById(R.id.ivbtn_clocksize).performClick();
        // A single back press closes the size panel, and the grid stays closed. Only the next
        // press finishes the screen.
        preview.onBackPressed();
        assertEquals(View.GONE, preview.findViewById(R.id.layoutSize).getVisibility());
        assertGridClosed();

        preview.onBackPressed();
        assertTrue(preview.isFinishing());
    }

    @Test
    public void setWallpaperStartsTheLiveWallpaperPreviewOrFallsBack() {
        Intent expected = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        ComponentName service = new ComponentName(preview, MyWallpaperService.class);

        preview.findViewById(R.id.ivbtn_setwallpaper).performClick();
        Intent started = shadowOf(preview).getNextStartedActivity();
        assertEquals(expected.getAction(), started.getAction());
        // The live-wallpaper preview is asked for this app's own service by component.
        assertEquals(service, started.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));

        // Closing the ad starts the same live-wallpaper intent again.
        preview.onAdClosed();
        started = shadowOf(preview).getNextStartedActivity();
        assertEquals(service, started.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));

        // Where nothing previews a given service, the generic chooser opens
        Intent chooser = new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
        // With checkActivities on, Robolectric starts only intents that resolve, and only the
        // generic chooser is registered here.
        shadowOf(preview.getApplication()).checkActivities(true);
        shadowOf(preview.getPackageManager()).addResolveInfoForIntent(chooser, new android.content.pm.ResolveInfo());
        preview.findViewById(R.id.ivbtn_setwallpaper).performClick();
        assertEquals(chooser.getAction(), shadowOf(preview).getNextStartedActivity().getAction());
    }

    /**
     * Opens a picker grid, checks the screen shows it and taps the cell at position, if any.
     * Returns the number of cells.
     */
    private int pickFromGrid(int button, String title, int position) {
        preview.findViewById(button).performClick();
        RecyclerView grid = preview.findViewById(R.id.recyclerview);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(View.VISIBLE, preview.findViewById(R.id.rl_overlay_menu).getVisibility());
        assertEquals(View.GONE, preview.findViewById(R.id.ivbtn_settings).getVisibility());
        assertEquals(title, title());
        // Idling the main looper lets the RecyclerView lay out its cells, so
        // findViewHolderForAdapterPosition can find them.
        shadowOf(Looper.getMainLooper()).idle();
        if (position >= 0)
            grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.flGridCell).performClick();
        return grid.getAdapter().getItemCount();
    }

    private void assertGridClosed() {
        assertEquals(View.GONE, preview.findViewById(R.id.recyclerview).getVisibility());
        assertEquals(View.GONE, preview.findViewById(R.id.rl_overlay_menu).getVisibility());
        assertEquals(View.VISIBLE, preview.findViewById(R.id.ivbtn_settings).getVisibility());
        // The back icon returning to ic_back shows the grid mode was reset, not just hidden.
        assertEquals(R.drawable.ic_back, backIcon());
        assertEquals("Preview", title());
        // Closing a grid must not finish the screen.
        assertFalse(preview.isFinishing());
    }

    private int backIcon() {
        // getCreatedFromResId gives the resource the drawable was inflated from, which identifies
        // the icon.
        return shadowOf(((ImageButton) preview.findViewById(R.id.ivbtn_back)).getDrawable()).getCreatedFromResId();
    }

    private String title() {
        return ((TextView) preview.findViewById(R.id.tv_header)).getText().toString();
    }

    private DrawView drawView() {
        return preview.findViewById(R.id.drawview);
    }

    private Bitmap render() {
        // Each call renders afresh at the view's laid-out size, so every pixel read reflects the
        // current preferences and time.
        Bitmap bitmap = Bitmap.createBitmap(drawView().getWidth(), drawView().getHeight(), Bitmap.Config.ARGB_8888);
        drawView().draw(new Canvas(bitmap));
        return bitmap;
    }

    private int pixelFromCorner(int x, int y) {
        return render().getPixel(x, y);
    }

    private int centrePixel() {
        return pixelBesideCentre(0);
    }

    private int pixelBesideCentre(int dx) {
        return render().getPixel(drawView().getWidth() / 2 + dx, drawView().getHeight() / 2);
    }

    private static void assertColor(int expected, int actual) {
        // Shifts 0, 8 and 16 compare blue, green and red separately, each within 3, and ignore
        // alpha. Small decoding differences, such as those from JPEG, therefore pass.
        for (int shift = 0; shift <= 16; shift += 8)
            assertEquals("colour " + Integer.toHexString(actual), (expected >> shift) & 0xFF, (actual >> shift) & 0xFF, 3);
    }
}
