/*
 * Drives HeightAnimation frame by frame through applyTransformation, on a view sized 100 by 80
 * inside a LinearLayout. Both modes run with a target height of 200. MODE_COLLAPSE starts the view
 * at 0 and grows it, while MODE_EXPAND shrinks it and hides it on the last frame.
 */
package com.ralvolix.mposplus;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(MposTestRunner.class)
public class HeightAnimationTest {

	private static View child(Context context) {
		LinearLayout parent = new LinearLayout(context);
		View view = new View(context);
		parent.addView(view, new LinearLayout.LayoutParams(100, 80));
		return view;
	}

	@Test
	public void collapseModeGrowsFromZeroAndExpandModeShrinksThenHides() {
		Context context = RuntimeEnvironment.getApplication();
		View growing = child(context);
		HeightAnimation grow = new HeightAnimation(growing, 100, HeightAnimation.MODE_COLLAPSE);
		// Building the animation in collapse mode already sets the height to 0, before any frame
		// runs.
		assertEquals(0, growing.getLayoutParams().height);
		grow.setTargetHeight(200);
		grow.applyTransformation(0.25f, new Transformation());
		// A quarter of the way to 200 gives 0.25 × 200 = 50.
		assertEquals(50, growing.getLayoutParams().height);
		grow.applyTransformation(1f, new Transformation());
		// The final frame hands the height back to WRAP_CONTENT instead of leaving it fixed at
		// 200.
		assertEquals(LinearLayout.LayoutParams.WRAP_CONTENT, growing.getLayoutParams().height);

		View shrinking = child(context);
		HeightAnimation shrink = new HeightAnimation(shrinking, 100, HeightAnimation.MODE_EXPAND);
		shrink.setTargetHeight(200);
		shrink.applyTransformation(0.25f, new Transformation());
		// Expand mode counts down from the target: 200 − 0.25 × 200 = 150, and the view stays
		// visible.
		assertEquals(150, shrinking.getLayoutParams().height);
		assertEquals(View.VISIBLE, shrinking.getVisibility());
		shrink.applyTransformation(1f, new Transformation());
		// Only the final frame hides the view.
		assertEquals(View.GONE, shrinking.getVisibility());
	}
}
