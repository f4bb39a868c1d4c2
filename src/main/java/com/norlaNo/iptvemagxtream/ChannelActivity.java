package com.norlaNo.iptvemagxtream;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;

import com.norlaNo.iptvemag.UIitils.Instertitial;
import com.norlaNo.iptvemag.engine.ChannelsByCategory;
import com.norlaNo.iptvemag.engine.GridFragment;
import com.norlaNo.iptvemag.engine.WrapperJson;
import com.norlaNo.iptvemag.entity.Category_Value;
import com.norlaNo.iptvemag.entity.Channel_Structure;
import com.norlaNo.iptvemag.entity.Server_Info;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class ChannelActivity extends ActionBarActivity  implements GridFragment.OnGridFragmentInteractionListener {

    /**
     * The {@link android.support.v4.view.PagerAdapter} that will provide
     * fragments for each of the sections. We use a
     * {@link FragmentPagerAdapter} derivative, which will keep every
     * loaded fragment in memory. If this becomes too memory intensive, it
     * may be best to switch to a
     * {@link android.support.v4.app.FragmentStatePagerAdapter}.
     */
    private SectionsPagerAdapter mSectionsPagerAdapter;

    /**
     * The {@link ViewPager} that will host the section contents.
     */
    private ViewPager mViewPager;

    public void hideActionbar() {

        ActionBar mActionBar = getActionBar();
        mActionBar.hide();
    }
    /*VARIABLES FOR ADS*/

    public AdView adView;
    private int attemps=0;

    @Override
    protected void onResume() {
        super.onResume();
        hideActionbar();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel__selector);

        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager(),this);
        // Set up the ViewPager with the sections adapter.
        mViewPager = (ViewPager) findViewById(R.id.container);
        mViewPager.setAdapter(mSectionsPagerAdapter);
        reConfigurateAds(getResources().getConfiguration().orientation);
        hideActionbar();
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if(newConfig.orientation==Configuration.ORIENTATION_LANDSCAPE){
            reConfigurateAds(Configuration.ORIENTATION_LANDSCAPE);
        }else if(newConfig.orientation==Configuration.ORIENTATION_PORTRAIT){
            reConfigurateAds(Configuration.ORIENTATION_PORTRAIT);
        }
    }
void reConfigurateAds(int configuration){

    adView= new AdView(this);
    adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
    adView.setAdSize(AdSize.SMART_BANNER);
    final int height=AdSize.SMART_BANNER.getHeightInPixels(this);
    LinearLayout adslayout=(LinearLayout)findViewById(R.id.fragads);
    LinearLayout.LayoutParams params=(LinearLayout.LayoutParams)adslayout.getLayoutParams();
    params.height=height*2;
    adslayout.setLayoutParams(params);
    adslayout.removeAllViews();
    adslayout.addView(adView);
    // Initiate a generic request to load it with an ad
    AdRequest adRequest= new AdRequest.Builder().build();
    adView.loadAd(adRequest);



}
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onGridFragmentInteraction(Channel_Structure item) {
        new ChannelsByCategory();
        ChannelsByCategory.getInstance().server_info=WrapperJson.getInstance().server_info;
        ChannelsByCategory.getInstance().user_Info=WrapperJson.getInstance().user_info;
        if (item.getSeries_no() <= 0) {
            int i = 0;
            for (Channel_Structure ch :  WrapperJson.getInstance().channels) {
                if (ch.getCategory_name().equals(item.getCategory_name())) {
                    ChannelsByCategory.getInstance().channels.add(ch);
                    if(item.getStream_id()==ch.getStream_id()){
                        ChannelsByCategory.getInstance().channel_selected=i;
                    }
                    i++;
                }
            }
            startVideoViewActivity();
            // Show an interstitial every few channel openings
            if(attemps==3){
                new Instertitial(this);
                attemps=0;
            }
            attemps++;
        }else{
            Intent i = new Intent(this, SerieDetailActivity.class);
            i.putExtra("SERIE_CATEGORY", item);
            startActivity(i);
        }
    }
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        ArrayList<Channel_Structure> channels = WrapperJson.getInstance().channels;

        ArrayList<Category_Value> category = WrapperJson.getInstance().category;

        Server_Info server_info=WrapperJson.getInstance().server_info;
        Context c;

        ArrayList<GridFragment> instances= new ArrayList<GridFragment>();

        public SectionsPagerAdapter(FragmentManager fm, Context c) {
            super(fm);

            this.c=c;
        }
        @Override
        public Fragment getItem(int position) {
            GridFragment frag=GridFragment.newInstance(position, c);
            instances.add(frag);
            return frag;
        }

        @Override
        public int getCount() {
            return category.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return category.get(position).getCategory_name();
        }
    }
    public void startVideoViewActivity() {
        Intent myIntent = new Intent(this, NewVideoView.class);
        startActivity(myIntent);
    }
}
