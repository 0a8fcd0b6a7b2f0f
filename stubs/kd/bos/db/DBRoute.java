/*
 * Stand-in for the host platform: the route to a database; the stand-in has the meta database
 * alone.
 */
package kd.bos.db;

public class DBRoute {

    public static final DBRoute meta = new DBRoute();
}
