/*
 * Sends one tracking event: the event bean is serialised to JSON with Gson and posted with the
 * current SDK language, token, client ID and a Unix time in seconds. The outcome is only logged,
 * so callers get no success or failure back.
 */
package com.weltario.play.support;

import android.util.Log;

import com.google.gson.Gson;
import com.weltario.play.bean.TrackingBean;
import com.weltario.play.callback.JsonCallback;
import com.weltario.play.utils.NutsGameUtils;

import java.util.Map;
import java.util.TreeMap;

public class NutsTracking {
    /**
     * Event name constants for callers to place in a TrackingBean; tracking itself never reads
     * them.
     */
    public final static String Track_Bind="Track_Bind";
    public final static String Track_Install="Track_Install";
    public final static String Track_Launch="Track_Launch";
    public final static String Track_Register="Track_Register";
    public final static String Track_LoginType="Track_LoginType";
    public final static String Track_Nuts_Pay_Success="Track_Nuts_Pay_Success";
    public final static String Track_Google_Pay="Track_Google_Pay";
    public final static String Track_Role_MachineCode="Track_Role_MachineCode";
    public final static String Track_Login="Track_Login";
    public final static String Track_Create_Role="Track_Create_Role";
    public final static String Track_NUts_Pay="Track_NUts_Pay";
    public final static String Track_Pay_Fail="Track_Pay_Fail";
    public final static String Track_Forget="Track_Forget";
    public final static String Track_Gogole_Pay_Success="Track_Gogole_Pay_Success";
    private static String url= "https://api.tracking.example/SDKV2/track.do";
    public static void  tracking(TrackingBean trackingBean){
        Gson gson= new Gson();
        final String dataString=  gson.toJson(trackingBean);
        // TreeMap keeps the form keys in sorted order: clientID, data, language, time, token.
        Map<String, String> kvs = new TreeMap<String, String>();
        kvs.put("language", NutsSDKConfig.getLanguage());
        kvs.put("token", NutsSDKConfig.getToken());
        kvs.put("clientID",NutsSDKConfig.getClientid());
        // Dividing milliseconds by 1000 truncates to whole seconds, e.g. 1700000000987 becomes
        // 1700000000.
        kvs.put("time",System.currentTimeMillis()/1000+"");
        kvs.put("data",dataString);
        // The request runs through NutsGameUtils, and its callbacks only write a debug log, so a
        // failed send is dropped.
        httpPostWithdata(kvs,new JsonCallback(){
            @Override
            public void onSuccess(String results) {
                Log.d("trackingonSuccess",dataString);
            }
            @Override
            public void onFailure(Exception e) {
                Log.d("trackingonSuccess",e.toString());
            }
        });
    }
    private static  void  httpPostWithdata(Map<String,String> dataMap, final JsonCallback jsonReaderCallback){
        NutsGameUtils.HttpgetPost(url, dataMap,jsonReaderCallback);
    }
}
