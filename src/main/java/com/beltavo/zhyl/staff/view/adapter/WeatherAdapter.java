/*
 * RecyclerView adapter that shows forecast entries. Each row holds the date, weather text and
 * temperature text. A sunrise or sunset line depends on the entry's type, and the weather icon is
 * looked up by a resource name built from typeCode. Views are found once per holder in
 * onCreateViewHolder and filled again on every bind.
 */
package com.beltavo.zhyl.staff.view.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltavo.zhyl.staff.R;
import com.beltavo.zhyl.staff.data.model.FutureItemData;

import java.util.List;

public class WeatherAdapter extends RecyclerView.Adapter<WeatherAdapter.ViewHolder> {
    private final String TAG = WeatherAdapter.class.getSimpleName();
    private Context context;
    private LayoutInflater mInflater;
    private List<FutureItemData> futureItemData;

    public WeatherAdapter(Context context, List<FutureItemData> futureItemData) {
        this.context=context;
        mInflater= LayoutInflater.from(context);
        this.futureItemData=futureItemData;
    }

    @Override
    public WeatherAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_weather, parent, false);
        WeatherAdapter.ViewHolder viewHolder = new WeatherAdapter.ViewHolder(view);
        viewHolder.img_weather=view.findViewById(R.id.img_weather);
        viewHolder.tv_date=view.findViewById(R.id.tv_date);
        viewHolder.tv_weather=view.findViewById(R.id.tv_weather);
        viewHolder.tv_wendu=view.findViewById(R.id.tv_wendu);
        viewHolder.tv_sun=view.findViewById(R.id.tv_sun);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(WeatherAdapter.ViewHolder viewHolder, int position) {
            FutureItemData data=futureItemData.get(position);
            viewHolder.tv_date.setText(data.date);
            viewHolder.tv_weather.setText(data.dayType);
            viewHolder.tv_wendu.setText(data.wendu);
            // Reset on every bind because holders are recycled. INVISIBLE keeps the line's space
            // in the layout, so rows stay the same height whether or not a time is shown.
            viewHolder.tv_sun.setVisibility(View.INVISIBLE);
            // Type 0 shows sunrise and any other type shows sunset. An empty or null time leaves
            // the line hidden.
            if(data.type==0){
                if(!TextUtils.isEmpty(data.sunrise)) {
                    viewHolder.tv_sun.setVisibility(View.VISIBLE);
                    Drawable drawable=context.getResources().getDrawable(R.drawable.icon_sunrise);
                    // setCompoundDrawables draws a drawable only with the bounds already set on
                    // it, so the bounds are set to the drawable's own minimum size.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    viewHolder.tv_sun.setCompoundDrawables(drawable, null, null, null);
                    viewHolder.tv_sun.setText("日出：" + data.sunrise);
                }
            }else if(!TextUtils.isEmpty(data.sunset)){
                viewHolder.tv_sun.setVisibility(View.VISIBLE);
                Drawable drawable=context.getResources().getDrawable(R.drawable.icon_sunset);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                viewHolder.tv_sun.setCompoundDrawables(drawable, null, null, null);
                viewHolder.tv_sun.setText("日落：" + data.sunset);
            }

            // Builds a drawable name from typeCode, e.g. typeCode 7 looks up "weather_red_7" in
            // this package. getIdentifier returns 0 when no such drawable exists.
            int rid = context.getResources().getIdentifier("weather_red_" + data.typeCode, "drawable", context.getPackageName());
            viewHolder.img_weather.setImageResource(rid);
    }

    @Override
    public int getItemCount() {
        return futureItemData.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{
        ImageView img_weather;
        TextView tv_weather;
        TextView tv_wendu;
        TextView tv_date;
        TextView tv_sun;
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
