// Stand-in for the maker's swim library, written from this project's calls.
package swim.structure;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Marks the static field that holds a class's Form.
 */
@Target(ElementType.FIELD)
public @interface Kind {
}
