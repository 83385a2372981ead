// Stand-in for the maker's nstream.adapter.common library, written from this project's calls.
package nstream.adapter.common.provision;

import java.util.Properties;

/**
 * A shared resource, such as a connection pool, that is loaded once and looked up by name.
 */
public interface Provision<T> {
  T value();

  void load(Properties properties);

  void unload();
}
