package lanveto.just6weeks.lib.logic;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Moves a view's layout height from its current value to a height given for the 320x480 base,
 * scaled by Global.getScale(). A duration of 0 jumps to the end on the first frame.
 */
public class ExpandCollapseAnimation extends Animation {
	private View mView;
	private int mStartHeight;
	private int mEndHeight;

	public ExpandCollapseAnimation(View view, float height, int durationMillis) {
		mView = view;
		int current = view.getLayoutParams().height;
		// A view sized by its content starts from its measured height.
		mStartHeight = (current >= 0) ? current : view.getHeight();
		mEndHeight = (int) (height * Global.getScale());
		setDuration(durationMillis);
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		mView.getLayoutParams().height = mStartHeight + (int) ((mEndHeight - mStartHeight) * interpolatedTime);
		mView.requestLayout();
	}

	@Override
	public boolean willChangeBounds() {
		return true;
	}

	public void startAnimation() {
		mView.startAnimation(this);
	}
}
