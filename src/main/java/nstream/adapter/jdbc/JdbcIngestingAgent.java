package nstream.adapter.jdbc;

import com.zaxxer.hikari.HikariDataSource;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import nstream.adapter.common.ingress.IngestorAgent;
import nstream.adapter.common.provision.ProvisionLoader;
import nstream.adapter.common.schedule.DeferrableException;

import swim.concurrent.TimerRef;
import swim.structure.Value;

/**
 * The agent is responsible for scheduling the SQL query, executing it,
 * and ingesting the results. This is a *pull* model: the query runs on
 * a fixed-rate timer and blocks until its results come back.
 */
public abstract class JdbcIngestingAgent<T> extends IngestorAgent<JdbcIngressSettings, T> {
    protected HikariDataSource pool;
    protected TimerRef pollTimer;

    protected TimerRef pollTimer() {
        return pollTimer;
    }

    protected T executeQuery() throws DeferrableException {
        try (Connection conn = pool.getConnection()) {
            try (PreparedStatement st = conn.prepareStatement(ingressSettings.query())) {
                // The timeout is in whole seconds: 2500 ms becomes 2 s. Anything under 1000 ms
                // becomes 0, which JDBC treats as no limit.
                st.setQueryTimeout(ingressSettings.pollTimeoutMillis() / 1000);
                ResultSet rs = st.executeQuery();
                return translateResultSet(rs);        // fulfilling the contract of appropriate translation from ResultSet to the Ingestion type
            }
        } catch (SQLException e) {
            // Wrapping the failure as a DeferrableException reports it without cancelling the poll
            // timer.
            throw new DeferrableException("Failed to execute SQL query (timer remains active)", e);
        }
    }

    protected abstract T translateResultSet(ResultSet rs);

    @Override
    protected JdbcIngressSettings parseIngressSettings(Value prop) {
        return JdbcAdapterUtils.ingressSettingsFromProp(prop);
    }

    /**
     * Settings load first because the pool name, delays and intervals all come from them.
     */
    protected void stageReception() {
        loadSettings("jdbcIngressConf");
        // A provision must already be loaded under this name; the pool is whatever its value()
        // returns.
        pool = ProvisionLoader.<HikariDataSource>getProvision(ingressSettings.connectionPoolProvisionName()).value();
        // On each tick, the query runs and then its result is ingested. A failed query throws
        // before ingest, so that tick relays nothing.
        pollTimer = scheduleAtFixedRate(this::pollTimer, ingressSettings.firstFetchDelayMillis(), ingressSettings.fetchIntervalMillis(), () -> {
            T result = executeQuery();
            ingest(result);
        });
    }

    @Override
    public void didStart() {
        System.out.println(nodeUri() + ": didStart");
        stageReception();
    }
}
