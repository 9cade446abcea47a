/*
 * Defines both sides of the city selection screen. The view receives hot cities, search history, a
 * deletion notice and the grouped list of all cities. The presenter has one request method for
 * each of these results.
 */
package com.peltero.wallet.city.contract;

import com.peltero.libmodel.city.AllCityListBean;
import com.peltero.libmodel.city.CityBean;
import com.peltero.libmodel.search.SearchHistoryListBean;
import com.peltero.wallet.mvp.MvpView;

import java.util.List;

public class CitySelectContract {

    public interface CitySelectView extends MvpView{

        /**
         * 获取热门城市
         *
         * @param cityList 热门城市列表
         */
        void getHotCityResult(List<CityBean> cityList);

        /**
         * 获取搜索记录
         *
         * @param cityListBean 搜索记录
         */
        void getSearchHistoryResult(SearchHistoryListBean cityListBean);

        /**
         * 获取搜索记录失败
         */
        void getSearchHistoryFailed();

        /**
         * 删除搜索记录
         */
        void deleteSearchHistoryResult();

        /**
         * 获取所有城市
         */
        void getAllCityResult(List<AllCityListBean.GroupCityBean> groupList);
    }

    /**
     * Implemented by CitySelectPresenterImpl, which returns each result through the matching
     * CitySelectView callback.
     */
    public interface CitySelectPresenter {

        void getHotCity();

        void getSearchHistory();

        void deleteSearchHistory();

        void getAllCity();
    }
}
