/*
 * Holds one screen's view, model and context, plus a disposable container that attach() replaces
 * each time. detach() clears it, disposing the subscriptions added since the latest attach. The
 * hosting screen sets the context, not attach().
 */
package com.teltedor.zqbang.base.presenter;

import android.content.Context;

public abstract class BasePresenter<V, M> {

    public Context context;
    public V view;
    public M model;
    public io.reactivex.disposables.CompositeDisposable disposables;

    public void attach(V view, M model) {
        this.view = view;
        this.model = model;
        disposables = new io.reactivex.disposables.CompositeDisposable();
    }

    public void detach() {
        disposables.clear();
    }
}
