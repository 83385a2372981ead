/*
 * Ingests query results as generic structured values: the parent's timer runs the query, the
 * assembler turns each ResultSet into a record of row records, and that value is relayed through
 * the configured relay schema.
 */
package nstream.adapter.jdbc;

import java.sql.ResultSet;

import nstream.adapter.common.AdapterUtils;
import nstream.adapter.common.schedule.DeferrableException;

import swim.structure.Value;

public class JdbcIngestingPatch extends JdbcIngestingAgent<Value> {

    protected ResultSetAssembler assembler;

    @Override
    protected void ingest(Value resultStructure) throws DeferrableException {
        if (assembler == null) {
            throw new IllegalStateException("No assembler found");
        }
        // Relays the assembled value through the configured relay schema in this agent's context.
        AdapterUtils.ingressDslRelay(ingressSettings.relaySchema(), agentContext(), resultStructure);
    }

    @Override
    protected Value translateResultSet(ResultSet rs) {
        return assembler.assemble(rs);
    }

    @Override
    protected void stageReception() {
        super.stageReception();
        // Built from molderSchema after the parent has loaded the settings it reads.
        assembler = new ResultSetAssembler(ingressSettings.molderSchema());
    }
}
