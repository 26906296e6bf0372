/*
 * Live wallpaper that draws an analogue clock over a background image, redrawing about every 10
 * ms. onCreateEngine decodes the background and five clock layers (dial, digits and three hands)
 * named by PreferenceStore, scaling the layers to a square sized from the clock-size setting.
 * ClockEngine then redraws from those shared fields in a handler loop. The settings screen sets a
 * flag in PreferenceStore, and the next frame clears it and reloads every bitmap, which is how new
 * choices reach a running wallpaper. Drawing is rescheduled only while the engine is visible, and
 * every layer is centred on the surface size recorded in onSurfaceChanged.
 */
package com.callanix.car.free.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import java.io.InputStream;
import java.util.Calendar;

public class MyWallpaperService extends WallpaperService {

    /**
     * Decoded images written by onCreateEngine and by the reload in drawFrame, and read by every
     * frame.
     */
    Bitmap background, dial, hourHand, minuteHand, secondHand, digits;

    /**
     * Surface size from onSurfaceChanged, zero until that first call; every layer is centred on
     * half of these values.
     */
    static int screenWidth;
    static int screenHeight;

    static Context serviceContext;

    private int dpToPx(float dp) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Rounds to the nearest pixel, e.g. 161 dp at density 1.5 is 241.5, plus 0.5 is 242.0,
        // truncated to 242.
        return (int) (dp * displayMetrics.density + 0.5f);
    }

    @Override
    public Engine onCreateEngine() {

        // Stored statically so the engine's reload can open assets.
        serviceContext = this;
        engine = new ClockEngine();

        try {
            String bgPath = PreferenceStore.getBackground();
            // A path containing android_asset/ is read from the app's assets with that prefix
            // removed, e.g. the default android_asset/bg/bg1.jpg opens bg/bg1.jpg; any other path
            // is decoded as a file.
            if (bgPath.contains("android_asset/")) {
                InputStream in = serviceContext.getAssets().open(bgPath.replace("android_asset/", ""));
                // The full display size from DisplayUtils is used here because the surface size is
                // not known yet; onSurfaceChanged later rescales the image to the surface.
                background = Bitmap.createScaledBitmap(BitmapFactory.decodeStream(in),
                        DisplayUtils.getScreenWidth(),
                        DisplayUtils.getScreenHeight(), true);
            } else
                background = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(PreferenceStore.getBackground()),
                        DisplayUtils.getScreenWidth(),
                        DisplayUtils.getScreenHeight(), true);

            // The clock side in dp is 160 plus 3 per size step: the default 30 gives 250 dp and
            // the maximum 60 gives 340 dp.
            int size = dpToPx(160 + (3 * PreferenceStore.getClockSize()));

            // All five layers share one square size, so their centres coincide when they are drawn
            // at the surface centre.
            dial = PreferenceStore.scaleBitmap(
                    BitmapFactory.decodeStream(serviceContext.getAssets().open(PreferenceStore.getClock())), size,
                    size);
            digits = PreferenceStore.scaleBitmap(
                    BitmapFactory.decodeStream(serviceContext.getAssets().open(PreferenceStore.getDigit())), size,
                    size);
            hourHand = PreferenceStore.scaleBitmap(
                    BitmapFactory.decodeStream(serviceContext.getAssets().open(PreferenceStore.getHourHands())), size,
                    size);
            minuteHand = PreferenceStore.scaleBitmap(
                    BitmapFactory.decodeStream(serviceContext.getAssets().open(PreferenceStore.getMinuteHands())), size,
                    size);
            secondHand = PreferenceStore.scaleBitmap(
                    BitmapFactory.decodeStream(serviceContext.getAssets().open(PreferenceStore.getSecondHands())),
                    size, size);
        } catch (Exception e) {
            // A failed decode is logged and the engine is still returned, with any bitmap not yet
            // reached left as it was.
            e.printStackTrace();
        }

        return engine;
    }

    ClockEngine engine;

    private class ClockEngine extends Engine {

        /**
         * Handler on the thread that created the engine; it drives the redraw loop through
         * drawRunnable.
         */
        private final Handler handler = new Handler();

        private Paint paint;

        /**
         * Starts true so that the frame posted from the constructor reschedules itself before the
         * first visibility callback arrives.
         */
        private boolean visible = true;

        private final Runnable drawRunnable = new Runnable() {
            @Override
            public void run() {
                drawFrame();
            }
        };

        public ClockEngine() {

            paint = new Paint();

            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
            paint.setDither(true);

            // Posts the first frame; lockCanvas returns null until a surface exists, and in that
            // case the frame draws nothing but still reschedules.
            handler.post(drawRunnable);
        }

        private void drawFrame() {
            try {
                final SurfaceHolder holder = getSurfaceHolder();
                Canvas canvas = null;
                try {
                    canvas = holder.lockCanvas();

                    if (canvas != null) {

                        // Settings were changed: reload and rescale all bitmaps
                        if (PreferenceStore.isSettings()) {
                            // Cleared before reloading, so the reload runs once per change, and
                            // the flag stays cleared even if a decode below throws.
                            PreferenceStore.setSettings(false);

                            String bgPath = PreferenceStore.getBackground();

                            if (bgPath.contains("android_asset/")) {
                                InputStream in = serviceContext.getAssets()
                                        .open(bgPath.replace("android_asset/", ""));
                                // Unlike onCreateEngine, this uses the surface size from
                                // onSurfaceChanged.
                                background = Bitmap.createScaledBitmap(BitmapFactory.decodeStream(in), screenWidth,
                                        screenHeight, true);
                            } else
                                background = Bitmap.createScaledBitmap(
                                        BitmapFactory.decodeFile(PreferenceStore.getBackground()), screenWidth,
                                        screenHeight, true);

                            int size = dpToPx(160 + (3 * PreferenceStore.getClockSize()));

                            dial = PreferenceStore.scaleBitmap(
                                    BitmapFactory.decodeStream(serviceContext.getAssets().open(PreferenceStore.getClock())),
                                    size, size);
                            digits = PreferenceStore.scaleBitmap(
                                    BitmapFactory.decodeStream(serviceContext.getAssets().open(PreferenceStore.getDigit())),
                                    size, size);

                            hourHand = PreferenceStore.scaleBitmap(
                                    BitmapFactory
                                            .decodeStream(serviceContext.getAssets().open(PreferenceStore.getHourHands())),
                                    size, size);
                            minuteHand = PreferenceStore.scaleBitmap(
                                    BitmapFactory
                                            .decodeStream(serviceContext.getAssets().open(PreferenceStore.getMinuteHands())),
                                    size, size);
                            secondHand = PreferenceStore.scaleBitmap(
                                    BitmapFactory
                                            .decodeStream(serviceContext.getAssets().open(PreferenceStore.getSecondHands())),
                                    size, size);
                        }

                        Calendar cal = Calendar.getInstance();

                        // HOUR runs from 0 to 11, so the dial repeats every 12 hours; e.g.
                        // 15:40:30 gives hours 3, minutes 40 and seconds 30.
                        int hours = cal.get(Calendar.HOUR);
                        int minutes = cal.get(Calendar.MINUTE);
                        int seconds = cal.get(Calendar.SECOND);
                        int millSecond = cal.get(Calendar.MILLISECOND);

                        // Layers are drawn background first, then the dial and digits centred,
                        // then the hands, so each later layer covers the earlier ones.
                        canvas.drawBitmap(background, 0, 0, paint);

                        canvas.drawBitmap(dial, (screenWidth / 2) - dial.getWidth() / 2,
                                (screenHeight / 2) - dial.getHeight() / 2, paint);
                        canvas.drawBitmap(digits, (screenWidth / 2) - digits.getWidth() / 2,
                                (screenHeight / 2) - digits.getHeight() / 2, paint);

                        // Angles are degrees clockwise from 12. The hour hand moves 30 per hour
                        // plus half a degree per minute, the minute hand 6 per minute plus 1 per
                        // 10 seconds, and the second hand 6 per second. At 3:40:30 that gives
                        // 90+20=110, 240+3=243 and 180; integer division drops fractions, so the
                        // minute hand steps every 10 seconds.
                        int hourAngle = (hours * 30) + (minutes / 2);
                        int minuteAngle = (minutes * 6) + (seconds / 10);
                        int secondAngle = (seconds * 6);

                        // Rotations accumulate, so each hand rotates by the difference to the previous one
                        canvas.rotate(hourAngle, (screenWidth / 2), (screenHeight / 2));
                        canvas.drawBitmap(hourHand, (screenWidth / 2) - hourHand.getWidth() / 2,
                                (screenHeight / 2) - hourHand.getHeight() / 2, paint);

                        // At 3:40:30 this adds 243-110=133 to the 110 already applied, so the
                        // minute hand ends at 243.
                        canvas.rotate((minuteAngle - hourAngle), (screenWidth / 2), (screenHeight / 2));
                        canvas.drawBitmap(minuteHand, (screenWidth / 2) - minuteHand.getWidth() / 2,
                                (screenHeight / 2) - minuteHand.getHeight() / 2, paint);

                        if (PreferenceStore.isShowSecond()) {
                            if (PreferenceStore.isSecondAnimation()) {
                                // Adds 6 degrees times the fraction of the current second, e.g.
                                // 500 ms adds 3, so the hand sweeps between ticks; at 3:40:30.500
                                // the net angle is 243-63=180+3=183.
                                canvas.rotate((secondAngle - minuteAngle) + 6 * (float) millSecond / 1000, (screenWidth / 2),
                                        (screenHeight / 2));
                                canvas.drawBitmap(secondHand, (screenWidth / 2) - secondHand.getWidth() / 2,
                                        (screenHeight / 2) - secondHand.getHeight() / 2, paint);
                            } else {
                                canvas.rotate((secondAngle - minuteAngle), (screenWidth / 2), (screenHeight / 2));
                                canvas.drawBitmap(secondHand, (screenWidth / 2) - secondHand.getWidth() / 2,
                                        (screenHeight / 2) - secondHand.getHeight() / 2, paint);
                            }
                        }
                    }
                } finally {
                    if (canvas != null) {
                        try {
                            holder.unlockCanvasAndPost(canvas);
                        } catch (IllegalArgumentException e) {
                        }
                    }
                }

                // Any queued frame is removed first, so a post from onVisibilityChanged and this
                // reschedule never leave two loops running.
                handler.removeCallbacks(drawRunnable);

                if (visible) {
                    // A 10 ms delay gives at most about 100 frames per second, and drawing time
                    // adds to each interval.
                    handler.postDelayed(drawRunnable, 10);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            // Stored so that a drawFrame already running does not reschedule after the wallpaper
            // is hidden.
            this.visible = visible;

            if (visible) {
                handler.post(drawRunnable);
            } else {
                handler.removeCallbacks(drawRunnable);
            }
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {

            super.onSurfaceDestroyed(holder);
            // Stops the loop, because without a surface lockCanvas has nothing to draw on.
            this.visible = false;
            handler.removeCallbacks(drawRunnable);
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            screenWidth = width;
            screenHeight = height;

            // The existing bitmap is rescaled instead of decoded again; the clock layers keep
            // their size, since only their position depends on the surface.
            if (background != null)
                background = Bitmap.createScaledBitmap(background, width, height, true);

            super.onSurfaceChanged(holder, format, width, height);
        }
    }
}
