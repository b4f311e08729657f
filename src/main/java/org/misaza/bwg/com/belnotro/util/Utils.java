package org.misaza.bwg.com.belnotro.util;

/** 同 org.misaza.whhm.com.belnotro.util.Utils。 */
public class Utils extends org.misaza.whhm.com.belnotro.util.Utils {
}
