/*
 * A password field that never shows the system keyboard or the plaintext. The plaintext lives in a
 * PEJNILib object, and the view only shows one mask character per plaintext character as that
 * object counts them. initialize must run first; until then most public methods return null or
 * -11, or do nothing. A touch release or openPEKbd starts PEKbdActivity with the field's settings.
 * The field and the keyboard talk by broadcasts that carry the field's name: this view sends
 * Close_msg, and a private receiver handles Send_msg to redraw the mask, scroll the content view,
 * replay taps and call the keyboard-down listeners. onDestroy unregisters the receiver and
 * releases PeKbd.
 */
package com.melvitix.powerenter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.lang.reflect.Field;

public class PEEditText extends EditText {
    
    /**
     * Context given to the constructor and used for broadcasts, receiver registration, system
     * services and activity starts, so registering and unregistering the receiver both go through
     * this one context.
     */
    public Context Pecontext;
    /**
     * Action the receiver listens for; a message is acted on only when its PEKbdName extra equals
     * saEditTextName.
     */
    private String receiveAction = "com.melvitix.powerenter.action.Send_msg";
    /**
     * Set to 1 when the keyboard is launched and back to 0 when a CloseInfo message arrives;
     * getkbdStation reads it.
     */
    private int kbdStation = 0;
    private PEEditTextAttrSet attr;
    private PEJNILib PeKbd;
    private String saEditTextName;
    private int textColor;
    private char charMark;
    private boolean vibrator;
    private short softkbdType;
    private boolean clearWhenOpenKbd;
    private boolean whenMaxCloseKbd;
    private int maxLength;
    /**
     * Set by either initialize overload and cleared by onDestroy; every method that touches PeKbd
     * checks it, and a second initialize call is ignored while it is true.
     */
    private boolean initial;
    private boolean initWithActivity = false;
    private boolean inScrollView = false;
    private boolean immersiveStyle;
    private boolean touchTransparentClosed;
    /**
     * Once true, touches and openPEKbd stop launching the keyboard; getkbdStation sets it when it
     * reads state 0, and only initialize resets it to false.
     */
    private boolean NeverOpen;
    /**
     * Each flag is set together with its listener by the matching setter, so the receiver calls a
     * listener only after that setter has run.
     */
    private boolean kbdMaxDown = false;
    private boolean kbdFinishDown = false;
    private boolean kbdLoginDown = false;
    private boolean kbdBottomDown = false;
    private PEKeyBoardDown keyboardMaxDown;
    private PEKeyBoardDown keyboardFinishDown;
    private PEKeyBoardDown keyboardLoginDown;
    private PEKeyBoardDown keyboardBottomDown;
    /**
     * Pixels between the bottom of the field and the bottom of the screen, recomputed on each
     * StartInfo message.
     */
    private int height;
    private float keyheightratio;
    private View mView;
    private Activity mActivity;
    /**
     * Space the keyboard is expected to cover: 37.5% of the screen height in portrait and 56.25%
     * in landscape.
     */
    private int keyheight;
    private MyReceiver receiver;
    /**
     * Builds an upper-case hex string with two digits per byte; masking with 255 turns a negative
     * byte such as -1 into 255, giving "FF", and a single digit such as "a" for 10 is padded to
     * "0A".
     */
    private static String bytes2HexString(byte[] b) {
        String ret = "";

        for (int i = 0; i < b.length; ++i) {
            String hex = Integer.toHexString(255 & b[i]);
            if (hex.length() == 1) hex = "0" + hex;

            ret = ret + hex.toUpperCase();
        }
        return ret;
    }

    /**
     * From Android 13 an export flag is passed, and below it the app's own signature permission is
     * required, so other apps cannot send the Send_msg action into this receiver.
     */
    private void registerKbdReceiver(IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Pecontext.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            Pecontext.registerReceiver(receiver, filter, Pecontext.getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
    }

    //判断状态栏高度
    private int getStatusBarHeight() {
        // Reads the status_bar_height id from the platform's internal dimension class by
        // reflection and converts it to pixels with this view's resources; any failure is printed
        // and gives 0, so callers then add no offset.
        try {

            Class<?> c = Class.forName("com.android.internal.R$dimen");

            Object obj = c.newInstance();

            Field field = c.getField("status_bar_height");

            // The static field holds an int resource id; toString and parseInt turn the boxed
            // value back into an int.
            int resId = Integer.parseInt(field.get(obj).toString());

            return getResources().getDimensionPixelSize(resId);

        } catch (Exception e1) {

            e1.printStackTrace();
        }
        return 0;
    }

    /**
     * Rewrites the visible text as N copies of charMark, where N is the plaintext length PeKbd
     * reports; four characters with '*' give "****". It calls the superclass setText and append
     * directly and needs PeKbd, so it can only run after initialize.
     */
    private void onSetContentWithMask() {
        
            super.setText("");
            String mask = String.valueOf(this.charMark);
            for (int i = 0; i < PeKbd.getPlaintextLenght(); i++) {
                super.append(mask, 0, 1);
            }
        
    }


    /****
     * 	 清除密码键盘密码框输入内容
     * ****/
    public void clear() {
        // Empties both the shown mask and the stored plaintext; before initialize it does nothing.
        if (initial) {
            super.setText("");
            PeKbd.clearPlaintext();
        }
    }


    /**
     * Redraws the mask, then sends Close_msg limited to this app's package, carrying the field's
     * name and the info ClosePeKbd.
     */
    public void closePEKbd() {

        if (initial) {
            onSetContentWithMask();
            Intent intent = new Intent();
            intent.setAction("com.melvitix.powerenter.action.Close_msg");
            intent.setPackage(Pecontext.getPackageName());
            intent.putExtra("PEKbdName", saEditTextName);
            intent.putExtra("PEKbdInfo", "ClosePeKbd");
            Pecontext.sendBroadcast(intent);
        }
    }

    /*	 
	 版本号：2.0.4
	 */
    public String getPEKbdVersion() {
        return "PEKbdVersion:2.0.4 2017-10-10";
    }

    /*
	    *密码键盘初始化
	    *参数：PEEditTextAttrSet   键盘参数封装类
	    */
    public void initialize(PEEditTextAttrSet attr) {
        // Repeat calls do nothing until onDestroy clears initial. After this, only the encryption
        // type, the factor, the public keys and the finish or login button can be changed, through
        // the setters below.
        if (initial == true)
            return;
        this.NeverOpen = false;
        this.attr = attr;
        // PeKbd is created with the configured name, the same name the receiver compares against
        // incoming broadcasts.
        PeKbd = new PEJNILib(this.attr.name);
        setSingleLine(true);
        setTextColor(this.attr.textColor);
        PeKbd.setEncryptType(this.attr.encryptType);
        PeKbd.setSoftKbdType(this.attr.softkbdType);
        PeKbd.setKbdRandom(this.attr.kbdRandom);
        PeKbd.setMaxLength(this.attr.maxLength);
        PeKbd.setMinLength(this.attr.minLength);
        PeKbd.setSoftKbdMode(this.attr.softkbdMode);
        PeKbd.setAcceptType(this.attr.accept);
        // The attributes are copied into fields because createKbdAttrSet forwards them to the
        // keyboard activity on each launch.
        this.charMark = this.attr.maskchar;
        this.inScrollView = this.attr.inScrollView;
        this.saEditTextName = this.attr.name;
        this.textColor = this.attr.textColor;
        this.vibrator = this.attr.kbdVibrator;
        this.softkbdType = this.attr.softkbdType;
        this.clearWhenOpenKbd = this.attr.clearWhenOpenKbd;
        this.whenMaxCloseKbd = this.attr.whenMaxCloseKbd;
        this.maxLength = this.attr.maxLength;
        this.immersiveStyle = this.attr.immersiveStyle;
        this.touchTransparentClosed = this.attr.touchTransprtClosed;

        this.initial = true;

        //设置密码框的样式，主要指密码框的长度
        onSetContentWithMask();
        //生成用以监听的广播
        receiver = new MyReceiver();
        // register this broadcastReceiver with the intent-filters
        IntentFilter filter = new IntentFilter();
        filter.addAction(receiveAction);
        // The receiver is registered on Pecontext, so onDestroy must be called on this same field
        // to unregister it.
        registerKbdReceiver(filter);
    }

    /*
	    *密码键盘初始化
	    *参数：PEEditTextAttrSet   键盘参数封装类
	    *     Activity           输入框所在的activity，用于键盘弹出时上移界面
	    */
    public void initialize(PEEditTextAttrSet attr, Activity activity) {
        // Same setup as the single-argument overload, plus the activity's content view and the
        // keyboard height used to scroll the layout when the keyboard opens.
        if (initial == true)
            return;
        this.attr = attr;
        this.NeverOpen = false;
        PeKbd = new PEJNILib(this.attr.name);
        setSingleLine(true);
        setTextColor(this.attr.textColor);
        PeKbd.setEncryptType(this.attr.encryptType);
        PeKbd.setSoftKbdType(this.attr.softkbdType);
        PeKbd.setKbdRandom(this.attr.kbdRandom);
        PeKbd.setMaxLength(this.attr.maxLength);
        PeKbd.setMinLength(this.attr.minLength);
        PeKbd.setSoftKbdMode(this.attr.softkbdMode);
        PeKbd.setAcceptType(this.attr.accept);
        this.charMark = this.attr.maskchar;
        this.inScrollView = this.attr.inScrollView;
        this.saEditTextName = this.attr.name;
        this.textColor = this.attr.textColor;
        this.vibrator = this.attr.kbdVibrator;
        this.softkbdType = this.attr.softkbdType;
        this.clearWhenOpenKbd = this.attr.clearWhenOpenKbd;
        this.whenMaxCloseKbd = this.attr.whenMaxCloseKbd;
        this.maxLength = this.attr.maxLength;
        this.immersiveStyle = this.attr.immersiveStyle;
        this.touchTransparentClosed = this.attr.touchTransprtClosed;

        this.initial = true;

        //设置密码框的样式，主要指密码框的长度
        onSetContentWithMask();
        //生成用以监听的广播
        receiver = new MyReceiver();
        // register this broadcastReceiver with the intent-filters
        IntentFilter filter = new IntentFilter();
        filter.addAction(receiveAction);
        registerKbdReceiver(filter);

        mActivity = activity;
        // mView is the activity's content root, so scrolling it moves the whole layout and not
        // just this field.
        mView = mActivity.getWindow().getDecorView()
                .findViewById(android.R.id.content);

        // initWithActivity makes the receiver scroll mView and forward touches. Only this overload sets it,
        // so mActivity and mView are non-null whenever it is true.
        initWithActivity = true;
        WindowManager wm = ((WindowManager) getContext().getSystemService(
                Context.WINDOW_SERVICE));

        // Screen width divided by (height minus status bar), times 0.63, kept within 0.3 to 0.475;
        // a 1080 by 1920 screen with a 60-pixel status bar gives 1080/1860*0.63, about 0.366,
        // which is inside the range.
        keyheightratio=(float)wm.getDefaultDisplay().getWidth()/(wm.getDefaultDisplay().getHeight()-getStatusBarHeight())*(float)0.63;
        if(keyheightratio>0.475f)
        {
            keyheightratio=(float)0.475;
        }
        if(keyheightratio<0.3f)
        {
            keyheightratio=(float)0.3;
        }
        // keyheight depends on orientation: a 1920-pixel-high portrait screen gives 720, and a
        // 1080-pixel-high landscape screen gives 607. A square display matches neither branch and
        // leaves keyheight unchanged.
        if (mActivity.getResources().getDisplayMetrics().heightPixels > mActivity
                .getResources().getDisplayMetrics().widthPixels) {
            keyheight = (int) (mActivity.getResources().getDisplayMetrics().heightPixels * 0.375);
        }
        if (mActivity.getResources().getDisplayMetrics().heightPixels < mActivity
                .getResources().getDisplayMetrics().widthPixels) {
            keyheight = (int) (mActivity.getResources().getDisplayMetrics().heightPixels * 0.5625);
        }

    }

    /*****************
     * 获取密码值
     *
     ********************/
    public String getValue(String factor) {
        // Returns the ciphertext PeKbd produces from the stored plaintext with the given factor,
        // or null before initialize.
        if (!initial) {
            return null;
        }
        return PeKbd.getCiphertext(factor);
    }

    public String getContentDegree() {
        if (!initial) {
            return null;
        }
        return PeKbd.getContentDegree();
    }

    /*****************
     * 获取明文内容摘要
     *
     ********************/
    public String getHash() {
        if (!initial) {
            return null;
        }
        return PeKbd.getPlainHash();
    }

    /*****************
     * 重置密码键盘加密方式
     *
     ********************/
    public void reSetEncryptType(PEEditTextAttrSet attr) {
        // Only encryptType is read from the passed set; the other attributes stay as they were
        // given to initialize.
        if (initial) {
            PeKbd.setEncryptType(attr.encryptType);
        }
    }

    /*****************
     * 设置加密因子
     *
     ********************/
    public void setPEEncryptFactor(String Factor) {
        if (initial) {
            PeKbd.setEncryptFactor(Factor);
        }
    }

    /**
     * 设置输入公钥信息
     *
     * @param publickey
     */
    public void setPublicKey(String publickey) {
        if (initial) {
            PeKbd.setPublicKeyType(publickey);
        }
    }

    /**
     * 设置SM2输入公钥信息
     *
     * @param publickey
     */
    public void setEncryptPublicKey(String publickey) {
        if (initial) {
            PeKbd.setsm2PublicKey(publickey);
        }
    }

    /**
     * 设置完成/登录按钮
     */
    public void setFinishLoginButton(int button) {
        if (initial) {
            PeKbd.setFinishLoginButton(button);
        }
    }

    /**
     * 获取明文位数
     */
    public int getLength() {
        // -11 means the field is not initialized; getContentType, validity_check and getkbdStation
        // use the same value.
        if (!initial) {
            return -11;
        }
        return PeKbd.getPlaintextLenght();
    }

    /**
     * 获取输入字段内容类型
     */
    public int getContentType() {
        if (!initial) {
            return -11;
        }
        return PeKbd.getContentType();
    }

    public int validity_check() {
        if (!initial) {
            return -11;
        }
        return PeKbd.plaintextValidityCheck();

    }

    public String getClearText() {
        if (!initial) {
            return null;
        }
        return PeKbd.getClearText();
    }

    /**
     * Reading the state while it is 0 also sets NeverOpen, after which touches and openPEKbd no
     * longer launch the keyboard; a read while it is 1 has no side effect.
     */
    public int getkbdStation() {
        if (!initial) {
            return -11;
        }
        if (this.kbdStation == 1) {
            return this.kbdStation;
        } else if (this.kbdStation == 0) {
            NeverOpen = true;
            return this.kbdStation;

        } else {
            return this.kbdStation;
        }
    }

    /*
     *  设置输入达到最大长度键盘收起后的回调
     */
    public void setTextMaxKbdDownListener(PEKeyBoardDown pedown) {
        keyboardMaxDown = pedown;
        kbdMaxDown = true;
    }

    /*
     *  设置点击完成键盘收起后的回调
     */
    public void setClickFinishKbdDownListener(PEKeyBoardDown pedown) {
        keyboardFinishDown = pedown;
        kbdFinishDown = true;
    }

    /*
     *  设置点击登录键盘收起后的回调
     */
    public void setClickLoginKbdDownListener(PEKeyBoardDown pedown) {
        keyboardLoginDown = pedown;
        kbdLoginDown = true;
    }

    /*
     *  设置点击底部按钮键盘收起后的回调
     */
    public void setClickBottomButtonListener(PEKeyBoardDown pedown) {
        keyboardBottomDown = pedown;
        kbdBottomDown = true;
    }

    /*****************
     * 焦点变化
     *
     ********************/
    @Override
    public void onFocusChanged(boolean bGain, int iType, Rect ri) {
        // The system input method is hidden on both gaining and losing focus; the flag 0 hides it
        // unconditionally and 2 is HIDE_NOT_ALWAYS.
        super.onFocusChanged(bGain, iType, ri);
        if (bGain) {
            InputMethodManager imm = (InputMethodManager) (Pecontext
                    .getSystemService(Context.INPUT_METHOD_SERVICE));
            imm.hideSoftInputFromWindow(this.getWindowToken(), 0);
            this.setCursorVisible(true);
        } else {
            InputMethodManager imm = (InputMethodManager) (Pecontext
                    .getSystemService(Context.INPUT_METHOD_SERVICE));
            imm.hideSoftInputFromWindow(this.getWindowToken(), 2);
            this.setCursorVisible(false);
        }
    }

    /*****************
     * 重写点击事件，开启密码键盘Activity
     *
     ********************/
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Before initialize every touch is consumed and nothing happens. After it, only a release
        // launches the keyboard activity, and not if NeverOpen is set.
        if (initial) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (NeverOpen == true) {
                    return true;
                }

                this.kbdStation = 1;
                // Inside a scroll view the launch is posted 100 ms later on a Handler for the
                // current thread; otherwise it runs at once.
                if (this.inScrollView) {
                    Handler doHandler = new Handler();
                    doHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (clearWhenOpenKbd) {
                                PeKbd.clearPlaintext();
                            }
                            onSetContentWithMask();
                            // Each launch passes a fresh snapshot of the field's settings from
                            // createKbdAttrSet.
                            Intent intent = new Intent(Pecontext, PEKbdActivity.class);
                            intent.putExtras(createKbdAttrSet());
                            Pecontext.startActivity(intent);
                        }
                    }, 100);
                } else {
                    if (this.clearWhenOpenKbd) {
                        PeKbd.clearPlaintext();
                    }
                    onSetContentWithMask();
                    Intent intent = new Intent(Pecontext, PEKbdActivity.class);
                    intent.putExtras(createKbdAttrSet());
                    Pecontext.startActivity(intent);
                }
            }
            // The superclass still gets every event, then the cursor is moved to the end of the
            // mask and any system keyboard is hidden again.
            super.onTouchEvent(event);
            // 将光标设置在字段末尾
            this.setSelection(this.length());
            InputMethodManager imm = (InputMethodManager) Pecontext
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(this.getWindowToken(), 2);

            return true;
        } else {
            return true;
        }
    }

    /**
     * The bundle keys are the ones the keyboard activity receives; the encryption settings are not
     * included because they stay in PeKbd.
     */
    public Bundle createKbdAttrSet() {
        Bundle bundle = new Bundle();
        bundle.putString("saEditTextName", this.saEditTextName);
        bundle.putBoolean("kbdVibrator", this.vibrator);
        bundle.putInt("textColor", this.textColor);
        bundle.putShort("softkbdType", this.softkbdType);
        bundle.putBoolean("clearWhenOpenKbd", this.clearWhenOpenKbd);
        bundle.putBoolean("whenMaxCloseKbd", this.whenMaxCloseKbd);
        bundle.putInt("maxLength", this.maxLength);
        bundle.putBoolean("immersiveStyle", this.immersiveStyle);
        bundle.putBoolean("touchTransparentClosed",
                this.touchTransparentClosed);

        return bundle;
    }


    /**
     * Handles only messages whose PEKbdName equals this field's name, so several fields can share
     * one action. Both kbdchanged and clearTextChanged redraw the mask from PeKbd's current
     * length.
     */
    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extra = intent.getExtras();
            String saName = extra.getString("PEKbdName");
            if (saName.equals(saEditTextName)) {

                String info = extra.getString("PEKbdInfo");
                if (info.equals("kbdchanged")) {
                    onSetContentWithMask();
                } else if (info.equals("clearTextChanged")) {

                        onSetContentWithMask();

                } else if (info.equals("StartInfo")) {
                    //密码键盘在启动时，当屏幕位于底部键盘不足以开启时软键盘时上调屏幕
                    if (initWithActivity) {
                        // Clears any earlier scroll, then measures the gap below the field. For a
                        // 1920-pixel screen with the field's top at 1500 and a height of 100, the
                        // gap is 320; with keyheight 720 the content scrolls up by 400.
                        if (whetherAutoMove) {
                            mView.scrollTo(0, 0);
                            int[] arr = new int[2];
                            getLocationOnScreen(arr);
                            height = mActivity.getResources().getDisplayMetrics().heightPixels
                                    - arr[1] - getHeight();
                            if (height < keyheight) {
                                mView.scrollTo(0, keyheight - height);
                            }
                        }
                    }
                } else if (info.equals("CloseInfo")) {
                    //密码键盘在收起时，当密码输入框被上方时屏幕下调关闭软键盘
                    kbdStation = 0;
                    // With PEKbdTouch set, the tap that closed the keyboard is replayed on the
                    // activity as a down and up pair, with Y moved down by the status bar height.
                    // In both branches the scroll is reset when whetherAutoMove is true.
                    if (initWithActivity) {
                        if (extra.getBoolean("PEKbdTouch")) {
                            mActivity
                                    .dispatchTouchEvent(MotionEvent.obtain(SystemClock
                                                    .uptimeMillis(), SystemClock.uptimeMillis(),
                                            MotionEvent.ACTION_DOWN,
                                            extra.getFloat("X"),
                                            extra.getFloat("Y")
                                                    + getStatusBarHeight(),
                                            0));
                            mActivity
                                    .dispatchTouchEvent(MotionEvent.obtain(SystemClock
                                                    .uptimeMillis(), SystemClock.uptimeMillis(),
                                            MotionEvent.ACTION_UP,
                                            extra.getFloat("X"),
                                            extra.getFloat("Y")
                                                    + getStatusBarHeight(),
                                            0));

                            if (whetherAutoMove) {
                                mView.scrollTo(0, 0);
                            }
                        } else {
                            if (whetherAutoMove) {
                                mView.scrollTo(0, 0);
                            }
                        }
                    }


                    // At most one listener is called, in this order: max length, finish, login,
                    // bottom button. A flag whose setter never ran is skipped and the next one is
                    // checked.
                    if (extra.getBoolean("PETextMax") && kbdMaxDown == true) {
                        keyboardMaxDown.onKeyboardDown();

                    } else if (extra.getBoolean("PEFinishOnClick")
                            && kbdFinishDown == true) {
                        keyboardFinishDown.onKeyboardDown();
                    } else if (extra.getBoolean("PELogInOnClick")
                            && kbdLoginDown == true) {
                        keyboardLoginDown.onKeyboardDown();
                    } else if (extra.getBoolean("PEBottomButtonOnClick")
                            && kbdBottomDown == true) {
                        keyboardBottomDown.onKeyboardDown();
                    }
                } else if (info.equals("TouchInfo")) {
                    //将键盘外的点击转发给当前Activity
                    if (initWithActivity) {
                        // The same down and up replay as on CloseInfo, without changing the state
                        // or scrolling; it only happens with the activity overload.
                        mActivity.dispatchTouchEvent(MotionEvent.obtain(
                                SystemClock.uptimeMillis(), SystemClock
                                        .uptimeMillis(), MotionEvent.ACTION_DOWN,
                                extra.getFloat("X"), extra
                                        .getFloat("Y")
                                        + getStatusBarHeight(), 0));
                        mActivity.dispatchTouchEvent(MotionEvent.obtain(
                                SystemClock.uptimeMillis(), SystemClock
                                        .uptimeMillis(), MotionEvent.ACTION_UP,
                                extra.getFloat("X"), extra
                                        .getFloat("Y")
                                        + getStatusBarHeight(), 0));
                    }
                }
            }
        }
    }

    /**
     * Each constructor only stores the context; the field cannot be used until initialize runs.
     */
    public PEEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.Pecontext = context;
    }



    public PEEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.Pecontext = context;
    }

    public PEEditText(Context context) {
        super(context);
        this.Pecontext = context;
    }

    /**
     * Public switch read by the receiver; false stops StartInfo and CloseInfo from scrolling the
     * content view.
     */
    public boolean whetherAutoMove = true;

    /**
     * Does what a touch release does, but at once and with FLAG_ACTIVITY_NEW_TASK, which Android
     * requires when starting an activity from a non-activity context.
     */
    public void openPEKbd() {
        if (initial) {
            if (NeverOpen == true) {
                return;
            }

            this.kbdStation = 1;
            if (this.clearWhenOpenKbd) {
                PeKbd.clearPlaintext();
            }
            onSetContentWithMask();
            Intent intent = new Intent(this.Pecontext, PEKbdActivity.class);

            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            intent.putExtras(createKbdAttrSet());
            Pecontext.startActivity(intent);
        }
    }

    /**
     * Afterwards initial is false, so every method falls back to its not-initialized result and
     * initialize can run again; a second call does nothing because of the same check.
     */
    public void onDestroy() {
        if (initial) {
            Pecontext.unregisterReceiver(receiver);
            PeKbd.onDestroy();
            initial = false;
            initWithActivity = false;
        }
    }


}
