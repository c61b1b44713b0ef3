/*
 * A LinearLayout that inflates customlayoutview into itself and keeps its first child, so that
 * setTextforView can change its text.
 */
package com.ixtetec.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtetec.R;

public class MessageLayout extends LinearLayout {
    TextView tv;
    public MessageLayout(Context context) {
        super(context);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.customlayoutview, this, true);
        // This assumes the layout's first child is a TextView; otherwise the cast throws
        // ClassCastException.
        tv=(TextView)getChildAt(0);



    }
    public void setTextforView(String Text){
        tv.setText(Text);
    }
}
