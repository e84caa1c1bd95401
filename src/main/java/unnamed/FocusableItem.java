package unnamed;

/**
 * A cell that shows or hides its focus highlight (the lucky-draw panel moves it around the ring).
 */
public interface FocusableItem {

    void setFocus(boolean focus);
}
