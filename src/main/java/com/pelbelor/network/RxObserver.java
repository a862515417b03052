package com.pelbelor.network;

import android.content.Context;

import com.norsaro.widget.LoadingDialog;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Hands a request's data to onSuccess and its failure to onError, both with the caller's
 * request code. The request is kept in RxManager under tag while it runs; with showLoading a
 * LoadingDialog shows until it ends.
 */
public abstract class RxObserver<T> implements Observer<T> {

    private final Context mContext;
    private final String mTag;
    private final int mRequestCode;
    private final boolean mShowLoading;
    private Disposable mDisposable;
    private LoadingDialog mDialog;

    public RxObserver(Context context, String tag, int requestCode, boolean showLoading) {
        mContext = context;
        mTag = tag;
        mRequestCode = requestCode;
        mShowLoading = showLoading;
    }

    @Override
    public void onSubscribe(Disposable d) {
        // Kept so that finish can take this request out of RxManager.
        mDisposable = d;
        RxManager.getInstance().add(mTag, d);
        if (mShowLoading) {
            // The context must be able to show a dialog.
            mDialog = new LoadingDialog(mContext);
            mDialog.show();
        }
    }

    @Override
    public void onNext(T t) {
        // onNext doesn't finish. onComplete or onError follows and does that.
        onSuccess(mRequestCode, t);
    }

    @Override
    public void onError(Throwable e) {
        // The request is released and the dialog closed before the caller's onError runs.
        finish();
        onError(mRequestCode, e);
    }

    @Override
    public void onComplete() {
        finish();
    }

    private void finish() {
        RxManager.getInstance().remove(mTag, mDisposable);
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public abstract void onSuccess(int requestCode, T data);

    public abstract void onError(int requestCode, Throwable e);
}
