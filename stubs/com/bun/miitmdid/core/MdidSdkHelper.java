/*
 * Stand-in for the MSA OAID SDK. The device's OAID is the system property "msa.oaid"; a device
 * without one is unsupported. As on a real device, the answer comes to the listener on a worker
 * thread and InitSdk returns 1008614 (result delivered in the callback).
 */
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

public class MdidSdkHelper {

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        String oaid = System.getProperty("msa.oaid", "");
        IdSupplier supplier = new IdSupplier() {
            @Override
            public boolean isSupported() {
                return !oaid.isEmpty();
            }

            @Override
            public String getOAID() {
                return oaid;
            }
        };
        new Thread(() -> listener.OnSupport(supplier.isSupported(), supplier), "msa-oaid").start();
        return 1008614;
    }
}
