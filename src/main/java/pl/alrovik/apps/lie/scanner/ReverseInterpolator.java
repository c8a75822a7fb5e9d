/*
 * Mirrors animation progress, so 0 maps to 1 and 0.25 to 0.75.
 */
package pl.alrovik.apps.lie.scanner;

import android.view.animation.Interpolator;

public class ReverseInterpolator implements Interpolator 
{   
	@Override
	public float getInterpolation(float input)
	{
		return Math.abs(input - 1f);
	}
}
