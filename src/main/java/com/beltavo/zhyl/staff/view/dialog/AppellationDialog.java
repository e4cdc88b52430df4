/*
 * Shows the given strings as a list in a dialog; the reported position is the index into the items
 * array, because ArrayAdapter keeps their order.
 */
package com.beltavo.zhyl.staff.view.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnItemClick;

import com.beltavo.zhyl.staff.R;
import com.beltavo.zhyl.staff.view.base.BaseDialog;

/**
 * 功能：列表选择弹框 (e.g. 称谓). A tap reports the item's position and closes the dialog.
 */
public class AppellationDialog extends BaseDialog {

    @BindView(R.id.list_view)
    ListView listView;
    private ListItem listItem;

    public void setListItem(ListItem listItem) {
        this.listItem = listItem;
    }

    public AppellationDialog(@NonNull Context context, String[] items, boolean cancelOnTouchOutside) {
        super(context);
        setContentView(R.layout.dialog_appellation);
        // cancelOnTouchOutside decides whether a touch outside closes the dialog without any item
        // being reported.
        setCanceledOnTouchOutside(cancelOnTouchOutside);
        setWidthRatio(0.8f);
        listView.setAdapter(new ArrayAdapter<>(context, R.layout.item_appellation, items));
    }

    @OnItemClick(R.id.list_view)
    void onItemClick(int position) {
        // Without a listener, a tap only closes the dialog; with one, the listener runs before
        // dismiss.
        if (listItem != null) {
            listItem.onItem(position);
        }
        dismiss();
    }

    public interface ListItem {

        void onItem(int position);
    }
}
