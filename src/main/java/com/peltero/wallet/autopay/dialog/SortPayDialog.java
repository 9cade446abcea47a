/*
 * Shows a bottom-anchored, full-width dialog that lists pay cards in a SortPayAdapter so the user
 * can reorder them. The constructor sets the content, binds the RecyclerView, sizes the window and
 * then attaches the adapter. Binding must come before initView, which uses the bound view. The
 * caller reads the reordered list back through getPayCardList and asks isSortChanged whether it
 * differs from the last snapshot. It calls refreshCopyData to take a new snapshot.
 */
package com.peltero.wallet.autopay.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.peltero.libmodel.autopay.PayGrantCard;
import com.peltero.wallet.R;
import com.peltero.wallet.autopay.adapter.SortPayAdapter;

import java.util.ArrayList;

public class SortPayDialog extends Dialog {

    private Context mContext;
    private ArrayList<PayGrantCard> mPayCardList;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    private SortPayAdapter mAdapter;

    public SortPayDialog(@NonNull Context context, ArrayList<PayGrantCard> list) {
        super(context, R.style.normal_dialog);
        mContext = context;
        mPayCardList = list;
        setContentView(R.layout.dialog_sort_pay);
        ButterKnife.bind(this);
        initLayoutParams();
        initView();
    }

    private void initLayoutParams() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(lp);
        getWindow().setWindowAnimations(R.style.DialogAnim);
        setCanceledOnTouchOutside(true);
    }

    private void initView(){
        mAdapter = new SortPayAdapter(mContext,mPayCardList);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Returns the adapter's own list, the same one passed to this dialog's constructor, so the
     * caller sees moves as they happen.
     */
    public ArrayList<PayGrantCard> getPayCardList(){
        return mAdapter==null?null:mAdapter.getPayCardList();
    }


    public void refreshCopyData(){
        if(mAdapter!=null) {
            mAdapter.refreshCloneData();
        }
    }

    public boolean isSortChanged(){
        return mAdapter==null?false:mAdapter.isChangedSortByUser();
    }

}
