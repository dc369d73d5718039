/* Stand-in for the Aliyun device SDK: told the result code when init finishes. */
package net.security.device.api;

public interface SecurityInitListener {
    void onInitFinish(int code);
}
