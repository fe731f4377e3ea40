/*
 * Builds a program radio from the category and place in the intent, the typed text and
 * expectation, and up to six picked photos, then queues it in RadioManager and closes. Clicks pass
 * through ClickFilterAspect before handleClick dispatches them, and the photo picker passes
 * through PermissionAspect first. Both routes wrap the real body in a closure with a join point
 * made from the static parts built once in the static block.
 */
package org.lornelia.MIAN.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sk.weichat.map.bean.Place;
import com.sk.weichat.util.ToastUtil;
import com.sk.weichat.view.photopicker.SelectModel;
import com.sk.weichat.view.photopicker.intent.PhotoPickerIntent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.lornelia.MIAN.R;
import org.lornelia.MIAN.bean.BodyBean;
import org.lornelia.MIAN.bean.Radio;
import org.lornelia.MIAN.bean.Resource;
import org.lornelia.MIAN.permission.annotation.PermissionNeed;
import org.lornelia.MIAN.permission.aspect.PermissionAspect;
import org.lornelia.MIAN.util.ClickFilterAspect;
import org.lornelia.MIAN.util.RadioManager;

/**
 * Publishes a program (a radio with isActivity 1) of the category and at the place that
 * ChooseAddressActivity hands on: a text, an expectation and photos, queued in RadioManager like a
 * post.
 */
public class PublishProgramActivity extends BaseTitleActivity implements View.OnClickListener {
    private static final int PHOTO_REQUEST_CODE = 1001;
    /**
     * Made once per class and reused for every join point; each describes the method its matching
     * closure stands in for.
     */
    private static JoinPoint.StaticPart clickJoinPoint, photoJoinPoint;

    static {
        Factory factory = new Factory("PublishProgramActivity.java", PublishProgramActivity.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "org.lornelia.MIAN.ui.PublishProgramActivity", "android.view.View", "v", "", "void"), 0);
        photoJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("2", "selectPhoto", "org.lornelia.MIAN.ui.PublishProgramActivity", "", "", "", "void"), 0);
    }

    private int category;
    private Place place;
    private EditText contentEdit;
    private EditText expectationEdit;
    private TextView photosText;
    private ArrayList<String> selectedImages = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_publish_program;
    }

    @Override
    protected void initView() {
        titleText.setText(R.string.publish_program);
        // category indexes the towardsActivity array for the label, so it must lie within that
        // array; it defaults to 0.
        category = getIntent().getIntExtra("category", 0);
        // place must be present: initView reads its name right away, and publish reads its address
        // and coordinates.
        place = (Place) getIntent().getSerializableExtra("place");
        ((TextView) findViewById(R.id.tv_category)).setText(getResources().getStringArray(R.array.towardsActivity)[category]);
        ((TextView) findViewById(R.id.tv_address)).setText(place.getName());
        contentEdit = findViewById(R.id.edt_content);
        expectationEdit = findViewById(R.id.edt_expectation);
        photosText = findViewById(R.id.tv_photos);
        photosText.setOnClickListener(this);
        findViewById(R.id.tv_publish).setOnClickListener(this);
    }

    @Override
    protected void loadData() {
    }

    @Override
    public void onClick(View v) {
        // The click body does not run here: ClickFilterAspect receives the closure linked to a
        // join point and decides whether handleClick runs.
        ClickFilterAspect.getAspect().aroundOnClick(new PublishProgramClickClosure(new Object[]{this, v, Factory.makeJP(clickJoinPoint, this, this, v)}).linkClosureAndJoinPoint(69648));
    }

    /**
     * Dispatches by view id; any other id does nothing.
     */
    static final void handleClick(PublishProgramActivity activity, View v, JoinPoint joinPoint) {
        if (v.getId() == R.id.tv_photos) {
            activity.selectPhoto();
        } else if (v.getId() == R.id.tv_publish) {
            activity.publish();
        }
    }

    @PermissionNeed(permissions = "android.permission.WRITE_EXTERNAL_STORAGE")
    private void selectPhoto() {
        try {
            // The annotation is read back by reflection and handed to PermissionAspect with the
            // closure, so the permission list lives only on the annotation; openPhotoPicker runs
            // when the advice proceeds.
            PermissionAspect.getAspect().aroundRequestPermission(new PublishProgramPhotoPickerClosure(new Object[]{this, Factory.makeJP(photoJoinPoint, this, this)}).linkClosureAndJoinPoint(69648),
                    PublishProgramActivity.class.getDeclaredMethod("selectPhoto").getAnnotation(PermissionNeed.class));
        } catch (NoSuchMethodException e) {
            // The lookup names this very method, so the checked exception is rethrown unchecked
            // rather than declared.
            throw new IllegalStateException(e);
        }
    }

    static final void openPhotoPicker(PublishProgramActivity activity, JoinPoint joinPoint) {
        PhotoPickerIntent intent = new PhotoPickerIntent(activity);
        intent.setSelectModel(SelectModel.MULTI);
        intent.setShowCamera(false);
        // At most six photos; the current selection is passed in, and onActivityResult replaces
        // the list with the picker's result rather than appending.
        intent.setMaxTotal(6);
        intent.setSelectedPaths(activity.selectedImages);
        activity.startActivityForResult(intent, PHOTO_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == PHOTO_REQUEST_CODE && resultCode == Activity.RESULT_OK && intent != null) {
            // The result replaces the earlier list, so paths chosen before are kept only if the
            // picker returns them again.
            selectedImages.clear();
            selectedImages.addAll(intent.getStringArrayListExtra("select_result"));
            // The label shows only the count, e.g. 3 picked photos show 3.
            photosText.setText(String.valueOf(selectedImages.size()));
        }
    }

    private void publish() {
        // Text is required even when photos are picked.
        if (TextUtils.isEmpty(contentEdit.getText().toString())) {
            ToastUtil.showToast(this, getString(R.string.please_input_content_or_add_picture));
            return;
        }
        Radio radio = new Radio();
        BodyBean body = new BodyBean();
        body.setText(contentEdit.getText().toString());
        if (!selectedImages.isEmpty()) {
            List<Resource> images = new ArrayList<>();
            for (String path : selectedImages) {
                Resource image = new Resource();
                // Both the original and thumbnail URLs hold the local file path at this stage.
                image.setOUrl(path);
                image.setTUrl(path);
                images.add(image);
            }
            body.setImages(images);
        }
        radio.setBody(body);
        radio.setIsActivity(1);
        radio.setCategory(category);
        radio.setCityName(place.getAddress());
        radio.setLocation(place.getName());
        radio.setLatitude(place.getLatitude());
        radio.setLongitude(place.getLongitude());
        radio.setExpectation(expectationEdit.getText().toString());
        // The activity date is today in yyyy-MM-dd, formatted with Locale.US so the digits stay
        // ASCII whatever the device locale.
        radio.setActivityDate(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()));
        radio.setNickname(coreManager.getSelf().getNickName());
        // The user id is sent as an int, so it must be numeric.
        radio.setUserId(Integer.parseInt(coreManager.getSelf().getUserId()));
        radio.setSex(coreManager.getSelf().getSex());
        radio.setTime(System.currentTimeMillis());
        radio.setPreReleaseId(System.currentTimeMillis());
        RadioManager.getInstance().addTask(radio);
        // Sent after the task is queued, so any receiver sees the new queue.
        sendBroadcast(new Intent("refresh_radio_size"));
        finish();
    }
}
