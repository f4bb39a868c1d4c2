/*
 * Shows a dialog with a stream's guide details and icon, and starts the player when its play
 * button is pressed. The constructor builds the dialog, fills it through ConfigurationChanged and
 * shows it. ConfigurationChanged can be called again on rotation to swap the layout and refill
 * every view from the same ChanelStructure. The play button closes the dialog and launches
 * VideoViewer for a result, passing the stream's name, URL and index.
 */
package com.norlaNo.iptvemagxtream;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.io.InputStream;
import java.net.URL;

public class EpgChannel {
    public FrameLayout.LayoutParams lp;
    public Context mContext;
    ChanelStructure channel_info;
    Dialog dialog;
    public FrameLayout mView;
    public Activity mActivity;
    ImageView mImage;
    TextView mDirector;
    TextView mPlot;
    TextView mCast;
    TextView mRating;
    TextView mDate;
    TextView mGenre;

    public EpgChannel(Activity context, ChanelStructure chanel, int orientation){
        mActivity=context;
        mContext=context.getApplicationContext();
        channel_info=chanel;
        dialog= new Dialog(mActivity);

    // The content is set before show, so the dialog appears already filled.
    ConfigurationChanged(orientation);
        dialog.show();
    }
    public void ConfigurationChanged(int orientation){
        if(orientation==Configuration.ORIENTATION_LANDSCAPE){
            dialog.setContentView(R.layout.epgdialog_land);
        }else if(orientation==Configuration.ORIENTATION_PORTRAIT){
            dialog.setContentView(R.layout.epgdialog);
        }


    dialog.setTitle("Electronic program guide");

    mImage=(ImageView)dialog.findViewById(R.id.imageIcon);
        mImage.setVisibility(View.VISIBLE);
    String currentURL =  channel_info.getStream_icon();
    // Icon values that are null, empty or contain the text "null" are skipped, so the layout's own
    // image stays. Otherwise Picasso loads the icon asynchronously, showing the launcher icon
    // while loading and on error.
    if(currentURL!=null && !currentURL.contains("null") && !currentURL.isEmpty())   {
        Picasso.with(mActivity).load(currentURL).placeholder(R.drawable.ic_launcher).error(R.drawable.ic_launcher).into(mImage);
    }

    // set values for custom dialog components - text, image and button
    mDirector=(TextView)dialog.findViewById(R.id.directorText);
    mPlot=(TextView)dialog.findViewById(R.id.plottext);
    mCast=(TextView)dialog.findViewById(R.id.casttest);
    mRating=(TextView)dialog.findViewById(R.id.ratingtext);
    mDate=(TextView)dialog.findViewById(R.id.dateText);
    mGenre=(TextView)dialog.findViewById(R.id.genreText);
    // The channel must already carry an Epg; ChanelStructure never creates one itself, so setEpg
    // has to be called before this dialog opens.
    mDirector.setText(channel_info.getEpg().getDirector());
    mPlot.setText(channel_info.getEpg().getPlot());
    mCast.setText(channel_info.getEpg().getCast());
    mRating.setText(channel_info.getEpg().getRating());
    mDate.setText(channel_info.getEpg().getReleasedate());
    mGenre.setText(channel_info.getEpg().getGenre());
    Button dialogButton = (Button) dialog.findViewById(R.id.play);
    // if button is clicked, close the custom dialog
    dialogButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dialog.dismiss();


            // The dialog closes first, then the player starts.
            playChannel(channel_info.getName(), channel_info.getUrl(),channel_info.getIndex());
        }
    });
}
    /**
     * Fetches and decodes an image synchronously over the network, so it must run off the main
     * thread. Any exception, including a decode failure, makes it return null.
     */
    public static Drawable LoadImageFromWebOperations(String url) {
        try {
            InputStream is = (InputStream) new URL(url).getContent();
            Drawable d = Drawable.createFromStream(is, "VODIMAGE");
            is.close();
            return d;
        } catch (Exception e) {
            return null;
        }
    }
    public void playChannel(String name,String url, int node) {



        // The result comes back to the given activity's onActivityResult with request code 1.
        Intent intent = new Intent(mActivity,VideoViewer.class);

        intent.putExtra("nombre", name);
        intent.putExtra("url",url);
        intent.putExtra("node",node);
        mActivity.startActivityForResult(intent,1);
    }
}
