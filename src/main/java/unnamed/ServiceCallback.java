package unnamed;

public interface ServiceCallback {
  public void onStateChanged();

  /**
   * Variant of onStateChanged that also passes an int flag and a boolean value.
   */
  public void onStateChangedWithFlag(int flag, boolean data);

}
