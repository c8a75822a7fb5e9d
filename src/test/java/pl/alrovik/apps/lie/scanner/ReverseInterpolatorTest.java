/*
 * Checks that ReverseInterpolator maps t to 1 − t exactly: 0 gives 1, 1 gives 0, and 0.25 gives
 * 0.75.
 */
package pl.alrovik.apps.lie.scanner;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ReverseInterpolatorTest {
	@Test
	public void givesOneMinusTheTime() {
		ReverseInterpolator interpolator = new ReverseInterpolator();
		assertEquals(1f, interpolator.getInterpolation(0f), 0f);
		assertEquals(0f, interpolator.getInterpolation(1f), 0f);
		assertEquals(0.75f, interpolator.getInterpolation(0.25f), 0f);
	}
}
