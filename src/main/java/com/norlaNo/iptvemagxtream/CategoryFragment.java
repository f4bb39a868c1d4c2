/*
 * Shows a two-button category picker and reports the choice to its host activity through the
 * Responser callback: true for the channels button, false for the VOD button. The host must
 * implement Responser, because onAttach casts it, and onViewCreated attaches the listeners to
 * whichever layout is current. The layout follows the orientation, both when the view is first
 * created and in onConfigurationChanged, which inflates into the existing root and then attaches
 * the listeners again.
 */
package com.norlaNo.iptvemagxtream;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

/**
 * Activities that contain this fragment must implement the
 * {@link CategoryFragment.Responser} interface
 * to handle interaction events.
 */
public class CategoryFragment extends Fragment {



    public CategoryFragment() {
        // Required empty public constructor
    }
    public interface Responser {
        public void onCategoryResponse(boolean isLivetv);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException at attach time if the host activity does not implement
        // Responser, so the click listeners can call it without checks.
        callbackresponse=(Responser)activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        int currentOrientation = getResources().getConfiguration().orientation;
        // Landscape gets its own layout; every other orientation value falls through to the
        // portrait layout.
        if(currentOrientation==Configuration.ORIENTATION_LANDSCAPE) return inflater.inflate(R.layout.fragment_category_land, container, false);
        return inflater.inflate(R.layout.fragment_category, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImageButton button;

        button=(ImageButton)view.findViewById(R.id.c_channels);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callbackresponse.onCategoryResponse(true);
            }
        });
        button=(ImageButton)view.findViewById(R.id.c_vod);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callbackresponse.onCategoryResponse(false);
            }
        });
    }
    public Responser callbackresponse;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        ((ViewGroup)getView()).removeAllViewsInLayout();
        // The root was emptied first, so the newly inflated layout replaces the old buttons
        // instead of being stacked beside them.
        LayoutInflater inflater=LayoutInflater.from(getActivity());
        if(newConfig.orientation==Configuration.ORIENTATION_LANDSCAPE){
            inflater.inflate(R.layout.fragment_category_land, ((ViewGroup) getView()));
        }else if(newConfig.orientation==Configuration.ORIENTATION_PORTRAIT){
            inflater.inflate(R.layout.fragment_category, ((ViewGroup) getView()));
        }
        // The inflated buttons are new views with no listeners, so onViewCreated runs again to
        // look them up and attach the callbacks.
        onViewCreated(getView(), null);
    }

}
