/*
 * Turns camera preview frames into ID-card or bank-card OCR results for a view. pushDetectFrame
 * drops each frame into a single volatile slot, and a worker thread started by initSdk polls that
 * slot, takes the newest frame and runs processOnFrame. processOnFrame detects the card with the
 * capture SDK, then either hands the card image to the view (online mode) or runs offline
 * recognition with the ID or bank SDK and reports the result. The flags _bDlgShowing and mIsEnding
 * stop further frames from being processed until resetCardCapture clears them. releaseSdk joins
 * the worker before freeing the SDKs, so a frame in progress never uses a released handle.
 */
package cn.lansatec.libproject.ocr;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.text.TextUtils;

import lansatec.ocr.struct.CwRetBankcard;
import lansatec.ocr.struct.CwRetBase;
import lansatec.ocr.struct.CwRetIdcard;

import cn.lansatec.libproject.config.CwOcrConfig;
import cn.lansatec.libproject.ocr.sdkuse.impl.WorkBankCard;
import cn.lansatec.libproject.ocr.sdkuse.impl.WorkCardFront;
import cn.lansatec.libproject.ocr.sdkuse.impl.WorkIdCard;
import cn.lansatec.libproject.ocr.sdkuse.sdk.CardFrontData;
import cn.lansatec.libproject.ocr.sdkuse.sdk.IDetectBase;
import cn.lansatec.libproject.ocr.sdkuse.sdk.IDetectInterface;
import cn.lansatec.libproject.ocr.sdkuse.sdk.IRecogBase;
import cn.lansatec.libproject.ocr.sdkuse.sdk.IRecogInterface;
import cn.lansatec.sdk.callback.CwNativeErrorCallback;
import cn.lansatec.sdk.code.CwOcrCode;
import cn.lansatec.sdk.entity.ocr.BankCardInfo;
import cn.lansatec.sdk.entity.ocr.CardCaptureFrame;
import cn.lansatec.sdk.entity.ocr.CardInfo;
import cn.lansatec.sdk.entity.ocr.IdCardInfo;
import cn.lansatec.sdk.sdk.ocr.BankCardSDK;
import cn.lansatec.sdk.sdk.ocr.CardCaptureSdk;
import cn.lansatec.sdk.sdk.ocr.IdCardSDK;
import cn.lansatec.util.FpsUtil;
import cn.lansatec.util.ImgUtil;
import cn.lansatec.util.LoggerUtil;
import cn.lansatec.util.Logs;
import cn.lansatec.util.Util;

import java.io.File;
import java.util.Locale;

/**
 * 拍照证件ocr
 */
public class CwOcrPresenter implements CwOcrContract.Presenter, CwNativeErrorCallback{
    private CwOcrConfig mConfig;
    private Context mContext;
    private CwOcrContract.View mView;

    private CardCaptureSdk cardCaptureSdk;
    private IdCardSDK idcardSDK;
    private BankCardSDK bankcardSDK;
    /**
     * Set in initSdk: true when the config asks for online recognition or the capture SDK fails to
     * initialise; in that case no recognition SDK is created and detected cards go straight to the
     * view.
     */
    private boolean mIsOnLine = false;
    /**
     * Gate written by startCapture and stopCapture and read by the camera caller in
     * pushDetectFrame; volatile so the change is seen across threads.
     */
    private volatile boolean pushFrame;
    /**
     * Read by the worker thread in processOnFrame, so a change takes effect from the next
     * processed frame.
     */
    private volatile boolean isNeedRotate90;


    /**
     * Both workers are created once, from the card type of the first frame the worker thread
     * processes, and are reused for every later frame.
     */
    IDetectBase mBaseDetect = null;
    IRecogBase mBaseRecog = null;

    /**
     * The single worker thread; startThread creates it only when this is null, and stopThread
     * nulls it after joining.
     */
    Thread _thread = null;
    /**
     * 线程锁 (线程检测)
     */
    volatile boolean _isThreadAlive = false;
    /**
     * 销毁成功
     */
    volatile boolean mIsDestroyed = false;
    /**
     * 数据帧
     */
    volatile CardCaptureFrame _dataFrame = null;

    /**
     * 让dialog显示
     */
    volatile boolean _bDlgShowing = false;
    /**
     * 结束了
     */
    volatile boolean mIsEnding = false;


    public CwOcrPresenter(Context context,
                          CwOcrConfig config,
                          CwOcrContract.View view) {
        // The three arguments are checked and then kept until releaseSdk nulls them.
        this.mContext = Util.checkNotNull(context);
        this.mConfig = Util.checkNotNull(config);
        this.mView = Util.checkNotNull(view);


        // Registers the config and this presenter with the view, so the view can call back through
        // the Presenter contract.
        mView.setOcrConfig(config);
        mView.setPresenter(this);
    }


    @Override
    public boolean initSdk() {
        // The worker starts before any SDK is initialised, so it is already polling even if
        // initialisation fails; until a frame is pushed it only sleeps.
        startThread();

        LoggerUtil.d("============================================================================");

        cardCaptureSdk = new CardCaptureSdk();
        cardCaptureSdk.cwSetErrorCallback(this);
        boolean result = cardCaptureSdk.cwInit(mContext, mConfig.getLicence());
        // Example: if online recognition is off and the capture SDK initialises, this stays false
        // and a recognition SDK is set up; if cwInit returns false, this becomes true and initSdk
        // returns false straight away.
        mIsOnLine = mConfig.isOnlineRecog() || !result;
        if (mIsOnLine) {
            return result;
        }

        // Card types 0 and 1 use the ID card SDK; every other type, including both bank card
        // types, uses the bank card SDK. The result of this second cwInit replaces the capture SDK
        // result as the return value.
        if (mConfig.getCardType() == 0 ||
                mConfig.getCardType() == 1) {
            // 初始化身份证OCR
            idcardSDK = new IdCardSDK();
            idcardSDK.cwSetErrorCallback(this);
            result = idcardSDK.cwInit(mContext, mConfig.getLicence());
            LoggerUtil.d("CwOcrPresenter.initSdk：身份证OCR SDK版本号：" + idcardSDK.cwGetVersion());
        } else {
            // 初始化银行卡OCR
            bankcardSDK = new BankCardSDK();
            bankcardSDK.cwSetErrorCallback(this);
            result = bankcardSDK.cwInit(mContext, mConfig.getLicence());
            LoggerUtil.d("CwOcrPresenter.initSdk：银行卡OCR SDK版本号：" + bankcardSDK.cwGetVersion());
        }

        return result;
    }

    @Override
    public void releaseSdk() {
        // Set before stopping the thread so the loop breaks at its next check even if it is
        // between frames.
        mIsDestroyed = true;
        // Must come before the SDK releases below: the join waits for any running processOnFrame,
        // which reads these SDK handles and the view.
        stopThread();

        if (cardCaptureSdk != null) {
            cardCaptureSdk.cwRelease();
            cardCaptureSdk = null;
        }

        if (idcardSDK != null) {
            idcardSDK.cwRelease();
            idcardSDK = null;
        }

        if (bankcardSDK != null) {
            bankcardSDK.cwRelease();
            bankcardSDK = null;
        }

        mContext = null;
        mConfig = null;
        mView = null;
    }

    @Override
    public void setNeedRotate90(boolean isNeedRotate90) {
        this.isNeedRotate90 = isNeedRotate90;
    }

    @Override
    public void startCapture() {
        pushFrame = true;
    }

    @Override
    public void resetCardCapture(int cardType) {
        // Clears both processing gates so the worker accepts frames again for the new card type
        // after a recognition has ended or been rejected.
        mConfig.cardType(cardType);
        _bDlgShowing = false;
        mIsEnding = false;
    }

    @Override
    public void stopCapture() {
        pushFrame = false;
    }

    @Override
    public void pushDetectFrame(byte[] imgData,
                                int width,
                                int height,
                                int colorType,
                                int topLeftX,
                                int topLeftY,
                                int bottomRightX,
                                int bottomRightY) {
        // Frames are dropped entirely while capture is stopped.
        if (!pushFrame) {
            return;
        }
        CardCaptureFrame frame = new CardCaptureFrame();
        frame.setImgdata(imgData);
        frame.setWidth(width);
        frame.setHeight(height);
        frame.setColorType(colorType);
        frame.setTopLeftX(topLeftX);
        frame.setTopLeftY(topLeftY);
        frame.setBottomRightX(bottomRightX);
        frame.setBottomRightY(bottomRightY);
        // A vertical bank card request is detected as a horizontal bank card; every other
        // configured type passes through unchanged.
        frame.setCardType(mConfig.getCardType() == CwOcrCode.CardType.BANK_CARD_VER ?
                CwOcrCode.CardType.BANK_CARD_HOR : mConfig.getCardType());
        // Overwrites the single slot, so if frames arrive faster than the worker takes them, only
        // the newest is processed and earlier ones are lost.
        _dataFrame = frame;
    }

    @Override
    public void onNativeErrorCallback(int sdkType, int errorCode,
                                      String jniMethodName, String algoMethodName) {
        // Native errors from all three SDKs are only logged; they do not change any state here.
        LoggerUtil.e(String.format(Locale.CHINA, "cwOnNativeErrorCallback: sdkType = %d, errorCode = %d, jniMethodName = %s, algoMethodName = %s",
                sdkType, errorCode, jniMethodName, algoMethodName));
    }

    protected void startThread() {
        if (null == _thread) {
            try {
                _thread = new Thread(_runProcess);
                _thread.start();
            } catch (Exception e) {
                // ignore
            }
        }
    }

    protected void stopThread() {
        if (null != _thread) {
            try {
                // Asks the loop to end and waits for it, so a frame already inside processOnFrame
                // is done before release frees the SDKs and nulls the view.
                _isThreadAlive = false;
                _thread.join();
                _thread = null;
            } catch (Exception e) {
                // ignore
            }
        }
    }

    /**
     * Polls the frame slot roughly every millisecond until stopThread clears _isThreadAlive or
     * releaseSdk sets mIsDestroyed.
     */
    protected Runnable _runProcess = new Runnable() {
        public void run() {
            Logs.E("Thread", "start ...");

            FpsUtil fps = new FpsUtil("处理帧率", 5);

            _isThreadAlive = true;
            while (_isThreadAlive) {
                try {
                    Thread.sleep(1);
                } catch (InterruptedException ex) {
                    // ignore
                }
                if (true == mIsDestroyed) {
                    break;
                }
                if (null == _dataFrame) {
                    continue;
                }
                // The frame is copied to a local and the slot cleared, so the same frame is not
                // processed twice.
                CardCaptureFrame frame = _dataFrame;
                _dataFrame = null;
                fps.update();
                // Exceptions from one frame are logged and swallowed so the loop keeps running for
                // later frames.
                try {
                    processOnFrame(frame);
                } catch (Exception ex) {
                    Logs.E("onPreviewFrame", "异常:" + ex);
                    ex.printStackTrace();
                } finally {
                    System.gc();
                }

            }

            Logs.E("Thread", "stop ...");
        }
    };


    /**
     * SDK工作 (检测 ＋ 识别)！
     * (内部开线程实现，SDK不实现，由外部开线程[调用此函数])
     *
     * @param frame 输入数据图
     */
    protected void processOnFrame(CardCaptureFrame frame) {
        // 正在显示等待对话框
        if (_bDlgShowing) {
            return;
        }
        // Set once a card has been accepted; every later frame is ignored until resetCardCapture.
        if (mIsEnding) {
            return;
        }
        byte[] pImgNV21Data = frame.getImgdata();
        int iWidth = frame.getWidth();
        int iHeight = frame.getHeight();
        int cardType = frame.getCardType();

        // Rotates the NV21 image and swaps the size, e.g. a 640 x 480 frame becomes 480 x 640; the
        // crop corners below are passed on as received.
        if (isNeedRotate90) {
            pImgNV21Data = ImgUtil.rotateNV21Degree90(pImgNV21Data, iWidth, iHeight);
            int tmp = iWidth;
            iWidth = iHeight;
            iHeight = tmp;
        }


        if (mBaseDetect == null) {
            mBaseDetect = getDetectBase(cardType);
        }

        if (mBaseRecog == null) {
            mBaseRecog = getRecogBase(cardType);
        }

        mBaseDetect.setDetectCallBack(new IDetectInterface() {
            @Override
            public void onDetectSocre(float fSocre) {

            }

            @Override
            public void onCacheSize(int iNum, float fSize) {

            }
        });

        // When recognition starts, doRecogBegin notifies the view and raises the dialog flag,
        // blocking new frames while it runs.
        mBaseRecog.setRecogCallBack(new IRecogInterface() {
            @Override
            public void onRecoging() {
                doRecogBegin();
            }
        });

        final int topLeftX = frame.getTopLeftX(),
                topLeftY = frame.getTopLeftY(),
                bottomRightX = frame.getBottomRightX(),
                bottomRightY = frame.getBottomRightY();

        Logs.E("输入尺寸", String.format("cardType = %d, %d x %d , 图片坐标 %d,%d,%d,%d"
                , cardType, iWidth, iHeight, topLeftX, topLeftY, bottomRightX, bottomRightY));


        // 暂时不写文件
        final String debugImageDir = null;
        if (!TextUtils.isEmpty(debugImageDir)) {
            try {
                new File(debugImageDir).mkdirs();
                Bitmap frameBitmap = ImgUtil.yuv2Img(frame.getImgdata(), ImageFormat.NV21
                        , frame.getWidth(), frame.getHeight(), 90);
                final long ts = System.currentTimeMillis();
                String sFile = String.format(Locale.CHINA, "%s/%d_org_%d_%d_%d_%d.jpg",
                        debugImageDir, ts, frame.getTopLeftX(), frame.getTopLeftY(), frame.getBottomRightX() - frame.getTopLeftX(), frame.getBottomRightY() - frame.getTopLeftY());
                ImgUtil.saveJPGE_After(frameBitmap, sFile, 90);
                Logs.E("存图", sFile);

                Bitmap cardBitmap = Bitmap.createBitmap(frameBitmap
                        , frame.getTopLeftX()
                        , frame.getTopLeftY()
                        , frame.getBottomRightX() - frame.getTopLeftX()
                        , frame.getBottomRightY() - frame.getTopLeftY());
                ImgUtil.saveJPGE_After(cardBitmap, String.format(Locale.CHINA, "%s/%d_cut.jpg", debugImageDir, ts), 90);

            } catch (Exception ex) {
                // ignore
            }
        } // 个人调试代码


        // 检测！
        Object result = mBaseDetect.doWork(cardCaptureSdk.getHandle(),
                pImgNV21Data, iWidth, iHeight, 4,
                topLeftX, topLeftY, bottomRightX, bottomRightY, cardType);
        // A failed detection is reported to the view as a null card, and the worker goes on to the
        // next frame.
        if (null == result) {
            Logs.E("检测", "失败");
            mView.onCardCapture(null);
            return;
        }
        CardFrontData data = (CardFrontData) result;
        Logs.E("检测", "成功");


        CardInfo card = new CardInfo(cardType, 0, data.getScore(),
                data.getCardImgData(), data.getCardWidth(), data.getCardHeight(),
                data.getFaceImgDara(), data.getFaceWidth(), data.getFaceHeight());

        // In online mode the view decides: returning true from onCardCapture ends processing,
        // false lets the next frame try again.
        if (mIsOnLine) {
            if (mView.onCardCapture(card)) {
                mIsEnding = true;
            }
        } else {
            // Types 0 and 1 use the ID SDK handle and 2 and 3 use the bank SDK handle; any other
            // type leaves the handle at 0.
            long handle = 0;
            switch (card.getCardType()) {
                case 0:
                case 1:
                    handle = idcardSDK.getHandle();
                    break;
                case 2:
                case 3:
                    handle = bankcardSDK.getHandle();
                    break;
                default:
                    break;
            }
            CwRetBase recog = (CwRetBase) mBaseRecog.doWork(handle, data, 1);

            // Failed recognition is still reported, with a null result cast to pick the matching
            // doRecogEnd overload; its return value is not used, so mIsEnding is not set here.
            if (null == recog) {
                Logs.E("识别", "失败");
                switch (card.getCardType()) {
                    case 0:
                    case 1:
                        doRecogEnd(card, (IdCardInfo) null);
                        break;
                    case 2:
                    case 3:
                        doRecogEnd(card, (BankCardInfo) null);
                        break;
                    default:

                        break;
                }
            } else {
                boolean accepted = false;
                switch (card.getCardType()) {
                    case 0:
                    case 1:
                        accepted = doRecogEnd(card, new IdCardInfo((CwRetIdcard) recog, 0));
                        break;
                    case 2:
                    case 3:
                        accepted = doRecogEnd(card, new BankCardInfo((CwRetBankcard) recog, 0, data.getCardImgData()));
                        break;
                    default:

                        break;
                }
                // An accepted result ends processing; a rejected one leaves the dialog flag set
                // instead, so in both cases frames stop until resetCardCapture.
                if (accepted) {
                    mIsEnding = true;
                }
            }
        }

    }

    protected void doRecogBegin() {
        mView.onRecogBegin();

        // 显示对话框
        _bDlgShowing = true;
    }

    /**
     * If the view accepts the result, the dialog flag is cleared; otherwise it stays raised and
     * keeps blocking frames. The bank card overload below follows the same rule.
     */
    protected boolean doRecogEnd(CardInfo card, IdCardInfo recog) {
        boolean result = mView.onIdCardRecog(card, recog);

        if (result) {
            // 隐藏对话框
            _bDlgShowing = false;
        } else {
            // 显示对话框
            _bDlgShowing = true;
        }
        return result;
    }

    protected boolean doRecogEnd(CardInfo card, BankCardInfo recog) {
        boolean result = mView.onBankCardRecog(card, recog);

        if (result) {
            // 隐藏对话框
            _bDlgShowing = false;
        } else {
            // 显示对话框
            _bDlgShowing = true;
        }
        return result;
    }


    /**
     * 工厂
     *
     * @param nType 证件类型
     * @return null 为不支持的类型
     */
    public static IDetectBase getDetectBase(int nType) {
        if (nType == 0)
            return new WorkCardFront();
        else if (1 == nType)
            return new WorkCardFront();
        else if (2 == nType)
            return new WorkCardFront();
        return null;
    }

    /**
     * 构建 ocr 识别
     *
     * @param nType 证件类型
     * @return null 为错误
     */
    public static IRecogBase getRecogBase(int nType) {

        if (nType == 0)
            return new WorkIdCard();
        if (1 == nType)
            return new WorkIdCard();
        if (2 == nType)
            return new WorkBankCard();

        return null;
    }

}
