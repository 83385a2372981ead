// Stand-in for the maker's swim library, written from this project's calls.
package swim.structure;

public final class Bool extends Value {

  private final boolean value;

  private Bool(boolean value) {
    this.value = value;
  }

  public static Bool from(boolean value) {
    // Each call here makes a new instance, where swim returns shared true and false constants.
    return new Bool(value);
  }

  @Override
  public String stringValue(String orElse) {
    return toString();
  }

  @Override
  public boolean booleanValue(boolean orElse) {
    return value;
  }

  @Override
  public boolean equals(Object other) {
    return other instanceof Bool bool && value == bool.value;
  }

  @Override
  public int hashCode() {
    return Boolean.hashCode(value);
  }

  @Override
  public String toString() {
    return String.valueOf(value);
  }
}
