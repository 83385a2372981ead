// Stand-in for the maker's swim library, written from this project's calls.
package swim.structure;

import java.lang.reflect.Modifier;

/**
 * Casts a record to an instance of a class, field by field.
 */
public final class Form<T> {

  private final Class<T> type;

  private Form(Class<T> type) {
    this.type = type;
  }

  public static <T> Form<T> forClass(Class<T> type) {
    return new Form<>(type);
  }

  /**
   * Null unless the item is a record headed by the attribute that the class's @Tag names.
   * The instance comes from the no-arg constructor, so a field that the record leaves out keeps
   * its default.
   */
  public T cast(Item item) {
    final Tag tag = type.getAnnotation(Tag.class);
    if (!(item instanceof Record record && record.head() instanceof Attr attr
        && tag != null && tag.value().equals(attr.key().stringValue()))) {
      return null;
    }
    try {
      final T result = type.getDeclaredConstructor().newInstance();
      for (java.lang.reflect.Field field : type.getDeclaredFields()) {
        final Value value = record.get(field.getName());
        if (!Modifier.isStatic(field.getModifiers()) && value.isDistinct()) {
          field.setAccessible(true);
          field.set(result, convert(value, field.getType()));
        }
      }
      return result;
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException("Cannot cast to " + type.getName() + ": " + item, e);
    }
  }

  private static Object convert(Value value, Class<?> type) {
    if (type == String.class) {
      return value.stringValue();
    } else if (type == int.class) {
      return Integer.parseInt(value.stringValue());
    } else if (type == long.class) {
      return Long.parseLong(value.stringValue());
    }
    return value;
  }
}
