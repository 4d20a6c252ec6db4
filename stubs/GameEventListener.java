/**
 * Stand-in for the trial and billing SDK's callback, which cannot be had.
 */
public interface GameEventListener {
   void onSessionEvent(boolean abort, int value);
}
