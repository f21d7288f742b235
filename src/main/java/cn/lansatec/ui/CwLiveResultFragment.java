/*
 * Shows the final liveness result. The layout is chosen by comparing the result code in the
 * fragment arguments with CW_FACE_LIVENESS_FACEDEC_OK. On success it shows the best face image
 * with a bouncing scale-in and offers a close button. On failure it offers a restart back to the
 * start screen and picks a voice for the failure code. Sound plays only when the global config
 * enables it, and the player and animation are released when the view is destroyed.
 */
package cn.lansatec.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;

import androidx.fragment.app.FragmentActivity;

import cn.lansatec.libproject.Builder;
import cn.lansatec.libproject.LiveStartActivity;
import cn.lansatec.libproject.base.CwBaseFragment;
import cn.lansatec.libproject.callback.NoDoubleClickListener;
import cn.lansatec.libproject.view.RoundImageView;
import cn.lansatec.sdk.FaceInterface.CW_LivenessCode;

public class CwLiveResultFragment extends CwBaseFragment {
    private AnimatorSet animatorSet;
    private MediaPlayer mediaPlayer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Requires arguments that carry the result code under "result_code"; initView reads the
        // same key again on the failure path.
        int living_result = getArguments().getInt("result_code");
        boolean isSuccess = (living_result == CW_LivenessCode.CW_FACE_LIVENESS_FACEDEC_OK);
        View view = isSuccess ? inflater.inflate(R.layout.fragment_cw_live_result_success, container, false)
                : inflater.inflate(R.layout.fragment_cw_live_result_fail, container, false);
        initView(isSuccess, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops and releases whichever result voice was created, so no playback outlives the view.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }

        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.end();
        }
    }

    private void initView(boolean isSuccess, View view) {
        if (isSuccess) {
            view.findViewById(R.id.cw_live_result_pass).setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    FragmentActivity activity = getActivity();
                    if (activity == null) return;
                    activity.finish();
                }
            });

            RoundImageView successImageView = view.findViewById(R.id.cw_live_success_imageview);
            View maskView = view.findViewById(R.id.cw_live_success_mask);
            ViewGroup.LayoutParams maskParams = maskView.getLayoutParams();
            ViewGroup.LayoutParams imageParams = successImageView.getLayoutParams();
            // The face image is 50px smaller than its mask in each direction; for example, a
            // 300x300 mask gives a 250x250 image.
            imageParams.width = maskParams.width - 50;
            imageParams.height = maskParams.height - 50;
            successImageView.setLayoutParams(imageParams);

            // Prefers the full best face and falls back to the clipped one. If both are null, or
            // decoding returns null, a plain white drawable is shown instead.
            byte[] bestFace = Builder.bestFace != null ? Builder.bestFace : Builder.clipedBestFace;
            Bitmap bitmap = null;
            if (bestFace != null && (bitmap = BitmapFactory.decodeByteArray(bestFace, 0, bestFace.length)) != null) {
                successImageView.setImageBitmap(bitmap);
            } else {
                successImageView.setImageDrawable(getResources().getDrawable(R.color.cw_white));
            }

            View successView = view.findViewById(R.id.cw_live_success_view);
            animatorSet = new AnimatorSet();
            // Both axes grow from 0 to full size over 1500 ms together, and the bounce
            // interpolator on the set makes the check mark spring in.
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(successView, "scaleX", 0.0F, 1.0F).setDuration(1500);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(successView, "scaleY", 0.0F, 1.0F).setDuration(1500);
            animatorSet.setInterpolator(new BounceInterpolator());
            animatorSet.play(scaleX).with(scaleY);
            animatorSet.start();
            mediaPlayer = MediaPlayer.create(getContext(), R.raw.lansatec_success);
        } else {
            view.findViewById(R.id.cw_live_restart).setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    FragmentActivity activity = getActivity();
                    if (activity == null) return;
                    // Restart goes back to the start screen and closes this one.
                    Builder.startActivity(activity, LiveStartActivity.class);
                    activity.finish();
                }
            });

            int living_result = getArguments().getInt("result_code");
            // Verification failure, overtime and network error each get their own voice; any other
            // failure code gets the generic failure voice.
            switch (living_result) {
                case CW_LivenessCode.CW_FACE_LIVENESS_FACEDEC_ERR:
                    mediaPlayer = MediaPlayer.create(getContext(), R.raw.lansatec_verfy_fail);
                    break;
                case CW_LivenessCode.CW_FACE_LIVENESS_OVERTIME:
                    mediaPlayer = MediaPlayer.create(getContext(), R.raw.lansatec_failed_timeout);
                    break;
                case CW_LivenessCode.CW_FACE_NETWORK_ERR:
                    mediaPlayer = MediaPlayer.create(getContext(), R.raw.lansatec_net_fail);
                    break;
                default:
                    mediaPlayer = MediaPlayer.create(getContext(), R.raw.lansatec_failed);
                    break;
            }
        }

        // The player is created on every path, but it starts only when sound is enabled.
        if (Builder.getCwLiveConfig().isPlaySound()) {
            mediaPlayer.start();
        }
    }
}
