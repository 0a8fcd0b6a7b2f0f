/*
 * Stand-in for the host platform: the settings of a local memory cache.
 */
package kd.bos.cache;

public class CacheConfigInfo {

    // 超时秒数，0 表示不过期
    private int timeout;

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }
}
