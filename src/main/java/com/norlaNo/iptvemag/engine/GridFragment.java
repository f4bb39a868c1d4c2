package com.norlaNo.iptvemag.engine;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.norlaNo.iptvemag.Toolkit.CustomArrayAdapterGrid;
import com.norlaNo.iptvemag.entity.Category_Value;
import com.norlaNo.iptvemag.entity.Channel_Structure;
import com.norlaNo.iptvemagxtream.R;

import java.util.ArrayList;

/**
 * A fragment showing the channels of one category in a grid.
 * <p/>
 * The context passed to newInstance MUST implement the
 * {@link OnGridFragmentInteractionListener} interface.
 */
public class GridFragment extends Fragment {

    private static final String ARG_COLUMN_COUNT = "column-count";
    GridView gridview;
    private int mColumnCount = 4;
    private OnGridFragmentInteractionListener mListener;
    private int mPosition = 0;
    private boolean isSubCategory = false;
    private ArrayList<Channel_Structure> channels = new ArrayList<>();

    private static final String ARG_POSITION = "position";


    public GridFragment() {
    }

    /**
     * Each grid keeps its own listener: the context passed here, then the activity that it is
     * attached to. A context that does not implement the interface throws ClassCastException here.
     * The column count argument is always 6.
     */
    public static GridFragment newInstance(int position, Context c) {
        GridFragment fragment = new GridFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_POSITION, position);
        args.putInt(ARG_COLUMN_COUNT, 6);
        fragment.setArguments(args);
        fragment.mListener = (OnGridFragmentInteractionListener) c;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reads the shared WrapperJson, so that object must be built before this fragment is
        // created. The position indexes WrapperJson.category, and a position outside that list
        // throws IndexOutOfBoundsException.
        if (getArguments() != null) {
            mColumnCount = getArguments().getInt(ARG_COLUMN_COUNT);
            mPosition = getArguments().getInt(ARG_POSITION);
            // first channel of each sub category of the selected category
            for (Category_Value sub : WrapperJson.getInstance().sub_category){
                if (WrapperJson.getInstance().category.get(mPosition).getCategory_id() == sub.getParent_id()){
                    for (Channel_Structure ch : WrapperJson.getInstance().channels) {
                        if (ch.getCategory_id() == sub.getCategory_id()){
                            channels.add(ch);
                            break;
                        }
                    }
                }
            }

            // no sub categories: all channels of the selected category
            if (channels.size() == 0){
                for (Channel_Structure ch : WrapperJson.getInstance().channels) {
                    if (ch.getCategory_id() == WrapperJson.getInstance().category.get(mPosition).getCategory_id()) {
                        channels.add(ch);
                    }
                }
            }



        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.grid_view, container, false);


        gridview = (GridView) view.findViewById(R.id.gridview);
        // The adapter and the click handler share this list, so a grid position maps directly to
        // an index in channels.
        gridview.setAdapter(new CustomArrayAdapterGrid(view.getContext(), channels, 0));


        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The handler is registered here because gridview is assigned in onCreateView, which runs
        // before this method.
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                mListener.onGridFragmentInteraction(channels.get(position));
            }
        });
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mListener = (OnGridFragmentInteractionListener) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // After detaching, this grid's listener stays null until it is attached again.
        mListener = null;
    }


    public interface OnGridFragmentInteractionListener {
        public void onGridFragmentInteraction(Channel_Structure channel);
    }



}
