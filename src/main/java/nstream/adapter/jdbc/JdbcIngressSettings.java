/*
 * Holds the immutable configuration for a polling JDBC ingress: which pooled connection provision
 * to use, the SQL query to run, two schema values for molding and relaying results, and the timing
 * for the first fetch, the repeat interval and the poll timeout. Values are fixed at construction
 * and read through plain accessors. debug renders them as a chained expression, and form supplies
 * the swim structure form used to convert between values and this class.
 */
package nstream.adapter.jdbc;

import nstream.adapter.common.AdapterSettings;

import swim.codec.Format;
import swim.codec.Output;
import swim.structure.Form;
import swim.structure.Kind;
import swim.structure.Tag;
import swim.structure.Value;

@Tag("jdbcIngressSettings")
public class JdbcIngressSettings implements AdapterSettings {


  private final String connectionPoolProvisionName;
  private final String query;
  private final Value molderSchema;
  private final Value relaySchema;
  private final long firstFetchDelayMillis;
  private final long fetchIntervalMillis;
  private final int pollTimeoutMillis;

  public JdbcIngressSettings(long firstFetchDelayMillis, long fetchIntervalMillis, int pollTimeoutMillis,
                             String connectionPoolProvisionName, String query, Value molderSchema, Value relaySchema) {
    this.firstFetchDelayMillis = firstFetchDelayMillis;
    this.fetchIntervalMillis = fetchIntervalMillis;
    this.pollTimeoutMillis = pollTimeoutMillis;
    this.connectionPoolProvisionName = connectionPoolProvisionName;
    this.query = query;
    this.molderSchema = molderSchema;
    this.relaySchema = relaySchema;
  }

  /**
   * Defaults: the first fetch comes after 2,000 ms and then every 120,000 ms, with a 60,000 ms
   * poll timeout; the provision name, query and both schemas stay null.
   */
  public JdbcIngressSettings() {
    this(2_000, 120_000, 60_000, null, null, null, null);
  }

  public long firstFetchDelayMillis() {
    return this.firstFetchDelayMillis;
  }

  public long fetchIntervalMillis() {
    return this.fetchIntervalMillis;
  }

  public int pollTimeoutMillis() {
    return this.pollTimeoutMillis;
  }

  public String connectionPoolProvisionName() {
    return this.connectionPoolProvisionName;
  }

  public String query() {
    return this.query;
  }

  public Value molderSchema() {
    return this.molderSchema;
  }

  public Value relaySchema() {
    return this.relaySchema;
  }

  @Override
  public <T> Output<T> debug(Output<T> output) {
    // The two schemas print under the labels molderDef and relayDef, which differ from their field
    // and accessor names.
    output = output.write("JdbcIngressSettings").write('.').write("of").write('(').write(')').write('.')
        .write("firstFetchDelay").write('(').debug(this.firstFetchDelayMillis).write(')').write('.')
        .write("fetchInterval").write('(').debug(this.fetchIntervalMillis).write(')').write('.')
        .write("pollTimeout").write('(').debug(this.pollTimeoutMillis).write(')').write('.')
        .write("connectionPoolProvisionName").write('(').debug(this.connectionPoolProvisionName).write(')').write('.')
        .write("query").write('(').debug(this.query).write(')').write('.')
        .write("molderDef").write('(').debug(this.molderSchema).write(')').write('.')
        .write("relayDef").write('(').debug(this.relaySchema).write(')');
    return output;
  }

  @Override
  public String toString() {
    return Format.debug(this);
  }

  @Kind
  private static Form<JdbcIngressSettings> form;

  /**
   * Builds the form reflectively on the first call and caches it in the static field for later
   * calls.
   */
  public static Form<JdbcIngressSettings> form() {
    if (form == null) {
      form = Form.forClass(JdbcIngressSettings.class);
    }
    return form;
  }
}
