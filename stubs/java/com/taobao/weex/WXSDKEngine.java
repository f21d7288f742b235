package com.taobao.weex;

import com.taobao.weex.common.WXException;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.ui.component.WXComponent;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Weex runtime's engine (not served by a registry): the registries of components and modules
 * by the names JavaScript uses.
 */
public class WXSDKEngine {
    private static final Map<String, Class<? extends WXComponent>> COMPONENTS = new HashMap<>();
    private static final Map<String, Class<? extends WXModule>> MODULES = new HashMap<>();

    public static void registerComponent(String type, Class<? extends WXComponent> clazz) throws WXException {
        if (type == null || type.isEmpty() || clazz == null) {
            throw new WXException("component type and class are required");
        }
        COMPONENTS.put(type, clazz);
    }

    public static void registerModule(String name, Class<? extends WXModule> clazz) throws WXException {
        if (name == null || name.isEmpty() || clazz == null) {
            throw new WXException("module name and class are required");
        }
        MODULES.put(name, clazz);
    }

    static Class<? extends WXComponent> getComponentClass(String type) {
        return COMPONENTS.get(type);
    }

    static Class<? extends WXModule> getModuleClass(String name) {
        return MODULES.get(name);
    }

    /** A module that is told when its instance is destroyed. */
    public abstract static class DestroyableModule extends WXModule {
        public abstract void destroy();
    }
}
