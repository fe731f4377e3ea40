/*
 * Builds the post-login screen from five tabs, each a TextView in the tab bar paired by index with
 * a fragment in a parallel list. A tap selects that index, hiding the other added fragments and
 * adding or showing the chosen one. After the first tab shows, an update check may offer a
 * download that ends in the system installer.
 */
package org.lornelia.MIAN.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.lxj.xpopup.XPopup;
import com.sk.weichat.bean.ConfigBean;
import com.sk.weichat.bean.User;
import com.sk.weichat.data.chat.ChatMsgManager;
import com.sk.weichat.fragment.DiscoverFragment;
import com.sk.weichat.fragment.ParkFragment;
import com.sk.weichat.ui.base.BaseActivity;
import com.sk.weichat.util.DeviceInfoUtil;
import com.sk.weichat.util.PreferenceUtil;
import com.sk.weichat.util.ToastUtil;

import java.io.File;

import java.util.ArrayList;
import java.util.List;

import org.lornelia.MIAN.R;
import org.lornelia.MIAN.ui.fragment.MessageCenterFragment;
import org.lornelia.MIAN.ui.fragment.PlazaFragment;
import org.lornelia.MIAN.ui.fragment.VideoFragment;
import org.lornelia.MIAN.util.DownloadHelper;
import org.lornelia.MIAN.view.FaceRecognitionPop;
import org.lornelia.MIAN.view.UpdateAppPop;

/**
 * The tab screen after login. Each tab is a fragment; a tap on its title shows it.
 */
public class MainActivity extends BaseActivity {
    /**
     * Set before MainActivity is started again after a skin change.
     */
    public static boolean isRestart;
    /**
     * Kept in tab order; addTab appends to this list and to tabs together, so both share indices.
     */
    private final List<Fragment> fragments = new ArrayList<>();
    private final List<TextView> tabs = new ArrayList<>();
    private LinearLayout tabBar;
    private TextView messageTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getSupportActionBar().hide();
        isRestart = false;
        tabBar = findViewById(R.id.ll_tabs);
        addTab(R.string.park, new ParkFragment());
        addTab(R.string.plaza, new PlazaFragment());
        addTab(R.string.short_video, new VideoFragment());
        addTab(R.string.messages, new MessageCenterFragment());
        // Taken right after the messages tab is added, while it is still last; updateUnreadCount
        // writes into it, so this must come first.
        messageTab = tabs.get(tabs.size() - 1);
        updateUnreadCount();
        addTab(R.string.me, new DiscoverFragment());
        // select(0) needs at least one fragment; a finishing activity skips both the transaction
        // and the update prompt.
        if (!fragments.isEmpty() && !isFinishing()) {
            select(0);
            checkUpdate();
        }
        // a real person not yet recognised by face on this device is asked for her face
        User self = coreManager.getSelf();
        // The flag is keyed by IS_FACE_RECOGNIZED plus the user id, so each account on the device
        // is asked separately.
        if (self != null && self.getIsPeople() == 1 && !PreferenceUtil.getBoolean(this, "IS_FACE_RECOGNIZED" + self.getUserId(), false)) {
            new XPopup.Builder(this).asCustom(new FaceRecognitionPop(this)).show();
        }
    }

    private void addTab(int title, Fragment fragment) {
        // Captured before the add, so it equals this fragment's position in fragments and the
        // tab's position in tabs.
        final int index = fragments.size();
        fragments.add(fragment);
        TextView tab = (TextView) getLayoutInflater().inflate(R.layout.item_main_tab, tabBar, false);
        tab.setText(title);
        tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select(index);
            }
        });
        tabs.add(tab);
        tabBar.addView(tab);
    }

    private void select(int index) {
        // the tabs are kept and hidden, not replaced: a tab pauses its media when hidden (onHiddenChanged)
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : fragments) {
            if (fragment.isAdded() && fragment != fragments.get(index)) {
                transaction.hide(fragment);
            }
        }
        // A tab's first selection adds it to fl_main; later ones only show it, so its state
        // survives switching.
        if (fragments.get(index).isAdded()) {
            transaction.show(fragments.get(index));
        } else {
            transaction.add(R.id.fl_main, fragments.get(index));
        }
        transaction.commit();
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).setSelected(i == index);
        }
    }

    /**
     * Called by the message tab when its unread counts change.
     */
    public void updateUnreadCount() {
        int count = coreManager.getSelf() == null ? 0 : ChatMsgManager.getInstance().getUnreadCount(coreManager.getSelf().getUserId());
        // The count follows a space only when positive: 3 shows the messages label then " 3", and
        // zero shows the plain label.
        messageTab.setText(count > 0 ? getString(R.string.messages) + " " + count : getString(R.string.messages));
    }

    /**
     * A newer version in the config answer offers the update: "download" shows the progress on
     * its button, "download in background" closes the prompt; both hand the package to the
     * system installer when it is complete.
     */
    private void checkUpdate() {
        final ConfigBean config = coreManager.getConfig();
        String version = config.getAndroidVersion();
        // Versions compare as integers: the installed name loses its dots, so 1.2.3 becomes 123,
        // and a prompt appears only when the configured version is larger, e.g. 124; an empty
        // configured version means no prompt.
        if (TextUtils.isEmpty(version) || Integer.parseInt(version)
                <= Integer.parseInt(DeviceInfoUtil.getVersionName(this).replace(".", ""))) {
            return;
        }
        // The one-slot array lets the listener reach the popup that is constructed with that very
        // listener.
        final UpdateAppPop[] pop = new UpdateAppPop[1];
        pop[0] = new UpdateAppPop(this, config, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The background button closes the prompt at once and suppresses progress text;
                // other taps keep it open.
                final boolean background = v == pop[0].getTvBgDownload();
                if (background) {
                    pop[0].dismiss();
                }
                new DownloadHelper().startDownload(config.getAndroidAppUrl(), new DownloadHelper.DownloadListener() {
                    @Override
                    public void onProgress(int progress) {
                        if (!background) {
                            // E.g. progress 40 shows the download_progress text followed by 40%.
                            pop[0].getTvDownload().setText(getString(R.string.download_progress) + progress + "%");
                        }
                    }

                    @Override
                    public void onComplete() {
                        pop[0].dismiss();
                        Intent install = new Intent(Intent.ACTION_VIEW);
                        // The installer gets a content URI from the app's FileProvider authority,
                        // the package name plus .fileprovider.
                        install.setDataAndType(FileProvider.getUriForFile(MainActivity.this,
                                getPackageName() + ".fileprovider", new File(DownloadHelper.apkPath)),
                                "application/vnd.android.package-archive");
                        // Read permission lets the installer open that URI; NEW_TASK starts it in
                        // its own task.
                        install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(install);
                    }

                    @Override
                    public void onFailed(String message) {
                        ToastUtil.showToast(MainActivity.this, message);
                    }
                });
            }
        });
        new XPopup.Builder(this).asCustom(pop[0]).show();
    }
}
