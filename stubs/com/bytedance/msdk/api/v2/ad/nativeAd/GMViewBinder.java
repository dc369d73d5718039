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

    protected GMViewBinder(Builder<?> builder) {
        layoutId = builder.layoutId;
        titleId = builder.titleId;
        descriptionTextId = builder.descriptionTextId;
        sourceId = builder.sourceId;
        mainImageId = builder.mainImageId;
        iconImageId = builder.iconImageId;
        callToActionId = builder.callToActionId;
        logoLayoutId = builder.logoLayoutId;
        mediaViewId = builder.mediaViewId;
    }

    /** B is the builder's own type, so a subclass's builder keeps its type through the chain. */
    public static class Builder<B extends Builder<B>> {
        private final int layoutId;
        private int titleId;
        private int descriptionTextId;
        private int sourceId;
        private int mainImageId;
        private int iconImageId;
        private int callToActionId;
        private int logoLayoutId;
        private int mediaViewId;

        public Builder(int layoutId) {
            this.layoutId = layoutId;
        }

        public B titleId(int id) {
            titleId = id;
            return self();
        }

        public B descriptionTextId(int id) {
            descriptionTextId = id;
            return self();
        }

        public B sourceId(int id) {
            sourceId = id;
            return self();
        }

        public B mainImageId(int id) {
            mainImageId = id;
            return self();
        }

        public B iconImageId(int id) {
            iconImageId = id;
            return self();
        }

        public B callToActionId(int id) {
            callToActionId = id;
            return self();
        }

        public B logoLayoutId(int id) {
            logoLayoutId = id;
            return self();
        }

        public B mediaViewIdId(int id) {
            mediaViewId = id;
            return self();
        }

        @SuppressWarnings("unchecked")
        private B self() {
            return (B) this;
        }

        public GMViewBinder build() {
            return new GMViewBinder(this);
        }
    }
}
