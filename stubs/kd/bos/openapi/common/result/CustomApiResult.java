/*
 * Stand-in for the host platform: the result of a custom API call.
 */
package kd.bos.openapi.common.result;

public class CustomApiResult {
}
