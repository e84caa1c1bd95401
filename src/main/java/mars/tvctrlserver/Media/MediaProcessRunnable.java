/*
 * Polls the executor's current media model once a second until the executor is interrupted,
 * turning its state into callback events and numbered status messages: 3021 progress, 3022 PAUSED
 * and 3023 STOPED. Unprepared player media is stopped after 120 seconds from the executor's last
 * start time. Prepared media that keeps playing at the same position for more than 120 seconds is
 * also stopped. Errors inside one poll are logged and the loop goes on.
 */
package mars.tvctrlserver.Media;

import org.json.JSONObject;

import unnamed.TvLogger;
import unnamed.BaseMediaModel;

public class MediaProcessRunnable implements Runnable
{
    private IProcessCallback callback;
    private MediaExecutor executor;
    private String tag = "MediaProcessRunnable";

    public MediaProcessRunnable(MediaExecutor executor, IProcessCallback callback)
    {
        this.executor = executor;
        this.callback = callback;
    }

    @Override
    public void run()
    {        
        try
        {
        	// These two persist across polls. One holds the last position seen; the other holds
        	// when a stall was first noticed, with 0 meaning no stall.
        	int lastCurrentPosition = 0;
        	long mediaTimeoutTime = 0;
        	// Reused on every poll, so a stall reports the last progress values sent.
        	JSONObject jsonObj = new JSONObject();
        	JSONObject pausedJson = new JSONObject();
        	JSONObject stoppedJson = new JSONObject();
        	pausedJson.put("STATE", "PAUSED");
        	stoppedJson.put("STATE", "STOPED");
        	try
        	{
	            while (!this.executor.isInterrupted())
	            {
	                Thread.sleep(1000L);
	                BaseMediaModel model = this.executor.getMediaModel();
	                if (model != null)
	                {
		                	try
		                	{
				                // Nothing is reported until the model is prepared. Only player
				                // types can time out here, and a timeout stops the media and
				                // reports statistics with 0.
				                if (!model.getPrepared())
				                {	
				                	if((model.getCurrentMediaType()==1)||( model.getCurrentMediaType()==0)||( model.getCurrentMediaType() ==3)||(model.getCurrentMediaType()==6)){  		                		
				                		if (System.currentTimeMillis() - this.executor.getLastStartTime() > 120 * 1000)
				                		{
						                    TvLogger.logInfo(this.tag,"TIMEOUT:");
						                    this.callback.mediaTimeout(model.getCurrentMediaType());
						                    this.executor.stop(model.getCurrentMediaType(), "TIMEOUT");  //播放超时					                    					                    
						                    model.reportMediaStatistics(0);						                    
						                    continue;
				                		}
				                	}
				                    continue;
				                }
				                
				                
				                // A picture reports STOPED once its load state is 1 while checkCmd
				                // is set. Clearing the flag keeps it from repeating.
				                if(model.getCurrentMediaType()==2){
				                	if((this.executor.getCheckCmd()) && (model.getPictureLoadState() ==1)){
				                		JSONObject pictureStoppedJson = new JSONObject();
				                		pictureStoppedJson.put("STATE", "STOPED");
				                        this.executor.sendCallBack(3023, model.getCurrentMediaType(), pictureStoppedJson);
				                        this.executor.setCheckCmd(false);
				                        continue;	
				                	}
				                	
				                }else{
					                // Other types report STOPED when checkCmd is set and play has
					                // completed (state 1).
					                if((this.executor.getCheckCmd())&&(model.getMediaPlayState()==1)){
				                        this.executor.sendCallBack(3023, model.getCurrentMediaType(), stoppedJson);
				                        this.executor.setCheckCmd(false);
				                        continue;	
					                }
				                }
				                
				                if (model.getCurrentMediaType() != 2){
					                if (model.isPlaying())
					                {				                	
					                	int currentPosition = model.getCurrentPosition();
						                TvLogger.logInfo(this.tag,"cur:"+currentPosition);
					
					                    // The first repeated position stamps the stall time. Later
					                    // repeats within 120 seconds report loading, and after
					                    // that the media times out. For example, a position frozen
					                    // from time t times out on the first poll past t+120s.
					                    if (lastCurrentPosition == currentPosition)
					                    {					                    	
					                        if (mediaTimeoutTime != 0)
					                        {
					                            if (System.currentTimeMillis() - mediaTimeoutTime > 120 * 1000)
					                            {
					                                mediaTimeoutTime = 0;
								                    TvLogger.logInfo(this.tag,"TIMEOUT:");
					                                this.callback.mediaTimeout(model.getCurrentMediaType());
					                                this.executor.stop(model.getCurrentMediaType(), "TIMEOUT"); //120秒没有播放,播放超时	
					                            }		                             
					                            else
					                            {
						                            this.callback.mediaLoading(model.getCurrentMediaType(), model.getMediaAuthor(), model.getMediaName(), model.getMediaUrl());
						                            this.executor.sendCallBack(3021, model.getCurrentMediaType(), jsonObj);
					                            }
					                            
					                        }
					                        else
					                        {
					                            mediaTimeoutTime = System.currentTimeMillis();
					                        }
					                    }
					                    else
					                    {
					                        // Movement clears the stall, and the new position,
					                        // buffered amount and duration are sent as progress.
					                        mediaTimeoutTime = 0;
					                        lastCurrentPosition = currentPosition;
					                        
				                            jsonObj.put("CURRENT", currentPosition);
				                            jsonObj.put("BUFFERED", model.getBuffered());
				                            jsonObj.put("TOTAL", model.getDuration());
					                        this.callback.mediaProcess(model.getCurrentMediaType(), currentPosition, model.getDuration());
					                        this.executor.sendCallBack(3021, model.getCurrentMediaType(), jsonObj);
					                    }			                	
					                	
					                }else{
						                // When not playing: a stopped or completed model reports
						                // STOPED. A position at or past a nonzero duration also
						                // reports STOPED. Anything else counts as paused and
						                // clears stall tracking.
						                if ((model.getMediaPlayState() == 2)||(model.getMediaPlayState()==1))
						                {
						                    this.executor.sendCallBack(3023, model.getCurrentMediaType(), stoppedJson);
						                    continue;
						                }
						                if ((model.getDuration() != 0) && 
						                        (model.getCurrentPosition() >= model.getDuration()))
						                {
						                    this.executor.sendCallBack(3023, model.getCurrentMediaType(), stoppedJson);
						                    continue;
						                }
						                mediaTimeoutTime = 0;
						                lastCurrentPosition = 0;
						                this.callback.mediaPause(model.getCurrentMediaType());
						                this.executor.sendCallBack(3022, model.getCurrentMediaType(), pausedJson);
					                }
				                }
		                	}catch(Exception e){
		                		TvLogger.logError(this.tag,"e:" + e.toString());
		                	}

	                }
	            }
        	}catch(Exception e)
            {
        		TvLogger.logError(this.tag,"e1:" + e.toString());
            }
            // Reached once the loop ends through interrupt or an exception escaping it, including
            // an interrupted sleep.
            TvLogger.logInfo(this.tag,"e:STOPPED");
        }
        catch (Exception e)
        {
        	TvLogger.logError(this.tag,"e2:" + e.toString());
        }
    }
}
