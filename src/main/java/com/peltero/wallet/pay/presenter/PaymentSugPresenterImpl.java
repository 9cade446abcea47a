/*
 * Asks the server for the payment programmes a shop offers for an entered amount and turns the
 * answer into a flat list of rows for the view. setShopId must be called before queryPayPrograms.
 * The query's callbacks drive the loading dialog, keep the shop's name and logo from a successful
 * reply and hand the built list to the view. The shop getters read that stored state, and the
 * config flag is only stored and returned here.
 */
package com.peltero.wallet.pay.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.peltero.base.manager.AccountManager;
import com.peltero.base.utils.NumberUtils;
import com.peltero.base.utils.RequestUtils;
import com.peltero.libmodel.pay.PaymentSugResult;
import com.peltero.network.YListener;
import com.peltero.network.YRequestImpl;
import com.peltero.utils.JsonConverter;
import com.peltero.utils.ListUtils;
import com.peltero.utils.ToastUtils;
import com.peltero.wallet.mvp.BasePresenter;
import com.peltero.wallet.pay.contract.PaymentSugContract;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class PaymentSugPresenterImpl extends BasePresenter<PaymentSugContract.PaymentSugView>
        implements PaymentSugContract.PaymentSugPresenter {

    /**
     * Sent as shopId with every query; it is still null if setShopId was never called, which
     * TreeMap accepts as a value.
     */
    private String mShopId;
    /**
     * Name and logo both stay null until a reply succeeds and are overwritten by each later
     * successful reply.
     */
    private String shopName;
    private String shopLogo;
    private boolean isShopInfoHasConfig;

    public PaymentSugPresenterImpl() {
    }

    public void setShopId(String mShopId) {
        this.mShopId = mShopId;
    }

    public String getShopName() {
        return shopName;
    }

    /**
     * Null becomes an empty string here, unlike getShopName, which can return null.
     */
    public String getShopLogo() {
        return shopLogo == null ? "" : shopLogo;
    }

    public boolean isShopInfoHasConfig() {
        return isShopInfoHasConfig;
    }

    public void setShopInfoHasConfig(boolean shopInfoHasConfig) {
        isShopInfoHasConfig = shopInfoHasConfig;
    }

    @Override
    protected void init(Context context) {
        // ignore.
    }

    @Override
    public void queryPayPrograms(final String payMoney) {
        // An empty or null amount sends nothing and triggers no callback. Only the request copy is
        // trimmed; the view later receives payMoney exactly as passed.
        if (TextUtils.isEmpty(payMoney)) return;
        TreeMap<String, String> params = new TreeMap<>();
        params.put("shopId", mShopId);
        params.put("orderPrice", payMoney.trim());
        params.put("memberNo", AccountManager.getInstance().getMemberNo());
        YRequestImpl yRequest = RequestUtils.createRequest("/rest/v1.0/mt-wallet/shopdiscount/getparitypayprogramme", params);
        sendRequest(yRequest, new YListener() {
            @Override
            public void preExecute(String requestId) {
                getMvpView().showLoadingDialog();
            }

            @Override
            public void postExecute(String requestId, String response) {
                getMvpView().hideLoadingDialog();

                PaymentSugResult result = JsonConverter.fromJson(response, PaymentSugResult.class);

                // If the reply fails to parse or reports failure, a fixed toast is shown after the
                // loading dialog is hidden, and the view gets no result call.
                if (result == null || !result.isSuccess()) {
                    ToastUtils.show(mContext, "请求结果出错");
                    return;
                }

                shopName = result.getShopName();
                shopLogo = result.getShopLogoUrl();
                getMvpView().queryPayProgramsResult(buildProgramDetailList(result), payMoney);
            }

            @Override
            public void postExecuteFail(String requestId, Pair<String, String> error) {
                getMvpView().hideLoadingDialog();
                ToastUtils.show(mContext, error.second);
            }
        });
    }

    /**
     * Flattens programmes into rows. Each programme gives a header named by
     * NumberUtils.numToString of its index, then at most its first two details tagged first and
     * second, then a divider; detail objects from the reply are retagged in place. Example:
     * programme 0 with three details and programme 1 with none give header, first (single false),
     * second, divider, header, divider, and the third detail is dropped. Returns null, not an
     * empty list, for a null result or no programmes.
     */
    private List<PaymentSugResult.ProgramDetailInfo> buildProgramDetailList(PaymentSugResult result) {
        if (result == null) return null;
        List<PaymentSugResult.ProgramInfo> infoList = result.getProgramInfoList();
        if (ListUtils.isEmpty(infoList)) return null;
        List<PaymentSugResult.ProgramDetailInfo> detailInfoList = new ArrayList<>();

        for (int i = 0; i < infoList.size(); i++) {
            PaymentSugResult.ProgramInfo programInfo = infoList.get(i);
            PaymentSugResult.ProgramDetailInfo detailInfoHeader = new PaymentSugResult.ProgramDetailInfo();
            detailInfoHeader.setItemType("header");
            detailInfoHeader.setProgramSaveMoney(programInfo.getProgramSaveMoney());
            detailInfoHeader.setProgramActuallyMoney(programInfo.getProgramActuallyMoney());
            detailInfoHeader.setProgramName(NumberUtils.numToString(i));
            detailInfoList.add(detailInfoHeader);
            if (ListUtils.isEmpty(programInfo.getProgramDetailInfoList())) {
                PaymentSugResult.ProgramDetailInfo detailInfoDivider = new PaymentSugResult.ProgramDetailInfo();
                detailInfoDivider.setItemType("divider");
                detailInfoList.add(detailInfoDivider);
            } else {
                List<PaymentSugResult.ProgramDetailInfo> detailInfos = programInfo.getProgramDetailInfoList();
                for (int j = 0; j < detailInfos.size(); j++) {
                    PaymentSugResult.ProgramDetailInfo detailInfo = detailInfos.get(j);
                    if (j == 0) {
                        detailInfo.setItemType("first");
                        detailInfo.setSingleProgram(detailInfos.size() == 1);
                        detailInfoList.add(detailInfo);
                    } else if (j == 1) {
                        detailInfo.setItemType("second");
                        detailInfoList.add(detailInfo);
                    }
                }
                PaymentSugResult.ProgramDetailInfo detailInfoDivider = new PaymentSugResult.ProgramDetailInfo();
                detailInfoDivider.setItemType("divider");
                detailInfoList.add(detailInfoDivider);
            }
        }
        return detailInfoList;
    }

    @Override
    public void cancelApi() {

    }
}
