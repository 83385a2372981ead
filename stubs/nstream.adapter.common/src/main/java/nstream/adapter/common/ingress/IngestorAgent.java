// Stand-in for the maker's nstream.adapter.common library, written from this project's calls.
package nstream.adapter.common.ingress;

import java.util.function.Supplier;

import nstream.adapter.common.AdapterSettings;
import nstream.adapter.common.schedule.DeferrableException;

import swim.api.agent.AbstractAgent;
import swim.concurrent.TimerRef;
import swim.structure.Value;

/**
 * An agent that ingests items of type T, as its ingress settings say.
 */
public abstract class IngestorAgent<S extends AdapterSettings, T> extends AbstractAgent {

  protected S ingressSettings;

  protected abstract S parseIngressSettings(Value prop);

  protected abstract void ingest(T ingestible) throws DeferrableException;

  protected void loadSettings(String propName) {
    ingressSettings = parseIngressSettings(getProp(propName));
  }

  /**
   * Cancels the current timer, if any, and runs the action after initialDelay and then every
   * interval. A DeferrableException is reported and the timer stays active; any other exception
   * is reported and stops the timer.
   */
  protected TimerRef scheduleAtFixedRate(Supplier<TimerRef> current, long initialDelay, long interval,
                                         DeferrableAction action) {
    final TimerRef timer = current.get();
    if (timer != null) {
      timer.cancel();
    }
    return schedule(initialDelay, interval, () -> {
      try {
        action.run();
      } catch (DeferrableException e) {
        info(nodeUri() + ": " + e.getMessage() + ": " + e.getCause());
      } catch (RuntimeException e) {
        info(nodeUri() + ": timer stopped: " + e);
        throw e;
      }
    });
  }

  public interface DeferrableAction {
    void run() throws DeferrableException;
  }
}
