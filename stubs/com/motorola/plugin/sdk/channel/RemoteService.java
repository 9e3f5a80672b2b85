// Stand-in for the Motorola plugin SDK's remote channel (device service), which cannot be had here.
package com.motorola.plugin.sdk.channel;

/** A plugin's remote service; without the plugin host no callback ever reaches it. */
public class RemoteService {
    public static void handleCallback(RemoteService service, IRemoteCallback callback) {
    }
}
