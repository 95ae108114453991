package unnamed;

import java.io.DataOutput;

/**
 * Adds no methods; a DataOutput under its own type name.
 */
public interface PacketOutput extends DataOutput
{
/* Proxy interface for DataOutput */
}
