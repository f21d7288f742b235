package cn.lansatec.libproject.ocr;

import cn.lansatec.libproject.base.CwBasePresenter;
import cn.lansatec.libproject.base.CwBaseView;
import cn.lansatec.libproject.config.CwOcrConfig;
import cn.lansatec.sdk.entity.ocr.BankCardInfo;
import cn.lansatec.sdk.entity.ocr.CardInfo;
import cn.lansatec.sdk.entity.ocr.IdCardInfo;

public interface CwOcrContract {

    interface View extends CwBaseView<CwOcrContract.Presenter> {
        /*识别开始
         * */
        void onRecogBegin();

        /**
         * OCR(卡证OCR)
         *
         * @param cardInfo 识别上送图像
         */
        boolean onCardCapture(CardInfo cardInfo);

        /**
         * OCR(身份证)
         *
         * @param entity 识别结果
         * @param cardInfo 识别上送图像
         */
        boolean onIdCardRecog(CardInfo cardInfo, IdCardInfo entity);

        /**
         * OCR(银行卡)
         *
         * @param entity 识别结果
         * @param cardInfo 识别上送图像
         */
        boolean onBankCardRecog(CardInfo cardInfo, BankCardInfo entity);

        void setOcrConfig(CwOcrConfig builder);

    }

    interface Presenter extends CwBasePresenter {

        /**
         * Set before every frame push, so a subclass may change the rotation between frames.
         */
        void setNeedRotate90(boolean need);

        /**
         * 开始图像检测
         */
        void startCapture();

        /*
        * 停止图像检测
        * */
        void stopCapture();

        /**
         * 推帧检测
         *
         * @param image       数据
         * @param width       宽
         * @param height      高
         */
        void pushDetectFrame(byte[] image, int width, int height, int colorType, int left, int top, int right, int bottom);

        void resetCardCapture(int cardType);
    }
}
