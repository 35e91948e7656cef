/*
 * Adapts a list or array of TileFactory items into rows that show each item's key and icon;
 * clicking a row saves that tile through the owning MenuActionsSelection. Rows are recycled, so
 * the label, icon and click listener are set again on each getView call.
 */
package tk.sollerio.pie2.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import tk.sollerio.pie2.R;
import tk.sollerio.pie2.tiles.TileFactory;

class ShortcutAdapter extends ArrayAdapter<TileFactory> {
	
	protected final MenuActionsSelection activity; 
	
	public ShortcutAdapter(MenuActionsSelection activity, List<TileFactory> items) {
		// Resource id 0 is passed because getView inflates its own layout.
		super(activity.getApplicationContext(), 0, items);
		this.activity = activity;
	}

	public ShortcutAdapter(MenuActionsSelection activity, TileFactory[] items) {
		super(activity.getApplicationContext(), 0, items);
		this.activity = activity;
	}
	
	// View recycling
	@Override
	public View getView(int position, View oldView, ViewGroup parent) {
		
		// Each label for an application is inflated with the same layout!	
		if (oldView == null) {
			oldView = activity.getLayoutInflater().inflate(
				R.layout.pie_shortcut_dropdown_item, parent, false);
		}
		
		TileFactory fact = getItem(position);
		if (fact != null) {
			// Display app description and icon
			TextView desc = (TextView)oldView.findViewById(R.id.pie_shortcut_label);
			desc.setText(fact.getKey()); 

			// Builds a whole tile just to borrow its drawable; the tile's view must be an
			// ImageView, or the cast throws.
			ImageView temp = (ImageView)fact.createTile(getContext()).getView();
			ImageView icon = (ImageView)oldView.findViewById(R.id.pie_shortcut_img);
			icon.setImageDrawable(temp.getDrawable());

			oldView.setOnClickListener(new ItemClickListener(this, fact));
			
		}
		return oldView;
	}

}
