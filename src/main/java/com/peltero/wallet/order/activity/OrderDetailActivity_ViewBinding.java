/*
 * Binds each annotated view field of OrderDetailActivity to its view by id, and clears them again
 * on unbind. The one-argument constructor searches the activity window's decor view, while the
 * two-argument one searches any given root, so the content must already be set. unbind may run
 * only once: it drops the target first and then nulls every field, and a second call throws.
 */
package com.peltero.wallet.order.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peltero.wallet.R;

public class OrderDetailActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; its null state is what marks the bindings as cleared.
   */
  private OrderDetailActivity target;

  @UiThread
  public OrderDetailActivity_ViewBinding(OrderDetailActivity target) {
    // Uses the whole window hierarchy as the search root, so it must run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderDetailActivity_ViewBinding(OrderDetailActivity target, View source) {
    this.target = target;

    // Each lookup uses Utils.findRequiredViewAsType, which throws an exception naming the field
    // when the id is missing or the view has another type; the quoted field text passed in is that
    // name. Ids and fields do not always share a name: tv_status fills mTvOrderStatus and
    // recyclerView fills mRecyclerViewGroupOrder.
    target.mTvPayAmount = Utils.findRequiredViewAsType(source, R.id.tv_pay_amount, "field 'mTvPayAmount'", TextView.class);
    target.mTvOrderAmount = Utils.findRequiredViewAsType(source, R.id.tv_order_amount, "field 'mTvOrderAmount'", TextView.class);
    target.mLayoutTickerAmount = Utils.findRequiredViewAsType(source, R.id.layout_ticker_amount, "field 'mLayoutTickerAmount'", LinearLayout.class);
    target.mTvTickerAmount = Utils.findRequiredViewAsType(source, R.id.tv_ticker_amount, "field 'mTvTickerAmount'", TextView.class);
    target.mLayoutOrderStatus = Utils.findRequiredViewAsType(source, R.id.layout_order_status, "field 'mLayoutOrderStatus'", LinearLayout.class);
    target.mTvOrderStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'mTvOrderStatus'", TextView.class);
    target.mTvGoodsName = Utils.findRequiredViewAsType(source, R.id.tv_goods_name, "field 'mTvGoodsName'", TextView.class);
    target.mTvMerchantName = Utils.findRequiredViewAsType(source, R.id.tv_merchant_name, "field 'mTvMerchantName'", TextView.class);
    target.mTvPayTime = Utils.findRequiredViewAsType(source, R.id.tv_pay_time, "field 'mTvPayTime'", TextView.class);
    target.mLayoutPaytypeParent = Utils.findRequiredViewAsType(source, R.id.layout_paytype, "field 'mLayoutPaytypeParent'", LinearLayout.class);
    target.mTvPayType = Utils.findRequiredViewAsType(source, R.id.tv_pay_type, "field 'mTvPayType'", TextView.class);
    target.mTvOrderId = Utils.findRequiredViewAsType(source, R.id.tv_order_id, "field 'mTvOrderId'", TextView.class);
    target.mTvTopay = Utils.findRequiredViewAsType(source, R.id.tv_topay, "field 'mTvTopay'", TextView.class);
    target.mTvGroupOrderTitle = Utils.findRequiredViewAsType(source, R.id.tv_group_order_title, "field 'mTvGroupOrderTitle'", TextView.class);
    target.mTvGroupOrderMsg = Utils.findRequiredViewAsType(source, R.id.tv_group_order_msg, "field 'mTvGroupOrderMsg'", TextView.class);
    target.mRecyclerViewGroupOrder = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerViewGroupOrder'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads and clears the target before touching any field, so a repeated call meets the null
    // check and throws instead of silently doing nothing.
    OrderDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvPayAmount = null;
    target.mTvOrderAmount = null;
    target.mLayoutTickerAmount = null;
    target.mTvTickerAmount = null;
    target.mLayoutOrderStatus = null;
    target.mTvOrderStatus = null;
    target.mTvGoodsName = null;
    target.mTvMerchantName = null;
    target.mTvPayTime = null;
    target.mLayoutPaytypeParent = null;
    target.mTvPayType = null;
    target.mTvOrderId = null;
    target.mTvTopay = null;
    target.mTvGroupOrderTitle = null;
    target.mTvGroupOrderMsg = null;
    target.mRecyclerViewGroupOrder = null;
  }
}
