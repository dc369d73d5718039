/* Stand-in for the GroMore ad SDK: the request of native (feed) ads: how many, and of which style. */
package com.bytedance.msdk.api.v2.slot;

public class GMAdSlotNative {
    private int adCount;
    private int adStyleType;

    public int getAdCount() {
        return adCount;
    }

    @Override
    public String toString() {
        return "adCount=" + adCount + " adStyleType=" + adStyleType;
    }

    public static class Builder {
        private final GMAdSlotNative slot = new GMAdSlotNative();

        public Builder setAdCount(int adCount) {
            slot.adCount = adCount;
            return this;
        }

        public Builder setAdStyleType(int adStyleType) {
            slot.adStyleType = adStyleType;
            return this;
        }

        public GMAdSlotNative build() {
            return slot;
        }
    }
}
