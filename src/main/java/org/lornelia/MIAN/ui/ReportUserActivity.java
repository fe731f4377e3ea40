/*
 * Screen for reporting another user with a reason, optional notes and contact codes, and one to
 * five screenshots. The screenshots live in selectedPaths, and the photo grid mirrors that list
 * plus a trailing empty-string tile that opens the picker. Pressing submit runs checkAndSubmit,
 * which validates the form and starts UploadTask. UploadTask compresses and uploads the
 * screenshots in the background and stores the returned image list as JSON in uploadedImagesJson.
 * Its onPostExecute then calls submitReport, which posts the form. loadData uses photoAdapter, so
 * it must run after initView has created it.
 */
package org.lornelia.MIAN.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.SpanUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.sk.weichat.bean.UploadFileResult;
import com.sk.weichat.helper.HttpUploader;
import com.sk.weichat.helper.LoginHelper;
import com.sk.weichat.helper.ProgressDialogUtil;
import com.sk.weichat.parser.ResultParser;
import com.sk.weichat.ui.account.LoginHistoryActivity;
import com.sk.weichat.ui.tool.MultiImagePreviewActivity;
import com.sk.weichat.util.ToastUtil;
import com.sk.weichat.view.photopicker.SelectModel;
import com.sk.weichat.view.photopicker.intent.PhotoPickerIntent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.http.okhttp.client.HttpUtils;
import net.http.okhttp.client.callback.BaseCallback;
import net.http.okhttp.client.result.ObjectResult;
import okhttp3.Call;
import top.zibin.luban.Luban;

import org.lornelia.MIAN.R;
import org.lornelia.MIAN.adapter.PhotoAdapter;
import org.lornelia.MIAN.common.util.AppSettingsNavigator;
import org.lornelia.MIAN.permission.annotation.PermissionDenied;
import org.lornelia.MIAN.permission.annotation.PermissionDeniedForever;
import org.lornelia.MIAN.permission.annotation.PermissionNeed;

public class ReportUserActivity extends BaseTitleActivity implements BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener {

    /**
     * Request code for the photo picker; onActivityResult handles only results carrying this code.
     */
    private final static int REQUEST_SELECT_PHOTO = 1001;

    /**
     * Taken from the "toUserId" intent extra and sent back under the same key; it stays null if
     * there is no intent or extra.
     */
    private String reportedUserId;
    /**
     * The real selection; the adapter's data is rebuilt from this list every time it changes, so
     * grid positions match indexes here.
     */
    private ArrayList<String> selectedPaths = new ArrayList<>();

    private RadioButton reasonButton1;
    private RadioButton reasonButton2;
    private RadioButton reasonButton3;
    private RadioButton reasonButton4;
    private RadioButton reasonButton5;

    private EditText descriptionEdit;
    private EditText weChatCodeEdit;
    private EditText aliCodeEdit;

    private PhotoAdapter photoAdapter;
    private RecyclerView albumRecyclerView;

    private TextView tipText;

    /**
     * Written on the background thread in doInBackground and read in onPostExecute; if the server
     * returns no images it keeps its previous value.
     */
    private String uploadedImagesJson;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_report_user;
    }

    @Override
    protected void loadData() {
        if (getIntent() != null) {
            reportedUserId = getIntent().getStringExtra("toUserId");
        }

        // The empty string is the "add photo" tile; onItemClick opens the picker for any empty
        // item.
        photoAdapter.addData("");
    }

    @Override
    protected void initView() {
        titleText.setText(R.string.report_anonymously);
        rightText.setText(R.string.submit);
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkAndSubmit();
            }
        });

        reasonButton1 = findViewById(R.id.rb_01);
        reasonButton2 = findViewById(R.id.rb_02);
        reasonButton3 = findViewById(R.id.rb_03);
        reasonButton4 = findViewById(R.id.rb_04);
        reasonButton5 = findViewById(R.id.rb_05);

        albumRecyclerView = findViewById(R.id.rv_album);

        tipText = findViewById(R.id.tv_message_tip);

        descriptionEdit = findViewById(R.id.edt_description);
        weChatCodeEdit = findViewById(R.id.edt_we_chat_code);
        aliCodeEdit = findViewById(R.id.edt_ali_code);

        // Four columns with vertical scrolling turned off, so five photos plus the add tile fill
        // two rows.
        albumRecyclerView.setLayoutManager(new GridLayoutManager(ReportUserActivity.this, 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        photoAdapter = new PhotoAdapter(R.layout.item_select_photo);
        photoAdapter.setOnItemClickListener(this);
        photoAdapter.setOnItemChildClickListener(this);

        albumRecyclerView.setAdapter(photoAdapter);

        // Builds the tip from four strings: black, then a red middle part, then two black parts,
        // with single spaces between the first three.
        SpanUtils.with(tipText).append(getString(R.string.paid_her_within_72_hours))
                .setForegroundColor(getResources().getColor(R.color.black))
                .append(" ")
                .append(getString(R.string.unlock_chat_or_look_album))
                .setForegroundColor(getResources().getColor(R.color.color_red))
                .append(" ")
                .append(getString(R.string.cost_s))
                .setForegroundColor(getResources().getColor(R.color.black))
                .append(getString(R.string.report_is_true_amount_will_be_returned))
                .setForegroundColor(getResources().getColor(R.color.black))
                .create();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SELECT_PHOTO && resultCode == RESULT_OK) {
            if (data != null) {
                // The picker was handed the current selection, so its result is the complete new
                // set and replaces the old one rather than adding to it.
                selectedPaths.clear();
                selectedPaths.addAll(data.getStringArrayListExtra("select_result"));

                photoAdapter.getData().clear();
                photoAdapter.addData(selectedPaths);

                // The add tile appears only below the limit of five set in selectPhoto; with five
                // photos the grid has no tile.
                if (selectedPaths.size() < 5) {
                    photoAdapter.addData("");
                }
            } else {
                ToastUtil.showToast(this, R.string.c_photo_album_failed);
            }
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The add tile is always last, so any other position is also the photo's index in
        // selectedPaths, which the preview receives.
        if (TextUtils.isEmpty(photoAdapter.getItem(position))) {
            selectPhoto();
        } else {
            Intent intent = new Intent(this, MultiImagePreviewActivity.class);
            intent.putExtra("images", selectedPaths);// 所有图片路径List
            intent.putExtra("position", position);// 点击的图片角标
            startActivity(intent);
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Removes by grid position, which equals the list index because the placeholder sits at
        // the end; afterwards at most four remain, so the add tile is always restored.
        selectedPaths.remove(position);

        photoAdapter.getData().clear();
        photoAdapter.addData(selectedPaths);
        photoAdapter.addData("");
    }

    /**
     * Runs only once the storage permission is granted; the two handlers below react to a denial.
     */
    @PermissionNeed(permissions = "android.permission.WRITE_EXTERNAL_STORAGE")
    private void selectPhoto() {
        PhotoPickerIntent intent = new PhotoPickerIntent(ReportUserActivity.this);
        intent.setSelectModel(SelectModel.MULTI);// 设置模式
        intent.setShowCamera(false);// 设置是否显示相机
        intent.setMaxTotal(5);// 设置最大选择张数
        intent.setSelectedPaths(selectedPaths);// 已选中的照片地址，底部栏中显示的图片
        startActivityForResult(intent, REQUEST_SELECT_PHOTO);
    }

    @PermissionDenied
    private void onWriteStorageDenied(int requestCode) {
        // Plain notice with only a confirm button that takes no action.
        new XPopup.Builder(this)
                .asConfirm(getString(R.string.warm_prompt), getString(R.string.cannot_write_store_authority),
                        null, getString(R.string.confirm),
                        null, null, true)
                .show();
    }

    @PermissionDeniedForever
    private void onWriteStorageDeniedForever(int requestCode) {
        // For a permanent denial, confirming opens the app's system settings, since the permission
        // can no longer be requested from here.
        new XPopup.Builder(ReportUserActivity.this)
                .asConfirm(getString(R.string.warm_prompt), getString(R.string.cannot_write_store_authority_please_open_setting),
                        null, getString(R.string.confirm),
                        new OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                AppSettingsNavigator.openAppSettings(ReportUserActivity.this);
                            }
                        }, null, true)
                .show();

    }

    final void checkAndSubmit() {
        // At least one reason must be checked and at least one screenshot chosen; otherwise a
        // toast is shown and nothing is sent.
        if (!reasonButton1.isChecked() && !reasonButton2.isChecked() && !reasonButton3.isChecked()
                && !reasonButton4.isChecked() && !reasonButton5.isChecked()) {
            ToastUtil.showToast(this, R.string.please_select_the_reason_for_the_complaint);
            return;
        }

        if (selectedPaths.isEmpty()) {
            ToastUtil.showToast(this, R.string.please_provide_relevant_screenshots);
            return;
        }

        // The report is not posted here; UploadTask posts it from onPostExecute once the images
        // are on the server.
        new UploadTask().execute();
    }

    private void submitReport(String imagesJson) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("toUserId", reportedUserId);
        params.put("type", "1");

        if (!TextUtils.isEmpty(descriptionEdit.getText().toString())) {
            params.put("remarks", descriptionEdit.getText().toString());
        }

        // The first checked button, in order, picks the code: button1 gives 10 through button4
        // giving 13, and otherwise 14. For example, only button3 checked gives "12".
        // checkAndSubmit guarantees one button is checked, so 14 means button5.
        params.put("reason", String.valueOf(reasonButton1.isChecked() ? 10 :
                reasonButton2.isChecked() ? 11 :
                        reasonButton3.isChecked() ? 12 :
                                reasonButton4.isChecked() ? 13 : 14));
        params.put("reportImage", imagesJson);

        String weChatCode = weChatCodeEdit.getText().toString();
        if (!TextUtils.isEmpty(weChatCode)) {
            params.put("wc", weChatCode);
        }

        String aliCode = aliCodeEdit.getText().toString();
        if (!TextUtils.isEmpty(aliCode)) {
            params.put("ap", aliCode);
        }

        // The progress dialog shown in UploadTask.onPreExecute is dismissed in both callbacks
        // below.
        HttpUtils.post().url(coreManager.getConfig().userReportUrl).params(params).build().execute(new BaseCallback<Void>(Void.class) {

            @Override
            public void onResponse(ObjectResult<Void> response) {
                ProgressDialogUtil.dismiss();
                // A result code of 1 counts as success and closes the screen; any other code shows
                // the server's message and keeps the form open.
                if (response.getResultCode() == 1) {
                    ToastUtil.showToast(ReportUserActivity.this, R.string.submit_succ);
                    finish();
                } else {
                    ToastUtil.showToast(ReportUserActivity.this, response.getResultMsg());
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                ProgressDialogUtil.dismiss();
                ToastUtil.showNetError(ReportUserActivity.this);
            }
        });
    }

    /**
     * Compresses and uploads the selected screenshots.
     * Result: 1 = not logged in, 2 = upload failed, 3 = uploaded.
     */
    private class UploadTask extends AsyncTask<Void, Void, Integer> {

        @Override
        protected Integer doInBackground(Void... params) {
            // Returning 1 makes onPostExecute open the login screen instead of uploading.
            if (!LoginHelper.isLoggedIn()) {
                return 1;
            }

            Map<String, String> parameters = new HashMap<>();
            parameters.put("access_token", coreManager.getSelfStatus().accessToken);
            parameters.put("userId", coreManager.getSelf().getUserId() + "");
            // The literal "-1" is sent as given with the upload parameters.
            parameters.put("validTime", "-1");

            List<String> list = new ArrayList<>();
            try {
                // Screenshots are compressed before upload. If an IOException is thrown, nothing
                // is uploaded and the report is not sent.
                for (File f : Luban.with(ReportUserActivity.this).ignoreBy(100)
                        .load(ReportUserActivity.this.selectedPaths)
                        .get()) {
                    // Output paths are collected in the order Luban returns them; files under the
                    // 100 KB threshold are passed through uncompressed.
                    list.add(f.getAbsolutePath());
                }
            } catch (IOException e) {
                e.printStackTrace();
                return 2;
            }

            // An empty response is treated as a failed upload.
            String res = new HttpUploader().upload(coreManager.getConfig().uploadUrl, parameters, list);

            if (TextUtils.isEmpty(res)) {
                return 2;
            }

            UploadFileResult jsonResult = JSON.parseObject(res, UploadFileResult.class);
            if (ResultParser.defaultParser(ReportUserActivity.this, jsonResult, true)) {
                // A partial upload counts as failure. For example, 3 successes out of 4 returns 2,
                // and the report is not sent.
                if (jsonResult.getSuccess() != jsonResult.getTotal()) {
                    return 2;
                } else {
                    // Missing data returns 2. Data with no images still returns 3, so the report
                    // is submitted with whatever uploadedImagesJson already held.
                    if (jsonResult.getData() != null) {
                        UploadFileResult.Data data = jsonResult.getData();
                        if (data.getImages() != null && data.getImages().size() > 0) {
                            if (!data.getImages().isEmpty()) {
                                // Serialised with the result class's filter, and this string is
                                // sent as the reportImage parameter.
                                uploadedImagesJson = JSON.toJSONString(data.getImages(), UploadFileResult.sImagesFilter);
                            }
                        }

                        return 3;
                    } else {
                        return 2;
                    }
                }
            } else {
                return 2;
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown on the UI thread before the background work starts. It is dismissed here for
            // results 1 and 2, and by submitReport's callbacks for result 3.
            ProgressDialogUtil.show(ReportUserActivity.this);
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            // 1 means not logged in, 2 means upload failed, and anything else goes on to submit;
            // only the submit path leaves the dialog showing.
            if (integer == 1) {
                ProgressDialogUtil.dismiss();
                startActivity(new Intent(ReportUserActivity.this, LoginHistoryActivity.class));
            } else if (integer == 2) {
                ProgressDialogUtil.dismiss();
                ToastUtil.showToast(ReportUserActivity.this, getString(R.string.upload_failed));
            } else {
                submitReport(uploadedImagesJson);
            }
        }
    }
}
