/*
 * Shows an array of language names as a list, one recycled text row per entry, with the position
 * used as the item id and the raw string returned by getItem. The array is stored as given.
 */
package com.bradetec.PIE1023.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bradetec.PIE1023.R;

public class LanguageAdapter extends BaseAdapter {
	private String[] data;
	private LayoutInflater inflater;
	private Context mContext;

	public LanguageAdapter(Context context, String[] languages) {
		this.inflater = LayoutInflater.from(context);
		this.mContext = context;
		this.data = languages;
	}

	@Override
	public int getCount() {
		// A null array would throw here, so the caller must pass a real array, even if empty.
		return data.length;
	}

	@Override
	public Object getItem(int position) {
		return data[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		View view = convertView;

		if (view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.activity_language_item, null);
			holder.languageName = (TextView) view.findViewById(R.id.language_name);
			view.setTag(holder);
		} else
			holder = (ViewHolder) view.getTag();

		// Null entries show as an empty row.
		if(data[position] != null)
			holder.languageName.setText(data[position]);
		else
			holder.languageName.setText("");

		return view;
	}

	private class ViewHolder {
		public TextView languageName;
	}
}
