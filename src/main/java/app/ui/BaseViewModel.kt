package app.ui

import androidx.lifecycle.ViewModel
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

abstract class BaseViewModel : ViewModel() {
    protected val subscriptions = CompositeDisposable()

    override fun onCleared() {
        super.onCleared()
        this.subscriptions.clear()
    }

    /**
     * Adds the disposable to subscriptions, so the clear call in onCleared covers it.
     */
    fun subscribe2(disposable: Disposable) {
        subscriptions.add(disposable)
    }

    fun addDisposable(disposable: Disposable) = subscribe2(disposable)

    fun subscribe(disposable: Disposable) = subscribe2(disposable)
}
