/**
 * A controller whose periodic work TimedAction runs with code 0.
 */
public interface TimerTarget {

    void onTimer();
}
