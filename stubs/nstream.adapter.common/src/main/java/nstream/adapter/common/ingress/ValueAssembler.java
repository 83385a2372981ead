// Stand-in for the maker's nstream.adapter.common library, written from this project's calls.
package nstream.adapter.common.ingress;

import swim.structure.Value;

/**
 * Turns one raw ingested item into a Value, as its settings describe; a subclass reads the
 * settings it is given.
 */
public abstract class ValueAssembler<T> {

  protected ValueAssembler(Value settings) {
  }

  public abstract Value assemble(T raw);
}
