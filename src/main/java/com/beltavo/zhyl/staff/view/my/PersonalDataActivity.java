/*
 * Profile screen: getInfo fetches the profile and fills the avatar, the editable name, sex,
 * birthday and ID number, and the read-only phone, group and role. The title bar's right text
 * saves the editable fields, and tapping the avatar offers camera or album; the picked image is
 * read into bytes and uploaded. Saving and uploading both go through request, which on success
 * calls getInfo again, so the screen shows what the server now holds.
 */
package com.beltavo.zhyl.staff.view.my;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.beltavo.zhyl.staff.R;
import com.beltavo.zhyl.staff.common.LifeCycle;
import com.beltavo.zhyl.staff.common.MyObserver;
import com.beltavo.zhyl.staff.data.DataManager;
import com.beltavo.zhyl.staff.data.model.PersonInfoData;
import com.beltavo.zhyl.staff.data.model.ResultMsg;
import com.beltavo.zhyl.staff.tools.ToastTool;
import com.beltavo.zhyl.staff.view.base.BaseTitleActivity;
import com.beltavo.zhyl.staff.view.base.rx.UIFunctions;
import com.beltavo.zhyl.staff.view.dialog.TakePhotoDialog;
import com.beltavo.zhyl.staff.widget.CircleImageView;
import com.squareup.picasso.Picasso;

import io.reactivex.Observable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 个人资料: shows the profile from getInfo, saves the editable fields and changes the avatar.
 */
public class PersonalDataActivity extends BaseTitleActivity {

    /**
     * Request codes that onActivityResult uses to tell a camera result from an album pick.
     */
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_ALBUM = 2;

    @BindView(R.id.img_head)
    CircleImageView imgHead;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.rg_sex)
    RadioGroup rgSex;
    @BindView(R.id.et_birthday)
    EditText etBirthday;
    @BindView(R.id.et_id_number)
    EditText etIdNumber;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_group)
    TextView tvGroup;
    @BindView(R.id.tv_role)
    TextView tvRole;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_personal_data;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("个人资料");
        getRightText().setText("保存");
        getRightText().setVisibility(View.VISIBLE);
        getRightText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveProfile();
            }
        });
        // The first load runs right after the title bar is set up, behind a progress dialog.
        getInfo();
    }

    private void getInfo() {
        DataManager.get().getInfo()
                .compose(bindLife(LifeCycle.DESTROY))
                .compose(UIFunctions.<PersonInfoData>requestWithDlg(mActivity))
                .subscribe(new MyObserver<PersonInfoData>(mActivity) {
                    @Override
                    public void onNext(@NonNull PersonInfoData data) {
                        super.onNext(data);
                        // The placeholder shows while the avatar downloads.
                        Picasso.with(mActivity).load(data.avatar_url).placeholder(R.drawable.unlogin).into(imgHead);
                        etName.setText(data.real_name);
                        // Like PersonFragment, only 1 counts as male.
                        rgSex.check(data.sex == 1 ? R.id.rb_male : R.id.rb_female);
                        etBirthday.setText(data.birthday);
                        etIdNumber.setText(data.id_number);
                        tvPhone.setText(data.phone);
                        tvGroup.setText(data.group_name);
                        tvRole.setText(data.role_name);
                    }
                });
    }

    private void saveProfile() {
        String name = etName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastTool.showToast(mActivity, "请输入姓名");
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("real_name", name);
        // Sex is sent as 1 for the male button and 2 otherwise, so a group with nothing checked
        // also sends 2.
        map.put("sex", rgSex.getCheckedRadioButtonId() == R.id.rb_male ? 1 : 2);
        map.put("birthday", etBirthday.getText().toString().trim());
        map.put("id_number", etIdNumber.getText().toString().trim());
        // Only the name is required; birthday and ID number are sent as typed, possibly empty.
        request(DataManager.get().saveProfile(map));
    }

    /**
     * Sends a profile change; on success the profile reloads from the server.
     */
    private void request(Observable<ResultMsg<String>> observable) {
        observable.compose(bindLife(LifeCycle.DESTROY))
                .compose(UIFunctions.<ResultMsg>requestWithDlg(mActivity))
                .subscribe(new MyObserver<ResultMsg>(mActivity) {
                    @Override
                    public void onNext(@NonNull ResultMsg data) {
                        super.onNext(data);
                        ToastTool.showToast(mActivity, R.string.successful_operation);
                        // Reloading after a save or upload refreshes every field, including the
                        // new avatar.
                        getInfo();
                    }
                });
    }

    @OnClick(R.id.img_head)
    void chooseHead() {
        TakePhotoDialog dialog = new TakePhotoDialog(mActivity);
        dialog.setOnClik(new TakePhotoDialog.OnClik() {
            @Override
            public void onClik(int index) {
                // 0 camera, 1 album, 2 cancel.
                if (index == 0) {
                    // The camera is started without an output file, so its result comes back as a
                    // small bitmap in the "data" extra.
                    startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
                } else if (index == 1) {
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(intent, REQUEST_ALBUM);
                }
            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a result without an intent leaves the avatar unchanged.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        ByteArrayOutputStream picture = new ByteArrayOutputStream();
        // An album result with no Uri matches neither branch, leaves the stream empty and so
        // uploads nothing.
        if (requestCode == REQUEST_ALBUM && data.getData() != null) {
            try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                byte[] buffer = new byte[8192];
                // Copies the picked image in 8 KB chunks until read returns -1 at the end of the
                // stream.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    picture.write(buffer, 0, n);
                }
            } catch (IOException e) {
                ToastTool.showToast(mActivity, R.string.fail_operation);
                return;
            }
        } else if (requestCode == REQUEST_CAMERA) {
            // Without EXTRA_OUTPUT the camera returns only a thumbnail.
            Bitmap bitmap = data.getParcelableExtra("data");
            if (bitmap == null) {
                return;
            }
            // The thumbnail is encoded as JPEG at quality 90 so the upload gets image bytes rather
            // than a Bitmap.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, picture);
        }
        if (picture.size() > 0) {
            // The upload goes through request, so success reloads the profile and shows the new
            // avatar.
            request(DataManager.get().upLoad(picture.toByteArray()));
        }
    }
}
