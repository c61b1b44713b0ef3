/*
 * The typeface is set after super() has applied the XML attributes, so it replaces any typeface
 * those attributes chose; only the inflation constructor exists.
 */
package com.ixtetec.customfonts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * An EditText in Roboto Medium (sans-serif-medium).
 */
public class EditText_Roboto_Meidum extends EditText {

    public EditText_Roboto_Meidum(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
    }
}
