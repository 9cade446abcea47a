/*
 * Shows city search results in a RecyclerView, with one text row per CityBean showing its
 * district, and passes the bean of a tapped row to the registered listener. The constructor keeps
 * the list it is given. updateDatas and clearData change that list in place and then notify the
 * view. updateDatas ignores null or empty input, so removing the results takes clearData.
 */
package com.peltero.wallet.city.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peltero.libmodel.city.CityBean;
import com.peltero.utils.ListUtils;
import com.peltero.wallet.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述√：城市搜索的adapter
 */
public class CitySearchAdapter extends RecyclerView.Adapter<CitySearchAdapter.ViewHolder> {

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_item_city_search_name)
        TextView cityName;

        public ViewHolder(View itemView) {
            super(itemView);
            // ButterKnife fills cityName here through CitySearchAdapter$ViewHolder_ViewBinding.
            ButterKnife.bind(this, itemView);
        }
    }

    private Context mContext;
    private List<CityBean> mCityList;

    public CitySearchAdapter(Context context, List<CityBean> beanList) {
        mContext = context;
        mCityList = beanList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_city_search, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // If binding throws, for example on an index outside the list, the stack trace is printed
        // and no new click listener is set on that row.
        try {
            final CityBean cityBean = mCityList.get(position);
            holder.cityName.setText(cityBean.getDistrict());

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // The listener field is read when the tap happens, so a listener set after
                    // binding still receives it.
                    onItemClickListener.itemClick(cityBean);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return mCityList == null ? 0 : mCityList.size();
    }

    public void updateDatas(List<CityBean> data) {
        // Null or empty data leaves the current rows as they are. For example, a search with no
        // matches keeps showing the previous matches until clearData is called.
        if (!ListUtils.isEmpty(data)) {
            if (mCityList == null) {
                mCityList = new ArrayList<>();
            } else {
                mCityList.clear();
            }
            mCityList.addAll(data);
            notifyDataSetChanged();
        }
    }

    /**
     * Notifies the view even when no list is held, so the adapter redraws with zero rows.
     */
    public void clearData() {
        if (mCityList != null) {
            mCityList.clear();
        }
        notifyDataSetChanged();
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void itemClick(CityBean cityBean);
    }
}
