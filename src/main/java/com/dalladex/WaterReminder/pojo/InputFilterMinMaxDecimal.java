package com.dalladex.WaterReminder.pojo;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/**
 * Keeps a change only when the text it leaves has at most digitsBeforeZero digits before the
 * decimal point and at most digitsAfterZero after it, so (5, 2) accepts "12345.67".
 */
public class InputFilterMinMaxDecimal implements InputFilter {

	private Pattern pattern;

	public InputFilterMinMaxDecimal(int digitsBeforeZero, int digitsAfterZero) {
		pattern = Pattern.compile("[0-9]{0," + digitsBeforeZero + "}(\\.[0-9]{0," + digitsAfterZero + "})?");
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

		String result = dest.toString().substring(0, dstart) + source.subSequence(start, end)
				+ dest.toString().substring(dend);
		return pattern.matcher(result).matches() ? null : "";
	}
}
