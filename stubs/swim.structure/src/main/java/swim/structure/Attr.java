// Stand-in for the maker's swim library, written from this project's calls.
package swim.structure;

public final class Attr extends Field {

  private Attr(String key, Value value) {
    super(key, value);
  }

  public static Attr of(String key) {
    return new Attr(key, Value.extant());
  }

  public static Attr of(String key, String value) {
    return new Attr(key, Text.from(value));
  }

  @Override
  public String toString() {
    return "@" + key.stringValue() + (value.isDistinct() ? "(" + value + ")" : "");
  }
}
