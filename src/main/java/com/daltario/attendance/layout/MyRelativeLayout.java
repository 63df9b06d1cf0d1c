/*
 * Watches the height each measure pass offers and tells a registered listener whether the layout
 * is shrinking (onLayoutPushUp) or growing (onLayoutPushDown) compared with its current height. A
 * listener is set and read through the accessor pair. Any exception raised while comparing or
 * notifying is caught and printed, so the normal RelativeLayout measuring always runs afterwards.
 */
package com.daltario.attendance.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class MyRelativeLayout extends RelativeLayout {

    private OnRelativeLayoutChangeListener layoutChangeListener;

	public MyRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		try {
			// getHeight is the last laid-out height, so on the first pass it is 0 and any positive
			// proposal counts as growth; with 1200 now and 700 proposed, onLayoutPushUp fires, and
			// equal heights fire nothing.
			int proposedheight = MeasureSpec.getSize(heightMeasureSpec);
			int actualHeight = getHeight();
            if ( actualHeight > proposedheight ) {
                System.out.println( " push uppppppppppppppppppp" );
                layoutChangeListener.onLayoutPushUp();
            } else if ( actualHeight < proposedheight ) {
                System.out.println( " push downnnnnnnnnnnnnn" );
                layoutChangeListener.onLayoutPushDown();
            }
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Runs after the notification and outside the try, so a listener failure never skips
		// measuring.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

    public void setLayoutChangeListener( OnRelativeLayoutChangeListener layoutChangeListener ) {
        this.layoutChangeListener = layoutChangeListener;
    }

    public OnRelativeLayoutChangeListener getLayoutChangeListener() {
        return layoutChangeListener;
    }

    public interface OnRelativeLayoutChangeListener {
        void onLayoutPushUp();
        void onLayoutPushDown();
    }
}
