package stubserver;

import java.time.LocalDateTime;

/**
 * Part of the small working replacement of the company's backend (see StubServer): the reference data it starts
 * with (one tenant, package fl.cust.android): cities and communities, buildings, rooms with their owners' mobiles,
 * fee items, notices, report types, stores with goods, door keys, listings and the current release. Small, and all
 * in this one place.
 */
final class Seed {
    /** Private key (PKCS#8, Base64) matching string RSA_PUBLIC_KEY (src/main/res/values/rsa.xml). */
    static final String PRIVATE_KEY = ""
            + "MIIEvQIBADANBgkqhkiG9w0BAQEFAASCBKcwggSjAgEAAoIBAQDAmqlKxGrxDeYu30NlWESlBeuf/ed6q06kpyAAbFWcqgVlOZ7A"
            + "9fG8aPS/wneqZLVksG5+FR+1CZ7yZUfmIlHApAwx5Ra88GPzEtGFYWQTuyepgNjc4SePFLOM/QLxAOgHZHosw7lhSO2SJAOE6DhW"
            + "p81vRiQqWXMsPijfYHMFBRJV49o1YvN0TMiR+ECFAAXKFeMxjNIUmaIKfc/Qq6hIXGgD49rAZW+JwRJZd04tXxn6MbfbJlsZR81n"
            + "yPnHk9wKHQsxaNX/qbyrOK2j8KAsPHbKNOKPd7gjF5t8sBceE2h+2eCwk6lZGAvcfe64suza+m9+U4GSz9O9tYMkTdX3AgMBAAEC"
            + "ggEABOqt0avL8xVgv+eRJ+Al+HR7PF1V8Gq5Gjjt9zTMxrAMbTYYWGKu5hljzhVfyqjBfK2IVI2jfpKdTSDKwhQ0NA+8A/YOK4qT"
            + "cpwTXy1KSbqoW4pfftv8j4l+v+WhkpdsVOv6tnPUoqgi8G0c7eKjtYqZEvMebzpTV1jK4FDs/r7D992u64/+bMfG6YV/1L1B08qM"
            + "9wWWLnsfFp9oDyHp5H9xJJPHKq3XlbjM4QJ7GSK2ZyIkqFzT5UArs2gLwn4aIwtPdVsKPOKV191OpJrTG4DYvYumWJW2KLCmLzJx"
            + "bEjXZMoqbA3O43cBsu/bT0OIPezURZDAcE7N55exO9k9eQKBgQD8cmzTW/lo1W5yRUZabVpyD1WJpQHmXR99EBBTpVOJxhIuiSx+"
            + "6MS+voGBQr7DBDK17xKEVp5QfNj7VkEpkjadqhIjh396echm8gYWL7us6+8/AJlrtMN+wtgpYDF5PnySjZhjdTGwIxua95reVC76"
            + "FJhLFwVE2HGgDKM8bUNuIwKBgQDDUJ7YJBk1bH6YNHR8A5Z+mwTJUWSikEINc9lCPu9MMtJ3S8BtED5CYZtJMvloLaPQ3PrQlyAa"
            + "NPtzuIMyhFfKq7fkWTHMJ/QynQTqGO+tRYLj35UN2QMRYG4it92L2+BVdpo1IGqNI1V5A0Csc/6XgYOfhefeABt0DUAOKxv0HQKB"
            + "gFUl3zD3L8u9WZBvb0hm4//ezjIsFtT1if5r4aXk+KVayp0ppXl014+iwBmyQpeSnewhpDRA5wss4R79O+NirstFJvMW69eKph6a"
            + "+ZSYKwwrVDoC4LykbuAdpj1mdal4exoPalv5lnXbkZ8WbwUYjfPJ6IhDToKnIsQiHxjtnbXTAoGAYqR2BP1+SdAIw8BCUFvThw+t"
            + "xCs6YyvuYDLxOBbm7poAV8XHYo3Ak/AN6FM5SVc7lAH3HqAk03eMw24dvMbAPBir4ET39H79Qw6wa7a6Xc1shL/n3L2MYhtMpHYu"
            + "CzO6Qg+LZGeByNRel6Z/5FkU7Nm5azjK2QE+3EbQ4hb9oDUCgYEAsD6VT/xlylXRJQ8xmET7z+kyVmhXWuxiYT+2l/pZBomwSbNo"
            + "dx+ZwhMREKNn6WtgFwIDqApoFAk1sgyYLxQiCXMVzvuU0S3UedHxrLi36EmGk85p8DXq/jbZqkm9NUDI7MVs7EPxwcB/vt1hbfCV"
            + "Kc9MOd0ukKWH/xKhR4m+/mc=";

    private Seed() {
    }

    static void load(Service server) {
        String img = server.url + "img/";
        int month = Store.month(Store.now());
        // tenant, community Id, door code, province, city, area, name, tel, pay flags (Alipay, WeChat, UnionPay)
        comm(server, "fl.cust.android", 1001, "示范物业", "101", "ZD101", "广东省", "深圳市", "南山区", "阳光花园", "0755-86000101", true, true, false);
        comm(server, "fl.cust.android", 1001, "示范物业", "102", "ZD102", "广东省", "深圳市", "福田区", "翠湖苑", "0755-86000102", false, false, false);
        comm(server, "fl.cust.android", 1001, "示范物业", "103", "ZD103", "广东省", "广州市", "天河区", "江畔小区", "020-38000103", true, true, true);
        comm(server, "other.cust.android", 2002, "北城物业", "201", "ZD201", "北京市", "北京市", "朝阳区", "北苑家园", "010-64000201", true, false, false);
        String[][] buildings = {{"101", "1", "1栋"}, {"101", "2", "2栋"}, {"102", "1", "A座"}, {"103", "1", "1号楼"}, {"201", "1", "1号楼"}};
        for (String[] b : buildings) server.add("Building", "CommunityId", b[0], "BuildSNum", b[1], "BuildName", b[2]);
        // rooms: RoomID, community, building, unit, room sign, owner, owner's mobile
        room(server, "1101", "101", "1", 1, "1-1-101", "张伟", "13900000001");
        room(server, "1102", "101", "1", 1, "1-1-102", "李娜", "13900000002");
        room(server, "1201", "101", "1", 2, "1-2-201", "王芳", "13900000003");
        room(server, "2101", "101", "2", 1, "2-1-101", "刘洋", "13900000004");
        room(server, "3101", "102", "1", 1, "A-1-101", "陈静", "13900000005");
        room(server, "4101", "103", "1", 1, "1-1-101", "杨磊", "13900000006");
        room(server, "5101", "201", "1", 1, "1-1-101", "赵敏", "13900000007");
        // fee subjects per community: monthly price, prepayable
        for (String c : new String[]{"101", "102", "103", "201"}) costs(server, c);
        // fee items: the last three months of every room unpaid (management and water); room 1101 paid the month before
        for (Store.Rec r : server.rows("Room"))
            for (int k = r.s("RoomID").equals("1101") ? 3 : 2; k >= 0; k--)
                for (String c : new String[]{"1", "2"})
                    addFee(server, r.s("RoomID"), r.s("CommunityId") + c, Store.ym(month - k), 0);
        Store.Rec po = server.payOrder("Alipay.GenerateOrder", "fees", 155.5, "物业费用缴纳");
        po.with("CommunityId", "101", "CustID", "51101", "RoomID", "1101",
                "$Fees", server.find("Fee", "RoomID", "1101", "FeeDueYearMonth", Store.ym(month - 3)));
        server.settle(po);
        // home banners: Id, community, heading, text
        String[][] banners = {{"11", "101", "社区春季大扫除", "本周六上午全体物业员工开展大扫除。"},
                {"12", "101", "夏季用电安全提示", "请勿私拉电线，离家时关闭电源。"}, {"13", "103", "江畔小区欢迎您", "物业服务中心电话 020-38000103。"}};
        for (String[] b : banners)
            server.add("Banner", "Id", b[0], "CommunityId", b[1], "NoticeType", 0, "ContentURL", "", "ImageURL", img + "banner-" + b[0] + ".png",
                    "Heading", b[2], "$Body", b[3]);
        // notices: community, category (0 announcement, 1 notice, 2 culture, 3 activity, 4 service), heading, text
        String[][] infos = {{"101", "0", "关于调整物业服务时间的公告", "物业服务中心工作时间调整为 8:00-20:00。"},
                {"101", "0", "电梯年检通知", "下周二 9:00-12:00 进行电梯年检，请提前安排出行。"},
                {"101", "1", "停水通知", "因管道检修，本周四 9:00-15:00 停水。"},
                {"101", "1", "消防演练通知", "本月 20 日下午举行消防演练。"},
                {"101", "2", "书法兴趣班招募", "社区书法兴趣班每周六开课，欢迎报名。"},
                {"101", "3", "亲子运动会", "月底在中心花园举办亲子运动会。"},
                {"101", "4", "家电维修上门服务", "物业联合商家提供家电维修上门服务。"},
                {"103", "0", "江畔小区停车管理办法", "即日起实行车辆登记管理。"},
                {"103", "1", "绿化修剪通知", "本周对小区绿化进行修剪。"}};
        for (int i = 0; i < infos.length; i++)
            server.add("Info", "InfoID", String.valueOf(21 + i), "CommunityId", infos[i][0], "$Cat", Integer.parseInt(infos[i][1]),
                    "Heading", infos[i][2], "IssueDate", LocalDateTime.now().minusDays(i + 1).format(Store.TIME),
                    "ImageUrl", img + "notice-" + (21 + i) + ".png", "ContentURL", "", "NoticeType", "0".equals(infos[i][1]) ? "1" : "", "$Body", infos[i][3]);
        // report categories, sub-types (deal limit in hours) and public areas, per community
        for (String c : new String[]{"101", "103"}) {
            server.add("IncidentType", "CommunityId", c, "TypeCode", "01", "TypeName", "水电维修");
            server.add("IncidentType", "CommunityId", c, "TypeCode", "02", "TypeName", "公共设施");
            server.add("IncidentSub", "CommunityId", c, "$TypeCode", "01", "TypeID", "0101", "TypeName", "水管漏水", "DealLimit", 24);
            server.add("IncidentSub", "CommunityId", c, "$TypeCode", "01", "TypeID", "0102", "TypeName", "电路故障", "DealLimit", 12);
            server.add("IncidentSub", "CommunityId", c, "$TypeCode", "02", "TypeID", "0201", "TypeName", "电梯故障", "DealLimit", 4);
            server.add("IncidentSub", "CommunityId", c, "$TypeCode", "02", "TypeID", "0202", "TypeName", "照明损坏", "DealLimit", 24);
            server.add("Region", "CommunityId", c, "RegionalID", c + "01", "RegionalPlace", "小区大门", "isCanCheck", true);
            server.add("Region", "CommunityId", c, "RegionalID", c + "02", "RegionalPlace", "地下车库", "isCanCheck", true);
            server.add("Region", "CommunityId", c, "RegionalID", c + "03", "RegionalPlace", "儿童游乐区", "isCanCheck", false);
        }
        // stores: id, kind (101 company shop, 102 community deals, 103 nearby), communities served ("" all), pay flags
        biz(server, "1", "101", "", "示范物业商城", "深圳市南山区科技路 1 号", "周经理", "13800000011", true, false, false);
        biz(server, "2", "102", "101", "阳光便利店", "阳光花园南门商铺 3 号", "吴店长", "13800000012", true, false, false);
        biz(server, "3", "103", "101,103", "街角水果铺", "科技路与学府路交叉口", "郑老板", "13800000013", false, false, false);
        String[][] types = {{"1", "粮油副食"}, {"2", "日用百货"}, {"3", "新鲜水果"}};
        for (String[] t : types) server.add("GoodsType", "ResourcesTypeID", t[0], "ResourcesTypeName", t[1]);
        // goods: id, store, type, name, unit, sale price, discount, stock, sales
        Store.Rec rice = goods(server, "1001", "1", "1", "五常大米 5kg", "袋", 59.9, 10, 100, 12);
        spec(rice, "1", "规格", new String[][]{{"11", "5kg", "0"}, {"12", "10kg", "50"}});
        goods(server, "1002", "1", "1", "花生油 5L", "桶", 89, 0, 50, 30);
        goods(server, "1003", "2", "2", "抽纸 24包", "提", 39.9, 5, 200, 45);
        Store.Rec soap = goods(server, "1004", "2", "2", "洗衣液 3kg", "瓶", 45, 0, 80, 8);
        spec(soap, "2", "香型", new String[][]{{"21", "薰衣草", "0"}, {"22", "柠檬", "2"}});
        goods(server, "1005", "3", "3", "红富士苹果", "箱", 25, 3, 60, 20);
        goods(server, "1006", "3", "3", "香蕉", "把", 12, 0, 40, 5);
        // shop banners: InfoID, community ("" all), heading, linked page ("" none; the fruit banner opens the apples' page)
        for (String[] b : new String[][]{{"31", "", "新鲜水果上市", server.url + "Interface/Service/BusinessDetailsHtml/BusinessDetails.aspx?ResourcesID=1005"},
                {"32", "101", "便利店满减", ""}})
            server.add("ShopBanner", "InfoID", b[0], "CommunityId", b[1], "NoticeType", 0, "ContentURL", b[3],
                    "ImageUrl", img + "shop-banner-" + b[0] + ".png", "Heading", b[2], "IssueDate", Store.now());
        // door keys of community ZD101: ID, lock, lock name, key id
        for (String[] k : new String[][]{{"41", "L1", "东门", "KS1"}, {"42", "L2", "1栋单元门", "KS2"}})
            server.add("DoorKey", "ID", k[0], "CommId", "ZD101", "DepartID", "101", "Pid", "P101", "LockId", k[1], "LockName", k[2],
                    "Ktype", "1", "KsId", k[3], "Memo", "", "InsertTime", Store.now(), "LastUpdateTime", Store.now(), "IsDelete", 0);
        // accepted listings
        listing(server, "101", "租售", "阳光花园精装两室出租", "二室一厅", 89, 0, 3500, "张先生", "13700000001");
        listing(server, "102", "转让", "翠湖苑南北通透三室", "三室二厅", 120, 2800000, 0, "林女士", "13700000002");
        // the current release (VersionType as string VERSION_TYPE; versionCode 30)
        server.add("Release", "VersionType", "zdyl", "Version", 30, "Name", "1.30.08.02", "Download", server.updateUrl + "download/app-30.apk",
                "Content", "当前版本", "isMustUpdate", false);
    }

    static void comm(Service server, String pkg, int corp, String corpName, String id, String code, String province, String city,
                     String area, String name, String tel, boolean ali, boolean wx, boolean union) {
        server.add("Community", "Id", id, "CommID", code, "CorpID", corp, "CorpName", corpName, "CommName", name, "Province", province,
                "City", city, "Area", area, "ModuleRights", "", "Tel", tel, "AliPay", ali, "WChatPay", wx, "UnionPay", union, "$Package", pkg);
    }

    /** The fee subjects of a community: CostID = community Id + 1/2/3. */
    static void costs(Service server, String comm) {
        server.add("Cost", "CostID", comm + "1", "CommunityId", comm, "CostName", "物业管理费", "$Price", 120.0, "$Prec", true);
        server.add("Cost", "CostID", comm + "2", "CommunityId", comm, "CostName", "水费", "$Price", 35.5, "$Prec", false);
        server.add("Cost", "CostID", comm + "3", "CommunityId", comm, "CostName", "停车管理费", "$Price", 200.0, "$Prec", true);
    }

    static void room(Service server, String id, String comm, String build, int unit, String sign, String owner, String mobile) {
        server.add("Room", "RoomID", id, "CommunityId", comm, "BuildSNum", build, "UnitSNum", unit, "UnitName", unit + "单元",
                "RoomSign", sign, "CustID", "5" + id, "CustName", owner, "CustHoldId", "6" + id, "$OwnerMobile", mobile);
    }

    /** A fee item of the room for that cost and month; amount 0 takes the cost's monthly price. */
    static Store.Rec addFee(Service server, String roomId, String costId, String yearMonth, double amount) {
        Store.Rec r = Store.need(server.get("Room", "RoomID", roomId), "房屋不存在");
        Store.Rec c = Store.need(server.get("Cost", "CostID", costId), "费用不存在");
        return server.add("Fee", "FeesID", server.id(), "CommunityId", r.s("CommunityId"), "RoomID", roomId, "CustID", r.s("CustID"),
                "CostID", costId, "CostName", c.s("CostName"), "FeeDueYearMonth", yearMonth,
                "DueAmount", amount > 0 ? amount : c.d("$Price"), "PrecAmount", 0.0, "WaivAmount", 0.0, "Number", "1", "$Paid", false);
    }

    static void biz(Service server, String id, String kind, String comms, String name, String address, String man, String tel,
                    boolean ali, boolean wx, boolean union) {
        server.add("Business", "BussId", id, "BussName", name, "BussAddress", address, "BussLinkMan", man, "BussMobileTel", tel,
                "BussWorkedTel", tel, "BussWeiXin", "", "LogoImgUrl", server.url + "img/store-" + id + ".png", "BussNature", "个体商户",
                "CorpID", "1001", "$Kind", kind, "$Comms", comms, "AliPay", ali, "WChatPay", wx, "UnionPay", union);
    }

    static Store.Rec goods(Service server, String id, String buss, String type, String name, String unit, double sale, double discount,
                           int stock, int sales) {
        return server.add("Goods", "ResourcesID", id, "BussId", buss, "ResourcesTypeID", type, "ResourcesName", name,
                "ResourcesSimple", name, "ResourcesCode", "G" + id, "ResourcesUnit", unit, "ResourcesCount", String.valueOf(stock),
                "ResourcesPriceUnit", "元", "ResourcesSalePrice", sale, "ResourcesDisCountPrice", discount,
                "IsRelease", "是", "IsStopRelease", "否", "IsGroupBuy", "否", "GroupBuyPrice", 0.0, "PaymentType", "在线支付",
                "CreateDate", LocalDateTime.now().minusDays(Integer.parseInt(id) % 10).format(Store.TIME),
                "Img", server.url + "img/goods-" + id + ".png", "Property", new java.util.ArrayList<Store.Rec>(), "$Sales", sales);
    }

    /** A property of a goods item with its specs {SpecId, SpecName, Price surcharge}. */
    static void spec(Store.Rec goods, String propertyId, String name, String[][] specs) {
        java.util.List<Store.Rec> details = new java.util.ArrayList<>();
        for (String[] spec : specs)
            details.add(new Store.Rec().with("SpecId", spec[0], "PropertyId", propertyId, "SpecName", spec[1], "Price", Double.parseDouble(spec[2])));
        Service.lines(goods, "Property").add(new Store.Rec().with("Id", propertyId, "PropertyName", name, "ds_Propertys", details));
    }

    static void listing(Service server, String comm, String type, String title, String houseType, float area, float amount, float rent,
                        String man, String mobile) {
        Store.Rec c = server.get("Community", "Id", comm);
        server.add("Listing", "Id", server.id(), "CommunityId", comm, "BussType", type, "Province", c.s("Province"), "City", c.s("City"),
                "Area", c.s("Area"), "Address", c.s("CommName"), "HouseType", houseType, "BuildArea", area, "Amount", amount,
                "Rent", rent, "Img", server.url + "img/house-" + comm + ".png", "LinkMan", man, "Mobile", mobile, "State", "",
                "RegisterDate", Store.now(), "ProcessState", "受理", "CommName", c.s("CommName"), "Title", title, "$UserId", "",
                "Description", title + "，看房请提前预约", "Infrastructure", "电梯,车位,宽带", "SalesMan", "经纪人", "SalesMobile", "0755-86000199");
    }
}
