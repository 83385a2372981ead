// Stand-in for the maker's nstream.adapter.common library, written from this project's calls.
package nstream.adapter.common;

import swim.codec.Debug;

/**
 * Settings that an adapter agent loads from one of its props.
 */
public interface AdapterSettings extends Debug {
}
