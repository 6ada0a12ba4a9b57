/*
 * Places each child view at fixed pixel bounds instead of using the usual frame layout rules.
 * setLocation scales a flat array of edges by density, and onLayout then reads four entries per
 * child in child order, so setLocation must run before the first layout pass.
 */
package weiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class WebviewLayout extends FrameLayout {
    /**
     * Scaled edges in child order, with four entries per child; stays null until setLocation runs.
     */
    private int[] mLocation;

    public WebviewLayout(Context context) {
        this(context, null);
    }

    public WebviewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebviewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs);
    }

    /**
     * 设置子view的位置
     *
     * @param location left,top,right,bottom;left,top,right,bottom;... (one group of four per child)
     * @param density  scale applied to every value
     */
    public void setLocation(int[] location, float density) {
        mLocation = new int[location.length];
        for (int n = 0; n < location.length; ++n) {
            // The cast truncates toward zero: 3 * 1.5f = 4.5 becomes 4.
            mLocation[n] = (int) (location[n] * density);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            // Child i reads entries 4i to 4i+3, so child 2 uses indices 8 to 11.
            int offset = i * 4;
            child.layout(mLocation[offset], mLocation[offset + 1], mLocation[offset + 2],
                    mLocation[offset + 3]);
        }
    }
}
