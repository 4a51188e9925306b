/*
 * Base view model with an observable loading flag, starting false, and a set of RxJava
 * subscriptions that subclasses register through addSubscription. All are unsubscribed when the
 * owner clears the view model, so their work stops with it.
 */
package viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import rx.Subscription
import rx.subscriptions.CompositeSubscription

open class BaseViewModel(app: Application) : AndroidViewModel(app) {
    private val loading = MutableLiveData(false)
    private val subscriptions = CompositeSubscription()

    fun loadingState() = loading

    fun addSubscription(subscription: Subscription) = subscriptions.add(subscription)

    override fun onCleared() = subscriptions.unsubscribe()
}
