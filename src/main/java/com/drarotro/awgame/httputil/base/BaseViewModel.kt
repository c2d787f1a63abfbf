/*
 * Gives each view model a lazily created SelfRemoteDataSource that reports its UI events back to
 * that view model.
 */
package com.drarotro.awgame.httputil.base

import com.drarotro.awgame.httputil.http.SelfRemoteDataSource

import github.leavesc.reactivehttp.base.BaseReactiveViewModel

open class BaseViewModel:BaseReactiveViewModel() {
    protected val remoteDataSource: SelfRemoteDataSource by lazy {
        SelfRemoteDataSource(this)
    }
}
