/*
 * Describes one study tab: the Fragment class to show, its title string resource, an arguments
 * Bundle, whether it is shown automatically, and a per-instance id. The fields are package-private
 * so that StudyTabItem$$Parcelable in the same package can read and write them directly.
 */
package com.nd.hy.android.lesson.core.views.common;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import org.parceler.Parcel;

@Parcel(parcelsIndex = false)
public class StudyTabItem {

  Class<? extends Fragment> mFragmentClazz;

  int    mTitleResId;

  Bundle mArguments;

  /**
   * Tabs are shown automatically unless the four-argument constructor or setAutoShow says
   * otherwise.
   */
  boolean mAutoShow = true;

  /**
   * Each new instance takes the next value of a static counter, so the first instance in a process
   * gets 1 and the second gets 2. A rebuilt parcelled item keeps its written id instead.
   */
  int mId = ++sAutoIncreaseId;

  private static int sAutoIncreaseId;

  public StudyTabItem() {
  }

  public StudyTabItem(int titleResId, Class<? extends Fragment> fragmentClazz, Bundle arguments) {
    // Calling this() runs the field initializers, which include taking an id from the counter.
    this();
    mTitleResId = titleResId;
    mFragmentClazz = fragmentClazz;
    mArguments = arguments;
  }

  public StudyTabItem(int titleResId, Class<? extends Fragment> fragmentClazz, Bundle arguments, boolean autoShow) {
    this(titleResId, fragmentClazz, arguments);
    mAutoShow = autoShow;
  }

  public int getId() {
    return mId;
  }

  public int getTitleResId() {
    return mTitleResId;
  }

  public void setTitleResId(int titleResId) {
    mTitleResId = titleResId;
  }

  public Bundle getArguments() {
    return mArguments;
  }

  public void setArguments(Bundle mArguments) {
    this.mArguments = mArguments;
  }

  public Class<? extends Fragment> getFragmentClazz() {
    return mFragmentClazz;
  }

  public void setFragmentClazz(Class<? extends Fragment> fragmentClazz) {
    mFragmentClazz = fragmentClazz;
  }

  public boolean isAutoShow() {
    return mAutoShow;
  }

  public void setAutoShow(boolean mShow) {
    this.mAutoShow = mShow;
  }

}
