/*
 * Single callback that is handed the WalletInfo object once it is obtained.
 */
package cn.com.dalsano.videopls.venvy.entry.listeners;

import cn.com.dalsano.videopls.venvy.model.WalletInfo;

/**
 * 开通钱包回调监听
 */

public interface ObtainOpenWalletMonitorListener {

    void obtainObject(WalletInfo walletInfo);

}
