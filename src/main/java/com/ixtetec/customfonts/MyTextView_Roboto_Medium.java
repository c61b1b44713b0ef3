/*
 * The typeface is set after super() has applied the XML attributes, so it replaces any typeface
 * chosen there; only the inflation constructor exists.
 */
package com.ixtetec.customfonts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView in Roboto Medium (sans-serif-medium).
 */
public class MyTextView_Roboto_Medium extends TextView {

    public MyTextView_Roboto_Medium(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
    }
}
