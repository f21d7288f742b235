package com.bytedance.sdk.openadsdk;

/** Stand-in for the CSJ ad SDK's dislike callbacks. */
public interface TTAdDislike {
    interface DislikeInteractionCallback {
        void onSelected(int position, String value);

        void onCancel();

        void onRefuse();
    }
}
