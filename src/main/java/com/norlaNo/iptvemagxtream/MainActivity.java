/*
 * Hosts the app's screens in one container. It starts with the login fragment, swaps in the
 * category fragment once login succeeds, and starts ChannelActivity for the chosen kind of
 * category. The login answer is kept in a static field, so the category choice can build a
 * WrapperJson from it. The current fragment is saved under the key mContent and restored on
 * recreation. A banner ad is rebuilt in its own layout at creation and on each orientation change
 * the activity handles itself.
 */
package com.norlaNo.iptvemagxtream;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlaNo.iptvemag.engine.WrapperJson;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.Serializable;

import org.json.JSONObject;

public class MainActivity extends ActionBarActivity implements 
	Serializable,LoginFragment.Responser,CategoryFragment.Responser {
	private Fragment mContent;
	private LoginFragment login_fragment;
	private CategoryFragment category_fragment;
	private FragmentManager fm;
	private FragmentTransaction fTrans;
	// the login answer outlives a recreation of this screen, as the parsed WrapperJson does
	private static JSONObject json_object;
	private MainActivity  instance;
	public AdView adView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// The action bar's title view is looked up by its platform resource name so its text can
		// be made white.
		int titleId = getResources().getIdentifier("action_bar_title", "id", "android");
		TextView abTitle = (TextView) findViewById(titleId);
		abTitle.setTextColor(Color.WHITE);
		
        
		if(savedInstanceState!=null){
		       Log.i("IPTVAPP", "onRestoreInstanceState");
		       // The fragment stored by onSaveInstanceState is fetched back, so mContent points at
		       // the restored screen rather than a fresh login fragment.
		       mContent = getSupportFragmentManager().getFragment(savedInstanceState, "mContent");
		       fm =getSupportFragmentManager();
				fTrans=fm.beginTransaction();
				// the fragment manager has already put back the fragment that it saved
				if(!mContent.isAdded()) fTrans.add(R.id.main_fragment,mContent);
				fTrans.commit();
		}else{
			   fm =getSupportFragmentManager();
				fTrans=fm.beginTransaction();
				login_fragment=new LoginFragment();

				mContent=login_fragment;
				fTrans.add(R.id.main_fragment,login_fragment);
				fTrans.commit();
		}
		
		reConfigurateAds(getResources().getConfiguration().orientation);
		instance=this;
	}

	/**
	 * Repeats the restore done in onCreate. The fragment is already attached by then, so the
	 * isAdded check keeps it from being added twice.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		 Log.i("IPTVAPP", "SAVED INSTANCE");
	       if(savedInstanceState!=null){
	    	   Log.i("IPTVAPP", "onRestoreInstanceState");
		       mContent = getSupportFragmentManager().getFragment(savedInstanceState, "mContent");
		       fm =getSupportFragmentManager();
				fTrans=fm.beginTransaction();
				if(!mContent.isAdded()) fTrans.add(R.id.main_fragment,mContent);
				fTrans.commit();
	       }
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Stores a reference to the current fragment, which onCreate and onRestoreInstanceState
		// read back.
		getSupportFragmentManager().putFragment(outState, "mContent", mContent);
		
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.log_in, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// The settings item is consumed without any action.
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}


	@Override
	public void onLoginResponse(JSONObject object) {
		// The answer is stored before the switch, because onCategoryResponse reads it later.
		json_object=object;
		category_fragment=new CategoryFragment();
		mContent=category_fragment;
		fm =getSupportFragmentManager();
		fTrans=fm.beginTransaction();
		// replace removes the login fragment. With no back-stack entry, pressing back does not
		// return to the form.
		fTrans.replace(R.id.main_fragment,category_fragment);
		fTrans.commit();
	}

	@Override
	public void onCategoryResponse(boolean isLive) {
		// The WrapperJson is built from the stored login answer and the flag before
		// ChannelActivity starts. The intent itself carries only the boolean live extra.
		new WrapperJson(isLive, json_object);
		if(isLive){
			Intent myIntent = new Intent(this,ChannelActivity.class); 
			myIntent.putExtra("live", true);
			startActivity(myIntent);
		}else{
			
			Intent myIntent = new Intent(this,ChannelActivity.class); 
			myIntent.putExtra("live", false);
			startActivity(myIntent);
		}
		
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		if(newConfig.orientation==Configuration.ORIENTATION_LANDSCAPE){
			
			reConfigurateAds(Configuration.ORIENTATION_LANDSCAPE);
		}else if(newConfig.orientation==Configuration.ORIENTATION_PORTRAIT){
			reConfigurateAds(Configuration.ORIENTATION_PORTRAIT);
		}
		// category_fragment is set only in onLoginResponse. After a recreation it is null, and the
		// change is not forwarded.
		if(category_fragment!=null){
			if(category_fragment.isVisible()){
				category_fragment.onConfigurationChanged(newConfig);
			}
		}
	}
	
	/**
	 * Builds a new smart banner on each call and places it in main_fragads after removeAllViews,
	 * so only one banner remains in the container.
	 */
	void reConfigurateAds(int configuration){
		 adView = new AdView(this);
	     adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
	     adView.setAdSize(AdSize.SMART_BANNER);

	     
	     int size=AdSize.SMART_BANNER.getHeightInPixels(this);
	     
	 	LinearLayout main_fragment_ads=(LinearLayout)findViewById(R.id.main_fragads);
	 	LinearLayout.LayoutParams layoutparams=(LinearLayout.LayoutParams)main_fragment_ads.getLayoutParams();
	 	
	 	// The container is made twice the banner's pixel height for the current screen, so a
	 	// 50-pixel banner gets a 100-pixel slot.
	 	layoutparams.height=size*2;
	 	main_fragment_ads.setLayoutParams(layoutparams);
	 	main_fragment_ads.removeAllViews();
	 	main_fragment_ads.addView(adView);
	     AdRequest adRequest =new AdRequest.Builder().build();
	     adView.loadAd(adRequest);
	}
	
}
