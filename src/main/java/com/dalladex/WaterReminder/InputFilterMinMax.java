package com.dalladex.WaterReminder;

import android.text.InputFilter;
import android.text.Spanned;

public class InputFilterMinMax implements InputFilter {

	private int min;
	private int max;

	public InputFilterMinMax(int min, int max) {
		this.min = min;
		this.max = max;
	}

	public InputFilterMinMax(String min, String max) {
		this.min = Integer.parseInt(min);
		this.max = Integer.parseInt(max);
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

		try {
			// The new text is checked as the text the change leaves, with the typed text at its place.
			// For example, "1" then "5" is checked as 15, and "5" typed before "10" as 510.
			int input = Integer.parseInt(dest.toString().substring(0, dstart) + source.subSequence(start, end)
					+ dest.toString().substring(dend));

			if (isInRange(min, max, input))
				return null;
		} catch (NumberFormatException nfe) {
		}
		return "";
	}

	/**
	 * The bounds may come in either order and both ends are inclusive, so (10, 1) accepts 1
	 * through 10.
	 */
	private boolean isInRange(int a, int b, int c) {

		return b > a ? c >= a && c <= b : c >= b && c <= a;
	}
}
