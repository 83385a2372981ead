// Stand-in for the maker's swim library, written from this project's calls.
package swim.structure;

/**
 * A value is read as a sequence of items; only a Record holds any.
 */
public abstract class Value extends Item {

  private static final Value EXTANT = new Unit();
  private static final Value ABSENT = new Unit();

  public static Value extant() {
    return EXTANT;
  }

  public static Value absent() {
    return ABSENT;
  }

  @Override
  public Value toValue() {
    return this;
  }

  /**
   * False only for extant and absent.
   */
  public boolean isDistinct() {
    return true;
  }

  public Item head() {
    return absent();
  }

  public Record tail() {
    return Record.create();
  }

  /**
   * The value of the first field under this key, or absent.
   */
  public Value get(String key) {
    return absent();
  }

  public String stringValue() {
    return stringValue(null);
  }

  public String stringValue(String orElse) {
    return orElse;
  }

  public boolean booleanValue(boolean orElse) {
    return orElse;
  }

  /**
   * Extant and absent: no value to speak of, written as nothing.
   */
  private static final class Unit extends Value {
    @Override
    public boolean isDistinct() {
      return false;
    }

    @Override
    public String toString() {
      return "";
    }
  }
}
