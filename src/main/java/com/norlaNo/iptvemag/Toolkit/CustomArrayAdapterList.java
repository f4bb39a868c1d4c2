package com.norlaNo.iptvemag.Toolkit;

import android.content.Context;

import com.norlaNo.iptvemag.entity.Channel_Structure;
import com.norlaNo.iptvemagxtream.R;

import java.util.ArrayList;

/**
 * Shows each channel as a list row: its icon and its name.
 */
public class CustomArrayAdapterList extends CustomArrayAdapterGrid {

	public CustomArrayAdapterList(Context context, ArrayList<Channel_Structure> channels, int resource) {
		super(context, channels, resource);
		itemLayout = R.layout.list_item;
	}
}
