package cn.belnotro.wenhua.shenghuo;

/**
 * 新闻详情：同 CenterWebViewActivity，按 extras url、title 打开网页。
 */
public class CenterNewsDetailWebViewActivity extends CenterWebViewActivity {
}
