/*
 * Callback interface whose four hooks all default to no-ops, so implementers override only what
 * they need; onError gets the tag, request and exception.
 */
package com.dorvivan.rentcustomer.action;

import com.farsunset.cim.sdk.android.model.SentBody;

import okhttp3.Request;

public interface NetCallBack {
    
    default void sendOver(SentBody sentBody){
        
    }

    default void onError(String tag, Request request, Exception e) {
    }
    
    default void onBefore(Request request) {
    }
    
    default void onAfter(){
        
    }
}
