package mars.tvctrlserver.Media;

/**
 * The player's actions, as MediaRemoteCtrl (the phone's commands) and the player screen (the
 * remote's keys) call them.
 */
public interface IMediaExecutor {

    void actSeekTo(int timeSec);

    void actVolUp();

    void actVolDown();

    void actPause();

    void actPlay(int type, String info);

    void destory();

    void stop(int iType, String data);

    void restart(int iType, String data);

    void actVolMute(int iType, String data);

    void check();

    void actPicGroupState(int state, int type, String data);

    void actMusicGroupState(int type, int state, String data);

    void actChangeSwitchType(int type, int switchType);

    void actStopBGMusic(int iType);

    void actNextBGMusic(int iType);

    void actSetPGSpeed(int speed, int iType);

    void actLastBGMusic(int iType);

    String actGetWebStroyInfo(int iType, String data);
}
