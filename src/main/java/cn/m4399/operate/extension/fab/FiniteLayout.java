/*
 * Caps a LinearLayout's measured height. Once setCustomHeight gives a positive cap, each measure
 * pass rewrites the parent's height spec to AT_MOST the smaller of the offered size and the cap.
 */
package cn.m4399.operate.extension.fab;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A LinearLayout no taller than its custom height. Public so layout XML can inflate it.
 */
public class FiniteLayout extends LinearLayout {
    private int customHeight;

    public FiniteLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void setCustomHeight(int height) {
        customHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (customHeight > 0) {
            int size = MeasureSpec.getSize(heightMeasureSpec);
            // An UNSPECIFIED spec offers no usable size, so the cap alone bounds it. For example,
            // a cap of 300 under EXACTLY 500 measures as AT_MOST 300, and a cap of 0 leaves
            // measuring untouched.
            int max = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? customHeight : Math.min(size, customHeight);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(max, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
