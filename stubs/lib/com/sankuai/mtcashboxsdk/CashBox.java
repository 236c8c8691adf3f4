// Stand-in for com.sankuai.mtcashboxsdk.CashBox (Meituan cash-drawer SDK, an AAR not in any reachable
// registry): the drawer of the host device; counts openings and keeps the pulse duration.
package com.sankuai.mtcashboxsdk;

public class CashBox {
    public static int otwarcia = 0;
    public static int czas = 0;

    public void openCashBox() {
        otwarcia++;
    }

    public void setDuration(int duration) {
        czas = duration;
    }
}
