/*
 * Stand-in for the host platform: a plugin type that KingScriptType classifies scripts by.
 */
package kd.sdk.kingscript.test.plugin;

public interface IKSUnitTestPlugIn {
}
