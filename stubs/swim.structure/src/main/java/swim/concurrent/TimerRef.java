// Stand-in for the maker's swim library, written from this project's calls.
package swim.concurrent;

/**
 * A handle on a scheduled timer.
 */
public interface TimerRef {
  void cancel();
}
