package cn.solbero.mypickphotolib;

/** 加载对话框：同 com.belnotro.util.DialogFactory。 */
public class DialogFactory extends com.belnotro.util.DialogFactory {
}
