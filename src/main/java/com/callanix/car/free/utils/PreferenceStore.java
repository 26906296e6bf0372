/*
 * Static getters and setters over the SharedPreferences held by AppController, with one key per
 * wallpaper setting and a built-in default returned until a value is stored. Setters use commit(),
 * so the write is finished before they return and a read right after sees it. The settings flag
 * passes a signal from the settings screen to the wallpaper engine: it is set to true to request a
 * bitmap reload, and the engine clears it when it reloads. scaleBitmap resizes the clock layers to
 * an exact size.
 */
package com.callanix.car.free.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class PreferenceStore {
    /**
     * Stores the value as given, with no range check; the settings seek bar supplies values from 0
     * to 60.
     */
    public static void setClockSize(int size) {
        AppController.getInstance().prefs.edit().putInt("clock_size_pref", size).commit();
    }

    public static int getClockSize() {
        // Defaults to 30, the middle of the seek bar range, which gives a 250 dp clock.
        return AppController.getInstance().prefs.getInt("clock_size_pref", 30);
    }

    public static void setBackground(String background) {
        AppController.getInstance().prefs.edit().putString("bg_pref", background).commit();
    }

    public static String getBackground() {
        // The default keeps the android_asset/ prefix, which the wallpaper strips before opening
        // the image from assets; a value without that prefix is treated as a file path.
        return AppController.getInstance().prefs.getString("bg_pref", "android_asset/bg/bg1.jpg");
    }

    public static void setClock(String clock) {
        AppController.getInstance().prefs.edit().putString("clock_pref", clock).commit();
    }

    public static String getClock() {
        // Clock layer paths are relative to the assets folder and are opened directly with
        // AssetManager.open.
        return AppController.getInstance().prefs.getString("clock_pref", "dial/dial1.png");
    }

    public static void setDigit(String digit) {
        AppController.getInstance().prefs.edit().putString("digit_pref", digit).commit();
    }

    public static String getDigit() {
        return AppController.getInstance().prefs.getString("digit_pref", "digit/digit1.png");
    }

    public static void setHands(String hands) {
        AppController.getInstance().prefs.edit().putString("hands_pref", hands).commit();
    }

    public static String getHands() {
        return AppController.getInstance().prefs.getString("hands_pref", "hands/hands1.png");
    }

    public static void setHourHands(String hands) {
        AppController.getInstance().prefs.edit().putString("h_hands_pref", hands).commit();
    }

    public static String getHourHands() {
        return AppController.getInstance().prefs.getString("h_hands_pref", "hhands/hhands1.png");
    }

    public static void setMinuteHands(String hands) {
        AppController.getInstance().prefs.edit().putString("m_hands_pref", hands).commit();
    }

    public static String getMinuteHands() {
        return AppController.getInstance().prefs.getString("m_hands_pref", "mhands/mhands1.png");
    }

    public static void setSecondHands(String hands) {
        AppController.getInstance().prefs.edit().putString("s_hands_pref", hands).commit();
    }

    public static String getSecondHands() {
        return AppController.getInstance().prefs.getString("s_hands_pref", "shands/shands1.png");
    }

    public static void setShowSecond(boolean isShowSecond) {
        AppController.getInstance().prefs.edit().putBoolean("show_second_pref", isShowSecond).commit();
    }

    public static boolean isShowSecond() {
        // Both second-hand flags default to true, so a fresh install shows an animated second
        // hand.
        return AppController.getInstance().prefs.getBoolean("show_second_pref", true);
    }

    public static void setSecondAnimation(boolean isSecondAnimation) {
        AppController.getInstance().prefs.edit().putBoolean("second_animation_pref", isSecondAnimation).commit();
    }

    public static boolean isSecondAnimation() {
        return AppController.getInstance().prefs.getBoolean("second_animation_pref", true);
    }

    /**
     * The parameters come height first, then width; the wallpaper passes equal values, so the
     * order makes no difference there. Each axis is scaled on its own and the aspect ratio is not
     * kept: a 400x200 source asked for 250x250 is scaled 0.625 horizontally and 1.25 vertically.
     */
    public static Bitmap scaleBitmap(Bitmap src, int maxHeight, int maxWidth) {
        int width = src.getWidth();
        int height = src.getHeight();
        
        Matrix matrix = new Matrix();
        matrix.postScale((float) maxWidth / width, (float) maxHeight / height);
        // With filter false the scaled pixels are sampled without bilinear filtering.
        return Bitmap.createBitmap(src, 0, 0, width, height, matrix, false);
    }
    
    public static void setSettings(boolean isSetting) {
        AppController.getInstance().prefs.edit().putBoolean("settings_pref", isSetting).commit();
    }
    
    public static boolean isSettings() {
        // Defaults to true, so the first frame after install loads the bitmaps again even before
        // the settings screen has been opened.
        return AppController.getInstance().prefs.getBoolean("settings_pref", true);
    }
}
