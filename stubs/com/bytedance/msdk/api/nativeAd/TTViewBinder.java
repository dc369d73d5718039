/* Stand-in for the GroMore ad SDK: the view binder of a group-image ad, which also names its three images. */
package com.bytedance.msdk.api.nativeAd;

import com.bytedance.msdk.api.v2.ad.nativeAd.GMViewBinder;

public class TTViewBinder extends GMViewBinder {
    public final int[] groupImageIds;

    private TTViewBinder(Builder builder) {
        super(builder);
        groupImageIds = builder.groupImageIds;
    }

    public static class Builder extends GMViewBinder.Builder<Builder> {
        private final int[] groupImageIds = new int[3];

        public Builder(int layoutId) {
            super(layoutId);
        }

        public Builder groupImage1Id(int id) {
            groupImageIds[0] = id;
            return this;
        }

        public Builder groupImage2Id(int id) {
            groupImageIds[1] = id;
            return this;
        }

        public Builder groupImage3Id(int id) {
            groupImageIds[2] = id;
            return this;
        }

        @Override
        public TTViewBinder build() {
            return new TTViewBinder(this);
        }
    }
}
