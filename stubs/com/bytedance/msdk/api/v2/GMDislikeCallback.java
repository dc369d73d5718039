/* Stand-in for the GroMore ad SDK: told what the user does in the dislike dialog. */
package com.bytedance.msdk.api.v2;

public interface GMDislikeCallback {
    void onSelected(int position, String value);

    void onShow();

    void onCancel();

    void onRefuse();
}
