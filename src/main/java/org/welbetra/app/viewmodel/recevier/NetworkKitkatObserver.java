/*
 * Reports the network type carried by connectivity-change broadcasts to a listener while a
 * lifecycle owner is started. The constructor subscribes to the owner's lifecycle. Register builds
 * the receiver once and registers it for the connectivity action on each start. Unregister removes
 * it on each stop but keeps the instance for the next start.
 */
package org.welbetra.app.viewmodel.recevier;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

public class NetworkKitkatObserver implements LifecycleObserver{
    public interface NetworkListener {
         void onNetworkTypeChanged(int newNetwork);
    }

    private Context appContext;
    private NetworkListener listener;
    private BroadcastReceiver networkReceiver;

    public NetworkKitkatObserver(Context context, NetworkListener listener, LifecycleOwner owner) {
        appContext = context;
        this.listener = listener;
        owner.getLifecycle().addObserver(this);
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void register() {
        if(networkReceiver == null) {
            networkReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if(intent.getExtras() != null) {
                        // A broadcast without a network-type extra yields -1, which is passed to
                        // the listener unchanged.
                        int netType = intent.getIntExtra(ConnectivityManager.EXTRA_NETWORK_TYPE, -1);
                        // With no listener set, the broadcast is received but dropped.
                        if (listener != null) {
                            listener.onNetworkTypeChanged(netType);
                        }
                    }
                }
            };
        }
        IntentFilter connectChanged = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        appContext.registerReceiver(networkReceiver,connectChanged);

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void unregister(){
        if(networkReceiver!=null){
            appContext.unregisterReceiver(networkReceiver);
        }
    }
}
