/*
 * An image view that measures itself square: it passes its width spec as both the width and the
 * height spec, so its height follows its width.
 */
package com.brivovia.watermarkmaker.custom;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class GridViewItem2 extends AppCompatImageView {

    public GridViewItem2(Context context) {
        super(context);
    }

    public GridViewItem2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridViewItem2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The incoming height spec is discarded, so the parent's height constraint does not reach the
     * measurement.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // width spec used for both dimensions to keep the item square
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);


    }

}
