/*
 * Factory helpers that build nineoldandroids animators with their duration set, plus fade helpers
 * that also manage a view's visibility and enabled state. Most builders return an animator that
 * has not been started, for the caller to start or combine with createSet; fadeInFadeOut, showView
 * and hideView start their own. fade is the shared core used by every fade helper here. It shows
 * and disables the view while it runs, then at the end hides it after a fade to 0 or enables it
 * again after a fade to 1.
 */
package lanveto.just6weeks.lib.logic;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;

public class Animations {
	
	static public ValueAnimator ofInt(int valueFrom, int valueTo, long duration) {
		ValueAnimator animator = ValueAnimator.ofInt(valueFrom, valueTo);
		animator.setDuration(duration);
		return animator;
	}
	
	static public ValueAnimator ofFloat(float valueFrom, float valueTo, long duration) {
		ValueAnimator animator = ValueAnimator.ofFloat(valueFrom, valueTo);
		animator.setDuration(duration);
		return animator;
	}
	
	static public ObjectAnimator slideX(View view, float valueFrom, float valueTo, long duration) {
		ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", valueFrom, valueTo);
		animator.setDuration(duration);
		return animator;
	}
	
	static public ObjectAnimator slideY(View view, float valueFrom, float valueTo, long duration) {
		ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", valueFrom, valueTo);
		animator.setDuration(duration);
		return animator;
	}
	
	static public ObjectAnimator rotate(View view, float valueFrom, float valueTo, long duration) {
		ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotation", valueFrom, valueTo);
		animator.setDuration(duration);
		return animator;
	}
	
	static public ValueAnimator width(final View view, int valueFrom, int valueTo, long duration) {
		ValueAnimator animator = ofInt(valueFrom, valueTo, duration);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				// Rewrites the width on every frame and reassigns the params so the view lays out
				// again; the view must already have layout params.
				ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
				layoutParams.width = (Integer) animation.getAnimatedValue();
				view.setLayoutParams(layoutParams);
		}});
		return animator;
	}
	
	static public ObjectAnimator fade(final View view, final float valueFrom, final float valueTo, long duration) {
		ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", valueFrom, valueTo);
		animator.setDuration(duration);
		animator.setInterpolator(new LinearInterpolator());
		animator.addListener(new Animator.AnimatorListener() {
			
			@Override
			public void onAnimationStart(Animator animation) {
				view.setVisibility(View.VISIBLE);
				// The view stays disabled for the whole fade, so it ignores input while partly
				// transparent.
				view.setEnabled(false);
			}
			
			@Override
			public void onAnimationRepeat(Animator animation) {	}
			
			@Override
			public void onAnimationEnd(Animator animation) {
				// Only the exact end values 0 and 1 are handled; any other target leaves the view
				// visible but disabled.
				if (valueTo == 0f) {
					view.setVisibility(View.INVISIBLE);
				} else if (valueTo == 1f) {
					view.setEnabled(true);
				}
			}
			
			@Override
			public void onAnimationCancel(Animator animation) {	}
		});
		return animator;
	}
	
	static public void fadeInFadeOut(View viewIn, View viewOut, long duration) {
		ObjectAnimator fadeOut = Animations.fade(viewOut, 1f, 0f, duration);
		ObjectAnimator fadeIn = Animations.fade(viewIn, 0f, 1f, duration);
		// Delaying the fade-in by one duration makes the two fades run one after the other even
		// though the set plays them together. For 150 ms the swap takes 300 ms in total.
		fadeIn.setStartDelay(duration);
		AnimatorSet animatorSet = Animations.createSet(fadeOut, fadeIn);
		animatorSet.start();
	}
	
	static public AnimatorSet createSet(Animator ... items) {
		AnimatorSet set = new AnimatorSet();
		set.playTogether(items);
		return set;
	}
	
	static public void showView(View view) {
		// Skips views that are already visible, so repeated calls don't restart the fade from 0.
		if (view.getVisibility() != View.VISIBLE) {
			ObjectAnimator animator = Animations.fade(view, 0f, 1f, 150);
			animator.start();
		}
	}
	
	static public void hideView(View view) {
		// Tests against INVISIBLE, so a GONE view is faded too: it becomes visible at the start
		// and ends invisible.
		if (view.getVisibility() != View.INVISIBLE) {
			ObjectAnimator animator = Animations.fade(view, 1f, 0f, 150);
			animator.start();
		}
	}
	
	static public void showViews(View ... views) {
		for (View v : views)
			showView(v);
	}
	
	static public void hideViews(View ... views) {
		for (View v : views)
			hideView(v);
	}
}
