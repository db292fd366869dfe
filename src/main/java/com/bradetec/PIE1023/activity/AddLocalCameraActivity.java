/*
 * Screen that collects a nickname, a phone number and a camera type, and stores them as a new
 * Camera. The confirm button in the title bar calls addCamera, which rejects an empty or already
 * used phone number with a toast. Otherwise it inserts the record through CameraService with a
 * random serial, sets RESULT_OK for the calling screen and closes.
 */
package com.bradetec.PIE1023.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.view.titlebar.AbTitleBar;
import com.bradetec.PIE1023.R;
import com.bradetec.PIE1023.database.CameraService;
import com.bradetec.PIE1023.entity.Camera;
import com.bradetec.PIE1023.entity.CameraType;
import com.bradetec.PIE1023.util.ToastUtil;

import java.util.UUID;

public class AddLocalCameraActivity extends AbActivity {

    private Context mContext;
    private AbTitleBar mAbTitleBar;
    private EditText mNickName;
    private EditText mPhoneNumber;
    private Spinner mCameraType;
    private CameraService service;
    private ToastUtil toastUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, which would otherwise find
        // no views.
        setAbContentView(R.layout.activity_add_local_camera);
        mContext = this;
        service = CameraService.getInstance(mContext);
        toastUtil = new ToastUtil(mContext);

        mNickName = (EditText) findViewById(R.id.add_camera_name);
        mPhoneNumber = (EditText) findViewById(R.id.add_camera_phone);
        mCameraType = (Spinner) findViewById(R.id.add_camera_type);
        initTop();
    }

    private void initTop() {
        mAbTitleBar = getTitleBar();
        mAbTitleBar.setTitleText(R.string.add_camera_title);
        mAbTitleBar.setLogo(R.drawable.titlebar_back);
        mAbTitleBar.setTitleBarBackgroundColor(Color.rgb(135, 126, 119));
        mAbTitleBar.setTitleTextColor(Color.WHITE);
        // Removes any right-hand view the title bar already holds, so only the confirm button
        // shows.
        mAbTitleBar.clearRightView();
        // The send layout is inflated without a parent and reused here, with its moreBtn
        // relabelled as confirm.
        View rightView = mInflater.inflate(R.layout.activity_camera_setting_send, null);
        mAbTitleBar.addRightView(rightView);
        mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);

        TextView moreBtn = (TextView) rightView.findViewById(R.id.moreBtn);
        moreBtn.setText(R.string.confirm);
        moreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addCamera();
            }
        });
    }

    private void addCamera() {
        // Trimmed, so input made only of spaces counts as empty.
        String phone = mPhoneNumber.getText().toString().trim();
        if ("".equals(phone)) {
            toastUtil.showToast(mContext, R.string.add_camera_phoneTip);
            return;
        }
        // Phone numbers must be unique among stored cameras, so this check has to run before
        // insert.
        if (service.isPhoneUse(phone)) {
            toastUtil.showToast(mContext, R.string.add_camera_phone_used);
            return;
        }
        Camera camera = new Camera();
        // The nickname is stored even when empty; only the phone number is checked.
        camera.setNickName(mNickName.getText().toString().trim());
        camera.setPhoneNumber(phone);
        // 类型从 CAMERA_TYPE_35 开始，与下拉列表的顺序一致
        camera.setCameraType(CameraType.CAMERA_TYPE_35 + mCameraType.getSelectedItemPosition());
        // A fresh random UUID string becomes the serial; nothing in it depends on the nickname or
        // phone number.
        camera.setSerial(UUID.randomUUID().toString());
        service.insert(camera);
        // RESULT_OK is set only after a successful insert; each early return leaves the screen
        // open.
        setResult(RESULT_OK);
        finish();
    }
}
