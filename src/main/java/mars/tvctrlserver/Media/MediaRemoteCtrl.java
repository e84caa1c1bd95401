/*
 * Binder stub for IActCtrl that maps doCmd command codes 3001 to 3016 onto IMediaExecutor actions.
 * Seek, switch type and speed read SEEKTO, SWITCHTYPE and PGSPEED from JSON in param.
 */
package mars.tvctrlserver.Media;

import android.os.RemoteException;

import org.json.JSONObject;

import mars.tvctrlserver.IActCtrl;

import unnamed.TvLogger;

public class MediaRemoteCtrl extends IActCtrl.Stub
{
  private String tag = "MediaRemoteCtrl";
  
  private IMediaExecutor executor = null;
  
  public MediaRemoteCtrl(IMediaExecutor executor){
	  this.executor = executor;			
  }
  
  	
	/**
	 * Unknown codes are ignored. Any exception, including a JSON parse failure, is logged and
	 * swallowed. The return is always null.
	 */
	@Override
	public String doCmd(int cmd, int type, String param)
	    throws RemoteException
	  {
	  	TvLogger.logInfo(this.tag,"docmd:"+cmd+"  "+param);
		try{
			switch (cmd) {
			//播放动作
			case 3001:	
				
				executor.actPlay(type,param);
				break;
			//暂停动作
			case 3002:	
				
				executor.actPause();	            
				break;
			//停止动作 
			case 3003:
				executor.stop(type, param);
				break;
			//拖动播放位置动作
			case 3004:
				// For example, {"SEEKTO":30000} calls actSeekTo(30000).
				JSONObject jsonObj = new JSONObject(param);
				int seekTo = jsonObj.getInt("SEEKTO");
				executor.actSeekTo(seekTo);
				break;
			//音量增大动作
			case 3005:
				executor.actVolUp();
				break;
			//音量减小动作
			case 3006:
				executor.actVolDown();
				break;
			//静音动作
			case 3007:
				executor.actVolMute(type,param);
				break;
			//动作重启
			case 3010:
				executor.restart(type, param);
				break;
			//检查动作
			case 3011:
				executor.check();
				break;
			//动作切换
			case 3012:
				JSONObject jsonSwitch = new JSONObject(param);
				int swichType = jsonSwitch.getInt("SWITCHTYPE");			
				executor.actChangeSwitchType(type, swichType);  
				break;
			//停止背景音乐
		    case 3013:
		    	executor.actStopBGMusic(type);
				break;	
		    //下一个背景音乐	
		    case 3014:
		    	executor.actNextBGMusic(type);
				break;
			//改变切换速度
			case 3015:
				JSONObject jsonSpeed = new JSONObject(param);
				int speed = jsonSpeed.getInt("PGSPEED");				
				executor.actSetPGSpeed(type, speed);  
				break;	
			//上一个背景音乐		
		    case 3016:
		    	executor.actLastBGMusic(type);
				break;			
			default:	
				break;
			}
		}catch(Exception err){
  		    TvLogger.logError(this.tag,"docmd:" + cmd+"  err:"+err.toString());
		}
	    return null;
	  }
	  
	  
	  /**
	   * Required by the interface; it does nothing here, and neither does setCtrlView.
	   */
	  @Override
	  public void basicTypes(int anInt, long aLong,
		boolean aBoolean, float aFloat, double aDouble, String aString) throws RemoteException {
		
	  }
	  
	  @Override
	  public void setCtrlView(int view) throws RemoteException{
		  
	  }  
}
