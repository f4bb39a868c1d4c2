/*
 * Binds channel entries to grid cells. getView inflates the layout held in itemLayout only when no
 * recycled view is passed in, writes the channel name into the text view, and hands the icon
 * address to Picasso, which loads it into the icon view with the launcher drawable as placeholder
 * and error image. A subclass picks another cell layout by reassigning itemLayout in its
 * constructor, before any cell is built.
 */
package com.norlaNo.iptvemag.Toolkit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlaNo.iptvemag.entity.Channel_Structure;
import com.norlaNo.iptvemagxtream.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Shows each channel as a grid cell: its icon and its name.
 */
public class CustomArrayAdapterGrid extends ArrayAdapter<Channel_Structure> {
	/**
	 * Inflated for each new cell. A change reaches only cells inflated afterwards, because
	 * recycled views keep the layout they were built from.
	 */
	protected int itemLayout = R.layout.grid_item;

	public CustomArrayAdapterGrid(Context context, ArrayList<Channel_Structure> channels, int resource) {
		// getView below ignores this resource and inflates itemLayout instead.
		super(context, resource, channels);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// A recycled view is reused as it is, so it must come from a layout that has both the
		// channel_name and the channel_icon ids.
		if (view == null) {
			view = LayoutInflater.from(getContext()).inflate(itemLayout, parent, false);
		}
		Channel_Structure channel = getItem(position);
		((TextView) view.findViewById(R.id.channel_name)).setText(channel.getName());
		String icon = channel.getStream_icon();
		// Picasso refuses an empty path, while a null one just shows the placeholder.
		Picasso.with(getContext()).load(icon == null || icon.trim().isEmpty() ? null : icon)
				.placeholder(R.drawable.ic_launcher).error(R.drawable.ic_launcher)
				.into((ImageView) view.findViewById(R.id.channel_icon));
		return view;
	}
}
