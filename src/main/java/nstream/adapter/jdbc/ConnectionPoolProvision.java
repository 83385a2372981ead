/*
 * Provides a Hikari connection pool as a named provision: load builds the pool from plain
 * properties, value hands it out, and unload closes it.
 */
package nstream.adapter.jdbc;

import com.zaxxer.hikari.HikariConfig;
import com.zaxxer.hikari.HikariDataSource;

import java.util.Properties;

import nstream.adapter.common.provision.Provision;

public final class ConnectionPoolProvision implements Provision<HikariDataSource> {
    private HikariDataSource value;

    @Override
    public HikariDataSource value() {
        return value;
    }

    @Override
    public void load(Properties properties) {
        // Each load replaces the held pool without closing the previous one.
        value = new HikariDataSource(new HikariConfig(properties));
    }

    @Override
    public void unload() {
        // Guards against unload before any load.
        if (value != null) {
            value.close();
        }
    }
}
