/*
 * Wraps one named keyboard session held in a PEJNILib object for a host context.
 * initPESoftKeyBoard copies an attribute set into the native object and into local fields, then
 * sets the initial flag. After that the getters and most setters forward to the native object;
 * before it they return -1 or null, or do nothing. openPEKbd starts PEKbdActivity with the cached
 * display attributes as extras and registers a broadcast receiver. That receiver turns
 * "kbdchanged" broadcasts into an update callback carrying the current plaintext length, and turns
 * "CloseInfo" into unregistering itself.
 */
package com.melvitix.powerenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

public class PEKeyBoard {

    /**
     * Native-backed state for this keyboard, created with the same name as PEKbdName; all
     * plaintext, hash and ciphertext calls go through it.
     */
    private PEJNILib PeKbd;
    private Context Pecontext;
    private String PEKbdName;

    /**
     * Registered by openPEKbd and unregistered and nulled by closePEKbd; null means no receiver is
     * currently registered.
     */
    private MyReceiver receiver;
    /**
     * Action the receiver filters on; clear and openPEKbd broadcast this same action string.
     */
    private String receiveAction = "com.melvitix.powerenter.action.Send_msg";
    private PEKeyBoardUpdateInterface PeKbdInterface;
    /**
     * Page function name passed as the first argument of update; it stays null until
     * setWebViewUpdateFuncName is called.
     */
    private String PeKbdFuncName;
    /**
     * Set by a successful initPESoftKeyBoard and reset by destroy; every forwarding method checks
     * it first.
     */
    private boolean initial = false;


    /**
     * These display attributes are copied from the attribute set in initPESoftKeyBoard and read
     * only by createKbdAttrSet.
     */
    private int textColor;
    private short softkbdType;//软键盘类型
    private boolean vibrator;//震动
    private boolean clearWhenOpenKbd;//打开软键盘清空
    private int maxLength;

    private boolean whenMaxCloseKbd; //密码满时是否关闭软键盘

    private PEEditTextAttrSet attrSet;

    public PEKeyBoard(Context currentcontext,String PEEditTextVar) {  //建立软键盘对象时需要上下文与EditText命名
        this.Pecontext = currentcontext;
        this.PEKbdName = PEEditTextVar;
        this.PeKbd = new PEJNILib(PEEditTextVar);
    }

    /**
     * Packs this keyboard's name and the cached display attributes under fixed keys; openPEKbd
     * uses the Bundle as the activity's extras, so it holds the values from the last successful
     * initPESoftKeyBoard.
     */
    private Bundle createKbdAttrSet(){
        Bundle bundle = new Bundle();

        bundle.putString("saEditTextName", PEKbdName);

        // 为键盘设置需要设置的属性到Bundle
        bundle.putBoolean("kbdVibrator", vibrator);
        bundle.putInt("textColor", textColor);
        bundle.putShort("softkbdType", softkbdType);
        bundle.putBoolean("clearWhenOpenKbd", clearWhenOpenKbd);
        bundle.putBoolean("whenMaxCloseKbd", whenMaxCloseKbd);
        bundle.putInt("maxLength", maxLength);

        return bundle;
    }

    /*
     * 处理消息广播
     */
    public class MyReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context currentcontext, Intent intent) {
            Bundle extras = intent.getExtras();
            if(extras == null){
                return;
            }
            // Only the PEKbdInfo extra is checked, not PEKbdName, so every instance with a
            // registered receiver reacts to a broadcast with this action.
            String receiveInfo = extras.getString("PEKbdInfo");
            if("kbdchanged".equals(receiveInfo)){
                // If no callback was set through setUpdateInterface, the change notice is dropped.
                if(PeKbdInterface != null){
                    PeKbdInterface.update(PeKbdFuncName, PEKbdName, PeKbd.getPlaintextLenght());
                }
            }
            if("CloseInfo".equals(receiveInfo)){
                // Unregisters this same receiver from inside its own onReceive.
                closePEKbd();
            }
        }
    }

    /*
     * 注册广播接收器
     */
    private void onStartActivity(){
        receiver = new MyReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(receiveAction);
        // On API 33 and later the receiver is registered as not exported; on earlier versions,
        // senders must instead hold a permission named after the package.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
            Pecontext.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            Pecontext.registerReceiver(receiver, filter, Pecontext.getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
    }

    /**
     * Broadcasts a close request on a separate action, limited to this app's package and tagged
     * with this keyboard's name; it does not touch this object's receiver.
     */
    public void PEkbdClosed(){
        Intent intent = new Intent();
        intent.setAction("com.melvitix.powerenter.action.Close_msg");
        intent.setPackage(Pecontext.getPackageName());
        intent.putExtra("PEKbdName", PEKbdName);
        intent.putExtra("PEKbdInfo", "ClosePeKbd");
        Pecontext.sendBroadcast(intent);
    }

    /**清空明文并通知软键盘更新*/
    public void clear() {
        // Before initialisation nothing is cleared and no broadcast is sent.
        if(!this.initial){
            return;
        }
        PeKbd.clearPlaintext();
        // Announcing the change lets registered receivers report the new length through the update
        // callback.
        Intent intent = new Intent();
        intent.setAction("com.melvitix.powerenter.action.Send_msg");
        intent.setPackage(Pecontext.getPackageName());
        intent.putExtra("PEKbdName", PEKbdName);
        intent.putExtra("PEKbdInfo", "kbdchanged");

        Pecontext.sendBroadcast(intent);
    }

    /**关闭软键盘*/
    public void closePEKbd(){
        // The null check makes repeated calls harmless, since unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        if(receiver != null){
            Pecontext.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    /**销毁软键盘*/
    public void destroy(){
        // Clearing the flag makes later getters return their not-initialised values and setters do
        // nothing, until initPESoftKeyBoard runs again.
        PeKbd.onDestroy();
        this.initial = false;
    }

    public int getContentType() {
        if(! this.initial){
            return -1;
        }
        return PeKbd.getContentType();
    }

    /**获取Hash参数*/
    public String getHash(){
        if(! this.initial){
            return null;
        }
        return PeKbd.getPlainHash();
    }

    /**获取EditText的长度*/
    public int getLength(){
        if(! this.initial){
            return -1;
        }
        return PeKbd.getPlaintextLenght();
    }

    /** 处理EditText的加密信息*/
    public String getValue(String factor){
        if(! this.initial){
            return null;
        }
        return PeKbd.getCiphertext(factor);
    }

    /** 按传入的属性集初始化软键盘 */
    public boolean initPESoftKeyBoard(PEEditTextAttrSet attrSet) {

        // A null set leaves the keyboard uninitialised and reports false.
        if(attrSet == null){
            return false;
        }

        this.attrSet = attrSet;
        // The set's name is overwritten so it always matches this keyboard's name.
        this.attrSet.name = this.PEKbdName;
        PeKbd.setEncryptType(attrSet.encryptType);
        PeKbd.setSoftKbdType(attrSet.softkbdType);
        PeKbd.setKbdRandom(attrSet.kbdRandom);
        PeKbd.setMaxLength(attrSet.maxLength);
        PeKbd.setMinLength(attrSet.minLength);
        PeKbd.setSoftKbdMode(attrSet.softkbdMode);
        PeKbd.setAcceptType(attrSet.accept);

        // These attributes are kept locally for the activity extras rather than sent to the native
        // object.
        textColor = attrSet.textColor;
        vibrator = attrSet.kbdVibrator;
        softkbdType = attrSet.softkbdType;
        clearWhenOpenKbd = attrSet.clearWhenOpenKbd;
        whenMaxCloseKbd = attrSet.whenMaxCloseKbd;
        maxLength = attrSet.maxLength;

        this.initial = true;
        return true;
    }

    public void openPEKbd(){
        if(! this.initial){
            return;
        }

        //清空
        if(clearWhenOpenKbd){
            PeKbd.clearPlaintext();
            Intent intent = new Intent();
            intent.setAction("com.melvitix.powerenter.action.Send_msg");
            intent.setPackage(Pecontext.getPackageName());
            intent.putExtra("PEKbdName", PEKbdName);
            intent.putExtra("PEKbdInfo", "kbdchanged");
            Pecontext.sendBroadcast(intent);
        }
        Intent intent = new Intent(Pecontext,PEKbdActivity.class);
        intent.putExtras(createKbdAttrSet());
        Pecontext.startActivity(intent);
        // Registration happens after the activity start; each call creates and registers a new
        // receiver and replaces the field.
        onStartActivity();
    }

    public void reSetEncryptType(int encryptType){
        if(this.initial){
            PeKbd.setEncryptType(encryptType);
        }
    }

    public void setCodemap(int KeyCode, String KeyValue){
        if(this.initial){
            PeKbd.setCodemap(KeyCode,KeyValue);
        }
    }

    public void setEncryptPublicKey(String encryptPublicKey){
        if(this.initial){
            PeKbd.setsm2PublicKey(encryptPublicKey);
        }
    }

    public void setPublicKey(String publicKey){
        if(this.initial){
            PeKbd.setPublicKeyType(publicKey);
        }
    }

    /**
     * Expects a 32-character digest followed by the key. A shorter argument makes substring throw,
     * and a null one throws a NullPointerException.
     */
    public String setPublicKeyWithMD5(String publicKeyWithMD5){
        // When uninitialised, it returns a status string instead of throwing.
        if(!this.initial){
            return "Not initial";
        }
        // 前32位为MD5摘要，其后为公钥
        int md5Length = 32;
        String kblen = publicKeyWithMD5.substring(md5Length);
        // The digest is checked against the key part with a fixed prefix prepended, not against
        // the key alone.
        String pub = "BOCMB"+kblen;
        String publicKeyMD5Hash = publicKeyWithMD5.substring(0, md5Length);
        String newkeyMD5Hash = PEJNILib.getTextMD5Hash(pub);
        // On a match, only the key part without the digest goes to the native object; on a
        // mismatch nothing changes.
        if(newkeyMD5Hash.equals(publicKeyMD5Hash)){
            PeKbd.setPublicKeyType(publicKeyWithMD5.substring(md5Length));
            return "Success";
        }
        else{
            return "MD5's Encrypt failed";
        }
    }

    /**
     * Not guarded by the initial flag, so the callback can be set before initialisation.
     */
    public void setUpdateInterface(PEKeyBoardUpdateInterface pekbdinterface){
        PeKbdInterface = pekbdinterface;
    }

    public void setWEEncryptFactor(String encryptfactor) {
        if(this.initial){
            PeKbd.setEncryptFactor(encryptfactor);
        }
    }

    public void setWebViewUpdateFuncName(String peKeyBoardFuncName){
        PeKbdFuncName = peKeyBoardFuncName;
    }

    public int validity_check() {
        if(!this.initial){
            return -1;
        }
        return PeKbd.plaintextValidityCheck();
    }

    public String getContentDegree() {
        if(!this.initial){
            return null;
        }
        return PeKbd.getContentDegree();
    }
}
