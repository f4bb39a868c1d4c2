/*
 * Plays one entry from the shared channel list full-screen in a Vitamio video view and lets the
 * user step to the neighbouring entries. onCreate reads the selected index from the
 * ChannelsByCategory singleton, builds the stream URL from its server and user info, and sets
 * listeners for prepare, buffering and timed text. For entries whose live flag is 0 it also starts
 * a subtitle download. channelUp and channelDown move CurrentNode, rebuild the URL with
 * getChannelURLPath and restart playback. Key presses and touches show the control overlay and
 * reschedule its hide on a Handler, while subtitle.srt on external storage links the download task
 * to the two places that load it.
 */
package com.norlaNo.iptvemagxtream;

import android.app.ActionBar;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.norlaNo.iptvemag.UIitils.DataBaseClient;
import com.norlaNo.iptvemag.UIitils.Instertitial;
import com.norlaNo.iptvemag.engine.ChannelsByCategory;
import com.norlaNo.iptvemag.entity.Channel_Structure;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.Vitamio;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;

public class NewVideoView extends Activity  {

	

	private VideoView mVideoView;
	private MediaController mController;	
    private Button audioTrack;
	
/**
 * Index into ChannelsByCategory's channel list; channelUp and channelDown keep it within
 * 0..size-1, and requestSubtitle reads it, so it must be set before the first subtitle request.
 */
private int CurrentNode=0;
	private ProgressBar mProgressBar;
	private TextView video_title;
	private FrameLayout uiLayout;
	 private MediaPlayer mMediaPlayer;
	 /**
	  * Playback position saved by onPause and sought to by onResume, which then resets it; 0 means
	  * there is nothing to restore.
	  */
	 private long pausePosition=0;
	 private ImageView subtitle;
	 private TextView subtitle_txt;
	 /**
	  * Set in onCreate before requestSubtitle runs, because getUserInfo opens this path.
	  */
	 private String SAVED_LOGIN_PATH;
	 /**
	  * Counts channel switches for the interstitial: it climbs 0→3 over three switches, the fourth
	  * shows the ad and leaves it at 1, so ads appear on the 4th, 7th, 10th switch.
	  */
	 private int channelCounter= 0;
	 int islive=1;
	 
			
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_video_view);
		Vitamio.isInitialized(getApplicationContext());
		
		Channel_Structure channel = ChannelsByCategory.getInstance().channels.get(ChannelsByCategory.getInstance().channel_selected);
		// start browsing from the channel that was opened
		CurrentNode=ChannelsByCategory.getInstance().channel_selected;
		
		File path = getFilesDir();
		
		
	    SAVED_LOGIN_PATH = path.getAbsolutePath()+"/server.obj";
	    // Must follow the CurrentNode and SAVED_LOGIN_PATH assignments above, since
	    // requestSubtitle uses both.
	    requestSubtitle();
		subtitle=(ImageView)findViewById(R.id.subtitle);
		subtitle_txt=(TextView)findViewById(R.id.subtitle_text);
		
		 video_title=(TextView)findViewById(R.id.video_title);
		 video_title.setText(channel.getName());
		 uiLayout=(FrameLayout)findViewById(R.id.fullscreen_content_controls);
		    
		mProgressBar=(ProgressBar)findViewById(R.id.progress_min);
		mVideoView = (VideoView) findViewById(R.id.surface_view);
		mVideoView.setVideoQuality(MediaPlayer.VIDEOQUALITY_HIGH);
		mVideoView.getHolder().setFormat(PixelFormat.RGBX_8888);
		mVideoView.setVideoLayout(2, 0);
		

		String format;
		if (channel.getLive()==0){
			format=channel.getContainer_extension();
		}
		else{
			// Requires at least one allowed output format, as get(0) has no fallback.
			format=ChannelsByCategory.getInstance().user_Info.getAllowed_output_formats().get(0);
		}
			         
		   String url="http://"+ChannelsByCategory.getInstance().server_info.getUrl()+":"+
					ChannelsByCategory.getInstance().server_info.getPort()+"/"+((channel.getLive()==0)?"movie":"live")+"/"+
							ChannelsByCategory.getInstance().user_Info.getUsername()+"/"+
							ChannelsByCategory.getInstance().user_Info.getPassword()+"/"+
							channel.getStream_id()+"."+format;      
		 

		mVideoView.setVideoPath(url);
		mVideoView.requestFocus();
		mController=new MediaController(this);
		mController.setAnchorView(mVideoView);
		mVideoView.setMediaController(mController);
		
	    audioTrack=(Button)findViewById(R.id.audiotrack);

		
		mVideoView.setFocusable(true);
		// Runs once the stream is ready: keeps the player, schedules the overlay hide, turns on
		// timed text and loads subtitle.srt if the download already finished; a later download is
		// loaded by onPostExecute instead.
		mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			
			@Override
			public void onPrepared(MediaPlayer arg0) {
				mMediaPlayer=arg0;
				play=true;				
				delayedHide(UI_HIDE_DELAY_MILLIS);
				mProgressBar.setVisibility(View.VISIBLE);
				arg0.setPlaybackSpeed(1.0f);
				mVideoView.setSubTrack(1);
				mVideoView.setTimedTextShown(true);
				File path = Environment.getExternalStorageDirectory().getAbsoluteFile();
				if (new File(path+"/subtitle.srt").exists())
				mVideoView.addTimedTextSource(path+"/subtitle.srt"); 
				
				
				
			}
		});
		
		mVideoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
			
			@Override
			public boolean onInfo(MediaPlayer mp, int what, int extra) {
				switch (what) {
				// The spinner tracks buffering, and playback is restarted when buffering ends.
				case MediaPlayer.MEDIA_INFO_BUFFERING_START:
					mProgressBar.setVisibility(View.VISIBLE);
					break;
				case MediaPlayer.MEDIA_INFO_BUFFERING_END:					
					mProgressBar.setVisibility(View.GONE);
					mVideoView.start();
					break;
				default:break;
				}
				
				return false;
			}
		});
	
		 mVideoView.setOnTimedTextListener(new MediaPlayer.OnTimedTextListener() {
				
				@Override
				public void onTimedText(String text) {
				
					subtitle_txt.setText(text);
					
				}
				
				@Override
				public void onTimedTextUpdate(byte[] pixels, int width, int height) {
					// convert RGBA subtitle bytes to ARGB pixels
					IntBuffer bb = ByteBuffer.allocateDirect(pixels.length).asIntBuffer();
					// Packs each 4-byte pixel into one int with byte i highest; the masks drop the
					// sign extension of Java's signed bytes. Example: 0x10,0x20,0x30,0xFF becomes
					// 0x102030FF, and any pixel whose fourth byte is 0 becomes 0. The length must
					// be a multiple of 4, and the buffer holds exactly length/4 ints.
					for (int i=0;i<pixels.length;i+=4) {
						int c=0;
					    if (pixels[i+3]!=0) {
					      c |= pixels[i+3] & 0x000000ff;
					      c |= (pixels[i+2] << 8) & 0x0000ff00;
					      c |= (pixels[i+1] << 16) & 0x00ff0000;
					      c |= (pixels[i]   << 24) & 0xff000000;
					    }
					    bb.put(c);
					}
					((Buffer) bb).flip();
					
					// The flip above sets the limit to the ints written and rewinds, so the copy
					// reads them from the start.
					Bitmap bitmap=Bitmap.createBitmap(width,height,Bitmap.Config.ARGB_8888);
					bitmap.copyPixelsFromBuffer(bb);
					subtitle.setImageBitmap(bitmap);
					subtitle.setScaleType(ImageView.ScaleType.CENTER_CROP);
					// Restarting the timer keeps each subtitle image on screen for 3 seconds after
					// the latest update.
					stopTimer();
					startTimer(3000);
					
				}
			});
		hideActionbar();

		findViewById(R.id.surface_view).setOnTouchListener(mDelayHideTouchListener);
	}
	boolean play=false;
	public void onChangeTrakAudio(View view){
		onChangeAudio();
	
	}
	/**
	 * Switches only when there is more than one audio track: to track 2 when track 1 is active and
	 * the button reads "Track 1", otherwise back to track 1. Playback is paused first, and nothing
	 * here resumes it.
	 */
	private void onChangeAudio(){
		if (mVideoView.getAudioTrackMap("null").size()>1){
						
			if(mVideoView.getAudioTrack()==1 && audioTrack.getText().toString().compareTo("Track 1")==0){
				videoPause();
				mVideoView.setAudioTrack(2);
				audioTrack.setText("Track 2");
			}
			else
				{
				videoPause();
					mVideoView.setAudioTrack(1);
					audioTrack.setText("Track 1");
					
				}

			}
	}
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
	
	}




	/**
	 * Delay in milliseconds used for every overlay hide: after prepare, touch and key release.
	 */
	private int UI_HIDE_DELAY_MILLIS=3000;
	/**
	 * Touch listener that shows the controls and delays hiding them.
	 */
	View.OnTouchListener mDelayHideTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View view, MotionEvent motionEvent) {
			
				delayedHide(UI_HIDE_DELAY_MILLIS);
			
			uiLayout.setVisibility(View.VISIBLE);
			// Not consuming the touch lets the video view and its media controller still handle
			// it.
			return false;
		}
	};

	Handler mHideHandler = new Handler();
	Runnable mHideRunnable = new Runnable() {
		@Override
		public void run() {
		
				uiLayout.setVisibility(View.GONE);
			
		}
	};
	Handler mSubtitleHandler = new Handler();
	Runnable mClearSubtitleRunnable = new Runnable() {
		@Override
		public void run() {
		
				// A new 1×1 bitmap replaces the subtitle image, which clears it from view.
				subtitle.setImageBitmap(Bitmap.createBitmap(1,1,Bitmap.Config.ARGB_8888));
			
		}
	};
	
	

	/**
	 * Schedules hiding the controls in delayMillis milliseconds, canceling any
	 * previously scheduled hide.
	 */
	private void delayedHide(int delayMillis) {
		mHideHandler.removeCallbacks(mHideRunnable);
		mHideHandler.postDelayed(mHideRunnable, delayMillis);
		
	}
	/**
	 * Does not cancel an earlier post, so callers run stopTimer first.
	 */
	private void startTimer(int delayMillis){
		

		
	mSubtitleHandler.postDelayed(mClearSubtitleRunnable, delayMillis);
		
	}
	private void stopTimer(){
		mSubtitleHandler.removeCallbacks(mClearSubtitleRunnable);
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Position is read before stopPlayback.
		pausePosition=mVideoView.getCurrentPosition();	
		mVideoView.stopPlayback();
		
		
	}
	private void videoPause(){
			mVideoView.pause();
	}
	private void videoResume(){
			mVideoView.start();
	}
	@Override
	protected void onResume() {
		// Seek happens before start, and the reset stops a later resume from seeking again.
		if(pausePosition>0){
			mVideoView.seekTo(pausePosition);
			pausePosition=0;
		}
		super.onResume();
		mVideoView.start();
		hideActionbar();
		mProgressBar.setVisibility(View.VISIBLE);
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	


	public void onChannelUp(View view){
		
		
		channelUp();	
		
	}

	
	public void onChannelDown(View view){
		
		channelDown();	
		
	}
	public void channelDown(){
		// Stops at the first entry rather than wrapping.
		if (CurrentNode>0){
			CurrentNode--;
			
			// Clears the old text and fetches the new entry's subtitle, which deletes the previous
			// subtitle.srt first.
			subtitle_txt.setText("");
			requestSubtitle();
			
			mProgressBar.setVisibility(View.VISIBLE);
			setTitle(ChannelsByCategory.getInstance().channels.get(CurrentNode).getName());
			 video_title.setText(ChannelsByCategory.getInstance().channels.get(CurrentNode).getName());
			mVideoView.setVideoPath(getChannelURLPath(CurrentNode));
			mVideoView.start();
			if(channelCounter==3){

				new Instertitial(NewVideoView.this);
				channelCounter=0;
			}
			channelCounter++;
			
		}
	}
	public void channelUp(){
		// Stops at the last entry rather than wrapping.
		if (CurrentNode<ChannelsByCategory.getInstance().channels.size()-1){
			CurrentNode++;
			subtitle_txt.setText("");
			requestSubtitle();
			
			mProgressBar.setVisibility(View.VISIBLE);
			setTitle(ChannelsByCategory.getInstance().channels.get(CurrentNode).getName());
			video_title.setText(ChannelsByCategory.getInstance().channels.get(CurrentNode).getName());
			mVideoView.setVideoPath(getChannelURLPath(CurrentNode));
			mVideoView.start();
			
			if(channelCounter==3){

				new Instertitial(NewVideoView.this);
				channelCounter=0;
			}
			channelCounter++;
		}
	}
	
	/**
	 * Same URL rule as onCreate, applied to entry id of the shared list.
	 */
	public String  getChannelURLPath(int id){
		String format;
		if (ChannelsByCategory.getInstance().channels.get(id).getLive()==0){
			format=ChannelsByCategory.getInstance().channels.get(id).getContainer_extension();
		}
		else{
			format=ChannelsByCategory.getInstance().user_Info.getAllowed_output_formats().get(0);
		}
		 String url="http://"+ChannelsByCategory.getInstance().server_info.getUrl()+":"
		 +ChannelsByCategory.getInstance().server_info.getPort()+
		 "/"+((ChannelsByCategory.getInstance().channels.get(id).getLive()==0)?"movie":"live")+"/"+
		 ChannelsByCategory.getInstance().user_Info.getUsername()+"/"+ChannelsByCategory.getInstance().user_Info.getPassword()+
		 "/"+ChannelsByCategory.getInstance().channels.get(id).getStream_id()+"."+format;
			 
			 return url;

	}
	public void hideActionbar(){
		View decorView = getWindow().getDecorView();
		// Hide the status bar.
		int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
		decorView.setSystemUiVisibility(uiOptions);
		// Remember that you should never show the action bar if the
		// status bar is hidden, so hide that too if necessary.
		ActionBar actionBar = getActionBar();
		actionBar.hide();
	}

void requestSubtitle(){
	
	
	
		// Only entries with live flag 0 get a subtitle, fetched from the saved server url plus
		// /subtitles/<stream id>.srt.
		if (ChannelsByCategory.getInstance().channels.get(CurrentNode).getLive()==0)
		{
			DataBaseClient obj=getUserInfo();
			
			// getUserInfo as shown returns an object even when reading fails.
			if (obj!=null){
				String url_sub=obj.url+"/subtitles/"+ChannelsByCategory.getInstance().channels.get(CurrentNode).getStream_id()+".srt";
				downloadSubtitle(url_sub);
			}
			
		}
	
	
}
/**
 * Deleting the old file first keeps the prepare listener and onPostExecute from loading the
 * previous entry's subtitles. The download itself runs on a background thread.
 */
void downloadSubtitle(String url){
	File path = Environment.getExternalStorageDirectory().getAbsoluteFile();
	File add_file = new File(path+"/subtitle.srt");
	if (add_file.exists()){
		add_file.delete();
	}
		
		new DownloadFileFromURL().execute(url);
	
	
	
}
/**
 * Serialises a DataBaseClient to SAVED_LOGIN_PATH; any exception is swallowed.
 */
void setUserInfo(String url, String user,String password){
	DataBaseClient cliente=new DataBaseClient(url,user,password);
	try{
	ObjectOutputStream salida = new ObjectOutputStream(
	new FileOutputStream(SAVED_LOGIN_PATH));
	cliente.writeObject(salida);
	}
	catch (Exception e) {
	}
	
}
/**
 * On any read error the default-constructed object is returned as is.
 */
public DataBaseClient getUserInfo() {
	DataBaseClient obj=new DataBaseClient();
	try{	
	ObjectInputStream entrada = new ObjectInputStream(
	new FileInputStream(SAVED_LOGIN_PATH));
	 obj.readObject(entrada);
	
	}
	catch (Exception e) {
	}
	return obj;
}

    /**
     * Downloads the URL given to execute into subtitle.srt off the UI thread, then attaches it to
     * the video view on the UI thread.
     */
    class DownloadFileFromURL extends AsyncTask<String, String, String> {

    	int count_number=0;     
    	    @Override
    	    protected void onPreExecute() {
    	        super.onPreExecute();
    	        
    	    }
    	    @Override
    	    protected String doInBackground(String... f_url) {
    	      try{

    	        	URL url = new URL(f_url[0]);
    	            URLConnection conection = url.openConnection();
    	            conection.connect();
    	           
    	            byte data[];
    	            InputStream input = new BufferedInputStream(url.openStream(), 8192);
    	    
				OutputStream output = new FileOutputStream(Environment.getExternalStorageDirectory().getAbsoluteFile()+"/subtitle.srt");
    	                     
				data = new byte[1024];
    	             // Copies in 1 KB chunks until read returns -1 at end of stream.
    	             while ((count_number = input.read(data)) != -1) {
    	                output.write(data, 0, count_number);
    	              
    	             }                
    	            output.flush();
    	            output.close();
    	            input.close();
    	        } catch (Exception e) {
    	        	// a download cut short leaves no partial subtitle to load
    	        	new File(Environment.getExternalStorageDirectory().getAbsoluteFile()+"/subtitle.srt").delete();
    	        }

    	    return null;
    	    }
    	 
    	    @Override
    	    protected void onPostExecute(String file_url) {
    	  
    	    	// After a failed download the file was deleted, so nothing is attached.
    	    	File path = Environment.getExternalStorageDirectory().getAbsoluteFile();
    			File add_file = new File(path+"/subtitle.srt");
    			if (add_file.exists()){
    				mVideoView.addTimedTextSource(Environment.getExternalStorageDirectory().getAbsoluteFile()+"/subtitle.srt");       			
    			}
    	    }
    	    
    	}
    

	/**
	 * Back stops playback and finishes, but still falls through to the toast and switch below.
	 * Every key release shows a toast with its code. Left and right change entry, up toggles
	 * audio, and center or enter toggles pause, after which the overlay is shown and its hide
	 * rescheduled.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode==KeyEvent.KEYCODE_BACK)
		{
			mVideoView.stopPlayback();
			finish();
		}
		sendToast("keycode: "+keyCode);
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_LEFT:
			channelDown();
			break;
		
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			channelUp();
			break;
		
		case KeyEvent.KEYCODE_DPAD_UP:
			onChangeAudio();
			
			break;
			
		case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_ENTER: 
				pauseResume();
				break;
			
		
		}
		delayedHide(UI_HIDE_DELAY_MILLIS);
		uiLayout.setVisibility(View.VISIBLE);
		return super.onKeyUp(keyCode, event);
	}
	/**
	 * Toggles pause by showing the controller for 5 seconds and clicking its own pause button, so
	 * the button's state matches playback.
	 */
	public void pauseResume(){
		 runOnUiThread(new Runnable() {
	         @Override
	         public void run() {
	        		 
	        		 if (mController!=null && mController.mPauseButton!=null){
	        			 mController.show(5000);
	        			 mController.mPauseButton.requestFocus();
	        			 mController.mPauseButton.performClick();	        			
	        		 }
	        }
		 });
	
	}
	public void sendToast(String menssage){
		
		// Uses the application context and the long duration.
		Toast.makeText(getApplicationContext(),menssage,Toast.LENGTH_LONG).show();
	}

}
