// Replacement for the app's backend: the plain HTML pages (charts, articles, training, house share, e-sign flow) computed from the store.
package rentbackend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves each page under the route name that register puts into the given map; each handler takes
 * a parsed Req and returns Reply.html of a full document built by page. Handlers read live records
 * through r.s and fixed content from the seed data. The chart handlers split the six calendar
 * months from five months ago through the current one into half-open buckets using months(). They
 * count or average matching houses, leases and follow-ups in each bucket and draw the results as
 * bars scaled to the largest value. signFlow can sign the flow for the token's user before it
 * renders the contract and each signer's state.
 */
final class WebPages {
    private WebPages() {
    }

    static void register(Map<String, Backend.Route> r) {
        r.put("toHouseEcharts", WebPages::toHouseEcharts);
        r.put("toCustomerEcharts", WebPages::toCustomerEcharts);
        r.put("toPersonEcharts", WebPages::toPersonEcharts);
        r.put("toCustomerArticle", WebPages::toCustomerArticle);
        r.put("toArticleShareDetail", WebPages::toArticleShareDetail);
        r.put("toCultivateIndex", WebPages::toCultivateIndex);
        r.put("houseShareDetail", WebPages::houseShareDetail);
        r.put("signFlow", WebPages::signFlow);
        r.put("deal", WebPages::deal);
    }

    /** The agreements and documents of DealActivity: deal?type=0 entrust, 1 user, 4 company, 6 privacy. */
    static Reply deal(Req r) throws ApiError {
        JsonObject a = r.s.seed.getAsJsonObject("agreements").getAsJsonObject(r.str("type"));
        if (a == null) throw ApiError.fail("文档不存在");
        StringBuilder b = new StringBuilder("<h3>" + J.esc(J.str(a, "title")) + "</h3>");
        for (String p : J.strs(a.getAsJsonArray("content"))) b.append("<p>").append(J.esc(p)).append("</p>");
        return Reply.html(page(J.str(a, "title"), b.toString()));
    }

    /**
     * Six months of the house's estate (sameType 1) or business district (2): type 1 average deal
     * rent, 2 average days from listing to deal, 3 houses newly listed, 4 houses on the market.
     * The page defines getHouseAnalysis(sameType, type), which the app calls.
     */
    static Reply toHouseEcharts(Req r) throws ApiError {
        JsonObject h = r.s.need("houses", r.str("houseId"), "房源不存在");
        JsonObject data = new JsonObject();
        long[] months = months();
        for (String same : new String[]{"1", "2"}) {
            String key = "1".equals(same) ? "communityId" : "businessId";
            JsonObject byType = new JsonObject();
            for (int type = 1; type <= 4; type++) {
                List<JsonObject> points = new ArrayList<>();
                for (int m = 0; m < 6; m++) {
                    double sum = 0;
                    int n = 0;
                    for (JsonObject o : r.s.all("houses")) {
                        if (!J.str(o, key).equals(J.str(h, key)) || !J.has(o, "publishTime")) continue;
                        long listed = J.millis(J.str(o, "publishTime"));
                        long deal = dealTime(r.s, J.str(o, "id"));
                        if (type <= 2 && deal >= months[m] && deal < months[m + 1]) {
                            sum += type == 1 ? dealPrice(r.s, J.str(o, "id")) : (deal - listed) / 86400000.0;
                            n++;
                        } else if (type == 3 && listed >= months[m] && listed < months[m + 1]) {
                            n++;
                        } else if (type == 4 && listed < months[m + 1] && (deal == 0 || deal >= months[m + 1])
                                && !"70".equals(J.str(o, "housingCondition"))) {
                            n++;
                        }
                    }
                    double value = type <= 2 ? (n == 0 ? 0 : sum / n) : n;
                    points.add(J.obj("month", J.time(months[m]).substring(0, 7), "value", J.money(Math.round(value * 10) / 10.0)));
                }
                byType.add(String.valueOf(type), J.arr(points));
            }
            data.add(same, byType);
        }
        String units = "{\"1\":\"元/月\",\"2\":\"天\",\"3\":\"套\",\"4\":\"套\"}";
        return Reply.html(page("房源分析", "<h3>" + J.esc(J.str(h, "housingName")) + "</h3><div id='title'></div><div id='chart'></div>"
                + "<script>var DATA=" + data + ",UNITS=" + units + ",NAMES={\"1\":\"同小区\",\"2\":\"同商圈\"},TYPES={\"1\":\"成交价\",\"2\":\"成交周期\",\"3\":\"放盘量\",\"4\":\"挂盘量\"};"
                + "function getHouseAnalysis(sameType,type){var p=(DATA[sameType]||DATA['1'])[type]||DATA['1']['1'];var max=0;"
                + "for(var i=0;i<p.length;i++){max=Math.max(max,+p[i].value);}var h='';"
                + "for(var i=0;i<p.length;i++){h+=\"<div class='row'><span>\"+p[i].month+\"</span><i style='width:\"+(max?p[i].value*70/max:0)+\"%'></i>\"+p[i].value+(UNITS[type]||'')+\"</div>\";}"
                + "document.getElementById('title').innerHTML=(NAMES[sameType]||'')+' '+(TYPES[type]||'');document.getElementById('chart').innerHTML=h;}"
                + "getHouseAnalysis('1','1');</script>"));
    }

    /** My customers by grade and source, and my follow-ups of the last six months. */
    static Reply toCustomerEcharts(Req r) {
        String me = userOfToken(r, "appToken");
        StringBuilder b = new StringBuilder();
        List<JsonObject> mine = CustomerApi.mine(r.s, me);
        b.append("<p>客户总数：").append(mine.size()).append("</p>");
        for (String[] g : new String[][]{{"clientCustomerGrade", "client_customer_grade", "客户等级"}, {"clientCustomerSource", "customer_source", "客户来源"}}) {
            Map<String, Integer> counts = new LinkedHashMap<>();
            for (JsonObject d : r.s.dict(g[1])) counts.put(J.str(d, "labelName"), 0);
            for (JsonObject c : mine) counts.computeIfPresent(r.s.label(g[1], J.str(c, g[0])), (k, v) -> v + 1);
            b.append(bars(g[2], counts, "人"));
        }
        long[] months = months();
        Map<String, Integer> follows = new LinkedHashMap<>();
        for (int m = 0; m < 6; m++) {
            int n = 0;
            for (JsonObject f : r.s.all("brokerFollows")) {
                long t = J.millis(J.str(f, "followCreateTime"));
                if (me.equals(J.str(f, "brokerId")) && t >= months[m] && t < months[m + 1]) n++;
            }
            follows.put(J.time(months[m]).substring(0, 7), n);
        }
        b.append(bars("跟进次数", follows, "次"));
        return Reply.html(page("客户统计", b.toString()));
    }

    /** The deal ranking of the city's brokers, and the user's own houses, leases and follow-ups. */
    static Reply toPersonEcharts(Req r) {
        String me = userOfToken(r, "appToken");
        if (me.isEmpty()) me = r.str("brokerId");
        int houses = 0, listed = 0, leases = 0, follows = 0;
        for (JsonObject h : r.s.all("houses")) {
            if (!HouseApi.owns(h, me)) continue;
            houses++;
            if (HouseApi.LISTED.equals(J.str(h, "housingCondition"))) listed++;
        }
        for (JsonObject l : r.s.all("leases")) if (J.has(l, "dealTime") && LeaseApi.isParty(l, me)) leases++;
        for (JsonObject f : r.s.all("brokerFollows")) if (me.equals(J.str(f, "brokerId"))) follows++;
        Map<String, Integer> mine = new LinkedHashMap<>();
        mine.put("我的房源", houses);
        mine.put("上架中", listed);
        mine.put("已签租约", leases);
        mine.put("跟进次数", follows);
        Map<String, Integer> rank = new LinkedHashMap<>();
        for (JsonObject b : HouseApi.rankBrokers(r.s, r.str("cityId"), "", "1")) rank.put(J.str(b, "nickname"), (int) J.num(J.str(b, "dealCount")));
        return Reply.html(page("个人统计", bars("我的数据", mine, "") + bars("成交排行", rank, "单")));
    }

    /** The articles; each can be shared through the app's shareExpand bridge. */
    static Reply toCustomerArticle(Req r) {
        StringBuilder b = new StringBuilder();
        for (JsonObject a : J.objs(r.s.seedArr("articles"))) {
            JsonObject share = J.obj("id", J.str(a, "id"), "title", J.str(a, "title"), "description", J.str(a, "description"),
                    "clienteleORLeaseRules", J.str(a, "clienteleORLeaseRules"));
            b.append("<div class='card'><a href='toArticleShareDetail?cityId=").append(J.esc(r.str("cityId"))).append("&articleId=")
                    .append(J.str(a, "id")).append("'><b>").append(J.esc(J.str(a, "title"))).append("</b></a><p>")
                    .append(J.esc(J.str(a, "description"))).append("</p><button onclick='share(").append(J.esc(share.toString()))
                    .append(")'>分享</button></div>");
        }
        b.append("<script>function share(o){if(window.shareExpand)shareExpand.postMessage(JSON.stringify(o));}</script>");
        return Reply.html(page("获客文章", b.toString()));
    }

    static Reply toArticleShareDetail(Req r) throws ApiError {
        for (JsonObject a : J.objs(r.s.seedArr("articles"))) {
            if (J.str(a, "id").equals(r.str("articleId"))) {
                return Reply.html(page(J.str(a, "title"), "<h3>" + J.esc(J.str(a, "title")) + "</h3><p>" + J.esc(J.str(a, "content")) + "</p>"));
            }
        }
        throw ApiError.fail("文章不存在");
    }

    /** Training: the platform's lease rules; "完成" closes the app screen through finishAuthentication1. */
    static Reply toCultivateIndex(Req r) {
        StringBuilder b = new StringBuilder();
        for (JsonObject a : J.objs(r.s.seedArr("articles"))) {
            if (!"2".equals(J.str(a, "clienteleORLeaseRules"))) continue;
            b.append("<div class='card'><b>").append(J.esc(J.str(a, "title"))).append("</b><p>").append(J.esc(J.str(a, "content"))).append("</p></div>");
        }
        b.append("<button onclick='if(window.finishAuthentication1)finishAuthentication1.postMessage()'>完成</button>");
        return Reply.html(page("培训", b.toString()));
    }

    /** The shared house (houseShareDetail?id=<share id>). */
    static Reply houseShareDetail(Req r) throws ApiError {
        JsonObject share = r.s.need("shares", r.str("id"), "分享不存在");
        share.addProperty("views", String.valueOf((long) J.num(J.str(share, "views")) + 1));
        JsonObject h = HouseApi.view(r.s, r.s.need("houses", J.str(share, "houseId"), "房源不存在"), null);
        StringBuilder b = new StringBuilder("<h3>" + J.esc(J.str(h, "housingName")) + "</h3>");
        for (JsonObject p : J.objs(h.getAsJsonArray("housePhotos"))) {
            b.append("<img src='file?fileId=").append(J.esc(J.str(p, "fileId"))).append("'>");
        }
        b.append("<p class='price'>¥").append(J.esc(J.str(h, "houseRentPrice"))).append("/月</p><p>")
                .append(J.esc(J.str(h, "room") + "室" + J.str(h, "hall") + "厅 " + J.str(h, "area") + "㎡ " + J.str(h, "towardName")
                        + " " + J.str(h, "floor") + "/" + J.str(h, "totalFloor") + "层 " + J.str(h, "decorationName")))
                .append("</p><p>").append(J.esc(J.str(h, "housingEstate") + " " + J.str(h, "detailedAddress"))).append("</p><p>")
                .append(J.esc(J.str(h, "housingIntroduce"))).append("</p>");
        if (!HouseApi.LISTED.equals(J.str(h, "housingCondition"))) b.append("<p>该房源已下架</p>");
        return Reply.html(page(J.str(h, "housingName"), b.toString()));
    }

    /**
     * The e-sign page of a lease, termination or receipt (signFlow?flowId=&token=). A pending signer
     * gets a sign link (action=sign); after signing, the page returns to the app through
     * js://signCallback?signResult=true, which the app's WebViewClient handles.
     */
    static Reply signFlow(Req r) throws ApiError {
        JsonObject f = r.s.need("signFlows", r.str("flowId"), "合同不存在");
        String me = userOfToken(r, "token");
        String note = "";
        boolean justSigned = false;
        if ("sign".equals(r.str("action"))) {
            try {
                LeaseApi.sign(r.s, f, me);
                justSigned = true;
            } catch (ApiError e) {
                note = e.getMessage();
            }
        }
        StringBuilder b = new StringBuilder(contract(r.s, f));
        b.append("<h4>签署情况</h4>");
        for (String id : J.strs(J.arr(f, "signers"))) {
            String at = J.str(f.getAsJsonObject("signed"), id);
            b.append("<p>").append(J.esc(NewsApi.nameOf(r.s, id))).append("：").append(at.isEmpty() ? "待签署" : "已签署 " + at).append("</p>");
        }
        if (!note.isEmpty()) b.append("<p class='note'>").append(J.esc(note)).append("</p>");
        String back = "js://signCallback?signResult=true";
        if (justSigned) {
            b.append("<p class='ok'>签署成功</p><a class='btn' href='").append(back).append("'>返回</a>")
                    .append("<script>setTimeout(function(){location.href='").append(back).append("';},800);</script>");
        } else if (LeaseApi.pending(f).contains(me)) {
            b.append("<a class='btn' href='signFlow?flowId=").append(J.esc(J.str(f, "id"))).append("&token=").append(J.esc(r.str("token")))
                    .append("&action=sign'>确认签署</a>");
        } else {
            b.append("<a class='btn' href='").append(back).append("'>返回</a>");
        }
        return Reply.html(page("电子签约", b.toString()));
    }

    // ---- helpers

    private static String contract(Store s, JsonObject f) {
        String kind = J.str(f, "kind");
        StringBuilder b = new StringBuilder();
        if ("receipt".equals(kind)) {
            JsonObject rc = s.names(s.get("receipts", J.str(f, "targetId")).deepCopy());
            b.append("<h3>").append(J.esc(J.str(rc, "receiptTypeName"))).append("</h3>")
                    .append(line("租约", J.str(rc, "contractIdentificationName"))).append(line("金额", J.str(rc, "amount") + " 元"))
                    .append(line("开具人", J.str(rc, "createByName"))).append(line("开具时间", J.str(rc, "createTime")));
            return b.toString();
        }
        JsonObject j = "jieyue".equals(kind) ? s.get("jieyues", J.str(f, "targetId")) : null;
        JsonObject l = s.get("leases", j != null ? J.str(j, "houseLeaseId") : J.str(f, "targetId"));
        JsonObject v = LeaseApi.view(s, l, "");
        if (j != null) {
            JsonObject jv = s.names(j.deepCopy());
            b.append("<h3>").append("1".equals(J.str(j, "contractType")) ? "单方解约通知书" : "解约协议").append("</h3>")
                    .append(line("原租约", J.str(v, "housingName") + " " + J.str(v, "leaseTermStart") + " 至 " + J.str(v, "leaseTermEnd")))
                    .append(line("甲方（业主）", J.str(j, "personA"))).append(line("乙方（租客）", J.str(j, "personB")))
                    .append(line("解约原因", J.str(jv, "terminateContractCauseName")));
            for (String k : new String[]{"ownerDoubleDeposit", "ownerDamages", "clientAllDeposit", "clientPartDeposit", "clientDeposit",
                    "clientDamages", "aloneDamages"}) {
                if (J.has(j, k)) b.append(line("金额", J.str(j, k) + " 元"));
            }
            if (J.has(j, "arrearsDate")) b.append(line("欠租日期", J.str(j, "arrearsDate")));
            if (J.has(j, "otherReasons")) b.append(line("其他依据", J.str(j, "otherReasons")));
            return b.toString();
        }
        b.append("<h3>").append("2".equals(J.str(l, "type")) ? "续租合同" : "房屋租赁合同").append("</h3>")
                .append(line("房屋", J.str(v, "housingName") + " " + J.str(v, "houseAddress")))
                .append(line("甲方（业主）", J.str(l, "ownerCustomerName") + " " + J.str(l, "ownerCustomerPhone")))
                .append(line("乙方（租客）", J.str(l, "clientCustomerName") + " " + J.str(l, "clientCustomerPhone")))
                .append(line("租期", J.str(l, "leaseTermStart") + " 至 " + J.str(l, "leaseTermEnd") + "（" + J.str(v, "leaseTermTypeName") + "付）"))
                .append(line("租金", J.str(l, "leaseTermPrice") + " 元/" + J.str(v, "leaseTermTypeName"))).append(line("押金", J.str(l, "rentalDeposit") + " 元"))
                .append(line("中介费", J.str(l, "intermediaryPrice") + " 元")).append(line("服务费", J.str(l, "servicePrice") + " 元"));
        if (J.has(l, "specialAgreement")) b.append(line("特别约定", J.str(l, "specialAgreement")));
        if (J.has(l, "expirationTime") && "20".equals(J.str(l, "editStatus"))) b.append(line("签署截止", J.str(l, "expirationTime")));
        if ("0".equals(J.str(l, "status"))) b.append("<p class='note'>该租约已超时关闭</p>");
        return b.toString();
    }

    private static String line(String k, String v) {
        return "<p><span class='k'>" + J.esc(k) + "</span>" + J.esc(v) + "</p>";
    }

    private static String bars(String title, Map<String, Integer> values, String unit) {
        int max = 1;
        for (int v : values.values()) max = Math.max(max, v);
        StringBuilder b = new StringBuilder("<h4>" + J.esc(title) + "</h4>");
        for (Map.Entry<String, Integer> e : values.entrySet()) {
            b.append("<div class='row'><span>").append(J.esc(e.getKey())).append("</span><i style='width:")
                    .append(e.getValue() * 60 / max).append("%'></i>").append(e.getValue()).append(unit).append("</div>");
        }
        return b.toString();
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset='utf-8'><meta name='viewport' content='width=device-width,initial-scale=1'>"
                + "<title>" + J.esc(title) + "</title><style>body{font-family:sans-serif;margin:16px;color:#333}"
                + ".row{margin:6px 0}.row span{display:inline-block;width:90px}.row i{display:inline-block;height:12px;background:#2E7CF6;margin-right:6px}"
                + ".card{border-bottom:1px solid #eee;padding:8px 0}.k{color:#888;margin-right:8px}.note{color:#c00}.ok{color:#080}"
                + ".btn{display:block;text-align:center;background:#2E7CF6;color:#fff;padding:10px;margin-top:16px;text-decoration:none}"
                + "img{width:100%;margin:4px 0}.price{color:#e4393c;font-size:20px}</style></head><body>" + body + "</body></html>";
    }

    private static String userOfToken(Req r, String key) {
        String id = r.s.tokens.get(r.str(key));
        return id == null ? "" : id;
    }

    /** Seven month starts: five months ago .. next month, so bucket m is [months[m], months[m+1]). */
    private static long[] months() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.MONTH, -5);
        long[] out = new long[7];
        for (int i = 0; i < 7; i++) {
            out[i] = c.getTimeInMillis();
            c.add(Calendar.MONTH, 1);
        }
        return out;
    }

    private static long dealTime(Store s, String houseId) {
        long t = 0;
        for (JsonObject l : s.all("leases")) if (houseId.equals(J.str(l, "houseId")) && J.has(l, "dealTime")) t = Math.max(t, J.millis(J.str(l, "dealTime")));
        return t;
    }

    private static double dealPrice(Store s, String houseId) {
        double p = 0;
        for (JsonObject l : s.all("leases")) if (houseId.equals(J.str(l, "houseId")) && J.has(l, "dealTime")) p = J.num(J.str(l, "leaseTermPrice"));
        return p;
    }
}
