/*
 * Removes every non-digit character from an EditElement's text as it changes, then writes the
 * filtered text back and places the cursor.
 */
package cn.elnorix.mobile.element.form;

import android.text.Editable;
import android.text.TextWatcher;

final class DigitFilterWatcher implements TextWatcher {
	final EditElement view;

	DigitFilterWatcher(EditElement view) {
		super();
		this.view = view;
	}

	@Override
	public final void afterTextChanged(Editable s) {
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
		String text = s.toString();
		String digits = s.toString();
		if (text == null || text.length() <= 0) {
			return;
		}

		boolean allDigits = true;
		// Each character is tested by parsing it alone as an integer. On failure, every copy of
		// that character is removed from digits, so "a1b" becomes "1".
		for (int i = 0; i < text.length(); i++) {
			String ch = String.valueOf(text.charAt(i));
			try {
				Integer.parseInt(ch);
			} catch (Exception e) {
				digits = digits.replace(ch, "");
				allDigits = false;
			}
		}

		if (!allDigits) {
			// setText runs this method again. The second pass finds only digits and writes
			// nothing, which ends the re-entry.
			this.view.editText.setText(digits);
			this.view.editText.setSelection(start);
		}

	}

}
