package com.seltenor.youyunsheng.control.listener;

/**
 * Receives the prices of the serve item currently selected.
 */
public interface ServePriceListener {

    void showPrices(int serveId, String meetPrice, String phonePrice);
}
