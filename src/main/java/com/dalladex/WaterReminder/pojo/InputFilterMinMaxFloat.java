package com.dalladex.WaterReminder.pojo;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * The decimal twin of InputFilterMinMax: a change is kept only when the text it leaves is a
 * number within the bounds, both ends inclusive.
 */
public class InputFilterMinMaxFloat implements InputFilter {

	private float min;
	private float max;

	public InputFilterMinMaxFloat(float min, float max) {
		this.min = min;
		this.max = max;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

		String result = dest.toString().substring(0, dstart) + source.subSequence(start, end)
				+ dest.toString().substring(dend);
		try {
			float input = Float.parseFloat(result);
			if (input >= Math.min(min, max) && input <= Math.max(min, max))
				return null;
		} catch (NumberFormatException nfe) {
		}
		return "";
	}
}
