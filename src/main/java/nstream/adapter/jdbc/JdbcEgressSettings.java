/*
 * Immutable settings holding one name, the provision that supplies the publication connection
 * pool, which may be null. A lazily built structure form converts records tagged
 * jdbcEgressSettings into instances, and a shared default instance carries a null name.
 */
package nstream.adapter.jdbc;

import nstream.adapter.common.AdapterSettings;

import swim.codec.Format;
import swim.codec.Output;
import swim.structure.Form;
import swim.structure.Kind;
import swim.structure.Tag;

/**
 * Egress settings that name the provision holding the JDBC connection pool
 * used for publication.
 */
@Tag("jdbcEgressSettings")
public class JdbcEgressSettings implements AdapterSettings {

  private final String connectionPoolProvisionName;

  /**
   * Stays null until form() first builds it from the class.
   */
  @Kind
  private static Form<JdbcEgressSettings> form;

  public JdbcEgressSettings(String connectionPoolProvisionName) {
    this.connectionPoolProvisionName = connectionPoolProvisionName;
  }

  public JdbcEgressSettings() {
    // Leaves the name null; DEFAULT is built this way.
    this(null);
  }

  public String connectionPoolProvisionName() {
    return connectionPoolProvisionName;
  }

  @Override
  public <T> Output<T> debug(Output<T> output) {
    // Renders as JdbcEgressSettings.of().connectionPoolProvisionName(...), with the name in its
    // debug form inside the parentheses.
    output = output.write("JdbcEgressSettings").write('.').write("of").write('(').write(')').write('.')
        .write("connectionPoolProvisionName").write('(').debug(connectionPoolProvisionName)
        .write(')');
    return output;
  }

  @Override
  public String toString() {
    return Format.debug(this);
  }

  private static final JdbcEgressSettings DEFAULT = new JdbcEgressSettings();

  public static Form<JdbcEgressSettings> form() {
    if (form == null) {
      form = Form.forClass(JdbcEgressSettings.class);
    }
    return form;
  }

  public static JdbcEgressSettings defaultSettings() {
    return DEFAULT;
  }

}
