/*
 * Plays the media that remote commands ask for on a TV screen. play() records the media details,
 * stops any current player and branches on a numeric type. Types 0, 1, 3 and 6 go through an
 * Android MediaPlayer drawn on the SurfaceView, type 2 goes to showPicture, and types 4 and 5
 * become picture and music groups handed to the callback. For player types, playVideo prepares a
 * fresh player in the background, and onPrepared then fits the view, starts playback, seeks, sets
 * prepared and reports STARTED through the executor. The prepared flag gates seekTo and
 * getDuration. The polling runnable reads prepared and mediaPlayState, which is 2 after stop and 1
 * after completion.
 */
package mars.tvctrlserver.Media;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import org.json.JSONObject;

import unnamed.TvLogger;
import unnamed.BaseMediaModel;

public final class MediaModel extends BaseMediaModel implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
	MediaPlayer.OnErrorListener,MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener{
	
	private SurfaceView surfaceView = null;

	private MediaPlayer mediaPlayer;
	/**
	 * Volatile because the surface callbacks write it on the UI thread while play() may read it on
	 * another thread.
	 */
	volatile boolean surfaceReady = false;
	/**
	 * Registered at most once, on the first main-thread play of a player type. Its surfaceCreated
	 * reads mediaUrl when it fires, so it plays whatever URL is current at that moment.
	 */
	private SurfaceHolder.Callback surfaceCallback = null;
	/**
	 * Holds the raw JSON given as the url for type 6; getWebStroyInfo parses it again on each
	 * lookup.
	 */
	private String webStoryJson = null;
	
	  public MediaModel(SurfaceView surfaceView,
	                    Context context,
	                    IProcessCallback processCallback,
	                    MediaExecutor mediaExecutor){
			// The fields are assigned and the audio manager is set up only when all four arguments
			// are non-null; otherwise every field keeps its default.
			if ((surfaceView != null) && (context != null) && (processCallback != null)&&(mediaExecutor!=null))
			{
				this.surfaceView = surfaceView;
				this.callback = processCallback;
				this.context = context;
				this.executor = mediaExecutor;		
				initAudioManager(this.context);					
				// The value -1 matches no type check, so the first play() skips the reset branch
				// and a later switch reports it as an error.
				this.mediaType = -1;
			}
	  }



		/**
		 * Releases any previous player and builds a new one on each call, then wires every
		 * listener back to this model. Playback itself starts later, in onPrepared. Returns false
		 * and reports mediaError when setting the source or display, or starting the async
		 * prepare, throws.
		 */
		final boolean playVideo(String url)
		{
			boolean result = true;
			try
			{
				// A failure to release is only logged, so a new player is still created.
				if (this.mediaPlayer != null) {
					this.mediaPlayer.release();
				}
			}
			catch (Exception e)
			{
				TvLogger.logError("MediaModel","playVideo:" + e.toString());
			}

			this.mediaPlayer = new MediaPlayer();
			try
			{
				this.mediaPlayer.reset();
				this.mediaPlayer.setDataSource(this.context, Uri.parse(url));
				this.mediaPlayer.setDisplay(this.surfaceView.getHolder());
				this.mediaPlayer.setScreenOnWhilePlaying(true);			
			
				this.mediaPlayer.setOnPreparedListener(this);
				this.mediaPlayer.setOnCompletionListener(this);
				this.mediaPlayer.setOnSeekCompleteListener(this);
				this.mediaPlayer.setOnErrorListener(this);
				this.mediaPlayer.setOnInfoListener(this);
				this.mediaPlayer.setOnBufferingUpdateListener(this);
			
				this.mediaPlayer.prepareAsync();
			}
			catch (Exception e)
			{
				TvLogger.logError("MediaModel","playVideo:error:" + e.toString());			
				this.callback.mediaError(this.mediaType, this.mediaName, this.mediaUrl);
				result = false;
			}
			return result;
		}
	  
	  @Override
	  public final synchronized void play(final int what, int playPostion, String author, String name, String url)
	  {
	  	int i=0;
	    this.mediaAuthor = author;
	    this.mediaName = name;
	    this.mediaUrl = url;	  	
	    this.playPosition = playPostion;
	    
	 	if(what==6){
			webStoryJson = url;
			this.mediaUrl = getWebStroyInfo(what,"STORY_URL");
	 	}
	    
	    try
	    {
	    	// Loading is reported before the old player is torn down.
	    	this.callback.mediaLoading(what, author, name, this.mediaUrl);
			if (this.mediaPlayer != null)
			{
			  if (this.mediaPlayer.isPlaying()) {
			    this.mediaPlayer.stop();
			  }
			  if ((this.mediaType == 1) ||( this.mediaType == 0)||( this.mediaType == 3)||(this.mediaType == 6))
			  {
			    if (this.prepared) {
			      this.mediaPlayer.reset();
			    }
			  }
			}
		}catch (Exception e) {
			TvLogger.logError("MediaModel","play:" + e.toString());
		}
	    // Cleared before the new type is stored, so the poller treats the new media as unprepared
	    // and applies its 120-second start timeout.
	    this.prepared = false;
	    this.mediaType = what;
	    
	    switch (what)
	    {	        
	    	  case 0:
	    	  case 1:
	    	  case 3:
	    	  case 6:
	    		  		  
					// On the main thread the surface can be checked directly. If it is already
					// valid, playback begins now; otherwise the registered surfaceCreated starts
					// it once the surface exists.
					if (Looper.myLooper() == Looper.getMainLooper())
					{
						TvLogger.logInfo("MediaModel","play:surfaceCreated:" + this.mediaUrl + "   getHolder:" + this.surfaceView.getHolder());
						if (this.surfaceCallback == null) {
						this.surfaceCallback = new SurfaceHolder.Callback(){
							@Override
							public void surfaceCreated(SurfaceHolder holder) {
								TvLogger.logInfo("MediaModel","play:surfaceCreated:SUCCESS");
								playVideo(MediaModel.this.mediaUrl);
								surfaceReady = true;
							}
						  
							@Override
							public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
								TvLogger.logInfo("MediaModel","play:surfaceChanged:" + MediaModel.this.mediaUrl);
							}
						  
							@Override
							public void surfaceDestroyed(SurfaceHolder holder) {
								TvLogger.logInfo("MediaModel","play:surfaceDestroyed:" + MediaModel.this.mediaUrl);
								surfaceReady = false;
							}
						};
						this.surfaceView.getHolder().addCallback(this.surfaceCallback);
						}
						Surface surface = this.surfaceView.getHolder().getSurface();
						if (surface != null && surface.isValid()) {
							surfaceReady = true;
							playVideo(this.mediaUrl);
						}
						TvLogger.logInfo("MediaModel","play:surfaceCreated:" + this.mediaUrl + "   mSurfaceViewHolderCreated:"+surfaceReady);
					}else{
						// off the main thread: give the surface time to be created
						if(!surfaceReady){
							try
				            {
				            	Thread.sleep(3000);
				            }
				            catch (Exception e)
				            {    	
				            }
							// After the single 3-second wait the flag is forced true, so later
							// off-thread plays skip the delay whatever the surface's real state.
							surfaceReady = true;
						}
						playVideo(MediaModel.this.mediaUrl);
					}

	        	break;
	        	
	     	  case 2:	     
	            showPicture(this.mediaUrl);
	        	break;
	        	
	     	  case 4://多图
	     		  
					// The url takes the form "prefix,count". For example, "a/,3" gives a/PICS0,
					// a/PICS1 and a/PICS2. A count of 0 or less gives an empty list and an error
					// report.
					ArrayList picUrls = new ArrayList();
					ArrayList picEmptyList = new ArrayList();
			      		
					String[] picParts = url.split(",");
					String picPrefix = picParts[0];
					int picCount = Integer.valueOf(picParts[1]).intValue();
					
					for(i=0;i<picCount;i++){
						picUrls.add(picPrefix + "PICS" + i);
					}
			    
					if(picUrls.size()==0){
						this.callback.mediaError(what, name, url);
						break;
					}
		     		
	     		this.callback.mediaShowPicGroup(this.mediaType, this.playPosition,  this.mediaAuthor, picEmptyList, picUrls);	
	        	break;	        	
	        	
	     	  case 5:
	     		  
					// Uses the same "prefix,count" format with a MUSICS suffix. There is no empty
					// check here, so a count of 0 passes an empty list to the callback.
					ArrayList musicUrls = new ArrayList();
					ArrayList musicEmptyList = new ArrayList();				
		      		
					String[] musicParts = url.split(",");
					String musicPrefix = musicParts[0];
					int musicCount = Integer.valueOf(musicParts[1]).intValue();					
				    for(int index = 0;index<musicCount;index++){
				    	musicUrls.add(musicPrefix + "MUSICS" + index);
					}
				    
				    
		     		this.callback.mediaPlayBGMusicGroup(this.mediaType, this.playPosition,  this.mediaAuthor, musicEmptyList, musicUrls);		     		
	        	break;
	        	
	     	  default:
	            // Unknown types, including -1, are reported as errors with the resolved URL.
	            this.callback.mediaError(what, name, this.mediaUrl);
	    }
	     	        
	  }
	  
	  @Override
	  public final void seekTo(int what, int time)
	  {
	    TvLogger.logInfo("MediaModel","seekTo:" + time);
	    try
	    {
	      // Ignored until onPrepared sets prepared, and always ignored for type 2 pictures.
	      if ((!this.prepared) || (what == 2)) {
	        return;
	      }
	      this.mediaPlayer.seekTo(time);
	    }
	    catch (Exception e)
	    {
	      TvLogger.logError("MediaModel","seekTo:" + e.toString());
	    }
	  }
	  
	  @Override
	  public final void pause(int what, String msg)
	  {
	    TvLogger.logInfo("MediaModel","pause:" + msg);
	    try
	    {
		      // The callback is told first, so it is notified even when pausing the player throws.
		      this.callback.mediaPause(this.mediaType);  
			  this.mediaPlayer.pause();	        
	    }
	    catch (Exception e)
	    {
	      TvLogger.logError("MediaModel","pause:" + e.toString());
	    }
	  }
	  
	  @Override
	  public final void stop(int what, String msg)
	  {
	    TvLogger.logInfo("MediaModel","stop:" + msg);
	    // Only player types stop the MediaPlayer, but mediaPlayState becomes 2 for every type. The
	    // poller then reports STOPED once the media is not playing.
	    if ((what == 1) ||( what == 0)||( what == 3)||(what == 6))  
	    try
	    {
	      this.mediaPlayer.stop();
	    }
	    catch (Exception e)
	    {
	    	
	    }
	    try{
	      this.mediaPlayState = 2;	      
	      this.callback.mediaStop(this.mediaType);
	    }
	    catch (Exception e)
	    {
	      TvLogger.logError("MediaModel","stop:" + e.toString());
	    }
	  }
	  
	  @Override
	  public final void restart(int what, String msg)
	  {
	    TvLogger.logInfo("MediaModel","restart:" + msg + "  type:" + what);
	    try
	    {
	    	// For a picture group this calls the callback's mediaPause and does not start a
	    	// player. Every other type except 2 restarts the existing player.
	    	if (this.mediaType == 4)
	    	{
	    		callback.mediaPause(this.mediaType);  
	    	}else{
	    		if (what != 2) {
	    			mediaPlayer.start();
	    		}
	    	}
	    }
	    catch (Exception e)
	    {
	      TvLogger.logError("MediaModel","restart:" + e.toString());
	    }
	  }
	  
	  @Override
	  public final boolean isPlaying()
	  {
		  // A picture group always counts as playing.
		  if (this.mediaType == 4)
		    {
		      return true;
		    }		  
		  if (this.mediaPlayer != null)
		    {
		      return this.mediaPlayer.isPlaying();
		    }
	    return false;
	  }
	  
	  @Override
	  public final int getCurrentPosition()
	  {
	    return this.mediaPlayer.getCurrentPosition();
	  }
	  
	  @Override
	  public final int getDuration()
	  {
		// Stays 0 until prepared or when the call throws. The poller relies on 0 to skip its
		// end-of-media check.
		int result =0;
		try{
		    if (this.prepared) {
		    	result = this.mediaPlayer.getDuration();
		    }
		}catch(Exception e){}		  
	    return result;
	  }
	  
	  @Override
	  public final void reset()
	  {
	    this.mediaPlayer.reset();
	  }
	  
	  @Override
	  public final int getBuffered()
	  {	   
	    return this.buffered;
	  }
	  
	  @Override
	  public final void release()
	  {
	    this.mediaPlayer.release();
	    this.mediaPlayer = null;
	  }
	  
	  @Override
	  public final boolean getPrepared()
	  {
	    return this.prepared;
	  }
	  
	  @Override
	  public final int getCurrentMediaType()
	  {
	    return this.mediaType;
	  }
	  
	  @Override
	  public final void picGroupState(int what,int cmd,String param)
	  { 
	    String order = null;
	    if(what == 4){
	    	// ORDER is the last path segment of param, so "x/PICS2" gives PICS2, and PICS0 is used
	    	// when param is null. For command 3028 the calling thread is blocked for 2 seconds
	    	// after sending. Any exception is dropped.
	    	order = (param!=null)?param.substring(param.lastIndexOf("/")+1):"PICS0";	    	
				try
				{
					JSONObject json = new JSONObject();
					json.put("STATE", "GPIC");
					json.put("ORDER", order);
					this.executor.sendCallBack(cmd, 4, json);
					if(cmd==3028){
						Thread.sleep(2000);//等待画面切换完毕才提示下一步操作
					}
				}
				catch (Exception e){		
				}		      
	    }
	  }
	  
	  @Override
	  public final void musicGroupState(int what,int cmd,String param)
	  {
	    String order = null;
	    if(what == 5){
	    	// Mirrors picGroupState with STATE GMUSIC and a MUSICS0 default, and blocks for 2
	    	// seconds after command 3031.
	    	order = (param!=null)?param.substring(param.lastIndexOf("/")+1):"MUSICS0";
				try
				{
					JSONObject json = new JSONObject();
					json.put("STATE", "GMUSIC");
					json.put("ORDER", order);	
					this.executor.sendCallBack(cmd, 5, json);
					if(cmd==3031){
						Thread.sleep(2000);//等待音乐切换完毕才提示下一步操作
					}	
				}
				catch (Exception e){		
				}		      
	    }	    
	  }	
	  
	  @Override
	  public final void changeSwitchType(int what, int type)
	  {
		// Wraps the callback with a 3032 report before it and a 3033 report after it, both with
		// ORDER PICS0.
		if(what==4){
			picGroupState(what,3032,null);
			this.callback.mediaChangeSwitchType(what, type);	
			picGroupState(what,3033,null);			
		}
	  }	  
	  @Override
	  public final void stopBGMusic(int what)
	  {
		// This and the following group actions act only when what is 5 (music) or 4 (pictures).
		// Each calls the callback first and then sends its command's state report with the default
		// order.
		if(what==5){
			this.callback.mediaStopBGMusic(what);			
			musicGroupState(what,3031,null);
		} 
	  }		  
	  @Override
	  public final void nextBGMusic(int what)
	  {
		if(what==5){
			this.callback.mediaNextBGMusic(what);			
			musicGroupState(what,3035,null);
		} 
	  }
	  
	  @Override
	  public final void setPGSpeed(int what,int duration)
	  {
		if(what==4){
			this.callback.mediaPGSpeed(what,duration);			
			picGroupState(what,3034,null);
		} 
	  }
	  @Override
	  public final void lastBGMusic(int what)
	  {
		if(what==5){
			this.callback.mediaLastBGMusic(what);			
			musicGroupState(what,3036,null);
		}
		
	  }		  
	  @Override
	  public final String getWebStroyInfo(int what,String param){
		  TvLogger.logInfo("MediaModel","getWebStroyInfo:" + what+"   "+param);
		  try{
			  // Returns null when the type is not 6, when the stored JSON is missing or invalid,
			  // or when the key is absent.
			  if(what==6){
				  JSONObject json = new JSONObject(webStoryJson);
				  return json.getString(param);
			  }
		  }catch(Exception e){
		  }  		 
		  return null;
	  }
	  
	  @Override
	  public final void sendMediaStoped()
	  {
	  		  	
	  	try{
	  		
		  	JSONObject jsonObj = new JSONObject();
		  	jsonObj.put("STATE", "STOPED");
			// Only player types send the 3023 STOPED report.
			if((this.mediaType==1)||( this.mediaType==0)||( this.mediaType==3)||(this.mediaType==6)){
				this.executor.sendCallBack(3023, this.mediaType, jsonObj);
			}
	  	}catch(Exception err){
	  		TvLogger.logError("MediaModel","sendMediaStoped:"+err.toString());
		}
	  }	  
	  @Override
	  public final void onBufferingUpdate(MediaPlayer player, int arg){
		  try
		  {
		    // arg is a buffered percentage turned into milliseconds. For example, 40 with a 200000
		    // ms duration gives 80000. It is updated only while playing.
		    if (player.isPlaying())
		    {
		      int total = player.getDuration();
		      this.buffered = (arg * total / 100);
		      this.callback.mediaBuffered(this.mediaType, player.getCurrentPosition(), this.buffered, total);
		    }
		  }
		  catch (Exception e) {
			  TvLogger.logError("MediaModel","onBufferingUpdate:" + e.toString());
		  }
	  }
	  
	  @Override
	  public final void onCompletion(MediaPlayer player)
	  {
		TvLogger.logInfo("MediaModel","onCompletion:what:"+this.mediaType);
	    try
	    {
	    	// STOPED is sent before mediaEnd, and mediaPlayState is set to 1 last. The poller
	    	// takes 1 as finished.
	    	sendMediaStoped();
	    	this.callback.mediaEnd(this.mediaType);           
	    	this.mediaPlayState = 1;
	    	
	    }
	    catch (Exception e)
	    {
	      TvLogger.logError("MediaModel","onCompletion:" + e.toString());
	    }
	  }
	  
	  	//在MediaPlayer进行某种操作发生错误会执行此方法
		@Override
		public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
		  boolean rel = false;
		  TvLogger.logInfo("MediaModel","onError:what:"+what+"  "+extra+"  "+this.mediaType);
		  if(this.mediaType==3&&(!this.prepared)){
			  if(this.mediaUrl.substring(0,8).compareToIgnoreCase("https://")==0){
					// retry the stream over plain http
					(new Thread(){
						@Override
						public void run()
						{
							try
							{
								String url = "http://"+MediaModel.this.mediaUrl.substring(8);
								play(MediaModel.this.mediaType,MediaModel.this.playPosition,MediaModel.this.mediaAuthor,MediaModel.this.mediaName,url);
							}
							catch (Exception e)
							{
							}
						}
					}).start();
					rel = true;
			  	}			
		  }
		  return rel;
		}
	  
	  @Override
	  public final boolean onInfo(MediaPlayer player, int what, int extra){		    
	    try {		    	
	    	// 701 and 702 are MediaPlayer's buffering start and end. Buffering start re-reports
	    	// loading, and buffering end is ignored.
	    	if (what == 701)
	    	{
	    		this.callback.mediaLoading(this.mediaType, this.mediaAuthor, this.mediaName, this.mediaUrl);	    		
	    	}else if (what == 702) {
	    	    
	    	}else{
	    		TvLogger.logInfo("MediaModel","onInfo:what:"+what);
	    	}
	    }
	    catch (Exception e)
	    {
	      TvLogger.logError("MediaModel","onInfo:what:"+what+"  err:"+e.toString());
	    }
	    return false;		  
	  }

	  @Override
	  public final void onPrepared(MediaPlayer player)
	  {
	    try
	    {				
	    	// Type 1 is not resized. For the other player types the view is scaled to fit the
	    	// video's aspect ratio inside the screen.
	    	if ((this.mediaType == 0) ||( this.mediaType == 3)||(this.mediaType == 6))
	    	{
	    		try{
	    			resize: {
	    			DisplayMetrics dm = this.context.getResources().getDisplayMetrics();  
	    		      
				    float screenWidth = dm.widthPixels;  
				    float screenHeight = dm.heightPixels;  
					// 屏幕宽高比  
					float screenRatio =  screenWidth / screenHeight;
					// 播放器宽高比  
				    float videoRatio = player.getVideoWidth() * 1.0f
				              / player.getVideoHeight();
				   
				    int vw,vh;
				    // For example, a 1920x1080 screen has a ratio of about 1.78 and a 4:3 video
				    // about 1.33. The screen is wider, so vh becomes 1080 and vw becomes 1440.
				    // Equal ratios leave the layout as it is.
				    if (screenRatio > videoRatio) {  
				        vh = dm.heightPixels;  
				        vw = (int) (dm.heightPixels * videoRatio);  
				    } else if (screenRatio < videoRatio) {  
				        vw = dm.widthPixels;  
				        vh = (int) (dm.widthPixels / videoRatio);   
				    } else {
				        break resize;
				    }
				    
			        // Only FrameLayout or RelativeLayout params are replaced, with centered ones;
			        // other parents keep their layout.
			        if(this.surfaceView.getLayoutParams() instanceof FrameLayout.LayoutParams){
						FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(vw, vh);
				        frameParams.gravity = Gravity.CENTER;
				        this.surfaceView.setLayoutParams(frameParams);
				    }else if(this.surfaceView.getLayoutParams() instanceof RelativeLayout.LayoutParams){
				        android.widget.RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(vw, vh);
				        relativeParams.addRule(RelativeLayout.CENTER_IN_PARENT);
				        this.surfaceView.setLayoutParams(relativeParams);
				    } 
	    			}
	    		}catch(Exception err){
	    			TvLogger.logError("MediaModel","resetSize:err:"+err.toString());
	    		}
			}	    		
	    	player.start();
			int duration = player.getDuration(); 
			// A seek to the saved position happens only when the player reports a positive
			// duration.
			if ((duration > 0) && (this.playPosition > 0))
			{
			  player.seekTo(this.playPosition);
			}			
			// Set after start, so the poller begins progress reporting only once playback is
			// running.
			this.prepared = true;
			
			if (this.mediaType == 1)
			{	
				// For type 1 the thumbnail comes from the URL of the executor's current model.
				String url = this.executor.getMediaModel().getMediaUrl();
				Bitmap thumbnail = getAlbumThumbnail(url);				
			     this.callback.mediaStarted(this.mediaType, this.mediaAuthor, this.mediaName, thumbnail,this.mediaUrl);
			}else{
				 this.callback.mediaStarted(this.mediaType, this.mediaAuthor, this.mediaName, null,this.mediaUrl);
			}
			reportMediaStatistics(1);
			TvLogger.logInfo("MediaModel","onPrepared:duration:"+Integer.toString(duration));
	    }
	    catch (Exception e)
	    {
	    	TvLogger.logError("MediaModel","onPrepared:err:"+e.toString());
	    }

	    // Runs outside the try above, so STARTED is sent even when the earlier steps threw.
	    try{
		    JSONObject jsonObj = new JSONObject();
		    jsonObj.put("STATE", "STARTED");
		    this.executor.sendCallBack(3020, this.mediaType, jsonObj);
	    }catch(Exception e){
	    	
	    }
	  }
	  
	  @Override
	  public final void onSeekComplete(MediaPlayer player){
		  
	  }


}
