/*
 * Routes each response by its success flag: onNext passes the entity to the subclass's onSuccess
 * or onFail, completion does nothing, and errors go to the subclass's own onError.
 */
package com.yunhuakeji.librarybase.net;

import com.yunhuakeji.librarybase.net.entity.SuccessEntity;

import io.reactivex.observers.DisposableObserver;

public abstract class DefaultObserver<T extends SuccessEntity<?>> extends DisposableObserver<T> {
    public abstract void onSuccess(T entity);

    public abstract void onFail(T entity);

    @Override
    public void onNext(T entity) {
        if (entity.isSuccess()) {
            onSuccess(entity);
        } else {
            onFail(entity);
        }
    }

    @Override
    public void onComplete() {
    }
}
