/*
 * Form for one address: onCreate reads an optional "addressData" extra and, if present, prefills
 * the fields and checkbox from it; otherwise the form starts blank. OnSubmit trims and checks each
 * field, builds a parameter map and sends it through DataManager.saveAddress behind a progress
 * dialog. On success it shows a toast, sets AddressManageActivity.IS_RESUME so the list reloads,
 * and closes. Adding and editing use the same map keys, with an "id" key only when editing.
 */
package com.beltavo.zhyl.staff.view.my;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.beltavo.zhyl.staff.R;
import com.beltavo.zhyl.staff.common.LifeCycle;
import com.beltavo.zhyl.staff.common.MyObserver;
import com.beltavo.zhyl.staff.data.DataManager;
import com.beltavo.zhyl.staff.data.model.AddressData;
import com.beltavo.zhyl.staff.data.model.ResultMsg;
import com.beltavo.zhyl.staff.tools.ToastTool;
import com.beltavo.zhyl.staff.tools.VerificationTools;
import com.beltavo.zhyl.staff.view.base.BaseTitleActivity;
import com.beltavo.zhyl.staff.view.base.rx.UIFunctions;

import java.util.HashMap;
import java.util.Map;

/**
 * Adds an address, or edits the one passed under "addressData" by AddressManageActivity.
 */
public class AddAddrActivity extends BaseTitleActivity {

    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_province)
    EditText etProvince;
    @BindView(R.id.et_city)
    EditText etCity;
    @BindView(R.id.et_district)
    EditText etDistrict;
    @BindView(R.id.et_address)
    EditText etAddress;
    @BindView(R.id.cb_default)
    CheckBox cbDefault;

    /** Null when adding; the edited address otherwise, whose id goes with the save. */
    private AddressData addressData;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_add_addr;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra is absent when adding, which leaves addressData null and decides both the
        // title and whether an id is sent on save.
        addressData = (AddressData) getIntent().getSerializableExtra("addressData");
        if (addressData == null) {
            setTitleText("新增地址");
        } else {
            setTitleText("编辑地址");
            etName.setText(addressData.contactPerson);
            etPhone.setText(addressData.phone);
            etProvince.setText(addressData.province);
            etCity.setText(addressData.city);
            etDistrict.setText(addressData.district);
            etAddress.setText(addressData.address);
            cbDefault.setChecked(addressData.isdefault);
        }
    }

    @OnClick(R.id.btn_submit)
    void OnSubmit() {
        // Trimming first means a field holding only spaces counts as empty in the checks below.
        String name = etName.getText().toString().trim();
        String phone = etPhone.getText().toString().trim();
        String province = etProvince.getText().toString().trim();
        String city = etCity.getText().toString().trim();
        String district = etDistrict.getText().toString().trim();
        String address = etAddress.getText().toString().trim();
        // Checked in screen order; the first failure shows a toast and nothing is sent.
        if (TextUtils.isEmpty(name)) {
            ToastTool.showToast(mActivity, "请输入联系人");
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            ToastTool.showToast(mActivity, "请输入手机号");
            return;
        }
        // The format check runs only after the empty check, so an empty phone gets its own message
        // rather than the invalid-phone one.
        if (!VerificationTools.isMobileNO(phone)) {
            ToastTool.showToast(mActivity, R.string.valid_phone);
            return;
        }
        if (TextUtils.isEmpty(province)) {
            ToastTool.showToast(mActivity, "请输入省份");
            return;
        }
        if (TextUtils.isEmpty(city)) {
            ToastTool.showToast(mActivity, "请输入城市");
            return;
        }
        if (TextUtils.isEmpty(district)) {
            ToastTool.showToast(mActivity, "请输入区县");
            return;
        }
        if (TextUtils.isEmpty(address)) {
            ToastTool.showToast(mActivity, "请输入详细地址");
            return;
        }

        Map<String, Object> map = new HashMap<>();
        // Only an edit carries the existing id; a new address sends the same fields without it.
        if (addressData != null) {
            map.put("id", addressData.id);
        }
        map.put("contactPerson", name);
        map.put("phone", phone);
        map.put("province", province);
        map.put("city", city);
        map.put("district", district);
        map.put("address", address);
        // Sent as a boolean, read from the checkbox at submit time.
        map.put("isdefault", cbDefault.isChecked());
        // bindLife(DESTROY) ties the request to this activity's lifetime, and requestWithDlg shows
        // a progress dialog while it runs; the activity stays open unless onNext is reached.
        DataManager.get().saveAddress(map)
                .compose(bindLife(LifeCycle.DESTROY))
                .compose(UIFunctions.<ResultMsg>requestWithDlg(mActivity))
                .subscribe(new MyObserver<ResultMsg>(mActivity) {
                    @Override
                    public void onNext(@NonNull ResultMsg data) {
                        super.onNext(data);
                        ToastTool.showToast(mActivity, R.string.successful_operation);
                        // The list screen reloads once when it resumes.
                        AddressManageActivity.IS_RESUME = true;
                        // Closing returns to the list, whose reload was requested just above.
                        finish();
                    }
                });
    }
}
