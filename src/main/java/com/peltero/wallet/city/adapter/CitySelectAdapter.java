/*
 * Renders an alphabetic city list in which each CityBean is either a letter header or a city;
 * CityBean.isCity() picks the row type and layout. Header rows show the bean's sort letters and
 * city rows show its district. Only taps on city rows reach the OnItemClickListener.
 * getPositionForSection gives the first row whose sort letters start with a given letter, so an
 * index bar can jump there. setCityData replaces the held list in place and ignores null or empty
 * input.
 */
package com.peltero.wallet.city.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peltero.libmodel.city.CityBean;
import com.peltero.utils.ListUtils;
import com.peltero.wallet.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：城市选择的adapter√
 */
public class CitySelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and checked in onCreateViewHolder.
     */
    public static final int TYPE_TITLE = 0;
    public static final int TYPE_CITY = 1;

    static class TitleHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle;

        public TitleHolder(View itemView) {
            super(itemView);

            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }

    static class CityHolder extends RecyclerView.ViewHolder {
        private TextView tvCity;

        public CityHolder(View itemView) {
            super(itemView);

            tvCity = (TextView) itemView.findViewById(R.id.tv_city);
        }
    }

    private Context mContext;
    private List<CityBean> mCityList;
    private OnItemClickListener onItemClickListener;

    public CitySelectAdapter(Context context, List<CityBean> beanList) {
        mContext = context;
        mCityList = beanList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any other view type, such as -1, gives a null holder, and onBindViewHolder returns early
        // for it.
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_TITLE) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_city_select_title, parent, false);
            holder = new TitleHolder(view);
        } else if (viewType == TYPE_CITY) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_city_select_content, parent, false);
            holder = new CityHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null) {
            return;
        }
        final CityBean cityBean = mCityList.get(position);
        if (holder instanceof TitleHolder) {
            ((TitleHolder) holder).tvTitle.setText(cityBean.getSortLetters());
        } else if (holder instanceof CityHolder) {
            ((CityHolder) holder).tvCity.setText(cityBean.getDistrict());
        }
        // Header rows get a listener too, but the isCity check inside it makes their taps do
        // nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (cityBean.isCity() && onItemClickListener != null) {
                    onItemClickListener.onItemClick(cityBean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mCityList == null ? 0 : mCityList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // -1 is returned only when no list is held, and then getItemCount is 0, so no row asks for
        // a type.
        return mCityList == null ? -1 : mCityList.get(position).isCity() ? TYPE_CITY : TYPE_TITLE;
    }

    public void setCityData(List<CityBean> beanList) {
        if (!ListUtils.isEmpty(beanList)) {
            if (mCityList == null) {
                mCityList = new ArrayList<>();
            } else {
                mCityList.clear();
            }
            mCityList.addAll(beanList);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns null only when no list is held; otherwise the position goes straight to List.get.
     */
    public CityBean getItem(int position) {
        return mCityList == null ? null : mCityList.get(position);
    }

    public interface OnItemClickListener {
        void onItemClick(CityBean cityBean);
    }

    /**
     * Compares the upper-cased first character of each row's sort letters with section as a char
     * code. For example, section 66 ('B') returns the first row whose sort letters begin with b or
     * B. Returns -1 when no row matches or no list is held.
     */
    public int getPositionForSection(int section) {
        if (mCityList != null) {
            for (int i = 0; i < mCityList.size(); i++) {
                String sortStr = mCityList.get(i).getSortLetters();
                char firstChar = sortStr.toUpperCase().charAt(0);
                if (firstChar == section) {
                    return i;
                }
            }
            return -1;
        }
        return -1;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
