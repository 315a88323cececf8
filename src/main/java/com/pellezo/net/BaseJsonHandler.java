/*
 * Ties a JSON callback to an Activity, a Fragment or a Context. It shows and hides a progress
 * dialog around the request, drops results once the owner is gone or the call is cancelled, and
 * builds the response object from the subclass's type argument. The result then goes through a
 * chain of overridable hooks. By default each hook forwards to the next, so overriding one stops
 * the rest, and the last default shows a toast.
 */
package com.pellezo.net;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.pellezo.school.JwApplication;
import com.pellezo.school.R;
import com.pellezo.school.model.response.BaseResponse;
import com.pellezo.school.util.LoadingDialogUtil;
import com.pellezo.school.util.ToastUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * JSON请求回调。响应解析为子类声明的类型参数（未声明时为BaseResponse）：status为0时回调onSuccess，
 * 否则依次经过 onStatusFail2 → onResponse → onStatusFailure → onFailure → onError → onStatusFail，
 * 默认提示message。网络或解析失败依次经过 onFailure → onError → onFailure2，默认提示网络错误。
 * 绑定的Activity已结束、Fragment已脱离或已取消时，不再回调。
 */
public class BaseJsonHandler<T extends BaseResponse> extends AbstractJsonHandler {

    private Context context;
    private Fragment fragment;
    private boolean showProgress;
    private int messageRes;
    /**
     * The Activity the loading dialog was shown on, kept so dismissal reaches that same Activity
     * even after a Fragment detaches.
     */
    private Activity progressOwner;
    private ProgressDialog progressDialog;

    public BaseJsonHandler() {
    }

    /**
     * @param showProgress 请求期间显示进度框
     */
    public BaseJsonHandler(Activity activity, boolean showProgress) {
        // Goes through the Context constructor; activity() recovers the Activity with instanceof.
        this((Context) activity, showProgress);
    }

    public BaseJsonHandler(Fragment fragment, boolean showProgress) {
        this.fragment = fragment;
        this.showProgress = showProgress;
    }

    public BaseJsonHandler(Context context, boolean showProgress) {
        this.context = context;
        this.showProgress = showProgress;
    }

    /**
     * 进度框的文字；未设置时显示默认的加载框
     */
    public void setMessageRes(int messageRes) {
        this.messageRes = messageRes;
    }

    @Override
    public void cancel() {
        super.cancel();
        dismissProgress();
    }

    private Activity activity() {
        if (fragment != null) {
            return fragment.getActivity();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    /**
     * Target for toasts: the live Activity first, then the stored Context, then the application
     * instance, so toasts still work with the no-arg constructor.
     */
    private Context context() {
        Activity activity = activity();
        if (activity != null) {
            return activity;
        }
        return context != null ? context : JwApplication.getInstance();
    }

    /**
     * False once cancelled, once a bound Fragment has no Activity, or once the Activity is
     * finishing. With only a plain Context, or nothing bound, only cancellation matters.
     */
    private boolean alive() {
        Activity activity = activity();
        return !cancelled && (fragment == null || activity != null)
                && (activity == null || !activity.isFinishing());
    }

    @Override
    public void onStart() {
        // onPrepare runs even when not alive; onStart2 below runs only when alive.
        onPrepare();
        Activity activity = activity();
        if (showProgress && alive() && activity != null) {
            progressOwner = activity;
            // A messageRes of 0 means unset and selects the default loading dialog.
            if (messageRes != 0) {
                progressDialog = ProgressDialog.show(activity, null, activity.getString(messageRes));
            } else {
                LoadingDialogUtil.show(activity);
            }
        }
        if (alive()) {
            onStart2();
        }
    }

    @Override
    public void onFinish() {
        // Dismissed before the alive check, so the dialog also closes after cancel() or while the
        // Activity is finishing.
        dismissProgress();
        if (alive()) {
            onFinish2();
        }
    }

    /**
     * Handles both dialog kinds and clears both fields, so a second call, such as cancel()
     * followed by onFinish(), does nothing.
     */
    private void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        } else if (progressOwner != null) {
            LoadingDialogUtil.dismiss(progressOwner);
        }
        progressDialog = null;
        progressOwner = null;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] body) {
        // When not alive, the superclass handling, and every callback it leads to, is skipped for
        // this response.
        if (alive()) {
            super.onSuccess(statusCode, headers, body);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
        if (alive()) {
            super.onFailure(statusCode, headers, body, error);
        }
    }

    @Override
    protected void onJson(JSONObject json) {
        T response;
        try {
            response = newResponse();
            response.parser(json);
        } catch (Exception e) {
            // A failure to build or parse the response object goes down the network-failure chain,
            // with the JSON text as content.
            onFailure(e, json.toString());
            return;
        }
        // Status 0 goes to onSuccess and then onSuccess2. Any other status, such as 1 with a
        // message, walks the failure chain to onStatusFail, which toasts that message.
        if (response.getStatus() == 0) {
            onSuccess(response);
        } else {
            onStatusFail2(response);
        }
    }

    /**
     * 沿父类向上找第一个BaseResponse子类的类型参数
     */
    @SuppressWarnings("unchecked")
    private T newResponse() throws Exception {
        Class<?> type = BaseResponse.class;
        search:
        for (Class<?> c = getClass(); c != BaseJsonHandler.class; c = c.getSuperclass()) {
            Type superType = c.getGenericSuperclass();
            if (superType instanceof ParameterizedType) {
                for (Type arg : ((ParameterizedType) superType).getActualTypeArguments()) {
                    if (arg instanceof Class && BaseResponse.class.isAssignableFrom((Class<?>) arg)) {
                        type = (Class<?>) arg;
                        break search;
                    }
                }
            }
        }
        // The chosen type needs a no-arg constructor; setAccessible lets a private one work too.
        Constructor<?> constructor = type.getDeclaredConstructor();
        constructor.setAccessible(true);
        return (T) constructor.newInstance();
    }

    public void onPrepare() {
    }

    public void onStart2() {
    }

    public void onFinish2() {
    }

    public void onSuccess(T response) {
        onSuccess2(response);
    }

    public void onSuccess2(T response) {
    }

    public void onStatusFail2(T response) {
        onResponse(response);
    }

    public void onResponse(T response) {
        onStatusFailure(response);
    }

    public void onStatusFailure(T response) {
        onFailure((BaseResponse) response);
    }

    @SuppressWarnings("unchecked")
    public void onFailure(BaseResponse response) {
        onError((T) response);
    }

    public void onError(T response) {
        onStatusFail(response);
    }

    public void onStatusFail(T response) {
        // Nothing is shown when the message is null or empty.
        if (!TextUtils.isEmpty(response.getMessage())) {
            ToastUtil.showToast(context(), response.getMessage());
        }
    }

    @Override
    public void onFailure(Throwable error, String content) {
        onError(error, content);
    }

    public void onError(Throwable error, String content) {
        onFailure2(error, content);
    }

    public void onFailure2(Throwable error, String content) {
        ToastUtil.showToast(context(), R.string.tip_network_error);
    }
}
