/*
 * Stand-in for the host platform: the availability policy of a distributed cache, which the
 * in-memory stand-in has no use for.
 */
package kd.bos.cache;

public class DistributeCacheHAPolicy {
}
