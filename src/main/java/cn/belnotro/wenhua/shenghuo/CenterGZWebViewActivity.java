package cn.belnotro.wenhua.shenghuo;

/**
 * 我的关注：同 CenterWebViewActivity，按 extras url、title 打开网页。
 */
public class CenterGZWebViewActivity extends CenterWebViewActivity {
}
