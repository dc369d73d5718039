/* Stand-in for the GroMore ad SDK: which views of an app's ad layout the SDK binds; the media view gets the SDK's player. */
package com.bytedance.msdk.api.v2.ad.nativeAd;

public class GMViewBinder {
    public final int layoutId;
    public final int titleId;
    public final int descriptionTextId;
    public final int sourceId;
    public final int mainImageId;
    public final int iconImageId;
    public final int callToActionId;
    public final int logoLayoutId;
    public final int mediaViewId;
    public final int[] groupImageIds;

    private GMViewBinder(Builder builder) {
        layoutId = builder.layoutId;
        titleId = builder.titleId;
        descriptionTextId = builder.descriptionTextId;
        sourceId = builder.sourceId;
        mainImageId = builder.mainImageId;
        iconImageId = builder.iconImageId;
        callToActionId = builder.callToActionId;
        logoLayoutId = builder.logoLayoutId;
        mediaViewId = builder.mediaViewId;
        groupImageIds = builder.groupImageIds;
    }

    public static class Builder {
        private final int layoutId;
        private int titleId;
        private int descriptionTextId;
        private int sourceId;
        private int mainImageId;
        private int iconImageId;
        private int callToActionId;
        private int logoLayoutId;
        private int mediaViewId;
        private final int[] groupImageIds = new int[3];

        public Builder(int layoutId) {
            this.layoutId = layoutId;
        }

        public Builder titleId(int id) {
            titleId = id;
            return this;
        }

        public Builder descriptionTextId(int id) {
            descriptionTextId = id;
            return this;
        }

        public Builder sourceId(int id) {
            sourceId = id;
            return this;
        }

        public Builder mainImageId(int id) {
            mainImageId = id;
            return this;
        }

        public Builder iconImageId(int id) {
            iconImageId = id;
            return this;
        }

        public Builder callToActionId(int id) {
            callToActionId = id;
            return this;
        }

        public Builder logoLayoutId(int id) {
            logoLayoutId = id;
            return this;
        }

        public Builder mediaViewIdId(int id) {
            mediaViewId = id;
            return this;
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

        public GMViewBinder build() {
            return new GMViewBinder(this);
        }
    }
}
