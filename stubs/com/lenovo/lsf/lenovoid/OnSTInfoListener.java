// Stand-in for the Lenovo ID SDK (com.lenovo.lsf.lenovoid), which cannot be had here.
package com.lenovo.lsf.lenovoid;

/** Receives the outcome of an asynchronous service ticket request. */
public interface OnSTInfoListener {
    void onFinished(STInfo stInfo);
}
