/*
 * Fills a spinner with the integers from min to max inclusive; min 1 and max 7 give seven entries.
 * A max below min throws instead of giving an empty list.
 */
package tk.sollerio.pie2.util;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

class RangeSpinnerAdapter extends ArrayAdapter<Integer> {
	public RangeSpinnerAdapter(final Context activity, final int min, final int max) {
		super(activity, android.R.layout.simple_spinner_item);
		setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		if(max < min) {
			throw new IllegalArgumentException("Max count should be greater or equal to min count");
		}
		final List<Integer> items = new ArrayList<Integer>(max - min + 1);
		for (int i = min; i <= max; i++) {
			items.add(Integer.valueOf(i));
		}

		addAll(items);
	}
}
