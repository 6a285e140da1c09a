/*
 * Feeds a grid with one check box per function name, ticked when the entry of checked at the same
 * position equals 1. names sets the count, so checked must be at least as long. Views are recycled
 * through convertView and only their text and tick are rebound.
 */
package beltavel.apps.poslite;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

/** The functions of a security group, each a check box; the grid takes the tap */
public class GroupsAdapter extends BaseAdapter {

	private Context context;
	private String[] names;
	private Integer[] checked;

	public GroupsAdapter(Context context, String[] names, Integer[] checked) {
		this.context = context;
		this.names = names;
		this.checked = checked;
	}

	public int getCount() {
		return names.length;
	}

	public Object getItem(int position) {
		return names[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			v = LayoutInflater.from(context).inflate(R.layout.groupsitem, parent, false);
		}
		CheckBox checkBox1 = (CheckBox) v.findViewById(R.id.checkBox1);
		checkBox1.setText(names[position]);
		// checked holds Integer values, so the comparison unboxes the entry, and any value other
		// than 1 shows as unticked.
		checkBox1.setChecked(checked[position] == 1);
		return v;
	}

}
