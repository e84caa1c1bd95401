package unnamed;

public interface ServiceCallback {
  public void onScoreAnimationStarted();

  /**
   * Called when the digits come to rest, with the final score and whether it was set silently.
   */
  public void onScoreSettled(int score, boolean silent);

}
