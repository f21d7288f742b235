/*
 * Runs ID-card recognition on a card image that detection has already cropped, passing along the
 * card flag from detection. Null means failure: no detection data, a handle of zero or less, a
 * non-zero SDK code, or fields that fail the per-flag check. A callback set through
 * setRecogCallBack receives onRecoging just before the SDK call.
 */
package cn.lansatec.libproject.ocr.sdkuse.impl;

import android.text.TextUtils;

import lansatec.ocr.api.CwApiIdcard;
import lansatec.ocr.define.CwHandle;
import lansatec.ocr.struct.CwRetBase;
import lansatec.ocr.struct.CwRetIdcard;

import cn.lansatec.libproject.ocr.sdkuse.sdk.CardFrontData;
import cn.lansatec.libproject.ocr.sdkuse.sdk.IRecogBase;
import cn.lansatec.libproject.ocr.sdkuse.sdk.IRecogInterface;
import cn.lansatec.util.Logs;

public class WorkIdCard implements IRecogBase {
    final String TAG = this.getClass().getSimpleName();
    IRecogInterface _recog_callback = null;

    @Override
    public void setRecogCallBack(IRecogInterface callback) {
        this._recog_callback = callback;
    }

    @Override
    public CwRetBase doWork(long handle, CardFrontData frontData, int mode) {
        if (null == frontData) {
            Logs.W("doWork","失败：检测未通过");
            return null;
        } else {
            CwHandle cwHandle = new CwHandle();
            cwHandle.setHanlde(handle);

            // Zero or negative handles are rejected before the callback fires, so onRecoging is
            // sent only for attempts that reach the SDK.
            if (cwHandle.getHanlde() <= 0) {
                Logs.E(this.TAG,"failed：没有句柄");
                return null;
            }

            if (null != _recog_callback) { _recog_callback.onRecoging(); } // --- 开始识别回调

            CwRetIdcard idcard = new CwRetIdcard();
            int result = CwApiIdcard.instance().recogIdcard(cwHandle, frontData.getCardImgData(),
                                                             frontData.getCardWidth(), frontData.getCardHeight(),
                                                             mode, frontData.getCardFlag(), idcard);
            if (0 != result) {
                Logs.W("doWork","失败：身份证信息识别");
                return null;
            }

            boolean isOk = false;
            // Flag 0 is accepted as returned. Flag 1 needs the authority and both validity dates.
            // Any other flag leaves isOk false, so the method returns null.
            if (frontData.getCardFlag() == 0) {
                // 身份证正面不再验证字段
                isOk = true;

            } else if (1 == frontData.getCardFlag()) {
                // 再次验证接口数据(身份证背面)
                isOk = !TextUtils.isEmpty(idcard.authority) && !TextUtils.isEmpty(idcard.validdate1) && !TextUtils.isEmpty(idcard.validdate2);
            }

            if (!isOk) {
                Logs.W("doWork","失败：字段信息不完整");
                return null;
            }

            return idcard;
        }
    }
}
