package unnamed;

/**
 * Receives the outcome of work that finishes on another thread, such as a server response.
 */
public interface CallbackTask {
    /**
     * Takes the outcome as a single flag, from whichever thread finishes the work.
     */
    void complete(boolean result);
}
