/*
 * A dialog preference that edits an int with a SeekBar, showing the value and an optional suffix
 * above the bar. The message, suffix, default and maximum come from Android-namespace XML
 * attributes read in the constructor. onSetInitialValue and onCreateDialogView load currentValue,
 * and onBindDialogView applies it to the bar. Each progress change persists the value and notifies
 * the change listener at once.
 */
package tk.sollerio.pie2.util;

import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

public class SeekBarPreference extends DialogPreference implements SeekBar.OnSeekBarChangeListener {
	private SeekBar seekBar;
	private TextView messageView, valueView;

	private String dialogMessage, suffix;
	/**
	 * When the attributes are absent, maxValue falls back to 100 and defaultValue to 0.
	 */
	private int currentValue = 0,  defaultValue, maxValue;
	private Context context;

	public SeekBarPreference(Context context, AttributeSet attrs) { 
		super(context,attrs); 
		
		this.context = context;
		// A missing message or suffix stays null and is then left off the display.
		dialogMessage = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "dialogMessage");
		suffix = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "text");
		defaultValue = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "defaultValue", 0);
		maxValue = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "max", 100);
	}

	@Override
	protected void onBindDialogView(View view) {
		super.onBindDialogView(view);
		// onCreateDialogView has just built this bar, so binding reapplies the same maximum and
		// progress.
		seekBar.setMax(maxValue);
		seekBar.setProgress(currentValue);
	}

	@Override
	protected View onCreateDialogView() {
		LinearLayout.LayoutParams params;
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(6,6,6,6);

		messageView = new TextView(context);
		
		if (dialogMessage != null) {
			messageView.setText(dialogMessage);
		}
		layout.addView(messageView);

		valueView = new TextView(context);
		valueView.setGravity(Gravity.CENTER_HORIZONTAL);
		valueView.setTextSize(32);
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		
		layout.addView(valueView, params);
		seekBar = new SeekBar(context);
		
		seekBar.setOnSeekBarChangeListener(this);
		layout.addView(seekBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		if (shouldPersist()) {
			// Reloads the stored value each time the dialog opens, falling back to the XML
			// default.
			currentValue = getPersistedInt(defaultValue);
		}
		seekBar.setMax(maxValue);
		seekBar.setProgress(currentValue);
		// setProgress(0) on a new bar changes nothing and calls no listener, so the value is shown here.
		valueView.setText(suffix == null ? String.valueOf(currentValue) : String.valueOf(currentValue).concat(suffix));
		
		return layout;
	}

	@Override
	public void onProgressChanged(SeekBar seek, int value, boolean fromTouch) { 
		String text = String.valueOf(value);
		valueView.setText(suffix == null ? text : text.concat(suffix));
		if (shouldPersist()) {
			// Stores every step immediately; nothing in this class writes when the dialog closes.
			persistInt(value);
		}
		// Call value change handler
		callChangeListener(value);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seek) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seek) {
	}

	@Override 
	protected void onSetInitialValue(boolean restore, Object defaultValue) {
		super.onSetInitialValue(restore, defaultValue);
		if (restore) {
			// Restoring ignores the framework's default argument and uses the XML default; with
			// persistence off, the value restarts at 0.
			currentValue = shouldPersist() ? getPersistedInt(this.defaultValue) : 0;
		} else {
			// The cast requires an Integer default; for example, 50 sets currentValue to 50.
			currentValue = (Integer)defaultValue;
		}
	}

}
