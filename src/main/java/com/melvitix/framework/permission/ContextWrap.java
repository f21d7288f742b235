/*
 * Holds the Activity, and optionally the Fragment, that a permission request is made from. The two
 * static of factories are the only way to build one, and the setters can replace either target
 * afterwards.
 */
package com.melvitix.framework.permission;

import android.app.Activity;

import androidx.fragment.app.Fragment;

public class ContextWrap {
  private Activity activity;
  private Fragment fragment;

  private ContextWrap(Activity activity) {
    this.activity = activity;
  }

  public static ContextWrap of(Activity activity) {
    return (new ContextWrap(activity));
  }

  public Activity getActivity() {
    return activity;
  }


  public Fragment getFragment() {
    return fragment;
  }

  public void setActivity(Activity activity) {
    this.activity = activity;
  }

  public void setFragment(Fragment fragment) {
    this.fragment = fragment;
  }

  private ContextWrap(Fragment fragment) {
    this.fragment = fragment;
    // The activity is copied from the fragment once, here, and is not refreshed if the fragment
    // later attaches to another activity.
    this.activity = fragment.getActivity();
  }

  public static ContextWrap of(Fragment fragment) {
    return (new ContextWrap(fragment));
  }
}
