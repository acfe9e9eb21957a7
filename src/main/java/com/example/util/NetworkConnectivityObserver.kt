/*
 * Turns platform network callbacks into a Flow<Boolean> of internet availability, plus a one-time
 * check of the active network. Each collection registers its own callback and unregisters it when
 * collection ends. Repeated equal values are dropped before reaching collectors.
 */
package com.example.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged

class NetworkConnectivityObserver(context: Context) {
    private val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    val isConnected: Flow<Boolean> = callbackFlow {
        val callback = object : ConnectivityManager.NetworkCallback() {
            // Tracks every available internet network. For example, if Wi-Fi and mobile are both
            // up and Wi-Fi is lost, one network remains, so true is sent.
            private val networks = mutableSetOf<Network>()

            override fun onAvailable(network: Network) {
                super.onAvailable(network)
                networks.add(network)
                trySend(true)
            }

            // Losing one network sends false only when no other network still provides internet.
            override fun onLost(network: Network) {
                super.onLost(network)
                networks.remove(network)
                trySend(networks.isNotEmpty())
            }
        }

        val builder = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)

        connectivityManager.registerNetworkCallback(builder.build(), callback)

        // Check current state
        val activeNetwork = connectivityManager.activeNetwork
        // Runs after registration, so a change arriving after this point still reaches the
        // callback. A missing active network or missing capabilities sends false.
        val networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork)
        val currentlyConnected = networkCapabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) ?: false
        trySend(currentlyConnected)

        // Suspends until the collector cancels, then unregisters the callback.
        awaitClose {
            connectivityManager.unregisterNetworkCallback(callback)
        }
    }.distinctUntilChanged()
}
