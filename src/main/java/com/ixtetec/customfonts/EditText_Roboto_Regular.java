/*
 * The typeface is set after super() has applied the XML attributes, so it overrides any typeface
 * they chose; the class offers only the inflation constructor.
 */
package com.ixtetec.customfonts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * An EditText in Roboto Regular (sans-serif).
 */
public class EditText_Roboto_Regular extends EditText {

    public EditText_Roboto_Regular(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
    }
}
