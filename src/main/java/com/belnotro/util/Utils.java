package com.belnotro.util;

/** 文件与屏幕工具：同 org.misaza.whhm.com.belnotro.util.Utils。 */
public class Utils extends org.misaza.whhm.com.belnotro.util.Utils {
}
