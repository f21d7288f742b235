package cn.lansatec.libproject.base;

/**
 * P is the presenter type handed in by setPresenter.
 */
public interface CwBaseView<P> {

    void setPresenter(P presenter);
}
