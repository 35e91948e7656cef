package tk.sollerio.pie2.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.preference.Preference;
import android.view.LayoutInflater;
import android.view.View;

import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.OpacityBar;
import com.larswerkman.holocolorpicker.SVBar;

import tk.sollerio.pie2.R;

/**
 * Shows a new DialogFragment holding the color picker
 */
public class ColorPickerDialog extends DialogFragment {
	/**
	 * The preference object ColorPickerDialog is associated with.
	 */
	Preference preference;

	/**
	 * Object to notify on color change
	 */
	private Preference.OnPreferenceChangeListener changeListener;

    /**
     * Create a new instance of ColorPickerDialog bound to the given
     * preference and listener.
     */
    public static ColorPickerDialog newInstance(Preference preference, Bundle args, Preference.OnPreferenceChangeListener listener) {
    	// args must hold default_color. The preference's key goes into args so OkClickListener
    	// can read it after the fragment is recreated.
    	ColorPickerDialog f = new ColorPickerDialog();
        f.preference = preference;
        args.putString("key", preference.getKey());
        f.changeListener = listener;
        f.setArguments(args);
        return f;
    }

    /**
     * Called for live changes, cancel and dismiss, so the listener may see the same color several
     * times.
     */
    final void notifyColorChanged(int color) {
		if (changeListener != null) {
        	changeListener.onPreferenceChange(preference, color);
        }
	}

	protected ColorPicker colorPicker;

	@Override
    public void onCancel(DialogInterface dialog) {
		// A back press reports the original color, and onDismiss then reports it again.
		notifyColorChanged(colorPicker.getOldCenterColor());
    	super.onCancel(dialog);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    	// The old center color is the original unless OK replaced it, so this either reverts or
    	// confirms the choice.
    	notifyColorChanged(colorPicker.getOldCenterColor());
    	super.onDismiss(dialog);
    }

    @Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Bundle args = getArguments();
		final int defaultColor = args.getInt("default_color");
				
		Activity activity = getActivity();
		LayoutInflater inflater = activity.getLayoutInflater();
		View layout = inflater.inflate(R.layout.color_picker_preference, null);

		colorPicker = (ColorPicker) layout.findViewById(R.id.picker);
		SVBar svBar = (SVBar) layout.findViewById(R.id.svbar);
		OpacityBar opacityBar = (OpacityBar) layout.findViewById(R.id.opacitybar);

		// The bars come first: adding one resets the picker's color from its hue alone.
		colorPicker.addSVBar(svBar);
		colorPicker.addOpacityBar(opacityBar);

		colorPicker.setColor(defaultColor);
		// Setting the old center too gives cancel and dismiss a color to revert to.
		colorPicker.setOldCenterColor(defaultColor);
		colorPicker.setOnColorChangedListener(new ColorChangeForwarder(this));

		AlertDialog.Builder builder =  new AlertDialog.Builder(activity);
		builder.setTitle("Pick a color")
			.setView(layout)
			.setIcon(R.drawable.ic_action_brush)
			.setNegativeButton("Cancel", new CancelClickListener(this))
			.setPositiveButton("Ok", new OkClickListener(this, activity));
		return builder.create();
	}

}
