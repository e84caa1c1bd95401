/*
 * Menu entry holding a label plus checked and highlighted display flags.
 */
package unnamed;

public class MenuItem {
    public String label;
    public boolean checked = true;
    public boolean highlighted = false;
    public MenuItem(String label) {
        this.label = label;
    }
}
