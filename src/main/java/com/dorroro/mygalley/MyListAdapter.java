/*
 * Inflates one listitem row per Lisviewitem and copies into it the item's image resource, its
 * three texts and its column widths.
 */
package com.dorroro.mygalley;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * One row per Lisviewitem: its image, title, subtitle and ">>". The title and subtitle take the
 * second width, the ">>" the third.
 */
public class MyListAdapter extends BaseAdapter {
	private Activity context;
	private List<Lisviewitem> list;

	public MyListAdapter(Activity context, List<Lisviewitem> list) {
		this.context = context;
		this.list = list;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Each call inflates a new row and ignores convertView, so rows are not recycled.
		View itemView = context.getLayoutInflater().inflate(R.layout.listitem, null);
		Lisviewitem info = list.get(position);
		ImageView imageView = (ImageView) itemView.findViewById(R.id.list_image);
		TextView text = (TextView) itemView.findViewById(R.id.list_text);
		TextView text2 = (TextView) itemView.findViewById(R.id.list_text2);
		TextView text3 = (TextView) itemView.findViewById(R.id.list_text3);

		// getText goes into the title, getText1 into the subtitle and getText2 into the third
		// view.
		imageView.setImageResource(info.getImageResource());
		text.setText(info.getText());
		text2.setText(info.getText1());
		text3.setText(info.getText2());
		// The widths overwrite those of the inflated layout. The title and subtitle both take
		// getBtnWidth2, so the two always line up.
		text.getLayoutParams().width = info.getBtnWidth2();
		text2.getLayoutParams().width = info.getBtnWidth2();
		text3.getLayoutParams().width = info.getBtnWidth3();
		return itemView;
	}
}
