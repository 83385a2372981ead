/*
 * On start, the agent reads the jdbcEgressConf property into settings and fetches the named
 * provision. It keeps that provision's value in pool as a Hikari data source for subclasses, while
 * publish does nothing.
 */
package nstream.adapter.jdbc;

import com.zaxxer.hikari.HikariDataSource;

import nstream.adapter.common.egress.PublisherAgent;
import nstream.adapter.common.provision.ProvisionLoader;

import swim.structure.Value;

public abstract class JdbcPublishingAgent extends PublisherAgent<JdbcEgressSettings, Void> {

  protected HikariDataSource pool;

  @Override
  protected JdbcEgressSettings parseEgressSettings(Value prop) {
    JdbcEgressSettings settings = JdbcEgressSettings.form().cast(prop);
    // A property that cannot be cast yields the default settings, whose provision name is null.
    return settings == null ? JdbcEgressSettings.defaultSettings() : settings;
  }

  @Override
  protected void publish(Void publishable) {
  }

  protected void stagePublication() {
    // This comes first because the lookup below reads the provision name from egressSettings.
    loadSettings("jdbcEgressConf");
    // The provision's value must be a HikariDataSource, or the cast throws ClassCastException.
    pool = (HikariDataSource) ProvisionLoader.getProvision(egressSettings.connectionPoolProvisionName()).value();
    info(nodeUri() + ": successfully assigned connection pool for publication");
  }


  @Override
  public void didStart() {
    info(nodeUri() + ": didStart");
    stagePublication();
  }

  @Override
  public void willStop() {
    info(nodeUri() + ": willStop");
  }
}
