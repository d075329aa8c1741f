/*
 * Fetches JSON from server endpoints and turns it into the app's value beans, lists, string maps
 * or plain values. Each method builds its own DataLoader, loads the URL, and converts the stream
 * with StreamTool.inputStream2JSONObject before reading fields. Most methods return null when the
 * loader yields no stream, while getPCAllNumber falls back to 0 and getRecommendFlag to false. The
 * class keeps no fields, and the only shared state it writes is AppFlag, which getInfo updates.
 * Keys read with getString, getJSONArray or getJSONObject must be present or the method throws,
 * while optString, optInt and optBoolean fall back to an empty string, 0 or false.
 */
package com.rp.repai.dataload;

import android.content.Context;
import android.util.Log;

import com.rp.repai.util.AppFlag;
import com.rp.repai.util.HttpUrl;
import com.rp.repai.util.StreamTool;
import com.rp.repai.vo.ADBean;
import com.rp.repai.vo.ExchangeBean;
import com.rp.repai.vo.InfoBean;
import com.rp.repai.vo.LoginBean;
import com.rp.repai.vo.NumBean;
import com.rp.repai.vo.PersonCenterDetailDataInfo;
import com.rp.repai.vo.PersonCenterInfo;
import com.rp.repai.vo.ProductBean;
import com.rp.repai.vo.ZhutiBean;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <p/>
 * 功能描述：数据解析，不同的解析方式对应不同的接口发回来的数据
 */
public class DataParsing {

    /**
     * Reads the banner entries from the "data" array. Each entry needs iphoneimg, link and title,
     * and a missing one throws. The method returns null both when nothing was loaded and when the
     * array is empty.
     */
    public List<ADBean> getNewAd(Context context, String url) throws Exception {
        List<ADBean> list = null;
        DataLoader dataLoader = new DataLoader(context);
        InputStream jsonData = dataLoader.getData(url);
        if (jsonData == null) {
            return null;
        }
        JSONObject json = StreamTool.inputStream2JSONObject(jsonData);
        list = new ArrayList<ADBean>();
        // Declared outside the loop so that after the loop it still holds the last bean built, or
        // null if the loop never ran.
        ADBean adBean = null;
        JSONArray dataArray = json.getJSONArray("data");
        int length = dataArray.length();
        for (int i = 0; i < length; i++) {
            JSONObject jsonOb = dataArray.getJSONObject(i);
            adBean = new ADBean(jsonOb.getString("iphoneimg"), jsonOb.getString("link"), jsonOb.getString("title"));
            list.add(adBean);
        }
        // Only an empty "data" array leaves adBean null. For example, {"data":[]} gives null
        // rather than an empty list, and two entries give a list of two.
        if (adBean == null) {
            return null;
        }
        return list;
    }
    /**
     * 解析listView显示的内容
     *
     * @param url
     * @return ProductBean的集合
     * @throws Exception
     */
    public List<ProductBean> getProductBean(String url, Context context) throws Exception {
        // Builds one 15-argument ProductBean per element of the "list" array, in server order.
        // Every field is read with getString, so an element missing any of the fifteen keys makes
        // the whole call throw.
        List<ProductBean> list = new ArrayList<ProductBean>();
        // Kept outside the loop to tell an empty "list" array apart from a filled one after the
        // loop.
        ProductBean productBean = null;
        DataLoader dataLoader = new DataLoader(context);
        InputStream jsonData = dataLoader.getData(url);
        if (jsonData == null) {
            return null;
        }
        JSONObject json = StreamTool.inputStream2JSONObject(jsonData);
        JSONArray dataArray = json.getJSONArray("list");

        for (int i = 0; i < dataArray.length(); i++) {
            JSONObject jsonOb = dataArray.getJSONObject(i);
           /*
            * new ProductBean(rp_type, num_iid, title, pic_url, now_price,
			 * show_time, origin_price, tagimage, start_discount, rp_sold,
			 * is_vip_price, is_onsale, total_love_number, item_url, item_urls)
			 */
            productBean = new ProductBean(jsonOb.getString("rp_type"), jsonOb
                    .getString("num_iid"), jsonOb.getString("title"), jsonOb
                    .getString("pic_url"), jsonOb.getString("now_price"), jsonOb
                    .getString("show_time"), jsonOb.getString("origin_price"),
                    jsonOb.getString("tagimage"), jsonOb
                    .getString("start_discount"), jsonOb.getString("rp_sold"),
                    jsonOb.getString("is_vip_price"), jsonOb
                    .getString("is_onsale"), jsonOb
                    .getString("total_love_number"), jsonOb
                    .getString("item_url"), jsonOb.getString("item_urls"));
            list.add(productBean);
        }
        // An empty "list" array returns null, not an empty list, the same rule as getNewAd and
        // getCollectBean.
        if (productBean == null) {
            return null;
        }
        return list;
    }

    /**
     * 专题
     *
     * @param url
     * @return zhuti的集合
     * @throws Exception
     */
    public List<ZhutiBean> getZhuti(String url, Context context) throws Exception {
        // Reads pic, url and text from each element of "market_camp". Unlike the product parsers,
        // an empty array gives an empty list here, and only a missing stream gives null.
        List<ZhutiBean> list = new ArrayList<ZhutiBean>();
        DataLoader dataLoader = new DataLoader(context);
        InputStream jsonData = dataLoader.getData(url);
        if (jsonData == null) {
            return null;
        }

        JSONObject json = StreamTool.inputStream2JSONObject(jsonData);
        JSONArray dataArray = json.getJSONArray("market_camp");

        for (int i = 0; i < dataArray.length(); i++) {
            JSONObject jsonOb = dataArray.getJSONObject(i);
            ZhutiBean zhutiBean = new ZhutiBean(jsonOb.getString("pic"),
                    jsonOb.getString("url"), jsonOb.getString("text"));
            list.add(zhutiBean);
        }
        return list;
    }
    /**
     * 个人中心返回的数字
     *
     * @param url
     * @return nums，失败时为0
     * @throws Exception
     */
    public int getPCAllNumber(String url, Context context) throws Exception {
        // Stays 0 when nothing was loaded or status is "false", so callers cannot tell those cases
        // apart from a real count of zero.
        int mNumber = 0;
        DataLoader dataLoader = new DataLoader(context);
        // Uses getDataNoCache, like the other per-user calls below, rather than the getData used
        // by the catalogue lists.
        InputStream jsonData = dataLoader.getDataNoCache(url);
        if (jsonData != null) {
            JSONObject json = StreamTool.inputStream2JSONObject(jsonData);

            // The status key must be present, because getString throws otherwise. Any value other
            // than the exact string "false" counts as success.
            if ("false".equals(json.getString("status"))) {
                mNumber = 0;
            } else {
                // optInt gives 0 when "nums" is absent or not numeric, so a success reply without
                // a count still yields 0.
                mNumber = json.optInt("nums");
                Log.i("message","个人中心返回的数字------>>>"+mNumber);
            }

        }

        return mNumber;
    }

    /**
     * 专题2
     *
     * @param url
     * @return zhuti的集合
     * @throws Exception
     */
    public List<ZhutiBean> getZhuti2(String url, Context context) throws Exception {
        // Same parsing as getZhuti, but reads the "category_s" array. An empty array gives an
        // empty list.
        List<ZhutiBean> list = new ArrayList<ZhutiBean>();
        DataLoader dataLoader = new DataLoader(context);
        InputStream jsonData = dataLoader.getData(url);
        if (jsonData == null) {
            return null;
        }

        JSONObject json = StreamTool.inputStream2JSONObject(jsonData);
        JSONArray dataArray = json.getJSONArray("category_s");

        for (int i = 0; i < dataArray.length(); i++) {
            JSONObject jsonOb = dataArray.getJSONObject(i);
            ZhutiBean zhutiBean = new ZhutiBean(jsonOb.getString("pic"),
                    jsonOb.getString("url"), jsonOb.getString("text"));
            list.add(zhutiBean);
        }
        return list;
    }
    /**
     * 专题3
     *
     * @param url
     * @return zhuti的集合
     * @throws Exception
     */
    public List<ZhutiBean> getZhuti3(String url, Context context) throws Exception {
        // Same parsing as getZhuti, but reads the "category_h" array. An empty array gives an
        // empty list.
        List<ZhutiBean> list = new ArrayList<ZhutiBean>();
        DataLoader dataLoader = new DataLoader(context);
        InputStream jsonData = dataLoader.getData(url);
        if (jsonData == null) {
            return null;
        }

        JSONObject json = StreamTool.inputStream2JSONObject(jsonData);
        JSONArray dataArray = json.getJSONArray("category_h");

        for (int i = 0; i < dataArray.length(); i++) {
            JSONObject jsonOb = dataArray.getJSONObject(i);
            ZhutiBean zhutiBean = new ZhutiBean(jsonOb.getString("pic"),
                    jsonOb.getString("url"), jsonOb.getString("text"));
            list.add(zhutiBean);
        }
        return list;
    }
    /**
     * 解析collectBean显示的内容
     *
     * @param url
     * @return ProductBean的集合
     * @throws Exception
     */
    public List<ProductBean> getCollectBean(String url, Context context) throws Exception {
        // Builds favourites with the 6-argument ProductBean constructor, which takes title,
        // pic_url, item_url, price, rp_sold and rp_iid. The data is loaded through getDataNoCache.
        List<ProductBean> list = new ArrayList<ProductBean>();
        ProductBean productBean = null;
        DataLoader dataLoader = new DataLoader(context);
        InputStream jsonData = dataLoader.getDataNoCache(url);
        if (jsonData == null) {
            return null;
        }
        JSONObject json = StreamTool.inputStream2JSONObject(jsonData);
        JSONArray dataArray = json.getJSONArray("data");

        for (int i = 0; i < dataArray.length(); i++) {
            JSONObject jsonOb = dataArray.getJSONObject(i);
			/*
			 * new ProductBean(title, pic_url, item_url, price, rp_sold, rp_iid)
			 */
            productBean = new ProductBean(jsonOb.getString("title"), jsonOb
                    .getString("pic_url"), jsonOb.getString("item_url"), jsonOb
                    .getString("price"), jsonOb.getString("rp_sold"), jsonOb
                    .getString("rp_iid"));
            list.add(productBean);
        }
        // An empty "data" array returns null, so callers must handle null for both "no stream" and
        // "no favourites".
        if (productBean == null) {
            return null;
        }
        return list;
    }

    /**
     * 兑换中心
     *
     * @param url
     * @return ExchangeBean的集合
     * @throws Exception
     */
    public List<ExchangeBean> getExchangeBean(String url, Context context)
            throws Exception {
        // Builds one 23-argument ExchangeBean per element of "data". Every one of the 23 keys is
        // read with getString, so a single missing field in any element throws out of the method.
        List<ExchangeBean> list = new ArrayList<ExchangeBean>();
        ExchangeBean exchangeBean = null;
        DataLoader dataLoader = new DataLoader(context);
        InputStream jsonData = dataLoader.getData(url);
        if (jsonData == null) {
            return null;
        }
        JSONObject json = StreamTool.inputStream2JSONObject(jsonData);
        JSONArray dataArray = json.getJSONArray("data");

        for (int i = 0; i < dataArray.length(); i++) {
            JSONObject jsonOb = dataArray.getJSONObject(i);
            exchangeBean = new ExchangeBean(jsonOb.getString("rp_type"),
                    jsonOb.getString("num_iid"), jsonOb.getString("title"),
                    jsonOb.getString("pic_url"), jsonOb.getString("now_price"),
                    jsonOb.getString("show_time"),
                    jsonOb.getString("origin_price"),
                    jsonOb.getString("discount"),
                    jsonOb.getString("start_discount"),
                    jsonOb.getString("deal_num"),
                    jsonOb.getString("is_vip_price"),
                    jsonOb.getString("is_onsale"),
                    jsonOb.getString("total_love_number"),
                    jsonOb.getString("total_hate_number"),
                    jsonOb.getString("item_url"),
                    jsonOb.getString("rp_coin"),
                    jsonOb.getString("rp_quantity"),
                    jsonOb.getString("rp_stime"),
                    jsonOb.getString("rp_etime"),
                    jsonOb.getString("rp_xiangou"),
                    jsonOb.getString("is_end"),
                    jsonOb.getString("item_hot"),
                    jsonOb.getString("rang_num"));

            list.add(exchangeBean);
        }
        // An empty "data" array returns null rather than an empty list.
        if (exchangeBean == null) {
            return null;
        }
        return list;
    }

    /**
     * 登陆接口数据解析
     *
     * @param context
     * @param url
     * @return LoginBean
     * @throws Exception
     */
    public LoginBean getLoginBean(Context context, String url) throws Exception {
        // Login replies are read leniently: each of the five fields uses optString, so a reply
        // carrying only status and reason still yields a LoginBean whose other fields are empty
        // strings.
        LoginBean loginBean = null;

        DataLoader dataLoader = new DataLoader(context);
        InputStream jsonData = dataLoader.getDataNoCache(url);
        if (jsonData == null) {
            return null;
        }
        JSONObject json = StreamTool.inputStream2JSONObject(jsonData);

        // The constructor order is reason, access token, phone, uid, status. This differs from the
        // key order a reader might expect, so keep it when adding fields.
        loginBean = new LoginBean(json.optString("reason"),
                json.optString("rp_access_token"), json.optString("rp_phone"),
                json.optString("rp_uid"), json.optString("status"));

        return loginBean;
    }

    /**
     * 退出接口数据解析
     *
     * @param context
     * @param url
     * @return status
     * @throws Exception
     */
    public String getOutStatus(Context context, String url) throws Exception {
        // Returns only the "status" string of the logout reply, or "" when the key is absent. Null
        // means nothing was loaded.
        DataLoader dataLoader = new DataLoader(context);
        InputStream jsonData = dataLoader.getDataNoCache(url);
        if (jsonData == null) {
            return null;
        }
        JSONObject json = StreamTool.inputStream2JSONObject(jsonData);

        String status = json.optString("status");
        return status;
    }

    /**
     * 取消订单接口数据解析
     *
     * @param context
     * @param url
     * @return status
     * @throws Exception
     */
    public String getCancle(Context context, String url) throws Exception {
        // Same reading as getOutStatus: the caller gets the raw status string, "" when the key is
        // missing, or null when nothing was loaded.
        DataLoader dataLoader = new DataLoader(context);
        InputStream jsonData = dataLoader.getDataNoCache(url);
        if (jsonData == null) {
            return null;
        }
        JSONObject json = StreamTool.inputStream2JSONObject(jsonData);

        String status = json.optString("status");
        return status;
    }

    /**
     * getCodeStatus接口数据解析
     *
     * @param context
     * @param url
     * @return status与reason
     * @throws Exception
     */
    public HashMap<String, String> getCodeStatus(Context context, String url) throws Exception {
        // The map always holds exactly the keys "status" and "reason" once a stream is loaded,
        // with "" for any absent value. Null is returned only when no stream was loaded.
        HashMap<String, String> s = new HashMap<String, String>();
        DataLoader dataLoader = new DataLoader(context);
        InputStream jsonData = dataLoader.getDataNoCache(url);
        if (jsonData == null) {
            return null;
        }
        JSONObject json = StreamTool.inputStream2JSONObject(jsonData);
        s.put("status", json.optString("status"));
        s.put("reason", json.optString("reason"));
        return s;
    }

    /**
     * 保存用户个人信息接口数据解析
     *
     * @param context
     * @param url
     * @return status
     * @throws Exception
     */
    public String getSaveInfoStatus(Context context, String url) throws Exception {
        // Returns the raw status of the save-profile reply. It follows the same null and "" rules
        // as getOutStatus.
        DataLoader dataLoader = new DataLoader(context);
        InputStream jsonData = dataLoader.getDataNoCache(url);
        if (jsonData == null) {
            return null;
        }
        JSONObject json = StreamTool.inputStream2JSONObject(jsonData);

        String status = json.optString("status");
        return status;
    }

    /**
     * 申请重置用户登陆密码接口数据解析
     *
     * @param context
     * @param url
     * @return LoginBean
     * @throws Exception
     */
    public LoginBean getResetBean(Context context, String url) throws Exception {
        // Parses the reset reply with exactly the same fields and constructor order as
        // getLoginBean, so both replies share the LoginBean shape.
        LoginBean loginBean = null;

        DataLoader dataLoader = new DataLoader(context);
        InputStream jsonData = dataLoader.getDataNoCache(url);
        if (jsonData == null) {
            return null;
        }
        JSONObject json = StreamTool.inputStream2JSONObject(jsonData);

        loginBean = new LoginBean(json.optString("reason"),
                json.optString("rp_access_token"), json.optString("rp_phone"),
                json.optString("rp_uid"), json.optString("status"));

        return loginBean;
    }

    /**
     * 个人数据信息接口数据解析
     *
     * @param context
     * @param url
     * @return InfoBean
     * @throws Exception
     */
    public InfoBean getInfo(Context context, String url) throws Exception {
        // Reads the profile and, as a side effect, updates AppFlag. It sets the login flag and
        // stores the small avatar URL, or null when the avatar status is "false". A reply whose
        // is_login is "false" returns null and leaves AppFlag untouched.
        InfoBean infoBean;
        DataLoader dataLoader = new DataLoader(context);
        InputStream jsonData = dataLoader.getDataNoCache(url);
        if (jsonData == null) {
            return null;
        }
        JSONObject json = StreamTool.inputStream2JSONObject(jsonData);

        // The is_login key must be present, because getString throws otherwise. Only the exact
        // string "false" is treated as logged out.
        if ("false".equals(json.getString("is_login"))) {
            return null;
        } else {

            // The user_info object is required, but each of its 23 fields is optional and becomes
            // "" when absent.
            JSONObject obinfo = json.getJSONObject("user_info");
            infoBean = new InfoBean(obinfo.optString("rp_uid"), obinfo
                    .optString("rp_phone"), obinfo.optString("rp_phonestatus"),
                    obinfo.optString("rp_coin"), obinfo.optString("rp_grade"),
                    obinfo.optString("rp_isp"),
                    obinfo.optString("rp_province"), obinfo
                    .optString("rp_city"),
                    obinfo.optString("rp_lastip"), obinfo
                    .optString("rp_ipaddr"),
                    obinfo.optString("rp_isseller"), obinfo
                    .optString("rp_realname"), obinfo
                    .optString("rp_idcard"),
                    obinfo.optString("rp_lasttime"), obinfo
                    .optString("rp_weibo_uid"), obinfo
                    .optString("rp_regtime"),
                    obinfo.optString("rp_nick"), obinfo.optString("rp_sex"),
                    obinfo.optString("rp_birthday"),
                    obinfo.optString("cachetime"), obinfo
                    .optString("user_integral"), obinfo
                    .optString("today_rp_coin"),
                    obinfo.optString("order_count"));
            // Set after the bean is built and before user_avatar is read. If user_avatar is
            // missing, getJSONObject throws, but the login flag is already true.
            AppFlag.setIsLogin(true);

            JSONObject portraitinfo = json.getJSONObject("user_avatar");
            // An avatar status of "false" clears any earlier portrait URL in AppFlag instead of
            // keeping the old one.
            if ("false".equals(portraitinfo.optString("status"))) {
                AppFlag.setPortrait_url(null);
            } else {
                AppFlag.setPortrait_url(portraitinfo.optString("pic_small"));
            }
        }
        // Reached only on the logged-in branch, because the other branch returned already, so
        // infoBean is assigned here.
        Log.i("message", "real data=" + infoBean.getRp_nick());
        return infoBean;
    }

    /**
     * 个人头像
     *
     * @param context
     * @param url
     * @throws Exception
     */
    public String getAvatar(Context context, String url) throws Exception {
        // Reads the same is_login and user_avatar shape as getInfo, but returns the pic_small URL
        // without touching AppFlag. It returns null for "not logged in", for an avatar status of
        // "false", and when nothing was loaded.
        DataLoader dataLoader = new DataLoader(context);
        InputStream jsonData = dataLoader.getDataNoCache(url);
        if (jsonData == null) {
            return null;
        }
        JSONObject json = StreamTool.inputStream2JSONObject(jsonData);

        if ("false".equals(json.getString("is_login"))) {
            return null;
        } else {
            JSONObject portraitinfo = json.getJSONObject("user_avatar");
            if ("false".equals(portraitinfo.optString("status"))) {
                return null;
            } else {
                return portraitinfo.optString("pic_small");
            }
        }
    }

    /**
     * 功能描述： 获取推荐的服务器标志
     *
     * @return
     */
    public Boolean getRecommendFlag(Context context) throws Exception {
        // Always loads the fixed endpoint HttpUrl.repaiRecommendFlag and ignores any URL from the
        // caller. The result is autoboxed, so it is never null here.
        DataLoader dataLoader = new DataLoader(context);
        InputStream jsonData = dataLoader.getDataNoCache(HttpUrl.repaiRecommendFlag);
        if (jsonData != null) {
            JSONObject jsonObject = StreamTool.inputStream2JSONObject(jsonData);
            // An absent "state" key, or one that cannot be read as a boolean, gives false, the
            // same as a failed load.
            return jsonObject.optBoolean("state", false);
        } else {
            return false;
        }
    }

    /**
     * 红点显示所有数值
     *
     * @param context
     * @param url
     * @return NumBean
     * @throws Exception
     */
    public NumBean getNum(Context context, String url) throws Exception {
        // Reads the badge counters from the "count" object once status is not "false". The five
        // keys type0, type3, type4, type5 and type10 are passed in that order, and each defaults
        // to 0 when absent.
        NumBean numBean = null;
        DataLoader dataLoader = new DataLoader(context);
        InputStream jsonData = dataLoader.getDataNoCache(url);
        if (jsonData == null) {
            return null;
        }
        JSONObject json = StreamTool.inputStream2JSONObject(jsonData);
        // The status key must be present. A value of "false" returns null rather than a NumBean of
        // zeros.
        if ("false".equals(json.getString("status"))) {
            return null;
        } else {
            JSONObject obinfo = json.getJSONObject("count");
            numBean = new NumBean(obinfo.optInt("type0"),
                    obinfo.optInt("type3"), obinfo.optInt("type4"),
                    obinfo.optInt("type5"), obinfo.optInt("type10"));
        }

        return numBean;

    }

    /**
     * 功能描述： 从网络中获取获取版本号与更新弹窗中的内容
     *
     * @param context
     * @param url
     * @return
     */
    public HashMap<String, String> getOW(Context context, String url)
            throws Exception {
        // Collects the ten fields of the version and update-dialog reply into a string map. Each
        // key is always present in the result, with "" when the server omits it.
        DataLoader dataLoader = new DataLoader(context);
        InputStream jsonData = dataLoader.getDataNoCache(url);
        // Allocated before the null check, but discarded when no stream is loaded, because the
        // method then returns null.
        HashMap<String, String> mHashMap = new HashMap<String, String>();
        if (jsonData == null) {
            return null;
        }
        JSONObject json = StreamTool.inputStream2JSONObject(jsonData);
        mHashMap.put("title", json.optString("title"));
        mHashMap.put("message", json.optString("message"));
        mHashMap.put("yes_text", json.optString("yes_text"));
        mHashMap.put("appid", json.optString("appid"));
        mHashMap.put("version", json.optString("version"));
        mHashMap.put("url", json.optString("url"));
        mHashMap.put("break", json.optString("break"));
        mHashMap.put("is_open", json.optString("is_open"));
        mHashMap.put("cancel_text", json.optString("cancel_text"));
        mHashMap.put("target", json.optString("target"));
        return mHashMap;
    }

    /**
     * 功能描述：解析个人中心继续参加的一些数据
     *
     * @param context
     * @param url
     * @return
     * @throws Exception
     */
    public List<PersonCenterInfo> getPCInfo(String url, Context context) throws Exception {
        // Maps each element of "data" to a PersonCenterInfo with seven optional string fields. A
        // status of "false" returns null, while an empty "data" array returns an empty list.
        List<PersonCenterInfo> dataPC = new ArrayList<PersonCenterInfo>();

        DataLoader dataLoader = new DataLoader(context);
        InputStream jsonData = dataLoader.getDataNoCache(url);
        //如果网络数据不合法
        if (jsonData == null) {
            return null;
        }
        JSONObject json = StreamTool.inputStream2JSONObject(jsonData);
        //如果服务器返回为false
        if ("false".equals(json.getString("status"))) {
            return null;
        } else {

            JSONArray jsonArray = json.getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                PersonCenterInfo pInfo = new PersonCenterInfo();

                // Each setter looks the element up again by index i. All seven calls read the same
                // object, so caching it in a local changes nothing.
                pInfo.setTitle(jsonArray.getJSONObject(i).optString("title"));
                pInfo.setIcon(jsonArray.getJSONObject(i).optString("icon"));
                pInfo.setLmsg(jsonArray.getJSONObject(i).optString("lmsg"));
                pInfo.setLid(jsonArray.getJSONObject(i).optString("lid"));
                pInfo.setNums(jsonArray.getJSONObject(i).optString("nums"));
                pInfo.setType(jsonArray.getJSONObject(i).optString("type"));
                pInfo.setUrl(jsonArray.getJSONObject(i).optString("url"));
                dataPC.add(pInfo);
            }
        }
        return dataPC;
    }

    /**
     * 功能描述：解析个人中心 详情数据
     *
     * @param context
     * @param url
     * @return
     * @throws Exception
     */
    public List<PersonCenterDetailDataInfo> getPCDetailInfo(String url, Context context) throws Exception {
        // Flattens the grouped reply into one list. Each group in "list" holds a "data" array, and
        // every item in it becomes one PersonCenterDetailDataInfo tagged with its group's index.
        List<PersonCenterDetailDataInfo> dataPC = new ArrayList<PersonCenterDetailDataInfo>();
        DataLoader dataLoader = new DataLoader(context);
        InputStream jsonData = dataLoader.getDataNoCache(url);

        //如果网络数据不合法
        if (jsonData == null) {
            return null;
        }
        JSONObject json = StreamTool.inputStream2JSONObject(jsonData);
        //　查看count是否为零，如果为零显示　没有数据
        int tempNumber = Integer.parseInt(json.getString("count"));


        // A count of zero returns null. The "list" array is then not read at all, even if the
        // server sent one.
        if (tempNumber == 0) {
            return null;
        } else {
            JSONArray listArray = json.getJSONArray("list");
            for (int i = 0; i < listArray.length(); i++) {
                JSONObject object = listArray.optJSONObject(i);
                JSONArray dataArray = object.optJSONArray("data");
                List<PersonCenterDetailDataInfo> dataList = new ArrayList<PersonCenterDetailDataInfo>();
                //解析 dataArray
                for (int j = 0; j < dataArray.length(); j++) {
                    PersonCenterDetailDataInfo detailDataInfo = new PersonCenterDetailDataInfo();
                    JSONObject jObject = dataArray.optJSONObject(j);
                    detailDataInfo.setLogo(jObject.optString("logo"));
                    detailDataInfo.setTitle(jObject.optString("title"));
                    detailDataInfo.setMsg(jObject.optString("msg"));
                    // setTime takes the group-level "time", shared by every item in the group,
                    // while setTimedetail takes the item's own "time" key.
                    detailDataInfo.setTime(object.optString("time"));
                    detailDataInfo.setTimedetail(jObject.optString("time"));
                    detailDataInfo.setUrl(jObject.optString("url"));
                    // The section is the group's index in "list". For example, groups holding 3
                    // items and 1 item give 4 entries with sections 0, 0, 0 and 1.
                    detailDataInfo.setSection(i);

                    dataPC.add(detailDataInfo);
                }
            }

        }
        return dataPC;
    }
}
