// Replacement for ReactiveHttp (github.leavesc.reactivehttp, served by no registry): a remote data
// source that makes its Retrofit Api and runs its calls in the owner's scope.
package github.leavesc.reactivehttp.datasource

import github.leavesc.reactivehttp.bean.IHttpWrapBean
import github.leavesc.reactivehttp.viewmodel.IUIActionEvent
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import retrofit2.Retrofit

abstract class RemoteExtendDataSource<Api : Any>(
    private val iUiActionEvent: IUIActionEvent,
    private val apiServiceClass: Class<Api>
) {

    protected abstract fun getBaseUrl(): String

    protected abstract fun createRetrofit(baseUrl: String): Retrofit

    abstract fun showToast(msg: String)

    private val apiService: Api by lazy {
        createRetrofit(getBaseUrl()).create(apiServiceClass)
    }

    /**
     * Runs [apiFun] in the owner's scope. A successful answer's data goes to [onSuccess]; a refused
     * answer's message, or a failed request's, goes to [showToast].
     */
    fun <Data> enqueue(apiFun: suspend Api.() -> IHttpWrapBean<Data>, onSuccess: (Data) -> Unit): Job {
        return iUiActionEvent.lifecycleSupportedScope.launch {
            val response = try {
                apiService.apiFun()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                showToast(e.message ?: e.toString())
                return@launch
            }
            if (response.httpIsSuccess) {
                onSuccess(response.httpData)
            } else {
                showToast(response.httpMsg)
            }
        }
    }
}
