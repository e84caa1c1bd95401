/*
 * Gives empty bodies for ActionHandler's enter, exit, skip, attach, detach and remove callbacks,
 * so a subclass overrides only the events it cares about.
 */
package unnamed;

/**
 * 下载任务的实时状态回调
 */
public abstract class DownloadCallbackAdapter extends ActionHandler {


    @Override
    public void onEnter(DownloadRequest task) {
    }

    @Override
    public void onExit(DownloadRequest task) {
    }

    @Override
    public void onSkip(DownloadRequest task) {
    }

    @Override
    public void onAttach(DownloadRequest task) {
    }

    @Override
    public void onDetach(DownloadRequest task) {
    }

    @Override
    public void onRemove(DownloadRequest task) {

    }
}
