/*
 * Shows a fixed help page for SMS questions: it inflates one layout and sets the top bar title
 * from a string resource, and startMe opens it with no extras.
 */
package com.peltero.wallet.pay.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.peltero.base.activity.BaseActivity;
import com.peltero.wallet.R;

public class SmsQuestionActivity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_requestion);
    }

    @Override
    public void initView() {

    }

    @Override
    public void bindListener() {

    }

    @Override
    public void bindData() {
        // bindData is the only setup hook that does any work, and it takes the title from
        // sms_requestion_title.
        getTopbar().setTitle(getResources().getString(R.string.sms_requestion_title));
    }

    public static void startMe(Context context){
        Intent intent = new Intent(context, SmsQuestionActivity.class);
        context.startActivity(intent);
    }
}
