/*
 * Drives two async login flows: checking the stored refresh token in a coroutine, and resolving an
 * organization from a login code through an Rx chain. Results reach observers through the
 * organization and validateRefreshTokenResult LiveData. The token check reports its own timeout,
 * and ValidateTokenErrorHandler turns other thrown errors into a result on the same LiveData.
 * fetchOrganization uses the base class loading state as a guard so only one lookup runs at a
 * time, and clears it on success or error.
 */
package app.auth

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import api.ApiClient
import com.podbean.app.podcast.App
import com.podbean.app.podcast.model.Organization
import com.podbean.app.podcast.model.ValidateRefreshToken
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import logging.Logger
import repository.LoginRepository
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import util.PrefUtils
import viewmodel.BaseViewModel

class LoginViewModel(app: Application) : BaseViewModel(app) {
    val organization = MutableLiveData<Organization>()
    private val loginRepository = LoginRepository()
    /**
     * Upper bound for the refresh-token request; going past it produces a result that carries only
     * the timeout message.
     */
    private val timeoutMillis = 5000L

    val validateRefreshTokenResult = MutableLiveData<ValidateRefreshToken>()

    /**
     * Exceptions other than the timeout escape the try block below and land in this handler, which
     * posts a failure result.
     */
    private val exceptionHandler = ValidateTokenErrorHandler(
        CoroutineExceptionHandler.Key, this
    )

    private fun launchValidateRefreshToken() {
        viewModelScope.launch(exceptionHandler) {
            try {
                withTimeout(timeoutMillis) {
                    val result = ApiClient.restApiExt().reqValidateRefreshToken(PrefUtils.getRefreshToken())
                    Logger.debug("req validate refresh token = $result")
                    validateRefreshTokenResult.value = result
                }
            } catch (t: TimeoutCancellationException) {
                Logger.error("req validate refresh token time out error = $t")
                validateRefreshTokenResult.value = ValidateRefreshToken(message = t.message)
            }
        }
    }

    /**
     * The network check runs at most once until App's flag is set again; any other call publishes
     * an empty ValidateRefreshToken, so observers always get a value. The flag is cleared right
     * after launch, so a repeat call while the request is pending takes the else branch.
     */
    fun validateRefreshToken() {
        if(App.isValidateRefreshTokenNeeded()) {
            launchValidateRefreshToken()
            App.setValidateRefreshTokenNeeded(false)
        } else  {
            validateRefreshTokenResult.value = ValidateRefreshToken()
        }
    }
    
    fun fetchOrganization(loginCode: String) {
        // The loading value is dereferenced with !!, so the base class must have set it. True
        // means a lookup is in flight, and this call is dropped.
        if (loadingState().value!!) {
            return
        }
        loadingState().postValue(true)
        // The repository call runs on the io scheduler and the result is handled on the main
        // thread; the subscription is registered with the base class.
        val d = Observable.just(loginCode).map { loginRepository.loadOrganization(it) }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        addSubscription(d.subscribe(this::invokeOnNext, this::onLoginError))
    }

    private fun invokeOnNext(it: Organization) {
        loadingState().postValue(false)
        if (it != null) {
            organization.postValue(it)
        } else {
            organization.postValue(null)
        }
    }

    /**
     * Any failure publishes a null organization, so observers read null as a failed lookup.
     */
    private fun onLoginError(it: Throwable) {
        loadingState().postValue(false)
        organization.postValue(null)
    }

    fun submitLoginInfo(accessToken: String, refreshToken: String, userId: String, userName: String, vip: String) {
        loginRepository.submitLoginInfo(getApplication(), accessToken, refreshToken, userId, userName, vip)
    }
}
