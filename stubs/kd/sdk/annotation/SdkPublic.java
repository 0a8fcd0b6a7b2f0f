/*
 * Stand-in for the host platform: marks a type as part of the public SDK.
 */
package kd.sdk.annotation;

public @interface SdkPublic {
}
