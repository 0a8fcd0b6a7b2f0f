/*
 * Stand-in for the host platform: SQL on the meta database, run through JDBC on H2. The URL is the
 * system property kd.db.meta.url, by default an in-memory database; meta-schema.sql beside this
 * file creates its tables when it is first opened. update puts data in for a caller that has no
 * host.
 */
package kd.bos.db;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class DB {

    private static Connection meta;

    public static <T> T query(DBRoute route, String sql, Object[] params, ResultSetHandler<T> handler) {
        try (PreparedStatement statement = prepare(sql, params); ResultSet rs = statement.executeQuery()) {
            return handler.handle(rs);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static int update(DBRoute route, String sql, Object[] params) {
        try (PreparedStatement statement = prepare(sql, params)) {
            return statement.executeUpdate();
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    private static synchronized PreparedStatement prepare(String sql, Object[] params) throws SQLException {
        if (meta == null) {
            meta = DriverManager.getConnection(System.getProperty("kd.db.meta.url", "jdbc:h2:mem:meta;DB_CLOSE_DELAY=-1"));
            try (Statement statement = meta.createStatement()) {
                statement.execute("RUNSCRIPT FROM 'classpath:/kd/bos/db/meta-schema.sql'");
            }
        }
        PreparedStatement statement = meta.prepareStatement(sql);
        for (int i = 0; i < params.length; i++) {
            statement.setObject(i + 1, params[i]);
        }
        return statement;
    }
}
