/* Stand-in for the Aliyun device SDK: a device token and its result code (10000 is success). */
package net.security.device.api;

public class SecurityToken {
    public int code;
    public String token;

    public SecurityToken(int code, String token) {
        this.code = code;
        this.token = token;
    }
}
