package com.melvitix.core.base;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * Hosts a stack of page fragments as children; finishing the last page closes the activity.
 */
public abstract class BaseListFragment extends Fragment {

    /** Id of the view that holds the child pages. */
    protected abstract int getContainerId();

    public void startFragment(BaseFragment fragment, boolean isFinish) {
        FragmentManager fm = getChildFragmentManager();
        // With isFinish, the current page is popped first, so the new page takes its place on the
        // stack.
        if (isFinish && fm.getFragments().size() > 0) {
            fm.popBackStackImmediate();
        }
        // The back-stack name is the class name, which is what backToFragment looks up.
        // commitAllowingStateLoss lets this run after state is saved.
        fm.beginTransaction().replace(getContainerId(), fragment)
                .addToBackStack(fragment.getClass().getName()).commitAllowingStateLoss();
    }

    public void backToFragment(BaseFragment fragment) {
        // Flag 0 pops down to the newest entry of that class and leaves it on top. Nothing happens
        // if the class is not on the stack.
        getChildFragmentManager().popBackStackImmediate(fragment.getClass().getName(), 0);
    }

    public void finishFragment() {
        FragmentManager fm = getChildFragmentManager();
        // The last page is never popped; finishing it closes the activity instead.
        if (fm.getBackStackEntryCount() > 1) {
            fm.popBackStackImmediate();
        } else if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /** The page on top of the stack, or null. */
    public BaseFragment getTopFragment() {
        Fragment f = getChildFragmentManager().findFragmentById(getContainerId());
        return f instanceof BaseFragment ? (BaseFragment) f : null;
    }
}
