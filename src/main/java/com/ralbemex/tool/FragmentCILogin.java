/*
 * Logs in to the credit-report service. When its view is built, it fills the account from the host
 * intent's "account" extra if one is present and requests a captcha image. login sends the
 * account, password, captcha and device id along with CreditInfoLoginActivity's session
 * parameters. Their token ties this captcha to this login, so the fragment works only inside that
 * activity. The three onLogin methods move the host to the report, to the after-apply note, or to
 * a fresh captcha.
 */
package com.ralbemex.tool;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbemex.grzxbgcx.R;
import com.ralbemex.net.http.request.RequestBuilder;
import com.ralbemex.util.CommonUtils;
import com.ralbemex.util.UserPrefs;

import java.util.HashMap;

/**
 * Login to the credit-report service with account, password and a captcha; tapping the captcha
 * loads a new one.
 */
public class FragmentCILogin extends Fragment implements View.OnClickListener {
    ImageView captchaImage;
    View loadingView;
    TextView errorText;
    Dialog progressDialog;
    private EditText accountInput, passwordInput, captchaInput;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ci_login, null);
        view.findViewById(R.id.header_back).setOnClickListener(this);
        ((TextView) view.findViewById(R.id.header_title)).setText("登录征信中心");
        accountInput = (EditText) view.findViewById(R.id.ci_account);
        passwordInput = (EditText) view.findViewById(R.id.ci_password);
        captchaInput = (EditText) view.findViewById(R.id.ci_captcha);
        captchaImage = (ImageView) view.findViewById(R.id.ci_captcha_image);
        loadingView = view.findViewById(R.id.ci_captcha_loading);
        errorText = (TextView) view.findViewById(R.id.ci_error);
        captchaImage.setOnClickListener(this);
        view.findViewById(R.id.ci_login).setOnClickListener(this);
        // This only prefills the field; the user can still edit the account.
        String account = getActivity().getIntent().getStringExtra("account");
        if (account != null) {
            accountInput.setText(account);
        }
        // The first captcha is requested at once so it is ready together with the form.
        loadCaptcha();
        return view;
    }

    private void loadCaptcha() {
        // Taps are off while a captcha request is out, so further taps cannot start another
        // request meanwhile.
        captchaImage.setClickable(false);
        // The session parameters carry the token the login will also send, which makes this
        // captcha belong to that login.
        new RequestBuilder().setUrl(UserPrefs.getInstance(getActivity()).getCreditCaptchaUrl())
                .setParams(((CreditInfoLoginActivity) getActivity()).sessionParams())
                .execute(new FragmentCILoginImageCallback(this));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.header_back:
                getActivity().finish();
                break;
            case R.id.ci_captcha_image:
                loadCaptcha();
                break;
            case R.id.ci_login:
                login();
                break;
        }
    }

    private void login() {
        // Account and captcha are trimmed but the password is not, so spaces typed in a password
        // are sent as entered.
        String account = accountInput.getText().toString().trim();
        String password = passwordInput.getText().toString();
        String captcha = captchaInput.getText().toString().trim();
        // All three fields must be non-empty; otherwise the error line shows and no request is
        // sent.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password) || TextUtils.isEmpty(captcha)) {
            errorText.setVisibility(View.VISIBLE);
            errorText.setText("请填写账号、密码和验证码");
            return;
        }
        // This hides an error left over from an earlier attempt before the new request goes out.
        errorText.setVisibility(View.GONE);
        HashMap<String, String> params = ((CreditInfoLoginActivity) getActivity()).sessionParams();
        params.put("account", account);
        params.put("password", password);
        params.put("captcha", captcha);
        params.put("imei", CommonUtils.getDeviceId(getActivity()));
        // The dialog is stored in a field so it can be closed after this method has returned.
        progressDialog = CommonUtils.showProgressDialog(getActivity(), "正在登录...");
        new RequestBuilder().setUrl(UserPrefs.getInstance(getActivity()).getCreditLoginUrl())
                .setParams(params).execute(new LoginRequestCallback(this));
    }

    /**
     * The report replaces this fragment in the host's container, so the login form is gone.
     */
    void onLoginSuccess() {
        ((CreditInfoLoginActivity) getActivity()).show(new FragmentCIReport());
    }

    void onLoginPending() {
        ((CreditInfoLoginActivity) getActivity()).show(new FragmentCIDealAfterApply());
    }

    /** A captcha serves one try: clear it and load the next. */
    void onLoginFailed() {
        // The field is cleared first so the user types the new captcha into an empty field.
        captchaInput.setText("");
        loadCaptcha();
    }
}
