/*
 * Exposes named PEKeyBoard instances to page JavaScript in a WebView through methods marked
 * @JavascriptInterface. Four lists are kept in step: index i holds a keyboard, its name, its
 * pending attribute set and its init marker, and every add or remove touches all four. The
 * expected order is createKeyBoard, then the attribute setters, then initPEKeyBoard, which applies
 * the stored attributes once, then openKeyBoard. Each method finds its keyboard by a linear scan
 * for the first equal name, and does nothing or returns -11 or null when none matches.
 */
package com.melvitix.powerenter;

import android.app.Activity;
import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

public class PEWebProxyBridge extends Activity {
    private Context PEcontext;
    /**
     * Parallel lists indexed alike; PEKbdName is the lookup key for the other three.
     */
    private List<PEKeyBoard> PEKeyBoards;
    private List<String> PEKbdName;
    /**
     * Holds "False" after creation and "Ture" after initPEKeyBoard; only the latter string is ever
     * compared.
     */
    private List<String> PEKbdinit;
    private List<PEEditTextAttrSet> PEKbdattr;
    /**
     * Target of the javascript: URLs built by the update callback in setUpdateInterface.
     */
    private WebView webView;

    public PEWebProxyBridge(Context context, WebView webView) {
        this.PEcontext = context;
        this.webView = webView;
        PEKeyBoards = new ArrayList<>();
        PEKbdName = new ArrayList<>();
        PEKbdattr = new ArrayList<>();
        PEKbdinit = new ArrayList<>();
    }

    /*清空软键盘明文*/
    @JavascriptInterface
    public void clearKeyBoard(String PeKeyBoardName){
        // A null name never matches, because equals is called on the stored name, which
        // createKeyBoard keeps non-null.
        for(int i = 0; i < PEKeyBoards.size(); ++i){
            if(PEKbdName.get(i).equals(PeKeyBoardName)){
                PEKeyBoards.get(i).clear();
                break;
            }
        }
    }

    /*关闭软键盘*/
    @JavascriptInterface
    public void closeKeyBoard(String PeKeyBoardName){
        for(int i = 0; i < PEKeyBoards.size(); ++i){
            if(PEKbdName.get(i).equals(PeKeyBoardName)){
                // Only broadcasts a close request; the entry stays in the lists.
                PEKeyBoards.get(i).PEkbdClosed();
                break;
            }
        }
    }

    /*创建软键盘，创建时会检查是否重复，达到十个时会销毁最早创建的软键盘*/
    @JavascriptInterface
    public boolean createKeyBoard(String PeKeyBoardName){

        boolean exists = false;
        // Null is the only input that returns false; an existing name and a new one both return
        // true.
        if(PeKeyBoardName == null){
            return exists;
        }
        // The cap is checked before the duplicate search, so with ten entries the oldest is
        // destroyed even when the name already exists. Example: if the names are k0 to k9 and k0
        // is requested, k0 is evicted, then not found, and recreated with default attributes at
        // the end.
        if(PEKeyBoards.size() >= 10){
            PEKeyBoards.get(0).destroy();
            PEKeyBoards.remove(0);
            PEKbdName.remove(0);
            PEKbdattr.remove(0);
            PEKbdinit.remove(0);
        }
        for(int i = 0; i < PEKeyBoards.size(); ++i){
            if(PEKbdName.get(i).equals(PeKeyBoardName)){
                exists = true;
                break;
            }
        }
        if(exists){
            return exists;
        }

        // The new keyboard starts with a default attribute set named after it and an uninitialised
        // marker; nothing reaches the native object until initPEKeyBoard.
        PEKeyBoard PEkbd = new PEKeyBoard(PEcontext,PeKeyBoardName);
        PEEditTextAttrSet PEKbdAttr = new PEEditTextAttrSet();
        PEKbdAttr.name = PeKeyBoardName;
        PEKeyBoards.add(PEkbd);
        PEKbdName.add(PeKeyBoardName);
        PEKbdattr.add(PEKbdAttr);
        PEKbdinit.add("False");
        return true;
    }

    /*销毁已经存在的软键盘*/
    @JavascriptInterface
    public void destroyKeyBoard(String PeKeyBoardName){
        for(int i = 0; i < PEKeyBoards.size(); ++i){
            if(PEKbdName.get(i).equals(PeKeyBoardName)){
                // Destroy runs before removal, and all four lists drop the same index so the
                // remaining entries stay aligned.
                PEKeyBoards.get(i).destroy();
                PEKeyBoards.remove(i);
                PEKbdName.remove(i);
                PEKbdattr.remove(i);
                PEKbdinit.remove(i);
                break;
            }
        }
    }

    @JavascriptInterface
    public String getContentDegree(String PeKeyBoardName){
        for(int i = 0; i < PEKeyBoards.size(); ++i){
            if(PEKbdName.get(i).equals(PeKeyBoardName)){
                // Null here means either an unknown name or a keyboard not yet initialised.
                return PEKeyBoards.get(i).getContentDegree();
            }
        }
        return null;
    }

    /**获取EditText信息*/
    @JavascriptInterface
    public int getContentType(String PEEditTextVar){
        for(int i = 0; i < PEKeyBoards.size(); ++i){
            if(PEKbdName.get(i).equals(PEEditTextVar)){
                // An unknown name gives -11, while a known but uninitialised keyboard gives -1, so
                // callers can tell the two apart.
                return PEKeyBoards.get(i).getContentType();
            }
        }
        return -11;
    }

    /**获取Hash参数*/
    @JavascriptInterface
    public String getKeyBoardHash(String PEEditTextVar){
        for(int i = 0; i < PEKeyBoards.size(); ++i){
            if(PEKbdName.get(i).equals(PEEditTextVar)){
                return PEKeyBoards.get(i).getHash();
            }
        }
        return null;
    }

    /**获取EditText的长度*/
    @JavascriptInterface
    public int getLength(String PEEditTextVar){
        for(int i = 0; i < PEKeyBoards.size(); ++i){
            if(PEKbdName.get(i).equals(PEEditTextVar)){
                // Same sentinels as getContentType: -11 for an unknown name, -1 before
                // initialisation.
                return PEKeyBoards.get(i).getLength();
            }
        }
        return -11;
    }

    /** 处理EditText的加密信息*/
    @JavascriptInterface
    public String getValue(String PEEditTextVar, String factor){
        for(int i = 0; i < PEKeyBoards.size(); ++i){
            if(PEKbdName.get(i).equals(PEEditTextVar)){
                // The factor is passed unchanged to the native ciphertext call; the result is null
                // before initialisation.
                return PEKeyBoards.get(i).getValue(factor);
            }
        }
        return null;
    }

    @JavascriptInterface
    public void initPEKeyBoard(String PeKeyBoardName){
        for(int i = 0; i < PEKeyBoards.size(); ++i){
            if(PEKbdName.get(i).equals(PeKeyBoardName)){
                // Initialisation runs at most once per entry; later calls for the same name return
                // at once, so attribute changes made afterwards are not applied.
                if(PEKbdinit.get(i).equals("Ture")){
                    break;
                }
                // The boolean result is ignored; the set here is never null because createKeyBoard
                // created it.
                PEKeyBoards.get(i).initPESoftKeyBoard(PEKbdattr.get(i));
                PEKbdinit.set(i,"Ture");
                break;
            }
        }
    }

    @JavascriptInterface
    public void onSetEncryptFactor(String PeKeyBoardName, String encryptFactor){
        for(int i = 0; i < PEKeyBoards.size(); ++i){
            if(PEKbdName.get(i).equals(PeKeyBoardName)){
                // Forwarded directly, so it takes effect only once the keyboard is initialised.
                PEKeyBoards.get(i).setWEEncryptFactor(encryptFactor);
                break;
            }
        }
    }

    @JavascriptInterface
    public void onSetEncryptPublicKey(String PeKeyBoardName, String encryptPublicKey){
        for(int i = 0; i < PEKeyBoards.size(); ++i){
            if(PEKbdName.get(i).equals(PeKeyBoardName)){
                PEKeyBoards.get(i).setEncryptPublicKey(encryptPublicKey);
                break;
            }
        }
    }

    @JavascriptInterface
    public void onSetPublicKey(String PeKeyBoardName, String publicKey){
        for(int i = 0; i < PEKeyBoards.size(); ++i){
            if(PEKbdName.get(i).equals(PeKeyBoardName)){
                PEKeyBoards.get(i).setPublicKey(publicKey);
                break;
            }
        }
    }

    @JavascriptInterface
    public void openKeyBoard(String PeKeyBoardName){
        for(int i = 0; i < PEKeyBoards.size(); ++i){
            if(PEKbdName.get(i).equals(PeKeyBoardName)){
                PEKeyBoards.get(i).openPEKbd();
                break;
            }
        }
    }

    @JavascriptInterface
    public void reSetEncryptType(String PeKeyBoardName, int encryptType){
        for(int i = 0; i < PEKeyBoards.size(); ++i){
            if(PEKbdName.get(i).equals(PeKeyBoardName)){
                // Updates the stored set and, if the keyboard is initialised, the native object
                // too, so the value applies whether or not initialisation has happened yet.
                PEKbdattr.get(i).encryptType = encryptType;
                PEKeyBoards.get(i).reSetEncryptType(encryptType);
                break;
            }
        }
    }

    @JavascriptInterface
    public void setAccept(String PeKeyBoardName, String Accept){
        for(int i = 0; i < PEKeyBoards.size(); ++i){
            if(PEKbdName.get(i).equals(PeKeyBoardName)){
                // Like the other attribute-only setters below, this changes only the stored set,
                // which reaches the keyboard at initPEKeyBoard.
                PEKbdattr.get(i).accept = Accept;
                break;
            }
        }
    }

    @JavascriptInterface
    public void setClearWhenOpenKbd(String PeKeyBoardName, boolean clearWhenOpenKbd){
        for(int i = 0; i < PEKeyBoards.size(); ++i){
            if(PEKbdName.get(i).equals(PeKeyBoardName)){
                PEKbdattr.get(i).clearWhenOpenKbd = clearWhenOpenKbd;
                break;
            }
        }
    }

    @JavascriptInterface
    public void setCodeMap(String PeKeyBoardName, int KeyCode, String KeyValue){
        for(int i = 0; i < PEKeyBoards.size(); ++i){
            if(PEKbdName.get(i).equals(PeKeyBoardName)){
                // Code maps go straight to the keyboard and are ignored before initialisation,
                // unlike the attribute setters.
                PEKeyBoards.get(i).setCodemap(KeyCode, KeyValue);
                break;
            }
        }
    }

    @JavascriptInterface
    public void setEncryptType(String PeKeyBoardName, int encryptType){
        for(int i = 0; i < PEKeyBoards.size(); ++i){
            if(PEKbdName.get(i).equals(PeKeyBoardName)){
                // Unlike reSetEncryptType, this changes only the stored set, so after
                // initialisation it has no effect.
                PEKbdattr.get(i).encryptType = encryptType;
                break;
            }
        }
    }

    @JavascriptInterface
    public void setKeyBoardMode(String PeKeyBoardName, short softkbdMode){
        for(int i = 0; i < PEKeyBoards.size(); ++i){
            if(PEKbdName.get(i).equals(PeKeyBoardName)){
                PEKbdattr.get(i).softkbdMode = softkbdMode;
                break;
            }
        }
    }

    @JavascriptInterface
    public void setKeyBoardRandom(String PeKeyBoardName, boolean kbdrandom){
        for(int i = 0; i < PEKeyBoards.size(); ++i){
            if(PEKbdName.get(i).equals(PeKeyBoardName)){
                PEKbdattr.get(i).kbdRandom = kbdrandom;
                break;
            }
        }
    }

    @JavascriptInterface
    public void setKeyBoardType(String PeKeyBoardName, short keyBoardType){
        for(int i = 0; i < PEKeyBoards.size(); ++i){
            if(PEKbdName.get(i).equals(PeKeyBoardName)){
                PEKbdattr.get(i).softkbdType = keyBoardType;
                break;
            }
        }
    }

    @JavascriptInterface
    public void setKeyBoardVibrator(String PeKeyBoardName, boolean kbdVibrator){
        for(int i = 0; i < PEKeyBoards.size(); ++i){
            if(PEKbdName.get(i).equals(PeKeyBoardName)){
                PEKbdattr.get(i).kbdVibrator = kbdVibrator;
                break;
            }
        }
    }

    @JavascriptInterface
    public void setMaxLength(String PeKeyBoardName, int maxLength){
        for(int i = 0; i < PEKeyBoards.size(); ++i){
            if(PEKbdName.get(i).equals(PeKeyBoardName)){
                // The stored maxLength sets both the native limit and the activity extras when
                // initPEKeyBoard runs.
                PEKbdattr.get(i).maxLength = maxLength;
                break;
            }
        }
    }

    @JavascriptInterface
    public void setMinLength(String PeKeyBoardName, int minLength){
        for(int i = 0; i < PEKeyBoards.size(); ++i){
            if(PEKbdName.get(i).equals(PeKeyBoardName)){
                PEKbdattr.get(i).minLength = minLength;
                break;
            }
        }
    }

    @JavascriptInterface
    public void setUpdateInterface(String PeKeyBoardName, String peKeyBoardFuncName){
        for(int i = 0; i < PEKeyBoards.size(); ++i){
            if(PEKbdName.get(i).equals(PeKeyBoardName)){
                // The function name and the callback are installed on the keyboard, whose receiver
                // uses them on kbdchanged broadcasts.
                PEKeyBoards.get(i).setWebViewUpdateFuncName(peKeyBoardFuncName);
                PEKeyBoards.get(i).setUpdateInterface(new PEKeyBoardUpdateInterface() {
                    @Override
                    public void update(String changeFunc,String changeKbdByName,int length) {
                        // 调用页面中的回调函数，传入软键盘名与当前长度
                        String evaljs = "javascript:"+changeFunc+"(\""+changeKbdByName+"\","+length+")";
                        // The quoted name and numeric length form the call; for example, function
                        // onKbd, name pwd and length 3 give javascript:onKbd("pwd",3).
                        webView.loadUrl(evaljs);
                    }
                });
                break;
            }
        }
    }

    @JavascriptInterface
    public void setWhenMaxCloseKbd(String PeKeyBoardName, boolean whenMaxCloseKbd){
        for(int i = 0; i < PEKeyBoards.size(); ++i){
            if(PEKbdName.get(i).equals(PeKeyBoardName)){
                PEKbdattr.get(i).whenMaxCloseKbd = whenMaxCloseKbd;
                break;
            }
        }
    }

    @JavascriptInterface
    public int validity_check(String name){
        for(int i = 0; i < PEKeyBoards.size(); ++i){
            if(PEKbdName.get(i).equals(name)){
                // Returns -11 for an unknown name and otherwise the keyboard's result, which is -1
                // before initialisation.
                return PEKeyBoards.get(i).validity_check();
            }
        }
        return -11;
    }
}
