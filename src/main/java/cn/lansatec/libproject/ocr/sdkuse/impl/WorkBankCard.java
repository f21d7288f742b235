/*
 * Runs bank-card recognition on a card image that detection has already cropped. It returns the
 * SDK result only when bank name, card name, card type and card number are all present. Every
 * failure returns null: no detection data, a handle of zero or less, a non-zero SDK code, or a
 * missing field. A callback set through setRecogCallBack receives onRecoging just before the SDK
 * call.
 */
package cn.lansatec.libproject.ocr.sdkuse.impl;

import android.text.TextUtils;

import lansatec.ocr.api.CwApiBankcard;
import lansatec.ocr.define.CwHandle;
import lansatec.ocr.struct.CwRetBankcard;
import lansatec.ocr.struct.CwRetBase;

import cn.lansatec.libproject.ocr.sdkuse.sdk.CardFrontData;
import cn.lansatec.libproject.ocr.sdkuse.sdk.IRecogBase;
import cn.lansatec.libproject.ocr.sdkuse.sdk.IRecogInterface;
import cn.lansatec.util.Logs;

public class WorkBankCard implements IRecogBase {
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

            CwRetBankcard    bankcard = new CwRetBankcard();
            int               result = CwApiBankcard.instance().recogBankcard(cwHandle, frontData.getCardImgData(),
                                                                              frontData.getCardWidth(), frontData.getCardHeight(),
                                                                              mode, bankcard);
            if (0 != result) {
                Logs.W("doWork","失败：银行卡信息识别");
                return null;
            }

            boolean isOk = false;
            String bankName = bankcard.bankName;
            String cardName = bankcard.cardName;
            String cardType = bankcard.cardType;
            String cardNo   = bankcard.cardNum;

            // A non-zero SDK code has already returned; this check also rejects a successful call
            // whose fields came back null or empty.
            isOk = !TextUtils.isEmpty(bankName) && !TextUtils.isEmpty(cardName) && !TextUtils.isEmpty(cardType) && !TextUtils.isEmpty(cardNo);
            if (!isOk) {
                Logs.W("doWork","失败：字段信息不完整");
                return null;
            }

            return bankcard;
        }
    }
}
