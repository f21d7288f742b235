package com.taobao.weex;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.ui.component.WXComponent;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the Weex runtime's page instance (the JS engine and renderer are not rebuilt). It does the
 * runtime's part for native code: creates registered components by type, calls registered modules' JS methods
 * by name, and hands component events to the page's JavaScript side.
 */
public class WXSDKInstance {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);
    private static final Map<String, WXSDKInstance> INSTANCES = new HashMap<>();

    /** The JavaScript side of the page, as far as native events go. */
    public interface JSEventListener {
        void onEvent(String ref, String type, Map<String, Object> data);
    }

    private final Context mContext;
    private final String mInstanceId = String.valueOf(NEXT_ID.getAndIncrement());
    private final Map<String, WXComponent> mComponents = new HashMap<>();
    private final Map<String, WXModule> mModules = new HashMap<>();
    private JSEventListener mJSEventListener;

    public WXSDKInstance(Context context) {
        mContext = context;
        INSTANCES.put(mInstanceId, this);
    }

    public static WXSDKInstance get(String instanceId) {
        return INSTANCES.get(instanceId);
    }

    public Context getContext() {
        return mContext;
    }

    public String getInstanceId() {
        return mInstanceId;
    }

    /** Width of the page in px: the screen width. */
    public int getWeexWidth() {
        return mContext.getResources().getDisplayMetrics().widthPixels;
    }

    public void setJSEventListener(JSEventListener listener) {
        mJSEventListener = listener;
    }

    public WXComponent getComponent(String ref) {
        return mComponents.get(ref);
    }

    /** Creates the node {@code ref} of a registered component type, as the renderer does for a page tag. */
    public WXComponent createComponent(String type, String ref, Map<String, Object> attrs) throws Exception {
        Class<? extends WXComponent> clazz = WXSDKEngine.getComponentClass(type);
        if (clazz == null) {
            throw new IllegalArgumentException("unknown component " + type);
        }
        WXComponent component = clazz.getConstructor(WXSDKInstance.class, String.class, Map.class)
                .newInstance(this, ref, attrs);
        mComponents.put(ref, component);
        return component;
    }

    /**
     * Calls the {@link JSMethod} {@code method} of the registered module {@code module} with the arguments JS
     * passed. As in the runtime, one module object serves the instance, and a failing call is only logged.
     */
    public void callModuleMethod(String module, String method, Object... args) {
        try {
            WXModule target = mModules.get(module);
            if (target == null) {
                target = WXSDKEngine.getModuleClass(module).getConstructor().newInstance();
                target.mWXSDKInstance = this;
                mModules.put(module, target);
            }
            for (Method m : target.getClass().getMethods()) {
                JSMethod js = m.getAnnotation(JSMethod.class);
                if (js != null && m.getName().equals(method)) {
                    final WXModule t = target;
                    Runnable call = () -> {
                        try {
                            m.invoke(t, args);
                        } catch (Exception e) {
                            Log.e("WXSDKInstance", module + "." + method + " failed", e);
                        }
                    };
                    if (js.uiThread() && Looper.myLooper() != Looper.getMainLooper()) {
                        new Handler(Looper.getMainLooper()).post(call);
                    } else {
                        call.run();
                    }
                    return;
                }
            }
            Log.w("WXSDKInstance", "no JS method " + module + "." + method);
        } catch (Exception e) {
            Log.e("WXSDKInstance", "module " + module + " failed", e);
        }
    }

    public void fireEvent(String ref, String type, Map<String, Object> data) {
        if (mJSEventListener != null) {
            mJSEventListener.onEvent(ref, type, data);
        }
    }

    /** Ends the page: its components and destroyable modules are told, and the instance is forgotten. */
    public void destroy() {
        for (WXComponent c : mComponents.values()) {
            c.destroy();
        }
        for (WXModule m : mModules.values()) {
            if (m instanceof WXSDKEngine.DestroyableModule) {
                ((WXSDKEngine.DestroyableModule) m).destroy();
            }
        }
        INSTANCES.remove(mInstanceId);
    }
}
