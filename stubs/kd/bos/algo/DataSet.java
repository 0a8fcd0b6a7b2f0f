/*
 * Stand-in for the host platform: the rows of a query, read once and then closed.
 */
package kd.bos.algo;

import java.util.Iterator;

public interface DataSet extends Iterator<Row>, AutoCloseable {

    @Override
    void close();
}
