/*
 * Holds one mutable int in a public field.
 */
package unnamed;

public class Index
{
  public int index;

  public Index(int index)
  {
    this.index = index;
  }
}
