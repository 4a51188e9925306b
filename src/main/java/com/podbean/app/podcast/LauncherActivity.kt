/*
 * Starts two jobs when the launcher screen is created: checking the stored refresh token and
 * loading the home page without forcing a refresh. A plain Activity has no ViewModelStore, so this
 * one owns and clears it, which runs the view models' onCleared.
 */
package com.podbean.app.podcast

import android.app.Activity
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import app.auth.LoginViewModel
import app.home.HomePageViewModel

class LauncherActivity : Activity(), ViewModelStoreOwner {
    override val viewModelStore = ViewModelStore()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val provider = ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(application))
        provider[LoginViewModel::class.java].validateRefreshToken()
        provider[HomePageViewModel::class.java].loadHomePage(false)
    }

    override fun onDestroy() {
        viewModelStore.clear()
        super.onDestroy()
    }
}
