// Stand-in for the maker's swim library, written from this project's calls.
package swim.structure;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Unlike swim's Record, which is abstract and implements List<Item>, this stub is a final class
 * over a private ArrayList, so members are reached only through stream(), item(), head(), tail()
 * and get().
 */
public final class Record extends Value {

  private final List<Item> items;

  private Record(int capacity) {
    this.items = new ArrayList<>(capacity);
  }

  public static Record create() {
    return create(0);
  }

  public static Record create(int capacity) {
    return new Record(capacity);
  }

  public Record item(Item item) {
    items.add(item);
    return this;
  }

  public boolean isEmpty() {
    return items.isEmpty();
  }

  public Stream<Item> stream() {
    return items.stream();
  }

  @Override
  public Item head() {
    return items.isEmpty() ? absent() : items.get(0);
  }

  @Override
  public Record tail() {
    final Record tail = create();
    items.stream().skip(1).forEach(tail::item);
    return tail;
  }

  @Override
  public Value get(String key) {
    return items.stream()
        .filter(item -> key.equals(item.key().stringValue(null)))
        .map(Item::toValue).findFirst().orElse(absent());
  }

  @Override
  public boolean equals(Object other) {
    return other instanceof Record record && items.equals(record.items);
  }

  @Override
  public int hashCode() {
    return items.hashCode();
  }

  /**
   * Attributes first, then the other items in braces: @tag{key:1,"text"}.
   */
  @Override
  public String toString() {
    final String attrs = items.stream().filter(Attr.class::isInstance)
        .map(String::valueOf).collect(Collectors.joining());
    final List<Item> rest = items.stream().filter(item -> !(item instanceof Attr)).toList();
    return rest.isEmpty() && !attrs.isEmpty() ? attrs
        : attrs + rest.stream().map(String::valueOf).collect(Collectors.joining(",", "{", "}"));
  }
}
