/*
 * Static helper around one shared CashBox. Init must run first: it creates the CashBox, and until
 * it has run, openCashbox and setDuration return without doing anything. When the process
 * Application can be found, openCashbox also sends a broadcast before each open request.
 */
package com.sankuai.mtcashboxsdk;

import android.app.Application;
import android.content.Intent;

import java.lang.reflect.Method;

public class MTCashboxSdkHelper {

    private static Application mApplication;
    public static CashBox cashBox;

    /**
     * 初始化助手
     */
    public static void Init(){
        cashBox = new CashBox();

        try {
            Class<?> aClass = Class.forName("android.app.AppGlobals");
            Method m = aClass.getMethod("getInitialApplication");
            // The method is static, so it is invoked with a null receiver. Any failure is only
            // printed and leaves mApplication null, so openCashbox then skips the broadcast but
            // still opens.
            mApplication = (Application) m.invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 打开钱箱
     */
    public static void openCashbox() {

        if (cashBox == null) return;

        Intent intent = new Intent("sankuai.hardware.intent.action.CASHBOX_OPEN");
        if (mApplication != null)
            mApplication.sendBroadcast(intent);

        cashBox.openCashBox();
    }

    /**
     * 设置延时
     */
    public static void setDuration(int duration) {

        if (cashBox == null) return;
        cashBox.setDuration(duration);
    }


}
