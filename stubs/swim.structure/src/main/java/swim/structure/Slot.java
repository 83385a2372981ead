// Stand-in for the maker's swim library, written from this project's calls.
package swim.structure;

public final class Slot extends Field {

  private Slot(String key, Value value) {
    super(key, value);
  }

  /**
   * A slot with a key and no value.
   */
  public static Slot of(String key) {
    return new Slot(key, Value.extant());
  }

  public static Slot of(String key, Value value) {
    return new Slot(key, value);
  }

  public static Slot of(String key, int value) {
    return new Slot(key, new Num(value));
  }

  public static Slot of(String key, float value) {
    return new Slot(key, new Num(value));
  }

  public static Slot of(String key, double value) {
    return new Slot(key, new Num(value));
  }

  /**
   * A null string, such as SQL NULL, gives a slot with no value.
   */
  public static Slot of(String key, String value) {
    return new Slot(key, value == null ? Value.extant() : Text.from(value));
  }

  @Override
  public String toString() {
    return key.stringValue() + ":" + value;
  }
}
