/*
 * Adds nothing to TextView. Only the two-argument constructor, the one used when inflating from
 * layout XML, is declared.
 */
package com.callanix.car.free.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The header title of the preview screen.
 */
public class CustomTextView extends TextView {

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
