// Stand-in for the maker's swim library, written from this project's calls.
// A plain stand-in for the agent runtime: it hosts one agent, with no networking and no lanes.
package swim.api.agent;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import swim.concurrent.TimerRef;
import swim.structure.Value;

/**
 * Opens an agent at a node URI with its props, and runs its didStart, its timers and its
 * willStop one at a time on one thread. Each command it is sent is printed and kept.
 */
public final class AgentHost implements AgentContext, AutoCloseable {

  public record Command(String nodeUri, String laneUri, Value body) { }

  private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
  private final List<Command> commands = new CopyOnWriteArrayList<>();
  private final AbstractAgent agent;

  /**
   * Returns once didStart has run; an exception from didStart is thrown here.
   */
  public AgentHost(AbstractAgent agent, String nodeUri, Map<String, Value> props) {
    this.agent = agent;
    agent.host = this;
    agent.nodeUri = nodeUri;
    agent.props = props;
    try {
      runOnAgentThread(agent::didStart);
    } catch (RuntimeException e) {
      executor.shutdownNow();
      throw e;
    }
  }

  /**
   * The commands sent so far, oldest first.
   */
  public List<Command> commands() {
    return commands;
  }

  @Override
  public void command(String nodeUri, String laneUri, Value body) {
    System.out.println(nodeUri + " " + laneUri + " " + body);
    commands.add(new Command(nodeUri, laneUri, body));
  }

  TimerRef schedule(long initialDelay, long interval, Runnable task) {
    final ScheduledFuture<?> future =
        executor.scheduleAtFixedRate(task, initialDelay, interval, TimeUnit.MILLISECONDS);
    return () -> future.cancel(false);
  }

  /**
   * Runs willStop, then cancels the timers.
   */
  @Override
  public void close() {
    try {
      runOnAgentThread(agent::willStop);
    } finally {
      executor.shutdownNow();
    }
  }

  private void runOnAgentThread(Runnable step) {
    try {
      executor.submit(step).get();
    } catch (ExecutionException e) {
      throw e.getCause() instanceof RuntimeException cause ? cause : new IllegalStateException(e.getCause());
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
      throw new IllegalStateException(e);
    }
  }
}
