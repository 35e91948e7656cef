/*
 * Passes each live color change from the picker to ColorPickerDialog, which hands it to its
 * preference-change listener when one is set.
 */
package tk.sollerio.pie2.util;

import com.larswerkman.holocolorpicker.ColorPicker;

class ColorChangeForwarder implements ColorPicker.OnColorChangedListener {
	final ColorPickerDialog dialog;
	ColorChangeForwarder(ColorPickerDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public void onColorChanged(int color) {
		dialog.notifyColorChanged(color);
	}
}
