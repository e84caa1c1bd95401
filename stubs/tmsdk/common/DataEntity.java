// Stand-in for TMSDK's binder message (tmsdk.common.DataEntity): the SDK is the maker's and can't
// be had. A Parcelable carrying its message code.
package tmsdk.common;

import android.os.Parcel;
import android.os.Parcelable;

public class DataEntity implements Parcelable {

    private final int what;

    public DataEntity(int what) {
        this.what = what;
    }

    public int what() {
        return what;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(what);
    }

    public static final Creator<DataEntity> CREATOR = new Creator<DataEntity>() {
        @Override
        public DataEntity createFromParcel(Parcel source) {
            return new DataEntity(source.readInt());
        }

        @Override
        public DataEntity[] newArray(int size) {
            return new DataEntity[size];
        }
    };
}
