package unnamed;

/**
 * A file manager presenter: it gets its view, and is released when the view goes.
 */
public interface Presenter {
    void setView(FragmentView view);

    void release();
}
