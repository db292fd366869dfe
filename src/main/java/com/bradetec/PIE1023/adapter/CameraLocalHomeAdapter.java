/*
 * Backs a list of cameras with one recycled row per entry, filled from the caller's list, which is
 * stored as given, and a handler that receives row actions. Each row shows the camera's nickname
 * and phone number, blank when null, plus an image picked by camera type. Tapping a row's modify
 * icon sends a MODIFY_NICKNAME message to that handler with the row position, so the handler's
 * owner does the editing.
 */
package com.bradetec.PIE1023.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradetec.PIE1023.R;
import com.bradetec.PIE1023.entity.Camera;
import com.bradetec.PIE1023.entity.CameraType;
import com.bradetec.PIE1023.fragment.CameraLocalHomeFragment;

import java.util.List;

public class CameraLocalHomeAdapter extends BaseAdapter {
	private List<Camera> data;
	private LayoutInflater inflater;

	private Context mContext;
	private Handler handler;

	public CameraLocalHomeAdapter(Context context, List<Camera> data, Handler handler) {
		this.inflater = LayoutInflater.from(context);
		this.mContext = context;
		this.data = data;
		this.handler = handler;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it changes whenever entries are inserted, removed or
		// reordered.
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		ViewHolder holder = null;

		View view = convertView;

		if (view == null) {
			holder = new ViewHolder();
			// With a null parent, layout attributes on the row layout's root element are not
			// applied.
			view = inflater.inflate(R.layout.fragment_camera_local_home_item, null);
			holder.nickName = (TextView) view.findViewById(R.id.nick_name);
			holder.phoneNumber = (TextView) view.findViewById(R.id.phone_number);
			holder.modify = (ImageView) view.findViewById(R.id.modify);
			holder.camera = (ImageView) view.findViewById(R.id.camera);
			// The holder rides on the view's tag, so recycled rows skip the findViewById lookups.
			view.setTag(holder);
		} else
			holder = (ViewHolder) view.getTag();

		if(data.get(position).getNickName() != null)
			holder.nickName.setText(data.get(position).getNickName());
		else
			holder.nickName.setText("");
		if(data.get(position).getPhoneNumber() != null)
			holder.phoneNumber.setText(data.get(position).getPhoneNumber());
		else
			holder.phoneNumber.setText("");
		// Any type other than the three compared, null included, falls through to the last image.
		if (data.get(position).getCameraType() == CameraType.CAMERA_TYPE_40) // 4.0
			holder.camera.setImageResource(R.drawable.img_1037_3);
		else if (data.get(position).getCameraType() == CameraType.CAMERA_TYPE_49_A) // 4.9A
			holder.camera.setImageResource(R.drawable.img_1046_3);
		else if (data.get(position).getCameraType() == CameraType.CAMERA_TYPE_48_CG) // 4.8 CG
			holder.camera.setImageResource(R.drawable.img_1051_3);
		else // 3.5
			holder.camera.setImageResource(R.drawable.img_1023_3);

		// A fresh listener is set on every bind, so a recycled row reports its current position
		// rather than the one it was first built for.
		holder.modify.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The position travels in arg1 and arg2 is unused, so the receiver must look the
				// camera up in the same list by index.
				handler.obtainMessage(CameraLocalHomeFragment.MODIFY_NICKNAME, position, 0).sendToTarget();
			}
		});

		return view;
	}

	private class ViewHolder {
		public TextView nickName;
		public TextView phoneNumber;
		public ImageView modify;
		public ImageView camera;
	}
}
