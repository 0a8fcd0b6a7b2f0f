/*
 * Stand-in for the host platform: a plugin type that KingScriptType classifies scripts by.
 */
package kd.bos.entity.botp.plugin;

public interface IWriteBackPlugIn {
}
