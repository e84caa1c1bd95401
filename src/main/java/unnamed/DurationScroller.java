/*
 * Scroller that ignores any duration passed to startScroll and always uses its own, 1500 ms unless
 * setDuration changes it.
 */
package unnamed;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class DurationScroller extends Scroller {
	private int duration = 1500; // 1.5s

	public DurationScroller(Context context, Interpolator interpolator) {
		super(context, interpolator);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy,
			int duration) {
		// The caller's duration argument is dropped in favor of the field.
		super.startScroll(startX, startY, dx, dy, this.duration);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy) {
		super.startScroll(startX, startY, dx, dy, duration);
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

}
