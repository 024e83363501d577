/*
 * Builds xUtils RequestParams for a remote service that dispatches on a class name and a command,
 * with the arguments carried as one XML attributes string. Nearly every public method follows the
 * same steps. It builds that string, then appends the yyyyMMdd text from DateUtils, a per-service
 * pwd constant and a mac name. It hashes the whole concatenation with MD5 and passes the pieces to
 * createRequest, which posts them as the Class, Command, Attribute and Mac body fields to the base
 * URL loaded in getInstance. A few methods attach files, use a different base URL, or target
 * WeChat OAuth endpoints directly. No request is executed here; callers hand the returned params
 * to the xUtils HTTP layer.
 */
package app.api;

import fl.cust.android.R;

import java.io.File;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.List;

import org.xutils.common.util.MD5;
import org.xutils.http.RequestParams;
import org.xutils.x;

import tw.solvetro.android.app.AppConfig;
import tw.solvetro.android.app.AppPrefs;
import tw.solvetro.android.utils.BaseUtils;
import tw.solvetro.android.utils.DateUtils;
import tw.solvetro.android.utils.RSAUtils;

/**
 * Singleton holder of the builders. Instances have no fields of their own, so the only shared
 * state is the static base URLs, which are written once inside getInstance.
 */
public class ServiceRequest {
    /**
     * Volatile, so a thread that reads a non-null instance also sees the URL fields written before
     * it in getInstance. Without it, the double-checked lock below could expose an instance while
     * serviceUrl still reads as an empty string.
     */
    private static volatile ServiceRequest instance;
    /**
     * Private monitor for the one-time initialization, so code outside this class cannot hold it
     * and stall getInstance.
     */
    private static final Object lock = new Object();

    // 主服务
    private static String serviceUrl = "";
    // web服务
    private static String serviceWebUrl = "";
    // 版本更新服务
    private static String serviceUpdateUrl = "";

    /**
     * Private, so getInstance is the only way to get an object. Every builder therefore runs after
     * the static URLs have been loaded from resources.
     */
    private ServiceRequest() {
    }

    public static ServiceRequest getInstance() {
        // This unsynchronized check lets every call after the first return at once, without taking
        // the lock.
        if (instance == null)
            synchronized (lock) {
                // Second check under the lock: two threads that both saw null in the first check
                // would otherwise both load the URLs and create separate instances.
                if (instance == null) {
                    // The URLs come from string resources through x.app(), so xUtils must be
                    // initialized with the application before the first call. All three are
                    // assigned before instance is published, which the volatile field relies on.
                    serviceUrl = x.app().getString(R.string.SERVICE_URL);
                    serviceWebUrl = x.app().getString(R.string.SERVICE_WEB_URL);
                    serviceUpdateUrl = x.app().getString(R.string.SERVICE_UPDATE_URL);
                    instance = new ServiceRequest();
                }
            }
        return instance;
    }

    /**
     * 订单评价
     * @param rpdCode
     * @return
     */
    public RequestParams insertCommodityEvaluation(String rpdCode) {
        // Example with rpdCode "R1": the attribute is
        // "<attributes><Empty></Empty><RpdCode>R1</RpdCode></attributes>". The Mac is MD5 of that
        // text followed by the day string, pwd and "Orders". The code goes in verbatim, and a null
        // argument would appear as the text null through string concatenation.
        String version = DateUtils.getTime("yyyyMMdd");
        String mac = "Orders";
        String pwd = "20161203";
        String className = "Orders";
        String methodName = "InsertResourcesCommodityEvaluation";
        String attr = "<RpdCode>" + rpdCode + "</RpdCode>";
        String attribute = "<attributes><Empty></Empty>" + attr + "</attributes>".trim();
        String mdStr = attribute + version + pwd + mac;

        // createRequest prefixes "Service.ashx" with serviceUrl. The Class field carries className
        // while the hash used mac; in this method both hold the same name.
        return createRequest("Service.ashx", className, methodName, attribute, MD5.md5(mdStr));
    }

    /**
     * 获取签收物品种类数
     * @param userId
     * @return
     */
    public RequestParams getChargeReceiptSum(String userId) {
        // Uses the same class, mac and pwd as the other Orders calls, so only the Command and the
        // UserId element set this request apart. The Command is not part of the hashed text.
        String version = DateUtils.getTime("yyyyMMdd");
        String mac = "Orders";
        String pwd = "20161203";
        String className = "Orders";
        String methodName = "GetChargeReceiptSum";
        String attr = "<UserId>" + userId + "</UserId>";
        String attribute = "<attributes><Empty></Empty>" + attr + "</attributes>".trim();
        String mdStr = attribute + version + pwd + mac;

        return createRequest("Service.ashx", className, methodName, attribute, MD5.md5(mdStr));
    }

    /**
     * 删除签收记录
     * @param receiptCode
     * @return
     */
    public RequestParams delChargeReceipt(String receiptCode) {
        // The ReceiptCode element alone identifies the record. Because the hash covers only
        // attributes, date, pwd and mac, this request and updateChargeHandleState carry the same
        // Mac for the same code on the same day.
        String version = DateUtils.getTime("yyyyMMdd");
        String mac = "Orders";
        String pwd = "20161203";
        String className = "Orders";
        String methodName = "DelChargeReceipt";
        String attr = "<ReceiptCode>" + receiptCode + "</ReceiptCode>";
        String attribute = "<attributes><Empty></Empty>" + attr + "</attributes>".trim();
        String mdStr = attribute + version + pwd + mac;

        return createRequest("Service.ashx", className, methodName, attribute, MD5.md5(mdStr));
    }

    /**
     * 更新签收记录处理状态
     * @param receiptCode
     * @return
     */
    public RequestParams updateChargeHandleState(String receiptCode) {
        // Sends only the receipt code and no target state value. The attribute text is identical
        // to the one built in delChargeReceipt, so the two requests differ only in Command.
        String version = DateUtils.getTime("yyyyMMdd");
        String mac = "Orders";
        String pwd = "20161203";
        String className = "Orders";
        String methodName = "UpdateChargeHandleState";
        String attr = "<ReceiptCode>" + receiptCode + "</ReceiptCode>";
        String attribute = "<attributes><Empty></Empty>" + attr + "</attributes>".trim();
        String mdStr = attribute + version + pwd + mac;

        return createRequest("Service.ashx", className, methodName, attribute, MD5.md5(mdStr));
    }

    /**
     * 生成订单
     * @param orderId
     * @return
     */
    public RequestParams goOnGenerateOrder(String orderId) {
        // Uses the AlipayBusinessOrder class and its pwd constant, which it shares with
        // generateAlipayBusinessOrder, instead of the Orders pair used by most order calls.
        String version = DateUtils.getTime("yyyyMMdd");
        String mac = "AlipayBusinessOrder";
        String pwd = "20160804";
        String className = "AlipayBusinessOrder";
        String methodName = "GoOnGenerateOrder";
        String attr = "<OrderId>" + orderId + "</OrderId>";
        String attribute = "<attributes><Empty></Empty>" + attr + "</attributes>".trim();
        String mdStr = attribute + version + pwd + mac;

        return createRequest("Service.ashx", className, methodName, attribute, MD5.md5(mdStr));
    }

    /**
     * 检查订单支付信息
     * @param bussId
     * @return
     */
    public RequestParams checkPayInfo(String bussId) {
        // Orders-class CheckPayInfo keyed by BussId. It is a separate service from
        // checkRegisterPayInfo, which sends a command of the same name under the Register class
        // with a CommunityId.
        String version = DateUtils.getTime("yyyyMMdd");
        String mac = "Orders";
        String pwd = "20161203";
        String className = "Orders";
        String methodName = "CheckPayInfo";
        String attr = "<BussId>" + bussId + "</BussId>";
        String attribute = "<attributes><Empty></Empty>" + attr + "</attributes>".trim();
        String mdStr = attribute + version + pwd + mac;

        return createRequest("Service.ashx", className, methodName, attribute, MD5.md5(mdStr));
    }

    /**
     * 获取订单详情产品列表
     * @param bussId
     * @return
     */
    public RequestParams getResourcesList(String bussId, int pageIndex, int pageSize) {
        // The ints are converted with standard string concatenation. For example, pageIndex 2 and
        // pageSize 20 give "<PageIndex>2</PageIndex><PageSize>20</PageSize>". There is no range
        // check, so zero or negative values are sent unchanged.
        String version = DateUtils.getTime("yyyyMMdd");
        String mac = "ResourcesDetails";
        String pwd = "20161103";
        String className = "ResourcesDetails";
        String methodName = "GetResourcesList";
        String attr = "<BussId>" + bussId + "</BussId>" +
                "<PageIndex>" + pageIndex + "</PageIndex>" +
                "<PageSize>" + pageSize + "</PageSize>";
        String attribute = "<attributes><Empty></Empty>" + attr + "</attributes>".trim();
        String mdStr = attribute + version + pwd + mac;

        return createRequest("Service.ashx", className, methodName, attribute, MD5.md5(mdStr));
    }

    /**
     * 获取订单详情评论列表
     * @param bussId
     * @param pageIndex
     * @param pageSize
     * @return
     */
    public RequestParams getResourcesCommodityEvaluationList(String bussId, int pageIndex, int pageSize) {
        // Same element layout and class as getResourcesList. Identical arguments on the same day
        // therefore give identical Attribute and Mac fields, and only the Command tells the two
        // requests apart.
        String version = DateUtils.getTime("yyyyMMdd");
        String mac = "ResourcesDetails";
        String pwd = "20161103";
        String className = "ResourcesDetails";
        String methodName = "GetResourcesCommodityEvaluationList";
        String attr = "<BussId>" + bussId + "</BussId>" +
                "<PageIndex>" + pageIndex + "</PageIndex>" +
                "<PageSize>" + pageSize + "</PageSize>";
        String attribute = "<attributes><Empty></Empty>" + attr + "</attributes>".trim();
        String mdStr = attribute + version + pwd + mac;

        return createRequest("Service.ashx", className, methodName, attribute, MD5.md5(mdStr));
    }

    /**
     * 获取订单联系人信息
     * @param bussId
     * @return
     */
    public RequestParams getInformationContactUs(String bussId) {
        // A single BussId element under the ResourcesDetails class.
        String version = DateUtils.getTime("yyyyMMdd");
        String mac = "ResourcesDetails";
        String pwd = "20161103";
        String className = "ResourcesDetails";
        String methodName = "GetInformationContactUs";
        String attr = "<BussId>" + bussId + "</BussId>";
        String attribute = "<attributes><Empty></Empty>" + attr + "</attributes>".trim();
        String mdStr = attribute + version + pwd + mac;

        return createRequest("Service.ashx", className, methodName, attribute, MD5.md5(mdStr));
    }

    /**
     * 获取用户订单列表
     * @param userId
     * @param pageIndex
     * @param pageSize
     * @param isDeliver
     * @param isPay
     * @param handleState
     * @param isReceive
     * @return
     */
    public RequestParams getOrdersAll(String userId, int pageIndex, int pageSize, String isDeliver, String isPay, String handleState, String isReceive) {
        // The four filter strings go in verbatim and in a fixed element order. An empty string
        // becomes an empty element, and a null becomes the text null. The ints follow the same
        // paging rules as the other list calls.
        String version = DateUtils.getTime("yyyyMMdd");
        String mac = "Orders";
        String pwd = "20161203";
        String className = "Orders";
        String methodName = "GetORdersAll";
        String attr = "<UserId>" + userId + "</UserId>" +
                "<PageIndex>" + pageIndex + "</PageIndex>" +
                "<PageSize>" + pageSize + "</PageSize>" +
                "<IsDeliver>" + isDeliver + "</IsDeliver>" +
                "<IsPay>" + isPay + "</IsPay>" +
                "<HandleState>" + handleState + "</HandleState>" +
                "<IsReceive>" + isReceive + "</IsReceive>";
        String attribute = "<attributes><Empty></Empty>" + attr + "</attributes>".trim();
        String mdStr = attribute + version + pwd + mac;

        return createRequest("Service.ashx", className, methodName, attribute, MD5.md5(mdStr));
    }

    /**
     * 获取默认收货地址
     * @param userId
     * @return
     */
    public RequestParams getUserAddressIsDefault(String userId) {
        // First of the UserAddress group. All of that group share one class, mac and pwd, so their
        // hashes differ only by attribute content.
        String version = DateUtils.getTime("yyyyMMdd");
        String mac = "UserAddress";
        String pwd = "20161123";
        String className = "UserAddress";
        String methodName = "GetUserAddressIsDefault";
        String attr = "<UserId>" + userId + "</UserId>";
        String attribute = "<attributes><Empty></Empty>" + attr + "</attributes>".trim();
        String mdStr = attribute + version + pwd + mac;

        return createRequest("Service.ashx", className, methodName, attribute, MD5.md5(mdStr));
    }

    /**
     * 修改收货信息默认
     * @param id
     * @return
     */
    public RequestParams updateUserAddressIsDefault(String id) {
        // Identifies the address by Id alone; no user id is sent.
        String version = DateUtils.getTime("yyyyMMdd");
        String mac = "UserAddress";
        String pwd = "20161123";
        String className = "UserAddress";
        String methodName = "UpdateUserAddressIsDefault";
        String attr = "<Id>" + id + "</Id>";
        String attribute = "<attributes><Empty></Empty>" + attr + "</attributes>".trim();
        String mdStr = attribute + version + pwd + mac;

        return createRequest("Service.ashx", className, methodName, attribute, MD5.md5(mdStr));
    }

    /**
     * 删除收货地址
     * @param addressId
     * @return
     */
    public RequestParams delUserAddress(String addressId) {
        // The addressId goes into an Id element. The attribute therefore matches
        // updateUserAddressIsDefault for the same id, and the Mac is the same too; only the
        // Command distinguishes deleting from making default.
        String version = DateUtils.getTime("yyyyMMdd");
        String mac = "UserAddress";
        String pwd = "20161123";
        String className = "UserAddress";
        String methodName = "DelUserAddress";
        String attr = "<Id>" + addressId + "</Id>";
        String attribute = "<attributes><Empty></Empty>" + attr + "</attributes>".trim();
        String mdStr = attribute + version + pwd + mac;

        return createRequest("Service.ashx", className, methodName, attribute, MD5.md5(mdStr));
    }

    /**
     * 修改收货人信息
     * @param addressId
     * @param name
     * @param mobile
     * @param address
     * @return
     */
    public RequestParams updateUserAddressInfo(String addressId, String name, String mobile, String address) {
        // Name and address are free text, so they pass through xmlText; id and mobile are inserted
        // raw. For example, name "A&B" is sent as "A&amp;B", and the Mac is computed over that
        // escaped form because hashing happens after assembly.
        String version = DateUtils.getTime("yyyyMMdd");
        String mac = "UserAddress";
        String pwd = "20161123";
        String className = "UserAddress";
        String methodName = "UpdateUserAddressInfo";
        String attr = "<Id>" + addressId + "</Id>" +
                "<Mobile>" + mobile + "</Mobile>" +
                "<UserName>" + xmlText(name) + "</UserName>" +
                "<Address>" + xmlText(address) + "</Address>";
        String attribute = "<attributes><Empty></Empty>" + attr + "</attributes>".trim();
        String mdStr = attribute + version + pwd + mac;

        return createRequest("Service.ashx", className, methodName, attribute, MD5.md5(mdStr));
    }

    /**
     * 新增收货信息
     * @param userId
     * @param name
     * @param mobile
     * @param address
     * @return
     */
    public RequestParams setUserAddress(String userId, String name, String mobile, String address) {
        // Same layout and escaping as updateUserAddressInfo, except that the first element is
        // UserId instead of the address Id.
        String version = DateUtils.getTime("yyyyMMdd");
        String mac = "UserAddress";
        String pwd = "20161123";
        String className = "UserAddress";
        String methodName = "SetUserAddress";
        String attr = "<UserId>" + userId + "</UserId>" +
                "<Mobile>" + mobile + "</Mobile>" +
                "<UserName>" + xmlText(name) + "</UserName>" +
                "<Address>" + xmlText(address) + "</Address>";
        String attribute = "<attributes><Empty></Empty>" + attr + "</attributes>".trim();
        String mdStr = attribute + version + pwd + mac;

        return createRequest("Service.ashx", className, methodName, attribute, MD5.md5(mdStr));
    }

    /**
     * 获取收货人信息
     * @param userId
     * @return
     */
    public RequestParams getUserAddress(String userId) {
        // Requests the user's address list; a UserId element is the only argument.
        String version = DateUtils.getTime("yyyyMMdd");
        String mac = "UserAddress";
        String pwd = "20161123";
        String className = "UserAddress";
        String methodName = "GetUserAddress";
        String attr = "<UserId>" + userId + "</UserId>";
        String attribute = "<attributes><Empty></Empty>" + attr + "</attributes>".trim();
        String mdStr = attribute + version + pwd + mac;

        return createRequest("Service.ashx", className, methodName, attribute, MD5.md5(mdStr));
    }

    /**
     * 获取购物车商品总数
     * @param userId
     * @return
     */
    public RequestParams getShoppingCarCount(String userId) {
        // Example with userId "42": the attribute is
        // "<attributes><Empty></Empty><UserId>42</UserId></attributes>", hashed with the day
        // string, pwd and "ShoppingCar".
        String version = DateUtils.getTime("yyyyMMdd");
        String mac = "ShoppingCar";
        String pwd = "20161121";
        String className = "ShoppingCar";
        String methodName = "GetShoppingCarCount";
        String attr = "<UserId>" + userId + "</UserId>";
        String attribute = "<attributes><Empty></Empty>" + attr + "</attributes>".trim();
        String mdStr = attribute + version + pwd + mac;

        return createRequest("Service.ashx", className, methodName, attribute, MD5.md5(mdStr));
    }

    /**
     * 删除购物车指定商品
     * @param userId
     * @param id
     * @return
     */
    public RequestParams delShoppingCarDetailed(String userId, String id) {
        // Sends both the owning user and the item Id, in that order.
        String version = DateUtils.getTime("yyyyMMdd");
        String mac = "ShoppingCar";
        String pwd = "20161121";
        String className = "ShoppingCar";
        String methodName = "DelShoppingCarDetailed";
        String attr = "<UserId>" + userId + "</UserId>" +
                "<Id>" + id + "</Id>";
        String attribute = "<attributes><Empty></Empty>" + attr + "</attributes>".trim();
        String mdStr = attribute + version + pwd + mac;

        return createRequest("Service.ashx", className, methodName, attribute, MD5.md5(mdStr));
    }

    /**
     * 删除购物车全部商品
     * @param userId
     * @return
     */
    public RequestParams delShoppingCarAll(String userId) {
        // Sends the user id only. It produces the same attribute and Mac as getShoppingCar and
        // getShoppingCarCount for the same user and day.
        String version = DateUtils.getTime("yyyyMMdd");
        String mac = "ShoppingCar";
        String pwd = "20161121";
        String className = "ShoppingCar";
        String methodName = "DelShoppingCarAll";
        String attr = "<UserId>" + userId + "</UserId>";
        String attribute = "<attributes><Empty></Empty>" + attr + "</attributes>".trim();
        String mdStr = attribute + version + pwd + mac;

        return createRequest("Service.ashx", className, methodName, attribute, MD5.md5(mdStr));
    }

    /**
     * 修改商品数量
     * @param userId
     * @param id
     * @param number
     * @return
     */
    public RequestParams updateShoppingCarDetailedNum(String userId, String id, int number) {
        // The quantity is an int sent as decimal text; zero or negative values are not checked
        // here.
        String version = DateUtils.getTime("yyyyMMdd");
        String mac = "ShoppingCar";
        String pwd = "20161121";
        String className = "ShoppingCar";
        String methodName = "UpdateShoppingCarDetailedNum";
        String attr = "<UserId>" + userId + "</UserId>" +
                "<Id>" + id + "</Id>" +
                "<Number>" + number + "</Number>";
        String attribute = "<attributes><Empty></Empty>" + attr + "</attributes>".trim();
        String mdStr = attribute + version + pwd + mac;

        return createRequest("Service.ashx", className, methodName, attribute, MD5.md5(mdStr));
    }

    /**
     * 添加产品到购物车
     * @param resourcesId
     * @param bussId
     * @param userId
     * @param propertysId
     * @return
     */
    public RequestParams setShoppingCar(String resourcesId, String bussId, String userId, String propertysId) {
        // The element order does not follow the parameter order. UserId is written first even
        // though resourcesId is the first argument, so callers must match arguments by name, not
        // by position in the XML.
        String version = DateUtils.getTime("yyyyMMdd");
        String mac = "ShoppingCar";
        String pwd = "20161121";
        String className = "ShoppingCar";
        String methodName = "SetShoppingCar";
        String attr = "<UserId>" + userId + "</UserId>" +
                "<PropertysId>" + propertysId + "</PropertysId>" +
                "<ResourcesID>" + resourcesId + "</ResourcesID>" +
                "<BussId>" + bussId + "</BussId>";
        String attribute = "<attributes><Empty></Empty>" + attr + "</attributes>".trim();
        String mdStr = attribute + version + pwd + mac;

        return createRequest("Service.ashx", className, methodName, attribute, MD5.md5(mdStr));
    }

    /**
     * 添加产品收藏
     * @param userId
     * @param resourcesId
     * @param bussId
     * @return
     */
    public RequestParams setResourcesCollection(String userId, String resourcesId, String bussId) {
        // Collection entries use the ResourcesDetails class, with the same pwd and mac as the
        // product queries.
        String version = DateUtils.getTime("yyyyMMdd");
        String mac = "ResourcesDetails";
        String pwd = "20161103";
        String className = "ResourcesDetails";
        String methodName = "SetResourcesCollection";
        String attr = "<UserId>" + userId + "</UserId>" +
                "<ResourcesID>" + resourcesId + "</ResourcesID>" +
                "<BussId>" + bussId + "</BussId>";
        String attribute = "<attributes><Empty></Empty>" + attr + "</attributes>".trim();
        String mdStr = attribute + version + pwd + mac;

        return createRequest("Service.ashx", className, methodName, attribute, MD5.md5(mdStr));
    }

    /**
     * 获取收藏列表
     * @param userId
     * @param pageIndex
     * @return
     */
    public RequestParams getResourcesCollection(String userId, int pageIndex) {
        // Unlike most builders, this one has no Empty element. ResourcesName is always empty and
        // PageSize is fixed at 10, so callers control only the page index.
        String version = DateUtils.getTime("yyyyMMdd");
        String mac = "ResourcesDetails";
        String pwd = "20161103";
        String className = "ResourcesDetails";
        String methodName = "GetResourcesCollection";
        String attr = "<UserId>" + userId + "</UserId>" +
                "<ResourcesName></ResourcesName>" +
                "<PageIndex>" + pageIndex + "</PageIndex>" +
                "<PageSize>10</PageSize>";
        String attribute = "<attributes>" + attr + "</attributes>".trim();
        String mdStr = attribute + version + pwd + mac;

        return createRequest("Service.ashx", className, methodName, attribute, MD5.md5(mdStr));
    }

    /**
     * 删除产品收藏
     * @param id
     * @return
     */
    public RequestParams delResourcesCollection(String id) {
        // No Empty element here either, so the attribute is just
        // "<attributes><Id>…</Id></attributes>" before hashing.
        String version = DateUtils.getTime("yyyyMMdd");
        String mac = "ResourcesDetails";
        String pwd = "20161103";
        String className = "ResourcesDetails";
        String methodName = "DelResourcesCollection";
        String attr = "<Id>" + id + "</Id>";
        String attribute = "<attributes>" + attr + "</attributes>".trim();
        String mdStr = attribute + version + pwd + mac;

        return createRequest("Service.ashx", className, methodName, attribute, MD5.md5(mdStr));
    }

    /**
     * 获取产品信息
     * @param resourcesId
     * @return
     */
    public RequestParams getResourcesDetailsModel(String resourcesId) {
        // Product detail lookup keyed by ResourcesID.
        String version = DateUtils.getTime("yyyyMMdd");
        String mac = "ResourcesDetails";
        String pwd = "20161103";
        String className = "ResourcesDetails";
        String methodName = "GetResourcesDetailsModel";
        String attr = "<ResourcesID>" + resourcesId + "</ResourcesID>";
        String attribute = "<attributes><Empty></Empty>" + attr + "</attributes>".trim();
        String mdStr = attribute + version + pwd + mac;

        return createRequest("Service.ashx", className, methodName, attribute, MD5.md5(mdStr));
    }

    /**
     * 获取购物车列表
     * @param userId
     * @return
     */
    public RequestParams getShoppingCar(String userId) {
        // The attribute is identical to getShoppingCarCount's, so both carry the same Mac for the
        // same user on the same day.
        String version = DateUtils.getTime("yyyyMMdd");
        String mac = "ShoppingCar";
        String pwd = "20161121";
        String className = "ShoppingCar";
        String methodName = "GetShoppingCar";
        String attr = "<UserId>" + userId + "</UserId>";
        String attribute = "<attributes><Empty></Empty>" + attr + "</attributes>".trim();
        String mdStr = attribute + version + pwd + mac;

        return createRequest("Service.ashx", className, methodName, attribute, MD5.md5(mdStr));
    }

    /**
     * 获取商品列表
     * @param corpId
     * @param communityId
     * @param commodityType
     * @param strCondition
     * @param pageIndex
     * @param pageSize
     * @return
     */
    public RequestParams getCommodity(String corpId, String communityId, String commodityType, String strCondition, int pageIndex, int pageSize) {
        // strCondition goes in unescaped, so callers must pass text that is already valid inside
        // an XML element. Element order is paging first, then corp, community, type and condition.
        String version = DateUtils.getTime("yyyyMMdd");
        String mac = "ResourcesDetails";
        String pwd = "20161103";
        String className = "ResourcesDetails";
        String methodName = "GetCommodity";
        String attr = "<PageIndex>" + pageIndex + "</PageIndex>" +
                "<PageSize>" + pageSize + "</PageSize>" +
                "<CorpID>" + corpId + "</CorpID>" +
                "<CommunityId>" + communityId + "</CommunityId>" +
                "<CommodityType>" + commodityType + "</CommodityType>" +
                "<StrCondition>" + strCondition + "</StrCondition>";
        String attribute = "<attributes><Empty></Empty>" + attr + "</attributes>".trim();
        String mdStr = attribute + version + pwd + mac;

        return createRequest("Service.ashx", className, methodName, attribute, MD5.md5(mdStr));
    }

    /**
     * 获取商品分类列表
     * @param corpId
     * @param communityId
     * @param commodityType
     * @param dataSort
     * @param evaluateSort
     * @param saleSort
     * @param priceSort
     * @param pageIndex
     * @param pageSize
     * @return
     */
    public RequestParams getCategoryCommodity(String corpId, String communityId, String commodityType, String dataSort, String evaluateSort, String saleSort, String priceSort, int pageIndex, int pageSize) {
        // The four sort strings are passed as given, and their accepted values are defined by the
        // caller and the service. Paging elements come first, as in getCommodity.
        String version = DateUtils.getTime("yyyyMMdd");
        String mac = "ResourcesDetails";
        String pwd = "20161103";
        String className = "ResourcesDetails";
        String methodName = "GetCategoryCommodity";
        String attr = "<PageIndex>" + pageIndex + "</PageIndex>" +
                "<PageSize>" + pageSize + "</PageSize>" +
                "<CorpID>" + corpId + "</CorpID>" +
                "<CommunityId>" + communityId + "</CommunityId>" +
                "<CommodityType>" + commodityType + "</CommodityType>" +
                "<DataSort>" + dataSort + "</DataSort>" +
                "<EvaluateSort>" + evaluateSort + "</EvaluateSort>" +
                "<SaleSort>" + saleSort + "</SaleSort>" +
                "<PriceSort>" + priceSort + "</PriceSort>";
        String attribute = "<attributes><Empty></Empty>" + attr + "</attributes>".trim();
        String mdStr = attribute + version + pwd + mac;

        return createRequest("Service.ashx", className, methodName, attribute, MD5.md5(mdStr));
    }

    /**
     * 获取首页广告图片
     * @param corpId
     * @param commId
     * @return
     */
    public RequestParams getHomeAdvertisingPicture(int corpId, String commId) {
        // corpId is an int here, unlike the String ids elsewhere, so it always renders as plain
        // decimal text.
        String version = DateUtils.getTime("yyyyMMdd");
        String mac = "ResourcesDetails";
        String pwd = "20161103";
        String className = "ResourcesDetails";
        String methodName = "GetHomeAdvertisingPicture";
        String attr = "<CorpID>" + corpId + "</CorpID>" +
                "<CommID>" + commId + "</CommID>";
        String attribute = "<attributes><Empty></Empty>" + attr + "</attributes>".trim();
        String mdStr = attribute + version + pwd + mac;

        return createRequest("Service.ashx", className, methodName, attribute, MD5.md5(mdStr));
    }

    /**
     * 首页商品信息
     * @param corpId
     * @param communityId
     * @param resourcesTypeId
     * @return
     */
    public RequestParams getHomeCommodity(int corpId, String communityId, String resourcesTypeId) {
        // ResourcesTypeID is written before CorpID, in a different order from the parameter list.
        String version = DateUtils.getTime("yyyyMMdd");
        String mac = "ResourcesDetails";
        String pwd = "20161103";
        String className = "ResourcesDetails";
        String methodName = "GetHomeCommodity";
        String attr = "<ResourcesTypeID>" + resourcesTypeId + "</ResourcesTypeID>" +
                "<CorpID>" + corpId + "</CorpID>" +
                "<CommunityId>" + communityId + "</CommunityId>";
        String attribute = "<attributes><Empty></Empty>" + attr + "</attributes>".trim();
        String mdStr = attribute + version + pwd + mac;

        return createRequest("Service.ashx", className, methodName, attribute, MD5.md5(mdStr));
    }

    /**
     * 获取招租记录列表
     */
    public RequestParams getRentalHistoryList(String userId, int page, int pageSize) {
        // The Rental class uses Page rather than PageIndex for the page number, so its paging
        // elements differ from the commodity calls.
        String version = DateUtils.getTime("yyyyMMdd");
        String mac = "Rental";
        String pwd = "20160803";
        String className = "Rental";
        String methodName = "RentalHistoryList";
        String attr = "<UserId>" + userId + "</UserId>" +
                "<Page>" + page + "</Page>" +
                "<PageSize>" + pageSize + "</PageSize>";
        String attribute = "<attributes><Empty></Empty>" + attr + "</attributes>".trim();
        String mdStr = attribute + version + pwd + mac;

        return createRequest("Service.ashx", className, methodName, attribute, MD5.md5(mdStr));

    }

    /**
     * 提交出租/出售房屋申请
     */
    public RequestParams setRentalNew(String commId, String userId, String bussType, String linkman, String sex, String city, String address, String mobile) {
        // Province, Area and Img are always sent empty. Linkman and address are escaped with
        // xmlText, while city, sex and mobile are inserted raw.
        String version = DateUtils.getTime("yyyyMMdd");
        String mac = "Rental";
        String pwd = "20160803";
        String className = "Rental";
        String methodName = "RentalNew";
        String attr = "<CommunityId>" + commId + "</CommunityId>" +
                "<UserId>" + userId + "</UserId>" +
                "<BussType>" + bussType + "</BussType>" +
                "<LinkMan>" + xmlText(linkman) + "</LinkMan>" +
                "<Sex>" + sex + "</Sex>" +
                "<Province></Province>" +
                "<City>" + city + "</City>" +
                "<Area></Area>" +
                "<Address>" + xmlText(address) + "</Address>" +
                "<Mobile>" + mobile + "</Mobile>" +
                "<Img></Img>";
        String attribute = "<attributes><Empty></Empty>" + attr + "</attributes>".trim();
        String mdStr = attribute + version + pwd + mac;

        return createRequest("Service.ashx", className, methodName, attribute, MD5.md5(mdStr));
    }

    /**
     * 获取出租/出售房屋列表
     */
    public RequestParams getRentalList(String packageName, String bussType, String city, String commId, String houseType, int minAmount, int maxAmount, int page, int pageSize) {
        // ProcessState is a fixed literal, so only listings in that state are requested. The
        // amount bounds are ints, so a range of 0 to 0 is sent literally as two zeros.
        String version = DateUtils.getTime("yyyyMMdd");
        String mac = "Rental";
        String pwd = "20160803";
        String className = "Rental";
        String methodName = "RentalList";
        String attr = "<AndroidPackageName>" + packageName + "</AndroidPackageName>" +
                "<ProcessState>受理</ProcessState>" +
                "<BussType>" + bussType + "</BussType>" +
                "<CommunityId>" + commId + "</CommunityId>" +
                "<City>" + city + "</City>" +
                "<HouseType>" + houseType + "</HouseType>" +
                "<StartAmount>" + minAmount + "</StartAmount>" +
                "<EndAmount>" + maxAmount + "</EndAmount>" +
                "<Page>" + page + "</Page>" +
                "<PageSize>" + pageSize + "</PageSize>";
        String attribute = "<attributes><Empty></Empty>" + attr + "</attributes>".trim();
        String mdStr = attribute + version + pwd + mac;

        return createRequest("Service.ashx", className, methodName, attribute, MD5.md5(mdStr));
    }

    /**
     * 提交投诉评分
     * @param commId
     * @param incidentId
     * @return
     */
    public RequestParams submitIncidentProposal(String commId, String incidentId, String serviceQuality, String custComments) {
        // Built as one concatenation in the order CommID, IncidentID, ServiceQuality,
        // CustComments. The comment text is inserted without xmlText.
        String version = DateUtils.getTime("yyyyMMdd");
        String mac = "IncidentAccept";
        String pwd = "20160914";
        String className = "IncidentAccept";
        String methodName = "SubmitProposal";
        String attr = "<CommID>" + commId + "</CommID><IncidentID>" + incidentId + "</IncidentID><ServiceQuality>" + serviceQuality + "</ServiceQuality><CustComments>" + custComments + "</CustComments>";
        String attribute = "<attributes><Empty></Empty>" + attr + "</attributes>".trim();
        String mdStr = attribute + version + pwd + mac;

        return createRequest("Service.ashx", className, methodName, attribute, MD5.md5(mdStr));
    }

    /**
     * 获取工单记录
     * @param commId
     * @return
     */
    public RequestParams getIncidentInfoListRegional(String commId) {
        // IncidentAccept calls share one pwd and mac; this one sends only the community id.
        String version = DateUtils.getTime("yyyyMMdd");
        String mac = "IncidentAccept";
        String pwd = "20160914";
        String className = "IncidentAccept";
        String methodName = "GetIncidentInfoListRegional";
        String attr = "<CommID>" + commId + "</CommID>";
        String attribute = "<attributes><Empty></Empty>" + attr + "</attributes>".trim();
        String mdStr = attribute + version + pwd + mac;

        return createRequest("Service.ashx", className, methodName, attribute, MD5.md5(mdStr));
    }

    /**
     * 获取工单记录
     * @param commId
     * @param custId
     * @param pageIndex
     * @param pageSize
     * @return
     */
    public RequestParams getIncidentInfoList(String commId, String custId, int pageIndex, int pageSize) {
        // Combines community and customer ids with paging, in one fixed element order.
        String version = DateUtils.getTime("yyyyMMdd");
        String mac = "IncidentAccept";
        String pwd = "20160914";
        String className = "IncidentAccept";
        String methodName = "GetIncidentInfoList";
        String attr = "<CommID>" + commId + "</CommID><CustID>" + custId + "</CustID><PageIndex>" + pageIndex + "</PageIndex><PageSize>" + pageSize + "</PageSize>";
        String attribute = "<attributes><Empty></Empty>" + attr + "</attributes>".trim();
        String mdStr = attribute + version + pwd + mac;

        return createRequest("Service.ashx", className, methodName, attribute, MD5.md5(mdStr));
    }

    /**
     * Same as getIncidentInfoList plus the mobile number, which is sent under the Phone element.
     */
    public RequestParams getIncidentInfoListRegion(String commId, String custId, String mobile, int pageIndex, int pageSize) {
        String version = DateUtils.getTime("yyyyMMdd");
        String mac = "IncidentAccept";
        String pwd = "20160914";
        String className = "IncidentAccept";
        String methodName = "GetIncidentInfoListRegion";
        String attr = "<CommID>" + commId + "</CommID><CustID>" + custId + "</CustID><Phone>" + mobile + "</Phone><PageIndex>" + pageIndex + "</PageIndex><PageSize>" + pageSize + "</PageSize>";
        String attribute = "<attributes><Empty></Empty>" + attr + "</attributes>".trim();
        String mdStr = attribute + version + pwd + mac;

        return createRequest("Service.ashx", className, methodName, attribute, MD5.md5(mdStr));
    }

    /**
     * 获取系统提醒公告
     * @param commId
     * @param topNum
     * @return
     */
    public RequestParams getAnnouncement(String commId, int topNum) {
        // topNum is an int that caps how many entries are asked for; it is sent as decimal text
        // without a range check.
        String version = DateUtils.getTime("yyyyMMdd");
        String mac = "NoticeInfo";
        String pwd = "20160908";
        String className = "NoticeInfo";
        String methodName = "GetAnnouncement";
        String attr = "<CommunityId>" + commId + "</CommunityId><TopNum>" + topNum + "</TopNum>";
        String attribute = "<attributes><Empty></Empty>" + attr + "</attributes>".trim();
        String mdStr = attribute + version + pwd + mac;

        return createRequest("Service.ashx", className, methodName, attribute, MD5.md5(mdStr));
    }

    /**
     * 获取小区公告列表
     *
     * @param commId
     * @param type  (1=通知公告， 2=文化活动， 3=社区活动，4=公共服务)
     * @param currPage
     * @param pageSize
     * @return
     */
    public RequestParams getCommunityNotificationList(String commId, int currPage, int pageSize, int type) {
        // Maps type to a command: 1 to notifications, 2 to culture, 3 to activities, 4 to
        // services. Any other value leaves methodName empty, and the request is still built with
        // an empty Command field.
        String methodName = "";
        switch (type) {
            case 1:
                methodName = "CommunityNotificationTWList";
                break;
            case 2:
                methodName = "CommunityCultureList";
                break;
            case 3:
                methodName = "CommunityActivitiesList";
                break;
            case 4:
                methodName = "ServiceInformationList";
                break;
            default:
                break;
        }
        // All four commands share the class, pwd and attribute layout, so for the same arguments
        // the Mac is identical whatever the type. Note that the Java parameter order puts type
        // last.
        String version = DateUtils.getTime("yyyyMMdd");
        String mac = "CommunityNotificationTW";
        String pwd = "20160913";
        String className = "CommunityNotificationTW";
        String attr = "<CommunityId>" + commId + "</CommunityId><CurrPage>" + currPage + "</CurrPage><PageSize>" + pageSize + "</PageSize>";
        String attribute = "<attributes><Empty></Empty>" + attr + "</attributes>".trim();
        String mdStr = attribute + version + pwd + mac;
        return createRequest("Service.ashx", className, methodName, attribute, MD5.md5(mdStr));
    }

    /**
     * 发起上报接口
     *
     * @param commId  项目id
     * @param custId  用户id
     * @param roomId  房间id
     * @param content 备注信息
     * @param phone   备选电话
     * @param typeId  大类型
     * @return
     */
    public RequestParams setIncidentAcceptPhoneInsert(String commId, String custId, String roomId, String content, String phone, String images, String typeId, int dealLimit, String incidentDate) {
        // The images string, under the lower-case images tag, and incidentDate are passed through
        // as given. dealLimit is an int. Content is not escaped.
        String version = DateUtils.getTime("yyyyMMdd");
        String mac = "IncidentAccept";
        String pwd = "20160914";
        String className = "IncidentAccept";
        String methodName = "SetIncidentAcceptPhoneInsert";
        String attr = "<CommID>" + commId + "</CommID><CustID>" + custId + "</CustID><Content>" + content + "</Content><Phone>" + phone + "</Phone><RoomID>" + roomId + "</RoomID><TypeID>" + typeId + "</TypeID><DealLimit>" + dealLimit + "</DealLimit><IncidentDate>" + incidentDate + "</IncidentDate><images>" + images + "</images>";
        String attribute = "<attributes><Empty></Empty>" + attr + "</attributes>".trim();
        String mdStr = attribute + version + pwd + mac;

        return createRequest("Service.ashx", className, methodName, attribute, MD5.md5(mdStr));
    }

    /**
     * 获取小类型
     *
     * @param commId
     * @param typeCode
     * @return
     */
    public RequestParams getIncidentSmallType(String commId, String typeCode) {
        // typeCode selects which big type's subtypes are returned; the caller must obtain it
        // first, typically from getIncidentBigType.
        String version = DateUtils.getTime("yyyyMMdd");
        String mac = "IncidentAccept";
        String pwd = "20160914";
        String className = "IncidentAccept";
        String methodName = "GetIncidentSmallType";
        String attr = "<CommID>" + commId + "</CommID><TypeCode>" + typeCode + "</TypeCode>";
        String attribute = "<attributes><Empty></Empty>" + attr + "</attributes>".trim();
        String mdStr = attribute + version + pwd + mac;

        return createRequest("Service.ashx", className, methodName, attribute, MD5.md5(mdStr));
    }

    /**
     * 获取大类型
     */
    public RequestParams getIncidentBigType(String commId) {
        // The entry point for the type hierarchy used by the incident forms; only CommID is sent.
        String version = DateUtils.getTime("yyyyMMdd");
        String mac = "IncidentAccept";
        String pwd = "20160914";
        String className = "IncidentAccept";
        String methodName = "GetIncidentBigType";
        String attr = "<CommID>" + commId + "</CommID>";
        String attribute = "<attributes><Empty></Empty>" + attr + "</attributes>".trim();
        String mdStr = attribute + version + pwd + mac;

        return createRequest("Service.ashx", className, methodName, attribute, MD5.md5(mdStr));
    }

    /**
     * 物业服务中心 上报投诉
     */
    public RequestParams setIncidentAcceptPhoneInsertRegion(String commId, String custId, String content, String phone, String images, String typeId, String regionId) {
        // regionId is sent under the RegionalID element. Element order differs from
        // setIncidentAcceptPhoneInsert, with images before TypeID.
        String version = DateUtils.getTime("yyyyMMdd");
        String mac = "IncidentAccept";
        String pwd = "20160914";
        String className = "IncidentAccept";
        String methodName = "SetIncidentAcceptPhoneInsertRegion";
        String attr = "<CommID>" + commId + "</CommID><CustID>" + custId + "</CustID><Content>" + content + "</Content><Phone>" + phone + "</Phone><images>" + images + "</images><TypeID>" + typeId + "</TypeID><RegionalID>" + regionId + "</RegionalID>";
        String attribute = "<attributes><Empty></Empty>" + attr + "</attributes>".trim();
        String mdStr = attribute + version + pwd + mac;

        return createRequest("Service.ashx", className, methodName, attribute, MD5.md5(mdStr));
    }

    /**
     * 工单投诉上传投诉图片
     *
     * @param commId 项目ID
     * @param files  图片文件路径列表
     * @return
     */
    public RequestParams saveIncidentAcceptFiles(String commId, List<String> files) {
        // Targets Files.ashx instead of Service.ashx. The Class field sent is "Files", while the
        // hash uses the mac name, so the two differ here. There is no Empty element in the
        // attribute.
        String version = DateUtils.getTime("yyyyMMdd");
        String mac = "QualityManageFiles";
        String pwd = "20160324";
        String className = "Files";
        String methodName = "SaveIncidentAcceptFiles";
        String attr = "<CommID>" + commId + "</CommID>";
        String attribute = "<attributes>" + attr + "</attributes>";
        String mdStr = attribute + version + pwd + mac;

        RequestParams params = createRequest("Files.ashx", className, methodName, attribute, MD5.md5(mdStr));
        // A null or empty list yields a request with only the four fields. Otherwise each path
        // becomes a body part named file0, file1, … in list order. Paths are wrapped in File
        // without checking that they exist.
        if (files != null && files.size() > 0) {
            for (int i = 0; i < files.size(); i++) {
                params.addBodyParameter("file" + i, new File(files.get(i)));
            }
        }
        return params;
    }

    /**
     * 评价分数设置
     */
    public RequestParams setEvaluation(String id, int star, String commId) {
        // The mac name and className differ here. The hash uses mac, while the Class field carries
        // className. star is sent as the EvaluationLevel int.
        String version = DateUtils.getTime("yyyyMMdd");
        String mac = "OUserProposal";
        String pwd = "20160822";
        String className = "UserProposal";
        String methodName = "SetEvaluation";
        String attr = "<Id>" + id + "</Id>" +
                "<CommunityId>" + commId + "</CommunityId>" +
                "<EvaluationLevel>" + star + "</EvaluationLevel>";
        String attribute = "<attributes><Empty></Empty>" + attr + "</attributes>".trim();
        String mdStr = attribute + version + pwd + mac;

        return createRequest("Service.ashx", className, methodName, attribute, MD5.md5(mdStr));
    }

    /**
     * 诚意建议, 时光留言 内容
     */
    public RequestParams getProposalInfo(String commId, String id) {
        // Fetches one proposal by Id within a community; the attribute order is CommunityId, then
        // Id.
        String version = DateUtils.getTime("yyyyMMdd");
        String mac = "OUserProposal";
        String pwd = "20160822";
        String className = "UserProposal";
        String methodName = "GetProposalInfo";
        String attr = "<CommunityId>" + commId + "</CommunityId>" +
                "<Id>" + id + "</Id>";
        String attribute = "<attributes><Empty></Empty>" + attr + "</attributes>".trim();
        String mdStr = attribute + version + pwd + mac;

        return createRequest("Service.ashx", className, methodName, attribute, MD5.md5(mdStr));
    }

    /**
     * 诚意建议, 时光留言 列表
     */
    public RequestParams getProposalInfoList(String userId, String custId, String commId) {
        // Identifies the author by both UserId and CustID plus the community; there is no paging.
        String version = DateUtils.getTime("yyyyMMdd");
        String mac = "OUserProposal";
        String pwd = "20160822";
        String className = "UserProposal";
        String methodName = "GetProposalInfoList";
        String attr = "<UserId>" + userId + "</UserId>" +
                "<CustID>" + custId + "</CustID>" +
                "<CommunityId>" + commId + "</CommunityId>";
        String attribute = "<attributes><Empty></Empty>" + attr + "</attributes>".trim();
        String mdStr = attribute + version + pwd + mac;

        return createRequest("Service.ashx", className, methodName, attribute, MD5.md5(mdStr));
    }

    /**
     * 诚意建议, 时光留言 发送
     * @param userId
     * @param custId
     * @param commId
     * @param content
     * @return
     */
    public RequestParams submitProposal(String userId, String custId, String commId, String content) {
        // The proposal text goes in raw as RecommendedContent, so it must not break the XML.
        String version = DateUtils.getTime("yyyyMMdd");
        String mac = "OUserProposal";
        String pwd = "20160822";
        String className = "UserProposal";
        String methodName = "SubmitProposal";
        String attr = "<UserId>" + userId + "</UserId>" +
                "<CustID>" + custId + "</CustID>" +
                "<CommunityId>" + commId + "</CommunityId>" +
                "<RecommendedContent>" + content + "</RecommendedContent>";
        String attribute = "<attributes><Empty></Empty>" + attr + "</attributes>".trim();
        String mdStr = attribute + version + pwd + mac;

        return createRequest("Service.ashx", className, methodName, attribute, MD5.md5(mdStr));
    }

    /**
     *  获取公告通知列表
     * @param commId
     * @return
     */
    public RequestParams getNoticeDeskTopInfo(String commId) {
        // Community-wide notice lookup; it shares class, pwd and mac with getAnnouncement.
        String version = DateUtils.getTime("yyyyMMdd");
        String mac = "NoticeInfo";
        String pwd = "20160908";
        String className = "NoticeInfo";
        String methodName = "NoticeDeskTopInfo";
        String attr = "<CommunityId>" + commId + "</CommunityId>";
        String attribute = "<attributes><Empty></Empty>" + attr + "</attributes>".trim();
        String mdStr = attribute + version + pwd + mac;

        return createRequest("Service.ashx", className, methodName, attribute, MD5.md5(mdStr));
    }

    /**
     * 获取用户信息
     */
    public RequestParams getUserInfo(String mobile) {
        // Looks up the user by mobile number under the BindUserInfo class.
        String version = DateUtils.getTime("yyyyMMdd");
        String mac = "BindUserInfo";
        String pwd = "20160906";
        String className = "BindUserInfo";
        String methodName = "GetUserInfo";
        String attr = "<Mobile>" + mobile + "</Mobile>";
        String attribute = "<attributes><Empty></Empty>" + attr + "</attributes>".trim();
        String mdStr = attribute + version + pwd + mac;

        return createRequest("Service.ashx", className, methodName, attribute, MD5.md5(mdStr));
    }

    /**
     * 保存用户信息
     */
    public RequestParams saveUserInfo(String mobile, String nickName, String sex, String email, String birthday) {
        // Built with a StringBuilder because fields are optional. Mobile is always present, while
        // each other element appears only when BaseUtils.isEmpty rejects its value.
        String version = DateUtils.getTime("yyyyMMdd");
        String mac = "BindUserInfo";
        String pwd = "20160906";
        String className = "BindUserInfo";
        String methodName = "Save";
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("<attributes>");
        stringBuilder.append("<Empty>");
        stringBuilder.append("</Empty>");
        stringBuilder.append("<Mobile>");
        stringBuilder.append(mobile);
        stringBuilder.append("</Mobile>");
        // Only the nickname is escaped with xmlText; sex, email and birthday are appended raw.
        if (!BaseUtils.isEmpty(nickName)) {
            stringBuilder.append("<NickName>");
            stringBuilder.append(xmlText(nickName));
            stringBuilder.append("</NickName>");
        }
        if (!BaseUtils.isEmpty(sex)) {
            stringBuilder.append("<Sex>");
            stringBuilder.append(sex);
            stringBuilder.append("</Sex>");
        }
        if (!BaseUtils.isEmpty(email)) {
            stringBuilder.append("<Email>");
            stringBuilder.append(email);
            stringBuilder.append("</Email>");
        }
        if (!BaseUtils.isEmpty(birthday)) {
            stringBuilder.append("<Birthday>");
            stringBuilder.append(birthday);
            stringBuilder.append("</Birthday>");
        }
        stringBuilder.append("</attributes>");
        String attr = stringBuilder.toString();
        String attribute = attr.trim();
        // The hash covers the finished string, so it reflects exactly which optional elements were
        // included.
        String mdStr = attribute + version + pwd + mac;

        return createRequest("Service.ashx", className, methodName, attribute, MD5.md5(mdStr));
    }

    /**
     * 头像上传
     * @param commId
     * @param mobile
     * @param filePath
     * @return
     */
    public RequestParams saveOwnerFiles(String commId, String mobile, String filePath) {
        // Avatar upload through Files.ashx. UserPic is sent empty because the image travels as a
        // separate body part.
        String version = DateUtils.getTime("yyyyMMdd");
        String mac = "QualityManageFiles";
        String pwd = "20160324";
        String className = "Files";
        String methodName = "SaveOwnerFiles";
        String attr = "<CommID>" + commId + "</CommID>" +
                "<Mobile>" + mobile + "</Mobile>" +
                "<UserPic></UserPic>";
        String attribute = "<attributes>" + attr + "</attributes>";
        String mdStr = attribute + version + pwd + mac;

        RequestParams params = createRequest("Files.ashx", className, methodName, attribute, MD5.md5(mdStr));
        // The single part is named "file". A null filePath makes the File constructor throw
        // NullPointerException before any request exists.
        params.addBodyParameter("file", new File(filePath));
        return params;
    }

    /**
     * 获取预存费用项目
     * @param commId
     * @param custId
     * @param roomId
     * @return
     */
    public RequestParams getPrecCost(String commId, String custId, String roomId) {
        // This CostInfo call uses CommunityId, while its siblings use CommID for the same id. The
        // mac name differs from className.
        String date = DateUtils.getTime("yyyyMMdd");
        String className = "CostInfo";
        String mac = "OCostInfo";
        String pwd = "20160826";
        String methodName = "GetPrecCost";
        String attr = "<CustID>" + custId + "</CustID>" +
                "<CommunityId>" + commId + "</CommunityId>" +
                "<RoomID>" + roomId + "</RoomID>";
        String attribute = "<attributes><Empty></Empty>" + attr + "</attributes>".trim();
        String mdStr = attribute + date + pwd + mac;

        return createRequest("Service.ashx", className, methodName, attribute, MD5.md5(mdStr));
    }

    /**
     * 获取账户余额
     */
    public RequestParams getAdvanceList(String custId, String commId, String roomID) {
        // Balance query keyed by customer, community and room, in that element order.
        String date = DateUtils.getTime("yyyyMMdd");
        String className = "CostInfo";
        String mac = "OCostInfo";
        String pwd = "20160826";
        String methodName = "GetAdvanceList";
        String attr = "<CustID>" + custId + "</CustID>" +
                "<CommID>" + commId + "</CommID>" +
                "<RoomID>" + roomID + "</RoomID>";
        String attribute = "<attributes><Empty></Empty>" + attr + "</attributes>".trim();
        String mdStr = attribute + date + pwd + mac;

        return createRequest("Service.ashx", className, methodName, attribute, MD5.md5(mdStr));
    }


    /**
     * 获取历史缴费信息
     * @param custId
     * @param commId
     * @param roomID
     * @return
     */
    public RequestParams getHistoricalPaymentList(String custId, String commId, String roomID, String stateDate, String endDate) {
        // The StateDate and EndDate strings are passed through unformatted, so the caller decides
        // their format.
        String date = DateUtils.getTime("yyyyMMdd");
        String className = "CostInfo";
        String mac = "OCostInfo";
        String pwd = "20160826";
        String methodName = "GetHistoricalPaymentList";
        String attr = "<CustID>" + custId + "</CustID>" +
                "<CommID>" + commId + "</CommID>" +
                "<RoomID>" + roomID + "</RoomID>" +
                "<StateDate>" + stateDate + "</StateDate>" +
                "<EndDate>" + endDate + "</EndDate>";
        String attribute = "<attributes><Empty></Empty>" + attr + "</attributes>".trim();
        String mdStr = attribute + date + pwd + mac;

        return createRequest("Service.ashx", className, methodName, attribute, MD5.md5(mdStr));
    }

    /**
     * 获取缴费账单列表
     * @param custId
     * @param commId
     * @param roomID
     * @return
     */
    public RequestParams getBillList(String custId, String commId, String roomID, String stateDate, String endDate) {
        // The attribute layout matches getHistoricalPaymentList exactly, so with equal arguments
        // on the same day the Mac values are equal and only the Command differs.
        String date = DateUtils.getTime("yyyyMMdd");
        String className = "CostInfo";
        String mac = "OCostInfo";
        String pwd = "20160826";
        String methodName = "GetBillList";
        String attr = "<CustID>" + custId + "</CustID>" +
                "<CommID>" + commId + "</CommID>" +
                "<RoomID>" + roomID + "</RoomID>" +
                "<StateDate>" + stateDate + "</StateDate>" +
                "<EndDate>" + endDate+ "</EndDate>";
        String attribute = "<attributes><Empty></Empty>" + attr + "</attributes>".trim();
        String mdStr = attribute + date + pwd + mac;

        return createRequest("Service.ashx", className, methodName, attribute, MD5.md5(mdStr));
    }

    /**
     * 获取条目
     * @param commId
     * @param custId
     * @param roomId
     * @return
     */
    public RequestParams getArrearsList(String commId, String custId, String roomId) {
        // Element order starts with CommID, unlike getAdvanceList, which starts with CustID.
        String date = DateUtils.getTime("yyyyMMdd");
        String className = "CostInfo";
        String mac = "OCostInfo";
        String pwd = "20160826";
        String methodName = "GetArrearsList";
        String attr = "<CommID>" + commId + "</CommID>" +
                "<CustID>" + custId + "</CustID>" +
                "<RoomID>" + roomId + "</RoomID>";
        String attribute = "<attributes><Empty></Empty>" + attr + "</attributes>".trim();
        String mdStr = attribute + date + pwd + mac;

        return createRequest("Service.ashx", className, methodName, attribute, MD5.md5(mdStr));
    }

    /**
     * 获取绑定房屋信息
     */
    public RequestParams getBindList(String mobile) {
        // Whatever BaseUtils.isEmpty treats as empty is replaced by an empty string, so the
        // element is sent as an empty Mobile element.
        if (BaseUtils.isEmpty(mobile)) {
            mobile = "";
        }
        String date = DateUtils.getTime("yyyyMMdd");
        String className = "OwnerBangDing";
        String mac = "OwnerBangDing";
        String pwd = "20160817";
        String methodName = "GetBindList";
        String attr = "<Mobile>" + mobile + "</Mobile>";
        String attribute = "<attributes><Empty></Empty>" + attr + "</attributes>".trim();
        String mdStr = attribute + date + pwd + mac;

        return createRequest("Service.ashx", className, methodName, attribute, MD5.md5(mdStr));
    }

    /**
     * 获取绑定房屋信息
     */
    public RequestParams getBindListForCommunity(String commId, String mobile) {
        // Same mobile normalization as getBindList, but this attribute has no Empty element, and
        // the command name is used as it stands.
        if (BaseUtils.isEmpty(mobile)) {
            mobile = "";
        }
        String date = DateUtils.getTime("yyyyMMdd");
        String className = "OwnerBangDing";
        String mac = "OwnerBangDing";
        String pwd = "20160817";
        String methodName = "GetBindListfroCom";
        String attr = "<CommunityId>" + commId + "</CommunityId>" +
                "<Mobile>" + mobile + "</Mobile>";
        String attribute = "<attributes>" + attr + "</attributes>".trim();
        String mdStr = attribute + date + pwd + mac;

        return createRequest("Service.ashx", className, methodName, attribute, MD5.md5(mdStr));
    }

    /**
     * 注册
     */
    public RequestParams registerUser(String mobile, String custPass, String nickName, String userPic, String sex, String qqToken, String wechatToken) {
        // Missing tokens are normalized so the token elements are sent empty.
        if (BaseUtils.isEmpty(qqToken))
            qqToken = "";
        if (BaseUtils.isEmpty(wechatToken))
            wechatToken = "";

        String version = DateUtils.getTime("yyyyMMdd");
        String mac = "Register";
        String pwd = "20160803";
        String className = "Register";
        String methodName = "RegisterUser";
        // Empty sits inside attr rather than in the wrapper, but the final string has the same
        // shape as elsewhere. sex must be non-null because equals is called on it. The literal
        // compared maps to 1, and any other value maps to 0.
        String attr =
                "<Empty>" + "</Empty>" +
                    "<Mobile>" + mobile + "</Mobile>" +
                    "<Pwd>" + custPass + "</Pwd>" +
                    "<NickName>" + xmlText(nickName) + "</NickName>" +
                    "<UserPic>" + userPic + "</UserPic>" +
                    "<Sex>" + (sex.equals("男") ? 1 : 0) + "</Sex>" +
                    "<QQToken>" + qqToken + "</QQToken>" +
                    "<WeChatToken>" + wechatToken + "</WeChatToken>";
        String attrStr = "<attributes>" + attr + "</attributes>";
        String attribute = attrStr.trim();
        String mdStr = attribute + version + pwd + mac;
        return createRequest("Service.ashx", className, methodName, attribute, MD5.md5(mdStr));
    }

    /**
     * 根据微信令牌登陆登录
     * @param wechatToken
     * @return
     */
    public RequestParams loginByWeChatToken(String wechatToken) {
        // Login by WeChat token only; mobile, password and QQ token are passed as empty strings.
        return userLogin("", "", "", wechatToken);
    }

    /**
     * 根据QQ令牌登陆登录
     * @param qqToken
     * @return
     */
    public RequestParams loginByQQToken(String qqToken) {
        // Login by QQ token only; the other three credentials are empty strings.
        return userLogin("", "", qqToken, "");
    }

    /**
     * 手机号与密码登录
     * @param mobile
     * @param custPass
     * @return
     */
    public RequestParams loginByMobilePassword(String mobile, String custPass) {
        // Login by mobile and password; both token fields are sent empty.
        return userLogin(mobile, custPass, "", "");
    }

    private RequestParams userLogin(String mobile, String custPass, String qqToken, String wechatToken) {
        // All four inputs are normalized, so a field the caller left out is sent as an empty
        // element.
        if (BaseUtils.isEmpty(mobile)) {
            mobile = "";
        }
        if (BaseUtils.isEmpty(custPass)) {
            custPass = "";
        }
        if (BaseUtils.isEmpty(qqToken)) {
            qqToken = "";
        }
        if (BaseUtils.isEmpty(wechatToken)) {
            wechatToken = "";
        }

        String version = DateUtils.getTime("yyyyMMdd");
        String mac = "Register";
        String pwd = "20160803";
        String className = "Register";
        String methodName = "UserLogin";
        String attr = "<Mobile>" + mobile + "</Mobile>" +
                "<Pwd>" + custPass + "</Pwd>" +
                "<QQToken>" + qqToken + "</QQToken>" +
                "<WeChatToken>" + wechatToken + "</WeChatToken>";
        // Every login variant produces the same four elements in the same order. Only their
        // contents show which method is used.
        String attrStr = "<attributes><Empty></Empty>" + attr + "</attributes>";
        String attribute = attrStr.trim();
        String mdStr = attribute + version + pwd + mac;

        return createRequest("Service.ashx", className, methodName, attribute, MD5.md5(mdStr));
    }

    /**
     * 获取微信用户信息
     * @param access_token
     * @param weChatOpenId
     * @return
     */
    public RequestParams getWeChatUserInfo(String access_token, String weChatOpenId) {
        // Calls the WeChat user info endpoint directly, with no Service.ashx wrapper and no Mac.
        // The token and openid are formatted into the query string without URL encoding, so they
        // must already be query-safe.
        String url = String.format("https://api.weixin.qq.com/sns/userinfo?access_token=%s&openid=%s", access_token, weChatOpenId);

        RequestParams params = new RequestParams(url);
        // Not multipart and has no body parameters; all data is in the URL. The connect timeout is
        // 10 000 ms, the same as the service requests.
        params.setMultipart(false);
        params.setCancelFast(false);
        params.setConnectTimeout(10 * 1000);
        return params;
    }

    /**
     * 用授权码获取微信访问令牌
     * @param code
     * @return
     */
    public RequestParams getWeChatAccessToken(String code) {
        // Exchanges an authorization code for a token. The app id and secret come from AppConfig
        // and are placed in the query with the code, without encoding.
        String url = String.format("https://api.weixin.qq.com/sns/oauth2/access_token?appid=%s&secret=%s&code=%s&grant_type=authorization_code",
                AppConfig.getWChatAppId(),
                AppConfig.getWChatAppSecret(),
                code);

        RequestParams params = new RequestParams(url);
        params.setMultipart(false);
        params.setCancelFast(false);
        params.setConnectTimeout(10 * 1000);
        return params;
    }

    /**
     * 提交预存到支付宝
     * @param corpId
     * @param roomId
     * @param costId
     * @param custId
     * @param amount
     * @return
     */
    public RequestParams generateAlipayPrecOrder(String corpId, String roomId, String costId, String custId, double amount) {
        // amount is a double converted by Double.toString. For example, 100 is sent as "100.0" and
        // 1.0E7 keeps its exponent form. corpId is sent as CommunityId.
        String version = DateUtils.getTime("yyyyMMdd");
        String mac = "AlipayPrec";
        String pwd = "20160804";
        String className = "AlipayPrec";
        String methodName = "GenerateOrder";
        String attr = "<CommunityId>" + corpId + "</CommunityId>" +
                "<CostID>" + costId + "</CostID>" +
                "<RoomID>" + roomId + "</RoomID>" +
                "<CustID>" + custId + "</CustID>" +
                "<Amount>" + amount + "</Amount>";
        String attrStr = "<attributes><Empty></Empty>" + attr + "</attributes>";
        String attribute = attrStr.trim();
        String mdStr = attribute + version + pwd + mac;

        return createRequest("Service.ashx", className, methodName, attribute, MD5.md5(mdStr));
    }

    /**
     * 获取支付宝订单信息
     * @param corpId
     * @param itemIds
     * @param custId
     * @return
     */
    public RequestParams generateAlipayOrder(String corpId, String itemIds, String custId) {
        // itemIds goes in verbatim as FeesIds, so any separator format is the caller's
        // responsibility.
        String version = DateUtils.getTime("yyyyMMdd");
        String mac = "Alipay";
        String pwd = "20160804";
        String className = "Alipay";
        String methodName = "GenerateOrder";
        String attr = "<CommunityId>" + corpId + "</CommunityId>" +
                "<FeesIds>" + itemIds + "</FeesIds>" +
                "<CustID>" + custId + "</CustID>";
        String attrStr = "<attributes><Empty></Empty>" + attr + "</attributes>";
        String attribute = attrStr.trim();
        String mdStr = attribute + version + pwd + mac;

        return createRequest("Service.ashx", className, methodName, attribute, MD5.md5(mdStr));
    }

    /**
     * 提交支付宝订单
     * @param userId
     * @param payment
     * @param receipt
     * @param memo
     * @param name
     * @param address
     * @param phoneNumber
     * @return
     */
    public RequestParams generateAlipayBusinessOrder(String userId, String payment, String receipt, String memo, String name, String address, String phoneNumber) {
        // payment is sent as ProductList and receipt as BussId. Name and address are escaped with
        // xmlText, while memo and the phone number are raw.
        String version = DateUtils.getTime("yyyyMMdd");
        String mac = "AlipayBusinessOrder";
        String pwd = "20160804";
        String className = "AlipayBusinessOrder";
        String methodName = "GenerateOrder";
        String attr = "<ProductList>" + payment + "</ProductList>" +
                "<UserId>" + userId + "</UserId>" +
                "<BussId>" + receipt + "</BussId>" +
                "<Name>" + xmlText(name) + "</Name>" +
                "<Mobile>" + phoneNumber + "</Mobile>" +
                "<DeliverAddress>" + xmlText(address) + "</DeliverAddress>" +
                "<ReceiptMemo>" + memo + "</ReceiptMemo>";
        String attrStr = "<attributes><Empty></Empty>" + attr + "</attributes>";
        String attribute = attrStr.trim();
        String mdStr = attribute + version + pwd + mac;

        return createRequest("Service.ashx", className, methodName, attribute, MD5.md5(mdStr));
    }

    /**
     * 提交微信预存订单
     * @param corpId
     * @param roomId
     * @param costId
     * @param custId
     * @param amount
     * @return
     */
    public RequestParams generateWeiXinPrecOrder(String corpId, String roomId, String costId, String custId, double amount) {
        // Same attribute layout as generateAlipayPrecOrder; only class, mac and so the Mac differ.
        String version = DateUtils.getTime("yyyyMMdd");
        String mac = "WeiXinPayPrec";
        String pwd = "20160804";
        String className = "WeiXinPayPrec";
        String methodName = "GenerateOrder";
        String attr = "<CommunityId>" + corpId + "</CommunityId>" +
                "<CostID>" + costId + "</CostID>" +
                "<RoomID>" + roomId + "</RoomID>" +
                "<CustID>" + custId + "</CustID>" +
                "<Amount>" + amount + "</Amount>";
        String attrStr = "<attributes><Empty></Empty>" + attr + "</attributes>";
        String attribute = attrStr.trim();
        String mdStr = attribute + version + pwd + mac;

        return createRequest("Service.ashx", className, methodName, attribute, MD5.md5(mdStr));
    }

    /**
     * 提交微信订单
     * @param corpId
     * @param itemIds
     * @param custId
     * @return
     */
    public RequestParams generateWeiXinPayOrder(String corpId, String itemIds, String custId) {
        // Same fee-based layout as generateAlipayOrder, under the WeiXinPay class.
        String version = DateUtils.getTime("yyyyMMdd");
        String mac = "WeiXinPay";
        String pwd = "20160804";
        String className = "WeiXinPay";
        String methodName = "GenerateOrder";
        String attr = "<CommunityId>" + corpId + "</CommunityId>" +
                "<FeesIds>" + itemIds + "</FeesIds>" +
                "<CustID>" + custId + "</CustID>" ;
        String attrStr = "<attributes><Empty></Empty>" + attr + "</attributes>";
        String attribute = attrStr.trim();
        String mdStr = attribute + version + pwd + mac;

        return createRequest("Service.ashx", className, methodName, attribute, MD5.md5(mdStr));
    }

    /**
     * 提交银联预存订单
     * @param corpId
     * @param roomId
     * @param costId
     * @param custId
     * @param amount
     * @return
     */
    public RequestParams generateUnionPayPrecOrder(String corpId, String roomId, String costId, String custId, double amount) {
        // Prepayment layout shared with the Alipay and WeiXin variants; amount follows the same
        // Double.toString formatting.
        String version = DateUtils.getTime("yyyyMMdd");
        String mac = "UnionPayPrec";
        String pwd = "20160804";
        String className = "UnionPayPrec";
        String methodName = "GenerateOrder";
        String attr = "<CommunityId>" + corpId + "</CommunityId>" +
                "<CostID>" + costId + "</CostID>" +
                "<RoomID>" + roomId + "</RoomID>" +
                "<CustID>" + custId + "</CustID>" +
                "<Amount>" + amount + "</Amount>";
        String attrStr = "<attributes><Empty></Empty>" + attr + "</attributes>";
        String attribute = attrStr.trim();
        String mdStr = attribute + version + pwd + mac;

        return createRequest("Service.ashx", className, methodName, attribute, MD5.md5(mdStr));
    }

    /**
     * 提交银联订单
     * @param corpId
     * @param itemIds
     * @param custId
     * @return
     */
    public RequestParams generateUnionPayOrder(String corpId, String itemIds, String custId) {
        // Unlike the other fee orders, this one adds txnTime at second resolution inside the
        // hashed attribute. Two calls in different seconds therefore produce different Attribute
        // and Mac values.
        String version = DateUtils.getTime("yyyyMMdd");
        String mac = "UnionPay";
        String pwd = "20160804";
        String className = "UnionPay";
        String methodName = "GenerateOrder";
        String attr = "<CommunityId>" + corpId + "</CommunityId>" +
                "<FeesIds>" + itemIds + "</FeesIds>" +
                "<txnTime>" + DateUtils.getTime("yyyyMMddHHmmss") + "</txnTime>" +
                "<CustID>" + custId + "</CustID>";
        String attrStr = "<attributes><Empty></Empty>" + attr + "</attributes>";
        String attribute = attrStr.trim();
        String mdStr = attribute + version + pwd + mac;

        return createRequest("Service.ashx", className, methodName, attribute, MD5.md5(mdStr));
    }

    /**
     * 检查支付设置
     * @param corpId
     * @return
     */
    public RequestParams checkRegisterPayInfo(String corpId) {
        // Register-class CheckPayInfo keyed by community, separate from the Orders-class
        // checkPayInfo.
        String version = DateUtils.getTime("yyyyMMdd");
        String mac = "Register";
        String pwd = "20160803";
        String className = "Register";
        String methodName = "CheckPayInfo";
        String attr = "<CommunityId>" + corpId + "</CommunityId>";
        String attrStr = "<attributes><Empty></Empty>" + attr + "</attributes>";
        String attribute = attrStr.trim();
        String mdStr = attribute + version + pwd + mac;

        return createRequest("Service.ashx", className, methodName, attribute, MD5.md5(mdStr));
    }

    /**
     * 提醒工单
     * @param incidentId
     * @param commId
     * @return
     */
    public RequestParams incidentAcceptReminders(String incidentId, String commId) {
        // Attribute order is IncidentID before CommID.
        String version = DateUtils.getTime("yyyyMMdd");
        String mac = "IncidentAccept";
        String pwd = "20160914";
        String className = "IncidentAccept";
        String methodName = "IncidentAcceptReminders";
        String attr = "<IncidentID>" + incidentId + "</IncidentID>" +
                "<CommID>" + commId + "</CommID>";
        String attrStr = "<attributes><Empty></Empty>" + attr + "</attributes>";
        String attribute = attrStr.trim();
        String mdStr = attribute + version + pwd + mac;

        return createRequest("Service.ashx", className, methodName, attribute, MD5.md5(mdStr));
    }

    /**
     * 修改密码
     * @param mobile
     * @param custPass
     * @return
     */
    public RequestParams updateUserPwd(String mobile, String custPass) {
        // The new password is sent as given in the Pwd element; this method does not transform or
        // hash it.
        String version = DateUtils.getTime("yyyyMMdd");
        String mac = "Register";
        String pwd = "20160803";
        String className = "Register";
        String methodName = "UpdateUserPwd";
        String attr = "<Mobile>" + mobile + "</Mobile>" +
                "<Pwd>" + custPass + "</Pwd>";
        String attrStr = "<attributes><Empty></Empty>" + attr + "</attributes>";
        String attribute = attrStr.trim();
        String mdStr = attribute + version + pwd + mac;

        return createRequest("Service.ashx", className, methodName, attribute, MD5.md5(mdStr));
    }

    /**
     * 检查验证码
     * @param mobile
     * @param vCode
     * @return
     */
    public RequestParams checkVerifyCode(String mobile, String vCode) {
        // Sends the code the user typed, unencrypted, for the service to check.
        String version = DateUtils.getTime("yyyyMMdd");
        String mac = "Register";
        String pwd = "20160803";
        String className = "Register";
        String methodName = "CheckVerifyCode";
        String attr = "<Mobile>" + mobile + "</Mobile>" +
                "<VerifyCode>" + vCode + "</VerifyCode>";
        String attrStr = "<attributes><Empty></Empty>" + attr + "</attributes>";
        String attribute = attrStr.trim();
        String mdStr = attribute + version + pwd + mac;

        return createRequest("Service.ashx", className, methodName, attribute, MD5.md5(mdStr));
    }

    /**
     * 获取密码验证码
     * @param mobile
     * @return
     */
    public RequestParams getVerifyCodeForPwd(String mobile) {
        // Generates a new random code of length 6 and stores it in AppPrefs before reading it back
        // below, so each call replaces the code from the previous request.
        AppPrefs.getInstance().setVCode(BaseUtils.getRandom(6));

        String version = DateUtils.getTime("yyyyMMdd");
        String mac = "Register";
        String pwd = "20160803";
        String className = "Register";
        String methodName = "GetVerifyCodeForPwd";
        // The stored code is RSA-encrypted by RSAUtils and then URL-encoded with the
        // single-argument URLEncoder.encode, which uses the platform default charset.
        String attr = "<Mobile>" + mobile + "</Mobile>" +
                "<VerifyCode>" + URLEncoder.encode(RSAUtils.getInstance().encryptData(AppPrefs.getInstance().getVCode())) + "</VerifyCode>";
        String attrStr = "<attributes><Empty></Empty>" + attr + "</attributes>";
        String attribute = attrStr.trim();
        // The concatenation is URL-decoded before hashing, so the Mac covers the raw ciphertext
        // while the Attribute field carries its encoded form.
        String mdStr = URLDecoder.decode(attribute + version + pwd + mac);

        return createRequest("Service.ashx", className, methodName, attribute, MD5.md5(mdStr));
    }

    /**
     * 获取验证码
     * @param mobile
     * @return
     */
    public RequestParams getVerifyCode(String mobile) {
        // Same generate-store-encrypt sequence as getVerifyCodeForPwd, differing only in Command.
        AppPrefs.getInstance().setVCode(BaseUtils.getRandom(6));

        String version = DateUtils.getTime("yyyyMMdd");
        String mac = "Register";
        String pwd = "20160803";
        String className = "Register";
        String methodName = "GetVerifyCode";
        String attr = "<Mobile>" + mobile + "</Mobile>" +
                "<VerifyCode>" + URLEncoder.encode(RSAUtils.getInstance().encryptData(AppPrefs.getInstance().getVCode())) + "</VerifyCode>";
        String attrStr = "<attributes><Empty></Empty>" + attr + "</attributes>";
        String attribute = attrStr.trim();
        // Decoding reverses the encoding applied inside attr, so the hashed text again holds the
        // raw ciphertext rather than the percent-escaped one.
        String mdStr = URLDecoder.decode(attribute + version + pwd + mac);

        return createRequest("Service.ashx", className, methodName, attribute, MD5.md5(mdStr));
    }

    /**
     * 解除绑定
     * @param bindId
     * @return
     */
    public RequestParams unBindCustomer(String bindId) {
        // bindId is sent under the RelationId element.
        String version = DateUtils.getTime("yyyyMMdd");
        String mac = "OwnerBangDing";
        String pwd = "20160817";
        String className = "OwnerBangDing";
        String methodName = "UnBindCustomer";
        String attr = "<RelationId>" + bindId + "</RelationId>";
        String attrStr = "<attributes><Empty></Empty>" + attr + "</attributes>";
        String attribute = attrStr.trim();
        String mdStr = attribute + version + pwd + mac;

        return createRequest("Service.ashx", className, methodName, attribute, MD5.md5(mdStr));
    }

    /**
     * 无手机号绑定房屋
     * @param userId
     * @param commId
     * @param roomId
     * @return
     */
    public RequestParams bindRoomNoMobile(String userId, String commId, String roomId) {
        // Binds by user, community and room without a mobile number.
        String version = DateUtils.getTime("yyyyMMdd");
        String mac = "OwnerBangDing";
        String pwd = "20160817";
        String className = "OwnerBangDing";
        String methodName = "BindRoomNoMobile";
        String attr = "<UserId>" + userId + "</UserId>" +
                "<CommunityId>" + commId + "</CommunityId>" +
                "<RoomId>" + roomId + "</RoomId>";
        String attrStr = "<attributes><Empty></Empty>" + attr + "</attributes>";
        String attribute = attrStr.trim();
        String mdStr = attribute + version + pwd + mac;

        return createRequest("Service.ashx", className, methodName, attribute, MD5.md5(mdStr));
    }

    /**
     * 有手机号绑定房屋
     * @param userId
     * @param commId
     * @param roomId
     * @param mobile
     * @return
     */
    public RequestParams bindRoomWithMobile(String userId, String commId, String roomId, String mobile) {
        // Same as bindRoomNoMobile plus a Mobile element; the command name is used exactly as
        // written.
        String version = DateUtils.getTime("yyyyMMdd");
        String mac = "OwnerBangDing";
        String pwd = "20160817";
        String className = "OwnerBangDing";
        String methodName = "BindRoom_20161018";
        String attr = "<UserId>" + userId + "</UserId>" +
                "<CommunityId>" + commId + "</CommunityId>" +
                "<RoomId>" + roomId + "</RoomId>" +
                "<Mobile>" + mobile + "</Mobile>";
        String attrStr = "<attributes><Empty></Empty>" + attr + "</attributes>";
        String attribute = attrStr.trim();
        String mdStr = attribute + version + pwd + mac;

        return createRequest("Service.ashx", className, methodName, attribute, MD5.md5(mdStr));
    }

    /**
     * 获取房间列表
     * @param commId
     * @param buildSNum
     * @return
     */
    public RequestParams getRoomList(String commId, String buildSNum) {
        // buildSNum narrows the rooms to one building, typically one returned by getBanList.
        String version = DateUtils.getTime("yyyyMMdd");
        String mac = "OwnerBangDing";
        String pwd = "20160817";
        String className = "OwnerBangDing";
        String methodName = "GetRoomLIst";
        String attr = "<CommID>" + commId + "</CommID>" +
                "<BuildSNum>" + buildSNum + "</BuildSNum>";
        String attrStr = "<attributes><Empty></Empty>" + attr + "</attributes>";
        String attribute = attrStr.trim();
        String mdStr = attribute + version + pwd + mac;

        return createRequest("Service.ashx", className, methodName, attribute, MD5.md5(mdStr));
    }

    /**
     * 获取楼号列表
     * @param commId
     * @return
     */
    public RequestParams getBanList(String commId) {
        // Lists buildings for a community; it is the first step before getRoomList.
        String version = DateUtils.getTime("yyyyMMdd");
        String mac = "OwnerBangDing";
        String pwd = "20160817";
        String className = "OwnerBangDing";
        String methodName = "GetBanList";
        String attr = "<CommID>" + commId + "</CommID>";
        String attrStr = "<attributes><Empty></Empty>" + attr + "</attributes>";
        String attribute = attrStr.trim();
        String mdStr = attribute + version + pwd + mac;

        return createRequest("Service.ashx", className, methodName, attribute, MD5.md5(mdStr));
    }

    /**
     * 获取小区列表
     */
    public RequestParams getCommListNew(String city, String packageName) {
        // Built with a StringBuilder so the package name can be left out.
        String version = DateUtils.getTime("yyyyMMdd");
        String mac = "Location";
        String pwd = "20160803";
        String className = "Location";
        String methodName = "GetCommList_new";

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("<attributes>");
        stringBuilder.append("<Empty>");
        stringBuilder.append("</Empty>");
        // The package element is added only when packageName differs from the literal. A null
        // packageName is unequal, so StringBuilder appends the text null.
        if (!"tw.solvetro.android".equals(packageName)) {
            stringBuilder.append("<AndroidPackageName>");
            stringBuilder.append(packageName);
            stringBuilder.append("</AndroidPackageName>");
        }
        stringBuilder.append("<City>");
        stringBuilder.append(city);
        stringBuilder.append("</City>");
        stringBuilder.append("</attributes>");
        String attr = stringBuilder.toString();

        String attribute = attr.trim();
        String mdStr = attribute + version + pwd + mac;

        return createRequest("Service.ashx", className, methodName, attribute, MD5.md5(mdStr));
    }

    /**
     * 获取城市列表
     */
    public RequestParams getCityListNew(String packageName) {
        // Same package rule as getCommListNew, but without a City element.
        String version = DateUtils.getTime("yyyyMMdd");
        String mac = "Location";
        String pwd = "20160803";
        String className = "Location";
        String methodName = "GetCityList_new";

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("<attributes>");
        stringBuilder.append("<Empty>");
        stringBuilder.append("</Empty>");
        if (!"tw.solvetro.android".equals(packageName)) {
            stringBuilder.append("<AndroidPackageName>");
            stringBuilder.append(packageName);
            stringBuilder.append("</AndroidPackageName>");
        }
        stringBuilder.append("</attributes>");
        String attr = stringBuilder.toString();

        String attribute = attr.trim();
        String mdStr = attribute + version + pwd + mac;

        return createRequest("Service.ashx", className, methodName, attribute, MD5.md5(mdStr));
    }

    /**
     * 获取产品类型数据
     * @param commId
     * @return
     */
    public RequestParams getResourcesType(String commId) {
        // Product type lookup by community under the ResourcesDetails class.
        String version = DateUtils.getTime("yyyyMMdd");
        String mac = "ResourcesDetails";
        String pwd = "20161103";
        String className = "ResourcesDetails";
        String methodName = "GetResourcesType";
        String attr = "<CommunityId>" + commId + "</CommunityId>";
        String attrStr = "<attributes><Empty></Empty>" + attr + "</attributes>";
        String attribute = attrStr.trim();
        String mdStr = attribute + version + pwd + mac;

        return createRequest("Service.ashx", className, methodName, attribute, MD5.md5(mdStr));
    }

    /**
     * Download parameters with no service fields or Mac; url is used exactly as given.
     */
    public RequestParams getDownloadParams(String url, String saveFilePath) {
        RequestParams params = new RequestParams(url);
        // 设置断点续传
        params.setAutoResume(true);
        // With auto-rename off, the download is written exactly to saveFilePath, so resuming finds
        // the same partial file.
        params.setAutoRename(false);
        params.setSaveFilePath(saveFilePath);

        return params;
    }

    /**
     * Hashes with className where other builders use a mac name. It goes through createRequest, so
     * it uses serviceUrl, not serviceUpdateUrl.
     */
    public RequestParams getCustUpdatePatchInfo() {
        String version = DateUtils.getTime("yyyyMMdd");
        String pwd = "20160516";
        String className = "VersionManage";
        String methodName = "GetCustUpdatePatchInfo";
        // VersionType comes from a string resource, so the value depends on the build's resources
        // rather than on any argument.
        String attr = "<VersionType>" + x.app().getString(R.string.VERSION_TYPE) + "</VersionType>";
        String attribute = "<attributes>" + attr + "</attributes>";
        String mdStr = attribute + version + pwd + className;
        return createRequest("Service.ashx", className, methodName, attribute, MD5.md5(mdStr));
    }

    /**
     * Same attribute and hash rule as getCustUpdatePatchInfo, but it targets serviceUpdateUrl, so
     * it copies createRequest's settings here.
     */
    public RequestParams getCustUpdateInfoParams() {
        String version = DateUtils.getTime("yyyyMMdd");
        String pwd = "20160516";
        String className = "VersionManage";
        String methodName = "GetCustUpdateInfo";
        String attr = "<VersionType>" + x.app().getString(R.string.VERSION_TYPE) + "</VersionType>";
        String attribute = "<attributes>" + attr + "</attributes>";
        String mdStr = attribute + version + pwd + className;
        String mac = MD5.md5(mdStr);

        // Here the local mac variable holds the MD5 result rather than a mac name.
        RequestParams params = new RequestParams(serviceUpdateUrl + "Service.ashx");
        params.addBodyParameter("Class", className);
        params.addBodyParameter("Command", methodName);
        params.addBodyParameter("Attribute", attribute);
        params.addBodyParameter("Mac", mac);
        params.setMultipart(true);
        params.setCancelFast(true);
        params.setConnectTimeout(10 * 1000);
        params.setLoadingUpdateMaxTimeSpan(500);

        return params;
    }

    // 用户输入的姓名、地址放进XML前转义 & < >
    private static String xmlText(String text) {
        // Escapes & first, so the entities added by later replacements are not escaped again. For
        // example, "a<b&c" becomes "a&lt;b&amp;c". String.valueOf turns null into the text null.
        return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /**
     * Shared final step for service calls. The four form fields carry everything the service
     * needs, and url picks the handler under serviceUrl.
     */
    private RequestParams createRequest(String url, String className, String methodName, String attribute, String mac) {
        RequestParams params = new RequestParams(serviceUrl + url);
        params.addBodyParameter("Class", className);
        params.addBodyParameter("Command", methodName);
        params.addBodyParameter("Attribute", attribute);
        params.addBodyParameter("Mac", mac);
        // Multipart posting lets upload builders add File parts to the same params. The 500 ms
        // span sets how often xUtils reports progress.
        params.setMultipart(true);
        params.setCancelFast(true);
        params.setConnectTimeout(10 * 1000);
        params.setLoadingUpdateMaxTimeSpan(500);

        return params;
    }

    /**
     * 检查欠费
     *
     * @param custId
     * @param commId
     * @return
     */
    public RequestParams checkArrears(String custId, String commId) {
        // Cost check without an Empty element. The local names differ from the other builders, but
        // the hash rule is the same.
        String dt = DateUtils.getTime("yyyyMMdd");
        String mac = "OCostInfo";
        String pwd = "20160826";
        String clz = "CostInfo";
        String method = "CheckArrears";
        String attrStr = "<CommID>" + commId + "</CommID><CustID>" + custId + "</CustID>";
        String attr = "<attributes>" + attrStr + "</attributes>".trim();
        String mdStr = attr + dt + pwd + mac;

        return createRequest("Service.ashx", clz, method, attr, MD5.md5(mdStr));
    }

    /**
     * 预存款与预存时间段
     *
     * @param custId
     * @param commId
     * @param roomId
     * @param costIds
     * @param start
     * @param end
     * @return
     */
    public RequestParams calcAdvancePrice(String custId, String commId, String roomId, String costIds, String start, String end) {
        // Passes the cost ids and the fee period bounds through verbatim. CostIDs may hold several
        // ids in the caller's format.
        String dt = DateUtils.getTime("yyyyMMdd");
        String mac = "OCostInfo";
        String pwd = "20160826";
        String clz = "CostInfo";
        String method = "CalcAdvancePrice";
        String attrStr = "<CustID>" + custId + "</CustID><CommID>" + commId + "</CommID><RoomID>" + roomId + "</RoomID><CostIDs>" + costIds + "</CostIDs><FeesStateDate>" + start + "</FeesStateDate><FeesEndDate>" + end + "</FeesEndDate>";
        String attr = "<attributes>" + attrStr + "</attributes>".trim();
        String mdStr = attr + dt + pwd + mac;

        return createRequest("Service.ashx", clz, method, attr, MD5.md5(mdStr));
    }

    /**
     * 获取临时密钥
     * @param commId
     * @param userId
     * @return
     */
    public RequestParams getUserKey(String commId, String userId) {
        // Class and mac share one name here; the element order is UserID before CommID.
        String dt = DateUtils.getTime("yyyyMMdd");
        String mac = "Entrance_ZDYL";
        String pwd = "20170721";
        String clz = "Entrance_ZDYL";
        String method = "getUserKey";
        String attrStr = "<UserID>" + userId + "</UserID><CommID>" + commId + "</CommID>";
        String attr = "<attributes>" + attrStr + "</attributes>".trim();
        String mdStr = attr + dt + pwd + mac;

        return createRequest("Service.ashx", clz, method, attr, MD5.md5(mdStr));
    }
}
