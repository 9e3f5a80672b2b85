// Stand-in for the Motorola plugin SDK's remote channel (device service), which cannot be had here.
package com.motorola.plugin.sdk.channel;

/** A callback the plugin host hands to a remote service. */
public interface IRemoteCallback {
}
