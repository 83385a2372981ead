// Stand-in for the maker's swim library, written from this project's calls.
package swim.api.agent;

import java.util.Map;

import swim.concurrent.TimerRef;
import swim.structure.Value;

/**
 * The base of an agent that an AgentHost opens at a node URI.
 */
public abstract class AbstractAgent {

  AgentHost host;
  String nodeUri;
  Map<String, Value> props;

  public String nodeUri() {
    return nodeUri;
  }

  public AgentContext agentContext() {
    return host;
  }

  /**
   * The prop under this name, or absent.
   */
  public Value getProp(String name) {
    return props.getOrDefault(name, Value.absent());
  }

  public void info(Object message) {
    System.out.println(message);
  }

  public void didStart() {
  }

  public void willStop() {
  }

  /**
   * Runs the task on the agent's thread after initialDelay, then every interval (milliseconds).
   */
  protected TimerRef schedule(long initialDelay, long interval, Runnable task) {
    return host.schedule(initialDelay, interval, task);
  }
}
