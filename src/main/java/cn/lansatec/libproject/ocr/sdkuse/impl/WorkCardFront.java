/*
 * Finds a card in a camera frame inside the given rectangle, scores its quality, and decides
 * across successive calls which cropped card image to pass on for recognition. Instance fields
 * hold a middle cache and a low cache; each keeps its best-scoring frame and a count of frames
 * seen, so the state carries from one call to the next. A high-scoring frame is returned at once.
 * Other frames are cached until a cache fills, and then that cache's best frame is returned. A low
 * score, or any returned frame, empties both caches.
 */
package cn.lansatec.libproject.ocr.sdkuse.impl;

import lansatec.ocr.api.CwApiCardfront;
import lansatec.ocr.define.CwCardFlag;
import lansatec.ocr.define.CwCardFloat;
import lansatec.ocr.define.CwCardInt;
import lansatec.ocr.define.CwHandle;

import cn.lansatec.libproject.ocr.sdkuse.data.OcrConsts;
import cn.lansatec.libproject.ocr.sdkuse.sdk.CardFrontData;
import cn.lansatec.libproject.ocr.sdkuse.sdk.IDetectBase;
import cn.lansatec.libproject.ocr.sdkuse.sdk.IDetectInterface;
import cn.lansatec.util.Logs;

import java.io.ByteArrayOutputStream;

public class WorkCardFront implements IDetectBase {
    final String TAG = "WorkCardFront";

    // 例如 银行卡的缓存类
    CardFrontData           mSelectCacheMid = null;      // 当前选择的 中层缓存
    CardFrontData           mSelectCacheLow = null;      // 当前选择的 低层缓存
    int                     mCacheCountMid  = 0;         // 当前 中层缓存 个数
    int                     mCacheCountLow  = 0;         // 当前 低层缓存 个数

    IDetectInterface _detect_callback = null;

    @Override
    public void setDetectCallBack(IDetectInterface callback) {
        this._detect_callback = callback;
    }

    protected void cacheClearMid() {
        this.mSelectCacheMid = null;
        this.mCacheCountMid  = 0;
    }

    protected void cacheClearLow() {
        this.mSelectCacheLow = null;
        this.mCacheCountLow  = 0;
    }

    /**
     * The count goes up on every call, but the kept entry is only replaced when the new score is
     * higher, so the best-scoring frame is kept.
     */
    protected void cacheSetMid(CardFrontData cache) {
        ++mCacheCountMid;
        if (null == mSelectCacheMid) {
            mSelectCacheMid = cache;
        } else {
            if (mSelectCacheMid.getScore() < cache.getScore()) {
                mSelectCacheMid = cache;
            }
        }
    }

    /**
     * Same keep-the-best rule as cacheSetMid, applied to the low cache.
     */
    protected void cacheSetLow(CardFrontData cache) {
        ++mCacheCountLow;
        if (null == mSelectCacheLow) {
            mSelectCacheLow = cache;
        } else {
            if (mSelectCacheLow.getScore() < cache.getScore()) {
                mSelectCacheLow = cache;
            }
        }
    }

    @Override
    public Object doWork(long handle, byte[] imgData, int imgWidth, int imgHeight,
                         int format, int left, int top, int right, int bottom, int cardType) {

        CwHandle cwHandle = new CwHandle();
        cwHandle.setHanlde(handle);

        // Zero or negative handle: no SDK call is made and the caches are left unchanged.
        if (cwHandle.getHanlde() <= 0) {
            Logs.E(TAG, "failed：没有句柄");
            return null;
        }

        // Set on every call, before detecting, so detection uses this call's cardType.
        CwApiCardfront.instance().setCardfrontType(cwHandle, new CwCardFlag(cardType)); // --- 设置检测种类

        // Output holders that detectCardfront fills: the score, the cropped card image and its
        // size, and a face image and its size.
        CwCardFloat   qualityScore = new CwCardFloat(); // 单位：分
        ByteArrayOutputStream   cardImage = new ByteArrayOutputStream();
        CwCardInt    cardWidth = new CwCardInt(); // 单位：像素
        CwCardInt    cardHeight = new CwCardInt(); // 单位：像素
        ByteArrayOutputStream   faceImage = new ByteArrayOutputStream();
        CwCardInt    faceWidth = new CwCardInt(); // 单位：像素
        CwCardInt    faceHeight = new CwCardInt(); // 单位：像素

        int result = -1;

        // If detectCardfront throws, result stays -1 and the frame is dropped like any other
        // failure.
        try {
            result = CwApiCardfront.instance().detectCardfront(cwHandle, imgData, imgWidth, imgHeight,
                    format, left, top, right, bottom,
                    cardImage, cardWidth, cardHeight, qualityScore,
                    faceImage, faceWidth, faceHeight);
        } catch (Exception e) {
            Logs.E(TAG,  "" + e.getMessage());
            e.printStackTrace();
        }

        if (0 != result)
            return null;

        final float  score = qualityScore.value;
        Logs.E(TAG,  String.format("score = %.2f", score));

    //--- 显示当前分数
        if (null != _detect_callback) { _detect_callback.onDetectSocre(score); }

        // Minimum-score gate. Type 2 is checked against the bank-card low threshold, 0 against the
        // ID front, and 1 against the ID back. A score below the gate also empties both caches, so
        // cached frames have to come in an unbroken run. Any other cardType skips this gate and
        // the caching below.
        if (2 == cardType) {
            if (OcrConsts.MinScoreBankLow > score) {
                cacheClearMid();
                cacheClearLow();
                Logs.E(TAG,  String.format("重置发现分数 = %.2f", score));
                return null;
            }
        } else if (cardType == 0) {
            if (OcrConsts.MinScoreIdFront > score) {
                cacheClearMid();
                cacheClearLow();
                Logs.E(TAG,  String.format("重置发现分数 = %.2f", score));
                return null;
            }
        } else if (1 == cardType) {
            if (OcrConsts.MinScoreIdBack > score) {
                cacheClearMid();
                cacheClearLow();
                Logs.E(TAG,  String.format("重置发现分数 = %.2f", score));
                return null;
            }
        }

        // An empty crop drops the frame but leaves the caches as they were.
        if (cardImage.size() <= 0) {
            Logs.E(TAG,  "failed：身份图像数据异常");
            return null;
        }

        // 保存 本次 检测结果（←因为存在银行卡缓存和身份证缓存，所以此时不要直接返回）
        CardFrontData front = new CardFrontData(cardType, qualityScore.value, cardImage.toByteArray(), cardWidth.value, cardHeight.value, faceImage.toByteArray(), faceWidth.value, faceHeight.value);

        // --- 银行卡缓存 规则 ---
        if (2 == cardType) {
            // 小于等于1，退化为 不发生缓存的一般检测逻辑
            if (OcrConsts.MAX_CACHE_SIZE_BANKCARD_LOW > 1 || OcrConsts.MAX_CACHE_SIZE_BANKCARD_MID > 1) {
                // With the defaults, a score of 0.70 or more skips caching and returns this frame.
                // Scores from 0.60 to 0.70 go to the middle cache, and 0.50 to 0.60 go to the low
                // cache and empty the middle one. Middle frames never reset the low count. The
                // middle cache wins when both are full: three 0.65 frames in a row return the best
                // of them, while the low cache needs eight.
                if (score < OcrConsts.ImmediateBankScore) {
                    if (OcrConsts.MinScoreBankMid <= score && score < OcrConsts.ImmediateBankScore) {
                        cacheSetMid(front);
                        Logs.E(TAG, "已缓存中层");
                    } else {
                        cacheClearMid();// 数据不连续，强制仅仅保留 当前最新的 低层数据
                        cacheSetLow(front);
                        Logs.E(TAG, "已缓存低层");
                    }

                    Logs.E(TAG, String.format("当前低层缓存数=%d 中层缓存数=%d", mCacheCountLow, mCacheCountMid));

                    // Reports the count of the fuller cache, with this frame's score.
                    if (null != _detect_callback) { _detect_callback.onCacheSize(Math.max(mCacheCountLow, mCacheCountMid), score); }

                    if (mCacheCountMid >= OcrConsts.MAX_CACHE_SIZE_BANKCARD_MID) {
                        front = mSelectCacheMid;
                        Logs.E(TAG, "使用中层缓存");
                    } else if (mCacheCountLow >= OcrConsts.MAX_CACHE_SIZE_BANKCARD_LOW){
                        front = mSelectCacheLow;
                        Logs.E(TAG, "使用低层缓存");
                    } else {
                        front = null;//没有选择
                    }

                    if (front != null) {
                        Logs.E(TAG, String.format("选择分数 = %.2f", front.getScore()));
                    }
                    else {
                        Logs.E(TAG, "未匹配缓存");
                        return null;
                    }
                }
            }
        }

        // --- 身份证的缓存 只走低层缓存 ---
        else if (cardType == 0 || 1 == cardType) {
            // 小于等于1，退化为 不发生缓存的一般检测逻辑
            if (OcrConsts.MAX_CACHE_SIZE_IDCARD > 1) {
                // ID cards use the low cache only. With the default length 3, the third sub-0.70
                // frame returns the stored best-scoring frame.
                if (score < OcrConsts.ImmediateIdScore) {
                    cacheSetLow(front);
                    Logs.E(TAG, String.format("当前缓存数=%d", mCacheCountLow));
                    if (null != _detect_callback) { _detect_callback.onCacheSize(mCacheCountLow, score); }

                    if (mCacheCountLow >= OcrConsts.MAX_CACHE_SIZE_IDCARD) { // 达到缓存长度
                        front = mSelectCacheLow;
                        Logs.E(TAG, String.format("选择分数 = %.2f", front.getScore()));
                    } else {
                        Logs.E(TAG, "已缓存");
                        return null;
                    }
                }
            }

        }

        // front already holds the chosen frame, so emptying the caches here only restarts counting
        // for the next card.
        cacheClearMid();
        cacheClearLow();

        // --- 返回身份证 或 银行卡的 有效（选择过）缓存操作数据 --> 然后送去识别 ---
        Logs.E(TAG, "end " + front.getScore());

        // Either the current frame or the best cached one, handed on as CardFrontData for
        // recognition.
        return front;
    }
}
