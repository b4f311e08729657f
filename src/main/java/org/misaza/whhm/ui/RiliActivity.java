package org.misaza.whhm.ui;

/**
 * 日历页签：即 cn.belnotro.wenhua.shenghuo.RiliActivity。
 */
public class RiliActivity extends cn.belnotro.wenhua.shenghuo.RiliActivity {
}
