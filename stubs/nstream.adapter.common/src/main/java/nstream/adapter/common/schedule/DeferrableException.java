// Stand-in for the maker's nstream.adapter.common library, written from this project's calls.
package nstream.adapter.common.schedule;

/**
 * A failure that is reported while the timer that met it stays active.
 */
public class DeferrableException extends Exception {
  public DeferrableException(String message, Throwable cause) {
    super(message, cause);
  }
}
