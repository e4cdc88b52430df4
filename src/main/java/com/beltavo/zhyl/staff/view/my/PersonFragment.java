/*
 * Shows the "我的" tab: the profile header, the unread-message badge, up to three related people in
 * a four-cell grid, the app version and the cache size. Each onResume re-reads
 * MainActivity.MESSAGE_COUNT and the cache size. When a token is stored, it also reloads the
 * profile through getCenterInfo and the relations through getRelation. Clicks open other screens,
 * clear the cache or log out; the head image opens a popup whose choice goes to changeStatus. In
 * the grid, cells with a non-empty realName open RelationDetailActivity with the record, and
 * placeholder cells open AddRelativeActivity.
 */
package com.beltavo.zhyl.staff.view.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.beltavo.zhyl.staff.R;
import com.beltavo.zhyl.staff.common.MyObserver;
import com.beltavo.zhyl.staff.data.ApiException;
import com.beltavo.zhyl.staff.data.DataManager;
import com.beltavo.zhyl.staff.data.UserManager;
import com.beltavo.zhyl.staff.data.model.ListData;
import com.beltavo.zhyl.staff.data.model.PersonInfoData;
import com.beltavo.zhyl.staff.data.model.RelationListData;
import com.beltavo.zhyl.staff.data.model.ResultMsg;
import com.beltavo.zhyl.staff.tools.DataCleanManager;
import com.beltavo.zhyl.staff.tools.MyLog;
import com.beltavo.zhyl.staff.tools.ToastTool;
import com.beltavo.zhyl.staff.view.LoginActivity;
import com.beltavo.zhyl.staff.view.MainActivity;
import com.beltavo.zhyl.staff.view.base.BaseFragment;
import com.beltavo.zhyl.staff.view.base.rx.UIFunctions;
import com.beltavo.zhyl.staff.widget.ChangeStatusWindow;
import com.beltavo.zhyl.staff.widget.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的
 */
public class PersonFragment extends BaseFragment {
    private final String TAG = PersonFragment.class.getSimpleName();
    @BindView(R.id.img_head)
    CircleImageView imgHead;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_organization)
    TextView tvOrganization;
    @BindView(R.id.gridview)
    GridView gridView;

    @BindView(R.id.tv_clear)
    TextView tvClear;

    @BindView(R.id.tv_version)
    TextView tvVersion;

    /**
     * Backing list shared by the grid's click listener and AddRelationAdapter, so a grid position
     * indexes this list directly; getRelation clears and refills this same object.
     */
    private List<RelationListData> listData;
    @BindView(R.id.tv_msg_count)
    TextView tvMsgCount;

    @BindView(R.id.img_status)
    ImageView imgStatus;
    /**
     * Latest profile returned by getCenterInfo.
     */
    private PersonInfoData personInfoData;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_person;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        // Shows the stored version prefixed with "v".
        tvVersion.setText("v" + UserManager.get().getVersion());

        // Created before any click or load, so the click listener never sees null; until
        // getRelation succeeds the grid has no adapter.
        listData = new ArrayList<>();

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RelationListData relationListData = listData.get(position);
                // Placeholders added by getRelation have no realName, which is how a cell is told
                // to be empty.
                if (!TextUtils.isEmpty(relationListData.realName)) {
                    Intent intent = new Intent(getActivity(), RelationDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("relationListData", relationListData);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), AddRelativeActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    @OnClick({R.id.logout, R.id.btn_relation, R.id.rl_info, R.id.rl_clear, R.id.rl_message,
            R.id.rl_address, R.id.img_head, R.id.rl_modify_psw})
    void OnBtnClick(View v) {
        // The intent variable declared in the first case stays in scope for the whole switch
        // block, so the logout case reuses it by assignment.
        switch (v.getId()) {
            case R.id.btn_relation:
                Intent intent = new Intent(getActivity(), RelativaActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_info:
                Intent intent1 = new Intent(getActivity(), PersonalDataActivity.class);
                startActivity(intent1);
                break;
            case R.id.rl_message:
                Intent intent2 = new Intent(getActivity(), MyMessageActivity.class);
                startActivity(intent2);
                break;
            case R.id.rl_address:
                Intent intent3 = new Intent(getActivity(), AddressManageActivity.class);
                startActivity(intent3);
                break;
            case R.id.rl_clear:
                // The cache is cleared first, then its size is re-read; if getTotalCacheSize
                // throws, the stack trace is printed and the success toast is skipped.
                DataCleanManager.clearAllCache(getActivity().getApplication());
                try {
                    tvClear.setText(DataCleanManager.getTotalCacheSize(getActivity().getApplication()));
                    ToastTool.showToast(getActivity(), "清理成功");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.img_head:
                // The popup passes the chosen status type straight to changeStatus; it is shown
                // anchored to imgHead.
                ChangeStatusWindow changeStatusWindow = new ChangeStatusWindow(getActivity(), new ChangeStatusWindow.OnClik() {
                    @Override public void onClik(int type) {
                        changeStatus(type);
                    }
                });
                changeStatusWindow.showPopupDown(imgHead);
                break;
            case R.id.logout:
                // Logging out sets the stored user to null before opening LoginActivity.
                UserManager.get().setUser(null);
                intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_modify_psw:
                Intent intent4 = new Intent(getActivity(), ModifyPswActivity.class);
                startActivity(intent4);
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        // A count of zero or below hides the badge with INVISIBLE, which keeps its layout space;
        // any positive count is shown as its number.
        if (MainActivity.MESSAGE_COUNT <= 0) {
            tvMsgCount.setVisibility(View.INVISIBLE);
        } else {
            tvMsgCount.setVisibility(View.VISIBLE);
            tvMsgCount.setText(String.valueOf(MainActivity.MESSAGE_COUNT));
        }

        // Both network loads run only with a non-empty token; otherwise the header and grid keep
        // whatever they last showed.
        if (!TextUtils.isEmpty(UserManager.get().getToken())) {
            getCenterInfo();
            getRelation();
        }
        try {
            tvClear.setText(DataCleanManager.getTotalCacheSize(getActivity().getApplication()));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 取三个关联人显示
     */
    private void getRelation() {
        // Asks for page 1 with a page size of 3. Unlike the other requests here, it is not
        // composed with requestWithDlg.
        DataManager.get().getRelationList(1, 3).subscribe(new MyObserver<ListData<RelationListData>>(getActivity()) {
            @Override
            public void onNext(ListData<RelationListData> data) {
                super.onNext(data);
                listData.clear();
                listData.addAll(data.list);

                // Pads the list to four cells with empty records. For example, 2 relations give 4
                // - 2 = 2 placeholders, and 3 relations give one "添加" cell. With four or more
                // relations, size is zero or negative and the loop adds nothing. A new adapter is
                // set on every load.
                int size = 4 - listData.size();
                for (int i = 0; i < size; i++) {
                    RelationListData emptyData = new RelationListData();
                    listData.add(emptyData);
                }
                AddRelationAdapter addRelationAdapter = new AddRelationAdapter(listData, getActivity());
                gridView.setAdapter(addRelationAdapter);

            }

            @Override
            protected boolean handleApiError(ApiException error) {
                return super.handleApiError(error);
            }
        });
    }

    private void getCenterInfo() {
        DataManager.get().getCenterInfo().compose(UIFunctions.requestWithDlg(getActivity())).subscribe(new MyObserver<PersonInfoData>(getActivity()) {
            @Override
            public void onNext(@NonNull PersonInfoData data) {
                super.onNext(data);
                personInfoData = data;

                Picasso.with(getActivity()).load(data.avatar_url).placeholder(R.drawable.unlogin).into(imgHead);

                // Online status codes 0 to 3 map to the on-line, busy, leave and off-line icons;
                // any other value leaves the current icon. changeStatus uses the same mapping.
                switch (data.onlineStatus) {
                    case 0:
                        imgStatus.setImageResource(R.drawable.icon_on_line);
                        break;
                    case 1:
                        imgStatus.setImageResource(R.drawable.icon_busy);
                        break;
                    case 2:
                        imgStatus.setImageResource(R.drawable.icon_leave);
                        break;
                    case 3:
                        imgStatus.setImageResource(R.drawable.icon_off_line);
                        break;
                }


                String groupName = data.group_name;
                String sex;

                // A sex of 1 shows "男"; every other value shows "女".
                if (data.sex == 1) {
                    sex = "男";
                } else {
                    sex = "女";
                }
                tvName.setText(data.real_name + " | " + sex);
                // Shows "group | role" when there is a group name, otherwise the role alone.
                if (TextUtils.isEmpty(groupName)) {
                    tvOrganization.setText(data.role_name);
                } else {
                    tvOrganization.setText(groupName + " | " + data.role_name);
                }
            }

            // Besides the base handling, any error shows a "获取个人信息失败" toast.
            @Override
            protected void handleError(int code, Throwable t) {
                super.handleError(code, t);
                ToastTool.showToast(getActivity(), "获取个人信息失败");
            }

            @Override
            protected boolean handleApiError(ApiException error) {
                return super.handleApiError(error);
            }
        });
    }


    /**
     * Sends {"onlineStatus": type}. The status icon changes only after the server reports success,
     * so a failed request leaves the old icon.
     */
    private void changeStatus(int type) {
        Map<String, Object> map = new HashMap<>();
        map.put("onlineStatus", type);
        DataManager.get().changeStatus(map).compose(UIFunctions.requestWithDlg(getActivity())).subscribe(new MyObserver<ResultMsg>(getActivity()) {
            @Override
            public void onNext(ResultMsg data) {
                super.onNext(data);
                ToastTool.showToast(getActivity(), R.string.successful_operation);
                MyLog.i(TAG, "修改的類型為：" + type);
                switch (type) {
                    case 0:
                        imgStatus.setImageResource(R.drawable.icon_on_line);
                        break;
                    case 1:
                        imgStatus.setImageResource(R.drawable.icon_busy);
                        break;
                    case 2:
                        imgStatus.setImageResource(R.drawable.icon_leave);
                        break;
                    case 3:
                        imgStatus.setImageResource(R.drawable.icon_off_line);
                        break;
                }
            }

            @Override
            protected boolean handleApiError(ApiException error) {
                return super.handleApiError(error);
            }
        });
    }

    /**
     * Wraps the list it is given without copying it; item ids are simply positions.
     */
    class AddRelationAdapter extends BaseAdapter {
        Context context;
        List<RelationListData> relationListData;
        LayoutInflater mInflater;

        public AddRelationAdapter(List<RelationListData> appointments, Context context) {
            this.context = context;
            relationListData = appointments;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return relationListData.size();
        }

        @Override
        public Object getItem(int position) {
            return relationListData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A view is inflated only when none is recycled, and its child views are cached in a
            // ViewHolder stored as the view's tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_relation_child, null);
                holder.tvName = convertView.findViewById(R.id.tv_name);
                holder.imgHead = convertView.findViewById(R.id.img_head);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            RelationListData data = relationListData.get(position);
            // Filled cells show the name and load avatarUrl, with a grandpa placeholder when sex
            // is 1 and a grandma placeholder otherwise. Empty cells only get the "添加" label.
            if (!TextUtils.isEmpty(data.realName)) {
                holder.tvName.setText(data.realName);
                if (data.sex == 1) {
                    Picasso.with(getActivity()).load(data.avatarUrl)
                            .placeholder(R.drawable.icon_grandpa).into(holder.imgHead);
                } else {
                    Picasso.with(getActivity()).load(data.avatarUrl)
                            .placeholder(R.drawable.icon_grandma).into(holder.imgHead);
                }

            } else {
                holder.tvName.setText("添加");
            }


            return convertView;
        }
    }

    /**
     * Caches the name and head views of one grid cell.
     */
    private class ViewHolder {
        TextView tvName;
        CircleImageView imgHead;
    }
}
