package unnamed;

import mars.tvctrlserver.CtrlService;
import mars.tvctrlserver.IMediaCtrlCallback;
import mars.tvctrlserver.Media.MediaCmd;

/**
 * Runs when the player side has gone (its IActCtrl unregistered or died): if the phone's media
 * was still running, the phone is told that it has stopped.
 */
public class RecoveryThread extends Thread {

    private CtrlService service;

    public RecoveryThread(CtrlService service) {
        this.service = service;
    }

    @Override
    public void run() {
        DeviceInfoCollector collector = DeviceInfoCollector.getInstance(service);
        IMediaCtrlCallback mediaCtrl = CtrlService.getMediaCtrl(service);
        if (!collector.isMediaStarted() || mediaCtrl == null) {
            return;
        }
        try {
            mediaCtrl.onCmdResult(MediaCmd.MESSAGE_STOPED, CtrlService.getCmdType(service), "{\"STATE\":\"STOPED\"}");
        } catch (Exception e) {
            TvLogger.logError(CtrlService.getTag(service), "recovery:" + e.toString());
        }
    }
}
