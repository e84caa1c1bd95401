package unnamed;

/**
 * 下载任务的实时状态回调
 */
public abstract class DownloadCallbackAdapter extends ActionHandler {


    /**
     * Every callback is a no-op, so subclasses override only the events they need.
     */
    @Override
    public void onEnter(DownloadTask2 task) {
    }

    @Override
    public void onExit(DownloadTask2 task) {
    }

    @Override
    public void onSkip(DownloadTask2 task) {
    }

    @Override
    public void onAttach(DownloadTask2 task) {
    }

    @Override
    public void onDetach(DownloadTask2 task) {
    }

    @Override
    public void onRemove(DownloadTask2 task) {

    }
}
