/*
 * Lists the episodes of one series and opens the chosen one in NewVideoView. The series comes from
 * the intent extra, or the saved state, under "SERIE_CATEGORY". Every entry in WrapperJson's
 * channel list with the same category name is appended to ChannelsByCategory's shared list, which
 * is sorted by series number and shown. A click hands the entry to onGridFragmentInteraction,
 * which stores its index as channel_selected before starting the player that reads it.
 */
package com.norlaNo.iptvemagxtream;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.norlaNo.iptvemag.Toolkit.CustomArrayAdapterList;
import com.norlaNo.iptvemag.UIitils.Instertitial;
import com.norlaNo.iptvemag.engine.ChannelsByCategory;
import com.norlaNo.iptvemag.engine.GridFragment;
import com.norlaNo.iptvemag.engine.WrapperJson;
import com.norlaNo.iptvemag.entity.Channel_Structure;

import java.util.Collections;
import java.util.Comparator;

public class SerieDetailActivity extends ActionBarActivity  implements Comparator<Channel_Structure>,GridFragment.OnGridFragmentInteractionListener {
	
	private ListView channel_list;
	private GridFragment.OnGridFragmentInteractionListener mListenner;
	private int attemps=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_serie_detail);
		
	
			// Finds the platform action bar title view by resource name so its text can be
			// coloured white.
			int titleId = getResources().getIdentifier("action_bar_title", "id", "android");
			TextView yourTextView = (TextView) findViewById(titleId);
			yourTextView.setTextColor(Color.WHITE);
		mListenner=this;
		Channel_Structure serie;
	    if (savedInstanceState == null) {
	        Bundle extras = getIntent().getExtras();
	        if(extras == null) {
	            serie= null;
	        } else {
	            serie= (Channel_Structure) extras.get("SERIE_CATEGORY");
	        }
	    } else {
	    	serie = (Channel_Structure) savedInstanceState.getSerializable("SERIE_CATEGORY");
	    }
	    if (serie!=null){
	    	
	    	// Appended entries form the list that NewVideoView later steps through with channel up
	    	// and down.
	    	for (Channel_Structure ch: WrapperJson.getInstance().channels){
	    		if (ch.getCategory_name().equals(serie.getCategory_name())){
	    			ChannelsByCategory.getInstance().channels.add(ch);
	    		}
	    	}
	    	Collections.sort(ChannelsByCategory.getInstance().channels,this);
	    	channel_list=(ListView)findViewById(R.id.channel_list);
	    	channel_list.setAdapter(new CustomArrayAdapterList(SerieDetailActivity.this, ChannelsByCategory.getInstance().channels,0));
	    	channel_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,	long id) {
					Log.i("ZORVAN","Elemento seleccionado: "+ChannelsByCategory.getInstance().channels.get(position).getName());
					// The position indexes the same shared list the adapter displays.
					mListenner.onGridFragmentInteraction(ChannelsByCategory.getInstance().channels.get(position));
				}
	    		
	    	});
	    }else{
	    	Log.i("ZORVAN","is Serie array null ");
	    }
	    
		
		
	}	

	
	@Override
	public int compare(Channel_Structure o1, Channel_Structure o2) {
		// Ascending by series number; Integer.compare avoids the overflow a subtraction could hit.
		return Integer.compare(o1.getSeries_no(),o2.getSeries_no());
	}
	public void hideActionbar(){
		ActionBar actionBar = getActionBar();
		actionBar.hide();
	}
	@Override
	public void onGridFragmentInteraction(Channel_Structure channel) {
		// the list already holds the series' episodes in series_no order
		ChannelsByCategory.getInstance().channel_selected=ChannelsByCategory.getInstance().channels.indexOf(channel);
		
		Intent myIntent = new Intent(SerieDetailActivity.this, NewVideoView.class);
		startActivity(myIntent);
		// Same count-to-3 scheme as the player: the interstitial shows on the 4th, 7th, 10th
		// episode opened.
		if(attemps==3){

			new Instertitial(SerieDetailActivity.this);
			attemps=0;
		}
		attemps++;
	}
}
