/*
 * Variant of the generic API observer that shows a loading dialog from subscription start until
 * completion or error. Dismissing that dialog clears the whole CompositeDisposable passed in,
 * cancelling every request in it, not just this one.
 */
package com.teltedor.zqbang.rx;

import android.app.Activity;
import android.content.Context;

import com.brasavik.common.view.dialog.LoadingDialog;

public abstract class LoadingApiObserver<T> extends GenericApiObserver<T> {

  private LoadingDialog loadingDialog;

  public LoadingApiObserver(Context context, io.reactivex.disposables.CompositeDisposable disposable) {
    super(context, disposable);
    loadingDialog = new LoadingDialog();
    loadingDialog.setOnDismissListener(DisposeOnDismiss.create(disposable));
  }

  @Override
  protected void onStart() {
    // The context must be an Activity here, otherwise the cast throws.
    Activity activity = (Activity) context;
    loadingDialog.show(activity.getFragmentManager(), "LoadingDialog");
  }

  @Override
  public void onComplete() {
    if (loadingDialog != null) {
      loadingDialog.dismiss();
    }
  }

  @Override
  public void onError(@io.reactivex.annotations.NonNull Throwable e) {
    super.onError(e);
    if (loadingDialog != null) {
      loadingDialog.dismiss();
    }
  }
}
