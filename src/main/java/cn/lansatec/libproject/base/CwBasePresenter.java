package cn.lansatec.libproject.base;

/**
 * initSdk gives its outcome as a boolean; releaseSdk is its counterpart.
 */
public interface CwBasePresenter {

    boolean initSdk();

    void releaseSdk();
}
