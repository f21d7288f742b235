/*
 * Drives the screen side of a face liveness check built on CwBaseLiveFragment. The base class
 * calls the overridden hooks as detection proceeds, and each hook updates the round camera preview
 * and mask, the step prompt text and frame animation, the countdown label, the voice prompts, and
 * the timeout and waiting states. The optional colour-flash loop from onAttach and the animated
 * waiting text from showHackDialog both run on the same inherited handler, so clearing it in
 * onDetach stops both. isPlayedAgainVoice is per-step state, reset in updateStepView and when the
 * timeout dialog restarts detection. Results leave through doCallback or start2ResultPage, and
 * start2ResultPage finishes the host activity.
 */
package cn.lansatec.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.fragment.app.FragmentActivity;

import cn.lansatec.libproject.Builder;
import cn.lansatec.libproject.LiveResultActivity;
import cn.lansatec.libproject.callback.NoDoubleClickListener;
import cn.lansatec.libproject.camera.CwCameraView;
import cn.lansatec.libproject.camera.Size;
import cn.lansatec.libproject.config.CwLiveConfig;
import cn.lansatec.libproject.dialog.LiveTimeOutDialog;
import cn.lansatec.libproject.dialog.OnDialogClickListener;
import cn.lansatec.libproject.live.CwBaseLiveFragment;
import cn.lansatec.libproject.live.CwLiveCallback;
import cn.lansatec.libproject.view.RoundMaskView;
import cn.lansatec.sdk.FaceInterface.CW_LivenessCode;
import cn.lansatec.util.VoiceUtil;

import java.util.Locale;

public class CwLiveFragment extends CwBaseLiveFragment {

    /**
     * Delay in milliseconds between frames of the animated "detecting" text, used both for the
     * first post and for each repost.
     */
    private static final int UPDATE_TIPS_PERIOD = 500;
    /**
     * Message id for the waiting-text ticker; dismissHackDialog removes pending messages by this
     * id.
     */
    private static final int MESSAGE_UPDATE_TIPS_TEXT = 3001;
    private TextView timeoutTextView;
    private TextSwitcher tipsTextSwitcher;
    private ImageView tipsImageView;
    private RoundMaskView roundMaskView;
    private AnimationDrawable actionAnimation;
    /**
     * Makes sure the half-time warning voice plays at most once per step; updateProgressBar sets
     * it, and it is cleared on each new step and on restart.
     */
    private boolean isPlayedAgainVoice;

    /**
     * Cached from setMaxProgress so updateProgressBar can find the halfway point of the countdown.
     */
    private int maxProgress;
    /**
     * Kept so the colour-flash runnable can repaint the whole fragment background.
     */
    private View rootView = null;
    /**
     * Index into the four flash colours; it wraps back to 0 after green.
     */
    private int mColorIndex = 0;
    /**
     * Stays false until the callback reports a next action of 1, so the flash loop ticks but
     * paints nothing before then.
     */
    private boolean mEnableColorFlash = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_cw_live, container, false);
        // Stored before initView so the flash loop started in onAttach has a view to paint once
        // flashing is enabled.
        rootView = view;
        initView(view);
        return view;
    }

    @Override
    public void onActivityRestart() {
        super.onActivityRestart();
        doCallback(true, false, false, CW_LivenessCode.CW_FACE_LIVENESS_OCK_AND_TOBACK, null, null, null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (actionAnimation != null && actionAnimation.isRunning()) {
            actionAnimation.stop();
        }
    }

    //选择闪光活体时使用 添加不同颜色闪光视图
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Flash mode is decided only from the global Builder config at attach time; without that
        // flag no loop or callback is installed.
        CwLiveConfig liveConfig = Builder.getCwLiveConfig();
        if (liveConfig != null && liveConfig.isLiveByFlashColors()) {
            // The runnable reposts itself every 1000 ms for as long as the fragment is attached,
            // and onDetach's handler clear is what ends it. For example, with mColorIndex at 3 a
            // tick paints green and sets the index to (3+1)%4 = 0, so the next tick paints red.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mEnableColorFlash) {
                        Integer[] colors = {Color.RED, Color.YELLOW, Color.BLUE, Color.GREEN};
                        rootView.setBackgroundColor(colors[mColorIndex]);
                        mColorIndex = (++mColorIndex) % colors.length;
                    }
                    handler.postDelayed(this, 1000);
                }
            }, 1000);
            // Replaces the live callback so that flashing starts only when the next action
            // reported is 1.
            setCwLiveCallback(new CwLiveCallback() {
                @Override
                public void onActionFinished(int nextLiveAction) {
                    if (1 == nextLiveAction) {
                        mEnableColorFlash = true;
                    }
                }
            });
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        CwLiveConfig liveConfig = Builder.getCwLiveConfig();
        if (liveConfig != null && liveConfig.isLiveByFlashColors()) {
            // Removes every pending runnable and message on the handler, including any queued
            // waiting-text frames.
            handler.removeCallbacksAndMessages(null);
        }
    }

    private void initView(View view) {
        cwCameraView = view.findViewById(R.id.cw_live_preview_view);
        roundMaskView = view.findViewById(R.id.cw_live_mask_view);
        timeoutTextView = view.findViewById(R.id.cw_live_time_out);
        tipsImageView = view.findViewById(R.id.cw_live_tips_imageview);
        tipsTextSwitcher = view.findViewById(R.id.cw_live_tips_textswitcher);
        // The switcher builds its text views through this factory, so every prompt shows as
        // single-line, centred black 20sp text that fills the switcher.
        tipsTextSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                final TextView textView = new TextView(getContext());
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                textView.setTextColor(Color.BLACK);
                textView.setGravity(Gravity.CENTER);
                textView.setSingleLine();
                textView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                return textView;
            }
        });

        view.findViewById(R.id.cw_live_back).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                onBackPressed();
            }
        });

        // Only a facing of 0 is passed to the camera view; any other value leaves the view's own
        // facing unchanged.
        int facing = Builder.getCwLiveConfig().getFacing();
        if (facing == 0)
            cwCameraView.setFacing(facing);
    }

    @Override
    protected void startPreviewAnim() {
        super.startPreviewAnim();
        roundMaskView.startAnim(RoundMaskView.ANIM_TYPE_START_PREVIEW);
    }

    @Override
    protected void adjustPreviewView(Size previewSize, Point screenSize, int orientation) {
        super.adjustPreviewView(previewSize, screenSize, orientation);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) cwCameraView.getLayoutParams();
        // The preview fits inside three quarters of the shorter screen side and keeps the
        // preview's aspect ratio. For example, on a 1080x1920 screen maxWidth is 810; a 1280x720
        // preview in portrait gets 810x1440, and in landscape 1440x810.
        int maxWidth = Math.min(screenSize.x, screenSize.y) * 3 / 4;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            lp.width = (int) (maxWidth * 1.0 * previewSize.getWidth() / previewSize.getHeight());
            lp.height = maxWidth;
        } else {
            lp.width = maxWidth;
            lp.height = (int) (maxWidth * 1.0 * previewSize.getWidth() / previewSize.getHeight());
        }
        cwCameraView.setLayoutParams(lp);
        // The mask gets the same layout params object as the camera view, so it covers the preview
        // exactly.
        roundMaskView.setLayoutParams(lp);
        cwCameraView.roundPreview(R.drawable.cw_live_round_mask, R.color.cw_white, null);
    }

    @Override
    protected void setMaxProgress(int max) {
        super.setMaxProgress(max);
        maxProgress = max;
    }

    @Override
    protected void updateProgressBar(int currentProgress) {
        super.updateProgressBar(currentProgress);
        boolean moreThanHalfLeft = true;
        // Integer division sets the threshold. With maxProgress 10, progress 5 or less turns the
        // label yellow at 18sp; with maxProgress 9 the threshold is 4, so progress 5 still shows
        // grey at 14sp.
        if (currentProgress <= maxProgress / 2) {
            timeoutTextView.setTextColor(getResources().getColor(R.color.cw_yellow_fffbc400));
            timeoutTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            moreThanHalfLeft = false;
        } else {
            timeoutTextView.setTextColor(getResources().getColor(R.color.cw_grey_A0A0A0));
            timeoutTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        }
        // The locale is fixed so the number is always formatted the same way, whatever the device
        // language.
        timeoutTextView.setText(String.format(Locale.CHINA, "超时提示：%dS", currentProgress));
        int action = getCurrentAction();
        // The warning plays once the countdown reaches half time, but not during action 1. The
        // flag is set only when sound is enabled, so with sound off the check runs on every tick
        // and does nothing.
        if (1 != action && !moreThanHalfLeft && !isPlayedAgainVoice) {
            if (mConfig.isPlaySound()) {
                isPlayedAgainVoice = true;
                // Action 16, the open-mouth step, gets its own reminder; every other action gets
                // the generic timeout reminder.
                if (16 == action) {
                    VoiceUtil.playVoice(getContext(), R.raw.lansatec_open_widely);//声音提示张大嘴巴
                } else {
                    VoiceUtil.playVoice(getContext(), R.raw.lansatec_again);//超时提示
                }
            }

        }
    }

    @Override
    protected void dismissProgress(int visibility) {
        super.dismissProgress(visibility);
        // The countdown label follows the base progress visibility, so hiding progress also hides
        // the timeout text.
        timeoutTextView.setVisibility(visibility);
    }

    @Override
    protected void updateStepView(int action) {
        super.updateStepView(action);
        // A new step starts with a fresh half-time warning and no leftover distance or lighting
        // tip on the mask.
        isPlayedAgainVoice = false;
        roundMaskView.setTipsMessage("");
        switch (action) {
            case 1:
                // For action 1 the image is hidden but keeps its previous drawable, so the code
                // below still restarts that drawable's animation. An unknown action code likewise
                // leaves the previous image and text as they were.
                tipsImageView.setVisibility(View.GONE);
                tipsTextSwitcher.setText(getString(R.string.cw_live_action_ready));
                break;
            case 2:
                tipsTextSwitcher.setText(getString(R.string.cw_live_action_head_left));
                tipsImageView.setVisibility(View.VISIBLE);
                tipsImageView.setImageResource(R.drawable.cw_live_head_left_anim);
                break;
            case 4:
                tipsTextSwitcher.setText(getString(R.string.cw_live_action_head_right));
                tipsImageView.setVisibility(View.VISIBLE);
                tipsImageView.setImageResource(R.drawable.cw_live_head_right_anim);
                break;
            case 16:
                tipsTextSwitcher.setText(getString(R.string.cw_live_action_open_mouth));
                tipsImageView.setVisibility(View.VISIBLE);
                tipsImageView.setImageResource(R.drawable.cw_live_mouth_anim);
                break;
            case 8:
                tipsTextSwitcher.setText(getString(R.string.cw_live_action_blink_eye));
                tipsImageView.setVisibility(View.VISIBLE);
                tipsImageView.setImageResource(R.drawable.cw_live_eye_anim);
                break;
        }
        try {
            if (actionAnimation != null && actionAnimation.isRunning())
                actionAnimation.stop();
            // The running animation is stopped before the new drawable is read, so only one step's
            // frames animate at a time. If the cast or start throws, the mask's next-action
            // animation is skipped as well.
            actionAnimation = (AnimationDrawable) tipsImageView.getDrawable();
            actionAnimation.start();
            roundMaskView.startAnim(RoundMaskView.ANIM_TYPE_NEXT_ACTION);
        } catch (Exception e) {
            // 提示图片不是帧动画时忽略
        }
    }

    @Override
    protected void updateTipsView(int tipsCode, int actionId) {
        super.updateTipsView(tipsCode, actionId);
        // Tip codes map to messages on the mask. Codes 4, 8 and 9 share the not-centred message,
        // and a code not listed leaves the current message in place.
        switch (tipsCode) {
            case 0:
                roundMaskView.setTipsMessage("");
                break;
            case 2:
                roundMaskView.setTipsMessage(getString(R.string.cw_live_tips_too_far));
                break;
            case 3:
                roundMaskView.setTipsMessage(getString(R.string.cw_live_tips_too_close));
                break;
            case 4:
            case 8:
            case 9:
                roundMaskView.setTipsMessage(getString(R.string.cw_live_tips_not_center));
                break;
            case 5:
                roundMaskView.setTipsMessage(getString(R.string.cw_live_tips_not_stable));
                break;
            case 6:
                roundMaskView.setTipsMessage(getString(R.string.cw_live_tips_too_dark));
                break;
            case 7:
                roundMaskView.setTipsMessage(getString(R.string.cw_live_tips_too_bright));
                break;
            case 10:
                roundMaskView.setTipsMessage(getString(R.string.cw_live_tips_occlusion));
                break;
            case 15:
                roundMaskView.setTipsMessage(getString(R.string.cw_live_tips_balck_glass));
                break;
            case 16:
                roundMaskView.setTipsMessage(getString(R.string.cw_live_tips_mask));
                break;
        }
    }

    @Override
    protected void startTipsVoice(int action) {
        super.startTipsVoice(action);
        // Sound is checked before the switch, so with sound off no prompt plays, including the
        // pass sound.
        if (!mConfig.isPlaySound())
            return;
        switch (action) {
            case 1:
                VoiceUtil.playVoice(getContext(), R.raw.lansatec_main);
                break;
            case 2:
                VoiceUtil.playVoice(getContext(), R.raw.lansatec_live_left);
                break;
            case 4:
                VoiceUtil.playVoice(getContext(), R.raw.lansatec_live_right);
                break;
            case 16:
                VoiceUtil.playVoice(getContext(), R.raw.lansatec_live_mouth);
                break;
            case 8:
                VoiceUtil.playVoice(getContext(), R.raw.lansatec_live_eye);
                break;
            case VOICE_TYPE_PASS:
                // The pass sound is held back while the current action is 1, so it plays only
                // after a real action step.
                if (getCurrentAction() != 1) {
                    VoiceUtil.playVoice(getContext(), R.raw.lansatec_good);
                }
                break;
        }
    }

    @Override
    protected void stopTipsVoice() {
        super.stopTipsVoice();
        VoiceUtil.stopVoice();
    }

    @Override
    protected void showHackDialog() {
        super.showHackDialog();
        roundMaskView.startAnim(RoundMaskView.ANIM_TYPE_WAIT);
        // Starts the waiting-text ticker at frame 0; dispatchHandleMessage then keeps it going
        // until dismissHackDialog removes it.
        Message message = handler.obtainMessage(MESSAGE_UPDATE_TIPS_TEXT, 0, 0);
        handler.sendMessageDelayed(message, UPDATE_TIPS_PERIOD);

    }

    @Override
    protected void dismissHackDialog() {
        super.dismissHackDialog();
        roundMaskView.stopAnim();
        handler.removeMessages(MESSAGE_UPDATE_TIPS_TEXT);
    }

    /**
     * Created on first timeout and reused afterwards, so its click listener is installed only
     * once.
     */
    private LiveTimeOutDialog liveTimeOutDialog;

    @Override
    protected void showTimeOutDialog() {
        super.showTimeOutDialog();
        if (liveTimeOutDialog == null) {
            liveTimeOutDialog = new LiveTimeOutDialog(getContext(), R.layout.dialog_cw_live_time_out);
            liveTimeOutDialog.setOnDialogClickListener(new OnDialogClickListener() {
                @Override
                public void onDialogClick(Dialog dialog, int buttonId) {
                    if (buttonId == R.id.cw_live_cancel) {
                        // Cancel ends the session and reports the overtime code through
                        // doCallback.
                        doCallback(true, false, false, CW_LivenessCode.CW_FACE_LIVENESS_OVERTIME, null, null, null);
                    } else if (buttonId == R.id.cw_live_restart) {
                        dismissTimeOutDialog();
                        // Clearing the flag lets the half-time warning play again in the restarted
                        // attempt.
                        isPlayedAgainVoice = false;
                        restartActionDetect();
                    }
                }
            });
        }
        liveTimeOutDialog.show(1);
    }

    @Override
    protected void dismissTimeOutDialog() {
        super.dismissTimeOutDialog();
        if (liveTimeOutDialog != null && liveTimeOutDialog.isShowing())
            liveTimeOutDialog.dismiss();
    }

    @Override
    protected void dispatchHandleMessage(Message msg) {
        super.dispatchHandleMessage(msg);
        if (msg.what == MESSAGE_UPDATE_TIPS_TEXT) {
            // The frame counter in arg1 picks one, two or three dots. For example, arg1 4 gives
            // 4%3 = 1, which shows two dots, and the next frame is queued with arg1 5.
            // setCurrentText changes the text in place without the switcher animation.
            switch (msg.arg1 % 3) {
                case 0:
                    tipsTextSwitcher.setCurrentText("正在检测.  ");
                    break;
                case 1:
                    tipsTextSwitcher.setCurrentText("正在检测.. ");
                    break;
                default:
                    tipsTextSwitcher.setCurrentText("正在检测...");
                    break;
            }
            Message message = handler.obtainMessage(MESSAGE_UPDATE_TIPS_TEXT, ++msg.arg1, 0);
            handler.sendMessageDelayed(message, UPDATE_TIPS_PERIOD);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back on the live screen notifies the front callback with 1, while the start screen sends
        // 0, so a listener can tell which screen was left.
        if (Builder.getCwLiveConfig().getFrontDetectCallback() != null) {
            Builder.getCwLiveConfig().getFrontDetectCallback().onLivenessCancel(1);
        }
    }

    @Override
    protected void start2ResultPage(int code) {
        super.start2ResultPage(code);
        FragmentActivity activity = getActivity();
        if (activity == null)
            return;
        // The host activity is finished either way; the result page is opened first only when the
        // config asks for it, and it receives the result code and the front-hack flag.
        if (!mConfig.isShowResultPage()) {
            activity.finish();
            return;
        }
        LiveResultActivity.start2LiveFrontResultActivity(activity, code, mConfig.isFrontHack());
        activity.finish();
    }
}
