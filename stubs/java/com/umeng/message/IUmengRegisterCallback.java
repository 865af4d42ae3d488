// Stands in for Umeng Push (com.umeng.message.IUmengRegisterCallback); see PushAgent for why it is not the served aar.
package com.umeng.message;

public interface IUmengRegisterCallback {

    void onSuccess(String deviceToken);

    void onFailure(String s, String s1);
}
