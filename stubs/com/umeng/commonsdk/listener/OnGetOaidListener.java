// Stands in for Umeng's OnGetOaidListener (Umeng is not served): receives the device's OAID.
package com.umeng.commonsdk.listener;

public interface OnGetOaidListener {
    void onGetOaid(String oaid);
}
