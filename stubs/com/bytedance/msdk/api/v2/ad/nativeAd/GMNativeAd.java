/*
 * Stand-in for the GroMore ad SDK: one native (feed) ad. Its material, with these defaults:
 * express (false), expressWidth / expressHeight (600 / 300), imageMode (3), title, description,
 * source (""), actionText (""), interactionType (4), iconUrl, imageUrl, imageList (array),
 * appInfo (object: appName, authorName, packageSizeBytes, permissionsUrl, privacyAgreement,
 * versionName, permissions object). Rendering and registering play onAdShow (and onRenderSuccess,
 * or onVideoStart for a video) on the main thread.
 */
package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.msdk.api.nativeAd.TTNativeAdAppInfo;
import com.bytedance.msdk.api.v2.GMAdDislike;
import com.bytedance.msdk.api.v2.GMDislikeCallback;
import com.bytedance.msdk.api.v2.ad.GMBaseAd;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class GMNativeAd extends GMBaseAd {
    private final Activity activity;
    private final JSONObject material;
    private GMNativeAdListener listener;
    private GMVideoListener videoListener;
    private GMAdDislike expressDislike;
    private View expressView;

    public GMNativeAd(Activity activity, String adUnitId, JSONObject material) {
        super(adUnitId);
        this.activity = activity;
        this.material = material;
    }

    public boolean isExpressAd() {
        return material.optBoolean("express");
    }

    public int getAdImageMode() {
        return material.optInt("imageMode", 3);
    }

    public String getTitle() {
        return material.optString("title", "Stand-in ad");
    }

    public String getDescription() {
        return material.optString("description", "Served by the ad stand-in");
    }

    public String getSource() {
        return material.optString("source");
    }

    public String getActionText() {
        return material.optString("actionText");
    }

    public int getInteractionType() {
        return material.optInt("interactionType", 4);
    }

    public String getIconUrl() {
        return material.optString("iconUrl", null);
    }

    public String getImageUrl() {
        return material.optString("imageUrl", null);
    }

    public List<String> getImageList() {
        JSONArray array = material.optJSONArray("imageList");
        List<String> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.optString(i));
        }
        return list;
    }

    public TTNativeAdAppInfo getNativeAdAppInfo() {
        JSONObject info = material.optJSONObject("appInfo");
        return info == null ? null : new TTNativeAdAppInfo(info);
    }

    /**
     * Fixed to true in this stub for every ad; the real SDK answers for each ad whether it offers
     * a dislike option.
     */
    public boolean hasDislike() {
        return true;
    }

    public GMAdDislike getDislikeDialog(Activity activity) {
        return new GMAdDislike(activity);
    }

    /** For an express ad: the dislike mark in its view opens this dialog. */
    public void setDislikeCallback(Activity activity, GMDislikeCallback callback) {
        expressDislike = getDislikeDialog(activity);
        expressDislike.setDislikeCallback(callback);
    }

    public void setNativeAdListener(GMNativeAdListener listener) {
        this.listener = listener;
    }

    public void setVideoListener(GMVideoListener videoListener) {
        this.videoListener = videoListener;
    }

    /** The express ad as the SDK draws it: its title, and a dislike mark. */
    public View getExpressView() {
        if (expressView == null) {
            LinearLayout view = new LinearLayout(activity);
            view.setBackgroundColor(Color.WHITE);
            TextView title = new TextView(activity);
            title.setText(getTitle());
            title.setTextColor(Color.DKGRAY);
            view.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            TextView dislike = new TextView(activity);
            dislike.setText("×");
            dislike.setTextColor(Color.GRAY);
            dislike.setOnClickListener(v -> {
                if (expressDislike != null) {
                    expressDislike.showDislikeDialog();
                }
            });
            view.addView(dislike);
            expressView = view;
        }
        return expressView;
    }

    public void render() {
        post(() -> {
            if (listener instanceof GMNativeExpressAdListener) {
                ((GMNativeExpressAdListener) listener).onRenderSuccess(
                        (float) material.optDouble("expressWidth", 600), (float) material.optDouble("expressHeight", 300));
            }
            if (listener != null) {
                listener.onAdShow();
            }
        });
    }

    /** Clicks on the given views count as ad clicks; a video gets the SDK's player in its media view. */
    public void registerView(ViewGroup container, List<View> clickViews, List<View> creativeViews, GMViewBinder viewBinder) {
        View.OnClickListener click = v -> {
            if (listener != null) {
                listener.onAdClick();
            }
        };
        List<View> views = new ArrayList<>(clickViews);
        views.addAll(creativeViews);
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(click);
            }
        }
        ViewGroup media = viewBinder.mediaViewId == 0 ? null : container.findViewById(viewBinder.mediaViewId);
        if (media != null) {
            View player = new View(activity);
            player.setBackgroundColor(Color.DKGRAY);
            media.addView(player, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        post(() -> {
            if (listener != null) {
                listener.onAdShow();
            }
            if (media != null && videoListener != null) {
                videoListener.onVideoStart();
            }
        });
    }
}
