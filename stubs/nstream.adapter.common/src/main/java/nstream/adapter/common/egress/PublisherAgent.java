// Stand-in for the maker's nstream.adapter.common library, written from this project's calls.
package nstream.adapter.common.egress;

import nstream.adapter.common.AdapterSettings;

import swim.api.agent.AbstractAgent;
import swim.structure.Value;

/**
 * An agent that publishes items of type P, as its egress settings say.
 */
public abstract class PublisherAgent<S extends AdapterSettings, P> extends AbstractAgent {

  protected S egressSettings;

  protected abstract S parseEgressSettings(Value prop);

  protected abstract void publish(P publishable);

  protected void loadSettings(String propName) {
    egressSettings = parseEgressSettings(getProp(propName));
  }
}
