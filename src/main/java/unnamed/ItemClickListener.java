/*
 * Click callback taking a position and the clicked item or its path.
 */
package unnamed;

public abstract interface ItemClickListener
{
  public abstract void onItemClick(int position, Object item);
}
