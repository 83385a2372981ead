// Stand-in for the maker's swim library, written from this project's calls.
package swim.api.agent;

import swim.structure.Value;

/**
 * What an agent reaches the rest of the runtime through.
 */
public interface AgentContext {
  void command(String nodeUri, String laneUri, Value body);
}
