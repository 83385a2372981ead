// Stand-in for the maker's swim library, written from this project's calls.
package swim.structure;

import swim.codec.Format;

public final class Text extends Value {

  private final String value;

  private Text(String value) {
    this.value = value;
  }

  public static Text from(String value) {
    return new Text(value);
  }

  @Override
  public String stringValue(String orElse) {
    return value;
  }

  @Override
  public boolean equals(Object other) {
    return other instanceof Text text && value.equals(text.value);
  }

  @Override
  public int hashCode() {
    return value.hashCode();
  }

  @Override
  public String toString() {
    return Format.debug(value);
  }
}
