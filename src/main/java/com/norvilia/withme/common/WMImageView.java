package com.norvilia.withme.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The app's ImageView, as its layouts inflate it.
 */
public class WMImageView extends ImageView {

    public WMImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
