/*
 * Lets the signed-in user edit their profile. On load it fetches the user record and copies it
 * into the form widgets and into plain fields: birthday in seconds, province and city ids, height,
 * weight and three text choices. Each picker popup is built on its first tap, kept, and writes its
 * choice back into those fields and labels. Saving sends the text inputs and those fields in one
 * GET request and closes the screen when the result code is 1. Picking an avatar runs gallery,
 * crop, Luban compression and a multipart upload, and a successful upload then saves the whole
 * profile as well.
 */
package org.lornelia.MIAN.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import net.http.okhttp.client.HttpUtils;
import net.http.okhttp.client.callback.BaseCallback;
import net.http.okhttp.client.result.ObjectResult;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.ProvinceBean;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.sk.weichat.bean.User;
import com.sk.weichat.helper.AvatarLoader;
import com.sk.weichat.helper.ProgressDialogUtil;
import com.sk.weichat.data.LocalizedStrings;
import com.sk.weichat.parser.ResultParser;
import com.sk.weichat.util.ToastUtil;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import cz.msebera.android.httpclient.Header;
import org.lornelia.MIAN.R;
import org.lornelia.MIAN.common.util.AppSettingsNavigator;
import org.lornelia.MIAN.event.AvatarChangedEvent;
import org.lornelia.MIAN.permission.annotation.PermissionDenied;
import org.lornelia.MIAN.permission.annotation.PermissionDeniedForever;
import org.lornelia.MIAN.permission.annotation.PermissionNeed;
import org.lornelia.MIAN.util.GlideEngine;
import org.lornelia.MIAN.util.GlideLoader;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Implements OnClickListener so one onClick serves the avatar row and every picker row.
 */
public class PersonalInfoActivity extends BaseTitleActivity implements View.OnClickListener {
    // 选取图片的请求码
    private static final int REQUEST_PICK_PHOTO = 1001;
    /**
     * Request code for a city chosen in another activity; its result carries the province id, city
     * id and city name as extras.
     */
    private static final int REQUEST_PICK_CITY = 1002;

    /**
     * Built in initView from a string-resource pattern; it formats the birthday both from epoch
     * milliseconds and from a Date.
     */
    private SimpleDateFormat dateFormat;

    private RelativeLayout headLayout;
    private ImageView headImage;
    private EditText nickNameEdit;
    private TextView cityNameView;
    private TextView birthdayView;
    private TextView occupationView;
    private TextView towardsActivityView;
    private TextView expectationView;
    private EditText wechatEdit;
    private Switch hideWechatSwitch;
    private TextView heightView;
    private TextView weightView;
    private EditText introduceEdit;
    private TextView modifyNumView;

    /**
     * Values that saveProfile sends. fillUserInfo sets them first and the picker callbacks replace
     * them. birthday is in seconds since the epoch, and a height or weight of 0 leaves its label
     * unset.
     */
    private String occupation;
    private String towardsActivity;
    private String expectation;
    private long birthday;
    private int provinceId;
    private int cityId;
    private int height;
    private int weight;

    /**
     * Each popup is created on its first tap and kept, so later taps reopen the same instance.
     */
    private org.lornelia.MIAN.view.BirthdayPicker birthdayPicker;
    private org.lornelia.MIAN.view.WeightPicker weightPicker;
    private org.lornelia.MIAN.view.HeightPicker heightPicker;
    private org.lornelia.MIAN.view.OccupationPicker occupationPicker;
    private org.lornelia.MIAN.view.TowardsActivityPicker towardsActivityPicker;
    private org.lornelia.MIAN.view.ExpectationPicker expectationPicker;
    private org.lornelia.MIAN.view.CityPicker cityPicker;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_personal_info;
    }

    @Override
    protected void loadData() {
        // The form is filled only after this request succeeds, in fillUserInfo.
        loadUserInfo();
    }

    @Override
    protected void initView() {
        // The pattern comes from a string resource, so the birthday text follows the localized
        // layout.
        dateFormat = new SimpleDateFormat(getString(R.string.yyyy_year_mm_month_dd_date));
        titleText.setText(getString(R.string.edit_info));
        rightText.setText(getString(R.string.save));

        headLayout = (RelativeLayout) findViewById(R.id.rl_head);
        headLayout.setOnClickListener(this);
        headImage = (ImageView) findViewById(R.id.iv_head);
        nickNameEdit = (EditText) findViewById(R.id.edt_nick_name);
        cityNameView = (TextView) findViewById(R.id.tv_city_name);
        cityNameView.setOnClickListener(this);
        birthdayView = (TextView) findViewById(R.id.tv_birthday);
        birthdayView.setOnClickListener(this);
        occupationView = (TextView) findViewById(R.id.tv_occupation);
        occupationView.setOnClickListener(this);
        towardsActivityView = (TextView) findViewById(R.id.tv_towardsActivity);
        towardsActivityView.setOnClickListener(this);
        expectationView = (TextView) findViewById(R.id.tv_expectation);
        expectationView.setOnClickListener(this);
        wechatEdit = (EditText) findViewById(R.id.edt_wechat_code);
        hideWechatSwitch = (Switch) findViewById(R.id.sc_is_hide);
        heightView = (TextView) findViewById(R.id.tv_height);
        heightView.setOnClickListener(this);
        weightView = (TextView) findViewById(R.id.tv_weight);
        weightView.setOnClickListener(this);
        introduceEdit = (EditText) findViewById(R.id.edt_introduce);
        modifyNumView = (TextView) findViewById(R.id.tv_modify_num);

        // Save is handled through a separate listener class that calls saveProfile, rather
        // than through onClick below.
        rightText.setOnClickListener(new SaveClickListener(this));

        // The area data loaded here is what showCityPicker later hands to the city popup.
        initAddressHelper();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both ids fall back to 0 when an extra is absent, and only the city name is shown.
        if (requestCode == REQUEST_PICK_CITY && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                provinceId = data.getIntExtra("province_id", 0);
                cityId = data.getIntExtra("city_id", 0);
                data.getStringExtra("province_name");
                String cityName = data.getStringExtra("city_name");
                cityNameView.setText(cityName);
            }
        } else if (requestCode == REQUEST_PICK_PHOTO && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // Selection mode is single and cropping is on, so the first entry's cut path is
                // the cropped image.
                List<LocalMedia> localMediaList = PictureSelector.obtainMultipleResult(data);
                String cutPath = localMediaList.get(0).getCutPath();
                compressAndUploadAvatar(cutPath);
            } else {
                ToastUtil.showToast(this, R.string.c_photo_album_failed);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_city_name:
                showCityPicker();
                break;
            case R.id.tv_birthday:
                showBirthdayPicker();
                break;
            case R.id.rl_head:
                selectPhoto();
                break;
            case R.id.tv_occupation:
                showOccupationPicker();
                break;
            case R.id.tv_towardsActivity:
                showTowardsActivityPicker();
                break;
            case R.id.tv_expectation:
                showExpectationPicker();
                break;
            case R.id.tv_height:
                showHeightPicker();
                break;
            case R.id.tv_weight:
                showWeightPicker();
                break;
        }
    }

    /**
     * Compresses the cropped image with Luban and uploads the result. With ignoreBy(100), images
     * under 100 KB are passed on uncompressed. The two log calls record the file size before and
     * after compression.
     */
    private void compressAndUploadAvatar(final String path) {
        Luban.with(this).load(path).ignoreBy(100).setCompressListener(new OnCompressListener() {
            @Override
            public void onStart() {
                Log.e("filesize", com.blankj.utilcode.util.FileUtils.getSize(path));
            }

            @Override
            public void onSuccess(File file) {
                Log.e("filesize", com.blankj.utilcode.util.FileUtils.getSize(file));
                uploadAvatar(file);
            }

            @Override
            public void onError(Throwable e) {
                // A failed compression ends the flow here, and nothing is uploaded.
                ToastUtil.showToast(PersonalInfoActivity.this.mContext, getString(R.string.image_compression_failed));
            }
        }).launch();
    }

    // 保存
    // 准备修改用户信息
    final void saveProfile() {
        // Collects every form value into one GET request. The method is package-private so
        // SaveClickListener can call it, and it also runs after each successful avatar upload.
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);

        // The nickname is trimmed, but the introduction is sent as typed, so its outer spaces are
        // kept.
        params.put("nickname", nickNameEdit.getText().toString().trim());
        // Birthday goes out in seconds, the unit fillUserInfo reads. Ids, height and weight are
        // sent as decimal strings and are 0 when never set.
        params.put("birthday", String.valueOf(birthday));
        params.put("provinceId", String.valueOf(provinceId));
        params.put("cityId", String.valueOf(cityId));
        params.put("introduction", introduceEdit.getText().toString());
        params.put("height", String.valueOf(height));
        params.put("weight", String.valueOf(weight));
        // These three are sent exactly as the fields hold them, with no default applied.
        params.put("occupation", occupation);
        params.put("expectation", expectation);
        params.put("towardsActivity", towardsActivity);

        // Every space is removed, so "ab c d" is sent as "abcd".
        params.put("wechat", wechatEdit.getText().toString().replaceAll(" ", ""));
        // The switch means hide: checked sends 0 and unchecked sends 1. fillUserInfo maps a stored
        // 0 back to checked, so the value round-trips.
        params.put("isWechatVisible", String.valueOf(hideWechatSwitch.isChecked() ? 0 : 1));

        // The dialog is dismissed in both callbacks, so neither a reply nor a network error leaves
        // it on screen.
        ProgressDialogUtil.show(this);
        HttpUtils.get()
                .url(coreManager.getConfig().saveInfoUrl)
                .params(params)
                .build()
                .execute(new BaseCallback<User>(User.class) {
                    @Override
                    public void onResponse(ObjectResult<User> result) {
                        ProgressDialogUtil.dismiss();
                        // Only a result code of 1 closes the screen. Any other code shows the
                        // server's message and keeps the form open for another try.
                        if (result.getResultCode() == 1) {
                            ToastUtil.showToast(PersonalInfoActivity.this, getString(R.string.save_success));
                            finish();
                        } else {
                            ToastUtil.showToast(PersonalInfoActivity.this, result.getResultMsg());
                        }
                    }

                    @Override
                    public void onError(Call arg0, Exception arg1) {
                        ProgressDialogUtil.dismiss();
                        ToastUtil.showNetError(PersonalInfoActivity.this);
                    }
                });
    }

    // 获取用户信息
    private void loadUserInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        ProgressDialogUtil.show(this);
        HttpUtils.get()
                .url(coreManager.getConfig().userInfoUrl)
                .params(params)
                .build()
                .execute(new BaseCallback<User>(User.class) {
                    @Override
                    public void onResponse(ObjectResult<User> result) {
                        ProgressDialogUtil.dismiss();
                        // This needs both a code of 1 and a non-null payload. Otherwise the form
                        // stays unfilled and an error toast is shown.
                        if (result.getResultCode() == 1 && result.getData() != null) {
                            User user = result.getData();
                            fillUserInfo(user);
                        } else {
                            ToastUtil.showErrorData(PersonalInfoActivity.this);
                        }
                    }

                    @Override
                    public void onError(Call arg0, Exception arg1) {
                        ProgressDialogUtil.dismiss();
                        ToastUtil.showNetError(PersonalInfoActivity.this);
                    }
                });
    }

    // 填充用户信息
    private void fillUserInfo(User user) {
        // The avatar is loaded by user id, not from a URL in this response.
        AvatarLoader.getInstance().displayAvatar(this, user.getUserId(), headImage, false, true);
        nickNameEdit.setText(user.getNickName());

        provinceId = user.getProvinceId();
        cityId = user.getCityId();
        // Only the city id is turned into a label. provinceId is kept just for the save request.
        String strCi = LocalizedStrings.getCityName(cityId);
        cityNameView.setText(strCi);

        birthday = user.getBirthday();
        // The server's birthday is in seconds, so it is scaled to milliseconds for formatting;
        // 86400 becomes 86400000.
        birthdayView.setText(dateFormat.format(birthday * 1000L));

        occupation = user.getOccupation();
        occupationView.setText(occupation);

        wechatEdit.setText(user.getWechat());

        Log.e("isWechatVisible", "" + user.getSettings().getIsWechatVisible());
        // Checked means hidden, so the switch is on when the stored visibility is 0.
        hideWechatSwitch.setChecked(user.getSettings().getIsWechatVisible() == 0);

        height = user.getHeight();
        // A height of 0 or less leaves the label at its layout default, but the field still holds
        // the value for saving.
        if (height > 0) {
            heightView.setText(height + "CM");
        }
        weight = user.getWeight();
        if (weight > 0) {
            weightView.setText(weight + "KG");
        }
        introduceEdit.setText(user.getIntroduction());

        towardsActivity = user.getTowardsActivity();
        towardsActivityView.setText(towardsActivity);

        expectation = user.getExpectation();
        expectationView.setText(expectation);
    }

    // 初始化地址属性
    private org.lornelia.MIAN.util.AreaHelper addressHelper;

    private void initAddressHelper() {
        // This instance supplies the province list to the city popup.
        addressHelper = new org.lornelia.MIAN.util.AreaHelper();
        addressHelper.init(this);
    }

    // 选择头像
    @PermissionNeed(permissions = Manifest.permission.WRITE_EXTERNAL_STORAGE)
    private void selectPhoto() {
        // Opens the gallery for one image (selectionMode 1) with free-style cropping, so
        // onActivityResult can read the cut path.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .imageSpanCount(3)
                .circleDimmedLayer(false)
                .showCropFrame(true)
                .showCropGrid(false)
                .isEnableCrop(true)
                .freeStyleCropEnabled(true)
                .selectionMode(1)
                .imageEngine(GlideEngine.getInstance())
                .forResult(REQUEST_PICK_PHOTO);
    }

    @PermissionDenied
    private void onPhotoPermissionDenied(int requestCode) {
        // Explains that storage write access is needed. The null cancel text and listeners with
        // the final true leave a single confirm button that only closes the popup.
        new XPopup.Builder(this).asConfirm(getString(R.string.warm_prompt),
                getString(R.string.cannot_write_store_authority),
                null,
                getString(R.string.confirm),
                null,
                null,
                true)
                .show();
    }

    @PermissionDeniedForever
    private void onPhotoPermissionDeniedForever(int requestCode) {
        // The same popup, but confirming calls AppSettingsNavigator.openAppSettings so the
        // permission can be granted by hand.
        new XPopup.Builder(this).asConfirm(getString(R.string.warm_prompt),
                getString(R.string.cannot_write_store_authority_please_open_setting),
                null,
                getString(R.string.confirm),
                new OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        AppSettingsNavigator.openAppSettings(PersonalInfoActivity.this);
                    }
                },
                null,
                true)
                .show();
    }

    private void showCityPicker() {
        if (cityPicker == null) {
            cityPicker = new org.lornelia.MIAN.view.CityPicker(this);
            cityPicker.setOnCitySelectedListener(new org.lornelia.MIAN.view.CityPicker.OnCitySelectedListener() {
                @Override
                public void onCitySelected(ProvinceBean province, CityBean city) {
                    // The picker beans carry ids as strings, so they are parsed to int; a
                    // non-numeric id would throw NumberFormatException here.
                    provinceId = Integer.parseInt(province.getId());
                    cityId = Integer.parseInt(city.getId());
                    cityNameView.setText(city.getName());
                }
            });
            // Area data is set only when the picker is first created, from what initAddressHelper
            // loaded.
            cityPicker.setAreaData(addressHelper.getProvinces());
        }
        cityPicker.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    private void showBirthdayPicker() {
        if (birthdayPicker == null) {
            // The preset comes from birthday at the first tap only. A picker built before
            // loadUserInfo finishes starts from 0 seconds, the epoch, and keeps that preset
            // afterward.
            Calendar presetBirthday = Calendar.getInstance();
            presetBirthday.setTimeInMillis(birthday * 1000L);
            birthdayPicker = new org.lornelia.MIAN.view.BirthdayPicker(PersonalInfoActivity.this, presetBirthday);
            birthdayPicker.setOnDateSelectedListener(new org.lornelia.MIAN.view.BirthdayPicker.OnDateSelectedListener() {
                @Override
                public void onDateSelected(Date date) {
                    // Milliseconds are cut to whole seconds to match the unit saveProfile sends;
                    // 86400999 ms becomes 86400.
                    birthday = date.getTime() / 1000L;
                    birthdayView.setText(dateFormat.format(date));
                }
            });
        }
        birthdayPicker.show();
    }

    private void showOccupationPicker() {
        // The occupation, activity and expectation pickers return plain strings, which are stored
        // and sent unchanged.
        if (occupationPicker == null) {
            occupationPicker = new org.lornelia.MIAN.view.OccupationPicker(this);
            occupationPicker.setOnSelectedListener(new org.lornelia.MIAN.view.OccupationPicker.OnOccupationSelectedListener() {
                @Override
                public void onSelected(String occupation1) {
                    occupation = occupation1;
                    occupationView.setText(occupation1);
                }
            });
        }
        occupationPicker.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    private void showTowardsActivityPicker() {
        if (towardsActivityPicker == null) {
            towardsActivityPicker = new org.lornelia.MIAN.view.TowardsActivityPicker(this);
            towardsActivityPicker.setOnSelectedListener(new org.lornelia.MIAN.view.TowardsActivityPicker.OnTowardsActivitySelectedListener() {
                @Override
                public void onSelected(String towardsActivity1) {
                    towardsActivity = towardsActivity1;
                    towardsActivityView.setText(towardsActivity1);
                }
            });
        }
        // showWithDim is called with 0.5f before the popup is shown centred. The city and
        // occupation popups skip this and show at the bottom.
        towardsActivityPicker.showWithDim(this, 0.5f);
        towardsActivityPicker.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    private void showExpectationPicker() {
        if (expectationPicker == null) {
            expectationPicker = new org.lornelia.MIAN.view.ExpectationPicker(this);
            expectationPicker.setOnSelectedListener(new org.lornelia.MIAN.view.ExpectationPicker.OnExpectationSelectedListener() {
                @Override
                public void onSelected(String expectation1) {
                    expectation = expectation1;
                    expectationView.setText(expectation1);
                }
            });
        }
        expectationPicker.showWithDim(this, 0.5f);
        expectationPicker.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    private void showHeightPicker() {
        if (heightPicker == null) {
            // The current height seeds the picker only when it is first built; later taps reuse
            // that instance.
            heightPicker = new org.lornelia.MIAN.view.HeightPicker(this, height);
            heightPicker.setOnSelectedListener(new org.lornelia.MIAN.view.HeightPicker.OnHeightSelectedListener() {
                @Override
                public void onSelected(int height1) {
                    height = height1;
                    heightView.setText(height1 + "CM");//centimeter
                }
            });
        }
        heightPicker.showWithDim(this, 0.5f);
        heightPicker.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    private void showWeightPicker() {
        if (weightPicker == null) {
            // Like the height picker, this takes the weight value only at its first creation.
            weightPicker = new org.lornelia.MIAN.view.WeightPicker(this, weight);
            weightPicker.setOnSelectedListener(new org.lornelia.MIAN.view.WeightPicker.OnWeightSelectedListener() {
                @Override
                public void onSelected(int weight1) {
                    weight = weight1;
                    weightView.setText(weight1 + "KG");
                }
            });
        }
        weightPicker.showWithDim(this, 0.5f);
        weightPicker.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    // 更新用户信息
    private void updateUserInfo() {
        // Sends only the access token to the save endpoint and shows no progress dialog. Its
        // result handling matches saveProfile's.
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);

        HttpUtils.get()
                .url(coreManager.getConfig().saveInfoUrl)
                .params(params)
                .build()
                .execute(new BaseCallback<User>(User.class) {
                    @Override
                    public void onResponse(ObjectResult<User> result) {
                        if (result.getResultCode() == 1) {
                            ToastUtil.showToast(PersonalInfoActivity.this, getString(R.string.save_success));
                            finish();
                        } else {
                            ToastUtil.showToast(PersonalInfoActivity.this, result.getResultMsg());
                        }
                    }

                    @Override
                    public void onError(Call arg0, Exception arg1) {
                        ToastUtil.showNetError(PersonalInfoActivity.this);
                    }
                });
    }

    // 上传头像接口
    private void uploadAvatar(final File file) {
        // A missing compressed file ends the flow silently, before any dialog appears.
        if (!file.exists()) {
            return;
        }
        ProgressDialogUtil.show(this, LocalizedStrings.getString("UPLOAD_AVATAR"));

        RequestParams params = new RequestParams();
        final String userId = coreManager.getSelf().getUserId();
        params.put("userId", userId);
        // If the file cannot be opened, the exception is only logged and the request still goes
        // out without file1.
        try {
            params.put("file1", file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        AsyncHttpClient client = new AsyncHttpClient();
        // The header carries the app's version name, taken from AppUtils.
        client.addHeader("User-Agent", "mian ju wu hui/" + com.blankj.utilcode.util.AppUtils.getAppVersionName());
        client.post(coreManager.getConfig().uploadAvatarUrl, params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
                        // Success needs HTTP 200 and a parsed body with result code 1. A body that
                        // fails to parse leaves parser null and counts as a failure.
                        boolean flag = false;
                        if (statusCode == 200) {
                            ResultParser parser = null;
                            try {
                                String json = new String(responseBytes);
                                Log.e("json", json);
                                parser = JSON.parseObject(json, ResultParser.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (parser != null && parser.getResultCode() == 1) {
                                flag = true;
                            }
                        }
                        // The dialog is closed before either toast, whatever the outcome.
                        ProgressDialogUtil.dismiss();
                        if (flag) {
                            ToastUtil.showToast(PersonalInfoActivity.this, R.string.upload_avatar_success);
                            // Shows the local compressed file at once, then tells AvatarLoader
                            // about this userId and posts AvatarChangedEvent to any EventBus
                            // subscribers.
                            GlideLoader.loadImage(PersonalInfoActivity.this, file, null, headImage);
                            AvatarLoader.update(userId);
                            EventBus.getDefault().post(new AvatarChangedEvent());
                            // This saves the form's fields with the avatar. On a result code of 1
                            // it closes the screen, so a successful avatar upload also ends
                            // editing.
                            saveProfile();
                        } else {
                            ToastUtil.showToast(PersonalInfoActivity.this, R.string.upload_avatar_failed);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable error) {
                        ProgressDialogUtil.dismiss();
                        ToastUtil.showToast(PersonalInfoActivity.this, R.string.upload_avatar_failed);
                    }
                });
    }
}
