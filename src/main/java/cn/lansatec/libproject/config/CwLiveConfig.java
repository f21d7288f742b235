/*
 * Holds the settings for one face liveness session as a fluent builder: each setter stores a
 * value, some clamped to a minimum, and returns the same instance so calls can be chained before
 * startActivty hands the config to Builder. The constructor sets the defaults, and clone makes a
 * new instance with its own copy of the action list. getRandomActionList combines actionList,
 * actionCount and randomAction into the sequence of actions to run, with 1 always placed first.
 * The three callbacks are transient, so a serialized and restored copy has them null, while
 * fragmentClass and the plain settings are kept.
 */
package cn.lansatec.libproject.config;

import android.content.Context;

import cn.lansatec.libproject.Builder;
import cn.lansatec.libproject.callback.FrontDetectCallback;
import cn.lansatec.libproject.callback.FrontLiveCallback;
import cn.lansatec.libproject.callback.ResultCallBack;
import cn.lansatec.sdk.FaceInterface;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 活体配置
 */

public class CwLiveConfig implements Serializable {

    // 序列化
    private static final long serialVersionUID = 1L;

    /**
     * 授权文件
     */
    private String licence = "";

    /**
     * Kept at 1 or more by faceHackCount(); the constructor default is 3.
     */
    private int faceHackCount = 3;

    /**
     * 是否闪光活体
     */
    private boolean isLiveByFlashColors = false;
    /**
     * 默认动作顺序
     */
    private static final List<Integer> DEFAULT_ACTION_LIST = new ArrayList<>();

    /**
     * Written and read through Math.max(.., 1), so a value below 1 never reaches callers of
     * getActionGroup; default 1.
     */
    private int actionGroup = 1;

    /**
     * 运动活体——动作个数
     */
    private int actionCount = 3;

    /**
     * 运动活体——动作顺序
     */
    private List<Integer> actionList;

    /**
     * 运动活体——是否随机动作
     */
    private boolean randomAction;

    /**
     * 运动活体——是否需要返回动作图片
     */
    private boolean returnActionPic;

    /**
     * 运动活体——准备环节超时时间
     */
    private int prepareStageTimeout;

    /**
     * 运动活体——动作环节超时时间
     */
    private int actionStageTimeout;

    /**
     * 运动活体——是否播放声音,默认播放
     */
    private boolean playSound;

    /**
     * 设置人脸检测认证方式
     */
    private int hackMode;

    /**
     * 是否显示准备页面
     */
    private boolean showReadyPage;

    /**
     * 是否显示结果页面
     */
    private boolean showResultPage;

    /**
     * 摄像头方向
     */
    private int facing;

    /**
     * 保存活体人脸Logo图片路径
     */
    private String saveLogoPath;

    /**
     * 图片压缩比
     */
    private int imageCompressionRatio;

    static {
        // Default order for every instance built by the constructor. Each config gets its own
        // copy, so an in-place shuffle of one config's list leaves this one and the others as they
        // were.
        DEFAULT_ACTION_LIST.add(2);
        // These values are the ones getRandomActionList groups into the pairs {2, 4} and {16, 8}
        // when it checks that a random pick covers both pairs.
        DEFAULT_ACTION_LIST.add(4);
        DEFAULT_ACTION_LIST.add(16);
        DEFAULT_ACTION_LIST.add(8);
    }

    /**
     * 系统UI
     */
    private Class fragmentClass;

    /**
     * 结果回调
     */
    private transient FrontLiveCallback frontLiveCallback;
    /**
     * Transient like the other callbacks, so Java serialization skips it and a deserialized config
     * holds null here until resultCallBack() is called again.
     */
    private transient ResultCallBack resultCallBack;

    /**
     * 人脸检测回调
     */
    private transient FrontDetectCallback frontDetectCallback;


    /**
     * 构造方法
     */
    public CwLiveConfig() {
        // The first five assignments repeat the field initializers; the fields from actionList on
        // have no initializer, so these lines are their only defaults.
        licence = "";
        faceHackCount = 3;
        isLiveByFlashColors = false;
        actionGroup = 1;
        actionCount = 3;
        // A copy of the static list, so shuffling it never touches another config's list.
        actionList = new ArrayList<>(DEFAULT_ACTION_LIST);
        // Random order is on by default, so getRandomActionList shuffles unless
        // randomAction(false) is called.
        randomAction = true;
        returnActionPic = false;
        prepareStageTimeout = 0;
        // Unlike prepareStageTimeout, this value is not clamped by its setter.
        actionStageTimeout = 8;
        playSound = true;
        // With this default, isFrontHack() returns false; only
        // hackMode(FaceInterface.HackMode.CW_LIVE_FRONT_HACK) makes it true.
        hackMode = FaceInterface.HackMode.CW_LIVE_SERVER_HACK;
        showReadyPage = true;
        showResultPage = true;
        facing = 1;
        saveLogoPath = "";
        imageCompressionRatio = 100;
    }

    /**
     * 复制配置
     * @return
     */
    @Override
    public CwLiveConfig clone() {
        // Builds the copy with new rather than super.clone(), so the class needs no Cloneable;
        // every field is then overwritten, so no constructor default survives in the copy.
        CwLiveConfig temp = new CwLiveConfig();

        temp.licence = this.licence;
        temp.faceHackCount = this.faceHackCount;
        temp.isLiveByFlashColors = this.isLiveByFlashColors;
        temp.actionGroup = this.actionGroup;
        temp.actionCount = this.actionCount;
        // Copies the elements rather than the reference, so shuffling the clone's list leaves this
        // config's order alone; this requires actionList to be non-null.
        temp.actionList = new ArrayList<>(this.actionList);
        temp.randomAction = this.randomAction;
        temp.returnActionPic = this.returnActionPic;
        temp.prepareStageTimeout = this.prepareStageTimeout;
        temp.actionStageTimeout = this.actionStageTimeout;
        temp.playSound = this.playSound;
        temp.hackMode = this.hackMode;
        temp.showReadyPage = this.showReadyPage;
        temp.showResultPage = this.showResultPage;
        temp.facing = this.facing;
        temp.saveLogoPath = this.saveLogoPath;
        temp.imageCompressionRatio = this.imageCompressionRatio;

        // Strings, fragmentClass and the callbacks below are shared references, so the clone
        // reports to the same listeners; unlike a serialized copy, the callbacks are kept.
        temp.fragmentClass = this.fragmentClass;
        temp.frontLiveCallback = this.frontLiveCallback;
        temp.resultCallBack = this.resultCallBack;
        temp.frontDetectCallback = this.frontDetectCallback;

        return temp;
    }

    // ---------------------------- 配置函数 开始 ----------------------------

    /**
     * 获取授权文件的名称
     *
     * @return
     */
    public String getLicence() {
        return licence;
    }

    /**
     * 添加 活体检测授权license到配置类
     *
     * @param licence license名字
     */
    public CwLiveConfig licence(String licence) {
        // Stores the value as given, null included.
        this.licence = licence;
        return this;
    }

    public int getFaceHackCount() {
        return faceHackCount;
    }

    public CwLiveConfig faceHackCount(int faceHackCount) {
        // Clamps to at least 1, so faceHackCount(0) or faceHackCount(-2) stores 1.
        this.faceHackCount = Math.max(faceHackCount, 1);
        return this;
    }

    /**
     * 获取闪光活体
     *
     * @return
     */
    public boolean isLiveByFlashColors() {
        return isLiveByFlashColors;
    }

    /**
     * 配置闪光活体
     *
     * @return
     */
    public CwLiveConfig liveByFlashColors(boolean liveByFlashColors) {
        isLiveByFlashColors = liveByFlashColors;
        return this;
    }

    public int getActionGroup() {
        // Clamped again on read, though the default and the setter already keep the field at 1 or
        // more.
        return Math.max(actionGroup, 1);
    }

    public CwLiveConfig actionGroup(int actionGroup) {
        this.actionGroup = Math.max(actionGroup, 1);
        return this;
    }

    // ----------------------------- Action 开始 -----------------------------

    /**
     * 获取动作个数
     *
     * @return
     */
    public int getActionCount() {
        return actionCount;
    }

    /**
     *  配置运动活体的动作个数
     *
     * @return
     */
    public CwLiveConfig actionCount(int actionCount) {
        // Not clamped here; getRandomActionList later caps the stored value at the list size and
        // treats 0 as no actions.
        this.actionCount = actionCount;
        return this;
    }

    /**
     * 获取动作默认顺序
     *
     * @return
     */
    public List<Integer> getActionList() {
        return actionList;
    }

    /**
     * 配置运动活体的动作顺序
     *
     * @return
     */
    public CwLiveConfig actionList(List<Integer> actionList) {
        // Keeps the caller's list itself, not a copy, so getRandomActionList shuffles that list in
        // place and the caller sees its order change; the list must support set(), as
        // Collections.shuffle requires. Null is accepted and later replaced by an empty list.
        this.actionList = actionList;
        return this;
    }

    /**
     * 获取是否随机动作顺序
     *
     * @return
     */
    public boolean isRandomAction() {
        return randomAction;
    }

    /**
     * 配置运动活体是否随机动作（默认随机）
     *
     * @return
     */
    public CwLiveConfig randomAction(boolean randomAction) {
        this.randomAction = randomAction;
        return this;
    }

    /**
     * 是否返回动作图片（默认不返回）
     *
     * @return
     */
    public boolean isReturnActionPic() {
        return returnActionPic;
    }

    /**
     * 配置是否返回动作图片
     *
     * @return
     */
    public CwLiveConfig returnActionPic(boolean returnActionPic) {
        this.returnActionPic = returnActionPic;
        return this;
    }

    // ----------------------------- Action 结束 *-----------------------------

    /**
     * 获取准备环节超时时间
     */
    public int getPrepareStageTimeout() {
        return prepareStageTimeout;
    }

    public CwLiveConfig prepareStageTimeout(int prepareStageTimeout) {
        // Negative values become 0, which is also the default.
        this.prepareStageTimeout = Math.max(prepareStageTimeout, 0);
        return this;
    }

    /**
     * 获取动作环节超时时间
     */
    public int getActionStageTimeout() {
        return actionStageTimeout;
    }

    /**
     * 配置动作环节超时时间
     *
     * @return
     */
    public CwLiveConfig actionStageTimeout(int actionStageTimeout) {
        this.actionStageTimeout = actionStageTimeout;
        return this;
    }

    /**
     * 获取是否播放语音提示
     *
     * @return
     */
    public boolean isPlaySound() {
        return playSound;
    }

    /**
     * 配置是否播放语音提示
     *
     * @return
     */
    public CwLiveConfig playSound(boolean playSound) {
        this.playSound = playSound;
        return this;
    }

    /**
     * 获取人脸检测认证方式
     *
     * @return
     */
    public @HackMode
    int getHackMode() {
        return hackMode;
    }

    /**
     * 配置人脸检测认证方式
     *
     * @return
     */
    public CwLiveConfig hackMode(@HackMode int hackMode) {
        this.hackMode = hackMode;
        return this;
    }

    /**
     * 获取是否显示准备页面
     *
     * @return
     */
    public boolean isShowReadyPage() {
        return showReadyPage;
    }

    /**
     * 配置是否显示准备页面
     *
     * @return
     */
    public CwLiveConfig showReadyPage(boolean showReadyPage) {
        this.showReadyPage = showReadyPage;
        return this;
    }

    /**
     * 获取是否显示结果页面
     *
     * @return
     */
    public boolean isShowResultPage() {
        return showResultPage;
    }

    /**
     * 配置是否显示结果页面
     *
     * @return
     */
    public CwLiveConfig showResultPage(boolean showResultPage) {
        this.showResultPage = showResultPage;
        return this;
    }

    /**
     * 获取前后置
     */
    public int getFacing() {
        return facing;
    }

    /**
     * 配置前后置
     *
     * @return
     */
    public CwLiveConfig facing(int facing) {
        // Stored unchanged; the constructor default is 1.
        this.facing = facing;
        return this;
    }

    /**
     * 保存活体Logo图片路径
     */
    public String getSaveLogoPath() {
        return saveLogoPath;
    }

    /**
     * 配置保存活体Logo图片路径
     *
     * @return
     */
    public CwLiveConfig saveLogoPath(String saveLogoPath) {
        this.saveLogoPath = saveLogoPath;
        return this;
    }

    /**
     * 配置系统UI界面
     *
     * @return
     */
    public CwLiveConfig ui(Class fragmentClass) {
        this.fragmentClass = fragmentClass;
        return this;
    }

    /**
     * 获取系统UI界面
     *
     * @return
     */
    public Class getFragmentClass() {
        return fragmentClass;
    }


    public int getImageCompressionRatio() {
        return imageCompressionRatio;
    }

    public CwLiveConfig imageCompressionRatio(int imageCompressionRatio) {
        // Not range-checked; the constructor default is 100.
        this.imageCompressionRatio = imageCompressionRatio;
        return this;
    }

    /**
     * 获取活体回调
     *
     * @return
     */
    public FrontLiveCallback getFrontLiveCallback() {
        return frontLiveCallback;
    }

    /**
     *  配置结果回调
     *
     * @param frontLiveCallback
     */
    public CwLiveConfig frontLiveCallback(FrontLiveCallback frontLiveCallback) {
        this.frontLiveCallback = frontLiveCallback;
        return this;
    }

    /**
     * 获取活体回调
     *
     * @return
     */
    public ResultCallBack getResultCallBack() {
        return resultCallBack;
    }

    /**
     *  配置结果回调
     *
     * @param resultCallBack
     */
    public CwLiveConfig resultCallBack(ResultCallBack resultCallBack) {
        this.resultCallBack = resultCallBack;
        return this;
    }

    /**
     * 获取回调信息
     *
     * @return
     */
    public FrontDetectCallback getFrontDetectCallback() {
        return frontDetectCallback;
    }

    /**
     * 配置人回调信息
     *
     * @param frontDetectCallback
     */
    public CwLiveConfig frontDetectCallback(FrontDetectCallback frontDetectCallback) {
        this.frontDetectCallback = frontDetectCallback;
        return this;
    }

    // ---------------------------- 配置函数 结束 ----------------------------

    /**
     * 是否是正面检测
     *
     * @return
     */
    public boolean isFrontHack() {
        // Goes through getHackMode rather than the field; the default CW_LIVE_SERVER_HACK gives
        // false.
        return getHackMode() == FaceInterface.HackMode.CW_LIVE_FRONT_HACK;
    }

    /**
     * Retrieves the next {@link #actionCount} actions to be done.
     *
     * @return 动作执行顺序
     */
    public List<Integer> getRandomActionList() {
        // Replaces null with an immutable empty list; the empty check below returns before
        // anything tries to shuffle it.
        if (actionList == null) {
            actionList = Collections.emptyList();
        }

        // When no actions are requested or none are available, the sequence is just [1].
        if (actionCount == 0 || actionList.isEmpty()) {
            List<Integer> result= new ArrayList<>(8);
            result.add(0, 1);
            return result;
        }

        // Writes the capped value back to the field, so getActionCount reports it afterwards: with
        // actionCount 6 and a four-item list, both the result and the field use 4.
        actionCount = Math.min(actionList.size(), actionCount);

        // Fixed order takes the first actionCount items as they stand: the default list with a
        // count of 3 gives [1, 2, 4, 16].
        if (!isRandomAction()) {
            // randomized action is disabled.
            List<Integer> result = new ArrayList<>(actionList.subList(0, actionCount));
            result.add(0, 1);
            return result;
        }

        List<Integer> current = null;
        // The coverage rules apply only to picks of 2 to 4 actions; a single action or more than 4
        // goes to the plain shuffle at the end.
        if (1 < actionCount && actionCount <= 4) {
            final boolean contains2Or4 = actionList.contains(2)
                    || actionList.contains(4);
            final boolean contains16Or8 = actionList.contains(16)
                    || actionList.contains(8);

            // shuffle until the picked actions cover every available action group
            if (contains2Or4 && contains16Or8) {
                // Shuffles again until the first actionCount items hold one of 2 or 4 and one of
                // 16 or 8. With the default four-item list and a count of 3, the first shuffle
                // always qualifies, because dropping one item cannot remove a whole pair; with a
                // count of 2, four of the six possible pairs qualify.
                do {
                    Collections.shuffle(actionList);
                    current = new ArrayList<>(actionList.subList(0, actionCount));
                    if ((current.contains(2)
                            || current.contains(4))
                            && (current.contains(16)
                            || current.contains(8))) {
                        break;
                    }
                } while (true);
            } else if (contains2Or4) {
                // Only 2 or 4 are present here, so the loop just needs one of them among the
                // picks; other values may fill the remaining slots.
                do {
                    Collections.shuffle(actionList);
                    current = new ArrayList<>(actionList.subList(0, actionCount));
                    if (current.contains(2)
                            || current.contains(4)) {
                        break;
                    }
                } while (true);
            } else if (contains16Or8) {
                // Same as the previous branch but for 16 or 8, with the test placed in the
                // do-while condition.
                do {
                    Collections.shuffle(actionList);
                    current = new ArrayList<>(actionList.subList(0, actionCount));
                } while (!current.contains(16)
                        && !current.contains(8));
            } else {
                // Neither pair is in the list, so any shuffled pick is accepted.
                Collections.shuffle(actionList);
                current = new ArrayList<>(actionList.subList(0, actionCount));
            }
        } else {
            Collections.shuffle(actionList);
            current = new ArrayList<>(actionList.subList(0, actionCount));
        }

        if (current == null) {
            current = new ArrayList<>();
        }
        // 1 is inserted after picking, so it never counts toward actionCount: a count of 3 yields
        // four entries.
        current.add(0, 1);
        return current;
    }

    /**
     * 启动
     *
     * @param context
     */
    public void startActivty(Context context, Class activityClass) {
        // Hands this config, its callbacks included, and the activity class to
        // Builder.startLiveActivty, which does the launching.
        Builder.startLiveActivty(context, this, activityClass);
    }

    /**
     * 设置活体结果
     *
     * @param context
     * @param faceResult
     */
    public static void setFaceResult(Context context, int faceResult) {
        // Static, so a result can be reported without a config instance; it only forwards to
        // Builder.setFaceResult.
        Builder.setFaceResult(context, faceResult);
    }

    /**
     * 重写toString
     *
     * @return
     */
    @Override
    public String toString() {
        // Covers only part of the state: faceHackCount, isLiveByFlashColors, actionGroup,
        // imageCompressionRatio and fragmentClass are left out, and the callbacks print through
        // their own toString. The labels prepareStageTimeOut and actionStageTimeOut differ in case
        // from the field names.
        return "CwLiveConfig{" +
                "licence='" + licence + '\'' +
                ", actionCount=" + actionCount +
                ", actionList=" + actionList +
                ", randomAction=" + randomAction +
                ", returnActionPic=" + returnActionPic +
                ", prepareStageTimeOut=" + prepareStageTimeout +
                ", actionStageTimeOut=" + actionStageTimeout +
                ", playSound=" + playSound +
                ", hackMode=" + hackMode +
                ", showReadyPage=" + showReadyPage +
                ", showResultPage=" + showResultPage +
                ", facing=" + facing +
                ", saveLogoPath='" + saveLogoPath + '\'' +
                ", frontLiveCallback=" + frontLiveCallback +
                ", resultCallBack=" + resultCallBack +
                ", frontDetectCallback=" + frontDetectCallback +
                '}';
    }

    // ---------------------------- 辅助信息 开始 ----------------------------

    /**
     *  人脸检测认证方式
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface HackMode {
    }

    /**
     * 动作个数
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ActionCount {
    }
    // ---------------------------- 辅助信息 结束 ----------------------------
}
