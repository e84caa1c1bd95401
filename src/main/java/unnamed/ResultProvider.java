package unnamed;

/**
 * The work that RxHelper runs; its result goes to the subscriber.
 */
public interface ResultProvider<M> {

    M get();

}
