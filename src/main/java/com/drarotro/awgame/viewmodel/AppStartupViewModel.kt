/*
 * Sends the start-up report through BaseViewModel's remote data source and publishes the server's
 * reply on forecastsBeanLiveData.
 */
package com.drarotro.awgame.viewmodel

import androidx.lifecycle.MutableLiveData
import com.drarotro.awgame.BaseApplication
import com.drarotro.awgame.httputil.base.BaseViewModel
import com.drarotro.awgame.utils.SharedPreferencesUtils

class AppStartupViewModel : BaseViewModel() {

    val forecastsBeanLiveData = MutableLiveData<String?>()

    /**
     * 上报启动统计；成功后记下 is_first，之后的上报不再是首次
     */
    fun appStartup(map: Map<String, String>) {
        remoteDataSource.enqueue({ appStartup(map) }) {
            // The flag is stored before the LiveData update, so an observer that reacts to the
            // reply already finds "0" saved.
            SharedPreferencesUtils.setString(BaseApplication.getlContext(), "is_first", "0")
            forecastsBeanLiveData.value = it
        }
    }
}
