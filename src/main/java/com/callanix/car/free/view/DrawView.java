/*
 * Renders a scaled-down preview of the clock wallpaper. setSize must run before refresh, because
 * refresh derives clockSize from drawWidth, and onDraw centres everything on drawWidth and
 * drawHeight. refresh reads the chosen background, dial, digits and hands from PreferenceStore
 * into the bitmap fields and then invalidates. onDraw stacks those bitmaps through drawLayer: the
 * background fills the whole area, the clock layers share one centred square, and each hand is
 * rotated for the current time.
 */
package com.callanix.car.free.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.callanix.car.free.utils.DisplayUtils;
import com.callanix.car.free.utils.PreferenceStore;

import java.io.InputStream;
import java.util.Calendar;

/**
 * Preview of the live wallpaper: draws the chosen background and clock the way
 * MyWallpaperService draws a frame, scaled down to the size given by setSize.
 */
public class DrawView extends View {

    /**
     * These are null until refresh runs, and a layer that failed to load stays null. drawLayer
     * skips null layers instead of failing.
     */
    Bitmap background, dial, hourHand, minuteHand, secondHand, digits;
    /**
     * These are all zero until setSize and refresh have run. With zero sizes, every destination
     * rectangle is empty and nothing visible is drawn.
     */
    int drawWidth, drawHeight, clockSize;
    /**
     * Bitmap filtering smooths each layer as it is scaled into its destination rectangle.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public DrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only stores the size. It neither redraws nor recomputes clockSize, so call refresh
     * afterwards.
     */
    public void setSize(int width, int height) {
        drawWidth = width;
        drawHeight = height;
    }

    /**
     * Reloads the images and clock size chosen in PreferenceStore and redraws. An image that fails
     * to load is left out.
     */
    public void refresh() {
        // The wallpaper's clock of (160 + 3 x size) dp, scaled by this view's width over the screen's
        clockSize = (int) ((160 + 3 * PreferenceStore.getClockSize()) * DisplayUtils.density * drawWidth
                / DisplayUtils.getScreenWidth());

        String bgPath = PreferenceStore.getBackground();
        // As in the wallpaper, android_asset/ paths are assets and any other path is a file
        if (bgPath.contains("android_asset/"))
            background = loadAsset(bgPath.replace("android_asset/", ""));
        else
            background = BitmapFactory.decodeFile(bgPath);

        // Dial, digits and hands are always read as assets, unlike the background. A missing or
        // undecodable asset gives a null layer, not an exception.
        dial = loadAsset(PreferenceStore.getClock());
        digits = loadAsset(PreferenceStore.getDigit());
        hourHand = loadAsset(PreferenceStore.getHourHands());
        minuteHand = loadAsset(PreferenceStore.getMinuteHands());
        secondHand = loadAsset(PreferenceStore.getSecondHands());
        // Schedules onDraw, which reads the freshly loaded bitmaps. The second-hand flag is read
        // at draw time, not here.
        invalidate();
    }

    /**
     * Returns null when the asset cannot be opened. It prints the stack trace, and
     * try-with-resources closes the stream in every case.
     */
    private Bitmap loadAsset(String path) {
        try (InputStream in = getContext().getAssets().open(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int centerX = drawWidth / 2;
        int centerY = drawHeight / 2;
        // The square is centred, e.g. clock size 30 at density 2 in a 540 px view on a 1080 px
        // screen gives clockSize = 250 × 2 × 540 / 1080 = 250 px, spanning 125 px each side of the
        // centre. An odd clockSize loses a pixel to the integer halving.
        Rect clock = new Rect(centerX - clockSize / 2, centerY - clockSize / 2, centerX + clockSize / 2,
                centerY + clockSize / 2);

        // Drawn first so the clock layers cover it. It is stretched to the whole area whatever its
        // aspect ratio.
        drawLayer(canvas, background, new Rect(0, 0, drawWidth, drawHeight), 0);
        drawLayer(canvas, dial, clock, 0);
        drawLayer(canvas, digits, clock, 0);

        Calendar cal = Calendar.getInstance();
        // Calendar.HOUR runs 0 to 11, so both noon and midnight give the hour hand 0 degrees.
        int hours = cal.get(Calendar.HOUR);
        int minutes = cal.get(Calendar.MINUTE);
        int seconds = cal.get(Calendar.SECOND);

        // The wallpaper's angles in whole degrees
        drawLayer(canvas, hourHand, clock, (hours * 30) + (minutes / 2));
        // Integer division makes the hour hand step every two minutes and the minute hand every
        // ten seconds. For example, 3:40:30 gives hour 90 + 20 = 110°, minute 240 + 3 = 243°,
        // second 180°.
        drawLayer(canvas, minuteHand, clock, (minutes * 6) + (seconds / 10));
        // Read on every draw rather than in refresh, so toggling the preference affects the next
        // draw without a reload.
        if (PreferenceStore.isShowSecond())
            drawLayer(canvas, secondHand, clock, seconds * 6);
    }

    private void drawLayer(Canvas canvas, Bitmap bitmap, Rect bounds, int angle) {
        if (bitmap == null)
            return;
        canvas.save();
        // Rotates about the centre of the square. save and restore stop one layer's rotation from
        // carrying over to the next.
        canvas.rotate(angle, bounds.centerX(), bounds.centerY());
        canvas.drawBitmap(bitmap, null, bounds, paint);
        canvas.restore();
    }
}
