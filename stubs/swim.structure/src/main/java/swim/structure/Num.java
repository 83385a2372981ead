// Stand-in for the maker's swim library, written from this project's calls.
package swim.structure;

/**
 * A number that keeps its Java type, so an int 1 and a double 1.0 are not equal.
 */
public final class Num extends Value {

  private final Number value;

  Num(Number value) {
    this.value = value;
  }

  @Override
  public String stringValue(String orElse) {
    return value.toString();
  }

  @Override
  public boolean equals(Object other) {
    return other instanceof Num num && value.equals(num.value);
  }

  @Override
  public int hashCode() {
    return value.hashCode();
  }

  @Override
  public String toString() {
    return value.toString();
  }
}
