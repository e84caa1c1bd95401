package unnamed;

/**
 * Adapts TaskListener callbacks to the DownloadTask2 stored as each task's tag. Every forwarding
 * callback casts getTag(), so each task's tag must be a DownloadTask2; any other type throws
 * ClassCastException.
 */
public abstract class ActionHandler implements TaskListener
{
  public abstract void onEnter(DownloadTask2 downloadTask2);

  @Override
  public void onAdded(DownloadTask task)
  {
    onEnter((DownloadTask2)task.getTag());
  }

  public abstract void onExit(DownloadTask2 downloadTask2);

  @Override
  public void onStarted(DownloadTask task)
  {
    onExit((DownloadTask2)task.getTag());
  }

  @Override
  public void onProgress(DownloadTask task)
  {
  }

  public abstract void onSkip(DownloadTask2 downloadTask2);

  @Override
  public void onPaused(DownloadTask task)
  {
    // The task's progress is copied into the tag before onSkip, so the subclass sees the progress
    // at the moment of pausing.
    DownloadTask2 taskData = (DownloadTask2)task.getTag();
    taskData.setProgress(task.getProgress());
    onSkip(taskData);
  }

  public abstract void onAttach(DownloadTask2 downloadTask2);

  @Override
  public void onResumed(DownloadTask task)
  {
    onAttach((DownloadTask2)task.getTag());
  }

  public abstract void onDetach(DownloadTask2 downloadTask2);

  @Override
  public void onCompleted(DownloadTask task)
  {
    onDetach((DownloadTask2)task.getTag());
  }

  public abstract void onRemove(DownloadTask2 downloadTask2);

  @Override
  public void onFailed(DownloadTask task)
  {
    ((DownloadTask2)task.getTag()).setFilePath(task.getCookie());
    // The tag's file path has just been set from the task's cookie, so onRemove sees that value.
    onRemove((DownloadTask2)task.getTag());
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
