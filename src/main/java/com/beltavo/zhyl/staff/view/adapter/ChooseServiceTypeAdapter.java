/*
 * RecyclerView adapter that lists service categories as text labels. Each entry's isSelect flag
 * picks the look: the underline image is shown and the text is drawn in a highlight color, or the
 * underline is gone and the text is dark grey. A click on a label goes to the registered listener
 * with the clicked and previously clicked positions, and then every row is redrawn. The adapter
 * never changes isSelect itself, so the listener must update the flags for the highlight to move.
 */
package com.beltavo.zhyl.staff.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltavo.zhyl.staff.R;
import com.beltavo.zhyl.staff.data.model.ServiceCataData;

import java.util.ArrayList;
import java.util.List;

public class ChooseServiceTypeAdapter extends RecyclerView.Adapter<ChooseServiceTypeAdapter.ViewHolder>{
    private List<ServiceCataData> serviceType=new ArrayList<>();
    private LayoutInflater mInflater;
    private Context context;

    public ChooseServiceTypeAdapter(Context context, List<ServiceCataData> serviceType){
        this.context=context;
        mInflater= LayoutInflater.from(context);
        // The caller's list object is held, not copied, so later changes to it show up on the next
        // redraw.
        this.serviceType=serviceType;
    }
    /**
     * Starts at 0, so the first click reports 0 as the previous position even if row 0 was never
     * clicked.
     */
    private int oldPosition=0;

    public interface OnItemClickLitener {
        void onItemClick(View view, int position,int oldPosition);
    }

    private  OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public ChooseServiceTypeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_service_type, parent, false);
        ChooseServiceTypeAdapter.ViewHolder viewHolder = new ChooseServiceTypeAdapter.ViewHolder(view);
        viewHolder.ablum_line=view.findViewById(R.id.ablum_line);
        viewHolder.service_text=view.findViewById(R.id.servic_text);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ChooseServiceTypeAdapter.ViewHolder holder, final int position) {
        ServiceCataData util = serviceType.get(position);
        holder.service_text.setText(util.name);
        // Both branches set visibility and color, because recycled holders keep whatever the last
        // bound item left on them.
        if(util.isSelect){
            holder.ablum_line.setVisibility(View.VISIBLE);
            holder.service_text.setTextColor(Color.parseColor("#FB6A5A"));
        }else {
            holder.ablum_line.setVisibility(View.GONE);
            holder.service_text.setTextColor(Color.parseColor("#333333"));
        }
        // The click handler is attached only if a listener exists at bind time; rows bound before
        // setOnItemClickLitener get no handler until they are bound again.
        if(mOnItemClickLitener!=null){
            holder.service_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the position captured at bind time. Example: with row 1 clicked last, a
                    // click on row 3 calls onItemClick(view, 3, 1), and oldPosition then becomes
                    // 3.
                    mOnItemClickLitener.onItemClick(holder.itemView, position,oldPosition);
                    oldPosition=position;
                    // Runs after the listener returns, so any isSelect changes it made are drawn
                    // on every row.
                    notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return serviceType.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{
        TextView service_text;
        ImageView ablum_line;
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
