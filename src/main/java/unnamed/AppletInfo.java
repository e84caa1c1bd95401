/*
 * Carries one applet's display fields between screens as a Parcelable. The parcel constructor
 * reads the fields in exactly the order writeToParcel writes them: five strings, then the
 * screenshot list, then id. An instance is built either from plain values or from a stored
 * AppletModel.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.tvmanager.storage.db.base.AppletModel;

import java.util.List;

/**
 * One applet as the grid and the detail page show it; passed to the detail page as the
 * "appletInfo" extra. id is the local store's row id, -1 for an item straight from the server.
 */
public class AppletInfo implements Parcelable {

    private String name;
    private String iconUrl;
    private String summary;
    private String category;
    private String codeUrl;
    private List<String> screenshots;
    /**
     * Written to and read from the parcel, but no getter exposes it.
     */
    private int id;

    public AppletInfo(String name, String iconUrl, String summary, String category, String codeUrl,
                      List<String> screenshots, int id) {
        this.name = name;
        this.iconUrl = iconUrl;
        this.summary = summary;
        this.category = category;
        this.codeUrl = codeUrl;
        this.screenshots = screenshots;
        this.id = id;
    }

    /**
     * The model's id is a Long; a null id becomes -1, and any other id is narrowed to int with
     * intValue.
     */
    public AppletInfo(AppletModel model) {
        this(model.getName(), model.getIconUrl(), model.getSummary(), model.getCategory(),
                model.getCodeUrl(), model.getScreenshots(), model.getId() == null ? -1 : model.getId().intValue());
    }

    /**
     * createStringArrayList returns a new list, or null when a null list was written.
     */
    protected AppletInfo(Parcel in) {
        this(in.readString(), in.readString(), in.readString(), in.readString(), in.readString(),
                in.createStringArrayList(), in.readInt());
    }

    public String getName() {
        return name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getSummary() {
        return summary;
    }

    public String getCategory() {
        return category;
    }

    public String getCodeUrl() {
        return codeUrl;
    }

    public List<String> getScreenshots() {
        return screenshots;
    }

    /**
     * Returns 0 because the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(iconUrl);
        dest.writeString(summary);
        dest.writeString(category);
        dest.writeString(codeUrl);
        dest.writeStringList(screenshots);
        dest.writeInt(id);
    }

    /**
     * Parcelable requires this static field; the system uses it to rebuild instances, for example
     * from the appletInfo extra.
     */
    public static final Creator<AppletInfo> CREATOR = new Creator<AppletInfo>() {
        @Override
        public AppletInfo createFromParcel(Parcel in) {
            return new AppletInfo(in);
        }

        @Override
        public AppletInfo[] newArray(int size) {
            return new AppletInfo[size];
        }
    };
}
