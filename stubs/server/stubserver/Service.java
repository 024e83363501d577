/*
 * Answers each Service.ashx or Files.ashx command, chosen by its "Class.Command" string, from
 * in-memory tables kept by the Store base class. The attr and parts fields must be set to the
 * request being answered before call runs, because a() reads and trims its tags from attr, and the
 * upload commands read parts. Lookups that must succeed go through need and check, each with the
 * message for the app, and an unknown command throws Fail. Payment commands only create an UNPAID
 * PayOrder and return a channel payload. Nothing is applied until settle is called on that order:
 * it then marks fees paid, raises a prepaid balance, or marks a shop order paid and takes its
 * quantities from stock.
 */
package stubserver;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.spec.PKCS8EncodedKeySpec;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.crypto.Cipher;

/**
 * Part of the small working replacement of the company's backend (see StubServer). The commands of
 * Service.ashx / Files.ashx: each (Class, Command) reads its attributes and acts on the
 * in-memory state, answering the data the app's callers parse.
 */
abstract class Service extends Store {
    static final String USER = "Id,Name,Mobile,Email,QQ,QQToken,WeChatNum,WeChatToken,NickName,UserPic,Sex#,Birthday";
    static final String COMM = "Id,CommID,CorpID#,CorpName,CommName,Province,City,Area,ModuleRights,Tel";
    static final String BIND = "RelationID,CustId,CustName,CustHoldId,RoomSign,CommunityId,RoomId,CommName";
    static final String FLAGS = "AliPay,WChatPay,UnionPay";
    static final String NOTIFY = "NoticeType,ContentURL,Heading,InfoID,IssueDate,ImageUrl";
    static final String AIKA = "SuggestionsID,CommID,CustID,RoomID,RoomSign,CustName,LinkPhone,SuggestionsType,"
            + "SuggestionsTitle,SuggestionsImages,SuggestionsContent,CustEvaluation,ReplyStats,ReplyContent,ReplyDate,"
            + "EvaluationDate,EvaluationLevel,IssueDate,ReplyPeople";
    static final String REPORT = "IncidentID,IncidentDate,IncidentPlace,IncidentContent,IncidentImgs,State,CommName,"
            + "BuildSNum,RoomSign,DueAmount#,ServiceQuality,CustComments,IsDelete#,IncidentReply,DispTypeState";
    static final String LEASE = "Id,CommunityId,BussType,Province,City,Area,Address,HouseType,BuildArea#,Floor,"
            + "Orientation,BuildingAge,BuildingType,UseProperty,Renovation,Amount#,Rent#,PaymentMethod,Infrastructure,"
            + "Description,Img,LinkMan,Mobile,SalesMan,SalesMobile,State,RegisterDate,RegisterMan,DealDate,Lessee,"
            + "IDNumer,SaleAmount#,SaleRent#,Commission#,Managers,ProcessState,CommName,Title";
    static final String GOODS = "ResourcesID,BussId,ResourcesTypeID,ResourcesName,ResourcesSimple,ResourcesIndex,"
            + "ResourcesBarCode,ResourcesCode,ResourcesUnit,ResourcesCount,ResourcesPriceUnit,ResourcesSalePrice#,"
            + "ResourcesDisCountPrice#,IsRelease,ScheduleType,IsStopRelease,IsGroupBuy,GroupBuyPrice#,GroupBuyStartDate,"
            + "GroupBuyEndDate,PaymentType,CreateDate,IsBp,Img,Property";
    static final String BUSS = "LogoImgUrl,BussId,BussName,BussAddress,BussLinkMan,BussMobileTel,BussWorkedTel,BussWeiXin";
    static final String ORDER = "BussId,BussName,Id,OrderId,ReceiptSign,Amount#,HandleState,IsReceive,IsPay,IsDeliver,"
            + "OrderDetailNumber,ReceiptDate,Express,ExpressNum,IsEevaluate#,Details";
    static final String FEES = "FeesID,CostName,FeeDueYearMonth,DueAmount#,PrecAmount#,WaivAmount#";
    static final String PAID = "已付款", UNPAID = "未付款";

    /** Attribute and file parts of the request being answered. */
    String attr = "";
    Map<String, Object[]> parts = Collections.emptyMap();

    String a(String tag) {
        return tag(attr, tag).trim();
    }

    Object call(String cmd) {
        switch (cmd) {
            // ---- Location
            case "Location.GetCityList_new": {
                Set<String> cities = new LinkedHashSet<>();
                for (Rec c : tenant(a("AndroidPackageName"))) cities.add(c.s("City"));
                List<Rec> out = new ArrayList<>();
                for (String c : cities) out.add(new Rec().with("City", c));
                return out;
            }
            case "Location.GetCommList_new": {
                List<Rec> out = new ArrayList<>();
                for (Rec c : tenant(a("AndroidPackageName"))) if (c.s("City").equals(a("City"))) out.add(c.pick(COMM));
                return out;
            }
            // ---- Register, BindUserInfo
            case "Register.GetVerifyCode":
            case "Register.GetVerifyCodeForPwd": {
                boolean register = cmd.endsWith("Code");
                Rec u = get("User", "Mobile", a("Mobile"));
                check(a("Mobile").matches("1\\d{10}"), "请输入正确的手机号码");
                check(register == (u == null), register ? "该手机号已注册" : "该手机号未注册");
                String code = decrypt(tag(attr, "VerifyCode"));
                add("Sms", "Mobile", a("Mobile"), "Purpose", register ? "register" : "pwd", "Cipher", tag(attr, "VerifyCode"),
                        "Code", code, "Time", now());
                return "验证码已发送";
            }
            case "Register.RegisterUser": {
                check(a("Mobile").matches("1\\d{10}"), "请输入正确的手机号码");
                check(get("User", "Mobile", a("Mobile")) == null, "该手机号已注册");
                check(!a("Pwd").isEmpty(), "请输入密码");
                Rec u = add("User", "Id", id(), "Name", "", "Mobile", a("Mobile"), "Email", "", "QQ", "",
                        "QQToken", a("QQToken"), "WeChatNum", "", "WeChatToken", a("WeChatToken"), "NickName", a("NickName"),
                        "UserPic", a("UserPic"), "Sex", "1".equals(a("Sex")) ? 1 : 0, "Birthday", "", "$Pwd", a("Pwd"),
                        "RegisterDate", now());
                return list(u.pick(USER));
            }
            case "Register.UserLogin": {
                Rec u;
                if (!a("Mobile").isEmpty()) {
                    u = get("User", "Mobile", a("Mobile"));
                    check(u != null && u.s("$Pwd").equals(a("Pwd")), "手机号或密码错误");
                } else if (!a("QQToken").isEmpty()) {
                    u = need(get("User", "QQToken", a("QQToken")), "该QQ未绑定账号");
                } else {
                    check(!a("WeChatToken").isEmpty(), "请输入手机号和密码");
                    u = need(get("User", "WeChatToken", a("WeChatToken")), "该微信未绑定账号");
                }
                return list(u.pick(USER));
            }
            case "Register.UpdateUserPwd": {
                Rec u = need(get("User", "Mobile", a("Mobile")), "该手机号未注册");
                check(!a("Pwd").isEmpty(), "请输入新密码");
                u.put("$Pwd", a("Pwd"));
                return "密码修改成功";
            }
            case "Register.CheckPayInfo":
                return list(community(a("CommunityId")).pick(FLAGS));
            case "BindUserInfo.GetUserInfo":
                return list(userByMobile(a("Mobile")).pick(USER));
            case "BindUserInfo.Save": {
                Rec u = userByMobile(a("Mobile"));
                for (String k : new String[]{"NickName", "Email", "Birthday"}) if (!a(k).isEmpty()) u.put(k, a(k));
                if (!a("Sex").isEmpty()) u.put("Sex", "1".equals(a("Sex")) || "男".equals(a("Sex")) ? 1 : 0);
                return "保存成功";
            }
            // ---- Files.ashx
            case "Files.SaveOwnerFiles": {
                Rec u = userByMobile(a("Mobile"));
                String pic = store(need(parts.get("file"), "请选择图片"));
                u.put("UserPic", pic);
                return pic;
            }
            case "Files.SaveIncidentAcceptFiles": {
                List<String> urls = new ArrayList<>();
                for (Map.Entry<String, Object[]> e : parts.entrySet())
                    if (e.getKey().matches("file\\d+")) urls.add(store(e.getValue()));
                check(!urls.isEmpty(), "请选择图片");
                return String.join(",", urls);
            }
            // ---- OwnerBangDing
            case "OwnerBangDing.GetBanList":
                return pick(find("Building", "CommunityId", a("CommID")), "BuildSNum,BuildName");
            case "OwnerBangDing.GetRoomLIst":
                return pick(find("Room", "CommunityId", a("CommID"), "BuildSNum", a("BuildSNum")), "RoomID,RoomSign,UnitSNum#,UnitName");
            case "OwnerBangDing.BindRoom_20161018": {
                Rec u = user(a("UserId"));
                Rec r = need(get("Room", "RoomID", a("RoomId"), "CommunityId", a("CommunityId")), "房屋不存在");
                check(r.s("$OwnerMobile").equals(a("Mobile")), "手机号与房屋登记的手机号不一致");
                check(get("Relation", "$UserId", u.s("Id"), "RoomId", r.s("RoomID")) == null, "您已绑定该房屋");
                add("Relation", "RelationID", id(), "CustId", r.s("CustID"), "CustName", r.s("CustName"),
                        "CustHoldId", r.s("CustHoldId"), "RoomSign", r.s("RoomSign"), "CommunityId", r.s("CommunityId"),
                        "RoomId", r.s("RoomID"), "CommName", community(r.s("CommunityId")).s("CommName"), "$UserId", u.s("Id"));
                return "房屋绑定成功";
            }
            case "OwnerBangDing.GetBindList":
                return pick(find("Relation", "$UserId", userByMobile(a("Mobile")).s("Id")), BIND);
            case "OwnerBangDing.GetBindListfroCom":
                return pick(find("Relation", "$UserId", userByMobile(a("Mobile")).s("Id"), "CommunityId", a("CommunityId")), BIND);
            case "OwnerBangDing.UnBindCustomer":
                rows("Relation").remove(need(get("Relation", "RelationID", a("RelationId")), "绑定关系不存在"));
                return "解绑成功";
            // ---- CostInfo
            case "CostInfo.GetArrearsList": {
                TreeMap<String, List<Rec>> months = new TreeMap<>(Collections.reverseOrder());
                for (Rec f : fees(a("CommID"), a("CustID"), a("RoomID")))
                    if (!f.b("$Paid")) months.computeIfAbsent(f.s("FeeDueYearMonth"), k -> new ArrayList<>()).add(f.pick(FEES));
                List<Rec> out = new ArrayList<>();
                for (Map.Entry<String, List<Rec>> e : months.entrySet())
                    out.add(new Rec().with("Title", e.getKey(), "Content", e.getValue()));
                return out;
            }
            case "CostInfo.GetBillList": {
                int from = month(a("StateDate")), to = month(a("EndDate"));
                List<Rec> out = new ArrayList<>();
                for (Rec f : fees(a("CommID"), a("CustID"), a("RoomID"))) {
                    int m = month(f.s("FeeDueYearMonth"));
                    if (m < from || m > to) continue;
                    double due = f.b("$Paid") ? 0 : f.d("DueAmount") - f.d("WaivAmount");
                    out.add(new Rec().with("CostName", f.s("CostName"), "Price", f.d("DueAmount"), "DueAmount", money(due), "Number", f.s("Number")));
                }
                return out;
            }
            case "CostInfo.GetHistoricalPaymentList": {
                LocalDateTime from = time(a("StateDate"), false), to = time(a("EndDate"), true);
                List<Rec> out = new ArrayList<>();
                for (Rec p : newest(find("Payment", "CommunityId", a("CommID"), "CustID", a("CustID"), "RoomID", a("RoomID")), "BillsDate")) {
                    LocalDateTime t = (LocalDateTime) p.get("$Time");
                    if (t.isBefore(from) || t.isAfter(to)) continue;
                    Map<String, List<Rec>> groups = new LinkedHashMap<>();
                    for (Rec line : lines(p)) groups.computeIfAbsent(line.s("$Title"), k -> new ArrayList<>()).add(line);
                    List<Rec> data = new ArrayList<>();
                    for (Map.Entry<String, List<Rec>> e : groups.entrySet())
                        data.add(new Rec().with("Title", e.getKey(), "Content", e.getValue()));
                    out.add(p.pick("BillsAmount,BillsDate,BillsSign").with("data", data));
                }
                return out;
            }
            case "CostInfo.GetPrecCost": {
                List<Rec> out = new ArrayList<>();
                for (Rec c : find("Cost", "CommunityId", a("CommunityId"), "$Prec", true))
                    out.add(new Rec().with("Key", c.s("CostName"), "Value", c.s("CostID")));
                return out;
            }
            case "CostInfo.GetAdvanceList": {
                List<Rec> out = new ArrayList<>();
                for (Rec b : find("Balance", "CommunityId", a("CommID"), "CustID", a("CustID"), "RoomID", a("RoomID")))
                    out.add(new Rec().with("Key", b.s("CostName"), "Value", String.format("%.2f", b.d("Balance"))));
                return out;
            }
            case "CostInfo.CalcAdvancePrice": {
                Rec room = need(get("Room", "RoomID", a("RoomID"), "CustID", a("CustID")), "房屋信息有误");
                int months = month(a("FeesEndDate")) - month(a("FeesStateDate")) + 1;
                check(months > 0 && months < 1200, "预存时间段有误");
                List<Rec> out = new ArrayList<>();
                for (String cid : a("CostIDs").split(",")) {
                    if (cid.trim().isEmpty()) continue;
                    Rec c = need(get("Cost", "CostID", cid.trim(), "CommunityId", a("CommID"), "$Prec", true), "该费用不能预存");
                    out.add(new Rec().with("RoomSign", room.s("RoomSign"), "StartDate", a("FeesStateDate"), "EndDate", a("FeesEndDate"),
                            "CostName", c.s("CostName"), "Amount", money(c.d("$Price") * months)));
                }
                check(!out.isEmpty(), "请选择预存费用");
                return out;
            }
            case "CostInfo.CheckArrears": {
                for (Rec f : find("Fee", "CommunityId", a("CommID"), "CustID", a("CustID"))) if (!f.b("$Paid")) return "1";
                return "0";
            }
            // ---- payment (billing stand-in: every order stays unpaid until a test marks it paid)
            case "Alipay.GenerateOrder":
            case "WeiXinPay.GenerateOrder":
            case "UnionPay.GenerateOrder": {
                List<Rec> fees = new ArrayList<>();
                double amount = 0;
                for (String id : a("FeesIds").split(",")) {
                    if (id.trim().isEmpty()) continue;
                    Rec f = get("Fee", "FeesID", id.trim(), "CommunityId", a("CommunityId"), "CustID", a("CustID"));
                    check(f != null && !f.b("$Paid"), "缴费项目有误或已缴: " + id);
                    fees.add(f);
                    amount += f.d("DueAmount") - f.d("WaivAmount");
                }
                check(!fees.isEmpty(), "请选择缴费项目");
                Rec po = payOrder(cmd, "fees", amount, "物业费用缴纳");
                po.with("CommunityId", a("CommunityId"), "CustID", a("CustID"), "RoomID", fees.get(0).s("RoomID"), "$Fees", fees);
                return payload(po);
            }
            case "AlipayPrec.GenerateOrder":
            case "WeiXinPayPrec.GenerateOrder":
            case "UnionPayPrec.GenerateOrder": {
                Rec c = need(get("Cost", "CostID", a("CostID"), "CommunityId", a("CommunityId"), "$Prec", true), "该费用不能预存");
                need(get("Room", "RoomID", a("RoomID"), "CustID", a("CustID"), "CommunityId", a("CommunityId")), "房屋信息有误");
                double amount = new Rec().with("v", a("Amount")).d("v");
                check(amount > 0, "预存金额有误");
                Rec po = payOrder(cmd, "prec", amount, c.s("CostName") + "预存");
                po.with("CommunityId", a("CommunityId"), "CustID", a("CustID"), "RoomID", a("RoomID"), "CostID", c.s("CostID"));
                return payload(po);
            }
            case "AlipayBusinessOrder.GenerateOrder":
                return payload(shopOrder());
            case "AlipayBusinessOrder.GoOnGenerateOrder": {
                Rec o = need(get("Order", "OrderId", a("OrderId")), "订单不存在");
                check(UNPAID.equals(o.s("IsPay")), "订单已付款");
                Rec po = need(get("PayOrder", "out_trade_no", o.s("OrderId")), "订单不存在");
                po.put("Status", "UNPAID");
                return payload(po);
            }
            // ---- notices
            case "NoticeInfo.NoticeDeskTopInfo":
                return pick(find("Banner", "CommunityId", a("CommunityId")), "Id,NoticeType#,ContentURL,CommunityId,ImageURL");
            case "NoticeInfo.GetAnnouncement": {
                List<Rec> announcements = newest(find("Info", "CommunityId", a("CommunityId"), "$Cat", 0), "IssueDate");
                return pick(announcements.subList(0, Math.min(announcements.size(), Math.max(0, num(a("TopNum"), 2)))), NOTIFY);
            }
            case "CommunityNotificationTW.CommunityNotificationTWList":
            case "CommunityNotificationTW.CommunityCultureList":
            case "CommunityNotificationTW.CommunityActivitiesList":
            case "CommunityNotificationTW.ServiceInformationList": {
                int cat = Arrays.asList("", "CommunityNotificationTWList", "CommunityCultureList", "CommunityActivitiesList",
                        "ServiceInformationList").indexOf(cmd.substring(cmd.indexOf('.') + 1));
                List<Rec> notices = newest(find("Info", "CommunityId", a("CommunityId"), "$Cat", cat), "IssueDate");
                return pick(page(notices, a("CurrPage"), a("PageSize")), NOTIFY);
            }
            // ---- UserProposal
            case "UserProposal.SubmitProposal": {
                Rec u = user(a("UserId"));
                community(a("CommunityId"));
                check(!a("RecommendedContent").isEmpty(), "请输入您的建议");
                Rec rel = a("CustID").isEmpty() ? get("Relation", "$UserId", u.s("Id"), "CommunityId", a("CommunityId"))
                        : get("Relation", "$UserId", u.s("Id"), "CommunityId", a("CommunityId"), "CustId", a("CustID"));
                if (rel == null) rel = new Rec();
                add("Suggestion", "SuggestionsID", id(), "CommID", a("CommunityId"),
                        "CustID", a("CustID").isEmpty() ? rel.s("CustId") : a("CustID"), "RoomID", rel.s("RoomId"),
                        "RoomSign", rel.s("RoomSign"), "CustName", rel.s("CustName"), "LinkPhone", u.s("Mobile"),
                        "SuggestionsContent", tag(attr, "RecommendedContent"), "ReplyStats", "未回复", "EvaluationLevel", "0",
                        "IssueDate", now(), "$UserId", u.s("Id"));
                return "提交成功，感谢您的建议";
            }
            case "UserProposal.GetProposalInfoList":
                return pick(newest(find("Suggestion", "$UserId", a("UserId"), "CommID", a("CommunityId")), "IssueDate"), AIKA);
            case "UserProposal.GetProposalInfo":
                return list(suggestion().pick(AIKA));
            case "UserProposal.SetEvaluation": {
                Rec s = suggestion();
                check("已回复".equals(s.s("ReplyStats")), "尚未回复，暂不能评价");
                check(s.i("EvaluationLevel") == 0, "您已评价过");
                int level = num(a("EvaluationLevel"), 0);
                check(level >= 1 && level <= 5, "请选择评价星级");
                s.with("EvaluationLevel", String.valueOf(level), "EvaluationDate", now());
                return "评价成功";
            }
            // ---- IncidentAccept
            case "IncidentAccept.GetIncidentBigType": {
                List<Rec> out = new ArrayList<>();
                for (Rec t : find("IncidentType", "CommunityId", a("CommID")))
                    out.add(new Rec().with("Key", t.s("TypeCode"), "Value", t.s("TypeName")));
                return out;
            }
            case "IncidentAccept.GetIncidentSmallType":
                return pick(find("IncidentSub", "CommunityId", a("CommID"), "$TypeCode", a("TypeCode")), "TypeID,TypeName,DealLimit#");
            case "IncidentAccept.GetIncidentInfoListRegional":
                return pick(find("Region", "CommunityId", a("CommID")), "RegionalPlace,RegionalID,isCanCheck");
            case "IncidentAccept.SetIncidentAcceptPhoneInsert": {
                Rec room = need(get("Room", "RoomID", a("RoomID"), "CommunityId", a("CommID")), "房屋不存在");
                Rec i = incident("户内报事", "");
                i.with("BuildSNum", room.s("BuildSNum"), "RoomSign", room.s("RoomSign"), "$RoomID", room.s("RoomID"),
                        "$DealLimit", a("DealLimit"), "IncidentDate", a("IncidentDate").isEmpty() ? now() : a("IncidentDate"));
                return "报事提交成功";
            }
            case "IncidentAccept.SetIncidentAcceptPhoneInsertRegion": {
                Rec r = need(get("Region", "RegionalID", a("RegionalID"), "CommunityId", a("CommID")), "请选择报事区域");
                incident("公区报事", r.s("RegionalPlace"));
                return "报事提交成功";
            }
            case "IncidentAccept.GetIncidentInfoList":
                return pick(page(newest(find("Incident", "$CommID", a("CommID"), "$CustID", a("CustID"), "IncidentPlace", "户内报事"),
                        "$Time"), a("PageIndex"), a("PageSize")), REPORT);
            case "IncidentAccept.GetIncidentInfoListRegion":
                return pick(page(newest(find("Incident", "$CommID", a("CommID"), "$Phone", a("Phone"), "IncidentPlace", "公区报事"),
                        "$Time"), a("PageIndex"), a("PageSize")), REPORT);
            case "IncidentAccept.IncidentAcceptReminders": {
                Rec i = need(get("Incident", "IncidentID", a("IncidentID"), "$CommID", a("CommID")), "报事不存在");
                check(!"已完结".equals(i.s("State")), "该报事已完结");
                i.put("$Reminders", i.i("$Reminders") + 1);
                return "催办成功";
            }
            case "IncidentAccept.SubmitProposal": {
                Rec i = need(get("Incident", "IncidentID", a("IncidentID"), "$CommID", a("CommID")), "报事不存在");
                check("已完结".equals(i.s("State")), "报事尚未完结，暂不能评价");
                check(i.s("ServiceQuality").isEmpty(), "您已评价过");
                check(!a("ServiceQuality").isEmpty(), "请选择满意度");
                i.with("ServiceQuality", a("ServiceQuality"), "CustComments", tag(attr, "CustComments"));
                return "评价成功";
            }
            // ---- Rental
            case "Rental.RentalList": {
                int min = num(a("StartAmount"), 0), max = num(a("EndAmount"), Integer.MAX_VALUE);
                Set<String> comms = new LinkedHashSet<>();
                for (Rec c : tenant(a("AndroidPackageName"))) comms.add(c.s("Id"));
                List<Rec> out = new ArrayList<>();
                for (Rec listing : newest(find("Listing", "ProcessState", a("ProcessState")), "RegisterDate")) {
                    double price = "转让".equals(listing.s("BussType")) ? listing.d("Amount") : listing.d("Rent");
                    if (comms.contains(listing.s("CommunityId")) && price >= min && price <= max && match(listing, "BussType")
                            && match(listing, "CommunityId") && match(listing, "City") && match(listing, "HouseType")) out.add(listing);
                }
                return pick(page(out, a("Page"), a("PageSize")), LEASE);
            }
            case "Rental.RentalNew": {
                Rec u = user(a("UserId"));
                Rec c = community(a("CommunityId"));
                check(!a("LinkMan").isEmpty() && !a("Mobile").isEmpty(), "请填写联系人和电话");
                Rec listing = add("Listing", "Id", id(), "ProcessState", "未受理", "RegisterDate", now(), "CommName", c.s("CommName"),
                        "State", "", "$UserId", u.s("Id"), "$Sex", a("Sex"));
                for (String k : "CommunityId,BussType,LinkMan,Province,City,Area,Address,Mobile,Img".split(",")) listing.put(k, tag(attr, k));
                return "提交成功";
            }
            case "Rental.RentalHistoryList":
                return pick(page(newest(find("Listing", "$UserId", a("UserId")), "RegisterDate"), a("Page"), a("PageSize")), LEASE);
            // ---- ResourcesDetails (catalogue, stores, favourites)
            case "ResourcesDetails.GetResourcesType": {
                Set<String> ids = new LinkedHashSet<>();
                for (Rec g : goodsIn(a("CommunityId"))) ids.add(g.s("ResourcesTypeID"));
                List<Rec> out = new ArrayList<>();
                for (Rec t : rows("GoodsType"))
                    if (ids.contains(t.s("ResourcesTypeID"))) out.add(t.pick("ResourcesTypeID,ResourcesTypeName"));
                return out;
            }
            case "ResourcesDetails.GetHomeCommodity": {
                List<Rec> ranked = goodsIn(a("CommunityId"));
                ranked.sort(Comparator.comparingInt((Rec g) -> -g.i("$Sales")));
                Map<String, Integer> perKind = new LinkedHashMap<>();
                List<Rec> out = new ArrayList<>();
                for (Rec g : ranked) {
                    if (!match(g, "ResourcesTypeID")) continue;
                    String kind = biz(g).s("$Kind");
                    if (perKind.merge(kind, 1, Integer::sum) <= 4) out.add(shopItem(g));
                }
                return out;
            }
            case "ResourcesDetails.GetHomeAdvertisingPicture": {
                List<Rec> out = new ArrayList<>();
                for (Rec b : rows("ShopBanner"))
                    if (b.s("CommunityId").isEmpty() || b.s("CommunityId").equals(a("CommID")))
                        out.add(b.pick("InfoID,NoticeType#,ContentURL,ImageUrl,Heading,IssueDate"));
                return out;
            }
            case "ResourcesDetails.GetCategoryCommodity":
            case "ResourcesDetails.GetCommodity": {
                List<Rec> found = new ArrayList<>();
                for (Rec g : goodsIn(a("CommunityId")))
                    if ((a("CommodityType").isEmpty() || biz(g).s("$Kind").equals(a("CommodityType")))
                            && g.s("ResourcesName").contains(a("StrCondition"))) found.add(g);
                Comparator<Rec> c = null;
                if ("1".equals(a("DataSort"))) c = Comparator.comparing((Rec g) -> g.s("CreateDate")).reversed();
                else if ("1".equals(a("EvaluateSort"))) c = Comparator.comparingDouble((Rec g) -> -stars("ResourcesID", g.s("ResourcesID")));
                else if (!a("SaleSort").isEmpty()) c = Comparator.comparingInt((Rec g) -> g.i("$Sales"));
                else if (!a("PriceSort").isEmpty()) c = Comparator.comparingDouble(Service::price);
                if (c != null && (a("SaleSort") + a("PriceSort")).equals("1")) c = c.reversed();
                if (c != null) found.sort(c);
                List<Rec> out = new ArrayList<>();
                for (Rec g : page(found, a("PageIndex"), a("PageSize"))) out.add(shopItem(g));
                return out;
            }
            case "ResourcesDetails.GetResourcesDetailsModel": {
                Rec g = goods(a("ResourcesID")), b = biz(g);
                return list(g.pick(GOODS).with("BussMobileTel", b.s("BussMobileTel"), "BussNature", b.s("BussNature"),
                        "BussName", b.s("BussName")));
            }
            case "ResourcesDetails.GetResourcesList": {
                List<Rec> out = new ArrayList<>();
                for (Rec g : page(find("Goods", "BussId", a("BussId")), a("PageIndex"), a("PageSize"))) out.add(shopItem(g));
                return out;
            }
            case "ResourcesDetails.GetInformationContactUs":
                return list(need(get("Business", "BussId", a("BussId")), "商家不存在").pick(BUSS));
            case "ResourcesDetails.GetResourcesCommodityEvaluationList": {
                need(get("Business", "BussId", a("BussId")), "商家不存在");
                List<Rec> evals = newest(find("Eval", "BussId", a("BussId")), "EvalDate");
                return new Rec().with("AvgStar", stars("BussId", a("BussId")),
                        "List", pick(page(evals, a("PageIndex"), a("PageSize")), "RpdCode,ResourcesID,Content,Star#,EvalDate"));
            }
            case "ResourcesDetails.SetResourcesCollection": {
                Rec u = user(a("UserId")), g = goods(a("ResourcesID"));
                check(get("Favourite", "$UserId", u.s("Id"), "ResourcesID", g.s("ResourcesID")) == null, "您已收藏过该商品");
                add("Favourite", "Id", id(), "$UserId", u.s("Id"), "ResourcesID", g.s("ResourcesID"), "BussId", g.s("BussId"),
                        "ReceiptDate", now());
                return "收藏成功";
            }
            case "ResourcesDetails.GetResourcesCollection": {
                List<Rec> out = new ArrayList<>();
                for (Rec f : newest(find("Favourite", "$UserId", a("UserId")), "ReceiptDate")) {
                    Rec g = get("Goods", "ResourcesID", f.s("ResourcesID"));
                    if (g == null || !g.s("ResourcesName").contains(a("ResourcesName"))) continue;
                    out.add(g.pick("ResourcesID,ResourcesName,ResourcesUnit,ResourcesSalePrice,ResourcesDisCountPrice,GroupBuyPrice,Img")
                            .with("Id", f.s("Id"), "BussName", biz(g).s("BussName"), "ReceiptDate", f.s("ReceiptDate")));
                }
                return page(out, a("PageIndex"), a("PageSize"));
            }
            case "ResourcesDetails.DelResourcesCollection":
                rows("Favourite").remove(need(get("Favourite", "Id", a("Id")), "收藏不存在"));
                return "删除成功";
            // ---- ShoppingCar
            case "ShoppingCar.SetShoppingCar": {
                Rec u = user(a("UserId")), g = goods(a("ResourcesID"));
                check(g.s("BussId").equals(a("BussId")), "商品不属于该商家");
                check(g.i("ResourcesCount") > 0, "库存不足");
                List<String> specs = new ArrayList<>();
                for (String spec : a("PropertysId").split(",")) if (!spec.trim().isEmpty()) specs.add(spec.trim());
                Collections.sort(specs);
                String key = String.join(",", specs);
                specs(g, key);
                Rec line = get("Cart", "$UserId", u.s("Id"), "ResourcesID", g.s("ResourcesID"), "$Specs", key);
                if (line == null)
                    add("Cart", "Id", id(), "$UserId", u.s("Id"), "ResourcesID", g.s("ResourcesID"), "BussId", g.s("BussId"),
                            "Number", 1, "$Specs", key);
                else line.put("Number", Math.min(line.i("Number") + 1, g.i("ResourcesCount")));
                return "成功加入购物车";
            }
            case "ShoppingCar.GetShoppingCar": {
                List<Rec> out = new ArrayList<>();
                for (Rec line : find("Cart", "$UserId", a("UserId"))) {
                    Rec g = goods(line.s("ResourcesID"));
                    out.add(g.pick("ResourcesName,ResourcesSalePrice#,Img,ResourcesCount,BussId,ResourcesID,ResourcesDisCountPrice#,GroupBuyPrice#")
                            .with("Id", line.s("Id"), "Number", line.i("Number"), "BussName", biz(g).s("BussName"),
                                    "Property", specs(g, line.s("$Specs"))));
                }
                return out;
            }
            case "ShoppingCar.UpdateShoppingCarDetailedNum": {
                Rec line = cartLine();
                int n = num(a("Number"), 0);
                check(n >= 1, "数量不能小于1");
                check(n <= goods(line.s("ResourcesID")).i("ResourcesCount"), "库存不足");
                line.put("Number", n);
                return "修改成功";
            }
            case "ShoppingCar.DelShoppingCarDetailed":
                rows("Cart").remove(cartLine());
                return "删除成功";
            case "ShoppingCar.DelShoppingCarAll":
                rows("Cart").removeAll(find("Cart", "$UserId", user(a("UserId")).s("Id")));
                return "购物车已清空";
            case "ShoppingCar.GetShoppingCarCount": {
                int n = 0;
                for (Rec line : find("Cart", "$UserId", a("UserId"))) n += line.i("Number");
                return String.valueOf(n);
            }
            // ---- UserAddress ("Address" is answered as "UserName,Address", which the app splits)
            case "UserAddress.GetUserAddress":
                return addresses(find("Address", "UserId", a("UserId")));
            case "UserAddress.GetUserAddressIsDefault":
                return addresses(find("Address", "UserId", a("UserId"), "IsDefault", 1));
            case "UserAddress.SetUserAddress": {
                Rec u = user(a("UserId"));
                check(!a("UserName").isEmpty() && !a("Mobile").isEmpty() && !a("Address").isEmpty(), "请填写完整的收货信息");
                add("Address", "Id", id(), "BussId", "", "UserId", u.s("Id"), "Mobile", a("Mobile"), "Address", a("Address"),
                        "$UserName", a("UserName"), "IsDefault", find("Address", "UserId", u.s("Id")).isEmpty() ? 1 : 0);
                return "收货地址保存成功";
            }
            case "UserAddress.UpdateUserAddressInfo": {
                check(!a("UserName").isEmpty() && !a("Mobile").isEmpty() && !a("Address").isEmpty(), "请填写完整的收货信息");
                address().with("Mobile", a("Mobile"), "Address", a("Address"), "$UserName", a("UserName"));
                return "收货地址保存成功";
            }
            case "UserAddress.UpdateUserAddressIsDefault": {
                Rec ad = address();
                for (Rec o : find("Address", "UserId", ad.s("UserId"))) o.put("IsDefault", o == ad ? 1 : 0);
                return "设置成功";
            }
            case "UserAddress.DelUserAddress": {
                Rec ad = address();
                rows("Address").remove(ad);
                List<Rec> rest = find("Address", "UserId", ad.s("UserId"));
                if (ad.i("IsDefault") == 1 && !rest.isEmpty()) rest.get(0).put("IsDefault", 1);
                return "删除成功";
            }
            // ---- Orders
            case "Orders.GetORdersAll": {
                List<Rec> found = new ArrayList<>();
                for (Rec o : newest(find("Order", "$UserId", a("UserId")), "ReceiptDate"))
                    if (match(o, "IsDeliver") && match(o, "IsPay") && match(o, "HandleState") && match(o, "IsReceive")) found.add(o);
                return pick(page(found, a("PageIndex"), a("PageSize")), ORDER);
            }
            case "Orders.UpdateChargeHandleState": {
                Rec o = order();
                check(PAID.equals(o.s("IsPay")), "订单未付款");
                o.with("IsReceive", "已收货", "HandleState", "已完成");
                return "确认收货成功";
            }
            case "Orders.DelChargeReceipt": {
                Rec o = order();
                check(UNPAID.equals(o.s("IsPay")) || "已收货".equals(o.s("IsReceive")), "订单进行中，不能删除");
                rows("Order").remove(o);
                Rec po = get("PayOrder", "out_trade_no", o.s("OrderId"));
                if (po != null && !"PAID".equals(po.s("Status"))) po.put("Status", "CLOSED");
                return "删除成功";
            }
            case "Orders.InsertResourcesCommodityEvaluation": {
                java.util.regex.Matcher m = java.util.regex.Pattern.compile("(\\d+):(.*?):(\\d+)(?=,\\d+:|,?$)", java.util.regex.Pattern.DOTALL)
                        .matcher(tag(attr, "RpdCode"));
                List<Rec[]> todo = new ArrayList<>();
                while (m.find()) {
                    Rec line = null, order = null;
                    for (Rec o : rows("Order"))
                        for (Rec detail : lines(o, "Details")) if (detail.s("RpdCode").equals(m.group(1))) { line = detail; order = o; }
                    check(line != null, "订单明细不存在");
                    check("已收货".equals(order.s("IsReceive")), "确认收货后才能评价");
                    check(order.i("IsEevaluate") == 0, "该订单已评价");
                    int star = Integer.parseInt(m.group(3));
                    check(star >= 1 && star <= 5, "请选择评价星级");
                    todo.add(new Rec[]{order, line, new Rec().with("RpdCode", m.group(1), "ResourcesID", line.s("ResourcesID"),
                            "BussId", order.s("BussId"), "$UserId", order.s("$UserId"), "Content", m.group(2), "Star", star, "EvalDate", now())});
                }
                check(!todo.isEmpty(), "请填写评价");
                for (Rec[] t : todo) {
                    rows("Eval").add(t[2]);
                    t[0].put("IsEevaluate", 1);
                }
                return "评价成功";
            }
            case "Orders.GetChargeReceiptSum": {
                int unpaid = 0, toReceive = 0, toEvaluate = 0, all = 0;
                for (Rec o : find("Order", "$UserId", a("UserId"))) {
                    all++;
                    if (UNPAID.equals(o.s("IsPay"))) unpaid++;
                    else if (!"已收货".equals(o.s("IsReceive"))) toReceive++;
                    else if (o.i("IsEevaluate") == 0) toEvaluate++;
                }
                return list(new Rec().with("IsPay", unpaid, "IsReceive", toReceive, "Evaluation", toEvaluate, "HandleState", 0, "own", all));
            }
            case "Orders.CheckPayInfo":
                return list(need(get("Business", "BussId", a("BussId")), "商家不存在").pick(FLAGS));
            // ---- door keys, versions
            case "Entrance_ZDYL.getUserKey": {
                Rec c = need(get("Community", "CommID", a("CommID")), "小区不存在"), u = userByMobile(a("UserID"));
                check(get("Relation", "$UserId", u.s("Id"), "CommunityId", c.s("Id")) != null, "您尚未绑定该小区的房屋");
                List<Rec> out = new ArrayList<>();
                for (Rec k : find("DoorKey", "CommId", c.s("CommID")))
                    out.add(k.pick("ID,CommId,DepartID,Pid,LockId,LockName,Ktype,KsId,Memo,InsertTime,LastUpdateTime,IsDelete#")
                            .with("UserID", u.s("Mobile")));
                return out;
            }
            case "VersionManage.GetCustUpdateInfo": {
                List<Rec> releases = find("Release", "VersionType", a("VersionType"));
                releases.sort(Comparator.comparingInt((Rec r) -> -r.i("Version")));
                return releases.isEmpty() ? releases : list(releases.get(0).pick("Version#,Name,Download,Content,isMustUpdate"));
            }
            default:
                throw new Fail("未知的命令: " + cmd);
        }
    }

    // ---- helpers of the commands

    static List<Rec> list(Rec r) {
        List<Rec> out = new ArrayList<>();
        out.add(r);
        return out;
    }

    @SuppressWarnings("unchecked")
    static List<Rec> lines(Rec r, String key) {
        Object v = r.get(key);
        return v == null ? new ArrayList<>() : (List<Rec>) v;
    }

    static List<Rec> lines(Rec payment) {
        return lines(payment, "$Lines");
    }

    /** Communities of the tenant with that package (all when absent or the base package). */
    List<Rec> tenant(String pkg) {
        return pkg.isEmpty() || "tw.solvetro.android".equals(pkg) ? rows("Community") : find("Community", "$Package", pkg);
    }

    boolean match(Rec r, String key) {
        return a(key).isEmpty() || a(key).equals(r.s(key));
    }

    Rec community(String id) {
        return need(get("Community", "Id", id), "小区不存在");
    }

    Rec user(String id) {
        return need(get("User", "Id", id), "用户不存在");
    }

    Rec userByMobile(String mobile) {
        return need(get("User", "Mobile", mobile), "用户不存在");
    }

    Rec goods(String id) {
        return need(get("Goods", "ResourcesID", id), "商品不存在");
    }

    Rec biz(Rec goods) {
        return need(get("Business", "BussId", goods.s("BussId")), "商家不存在");
    }

    Rec suggestion() {
        return need(get("Suggestion", "SuggestionsID", a("Id"), "CommID", a("CommunityId")), "建议不存在");
    }

    Rec cartLine() {
        return need(get("Cart", "Id", a("Id"), "$UserId", a("UserId")), "购物车中没有该商品");
    }

    Rec address() {
        return need(get("Address", "Id", a("Id")), "收货地址不存在");
    }

    Rec order() {
        return need(get("Order", "Id", a("ReceiptCode")), "订单不存在");
    }

    List<Rec> fees(String comm, String cust, String room) {
        return find("Fee", "CommunityId", comm, "CustID", cust, "RoomID", room);
    }

    static double price(Rec g) {
        return g.d("ResourcesSalePrice") - g.d("ResourcesDisCountPrice");
    }

    /** Goods of the stores that serve the community (a store without community list serves all). */
    List<Rec> goodsIn(String comm) {
        List<Rec> out = new ArrayList<>();
        for (Rec g : rows("Goods")) {
            String cs = biz(g).s("$Comms");
            if (cs.isEmpty() || Arrays.asList(cs.split(",")).contains(comm)) out.add(g);
        }
        return out;
    }

    Rec shopItem(Rec g) {
        Rec b = biz(g);
        return g.pick("ResourcesID,ResourcesName,ResourcesSalePrice#,ResourcesDisCountPrice#,GroupBuyPrice#,Img")
                .with("typename", b.s("$Kind"), "Shop", b.s("BussName"), "buyCount", g.i("$Sales"), "inventory", g.i("ResourcesCount"));
    }

    /** Average star of the evaluations with that key (goods or store), 0 when none. */
    double stars(String key, String value) {
        List<Rec> evals = find("Eval", key, value);
        double sum = 0;
        for (Rec e : evals) sum += e.d("Star");
        return evals.isEmpty() ? 0 : Math.round(sum / evals.size() * 10) / 10.0;
    }

    /** The chosen specs "propertyId:specId,..." of a goods item, as PropertyDetailBean records. */
    List<Rec> specs(Rec g, String key) {
        List<Rec> out = new ArrayList<>();
        for (String pair : key.split(",")) {
            if (pair.isEmpty()) continue;
            String[] ps = pair.split(":");
            Rec found = null;
            for (Rec p : lines(g, "Property"))
                for (Rec s : lines(p, "ds_Propertys"))
                    if (ps.length == 2 && s.s("PropertyId").equals(ps[0]) && s.s("SpecId").equals(ps[1])) found = s;
            out.add(need(found, "商品属性有误"));
        }
        return out;
    }

    List<Rec> addresses(List<Rec> records) {
        List<Rec> out = new ArrayList<>();
        for (Rec r : records) out.add(r.pick("Id,BussId,UserId,Mobile,IsDefault#").with("Address", r.s("$UserName") + "," + r.s("Address")));
        return out;
    }

    Rec incident(String place, String regional) {
        community(a("CommID"));
        check(!a("Content").isEmpty(), "请输入报事内容");
        List<String> types = new ArrayList<>();
        for (String t : a("TypeID").split(",")) if (!t.trim().isEmpty()) types.add(t.trim());
        return add("Incident", "IncidentID", id(), "$CommID", a("CommID"), "$CustID", a("CustID"), "$Phone", a("Phone"),
                "$Types", types, "$Regional", a("RegionalID"), "$Time", now(), "IncidentDate", now(), "IncidentPlace", place,
                "RegionalPlace", regional, "IncidentContent", tag(attr, "Content"), "IncidentImgs", a("images"), "State", "已受理",
                "CommName", community(a("CommID")).s("CommName"), "BuildSNum", "", "RoomSign", regional, "DueAmount", 0.0,
                "ServiceQuality", "", "CustComments", "", "IsDelete", 0.0, "IncidentReply", "", "DispTypeState", "未分派");
    }

    /** A shop order from the ProductList: priced as the cart prices it, cart lines removed, left unpaid. */
    Rec shopOrder() {
        Rec u = user(a("UserId"));
        Rec b = need(get("Business", "BussId", a("BussId")), "商家不存在");
        check(!a("Name").isEmpty() && !a("DeliverAddress").isEmpty() && !a("Mobile").isEmpty(), "请选择收货地址");
        List<Rec> details = new ArrayList<>(), used = new ArrayList<>();
        double amount = 0;
        int count = 0;
        for (String p : all(attr, "Product")) {
            Rec g = goods(tag(p, "Id").trim());
            int q = num(tag(p, "Quantity"), 0);
            check(g.s("BussId").equals(b.s("BussId")), "商品不属于该商家");
            check(q > 0 && q <= g.i("ResourcesCount"), g.s("ResourcesName") + "库存不足");
            Rec cart = get("Cart", "Id", tag(p, "ShoppingId").trim(), "$UserId", u.s("Id"));
            double unit = price(g);
            if (cart != null) {
                used.add(cart);
                for (Rec s : specs(g, cart.s("$Specs"))) unit += s.d("Price");
            }
            details.add(new Rec().with("RpdCode", id(), "ResourcesID", g.s("ResourcesID"), "Quantity", q, "SalesPrice", money(unit),
                    "DetailAmount", money(unit * q), "ResourcesName", g.s("ResourcesName"), "Img", g.s("Img").split(",")[0],
                    "RpdMemo", tag(p, "RpdMemo")));
            amount += unit * q;
            count += q;
        }
        check(!details.isEmpty(), "未选择任何商品");
        rows("Cart").removeAll(used);
        Rec po = payOrder("AlipayBusinessOrder.GenerateOrder", "shop", amount, b.s("BussName") + "商品订单");
        Rec o = add("Order", "Id", id(), "OrderId", po.s("out_trade_no"), "ReceiptSign", "SO" + po.s("out_trade_no"),
                "BussId", b.s("BussId"), "BussName", b.s("BussName"), "Amount", money(amount), "HandleState", "未处理",
                "IsPay", UNPAID, "IsDeliver", "未发货", "IsReceive", "未收货", "IsEevaluate", 0, "OrderDetailNumber", String.valueOf(count),
                "ReceiptDate", now(), "Express", "", "ExpressNum", "", "Details", details, "$UserId", u.s("Id"), "Name", a("Name"),
                "Mobile", a("Mobile"), "DeliverAddress", a("DeliverAddress"), "ReceiptMemo", a("ReceiptMemo"));
        po.put("OrderRef", o.s("Id"));
        return po;
    }

    Rec payOrder(String cmd, String kind, double amount, String subject) {
        String no = LocalDateTime.now().format(java.time.format.DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + id();
        return add("PayOrder", "out_trade_no", no, "Channel", cmd.substring(0, cmd.indexOf('.')), "Kind", kind,
                "Amount", money(amount), "Subject", subject, "Status", "UNPAID", "CreateDate", now());
    }

    /** What the channel's SDK is handed: Alipay order info, WeChat prepay info, or a UnionPay tn. */
    Object payload(Rec po) {
        String no = po.s("out_trade_no"), ch = po.s("Channel");
        if (ch.startsWith("UnionPay")) return no;
        // The partner and app ids here are fixed, and every sign, along with the WeChat nonce, is
        // only an MD5 of the trade number with a prefix. Real Alipay and WeChat Pay orders are
        // signed over their parameters with the merchant's key, so their SDKs would not accept
        // these payloads.
        if (ch.startsWith("WeiXin"))
            return list(new Rec().with("timestamp", (int) (System.currentTimeMillis() / 1000), "partnerid", "stub-partner",
                    "noncestr", md5(no).substring(0, 16), "appid", "stub-app", "prepayid", no, "sign", md5("wx" + no)));
        return list(new Rec().with("partner", "stub-partner", "seller_id", "stub-seller", "out_trade_no", no,
                "subject", po.s("Subject"), "body", po.s("Subject"), "total_fee", String.format("%.2f", po.d("Amount")),
                "notify_url", url + "Notify.ashx", "service", "mobile.securitypay.pay", "payment_type", "1",
                "_input_charset", "utf-8", "it_b_pay", "30m", "sign", md5("ali" + no), "sign_type", "MD5"));
    }

    /** Marks an unpaid payment order paid and applies it: fees settled, balance raised, or shop order paid. */
    boolean settle(Rec po) {
        if (!"UNPAID".equals(po.s("Status"))) return false;
        String kind = po.s("Kind");
        if (kind.equals("shop")) {
            Rec o = need(get("Order", "Id", po.s("OrderRef")), "订单不存在");
            o.put("IsPay", PAID);
            for (Rec detail : lines(o, "Details")) {
                Rec g = get("Goods", "ResourcesID", detail.s("ResourcesID"));
                if (g != null)
                    g.with("ResourcesCount", String.valueOf(Math.max(0, g.i("ResourcesCount") - detail.i("Quantity"))), "$Sales", g.i("$Sales") + detail.i("Quantity"));
            }
        } else {
            List<Rec> out = new ArrayList<>();
            if (kind.equals("fees")) {
                for (Rec f : lines(po, "$Fees")) {
                    if (f.b("$Paid")) {
                        po.put("Status", "FAILED");
                        return false;
                    }
                }
                for (Rec f : lines(po, "$Fees")) {
                    f.put("$Paid", true);
                    out.add(payLine(po, f.s("CostID"), f.s("CostName"), f.d("DueAmount") - f.d("WaivAmount"), f.s("FeeDueYearMonth"), "缴费"));
                }
            } else {
                Rec c = get("Cost", "CostID", po.s("CostID"));
                Rec bal = get("Balance", "CustID", po.s("CustID"), "RoomID", po.s("RoomID"), "CostID", po.s("CostID"));
                if (bal == null)
                    bal = add("Balance", "CustID", po.s("CustID"), "RoomID", po.s("RoomID"), "CostID", po.s("CostID"),
                            "CommunityId", po.s("CommunityId"), "CostName", c.s("CostName"), "Balance", 0.0);
                bal.put("Balance", money(bal.d("Balance") + po.d("Amount")));
                out.add(payLine(po, c.s("CostID"), c.s("CostName"), po.d("Amount"), ym(month(now())), "预存"));
            }
            add("Payment", "BillsSign", po.s("out_trade_no"), "BillsDate", now(), "$Time", LocalDateTime.now(),
                    "BillsAmount", String.format("%.2f", po.d("Amount")), "CommunityId", po.s("CommunityId"),
                    "CustID", po.s("CustID"), "RoomID", po.s("RoomID"), "$Lines", out);
        }
        po.put("Status", "PAID");
        return true;
    }

    Rec payLine(Rec po, String costId, String costName, double amount, String yearMonth, String type) {
        return new Rec().with("$Title", type + " " + yearMonth, "CommID", num(po.s("CommunityId"), 0), "CustID", po.s("CustID"),
                "RoomID", po.s("RoomID"), "CostID", costId, "CostName", costName, "ChargeAmount", money(amount),
                "YearMonth", yearMonth, "BillType", type);
    }

    /** Stores an uploaded part {file name, content type, bytes} and answers the URL it is served at. */
    String store(Object[] part) {
        String name = String.valueOf(part[0]);
        String ext = name.lastIndexOf('.') > 0 ? name.substring(name.lastIndexOf('.')).toLowerCase() : ".jpg";
        String path = "UploadFiles/" + id() + ext;
        String type = java.net.URLConnection.guessContentTypeFromName(name);
        files.put(path, new Object[]{type != null && String.valueOf(part[1]).endsWith("octet-stream") ? type : part[1], part[2]});
        return url + path;
    }

    /** The verification code: URL-decoded, Base64, RSA/ECB/PKCS1Padding with the private key of RSAUtils' public key. */
    static String decrypt(String value) {
        try {
            byte[] key = Base64.getDecoder().decode(Seed.PRIVATE_KEY);
            Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            c.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(key)));
            String b64 = java.net.URLDecoder.decode(value, "UTF-8");
            return new String(c.doFinal(Base64.getMimeDecoder().decode(b64)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new Fail("验证码无效");
        }
    }

    static String md5(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)))
                b.append(String.format("%02x", x));
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
