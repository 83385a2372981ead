// Stand-in for the maker's swim library, written from this project's calls.
package swim.structure;

/**
 * One member of a record: a field (an Attr or a Slot) or a plain Value.
 */
public abstract class Item {

  /**
   * The key of a field; any other item has none.
   */
  public Value key() {
    return Value.absent();
  }

  /**
   * The value of a field, or the item itself when it is a value.
   */
  public abstract Value toValue();
}
