package io.dcloud.common.DHInterface;

/**
 * Stand-in for the uni-app runtime's web page: the part native code uses to run script in it.
 */
public interface IWebview {
    void evalJS(String script);
}
