/*
 * Records the canvas's maximum bitmap width and height into TextureSize on this layout's first
 * draw, if that canvas is hardware-accelerated. The constructors clear the will-not-draw flag so
 * onDraw runs at all. onDraw then sets the flag again, so only the first draw takes the
 * measurement.
 */
package com.ZensaRia.ms;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MaxTextureSizeLinearLayout extends LinearLayout 
{
    public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs) 
    {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) 
    {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
    }

    @Override
    public void onDraw(Canvas canvas) 
    {
        super.onDraw(canvas);

		// The hardware-acceleration and maximum-bitmap queries need newer API levels, hence the
		// version check before them.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        if (canvas.isHardwareAccelerated()) 
        {
            TextureSize.maxWidth = canvas.getMaximumBitmapWidth();
            TextureSize.maxHeight = canvas.getMaximumBitmapHeight();
        }
        // Set after the first draw whatever the result, so a first draw on a software canvas
        // leaves TextureSize unchanged.
        setWillNotDraw(true);
    }
}
