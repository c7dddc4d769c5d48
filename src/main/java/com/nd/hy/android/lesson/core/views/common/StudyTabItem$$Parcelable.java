/*
 * Lets a StudyTabItem travel through an Android Parcel as a Parceler ParcelWrapper; getParcel
 * hands back the wrapped item. Writing stores a presence int, -1 for null and 1 otherwise,
 * followed by the five item fields in a fixed order. The parcel constructor reads the same fields
 * back in that same order, so writeStudyTabItem and readStudyTabItem must always change together.
 * CREATOR is the hook Android calls to rebuild wrappers from a parcel.
 */
package com.nd.hy.android.lesson.core.views.common;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

@SuppressWarnings("all")
public class StudyTabItem$$Parcelable
    implements Parcelable, ParcelWrapper<com.nd.hy.android.lesson.core.views.common.StudyTabItem> {

  @SuppressWarnings("UnusedDeclaration")
  public static final Parcelable.Creator<StudyTabItem$$Parcelable> CREATOR = new Parcelable.Creator<StudyTabItem$$Parcelable>() {
    @SuppressWarnings({
        "unchecked"
    })
    @Override
    public StudyTabItem$$Parcelable createFromParcel(Parcel parcel) {
      return new StudyTabItem$$Parcelable(parcel);
    }

    @Override
    public StudyTabItem$$Parcelable[] newArray(int size) {
      return new StudyTabItem$$Parcelable[size];
    }
  };

  private com.nd.hy.android.lesson.core.views.common.StudyTabItem studyTabItem;

  @SuppressWarnings({
      "unchecked"
  })
  public StudyTabItem$$Parcelable(Parcel parcel) {
    // Only -1 means null; any other marker value is followed by a full item.
    com.nd.hy.android.lesson.core.views.common.StudyTabItem item = parcel.readInt() == -1 ? null : readStudyTabItem(parcel);
    this.studyTabItem = item;
  }

  @SuppressWarnings({
      "unchecked"
  })
  public StudyTabItem$$Parcelable(com.nd.hy.android.lesson.core.views.common.StudyTabItem studyTabItem) {
    this.studyTabItem = studyTabItem;
  }

  @Override public int describeContents() {
    // Zero: no file descriptors are written.
    return 0;
  }

  @Override
  public void writeToParcel(android.os.Parcel parcel, int flags) {
    if (studyTabItem == null) {
      parcel.writeInt(-1);
    } else {
      parcel.writeInt(1);
      writeStudyTabItem(studyTabItem, parcel, flags);
    }
  }

  @SuppressWarnings({
      "unchecked"
  })
  private void writeStudyTabItem(com.nd.hy.android.lesson.core.views.common.StudyTabItem item, android.os.Parcel parcel, int flags) {
    // Field order is title, fragment class, autoShow as 1 or 0, id, then arguments;
    // readStudyTabItem depends on this order.
    parcel.writeInt(item.mTitleResId);
    parcel.writeSerializable(item.mFragmentClazz);
    parcel.writeInt(item.mAutoShow ? 1 : 0);
    parcel.writeInt(item.mId);
    parcel.writeBundle(item.mArguments);
  }

  @SuppressWarnings({
      "unchecked"
  })
  private com.nd.hy.android.lesson.core.views.common.StudyTabItem readStudyTabItem(android.os.Parcel parcel) {
    // Creating the item through the no-arg constructor takes a fresh id from the static counter,
    // but that id is then overwritten with the parcelled one.
    com.nd.hy.android.lesson.core.views.common.StudyTabItem studytabitem = new com.nd.hy.android.lesson.core.views.common.StudyTabItem();
    studytabitem.mTitleResId = parcel.readInt();
    // A Class object is Serializable, so it is written and read as one; the cast to a Fragment
    // subclass is unchecked.
    studytabitem.mFragmentClazz = (java.lang.Class<? extends android.support.v4.app.Fragment>) parcel.readSerializable();
    studytabitem.mAutoShow = parcel.readInt() == 1;
    studytabitem.mId = parcel.readInt();
    // The wrapper's class loader is used to resolve the classes of values held in the Bundle.
    studytabitem.mArguments = parcel.readBundle(StudyTabItem$$Parcelable.class.getClassLoader());
    return studytabitem;
  }

  @SuppressWarnings({
      "unchecked"
  })
  @Override
  public com.nd.hy.android.lesson.core.views.common.StudyTabItem getParcel() {
    return studyTabItem;
  }

}
