/*
 * Collects a customer complaint and sends it in two stages. The form holds a date and a time
 * chosen from pickers, one of five reason radio buttons, an optional description and up to five
 * photos. The photos sit in a four-column grid whose last tile, an empty string, opens the photo
 * picker. Submitting validates the form, then an AsyncTask compresses and uploads the photos and
 * keeps the server's image list as JSON in uploadedImages. Only after that does submitComplaint
 * send the complaint with that JSON, a reason code and the contact time in seconds, while the
 * progress dialog opened before the upload stays up until the complaint request answers or a step
 * fails.
 */
package org.lornelia.MIAN.ui;

import net.http.okhttp.client.result.ObjectResult;
import net.http.okhttp.client.callback.BaseCallback;
import net.http.okhttp.client.HttpUtils;
import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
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
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.lornelia.MIAN.R;
import org.lornelia.MIAN.adapter.PhotoAdapter;
import org.lornelia.MIAN.common.util.AppSettingsNavigator;
import org.lornelia.MIAN.permission.annotation.PermissionDenied;
import org.lornelia.MIAN.permission.annotation.PermissionDeniedForever;
import org.lornelia.MIAN.permission.annotation.PermissionNeed;

import top.zibin.luban.Luban;

/**
 * 客户投诉
 *
 */
public class CustomerComplaintsActivity extends BaseTitleActivity implements BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener, View.OnClickListener {
    /**
     * Matched in onActivityResult to pick out the photo picker's result from any other activity
     * result.
     */
    private static final int PHOTO_PICKER_REQUEST_CODE = 1001;
    private RecyclerView recyclerView;
    private TextView dateText;
    private TextView timeText;
    private RadioButton reasonRadio1;
    private RadioButton reasonRadio2;
    private RadioButton reasonRadio3;
    private RadioButton reasonRadio4;
    private RadioButton reasonRadio5;
    private EditText descriptionEdit;
    private PhotoAdapter photoAdapter;
    /**
     * Paths of the chosen photos, in grid order. The adapter holds these same paths plus a
     * trailing empty string for the add tile: after a removal the tile is always appended, but
     * after picking it is appended only below five photos.
     */
    ArrayList<String> selectedPhotos = new ArrayList<>();
    private DatePickerDialog datePickerDialog;
    private TimePickerDialog timePickerDialog;
    /**
     * JSON of the image list returned by the upload, written by UploadPhotosTask on its background
     * thread and read in onPostExecute on the main thread; it stays null if the response lists no
     * images.
     */
    private String uploadedImages;
    /**
     * Parses the string submitComplaint joins from the two text views: an unpadded year-month-day
     * date, a space, then a 24-hour time as HH:mm.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyy-M-d HH:mm");

    @Override
    protected void loadData() {
        // Starts the grid with one empty-string entry, which onItemClick treats as the tile that opens
        // the photo picker.
        photoAdapter.addData("");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_customer_complaints;
    }

    @Override
    protected void initView() {
        titleText.setText(getString(R.string.complaint_customer_service));
        rightText.setText(getString(R.string.submit));
        recyclerView = (RecyclerView) findViewById(R.id.rv_album);
        // Four photos per row with vertical scrolling turned off, so five photos plus the add tile
        // need at most two rows.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        dateText = (TextView) findViewById(R.id.tv_date);
        dateText.setOnClickListener(this);
        timeText = (TextView) findViewById(R.id.tv_time);
        timeText.setOnClickListener(this);
        reasonRadio1 = (RadioButton) findViewById(R.id.rb_01);
        reasonRadio2 = (RadioButton) findViewById(R.id.rb_02);
        reasonRadio3 = (RadioButton) findViewById(R.id.rb_03);
        reasonRadio4 = (RadioButton) findViewById(R.id.rb_04);
        reasonRadio5 = (RadioButton) findViewById(R.id.rb_05);
        descriptionEdit = (EditText) findViewById(R.id.edt_description);
        photoAdapter = new PhotoAdapter(R.layout.item_select_photo);
        photoAdapter.setOnItemClickListener(this);
        photoAdapter.setOnItemChildClickListener(this);
        recyclerView.setAdapter(photoAdapter);
        // The title bar's submit text goes through SubmitClickListener to checkAndSubmit,
        // which validates and then uploads.
        rightText.setOnClickListener(new SubmitClickListener(this));
    }

    // 提交
    final void checkAndSubmit() {
        // The checks run in order and stop at the first missing item: date, then time, then any
        // one reason, then at least one photo; the description is never required.
        if (TextUtils.isEmpty(dateText.getText().toString())) {
            ToastUtil.showToast(this, getString(R.string.please_select_the_date_communication));
            return;
        } else if (TextUtils.isEmpty(timeText.getText().toString())) {
            ToastUtil.showToast(this, getString(R.string.please_select_the_communication_time));
            return;
        } else if (!reasonRadio1.isChecked() && !reasonRadio2.isChecked()
                && !reasonRadio3.isChecked() && !reasonRadio4.isChecked()
                && !reasonRadio5.isChecked()) {
            ToastUtil.showToast(this, getString(R.string.please_select_the_reason_for_the_complaint));
            return;
        }

        // Photos are required because the complaint request is only sent after the photo upload
        // succeeds.
        if (selectedPhotos.isEmpty()) {
            ToastUtil.showToast(this, getString(R.string.please_provide_relevant_screenshots));
            return;
        }

        // Runs compression and upload off the main thread; the task's result code decides whether
        // submitComplaint runs.
        new UploadPhotosTask().execute();
    }

    /**
     * Returns 1 when the user is not logged in, 2 on any compression, upload or response failure,
     * and 3 when every photo uploaded.
     */
    private class UploadPhotosTask extends AsyncTask<Void, Void, Integer> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Dismissed in onPostExecute on codes 1 and 2, otherwise only in submitComplaint's
            // callbacks.
            ProgressDialogUtil.show(CustomerComplaintsActivity.this);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            if (!LoginHelper.isLoggedIn()) {
                return 1;
            }

            Map<String, String> params2 = new HashMap<>();
            params2.put("access_token", coreManager.getSelfStatus().accessToken);
            params2.put("userId", "" + coreManager.getSelf().getUserId());
            params2.put("validTime", "-1");
            List<String> files = new ArrayList<>();
            try {
                // Luban leaves files under 100 KB uncompressed. If it throws, the upload counts as
                // failed.
                List<File> compressedFiles = Luban.with(CustomerComplaintsActivity.this)
                        .ignoreBy(100)
                        .load(selectedPhotos)
                        .get();
                // Only the compressed copies are uploaded, in the order of selectedPhotos.
                for (File file : compressedFiles) {
                    files.add(file.getAbsolutePath());
                }
            } catch (IOException e) {
                e.printStackTrace();
                return 2;
            }
            String result = new HttpUploader().upload(coreManager.getConfig().uploadUrl, params2, files);
            // An empty response body counts as a failed upload.
            if (TextUtils.isEmpty(result)) {
                return 2;
            } else {
                UploadFileResult uploadFileResult = JSON.parseObject(result, UploadFileResult.class);
                if (ResultParser.defaultParser(CustomerComplaintsActivity.this, uploadFileResult, true)) {
                    // Success needs the parser to accept the result and every file to be stored,
                    // e.g. 3 of 3; 2 stored out of 3 returns 2.
                    if (uploadFileResult.getSuccess() == uploadFileResult.getTotal()) {
                        // A response with data but no images still returns 3, leaving
                        // uploadedImages as it was.
                        if (uploadFileResult.getData() != null) {
                            UploadFileResult.Data data = uploadFileResult.getData();
                            if (data.getImages() != null) {
                                if (data.getImages().size() > 0) {
                                    if (!data.getImages().isEmpty()) {
                                        // The image list is serialised with UploadFileResult's
                                        // images filter, and that JSON is later sent as
                                        // reportImage.
                                        uploadedImages = JSON.toJSONString(data.getImages(), UploadFileResult.sImagesFilter);
                                    }
                                }
                            }
                            return 3;
                        } else {
                            return 2;
                        }
                    } else {
                        return 2; //  一个都没传上也是有可能的
                    }
                } else {
                    return 2;
                }
            }
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            // Codes 1 and 2 close the dialog here; code 3 leaves it open for the complaint
            // request.
            if (integer.intValue() == 1) {
                ProgressDialogUtil.dismiss();
                // The activity is not finished, so the filled-in form is still there when the user
                // comes back.
                startActivity(new Intent(CustomerComplaintsActivity.this, LoginHistoryActivity.class));
            } else if (integer.intValue() == 2) {
                ProgressDialogUtil.dismiss();
                ToastUtil.showToast(CustomerComplaintsActivity.this, getString(R.string.upload_failed));
            } else {
                //  上传成功后提交申请投诉
                submitComplaint(uploadedImages);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as a cancelled pick, leaves the current selection
        // untouched.
        if (requestCode == PHOTO_PICKER_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    ArrayList<String> paths = data.getStringArrayListExtra("select_result");
                    selectedPhotos.clear();
                    // The picker was seeded with selectedPhotos and returns the whole new
                    // selection, so the list is replaced instead of appended to.
                    selectedPhotos.addAll(paths);
                    photoAdapter.getData().clear();
                    photoAdapter.addData(selectedPhotos);
                    // The add tile shows only below the picker's cap of five, e.g. 3 photos give 4
                    // tiles, while 5 photos give 5 tiles and no add tile.
                    if (selectedPhotos.size() < 5) {
                        photoAdapter.addData("");
                    }
                } else {
                    ToastUtil.showToast(this, R.string.c_photo_album_failed);
                }
            }
        }
    }

    // 选择照片
    @PermissionNeed(permissions = Manifest.permission.WRITE_EXTERNAL_STORAGE)
    private void selectPhoto() {
        // Multi-select without camera, capped at five, with the current photos preselected so the
        // result is the full new selection.
        PhotoPickerIntent intent = new PhotoPickerIntent(this);
        intent.setSelectModel(SelectModel.MULTI);
        intent.setShowCamera(false);
        intent.setMaxTotal(5);
        intent.setSelectedPaths(selectedPhotos);
        startActivityForResult(intent, PHOTO_PICKER_REQUEST_CODE);
    }


    @PermissionDenied
    private void onWritePermissionDenied(int requestCode) {
        // Only informs the user; tapping the add tile again calls selectPhoto once more.
        XPopup.Builder builder = new XPopup.Builder(this);
        builder.asConfirm(getString(R.string.warm_prompt), getString(R.string.cannot_write_store_authority), null,
                getString(R.string.confirm), null, null, true).show();

    }

    @PermissionDeniedForever
    private void onWritePermissionDeniedForever(int requestCode) {
        XPopup.Builder builder = new XPopup.Builder(this);
        // For a permanent denial, the confirm button opens this app's system settings page so the
        // permission can be granted there.
        builder.asConfirm(getString(R.string.warm_prompt), getString(R.string.cannot_write_store_authority_please_open_setting),
                null, getString(R.string.confirm), new OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        AppSettingsNavigator.openAppSettings(CustomerComplaintsActivity.this);
                    }
                }, null, true).show();
    }


    private void showDatePicker() {
        Calendar calendar = Calendar.getInstance(); // 得到日历
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // The dialog is built once, so the current date seeds only the first opening; later
        // openings reuse the same dialog.
        if (datePickerDialog == null) {
            datePickerDialog = new DatePickerDialog(CustomerComplaintsActivity.this,
                    R.style.MyDatePickerDialogTheme, new
                    DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker dp,
                                              int year, int month, int dayOfMonth) {
                            // DatePicker months are zero-based, hence month + 1, and day and month
                            // stay unpadded, which the single M and d of dateFormat accept.
                            dateText.setText(String.format("%s-%s-%s", year, month + 1, dayOfMonth));
                        }
                    }, year, month, day);
        }
        datePickerDialog.show();
    }

    private void showTimePicker() {
        Calendar calendar = Calendar.getInstance(); // 得到日历
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        if (timePickerDialog == null) {
            timePickerDialog = new TimePickerDialog(this, R.style.MyDatePickerDialogTheme, new
                    TimePickerDialog.OnTimeSetListener() {

                        @Override
                        public void onTimeSet(TimePicker view,
                                              int hourOfDay, int minute) {
                            // Pads hour and minute to two digits to match HH:mm, e.g. hour 9 and
                            // minute 5 become 09:05.
                            timeText.setText(String.format("%s:%s", hourOfDay < 10 ? "0" + hourOfDay : hourOfDay, minute < 10 ? "0" + minute : minute));
                        }
                    }, hour, minute, true);
        }
        timePickerDialog.show();
    }


    @Override
    public void onClick(View v) {
        // Only the date and time views register this activity as their click listener.
        switch (v.getId()) {

            case R.id.tv_date:
                showDatePicker();
                break;

            case R.id.tv_time:
                showTimePicker();
                break;
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

        // Removes the path at the tapped position, rebuilds the adapter list from selectedPhotos
        // and appends the add tile, since at most four photos remain.
        selectedPhotos.remove(position);
        photoAdapter.getData().clear();
        photoAdapter.addData(selectedPhotos);
        photoAdapter.addData("");
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The empty-string item is the add tile. Any other item is a photo path whose position
        // equals its index in selectedPhotos, so the preview opens at that image.
        if (TextUtils.isEmpty(photoAdapter.getItem(position))) {
            selectPhoto();
        } else {
            Intent intent = new Intent(this, MultiImagePreviewActivity.class);
            intent.putExtra("images", selectedPhotos);
            intent.putExtra("position", position);
            startActivity(intent);
        }
    }

    /**
     * Called on the main thread from onPostExecute with the upload's JSON image list, which may be
     * null.
     */
    private void submitComplaint(String reportImage) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("toUserId", "123456");   //  被投诉用户ID
        params.put("type", "0");    //  投诉类型
        if (!TextUtils.isEmpty(descriptionEdit.getText().toString())) {
            params.put("remarks", descriptionEdit.getText().toString());
        }
        // 投诉原因，依次对应五个选项
        int reason = 20;
        if (reasonRadio1.isChecked()) {
            reason = 16;
        } else if (reasonRadio2.isChecked()) {
            reason = 17;
        } else if (reasonRadio3.isChecked()) {
            reason = 18;
        } else if (reasonRadio4.isChecked()) {
            reason = 19;
        }
        params.put("reason", String.valueOf(reason));
        // Joins the two fields with a space into the shape dateFormat parses.
        String communicateTimeStr = dateText.getText().toString() + " " + timeText.getText().toString();
        long communicateTIme = 0;
        try {
            // On a ParseException the value stays 0, and the request is still sent with
            // communicateTime 0.
            communicateTIme = dateFormat.parse(communicateTimeStr).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            ProgressDialogUtil.dismiss();
        }
        // Milliseconds to seconds, e.g. 1500 ms becomes 1.
        params.put("communicateTime", String.valueOf(communicateTIme / 1000));
        params.put("reportImage", reportImage);
        // Result code 1 shows success and closes the form; any other code shows the server's
        // message and keeps the form open. Both callbacks dismiss the dialog opened before the
        // upload.
        HttpUtils.get().url(coreManager.getConfig().complaintUrl).params(params).build().execute(new BaseCallback<Void>(Void.class) {
            @Override
            public void onResponse(ObjectResult<Void> result) {
                ProgressDialogUtil.dismiss();
                if (result.getResultCode() == 1) {
                    ToastUtil.showToast(CustomerComplaintsActivity.this, getString(R.string.submit_succ));
                    finish();
                } else {
                    ToastUtil.showToast(CustomerComplaintsActivity.this, result.getResultMsg());
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                ProgressDialogUtil.dismiss();
                ToastUtil.showNetError(CustomerComplaintsActivity.this);
            }
        });
    }

    /**
     * Forwards the title bar's submit click to checkAndSubmit through the activity reference
     * passed in initView.
     */
    static class SubmitClickListener implements View.OnClickListener {
        final CustomerComplaintsActivity activity;

        SubmitClickListener(CustomerComplaintsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.checkAndSubmit();
        }
    }
}
