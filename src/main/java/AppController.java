/**
 * A canvas that TimedAction tells, with code 0, that its time is up.
 */
public interface AppController {

    void onTimeout();
}
