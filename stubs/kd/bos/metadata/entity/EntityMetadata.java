/*
 * Stand-in for the host platform: the metadata of an entity.
 */
package kd.bos.metadata.entity;

public class EntityMetadata {
}
