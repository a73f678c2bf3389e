/*
 * Holds the server endpoint URLs that the model classes post to, plus integer codes. Each model
 * compares SUCCESS with a reply's error field before it builds any results.
 */
package com.zenlaro.ktv.consts;

public class Constants {
    /**
     * Every endpoint here uses the same host, so moving to another server means editing each URL.
     */
    public static final String LOGIN_URL = "http://www.ktvshop.example/index.php/App/User/login";
    public static final String CODE_URL = "http://www.ktvshop.example/index.php/App/User/getVcode?";
    public static final String REGISTER_URL = "http://www.ktvshop.example/index.php/App/User/register?";
    public static final String UPDATE_PASSWORD_URL = "http://www.ktvshop.example/index.php/App/User/updatapwd";
    public static final String USE_ORDER_URL = "http://www.ktvshop.example/index.php/App/Order/conformUse";
    public static final String ORDER_DETAIL_URL = "http://www.ktvshop.example/index.php/App/Order/orderDetail";
    public static final String CANCEL_ORDER_URL = "http://www.ktvshop.example/index.php/App/Order/CancelOrder";
    public static final String ORDER_STATUS_COUNTS_URL = "http://www.ktvshop.example/index.php/App/Order/numberOrders";
    public static final String GENERATE_ORDERS_URL = "http://www.ktvshop.example/index.php/App/Order/getOrderlist";
    public static final String CATEGORY_LIST_URL = "http://www.ktvshop.example/index.php/App/Store/getDropDownListData?";
    public static final String STORS_URL = "http://www.ktvshop.example/index.php/App/Store/getStoreList?";
    public static final String PACKAGE_STORE_URL = "http://www.ktvshop.example/index.php/App/Store/getPackageList";
    public static final String PACKAGE_DETAILE_URL = "http://www.ktvshop.example/index.php/App/Store/getPackageInfo";
    public static final String WX_PAY_URL = "http://www.ktvshop.example/APP/Modules/App/Action/notify_url.php";
    public static final String SEARCH_STORE_URL = "http://www.ktvshop.example/index.php/App/?m=Index";
    /**
     * A reply counts as successful only when its error field equals this 0.
     */
    public static final int SUCCESS = 0;
    public static final int FAIL = 1;
    /**
     * CANCEL_ORDER through LOGIN_SUCCESS form a separate set of codes. CANCEL_ORDER and FAIL both
     * hold 1, so their value alone can't tell them apart.
     */
    public static final int CANCEL_ORDER = 1;//取消消费
    public static final int CONFIRM_USE = 2;//确认消费
    public static final int REFUND = 3;//申请退款
    public static final int LOGIN_SUCCESS = 4;//登录成功
}
