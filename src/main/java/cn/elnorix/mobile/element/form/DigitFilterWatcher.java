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
		// Every character Integer.parseInt rejects is removed wherever it occurs, e.g. "1a2.3"
		// becomes "123".
		String newStr = s.toString();
		String comStr = s.toString();
		if (newStr == null || newStr.length() <= 0) {
			return;
		}

		boolean flag = true;
		for (int i = 0; i < newStr.length(); i++) {
			String tmp = String.valueOf(newStr.charAt(i));
			try {
				Integer.parseInt(tmp);
			} catch (Exception e) {
				comStr = comStr.replace(tmp, "");
				flag = false;
			}
		}

		if (!flag) {
			// setText calls this method again; that pass finds only digits and changes nothing.
			this.view.editText.setText(comStr);
			this.view.editText.setSelection(start);
		}

	}

}
