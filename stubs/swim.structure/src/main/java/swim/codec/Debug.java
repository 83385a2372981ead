// Stand-in for the maker's swim library, written from this project's calls.
package swim.codec;

/**
 * A type that writes itself as a developer-readable expression.
 */
public interface Debug {
  <T> Output<T> debug(Output<T> output);
}
