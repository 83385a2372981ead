/*
 * Turns a Recon-style config value into JDBC ingress settings and rejects empty values, values the
 * settings form cannot cast, and values missing the pool name or query.
 */
package nstream.adapter.jdbc;

import swim.structure.Value;

public final class JdbcAdapterUtils {
    private JdbcAdapterUtils() { }

    public static JdbcIngressSettings ingressSettingsFromProp(Value prop) {
        // An absent or extant value cannot describe any settings.
        if (!prop.isDistinct()) {
            throw new IllegalArgumentException("Empty jdbcIngressConf val");
        }
        JdbcIngressSettings result = JdbcIngressSettings.form().cast(prop);
        if (result == null) {
            throw new IllegalArgumentException("Poorly defined jdbcIngressConf val: " + prop);
        }
        // Checked on the raw value, not the cast result, so a missing key fails here even if the
        // form supplies a default.
        String provisionName = prop.get("connectionPoolProvisionName").stringValue(null);
        if (provisionName == null) {
            throw new IllegalArgumentException("Config must include connectionPoolProvisionName");
        }
        String query = prop.get("query").stringValue(null);
        if (query == null) {
            throw new IllegalArgumentException("Config must include query");
        }

        return result;
    }
}
