/*
 * Stand-in for the host platform: a plugin type that KingScriptType classifies scripts by.
 */
package kd.bos.openapi.api.plugin;

public interface ApiDisablePlugin {
}
