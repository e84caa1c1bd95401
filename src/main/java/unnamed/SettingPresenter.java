/*
 * Presenter for the settings screen: it needs the context to be a SettingActivity, creates one
 * SettingCountLoader for it, and passes both white-list count requests to that loader along with
 * the caller's subscriber.
 */
package unnamed;

import android.content.Context;

import com.tencent.tvmanager.moduleSetting.view.SettingActivity;

public class SettingPresenter extends BaseComponent{
    private SettingActivity activity;
    private SettingCountLoader settingLoader;

    public SettingPresenter(Context context){
        super(context);

        // Any other context type fails here with a ClassCastException.
        this.activity =(SettingActivity) context;
        this.settingLoader = new SettingCountLoader(activity);
    }

    public void loadCleanWhiteListCount(BaseSubscriber subscriber){
        settingLoader.loadCleanWhiteListCount(subscriber);
    }

    public void loadSecurityWhiteListCount(BaseSubscriber subscriber){
        settingLoader.loadSecurityWhiteListCount(subscriber);
    }

}
