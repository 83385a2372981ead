// Stand-in for the maker's swim library, written from this project's calls.
package swim.codec;

/**
 * Collects written characters as text.
 */
public class Output<T> {

  private final StringBuilder builder = new StringBuilder();

  public Output<T> write(int c) {
    builder.appendCodePoint(c);
    return this;
  }

  public Output<T> write(String string) {
    builder.append(string);
    return this;
  }

  /**
   * Strings are quoted, Debug objects write themselves, and null is written as null.
   */
  public Output<T> debug(Object object) {
    if (object instanceof Debug debug) {
      return debug.debug(this);
    } else if (object instanceof String string) {
      return write('"').write(string.replace("\\", "\\\\").replace("\"", "\\\"")).write('"');
    }
    return write(String.valueOf(object));
  }

  @Override
  public String toString() {
    return builder.toString();
  }
}
