/*
 * Loads the login captcha image into FragmentCILogin. onStart shows a spinning loading view.
 * Success shows the downloaded bitmap, while failure and server error show the pic_icon
 * placeholder. onFinish stops the spinner, hides it and makes the image clickable again.
 */
package com.ralbemex.tool;

import android.graphics.Bitmap;
import android.view.View;

import com.ralbemex.grzxbgcx.R;
import com.ralbemex.net.http.HttpCallback;
import com.ralbemex.utils.ViewAnimHelper;
import com.squareup.okhttp.Request;

class FragmentCILoginImageCallback extends HttpCallback<Bitmap> {

    final FragmentCILogin fragment;

    FragmentCILoginImageCallback(FragmentCILogin fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Bitmap bitmap) {
        // 显示图片
        fragment.captchaImage.setImageBitmap(bitmap);
    }

    @Override
    public void onStart(Request request) {
        fragment.loadingView.setVisibility(View.VISIBLE);
        ViewAnimHelper.startLoadingAnimation(fragment.loadingView);
    }

    @Override
    public void onFailure(Request request, Exception e) {
        fragment.captchaImage.setImageResource(R.drawable.pic_icon);
    }

    @Override
    public void onError(String errString) {
        fragment.captchaImage.setImageResource(R.drawable.pic_icon);
    }

    @Override
    public void onFinish() {
        // The animation is cleared before the view is set to GONE, so the animation does not keep
        // running on the hidden view.
        fragment.loadingView.clearAnimation();
        fragment.loadingView.setVisibility(View.GONE);
        // Clickability is restored here in onFinish rather than in onSuccess, so it is set back on
        // every path that reaches onFinish, whether the image loaded or not.
        fragment.captchaImage.setClickable(true);
    }
}
