/*
 * Checks the typed email against a regular expression and, when it matches, sends a GET request
 * for a reset to the service base URL. The request uses a static RememberPasswordCallback that is
 * created on first use and pointed at this activity before every send. The progress dialog shown
 * before the request is dismissed again in onDestroy.
 */
package com.braberel.ecommerce.view.access;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.braberel.ecommerce.R;
import com.google.android.material.textfield.TextInputLayout;

import app.util.TextHelper;
import app.common.ui.dialog.DialogUtils;
import app.endpoint.ServiceUrls;
import app.account.RememberPasswordCallback;

import app.download.network.HttpRequest;
import app.download.network.RemoteRequest;

import java.util.regex.Pattern;

/**
 * Asks for an email and sends a password reset request. The result comes back through
 * RememberPasswordCallback.
 */
public class RememberPassword extends AppCompatActivity {

    @BindView(R.id.rememberPasswordToolbar)
    public Toolbar mToolbar;
    @BindView(R.id.rememberPasswordCancelBtn)
    public TextView mBtnCancel;
    @BindView(R.id.rememberPasswordOkBtn)
    public Button mBtnOk;
    @BindView(R.id.remember_password_email_layout)
    public TextInputLayout emailWrapper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remember_password);
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        // Not null here, because setSupportActionBar was just given the toolbar.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mBtnOk.setOnClickListener(this::requestPasswordReset);
        mBtnCancel.setOnClickListener(view -> finish());

    }

   public void requestPasswordReset(View view) {
       String email = TextHelper.getFieldText(emailWrapper);
       // Clears the message from a previous attempt so that only the current result shows.
       emailWrapper.setErrorEnabled(false);
       Pattern emailPattern = Pattern.compile("^[\\w-\\+]+(\\.[\\w]+)*@[\\w-]+(\\.[\\w]+)*(\\.[a-z]{2,})$", Pattern.CASE_INSENSITIVE);
       if (!emailPattern.matcher(email).matches()) {
               emailWrapper.setError(getResources().getString(R.string.access_error_email));
               return;
           }
           DialogUtils.showProgress(this);
           // The callback lives in a static field and is shared across requests; its listener is
           // replaced each time so replies go to the current activity.
           RememberPasswordCallback rememberPasswordCallback = RememberPasswordCallback.instance;
           if (rememberPasswordCallback == null) {
               rememberPasswordCallback = new RememberPasswordCallback();
               RememberPasswordCallback.instance = rememberPasswordCallback;
           }
           rememberPasswordCallback.listener = this;
           String url = String.format("%s%s%s", ServiceUrls.baseUrl, "/user/reset/", email);
           HttpRequest.RequestOptions requestOptions = new HttpRequest.RequestOptions();
           requestOptions.url = url;
           requestOptions.method = "GET";
           new RemoteRequest(rememberPasswordCallback).send(requestOptions);
   }

    @Override
    public void onDestroy() {
        // The dialog is dismissed before super.onDestroy so it does not outlive the activity
        // window.
        DialogUtils.dismiss(DialogUtils.progressDialog);
        super.onDestroy();
    }
}
