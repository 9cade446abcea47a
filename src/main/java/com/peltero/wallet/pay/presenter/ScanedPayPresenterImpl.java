/*
 * Runs the scanned-payment screen. It loads the user's bound cards and makes the first one
 * current. It then requests a payment code for that card and carries the flow on through SMS
 * backfill checks, pay-password checks, opening or closing the scanned permission, finding the
 * order awaiting authorization, confirming payment and querying its result. Each server call puts
 * its parameters in a TreeMap, sends them through RequestUtils.createRequest and sendRequest, and
 * reports the outcome to the view. Fields link the steps: order numbers cached by createCode feed
 * queryNeedPaypwd, which picks mSuccessOrderNo for confirmPay and queryPayResult, and validPayPwd
 * stores the password and token that openScaned and confirmPay reuse.
 */
package com.peltero.wallet.pay.presenter;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Pair;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peltero.base.manager.AccountManager;
import com.peltero.base.utils.RequestUtils;
import com.peltero.libmodel.base.BaseModel;
import com.peltero.libmodel.card.CardInfo;
import com.peltero.libmodel.card.CardListBean;
import com.peltero.libmodel.helper.AESUtils;
import com.peltero.libmodel.pay.BackSmsResult;
import com.peltero.libmodel.pay.CreateCodeResult;
import com.peltero.libmodel.pay.NeedPwdOrPayResult;
import com.peltero.libmodel.pay.OpenScanedResult;
import com.peltero.libmodel.pay.ScanedPayResult;
import com.peltero.libmodel.setting.CodeResultBean;
import com.peltero.libmodel.user.UserInfo;
import com.peltero.network.HttpUtil;
import com.peltero.network.YListener;
import com.peltero.network.YRequestImpl;
import com.peltero.utils.DeviceUtils;
import com.peltero.utils.JsonConverter;
import com.peltero.utils.ListUtils;
import com.peltero.utils.LocationUtils;
import com.peltero.utils.ToastUtils;
import com.peltero.wallet.mvp.BasePresenter;
import com.peltero.wallet.pay.contract.ScanedPayContract;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * The three STATUS constants serve two separate flags: mBackFillSmsStatus is only tested against
 * OPEN and BIND_CARD, and mValidPayPwdStatus only against PAY and OPEN.
 */
public class ScanedPayPresenterImpl extends BasePresenter<ScanedPayContract.ScanedPayView>
    implements ScanedPayContract.ScanedPayPresenter {

  // 开通被扫
  public static final int STATUS_OPEN = 1;
  // 重新绑卡
  public static final int STATUS_BIND_CARD = 2;
  // 被扫支付
  public static final int STATUS_PAY = 3;

  /**
   * The amount fields hold the server's strings unchanged and are overwritten by confirmPay,
   * queryNeedPaypwd and queryPayResult; the getters substitute a default while they are empty.
   */
  private String mOrderAmount;// 入账金额
  private String mPayAmount;// 实付金额
  private String mTickerAmount;// 优惠券金额

  /**
   * A rolling cache of at most the three most recent order numbers from createCode, emptied once
   * queryNeedPaypwd finds an order.
   */
  private List<String> mOrderNoList = new ArrayList<>();

  private BackSmsResult mBackSmsResult;// 获取回填短信返回结果
  private CreateCodeResult mCreateCodeResult;// 生成付款码返回结果
  private NeedPwdOrPayResult mNeedPwdResult;// 查询是否需要输入密码结果
  /**
   * Supplies bizNo and token to openScaned and confirmPay; it may be null if the password response
   * did not parse, in which case those requests send empty strings.
   */
  private CodeResultBean mResultBean;// 验证通过传递的信息
  private ScanedPayResult mPayResult;// 支付返回结果

  /**
   * Neither flag is changed by this class's own flow; only the setters write them and the is...
   * methods read them.
   */
  private int mValidPayPwdStatus;// 验证支付密码状态
  private int mBackFillSmsStatus;// 验证回填短信状态

  private List<CardInfo> mCardInfoList;
  private CardInfo mCurrentCard;// 当前卡信息
  private Location mCurrentLocation;
  /**
   * Only setCreateCodeSuccess writes this; createCode itself does not set it.
   */
  private boolean isCreateCodeSuccess;
  /**
   * Stored only after the password request returns, then resent as payPwd by openScaned and
   * confirmPay.
   */
  private String mPassword;
  /**
   * Set only by queryNeedPaypwd; until then confirmPay and queryPayResult send a null order
   * number.
   */
  private String mSuccessOrderNo;
  /**
   * Nothing in this class changes the count except the setter, so callers keep their own tally
   * here.
   */
  private int queryPayResultNum;
  /**
   * Retry budget for network errors in confirmPay: with 3, a failing payment is sent once and
   * resent three more times, four attempts in all, before failure is reported and the budget goes
   * back to 3.
   */
  private int confirmPayCount = 3;

  /**
   * Stops only the location updates; requests already in flight are not cancelled here.
   */
  @Override public void cancelApi() {
    LocationUtils.getInstance(mContext).removeUpdates();
  }

  /**
   * Location is requested only with coarse-location permission and GPS on; otherwise
   * mCurrentLocation stays null and getLatitude/getLongitude fall back.
   */
  @Override protected void init(Context context) {
    if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
        == PackageManager.PERMISSION_GRANTED
        && LocationUtils.isGpsEnabled(context)) {
      // 获取位置信息
      LocationUtils.getInstance(context)
          .requestLocationUpdates(new LocationUtils.CLocationListener() {
            @Override @Instrumented public void onLocationChanged(Location location) {
              // Passes the callback to VdsAgent first, then keeps the first fix and unregisters,
              // so at most one reading is taken.
              VdsAgent.onLocationChanged(this, location);
              mCurrentLocation = location;
              LocationUtils.getInstance(context).removeUpdates();
            }
          });
    }
  }

  public String getPayAmount() {
    // Both amount getters return "0.00" when the server value is null or empty, so the view always
    // has a number to show.
    return TextUtils.isEmpty(mPayAmount) ? "0.00" : mPayAmount;
  }

  public String getOrderAmount() {
    return TextUtils.isEmpty(mOrderAmount) ? "0.00" : mOrderAmount;
  }

  public String getTickerAmount() {
    // Unlike the two amount getters, the ticket amount falls back to an empty string so the view
    // can tell that no ticket applies.
    return TextUtils.isEmpty(mTickerAmount) ? "" : mTickerAmount;
  }

  public void setBackFillSmsStatus(int status) {
    mBackFillSmsStatus = status;
  }

  public boolean isBackfillSmsToOpen() {
    return mBackFillSmsStatus == STATUS_OPEN;
  }

  public boolean isBackfillSmsToBindcard() {
    return mBackFillSmsStatus == STATUS_BIND_CARD;
  }

  public void setValidPayPwdStatus(int status) {
    mValidPayPwdStatus = status;
  }

  public boolean isValidPayPwdToPay() {
    return mValidPayPwdStatus == STATUS_PAY;
  }

  public boolean isValidPayPwdToOpen() {
    return mValidPayPwdStatus == STATUS_OPEN;
  }

  public CardInfo getCurrentCard() {
    return mCurrentCard;
  }

  public void setCurrentCard(CardInfo card) {
    mCurrentCard = card;
    // Besides storing the card, this moves the checked mark in the list to it.
    setSelectedCard(card);
  }

  /**
   * Unchecks every card in the list and then checks the given one, which may not be in the list;
   * when the list is null or empty nothing is marked, even for a non-null card.
   */
  private void setSelectedCard(CardInfo card) {
    if (!ListUtils.isEmpty(mCardInfoList)) {
      for (CardInfo info : mCardInfoList) {
        info.setChecked(false);
      }
      if (card != null) {
        card.setChecked(true);
      }
    }
  }

  public CreateCodeResult getCreateCodeResult() {
    return mCreateCodeResult;
  }

  /**
   * After clearing, getBackSmsCode falls back to the current card's bind id and the account phone,
   * and getValidSmsSignNo to mBackSmsResult.
   */
  public void clearCreateCodeResult() {
    mCreateCodeResult = null;
  }

  /**
   * Returns "" without a code result. Otherwise it tries to decrypt the phone number, and if the
   * value is empty or decryption throws, it returns the raw value, which can itself be empty or
   * null.
   */
  public String getBackSmsPhone() {
    if (mCreateCodeResult == null) {
      return "";
    }

    String phone = null;
    if (!TextUtils.isEmpty(mCreateCodeResult.getPhoneNumber())) {
      try {
        phone = AESUtils.decrypt(mCreateCodeResult.getPhoneNumber(), "YOUR_AES_KEY_HERE");
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    if (phone == null) {
      phone = mCreateCodeResult.getPhoneNumber();
    }

    return phone;
  }

  /**
   * Picks the first card in list order, so sorting the list beforehand decides which card is
   * chosen.
   */
  public void matchCard() {
    if (!ListUtils.isEmpty(mCardInfoList)) {
      mCurrentCard = mCardInfoList.get(0);
      setSelectedCard(mCardInfoList.get(0));
    }
  }

  /**
   * Creates the list lazily so callers never get null; it returns the field itself, so edits by
   * callers change the presenter's list.
   */
  public List<CardInfo> getCardInfoList() {
    if (mCardInfoList == null) {
      mCardInfoList = new ArrayList<>();
    }
    return mCardInfoList;
  }

  public void setCreateCodeSuccess(boolean isCreateCodeSuccess) {
    this.isCreateCodeSuccess = isCreateCodeSuccess;
  }

  /**
   * Reflects only what the view last passed to setCreateCodeSuccess.
   */
  public boolean hasCode() {
    return isCreateCodeSuccess;
  }

  public int getQueryPayResultNum() {
    return queryPayResultNum;
  }

  public void setQueryPayResultNum(int queryPayResultNum) {
    this.queryPayResultNum = queryPayResultNum;
  }

  public NeedPwdOrPayResult getNeedPwdResult() {
    return mNeedPwdResult;
  }

  public void clearOrderNo() {
    mOrderNoList.clear();
  }

  /**
   * Without a passed security check it reports failure and asks for user info, and no request is
   * sent. On success it goes on to matchCard and createCode(false), and the loading dialog shown
   * here stays up until createCode's callback or its no-card early return hides it.
   */
  @Override public void getCardList() {
    UserInfo userInfo = AccountManager.getInstance().getUser();
    if (!userInfo.isSecuritySuccess()) {
      getMvpView().getCardListFailed();
      getMvpView().showAddUserInfoDialog();
    } else {
      TreeMap<String, String> signParams = new TreeMap<>();
      signParams.put("memberNo", AccountManager.getInstance().getMemberNo());
      signParams.put("businessType", "SCANNED");
      YRequestImpl request =
          RequestUtils.createRequest("/rest/v1.0/mt-wallet/bindcard/batch-query-bind-card",
              signParams);
      sendRequest(request, new YListener() {
        @Override public void preExecute(String what) {
          getMvpView().showLoadingDialog();
        }

        @Override public void postExecute(String what, String data) {
          // An unparseable response counts as failure, while a parsed response with no cards goes
          // to the separate empty state.
          CardListBean cardListBean = JsonConverter.fromJson(data, CardListBean.class);
          if (cardListBean == null) {
            getMvpView().hideLoadingDialog();
            getMvpView().getCardListFailed();
          } else {
            if (ListUtils.isEmpty(cardListBean.getBindCardInfoDTOList())) {
              // 空数组
              getMvpView().hideLoadingDialog();
              getMvpView().getCardListEmpty();
            } else {
              mCardInfoList = cardListBean.getBindCardInfoDTOList();
              // 匹配卡
              matchCard();
              // 生成付款码
              createCode(false);
            }
          }
        }

        @Override public void postExecuteFail(String what, Pair<String, String> error) {
          getMvpView().hideLoadingDialog();
          getMvpView().getCardListFailed();
        }
      });
    }
  }

  /**
   * Moves cards whose payCompany contains "TTZG" to the front and then replaces the list's
   * contents. Because each one is inserted at index 0, their order reverses: [A(TTZG), B, C(TTZG)]
   * becomes [C, A, B]. The new order is built before the clear, so passing mCardInfoList itself is
   * fine; an empty input changes nothing.
   */
  private void sortCardList(List<CardInfo> list) {
    if (!ListUtils.isEmpty(list)) {
      List<CardInfo> mNewList = new ArrayList<>();
      for (CardInfo cardInfo : list) {
        if (TextUtils.isEmpty(cardInfo.getPayCompany())) {
          mNewList.add(cardInfo);
        } else {
          // TTZG 的卡前置
          if (cardInfo.getPayCompany().contains("TTZG")) {
            mNewList.add(0, cardInfo);
          } else {
            mNewList.add(cardInfo);
          }
        }
      }
      if (mCardInfoList == null) {
        mCardInfoList = new ArrayList<>();
      } else {
        mCardInfoList.clear();
      }
      mCardInfoList.addAll(mNewList);
    }
  }

  /**
   * A plain code request: isOpenAgain is always false here.
   */
  public void createCode(boolean isRefresh) {
    createCode(isRefresh, false);
  }

  /**
   * Needs a current card, otherwise it only hides the dialog and returns. The request carries the
   * card's bind id plus device data and location. isRefresh decides whether a dialog is shown, and
   * isOpenAgain is passed back to the view unchanged.
   */
  @Override public void createCode(final boolean isRefresh, final boolean isOpenAgain) {
    if (mCurrentCard == null) {
      getMvpView().hideLoadingDialog();
      return;
    }
    TreeMap<String, String> signParams = new TreeMap<>();
    signParams.put("memberNo", AccountManager.getInstance().getMemberNo());
    signParams.put("mtBindId", mCurrentCard.getMtBindId());
    signParams.put("carrier", DeviceUtils.getOperatorType(mContext));
    signParams.put("ip", DeviceUtils.getIPAddress(mContext));
    signParams.put("latitude", getLatitude());
    signParams.put("longitude", getLongitude());
    signParams.put("simNum", String.valueOf(DeviceUtils.getSimUsedCount(mContext)));
    signParams.put("imei", DeviceUtils.getDeviceId(mContext));
    YRequestImpl request =
        RequestUtils.createRequest("/rest/v1.0/mt-wallet/order/applyforpaymentqrcode", signParams);
    sendRequest(request, new YListener() {
      @Override public void preExecute(String what) {
        if (isRefresh) {
          getMvpView().showLoadingDialog();
        }
      }

      @Override public void postExecute(String what, String data) {
        getMvpView().hideLoadingDialog();
        CreateCodeResult result = JsonConverter.fromJson(data, CreateCodeResult.class);
        if (result != null) {
          // The stored result later supplies the bind id, phone and sign number for the SMS steps,
          // and its order number goes into the rolling cache.
          mCreateCodeResult = result;
          // 缓存订单号
          cacheOrderNo(result.getUniqueOrderNo());
          getMvpView().createCodeResult(result, isOpenAgain);
        } else {
          getMvpView().createCodeFailed();
        }
      }

      @Override public void postExecuteFail(String what, Pair<String, String> error) {
        getMvpView().hideLoadingDialog();
        getMvpView().createCodeFailed();
        // After the generic failure callback, error code WT11004 also opens the lock dialog with
        // the server's message.
        if ("WT11004".equals(error.first)) {
          // 锁定支付密码
          getMvpView().showLockPaypwdDialog(error.second);
        }
      }
    });
  }

  /**
   * Empty numbers are ignored, and the oldest entry is dropped once three are held: [a, b, c] plus
   * d gives [b, c, d].
   */
  private void cacheOrderNo(String uniqueOrderNo) {
    if (!TextUtils.isEmpty(uniqueOrderNo)) {

      if (mOrderNoList.size() >= 3) {
        mOrderNoList.remove(0);
      }

      mOrderNoList.add(uniqueOrderNo);
    }
  }

  /**
   * Takes the bind id and phone from the code result when there is one, otherwise from the current
   * card and the account, so mCurrentCard must be set when no code result exists.
   */
  @Override public void getBackSmsCode(boolean isOpenScaned) {
    TreeMap<String, String> signParams = new TreeMap<>();
    signParams.put("memberNo", AccountManager.getInstance().getMemberNo());
    signParams.put("mtBindId", mCreateCodeResult == null ? mCurrentCard.getMtBindId()
        : mCreateCodeResult.getMtBindId());
    signParams.put("phoneNumber",
        mCreateCodeResult == null ? AccountManager.getInstance().getUserPhone()
            : getBackSmsPhone());
    signParams.put("uniqueSignNo", getValidSmsSignNo());
    signParams.put("sourceType", "YINLIAN");
    YRequestImpl request =
        RequestUtils.createRequest("/rest/v1.0/mt-wallet/order/paysignsendsms", signParams);
    // Copied into a final local so the anonymous listener can capture it.
    final boolean finalIsOpenScaned = isOpenScaned;
    sendRequest(request, new YListener() {
      @Override public void preExecute(String what) {
        getMvpView().showLoadingDialog();
      }

      @Override public void postExecute(String what, String data) {
        getMvpView().hideLoadingDialog();
        BackSmsResult result = JsonConverter.fromJson(data, BackSmsResult.class);
        // The result is kept only when it reports success, so its sign number can serve
        // getValidSmsSignNo when the code result has none.
        if (result != null && result.isSuccess()) {
          getMvpView().getBackSmsCodeResult(finalIsOpenScaned);
          mBackSmsResult = result;
        }
      }

      @Override public void postExecuteFail(String what, Pair<String, String> error) {
        getMvpView().hideLoadingDialog();
        ToastUtils.show(mContext, error.second);
      }
    });
  }

  /**
   * Resends the sign number that getBackSmsCode used, so the code result and SMS result must not
   * change between the two calls. A response that parses but is not successful triggers no view
   * callback.
   */
  @Override public void validBakckSmsCode(String smsCode) {
    TreeMap<String, String> signParams = new TreeMap<>();
    signParams.put("memberNo", AccountManager.getInstance().getMemberNo());
    signParams.put("smsCode", smsCode);
    signParams.put("uniqueSignNo", getValidSmsSignNo());
    signParams.put("sourceType", "YINLIAN");
    YRequestImpl request =
        RequestUtils.createRequest("/rest/v1.0/mt-wallet/order/paysignconfirmsms", signParams);
    sendRequest(request, new YListener() {
      @Override public void preExecute(String what) {
        getMvpView().showLoadingDialog();
      }

      @Override public void postExecute(String what, String data) {
        BaseModel result = JsonConverter.fromJson(data, BaseModel.class);
        if (result != null && result.isSuccess()) {
          getMvpView().validBackSmsCodeResult();
        }
      }

      @Override public void postExecuteFail(String what, Pair<String, String> error) {
        getMvpView().hideLoadingDialog();
        ToastUtils.show(mContext, error.second);
        getMvpView().validBackSmsCodeFailed();
      }
    });
  }

  /**
   * Any server response stores the password and result, even when the body does not parse, but the
   * view hears of success only for a parsed result.
   */
  @Override public void validPayPwd(final String pwd, final boolean isOpenScaned) {
    TreeMap<String, String> signParams = new TreeMap<>();
    signParams.put("memberNo", AccountManager.getInstance().getMemberNo());
    signParams.put("payPwd", pwd);
    YRequestImpl request =
        RequestUtils.createRequest("/rest/v1.0/mt-wallet/secure/valid-pwd-for-reset", signParams);
    sendRequest(request, new YListener() {
      @Override public void preExecute(String what) {
        getMvpView().showLoadingDialog();
      }

      @Override public void postExecute(String what, String data) {
        mPassword = pwd;
        CodeResultBean result = JsonConverter.fromJson(data, CodeResultBean.class);
        mResultBean = result;
        if (result != null) {
          getMvpView().validPswSuccess(isOpenScaned);
        }
      }

      @Override public void postExecuteFail(String what, Pair<String, String> error) {
        getMvpView().hideLoadingDialog();
        ToastUtils.show(mContext, error.second);
        getMvpView().validPswFailed();
      }
    });
  }

  /**
   * isPwd picks the credentials: the stored password with bizNo and token from validPayPwd, or the
   * SMS sign number from the backfill flow.
   */
  @Override public void openScaned(boolean isPwd) {
    TreeMap<String, String> signParams = new TreeMap<>();
    signParams.put("memberNo", AccountManager.getInstance().getMemberNo());
    signParams.put("type", "OPEN");
    if (isPwd) {
      signParams.put("payPwd", mPassword);
      signParams.put("bizNo", mResultBean == null ? "" : mResultBean.getBizNo());
      signParams.put("token", mResultBean == null ? "" : mResultBean.getToken());
    } else {
      signParams.put("uniqueSignNo", getValidSmsSignNo());
    }
    YRequestImpl request =
        RequestUtils.createRequest("/rest/v1.0/mt-wallet/user/modifyscannedpermission", signParams);
    sendRequest(request, new YListener() {
      @Override public void preExecute(String what) {
        getMvpView().showLoadingDialog();
      }

      @Override public void postExecute(String what, String data) {
        getMvpView().hideLoadingDialog();
        OpenScanedResult result = JsonConverter.fromJson(data, OpenScanedResult.class);
        if (result != null) {
          getMvpView().openScanedResult(result);
        }
      }

      @Override public void postExecuteFail(String what, Pair<String, String> error) {
        getMvpView().hideLoadingDialog();
        ToastUtils.show(mContext, error.second);
      }
    });
  }

  /**
   * Same endpoint as openScaned with type CLOSE, but the view is told only when the result reports
   * success, whereas openScaned passes on any parsed result.
   */
  @Override public void stopScaned() {
    TreeMap<String, String> signParams = new TreeMap<>();
    signParams.put("memberNo", AccountManager.getInstance().getMemberNo());
    signParams.put("type", "CLOSE");
    YRequestImpl request =
        RequestUtils.createRequest("/rest/v1.0/mt-wallet/user/modifyscannedpermission", signParams);
    sendRequest(request, new YListener() {
      @Override public void preExecute(String what) {
        getMvpView().showLoadingDialog();
      }

      @Override public void postExecute(String what, String data) {
        getMvpView().hideLoadingDialog();
        OpenScanedResult result = JsonConverter.fromJson(data, OpenScanedResult.class);
        if (result != null && result.isSuccess()) {
          getMvpView().stopScanedResult(result);
        }
      }

      @Override public void postExecuteFail(String what, Pair<String, String> error) {
        getMvpView().hideLoadingDialog();
        ToastUtils.show(mContext, error.second);
      }
    });
  }

  // 支付
  @Override public void confirmPay(final boolean isScnedPay) {
    // Pays the order found by queryNeedPaypwd, so that call must succeed first; isScnedPay adds
    // the password credentials. No dialog is shown here, and the terminal outcomes hide the view's
    // dialog.
    TreeMap<String, String> signParams = new TreeMap<>();
    signParams.put("memberNo", AccountManager.getInstance().getMemberNo());
    signParams.put("uniqueOrderNo", mSuccessOrderNo);
    signParams.put("ip", DeviceUtils.getIPAddress(mContext));
    signParams.put("carrier", DeviceUtils.getOperatorType(mContext));
    signParams.put("latitude", getLatitude());
    signParams.put("longitude", getLongitude());
    if (isScnedPay) {
      signParams.put("payPwd", mPassword);
      signParams.put("bizNo", mResultBean == null ? "" : mResultBean.getBizNo());
      signParams.put("token", mResultBean == null ? "" : mResultBean.getToken());
    }
    YRequestImpl request =
        RequestUtils.createRequest("/rest/v1.0/mt-wallet/order/confirmpayofscannedorder",
            signParams);
    sendRequest(request, new YListener() {
      @Override public void preExecute(String what) {
      }

      @Override public void postExecute(String what, String data) {
        ScanedPayResult result = JsonConverter.fromJson(data, ScanedPayResult.class);
        if (result != null) {
          mPayResult = result;
          // Amounts are taken from every parsed response, whatever its payment status.
          mPayAmount = result.getPayAmount();
          mOrderAmount = result.getOrderAmount();
          mTickerAmount = result.getTicketAmount();
          if (result.isPaySuccess()) {
            getMvpView().hideLoadingDialog();
            getMvpView().payOrderSuccess();
          } else if (result.isPayFailed()) {
            getMvpView().hideLoadingDialog();
            ToastUtils.show(mContext,
                TextUtils.isEmpty(result.getMessage()) ? "支付失败" : result.getMessage());
          } else if (result.isPayPending()) {
            // A pending payment leaves the dialog up and hands over to the view, which can then
            // poll queryPayResult.
            getMvpView().payOrderPending();
          } else {
            getMvpView().hideLoadingDialog();
            ToastUtils.show(mContext, "支付结果返回异常");
          }
        } else {
          getMvpView().hideLoadingDialog();
          ToastUtils.show(mContext, "支付异常");
        }
      }

      // Error codes starting with WT or MT make it query the result instead of reporting failure.
      // The network error code triggers a resend while the budget lasts: with 3 left, three
      // resends run before failure is reported. A null error, an empty code or any other code
      // reports failure at once.
      @Override public void postExecuteFail(String what, Pair<String, String> error) {
        getMvpView().hideLoadingDialog();
        if (error != null) {
          if (TextUtils.isEmpty(error.first)) {
            getMvpView().confirmPayFailed();
          } else {
            if (error.first.startsWith("WT") || error.first.startsWith("MT")) {
              queryPayResult();
            } else {
              if (error.first.equals(HttpUtil.NETWORK_ERROR_CODE)) {
                if (confirmPayCount > 0) {
                  confirmPayCount--;
                  // 重新支付
                  confirmPay(isScnedPay);
                } else {
                  getMvpView().confirmPayFailed();
                  confirmPayCount = 3;
                }
              } else {
                getMvpView().confirmPayFailed();
              }
            }
          }
        } else {
          getMvpView().confirmPayFailed();
        }
      }
    });
  }

  /**
   * Sends the cached order numbers comma-joined with type AUTH. A result counts only if it names
   * an order; that order becomes mSuccessOrderNo and the cache is emptied, so later queries start
   * fresh.
   */
  @Override public void queryNeedPaypwd() {
    TreeMap<String, String> signParams = new TreeMap<>();
    signParams.put("memberNo", AccountManager.getInstance().getMemberNo());
    signParams.put("uniqueOrderNos", buildOrdernos());
    signParams.put("queryType", "AUTH");
    YRequestImpl request =
        RequestUtils.createRequest("/rest/v1.0/mt-wallet/order/queryorderinfo", signParams);
    sendRequest(request, new YListener() {
      @Override public void preExecute(String what) {
      }

      @Override public void postExecute(String what, String data) {
        NeedPwdOrPayResult result = JsonConverter.fromJson(data, NeedPwdOrPayResult.class);
        if (result != null && !TextUtils.isEmpty(result.getUniqueOrderNo())) {
          mPayAmount = result.getPayAmount();
          mOrderAmount = result.getOrderAmount();
          mTickerAmount = result.getTicketAmount();
          mNeedPwdResult = result;
          mSuccessOrderNo = result.getUniqueOrderNo();
          mOrderNoList.clear();
          getMvpView().queryNeedPaypwdResult(result);
        } else {
          getMvpView().queryNeedPaypwdFaild();
        }
      }

      @Override public void postExecuteFail(String what, Pair<String, String> error) {
        // The failure path checks that a view is still attached before reporting; the success path
        // does not.
        if (getMvpView() != null) {
          getMvpView().queryNeedPaypwdFaild();
        }
      }
    });
  }

  /**
   * Queries the single order in mSuccessOrderNo with type PAY_RESULT, used after a pending payment
   * or a WT/MT error from confirmPay; amounts are refreshed from any parsed result.
   */
  @Override public void queryPayResult() {
    TreeMap<String, String> signParams = new TreeMap<>();
    signParams.put("memberNo", AccountManager.getInstance().getMemberNo());
    signParams.put("uniqueOrderNos", mSuccessOrderNo);
    signParams.put("queryType", "PAY_RESULT");
    YRequestImpl request =
        RequestUtils.createRequest("/rest/v1.0/mt-wallet/order/queryorderinfo", signParams);
    sendRequest(request, new YListener() {
      @Override public void preExecute(String what) {
        getMvpView().showLoadingDialog();
      }

      @Override public void postExecute(String what, String data) {
        NeedPwdOrPayResult result = JsonConverter.fromJson(data, NeedPwdOrPayResult.class);
        if (result != null) {
          mPayAmount = result.getPayAmount();
          mOrderAmount = result.getOrderAmount();
          mTickerAmount = result.getTicketAmount();
          getMvpView().queryPayResultSuccess(result);
        } else {
          getMvpView().queryPayResultFailed();
        }
      }

      @Override public void postExecuteFail(String what, Pair<String, String> error) {
        getMvpView().queryPayResultFailed();
      }
    });
  }

  /**
   * Joins the cache with commas and strips the trailing one: [a, b, c] gives "a,b,c"; an empty
   * cache gives "".
   */
  private String buildOrdernos() {
    String orderNos = "";
    if (ListUtils.isEmpty(mOrderNoList)) {
      return orderNos;
    }

    StringBuilder builder = new StringBuilder();
    for (String no : mOrderNoList) {
      builder.append(no + ",");
    }

    if (builder.length() > 0) {
      orderNos = builder.substring(0, builder.length() - 1);
    }

    return orderNos;
  }

  /**
   * Prefers the code result's sign number, then the SMS result's, then an empty string.
   */
  private String getValidSmsSignNo() {
    if (mCreateCodeResult != null && !TextUtils.isEmpty(mCreateCodeResult.getUniqueSignNo())) {
      return mCreateCodeResult.getUniqueSignNo();
    } else if (mBackSmsResult != null && !TextUtils.isEmpty(mBackSmsResult.getUniqueSignNo())) {
      return mBackSmsResult.getUniqueSignNo();
    }

    return "";
  }

  /**
   * Uses this presenter's own fix first, then the account's stored location, then the fixed
   * default string.
   */
  private String getLatitude() {
    String latitude = "39.920891";
    if (mCurrentLocation != null) {
      latitude = String.valueOf(mCurrentLocation.getLatitude());
    } else if (AccountManager.getInstance().getCurrentLocation() != null) {
      latitude = String.valueOf(AccountManager.getInstance().getCurrentLocation().getLatitude());
    }
    return latitude;
  }

  /**
   * Same fallback order as getLatitude, so both coordinates come from the same source unless a
   * location appears between the two calls.
   */
  private String getLongitude() {
    String longitude = "116.497941";
    if (mCurrentLocation != null) {
      longitude = String.valueOf(mCurrentLocation.getLongitude());
    } else if (AccountManager.getInstance().getCurrentLocation() != null) {
      longitude = String.valueOf(AccountManager.getInstance().getCurrentLocation().getLongitude());
    }
    return longitude;
  }
}
