/*
 * One-method callback; SubsidiaryMgrDialog implements it to reload its list.
 */
package com.cy.yyjia.sdk.interfaces;

import java.util.List;

/**
 * 小号管理：添加或修改小号后，用服务器返回的小号列表刷新
 */
public interface AccountMgr {

    void refreshAccounts(List list);
}
