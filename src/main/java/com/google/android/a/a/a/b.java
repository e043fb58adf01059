/*
 * Implements Parcelable.Creator for a_2, building each instance from a Parcel through its
 * constructor and making typed arrays, with the untyped interface methods delegating to the typed
 * ones.
 */
package com.google.android.a.a.a;

import android.os.Parcel;
import android.os.Parcelable;

final class b implements Parcelable.Creator {

    b() {
    }

    public a_2 a(Parcel src) {
        return new a_2(src);
    }

    public a_2[] a(int num) {
        return new a_2[num];
    }

    @Override
    public Object createFromParcel(Parcel src) {
        return a(src);
    }

    @Override
    public Object[] newArray(int num) {
        return a(num);
    }

}
