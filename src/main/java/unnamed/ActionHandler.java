/*
 * Translates download-task lifecycle callbacks into hooks on the DownloadRequest carried by each
 * task. Adding, starting, pausing, resuming, completing and failing each forward to one abstract
 * hook, while the progress, delete, state-change, waiting, retry, cancel and update callbacks do
 * nothing. Pausing and failing first copy task data into the request, so the hook sees that data
 * on the request.
 */
package unnamed;

/**
 * Adapts TaskListener callbacks to the DownloadRequest stored as each task's tag. Every forwarding
 * callback casts getTag(), so each task's tag must be a DownloadRequest; any other type throws
 * ClassCastException.
 */
public abstract class ActionHandler implements TaskListener
{
  public abstract void onEnter(DownloadRequest request);

  @Override
  public void onAdded(DownloadTask task)
  {
    onEnter((DownloadRequest)task.getTag());
  }

  public abstract void onExit(DownloadRequest request);

  @Override
  public void onStarted(DownloadTask task)
  {
    onExit((DownloadRequest)task.getTag());
  }

  @Override
  public void onProgress(DownloadTask task)
  {
  }

  public abstract void onSkip(DownloadRequest request);

  @Override
  public void onPaused(DownloadTask task)
  {
    DownloadRequest taskData = (DownloadRequest)task.getTag();
    // The task's current progress is stored on the request before onSkip, so the subclass can read
    // the paused progress from the request alone.
    taskData.setProgress(task.getProgress());
    onSkip(taskData);
  }

  public abstract void onAttach(DownloadRequest request);

  @Override
  public void onResumed(DownloadTask task)
  {
    onAttach((DownloadRequest)task.getTag());
  }

  public abstract void onDetach(DownloadRequest request);

  @Override
  public void onCompleted(DownloadTask task)
  {
    onDetach((DownloadRequest)task.getTag());
  }

  public abstract void onRemove(DownloadRequest request);

  @Override
  public void onFailed(DownloadTask task)
  {
    ((DownloadRequest)task.getTag()).setFilePath(task.getCookie());
    // The task's cookie has just been written as the request's file path, so onRemove finds it
    // there.
    onRemove((DownloadRequest)task.getTag());
  }

  @Override
  public void onDeleted(DownloadTask task)
  {
  }

  @Override
  public void onStateChanged(DownloadTask task)
  {
  }

  @Override
  public void onWaiting(DownloadTask task)
  {
  }

  @Override
  public void onRetry(DownloadTask task)
  {
  }

  @Override
  public void onCancelled(DownloadTask task)
  {
  }

  @Override
  public void onUpdated(DownloadTask task)
  {
  }
}
