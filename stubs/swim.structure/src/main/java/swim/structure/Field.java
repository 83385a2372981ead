// Stand-in for the maker's swim library, written from this project's calls.
package swim.structure;

import java.util.Objects;

/**
 * A keyed item: an Attr or a Slot.
 */
public abstract class Field extends Item {

  final Value key;
  final Value value;

  Field(String key, Value value) {
    this.key = Text.from(key);
    this.value = value;
  }

  @Override
  public Value key() {
    return key;
  }

  @Override
  public Value toValue() {
    return value;
  }

  @Override
  public boolean equals(Object other) {
    return other != null && other.getClass() == getClass()
        && key.equals(((Field) other).key) && value.equals(((Field) other).value);
  }

  @Override
  public int hashCode() {
    return Objects.hash(getClass(), key, value);
  }
}
