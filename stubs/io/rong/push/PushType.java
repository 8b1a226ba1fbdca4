// Stand-in for RongCloud push (SDK and push service not served): the channel a push came through.
package io.rong.push;

public enum PushType {
    RONG, XIAOMI, HUAWEI;

    public String getName() {
        return name();
    }
}
