package app.wrapper;

import android.os.Parcel;

import com.google.android.gms.dynamic.IObjectWrapper;

public final class ObjectWrapperReader {

    // Reads the wrapper from the parcel's strong binder, then recycles the parcel.
    public static IObjectWrapper readObjectWrapper(final Parcel data) {
        final IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(data.readStrongBinder());
        // The caller must not use data after this returns, because the parcel is recycled here.
        data.recycle();
        return wrapper;
    }

}
