/*
 * Turns exceptions thrown by LoginViewModel's refresh-token coroutine into a ValidateRefreshToken
 * result on that view model's LiveData, so a failed check still reaches observers. Connection and
 * host-resolution failures get fixed messages; any other exception passes on its own message,
 * which may be null.
 */
package app.auth

import com.podbean.app.podcast.model.ValidateRefreshToken
import java.net.ConnectException
import java.net.UnknownHostException
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import logging.Logger

class ValidateTokenErrorHandler(key: CoroutineExceptionHandler.Key, private val viewModel: LoginViewModel)
    : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Logger.error("validate refresh token error handler = $exception")
        var errMsg: String? = exception.message
        if(exception is ConnectException) {
            errMsg = "Failed to connect"
        } else if (exception is UnknownHostException) {
            errMsg = "Failed to resolve host"
        }
        viewModel.validateRefreshTokenResult.value = ValidateRefreshToken(message = errMsg)
    }
}
