// Stand-in for the maker's nstream.adapter.common library, written from this project's calls.
package nstream.adapter.common.provision;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Properties;

public final class ProvisionLoader {

  private static final Map<String, Provision<?>> PROVISIONS = Collections.synchronizedMap(new HashMap<>());

  private ProvisionLoader() {
  }

  /**
   * Loads the provision with these properties and registers it under the name.
   */
  public static void loadProvision(String name, Provision<?> provision, Properties properties) {
    provision.load(properties);
    PROVISIONS.put(name, provision);
  }

  @SuppressWarnings("unchecked")
  public static <T> Provision<T> getProvision(String name) {
    final Provision<?> provision = PROVISIONS.get(name);
    if (provision == null) {
      throw new NoSuchElementException("No provision loaded under name: " + name);
    }
    return (Provision<T>) provision;
  }
}
