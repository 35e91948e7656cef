package tk.sollerio.pie2.util;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import tk.sollerio.pie2.R;
import tk.sollerio.pie2.tiles.PrefKind;

public class ShortcutListFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View ret = inflater.inflate(R.layout.list_view_screen,container, false);
		// One row per PrefKind constant, in declaration order. The cast below requires getActivity() to
		// return a MenuActionsSelection.
		PrefKind[] list = PrefKind.values();
		ListView listView = (ListView) ret.findViewById(R.id.list_view_layout);
		listView.setAdapter(new ShortcutAdapter((MenuActionsSelection) getActivity(), list));
		return ret;
	}
}
