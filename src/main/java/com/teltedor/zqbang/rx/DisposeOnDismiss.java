/*
 * Dialog dismiss listener that clears the given CompositeDisposable, cancelling every subscription
 * added to it once the loading dialog closes.
 */
package com.teltedor.zqbang.rx;

import com.brasavik.common.view.dialog.LoadingDialog;

final class DisposeOnDismiss implements LoadingDialog.OnDismissListener {

  private final io.reactivex.disposables.CompositeDisposable disposable;

  private DisposeOnDismiss(io.reactivex.disposables.CompositeDisposable disposable) {
    this.disposable = disposable;
  }

  static LoadingDialog.OnDismissListener create(io.reactivex.disposables.CompositeDisposable disposable) {
    return new DisposeOnDismiss(disposable);
  }

  @Override
  public void onDismiss() {
    // clear() rather than dispose(), so the composite still accepts later subscriptions.
    disposable.clear();
  }
}
