/*
 * Shows the user protocol screen. onCreate sets its layout, bindData puts the title from string
 * resources on the top bar, and the static startMe opens the screen from any Context. initView and
 * bindListener are left empty.
 */
package com.peltero.wallet.common.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.peltero.base.activity.BaseActivity;
import com.peltero.wallet.R;

public class UserProtocolActivity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_protocol);
    }

    @Override
    public void initView() {

    }

    @Override
    public void bindListener() {

    }

    @Override
    public void bindData() {
        getTopbar().setTitle(getResources().getString(R.string.user_protocol_title));
    }

    /**
     * Builds an explicit Intent for this screen with no extras or flags and starts it from the
     * given Context.
     */
    public static void startMe(Context context){
        Intent intent = new Intent(context, UserProtocolActivity.class);
        context.startActivity(intent);
    }
}
