/*
 * Checks that WebviewLayout places its n-th child by the n-th group of four numbers in
 * setLocation's array, each multiplied by the scale.
 */
package weiget;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebviewLayoutTest {

	@Test
	public void eachChildTakesItsGroupOfFourScaled() {
		WebviewLayout layout = new WebviewLayout(RuntimeEnvironment.getApplication());
		View first = new View(layout.getContext());
		View second = new View(layout.getContext());
		layout.addView(first);
		layout.addView(second);
		// Each group is left, top, right and bottom, times 1.5 with the fraction dropped: 3
		// becomes 4.5 and then 4, 30 becomes right 45, and 2 becomes top 3.
		layout.setLocation(new int[] {0, 2, 10, 20, 3, 4, 30, 40}, 1.5f);
		layout.layout(0, 0, 100, 100);

		assertEquals(3, first.getTop());
		assertEquals(15, first.getRight());
		assertEquals(4, second.getLeft());
		assertEquals(6, second.getTop());
		assertEquals(45, second.getRight());
		assertEquals(60, second.getBottom());
	}
}
