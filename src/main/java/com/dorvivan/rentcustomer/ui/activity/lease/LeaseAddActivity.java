/*
 * Runs a multi-step lease form (basic terms, owner confirmation, tenant confirmation, documents,
 * then signing) in one screen, and embeds a WebView for the signing step and for identity checks.
 * Each step is a list of TempBean rows keyed by an integer type; a row's value is the text shown
 * and temp1/temp2 hold what gets submitted. nowPage picks the list that showData hands to the
 * adapter, and postData checks and posts the current page; each successful response advances
 * nowPage and calls showData again. The owner and tenant steps post only after an SMS code for
 * that phone passes checkCode. In the WebView, custom-scheme URLs and a JavaScript bridge finish
 * the activity once signing or verification ends, and the chrome client with onActivityResult
 * feeds camera video to face-verification file choosers.
 */
package com.dorvivan.rentcustomer.ui.activity.lease;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.zentatia.base.BaseActivity;
import com.zentatia.base.BaseAdapter;
import com.zentatia.base.utils.StringUtils;
import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.action.OnStartActivityListener;
import com.dorvivan.rentcustomer.bean.ConfigBean;
import com.dorvivan.rentcustomer.bean.CustomerBean;
import com.dorvivan.rentcustomer.bean.DataBean;
import com.dorvivan.rentcustomer.bean.HouseBean;
import com.dorvivan.rentcustomer.bean.ImageBean;
import com.dorvivan.rentcustomer.bean.LeaseBean;
import com.dorvivan.rentcustomer.bean.TempBean;
import com.dorvivan.rentcustomer.common.MyActivity;
import com.dorvivan.rentcustomer.common.MyDialog;
import com.dorvivan.rentcustomer.common.WBH5FaceVerifySDK;
import com.dorvivan.rentcustomer.http.OkHttpManager;
import com.dorvivan.rentcustomer.http.builder.PostBuilder;
import com.dorvivan.rentcustomer.http.call.FileUploadCallBack;
import com.dorvivan.rentcustomer.http.call.ResultCallback;
import com.dorvivan.rentcustomer.http.values.HttpConnectUrl;
import com.dorvivan.rentcustomer.http.values.StaticValues;
import com.dorvivan.rentcustomer.ui.activity.base.AddressBookActivity;
import com.dorvivan.rentcustomer.ui.activity.base.DealActivity;
import com.dorvivan.rentcustomer.ui.activity.house.HouseActivity;
import com.dorvivan.rentcustomer.ui.adapter.lease.add.LeaseAddAdapter;
import com.dorvivan.rentcustomer.ui.adapter.lease.add.LeaseTitleAdapter;
import com.dorvivan.rentcustomer.ui.dialog.DateDialog;
import com.dorvivan.rentcustomer.ui.dialog.WheelChooseDialog;
import com.dorvivan.rentcustomer.ui.views.CustomWebView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * One activity is both the form host and the WebView host, and it is the click listener for the
 * adapters. The adapters report row taps through onItemClick and button taps inside rows through
 * onChildClick.
 */
public class LeaseAddActivity extends MyActivity implements BaseAdapter.OnItemClickListener, BaseAdapter.OnChildClickListener{

    /**
     * rv_title shows the five step headers and rv_info shows the rows of the current step. The
     * same rv_info adapter is reused for every step; only its data list changes.
     */
    private RecyclerView rv_title, rv_info;
    /**
     * btn_next1 is the lone button shown on step 0, while btn_up and btn_next sit together in
     * linear_btn on later steps. showData decides which set is visible.
     */
    private TextView btn_up, btn_next, btn_next1;
    private LinearLayout linear_btn;

    private LeaseAddAdapter leaseAddAdapter;
    private LeaseTitleAdapter leaseTitleAdapter;
    /**
     * Holds the five step headers. showData highlights one of them by passing nowPage to the title
     * adapter.
     */
    private List<ConfigBean> titleData;
    /**
     * Holds the rows of step 0. Dependent rows (custom term 6, payer amounts 11/12, refund amounts
     * 20/22) are inserted right after their parent row and removed again on demand, so positions
     * after a parent row shift with the choices made.
     */
    private List<TempBean> baseData;
    /**
     * Holds four owner rows whose positions are fixed. Index 2 is the SMS code row that iv_code
     * reads, and the type-3 address row is what step 1 posts.
     */
    private List<TempBean> ownerData;
    /**
     * Has the same layout as ownerData but for the tenant. Index 2 is the code row, and type 3
     * supplies clientCustomerAddress.
     */
    private List<TempBean> customerData;
    /**
     * Holds the document groups by fixed index: 0 deed images, 1 owner ID images, 2 tenant ID
     * images, 3 other attachments. Index 3 always ends with an add placeholder, and uploads are
     * inserted before it.
     */
    private List<TempBean> imageData;

    /**
     * A wheel-picker builder that onItemClick rebuilds before each picker is shown, so a listener
     * from an earlier dialog is not carried over.
     */
    private WheelChooseDialog.Builder builder;

    /**
     * Stays null for a brand-new lease until the step-0 post returns one. Later steps read its id
     * and its owner fields.
     */
    private LeaseBean leaseBean;
    /**
     * Must be non-null before step 0 can post, because its id becomes houseId.
     */
    private HouseBean houseBean;
    /**
     * Supplies the tenant's name, phone and ID-card UUIDs for steps 2 and 3. It is set from the
     * launch intent, from the address book, or rebuilt from a loaded lease.
     */
    private CustomerBean customerBean;

    /**
     * The current step, 0 to 3 for the form. Any value from 4 up shows the WebView and starts the
     * sign flow.
     */
    private int nowPage = 0;

    /**
     * The adapter position of the last tapped row. Picker callbacks run later and use it to write
     * back into the same row.
     */
    private int selIndex = 0;

    /**
     * The launch mode, parsed from the string extra: 0 new lease, 1 renewal, 2 termination, 3
     * completing a termination. It picks the row layout, the title and the type parameter of the
     * step-0 post.
     */
    private int pageIndex;
    /**
     * The rent unit (month, quarter or year) that matches the lease term type. It is appended to
     * the rent and term units and drives the end-date arithmetic.
     */
    private String rentUnit;
    /**
     * Each flag is only set to true, by a successful checkCode on step 1 (owner) or on other steps
     * (tenant). postData refuses to post step 1 or 2 until the matching flag is set.
     */
    private boolean isOwner = false, isRent = false; //是否验证过手机号

    /**
     * Opens this screen for an existing lease in the given mode. pageIndex travels as a String
     * extra and is parsed back in initData. On RESULT_OK the listener gets the returned "bean"
     * extra; any other result calls onCancel, and a null listener is ignored.
     */
    public static void start(BaseActivity activity, int pageIndex, LeaseBean mData, OnStartActivityListener listener) {
        Intent intent = new Intent(activity, LeaseAddActivity.class);
        intent.putExtra("bean", mData);
        intent.putExtra("pageIndex", pageIndex + "");
        activity.startActivityForResult(intent, (resultCode, data) -> {
            if (listener == null) return;
            if (resultCode == RESULT_OK) {
                listener.onSelected(data.getSerializableExtra("bean"));
            } else {
                listener.onCancel();
            }
        });
    }

    /**
     * Variant that starts from a house. setBaseData fills the house-name and address rows from it
     * at creation.
     */
    public static void start(BaseActivity activity, int pageIndex, HouseBean mData, OnStartActivityListener listener) {
        Intent intent = new Intent(activity, LeaseAddActivity.class);
        intent.putExtra("houseBean", mData);
        intent.putExtra("pageIndex", pageIndex + "");
        activity.startActivityForResult(intent, (resultCode, data) -> {
            if (listener == null) return;
            if (resultCode == RESULT_OK) {
                listener.onSelected(data.getSerializableExtra("bean"));
            } else {
                listener.onCancel();
            }
        });
    }
    /**
     * Variant that starts from a tenant. setCustomerData passes it through setRentDelData so the
     * tenant rows start filled in.
     */
    public static void start(BaseActivity activity, int pageIndex, CustomerBean mData, OnStartActivityListener listener) {
        Intent intent = new Intent(activity, LeaseAddActivity.class);
        intent.putExtra("customerBean", mData);
        intent.putExtra("pageIndex", pageIndex + "");
        activity.startActivityForResult(intent, (resultCode, data) -> {
            if (listener == null) return;
            if (resultCode == RESULT_OK) {
                listener.onSelected(data.getSerializableExtra("bean"));
            } else {
                listener.onCancel();
            }
        });
    }

    /**
     * Binds views and configures the WebView and both adapters. The WebView stays hidden until
     * showData reaches the signing step.
     */
    @Override
    protected void initView() {
        rv_title = findViewById(R.id.rv_title);
        rv_info = findViewById(R.id.rv_info);
        linear_btn = findViewById(R.id.linear_btn);
        btn_up = findViewById(R.id.btn_up);
        btn_next = findViewById(R.id.btn_next);
        btn_next1 = findViewById(R.id.btn_next1);
        webView = findViewById(R.id.wv);
        webView.setVisibility(View.GONE);

        //设置支持javascript脚本
        WebSettings webSettings = webView.getSettings();
        // JavaScript and DOM storage are enabled so the signing and verification pages can run
        // their scripts and keep state.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // 1024 * 1024 * 8 = 8,388,608 bytes, an 8 MB application cache, stored under the app's
        // cache directory set two lines below.
        webSettings.setAppCacheMaxSize(1024 * 1024 * 8);
        String appCachePath = getApplication().getCacheDir().getAbsolutePath();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setAppCachePath(appCachePath);
        webSettings.setDatabaseEnabled(true);
        // LOAD_NO_CACHE makes every page load come from the network, so a sign URL returned by
        // createSignFlow is always fetched fresh.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote WebView debugging only exists from API 19, hence the version check.
            WebView.setWebContentsDebuggingEnabled(true);
        }

        // CookieSyncManager.createInstance is called before CookieManager is used, which older
        // WebView versions require.
        CookieSyncManager.createInstance(this); CookieManager cookieManager = CookieManager.getInstance();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            // Third-party cookies can only be set per WebView from API 21. This lets embedded
            // frames on the signing page keep sessions.
            cookieManager.setAcceptThirdPartyCookies(webView,true);
        }
        cookieManager.setAcceptCookie(true);

        webView.setWebViewClient(new MyWebViewClient());
        webView.setWebChromeClient(new H5FaceWebChromeClient(this));
        // Exposes this activity to page JavaScript as window.finishAuthentication, so the page can
        // call postMessage() after signing.
        webView.addJavascriptInterface(this, "finishAuthentication");
        // The face-verification SDK adjusts the WebView after our own clients are installed.
        WBH5FaceVerifySDK.getInstance().setWebViewSettings(webView, getApplicationContext());

        leaseTitleAdapter = new LeaseTitleAdapter(this);
        leaseTitleAdapter.setOnItemClickListener(this);
        rv_title.setAdapter(leaseTitleAdapter);

        leaseAddAdapter = new LeaseAddAdapter(this);
        leaseAddAdapter.setOnItemClickListener(this);
        leaseAddAdapter.setItemChildListener(this);
        // Taps on iv_1 (pick tenant), tv_send (send SMS code) and iv_code (check code) inside rows
        // go to onChildClick.
        leaseAddAdapter.setOnChildClickListener(this, R.id.iv_1, R.id.tv_send, R.id.iv_code);
        leaseAddAdapter.setItemListener(this);
        rv_info.setAdapter(leaseAddAdapter);
        rv_info.addItemDecoration(new DividerItemDecoration(this, RecyclerView.VERTICAL));

        setOnClickListener(R.id.btn_up, R.id.btn_next, R.id.btn_next1);

        setCornerRadii(btn_up, StaticValues.themColor);
        setCornerRadii(btn_next, StaticValues.themColor);
        // btn_next1 gets a flat theme background, while btn_up and btn_next get rounded corners in
        // the same colour.
        btn_next1.setBackgroundColor(Color.parseColor(StaticValues.themColor));

        builder = new WheelChooseDialog.Builder(this);
    }
    /**
     * The order matters. The extras and pageIndex must be read first, because setBaseData chooses
     * its layout by pageIndex and prefills from houseBean, and setCustomerData prefills from
     * customerBean. showData renders the empty form at once, and getData may fill it in later.
     */
    @Override
    protected void initData() {
        leaseBean = (LeaseBean) getIntent().getSerializableExtra("bean");
        houseBean = (HouseBean) getIntent().getSerializableExtra("houseBean");
        customerBean = (CustomerBean) getIntent().getSerializableExtra("customerBean");
        // The extra is a String because every start overload writes pageIndex + "".
        pageIndex = Integer.parseInt(getIntent().getStringExtra("pageIndex"));
        // The title follows pageIndex 0 to 3. Any other value leaves the title empty.
        String title = pageIndex == 0 ? "新建租约" : (pageIndex == 1 ? "新建续约": (pageIndex == 2 ? "新建解约": (pageIndex == 3 ? "新建解约(完善)":"")));
        getTitleBar().setTitle(title);

        setTitleData();

        setBaseData();

        setOwnerData();

        setCustomerData();

        setImageData();

        showData();

        getData();
    }
    /**
     * Only runs for an existing lease. It replaces leaseBean with the detail DTO from the server
     * and then lets setInfoData copy it into every row list.
     */
    private void getData() {
        if (leaseBean != null){
            OkHttpManager.get().url(HttpConnectUrl.findHouseLeaseById)
                    .addParams("id", leaseBean.getId())
                    .build().onError(this)
                    .execute(new ResultCallback<DataBean<LeaseBean>>() {
                        @Override
                        public void onResponse(DataBean<LeaseBean> response) {
                            // The detail sits nested inside the result, so leaseBean now holds the
                            // full record rather than the summary passed in.
                            leaseBean = response.getResult().getHouseLeaseDetailAppDTO();

                            setInfoData();
                        }
                    });

        }
    }
    /**
     * Copies a loaded lease into the form. It rebuilds houseBean (so step 0's house check passes),
     * fills rows by type, inserts the dependent rows in four separate passes, then fills the
     * owner, tenant and attachment data before one adapter refresh.
     */
    private void setInfoData() {
        if (leaseBean == null) return;
        houseBean = new HouseBean();
        houseBean.setHousingName(leaseBean.getHousingName());
        houseBean.setHouseAddress(leaseBean.getHouseAddress());
        houseBean.setId(leaseBean.getHouseId());
        // The first pass only sets values and codes. Rows that depend on a code are added
        // afterwards, so this loop does not change the list while walking it.
        for (int i = 0; i < baseData.size(); i++) {
            TempBean tempBean = baseData.get(i);
            int type = tempBean.getType();
            if (type == 0){
                tempBean.setValue(leaseBean.getHousingName());
            }else if (type == 1){
                tempBean.setValue(leaseBean.getHouseAddress());
            }else if (type == 2){
                tempBean.setValue(leaseBean.getLeaseTermTypeName());
                tempBean.setTemp1(leaseBean.getLeaseTermType());
                // Lease term type codes map to units: "1" month, "2" quarter, "4" year. Any other
                // code leaves rentUnit as it was.
                if ("1".equals(leaseBean.getLeaseTermType())) {
                    rentUnit = "月";
                }else if ("2".equals(leaseBean.getLeaseTermType())) {
                    rentUnit = "季";
                }else if ("4".equals(leaseBean.getLeaseTermType())) {
                    rentUnit = "年";
                }
            }else if (type == 3){
                tempBean.setValue(leaseBean.getLeaseTermPrice());
                tempBean.setTemp1(leaseBean.getLeaseTermPrice());
            }else if (type == 4){
                tempBean.setValue(leaseBean.getRentalDeposit());
                tempBean.setTemp1(leaseBean.getRentalDeposit());
            }else if (type == 5){
                // Term "13" marks a custom term. The row shows the custom label but temp1 keeps
                // "13", which postData and the date picker test for.
                if ("13".equals(leaseBean.getLeaseTerm())){
                    tempBean.setValue("自定义");
                }else {
                    tempBean.setValue(leaseBean.getLeaseTerm());
                }
                tempBean.setTemp1(leaseBean.getLeaseTerm());
            }else if (type == 7){
                // The row shows start and end joined by '-', while temp1/temp2 keep the two dates
                // for the leaseTermStart/leaseTermEnd parameters.
                tempBean.setValue(leaseBean.getLeaseTermStart()+"-"+leaseBean.getLeaseTermEnd());
                tempBean.setTemp1(leaseBean.getLeaseTermStart());
                tempBean.setTemp2(leaseBean.getLeaseTermEnd());
            }else if (type == 8){
                tempBean.setValue(leaseBean.getIntermediaryPrice());
                tempBean.setTemp1(leaseBean.getIntermediaryPrice());
            }else if (type == 9){
                tempBean.setValue(leaseBean.getServicePrice());
                tempBean.setTemp1(leaseBean.getServicePrice());
            }else if (type == 10){
                // Only the payment-method code is stored here. Its label and the payer rows are
                // set by the pass further down.
                if (!StringUtils.isEmpty(leaseBean.getIntermediaryPricePaymentMethod())) {
                    tempBean.setTemp1(leaseBean.getIntermediaryPricePaymentMethod());
                    tempBean.setTemp2(leaseBean.getIntermediaryPricePaymentMethod());
                }
            }else if (type == 13){
                tempBean.setValue(leaseBean.getSpecialAgreement());
                tempBean.setTemp1(leaseBean.getSpecialAgreement());
            }else if (type == 17){
                tempBean.setValue(leaseBean.getLeaseTermStart()+"-"+leaseBean.getLeaseTermEnd());
                tempBean.setTemp1(leaseBean.getLeaseTermStart());
                tempBean.setTemp2(leaseBean.getLeaseTermEnd());
            }else if (type == 18){
                tempBean.setValue(leaseBean.getTerminateContractCauseName());
                tempBean.setTemp1(leaseBean.getTerminateContractCause());
            }else if (type == 19){
                // Refund codes are "1" full, "2" partial, "3" none. Only "2" gets an amount row,
                // added by a later pass.
                if ("1".equals(leaseBean.getDepositRefundType())) {
                    tempBean.setValue("全部退还");
                }else if ("2".equals(leaseBean.getDepositRefundType())) {
                    tempBean.setValue("部分退还");
                }else if ("3".equals(leaseBean.getDepositRefundType())) {
                    tempBean.setValue("不退");
                }
                tempBean.setTemp1(leaseBean.getDepositRefundType());
            }else if (type == 21){
                if ("1".equals(leaseBean.getRentRefundType())) {
                    tempBean.setValue("全部退还");
                }else if ("2".equals(leaseBean.getRentRefundType())) {
                    tempBean.setValue("部分退还");
                }else if ("3".equals(leaseBean.getRentRefundType())) {
                    tempBean.setValue("不退");
                }
                tempBean.setTemp1(leaseBean.getRentRefundType());
            }else if (type == 23){
                tempBean.setValue(leaseBean.getSpecialAgreement());
                tempBean.setTemp1(leaseBean.getSpecialAgreement());
            }

        }
        // When the term is custom, a type-6 row is placed right after the term row. Any existing
        // one is removed first, so running this again does not stack duplicates.
        for (int i = 0; i < baseData.size(); i++) {
            TempBean tempBean = baseData.get(i);
            if (tempBean.getType() == 5){
                if ("13".equals(leaseBean.getLeaseTerm())){
                    if (baseData.get(i + 1).getType() == 6){
                        baseData.remove(i + 1);
                    }
                    tempBean = new TempBean("自定义租期", "", 6);
                    tempBean.setValue(leaseBean.getLeaseTerm());
                    tempBean.setTemp1(leaseBean.getLeaseTerm());
                    baseData.add(i + 1, tempBean);

                }
            }
        }
        // Method "3" can leave two payer rows after the method row, so removal is tried twice. For
        // example, method "3" adds the tenant row at i+1 and then the owner row at i+1, which
        // leaves the order method, owner(11), tenant(12).
        for (int i = 0; i < baseData.size(); i++) {
            TempBean tempBean = baseData.get(i);
            if (tempBean.getType() == 10){
                if (!StringUtils.isEmpty(leaseBean.getIntermediaryPricePaymentMethod())) {
                    if (baseData.get(i + 1).getType() == 11 || baseData.get(i + 1).getType() == 12) {
                        baseData.remove(i + 1);
                    }
                    if (baseData.get(i + 1).getType() == 11 || baseData.get(i + 1).getType() == 12) {
                        baseData.remove(i + 1);
                    }
                    if ("1".equals(leaseBean.getIntermediaryPricePaymentMethod())) {
                        tempBean.setValue("租客支付");
                        tempBean = new TempBean("租客支付", "", "请输入租客支付", 12);
                        tempBean.setValue(leaseBean.getClientCustomerPay());
                        tempBean.setTemp1(leaseBean.getClientCustomerPay());
                        baseData.add(i + 1, tempBean);
                    }else if ("2".equals(leaseBean.getIntermediaryPricePaymentMethod())) {
                        tempBean.setValue("业主支付");
                        tempBean = new TempBean("业主支付", "", "请输入业主支付", 11);
                        tempBean.setValue(leaseBean.getOwnerCustomerPay());
                        tempBean.setTemp1(leaseBean.getOwnerCustomerPay());
                        baseData.add(i + 1, tempBean);
                    }else if ("3".equals(leaseBean.getIntermediaryPricePaymentMethod())) {
                        tempBean.setValue("双方支付");
                        tempBean = new TempBean("租客支付", "", "请输入租客支付", 12);
                        tempBean.setValue(leaseBean.getClientCustomerPay());
                        tempBean.setTemp1(leaseBean.getClientCustomerPay());
                        baseData.add(i + 1, tempBean);
                        tempBean = new TempBean("业主支付", "", "请输入业主支付", 11);
                        tempBean.setValue(leaseBean.getOwnerCustomerPay());
                        tempBean.setTemp1(leaseBean.getOwnerCustomerPay());
                        baseData.add(i + 1, tempBean);
                    }
                }
            }
        }
        // A partial deposit refund ("2") gets a type-20 amount row right after row 19, replacing
        // one that is already there.
        for (int i = 0; i < baseData.size(); i++) {
            TempBean tempBean = baseData.get(i);
            if (tempBean.getType() == 19){
                if ("2".equals(leaseBean.getDepositRefundType())) {
                    if (baseData.get(i+1).getType() == 20){
                        baseData.remove(i+1);
                    }
                    tempBean = new TempBean("退换金额", "", 20);
                    tempBean.setValue(leaseBean.getDepositRefundMoney());
                    tempBean.setTemp1(leaseBean.getDepositRefundMoney());
                    baseData.add(i+1, tempBean);
                }
            }
        }
        // Same rule for the rent refund: code "2" inserts a type-22 amount row after row 21.
        for (int i = 0; i < baseData.size(); i++) {
            TempBean tempBean = baseData.get(i);
            if (tempBean.getType() == 21){
                if ("2".equals(leaseBean.getRentRefundType())) {
                    if (baseData.get(i+1).getType() == 22){
                        baseData.remove(i+1);
                    }
                    tempBean = new TempBean("退换金额", "", 22);
                    tempBean.setValue(leaseBean.getRentRefundMoney());
                    tempBean.setTemp1(leaseBean.getRentRefundMoney());
                    baseData.add(i+1, tempBean);
                }
            }
        }

        // Only the name, phone and address rows are filled. The code row (type 2) stays empty
        // until the user types a code.
        for (TempBean tempBean : ownerData) {
            if (tempBean.getType() == 0){
                tempBean.setValue(leaseBean.getOwnerCustomerName());
            }else if (tempBean.getType() == 1){
                tempBean.setValue(leaseBean.getOwnerCustomerPhone());
            }else if (tempBean.getType() == 3){
                tempBean.setValue(leaseBean.getOwnerCustomerAddress());
            }
        }


        // A new tenant object is built from the lease's client fields. Step 3 later reads its
        // ID-card UUIDs and phone number.
        customerBean = new CustomerBean();
        customerBean.setClientCustomerId(leaseBean.getClientCustomerId());
        customerBean.setCustomerName(leaseBean.getClientCustomerName());
        customerBean.setPhoneNumber(leaseBean.getClientCustomerPhone());
        customerBean.setClientCustomerIdCardOneUUID(leaseBean.getClientCustomerIdCardOneUUID());
        customerBean.setClientCustomerIdCardTwoUUID(leaseBean.getClientCustomerIdCardTwoUUID());
        for (TempBean tempBean : customerData) {
            if (tempBean.getType() == 0){
                tempBean.setValue(customerBean.getCustomerName());
            }else if (tempBean.getType() == 1){
                tempBean.setValue(customerBean.getPhoneNumber());
            }else if (tempBean.getType() == 3){
                tempBean.setValue(leaseBean.getClientCustomerAddress());
            }
        }

        // Each UUID is inserted at index 0, ahead of the add placeholder, which keeps the
        // placeholder last. A list [a, b] ends up as b, a, placeholder.
        for (String fileUUID : leaseBean.getOtherFileUUIDList()) {
            imageData.get(3).getIbList().add(0, new ImageBean(fileUUID));
        }

        leaseAddAdapter.notifyDataSetChanged();
    }

    /**
     * Fills the tenant rows from customerBean. The name row's temp1 keeps the real-name status.
     * Rows of types 2 and 3 have ID-card images appended, not replaced, each time this runs, for
     * example after every address-book pick.
     */
    private void setRentDelData() {
        if (customerBean == null) return;
        for (TempBean tempBean : customerData) {
            if (tempBean.getType() == 0){
                tempBean.setValue(customerBean.getCustomerName());
                tempBean.setTemp1(customerBean.getRealNameStatus());
            }else if (tempBean.getType() == 1){
                tempBean.setValue(customerBean.getPhoneNumber());
            }else if (tempBean.getType() == 2){
                tempBean.getIbList().add(new ImageBean(customerBean.getClientCustomerIdCardOneUUID()));
            }else if (tempBean.getType() == 3){
                tempBean.getIbList().add(new ImageBean(customerBean.getClientCustomerIdCardTwoUUID()));
            }
        }
    }
    /**
     * Back (btn_up) only steps nowPage down locally, with no request. Both next buttons post the
     * current step. showData runs after every click, so after a next tap the current step is
     * redrawn until the asynchronous post succeeds and advances.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_up:
                -- nowPage;
                // Returning to step 0 shows the single next button again.
                if (nowPage == 0){
                    btn_next1.setVisibility(View.VISIBLE);
                }

                break;
            case R.id.btn_next:
                postData();
                break;
            case R.id.btn_next1:
                postData();
                break;
            // tv_agree opens the agreement screen.
            case R.id.tv_agree:
                startActivity(DealActivity.class);
                break;
        }

        showData();
    }

    /**
     * Renders the step held in nowPage. It selects the header, tells the adapter which step it is
     * drawing, swaps in that step's row list, and switches between btn_next1 and the two-button
     * bar.
     */
    private void showData() {
        leaseTitleAdapter.setSelect(nowPage);

        leaseAddAdapter.setPage(nowPage);
        btn_next.setText("下一步");
        if (nowPage == 0){
            leaseAddAdapter.setData(baseData);
        }else if (nowPage == 1){
            // On step 1 the owner rows and the deed and owner-ID images are reloaded from
            // leaseBean on every visit. Each image list is cleared first so repeated visits do not
            // duplicate images, and empty UUIDs are skipped.
            if (leaseBean != null) {
                for (TempBean tempBean : ownerData) {
                    if (tempBean.getType() == 0) {
                        tempBean.setValue(leaseBean.getOwnerCustomerName());
                    } else if (tempBean.getType() == 1) {
                        tempBean.setValue(leaseBean.getOwnerCustomerPhone());
                    }
                }

                imageData.get(0).getIbList().clear();
                if (!StringUtils.isEmpty(leaseBean.getHouseDeedHomePageUUID()))
                    imageData.get(0).getIbList().add(new ImageBean(leaseBean.getHouseDeedHomePageUUID()));
                if (!StringUtils.isEmpty(leaseBean.getHouseDeedDetailPageUUID()))
                    imageData.get(0).getIbList().add(new ImageBean(leaseBean.getHouseDeedDetailPageUUID()));

                imageData.get(1).getIbList().clear();
                if (!StringUtils.isEmpty(leaseBean.getOwnerCustomerIdCardOneUUID()))
                    imageData.get(1).getIbList().add(new ImageBean(leaseBean.getOwnerCustomerIdCardOneUUID()));
                if (!StringUtils.isEmpty(leaseBean.getOwnerCustomerIdCardTwoUUID()))
                    imageData.get(1).getIbList().add(new ImageBean(leaseBean.getOwnerCustomerIdCardTwoUUID()));
            }
            leaseAddAdapter.setData(ownerData);
        }else if (nowPage == 2){
            leaseAddAdapter.setData(customerData);
        }else if (nowPage == 3){
            // Step 3 rebuilds the tenant ID images from customerBean, which step 2 requires to be
            // set before it posts.
            imageData.get(2).getIbList().clear();
            if (!StringUtils.isEmpty(customerBean.getClientCustomerIdCardOneUUID()))
                imageData.get(2).getIbList().add(new ImageBean(customerBean.getClientCustomerIdCardOneUUID()));
            if (!StringUtils.isEmpty(customerBean.getClientCustomerIdCardTwoUUID()))
                imageData.get(2).getIbList().add(new ImageBean(customerBean.getClientCustomerIdCardTwoUUID()));
            leaseAddAdapter.setData(imageData);
        }else {
            webView.setVisibility(View.VISIBLE);
            createSignFlow();
        }
        if (nowPage == 0){
            btn_next1.setVisibility(View.VISIBLE);
            linear_btn.setVisibility(View.GONE);
        }else {
            btn_next1.setVisibility(View.GONE);
            linear_btn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Requests a signing URL for the current lease id and loads it in the WebView. MyWebViewClient
     * then handles that page's callbacks. Without a lease nothing is requested.
     */
    private void createSignFlow() {
        if (leaseBean != null){
            OkHttpManager.get().url(HttpConnectUrl.createSignFlow)
                    .addParams("leaseId", leaseBean.getId()).build()
                    .onError(this)
                    .execute(new ResultCallback<DataBean<String>>() {
                        @Override
                        public void onResponse(DataBean<String> response) {
                            webView.loadUrl(response.getResult());
                        }
                    });
        }
    }

    /**
     * Defines five headers, the first selected. Their order matches the nowPage values 0 to 4 that
     * showData passes to setSelect.
     */
    private void setTitleData() {
        titleData = new ArrayList<>();
        titleData.add(new ConfigBean("基本信息", true, "0"));
        titleData.add(new ConfigBean("业主确认", false, "1"));
        titleData.add(new ConfigBean("租客确认", false, "2"));
        titleData.add(new ConfigBean("相关证件", false, "3"));
        titleData.add(new ConfigBean("签约", false, "4"));
        leaseTitleAdapter.setData(titleData);
    }

    /**
     * Builds the step-0 rows. Modes 0, 1 and 3 get the lease-term layout and mode 2 gets the
     * termination layout. Other code reaches rows by fixed index in the lease-term layout: 3 is
     * rent, 5 is term, and 6 is the custom-term row only when one has been inserted after 5,
     * otherwise it is the start-time row.
     */
    private void setBaseData() {
        baseData = new ArrayList<>();
        if (pageIndex == 0 || pageIndex == 1 || pageIndex == 3) {
            baseData.add(new TempBean<String>("房源", "", 0));
            baseData.add(new TempBean<String>("详细地址", "", 1));
            // A new form defaults to term type "1" (monthly), so rentUnit starts as month and the
            // rent unit reads per month.
            TempBean tempBean = new TempBean<String>("租期类型", "按月份", 2);
            rentUnit = "月";
            tempBean.setTemp1("1");
            baseData.add(tempBean);
            baseData.add(new TempBean<String>("租金", "", "请输入租金", "元/月", 3));
            baseData.add(new TempBean<String>("押金", "", "请输入押金", "元", 4));
            baseData.add(new TempBean<String>("租期", "", 5));
            baseData.add(new TempBean<String>("开始时间", "", 7));
            baseData.add(new TempBean<String>("中介费", "", "请输入中介费", "元", 8));
            baseData.add(new TempBean<String>("服务费", "", "请输入服务费", "元", 9));
            baseData.add(new TempBean<String>("中介费支付方式", "", 10));
            baseData.add(new TempBean<String>("特殊约定", "", "请输入特殊约定", 13));
        } else {
            baseData.add(new TempBean<String>("房源", "", 0));
            baseData.add(new TempBean<String>("详细地址", "", 1));
            baseData.add(new TempBean<String>("租期", "", 17));
            baseData.add(new TempBean<String>("解约原因", "", 18));
            baseData.add(new TempBean<String>("押金是否退还", "", 19));
            baseData.add(new TempBean<String>("房租是否退还", "", 21));
            baseData.add(new TempBean<String>("特殊约定", "", 23));
        }
        // Only the house name and address rows are prefilled, and only when the screen was started
        // with a house.
        for (TempBean tempBean : baseData) {
            int type = tempBean.getType();
            if (houseBean != null) {
                if (type == 0) {
                    tempBean.setValue(houseBean.getHousingName());
                } else if (type == 1) {
                    tempBean.setValue(houseBean.getDetailedAddress());
                }
            }
        }
    }

    /**
     * Four fixed owner rows. Their order is relied on by onChildClick, which reads the code from
     * index 2.
     */
    private void setOwnerData() {
        ownerData = new ArrayList<>();
        ownerData.add(new TempBean<String>("业主", "", 0));
        ownerData.add(new TempBean<String>("业主电话", "", 1));
        ownerData.add(new TempBean<String>("验证码", "", 2));
        ownerData.add(new TempBean<String>("业主地址", "", 3));

    }

    /**
     * setRentDelData runs last, so a tenant passed at launch fills rows that already exist.
     */
    private void setCustomerData() {
        customerData = new ArrayList<>();
        customerData.add(new TempBean<String>("租客", "", 0));
        customerData.add(new TempBean<String>("租客电话", "", 1));
        customerData.add(new TempBean<String>("验证码", "", 2));
        customerData.add(new TempBean<String>("租客地址", "", 3));
        setRentDelData();
    }

    /**
     * The "other attachments" group starts with one add placeholder. Tapping it starts an upload,
     * and real files are always inserted before it.
     */
    private void setImageData() {
        imageData = new ArrayList<>();
        imageData.add(new TempBean<ImageBean>("房产证", "", 0));
        imageData.add(new TempBean<ImageBean>("业主身份证", "", 1));
        imageData.add(new TempBean<ImageBean>("客户身份证", "", 2));
        imageData.add(new TempBean<ImageBean>("其他附件", "", 3));
        imageData.get(3).getIbList().add(new ImageBean(true));
    }
    /**
     * Handles three sources: the title list (ignored), the attachment grid inside a row
     * (rv_image), and the form rows.
     */
    @Override
    public void onItemClick(RecyclerView parent, View itemView, int position) {
        if (parent == rv_title){
        }else if (parent.getId() == R.id.rv_image){
            // position indexes the attachment list of group 3. Only the add placeholder starts a
            // pick and upload.
            if (imageData.get(3).getIbList().get(position).isAdd()) {
                imageChoose(new FileUploadCallBack<DataBean<ImageBean>>(){
                    @Override
                    public void onResponse(DataBean<ImageBean> response) {
                        // The upload returns fileId; it is copied into fileUuid so uploaded images
                        // and UUID-built ones share one field for display.
                        response.getFileInfo().setFileUuid(response.getFileInfo().getFileId());
                        imageData.get(3).getIbList().add(0, response.getFileInfo());
                        leaseAddAdapter.notifyDataSetChanged();
                    }
                });
            }
        }else if (parent == rv_info){
            // The tapped position is saved because every picker below writes its result back
            // asynchronously through selIndex.
            selIndex = position;
            if (nowPage == 0){
                int type = baseData.get(position).getType();
                if (type == 0){
                    // Opens the house picker. The chosen house fills this row and the next one,
                    // which relies on the address row directly following the house row.
                    HouseActivity.start(this, 4, "", new OnStartActivityListener() {
                        @Override
                        public void onSelected(Object obj) {
                            houseBean = (HouseBean) obj;
                            baseData.get(selIndex).setValue(houseBean.getHousingName());
                            baseData.get(selIndex+1).setValue(houseBean.getDetailedAddress());
                            leaseAddAdapter.notifyDataSetChanged();
                        }
                    });
                }else if (type == 2){
                    // Opens a dictionary picker over "lease_type". value1 becomes the code and
                    // sets rentUnit. For example, "2" gives quarter, the rent row's unit becomes
                    // per quarter, and index 6 (the start-time row, or the custom-term row if
                    // present) takes the bare unit.
                    builder = new WheelChooseDialog.Builder(this);
                    builder.setSearchData("lease_type", this).setOnListener(new MyDialog.OnDialogListener() {
                        @Override
                        public void onCommit(Object obj) {
                            ConfigBean data = (ConfigBean) obj;
                            baseData.get(selIndex).setValue(data.getLabelName());
                            baseData.get(selIndex).setTemp1(data.getValue1());
                            if ("1".equals(data.getValue1())) {
                                rentUnit = "月";
                            }else if ("2".equals(data.getValue1())) {
                                rentUnit = "季";
                            }else if ("4".equals(data.getValue1())) {
                                rentUnit = "年";
                            }
                            baseData.get(3).setUnit("元/"+rentUnit);
                            baseData.get(6).setUnit(rentUnit);
                            leaseAddAdapter.notifyDataSetChanged();
                        }
                    }).create();
                    builder.show();
                }else if (type == 5){
                    // The term picker is offered in the current rentUnit. Any existing custom row
                    // is removed first, and picking "13" relabels this row as custom and inserts a
                    // fresh type-6 input row carrying the unit.
                    builder = new WheelChooseDialog.Builder(this);
                    builder.setRentTypeData(rentUnit).setOnListener(new MyDialog.OnDialogListener() {
                        @Override
                        public void onCommit(Object obj) {
                            TempBean data = (TempBean) obj;
                            baseData.get(selIndex).setValue(data.getTemp1());
                            baseData.get(selIndex).setTemp1(data.getTemp1());

                            if (baseData.get(selIndex+1).getType() == 6){
                                baseData.remove(selIndex+1);
                            }
                            if ("13".equals(data.getTemp1())){
                                baseData.get(selIndex).setValue("自定义");

                                baseData.add(selIndex+1, new TempBean("自定义租期", "", "请输入自定义租期", rentUnit, 6));
                            }
                            leaseAddAdapter.notifyDataSetChanged();
                        }
                    }).create();
                    builder.show();
                }else if (type == 7){
                    // A start date needs a term first. With custom term "13" the number comes from
                    // the type-6 row at index 6, otherwise from the term row's own code.
                    if (StringUtils.isEmpty(baseData.get(5).getTemp1())) {
                        toast("请选择租期");
                        return;
                    }
                    String times;
                    if ("13".equals(baseData.get(5).getTemp1())) {
                        if (StringUtils.isEmpty(baseData.get(6).getTemp1())) {
                            toast("请输入自定义租期");
                            return;
                        }
                        times = baseData.get(6).getTemp1();
                    }else {
                        times = baseData.get(5).getTemp1();
                    }
                    DateDialog.Builder builder = new DateDialog.Builder(this);
                    builder
                            .setTitle(getString(R.string.date_title))
                            .setConfirm(getString(R.string.common_confirm))
                            .setCancel(getString(R.string.common_cancel))
                            .setListener(new DateDialog.OnListener() {
                                @Override
                                public void onSelected(int year, int month, int day) {
                                    String date = year + "-" + StringUtils.getIntString(month) + "-" + StringUtils.getIntString(day);
                                    Log.e("liub", "times == " + times);
                                    String endTime = "";
                                    if (StringUtils.isNumeric(times)) {
                                        int nowTime = Integer.parseInt(times);
                                        if ("月".equals(rentUnit)){
                                            nowTime = nowTime+month;
                                        }else if ("季".equals(rentUnit)){
                                            // Quarters and years become months: 3 quarters from
                                            // month 5 gives 5 + 9 = 14, which is February of the
                                            // next year. An unknown unit falls back to adding the
                                            // term as months.
                                            nowTime = month + (3*nowTime);
                                        }else if ("年".equals(rentUnit)){
                                            nowTime = month + (12*nowTime);
                                        }else {
                                            nowTime = month+nowTime;
                                        }
                                        if (nowTime > 12){
                                            int mt = nowTime/12;
                                            int mm = nowTime%12;
                                            // A month total that is an exact multiple of 12 maps
                                            // to December of the year before. For example, month
                                            // 12 plus 12 months gives 24: mm = 0 becomes 12 and mt
                                            // drops from 2 to 1, so December of the next year.
                                            if (mm == 0) { mm = 12; mt--; }
                                            // year + mt is integer addition, because both are ints
                                            // before the first string is reached, so the year part
                                            // is correct.
                                            endTime = year+mt+"-"+StringUtils.getIntString(mm)+"-"+StringUtils.getIntString(day);
                                        }else {
                                            endTime = year+"-"+StringUtils.getIntString(nowTime)+"-"+StringUtils.getIntString(day);
                                        }
                                    }
                                    // A term that is not numeric gives no computed end, and the
                                    // end then equals the start date.
                                    if (StringUtils.isEmpty(endTime)) endTime = date;

                                    // temp1 and temp2 hold the start and end dates that postData
                                    // sends as leaseTermStart and leaseTermEnd.
                                    baseData.get(selIndex).setValue(date + "至" + endTime);
                                    baseData.get(selIndex).setTemp1(date);
                                    baseData.get(selIndex).setTemp2(endTime);
                                    leaseAddAdapter.notifyDataSetChanged();
                                }

                                @Override
                                public void onCancel() {

                                }
                            })
                            .show();
                }else if (type == 10){
                    // The payment-method picker returns a code in temp1 and a label in temp2. Up
                    // to two old payer rows are removed. Then "1" adds the tenant row, "2" the
                    // owner row, and any other code both, with the tenant row first because the
                    // owner row is inserted before it.
                    builder = new WheelChooseDialog.Builder(this);
                    builder.setAgencyFees().setOnListener(new MyDialog.OnDialogListener() {
                        @Override
                        public void onCommit(Object obj) {
                            TempBean data = (TempBean) obj;
                            baseData.get(selIndex).setValue(data.getTemp2());
                            baseData.get(selIndex).setTemp1(data.getTemp1());

                            if (baseData.get(selIndex+1).getType() == 11 ||baseData.get(selIndex+1).getType() == 12){
                                baseData.remove(selIndex+1);
                            }
                            if (baseData.get(selIndex+1).getType() == 11 ||baseData.get(selIndex+1).getType() == 12){
                                baseData.remove(selIndex+1);
                            }
                            if ("1".equals(data.getTemp1())){
                                baseData.add(selIndex+1, new TempBean("租客支付", "", "请输入租客支付金额", "元", 12));
                            }else if ("2".equals(data.getTemp1())){
                                baseData.add(selIndex+1, new TempBean("业主支付", "", "请输入业主支付金额", "元", 11));
                            }else {
                                baseData.add(selIndex+1, new TempBean("业主支付", "", "请输入业主支付金额", "元", 11));
                                baseData.add(selIndex+1, new TempBean("租客支付", "", "请输入租客支付金额", "元", 12));
                            }
                            leaseAddAdapter.notifyDataSetChanged();
                        }
                    }).create();
                    builder.show();
                }else if (type == 18){
                    // Dictionary picker over "terminate_contract_cause". The label is shown and
                    // value1 is kept as the submitted code.
                    builder = new WheelChooseDialog.Builder(this);
                    builder.setSearchData("terminate_contract_cause", this).setOnListener(new MyDialog.OnDialogListener() {
                        @Override
                        public void onCommit(Object obj) {
                            ConfigBean data = (ConfigBean) obj;
                            baseData.get(selIndex).setValue(data.getLabelName());
                            baseData.get(selIndex).setTemp1(data.getValue1());
                            leaseAddAdapter.notifyDataSetChanged();
                        }
                    }).create();
                    builder.show();
                }else if (type == 19){
                    // The refund picker returns the label in temp1 and the code in temp2. An old
                    // amount row is dropped, and only code "2" (partial) adds an amount input of
                    // type 20.
                    builder = new WheelChooseDialog.Builder(this);
                    builder.setRefundType().setOnListener(new MyDialog.OnDialogListener() {
                        @Override
                        public void onCommit(Object obj) {
                            TempBean data = (TempBean) obj;
                            baseData.get(selIndex).setValue(data.getTemp1());
                            baseData.get(selIndex).setTemp1(data.getTemp2());

                            if (baseData.get(selIndex+1).getType() == 20){
                                baseData.remove(selIndex+1);
                            }
                            if ("2".equals(data.getTemp2())){
                                baseData.add(selIndex+1, new TempBean("退换金额", "", "请输入押金退还金额", 20));
                            }
                            leaseAddAdapter.notifyDataSetChanged();
                        }
                    }).create();
                    builder.show();
                }else if (type == 21){
                    // Same refund picker for rent, managing the type-22 amount row after this one.
                    builder = new WheelChooseDialog.Builder(this);
                    builder.setRefundType().setOnListener(new MyDialog.OnDialogListener() {
                        @Override
                        public void onCommit(Object obj) {
                            TempBean data = (TempBean) obj;
                            baseData.get(selIndex).setValue(data.getTemp1());
                            baseData.get(selIndex).setTemp1(data.getTemp2());

                            if (baseData.get(selIndex+1).getType() == 22){
                                baseData.remove(selIndex+1);
                            }
                            if ("2".equals(data.getTemp2())){
                                baseData.add(selIndex+1, new TempBean("退换金额", "", "请输入房租退还金额", 22));
                            }
                            leaseAddAdapter.notifyDataSetChanged();
                        }
                    }).create();
                    builder.show();
                }
            }

        }
    }
    /**
     * Posts the current step to its own endpoint as JSON. Any failed check toasts and returns
     * before a request is built, and each success advances nowPage by one and redraws. There is no
     * branch for step 4 and above, where signing happens in the WebView.
     */
    private void postData() {
        PostBuilder postBuilder = OkHttpManager.postJson();
        if (nowPage == 0){
            postBuilder.url(HttpConnectUrl.saveHouseLeaseOne);
            postBuilder.addParams("cityId", sp.getString("cityId"));
            // The type parameter follows the mode: new lease "1", renewal "2", termination "3".
            // Modes 1 to 3 also send the existing lease id, and mode 3 sends no type.
            if (pageIndex == 0) {
                postBuilder.addParams("type", "1");
            }else if (pageIndex == 1) {
                postBuilder.addParams("type", "2");
                postBuilder.addParams("id", leaseBean.getId());
            }else if (pageIndex == 2) {
                postBuilder.addParams("type", "3");
                postBuilder.addParams("id", leaseBean.getId());
            }else if (pageIndex == 3) {
                postBuilder.addParams("id", leaseBean.getId());
            }
            // Rows are walked in list order, and the first missing required field stops the post.
            // Because the house check sits inside the loop, it fires on the first row before any
            // field check.
            for (TempBean tempBean : baseData) {
                int type = tempBean.getType();
                if (houseBean == null) {
                    toast("请选择房源");
                    return;
                }
                if (type == 0) {
                    postBuilder.addParams("houseId", houseBean.getId());
                }else if (type == 2){
                    postBuilder.addParams("leaseTermType", tempBean.getTemp1());
                }else if (type == 3){
                    if (StringUtils.isEmpty(tempBean.getTemp1())) {
                        toast("请输入租金");
                        return;
                    }
                    postBuilder.addParams("leaseTermPrice", tempBean.getTemp1());
                }else if (type == 4){
                    Log.e("liub", "cb == " + tempBean.getTemp1());
                    if (StringUtils.isEmpty(tempBean.getTemp1())) {
                        toast("请输入押金");
                        return;
                    }
                    postBuilder.addParams("rentalDeposit", tempBean.getTemp1());
                }else if (type == 5){
                    if (StringUtils.isEmpty(tempBean.getTemp1())) {
                        toast("请输选择租期");
                        return;
                    }
                    // A custom term ("13") is not sent here. The type-6 row that follows supplies
                    // leaseTerm instead.
                    if (!"13".equals(tempBean.getTemp1())){
                        postBuilder.addParams("leaseTerm", tempBean.getTemp1());
                    }
                }else if (type == 6){
                    if (StringUtils.isEmpty(tempBean.getTemp1())) {
                        toast("请输入自定义租期");
                        return;
                    }
                    postBuilder.addParams("leaseTerm", tempBean.getTemp1());
                }else if (type == 7){
                    if (StringUtils.isEmpty(tempBean.getTemp1())) {
                        toast("请选择开始时间");
                        return;
                    }
                    postBuilder.addParams("leaseTermStart", tempBean.getTemp1());
                    postBuilder.addParams("leaseTermEnd", tempBean.getTemp2());
                }else if (type == 8){
                    if (StringUtils.isEmpty(tempBean.getTemp1())) {
                        toast("请输入中介费");
                        return;
                    }
                    postBuilder.addParams("intermediaryPrice", tempBean.getTemp1());
                }else if (type == 9){
                    if (StringUtils.isEmpty(tempBean.getTemp1())) {
                        toast("请输入服务费");
                        return;
                    }
                    postBuilder.addParams("servicePrice", tempBean.getTemp1());
                }else if (type == 10){
                    if (StringUtils.isEmpty(tempBean.getTemp1())) {
                        toast("请选择中介费支付方式");
                        return;
                    }
                    postBuilder.addParams("intermediaryPricePaymentMethod", tempBean.getTemp1());
                }else if (type == 11){
                    if (StringUtils.isEmpty(tempBean.getTemp1())) {
                        toast("请输入业主支付金额");
                        return;
                    }
                    postBuilder.addParams("ownerCustomerPay", tempBean.getTemp1());
                }else if (type == 12){
                    if (StringUtils.isEmpty(tempBean.getTemp1())) {
                        toast("请输入租客支付金额");
                        return;
                    }
                    postBuilder.addParams("clientCustomerPay", tempBean.getTemp1());
                }else if (type == 13){
                    // The special agreement is optional and only sent when filled in. The
                    // termination fields of types 17 to 23 below are sent without checks.
                    if (!StringUtils.isEmpty(tempBean.getTemp1())) {
                        postBuilder.addParams("specialAgreement", tempBean.getTemp1());
                    }
                }else if (type == 17){
                    postBuilder.addParams("leaseTermStart", tempBean.getTemp1());
                    postBuilder.addParams("leaseTermEnd", tempBean.getTemp2());
                }else if (type == 18){
                    postBuilder.addParams("terminateContractCause", tempBean.getTemp1());
                }else if (type == 19){
                    postBuilder.addParams("depositRefundType", tempBean.getTemp1());
                }else if (type == 20){
                    postBuilder.addParams("depositRefundMoney", tempBean.getTemp1());
                }else if (type == 21){
                    postBuilder.addParams("rentRefundType", tempBean.getTemp1());
                }else if (type == 22){
                    postBuilder.addParams("rentRefundMoney", tempBean.getTemp1());
                }else if (type == 23){
                    postBuilder.addParams("specialAgreement", tempBean.getTemp1());
                }
            }
            postBuilder.build().onError(this)
                    .execute(new ResultCallback<DataBean<LeaseBean>>() {
                        @Override
                        public void onResponse(DataBean<LeaseBean> response) {
                            // A new lease takes the whole returned bean. In the other modes the
                            // loaded bean is kept and only the id from the response replaces its
                            // own.
                            if (nowPage == 0){
                                if (pageIndex == 0) {
                                    leaseBean = response.getResult();
                                }else if (pageIndex == 1) {
                                    leaseBean.setId(response.getResult().getId());
                                }else {
                                    leaseBean.setId(response.getResult().getId());
                                }
                            }

                            nowPage++;
                            showData();
                        }
                    });
        }else if (nowPage == 1){
            // The owner step needs a verified owner phone. Name and phone come from leaseBean, and
            // only the address comes from the typed row.
            if (!isOwner) {
                toast("请验证业主手机号");
                return;
            }
            postBuilder.url(HttpConnectUrl.saveHouseLeaseTwoOwnerCustomer);
            postBuilder.addParams("id", leaseBean.getId());
            postBuilder.addParams("ownerCustomerId", leaseBean.getOwnerCustomerId());
            postBuilder.addParams("ownerCustomerName", leaseBean.getOwnerCustomerName());
            postBuilder.addParams("ownerCustomerPhone", leaseBean.getOwnerCustomerPhone());
            for (TempBean tempBean : ownerData) {
                if (tempBean.getType() == 3){
                    postBuilder.addParams("ownerCustomerAddress", tempBean.getTemp1());
                }
            }
            postBuilder.build().onError(this)
                    .execute(new ResultCallback<DataBean<String>>() {
                        @Override
                        public void onResponse(DataBean<String> response) {

                            nowPage++;
                            showData();
                        }
                    });
        }else if (nowPage == 2){
            // The tenant step needs a verified tenant phone and a chosen tenant. The tenant fields
            // come from customerBean and the address from the type-3 row.
            if (!isRent) {
                toast("请验证租客手机号");
                return;
            }
            postBuilder.url(HttpConnectUrl.saveHouseLeaseTwoClientCustomer);
            postBuilder.addParams("id", leaseBean.getId());
            if (customerBean == null) {
                toast("请选择客户");
                return;
            }
            postBuilder.addParams("clientCustomerId", customerBean.getId());
            postBuilder.addParams("clientCustomerName", customerBean.getCustomerName());
            postBuilder.addParams("clientCustomerPhone", customerBean.getPhoneNumber());
            for (TempBean tempBean : customerData) {
                if (tempBean.getType() == 3){
                    postBuilder.addParams("clientCustomerAddress", tempBean.getTemp1());
                }
            }
            postBuilder.build().onError(this)
                    .execute(new ResultCallback<DataBean<String>>() {
                        @Override
                        public void onResponse(DataBean<String> response) {

                            nowPage++;
                            showData();
                        }
                    });
        }else if (nowPage == 3){
            // Step 3 sends a hand-built JSON body with the tenant ID UUIDs and the attachment file
            // ids. The add placeholder is excluded from the file list.
            postBuilder.url(HttpConnectUrl.saveHouseLeaseThree);
            JSONObject json = new JSONObject();
            try {
                json.put("id", leaseBean.getId());
                json.put("clientCustomerIdCardOneUUID", customerBean.getClientCustomerIdCardOneUUID());
                json.put("clientCustomerIdCardTwoUUID", customerBean.getClientCustomerIdCardTwoUUID());
                json.put("clientCustomerPhone", customerBean.getPhoneNumber());

                JSONArray files = new JSONArray();
                for (ImageBean ib : imageData.get(3).getIbList()) {
                    if (!ib.isAdd()) {
                        files.put(ib.getFileId());
                    }
                }
                json.put("otherFileUUIDList", files);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            postBuilder.json(json.toString());
            postBuilder.build().onError(this)
                    .execute(new ResultCallback<DataBean<String>>() {
                        @Override
                        public void onResponse(DataBean<String> response) {

                            nowPage++;
                            showData();
                        }
                    });
        }


    }



    /**
     * Handles buttons inside rows: choosing a tenant from the address book, sending an SMS code,
     * and checking the typed code. The phone used is the lease owner's on step 1 and the chosen
     * tenant's on any other step.
     */
    @Override
    public void onChildClick(RecyclerView parent, View itemView, int position) {
        if (itemView.getId() == R.id.iv_1) {
            AddressBookActivity.start(this, 1, new OnStartActivityListener() {
                @Override
                public void onSelected(Object obj) {
                    customerBean = (CustomerBean) obj;
                    // The chosen tenant refills the tenant rows through setRentDelData before the
                    // list is redrawn.
                    setRentDelData();
                    leaseAddAdapter.notifyDataSetChanged();
                }
            });
        }else if (itemView.getId() == R.id.tv_send) {
            // The send button is ignored when its view carries no tag.
            if (itemView.getTag() == null) return;
            String phone = "";
            if (nowPage == 1) {
                if (StringUtils.isEmpty(leaseBean.getOwnerCustomerPhone())) {
                    toast("暂无业主");
                    return;
                }
                phone = leaseBean.getOwnerCustomerPhone();
            }else {
                if (customerBean == null) {
                    toast("请选择租客");
                    return;
                }
                phone = customerBean.getPhoneNumber();
            }
            // The codeSource and codeType values match those sent to checkCode below, so the code
            // sent here is the one that check will accept.
            OkHttpManager.postJson().url(HttpConnectUrl.sendMsmCode)
                    .addParams("phone", phone)
                    .addParams("codeSource", "2")
                    .addParams("codeType", "3")
                    .build().execute(new ResultCallback<String>() {
                        @Override
                        public void onResponse(String response) {
                            toast("验证码发送成功，请注意查收");
                        }
                    });
        }else if (itemView.getId() == R.id.iv_code) {
            String phone = "", code = "";
            if (nowPage == 1) {
                if (StringUtils.isEmpty(leaseBean.getOwnerCustomerPhone())) {
                    toast("暂无业主");
                    return;
                }
                phone = leaseBean.getOwnerCustomerPhone();
                // The code is read from the code row at index 2 of the current step's list.
                code = ownerData.get(2).getTemp1();
            }else {
                if (customerBean == null) {
                    toast("请选择租客");
                    return;
                }
                phone = customerBean.getPhoneNumber();
                code = customerData.get(2).getTemp1();
            }
            if (StringUtils.isEmpty(code)){
                toast("请输入验证码");
                return;
            }
            OkHttpManager.postJson().url(HttpConnectUrl.checkCode)
                    .addParams("phoneNumber", phone)
                    .addParams("codeSource", "2")
                    .addParams("codeType", "3")
                    .addParams("code", code)
                    .build().onError(this)
                    .execute(new ResultCallback<DataBean<String>>() {
                        @Override
                        public void onResponse(DataBean<String> response) {
                            toast("验证码验证成功");
                            // Success unlocks only the current step. Step 1 sets the owner flag
                            // and any other step sets the tenant flag, which postData then checks.
                            if (nowPage == 1) {
                                isOwner = true;
                            }else {
                                isRent = true;
                            }
                        }
                    });
        }
    }


    /**
     * Callback URL prefixes that signing and real-name pages redirect to. They are matched with
     * startsWith in shouldOverrideUrlLoading.
     */
    public static final String SCHEMA_SIGN = "esign://demo/signBack";
    public static final String SCHEMA_REAL = "esign://demo/realBack";

    /**
     * Request code for the camera video capture. onActivityResult uses it to route the captured
     * video back to a pending file chooser.
     */
    private static final int FILE_CHOOSER_RESULT_CODE = 10000;
    private CustomWebView webView;
    /**
     * File-chooser callbacks waiting for a captured video: the single-Uri form for older WebViews
     * and the Uri-array form from onShowFileChooser. Each is cleared once answered.
     */
    ValueCallback<Uri> uploadMessage;
    private ValueCallback<Uri[]> uploadMessageAboveL;

    /**
     * Keeps http(s) navigation inside the WebView and turns sign and verification callback URLs
     * into a toast plus finish().
     */
    private class MyWebViewClient extends WebViewClient {
        /**
         * 是否在当前Webview加载点击后跳转的url
         * @param view
         * @param url
         * @return
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // http and https are loaded in this same WebView. js/jsbridge URLs are read by their
            // authority, the esign prefixes give the same results, and alipays links go to an
            // external app.
            if(url == null) return false;
            Uri uri = Uri.parse(url);
            Log.e("liub","要加载的地址:"+uri.getScheme() + " " + url + " " );
            if (uri.getScheme().equals("http") || uri.getScheme().equals("https")){
                view.loadUrl(url);
                return true;
            }else if( uri.getScheme().equals("js") || uri.getScheme().equals("jsbridge")){
                // A signCallback while viewing a file reloads the first loaded URL instead of
                // finishing.
                if(uri.getAuthority().equals("signCallback")){
                    if (viewFile){
                        view.loadUrl(curUrl);
                        return true;
                    }
                    String tip = "";
                    // Two result formats are read: a boolean signResult parameter, or a tsignCode
                    // where "0" means success and anything else, including a missing code, means
                    // failure.
                    if(url.contains("signResult")) {
                        boolean signResult = uri.getBooleanQueryParameter("signResult", false);
                        tip = "签署结果：  signResult = " + signResult;
                    } else {
                        String tsignCode = uri.getQueryParameter("tsignCode");
                        tip = "签署结果： " + ("0".equals(tsignCode) ? "签署成功" : "签署失败");
                    }
                    toast(tip);
                    finish();
                }
                // A real-name callback finishes only when status is true. A false or missing
                // status leaves the page open.
                if(uri.getAuthority().equals("tsignRealBack")){
                    String result = "";
                    if(uri.getQueryParameter("verifycode") != null) {
                        result = uri.getQueryParameter("verifycode");
                    }
                    boolean status = uri.getBooleanQueryParameter("status", false);
                    if (status){
                        toast("认证成功");
                        finish();
                    }
                }
                // Every js/jsbridge URL counts as handled, even with an unknown authority, so the
                // WebView never tries to load such a URL itself.
                return true;
            }else if (url.startsWith(SCHEMA_REAL)) {
                String result = "";
                if(uri.getQueryParameter("verifycode") != null) {
                    result = uri.getQueryParameter("verifycode");
                }
                boolean status = uri.getBooleanQueryParameter("status", false);
                if (status){
                    toast("认证成功");
                    finish();
                }
                return true;
            } else if (url.startsWith(SCHEMA_SIGN)) {
                String tip = "";
                if(url.contains("signResult")) {
                    boolean signResult = uri.getBooleanQueryParameter("signResult", false);
                    tip = "签署结果：  signResult = " + signResult;
                } else {
                    String tsignCode = uri.getQueryParameter("tsignCode");
                    tip = "签署结果： " + ("0".equals(tsignCode) ? "签署成功" : "签署失败");
                }
                toast(tip);
                finish();
                return true;
            } else if (uri.getScheme().equals("alipays")){
                try {
                    Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    return true;
                } catch (Exception e) {
                    return false;
                }
            }
            return false;
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error cancels the request, so a page with such an error is not
            // loaded.
            handler.cancel();
        }
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Records when each page load starts in the time field.
            time = System.currentTimeMillis();
        }
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }
    }

    /**
     * Chrome client that routes page file choosers to the face-verification SDK first and
     * otherwise to a front-camera video capture.
     */
    public class H5FaceWebChromeClient extends WebChromeClient {
        private Activity activity;

        public H5FaceWebChromeClient(Activity activity) {
            this.activity = activity;
        }
        @Override
        public void onReceivedTitle(WebView view, String title) {
        }
        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }
        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            return super.onJsConfirm(view, url, message, result);
        }
        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            return super.onConsoleMessage(consoleMessage);
        }

        /**
         * Not an override: older WebViews call openFileChooser by this name. If the SDK does not
         * take the request, the callback is kept for onActivityResult.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            if(WBH5FaceVerifySDK.getInstance().recordVideoForApiBelow21(uploadMsg, acceptType, activity)) return;
            uploadMessage = uploadMsg;
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            if(WBH5FaceVerifySDK.getInstance().recordVideoForApiBelow21(uploadMsg, acceptType, activity)) return;
            uploadMessage = uploadMsg;
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // Returning true tells the WebView that the app will answer filePathCallback. The SDK
            // gets the first chance, and otherwise a camera capture is started whose result comes
            // back through onActivityResult.
            if(WBH5FaceVerifySDK.getInstance().recordVideoForApi21(webView, filePathCallback, activity, fileChooserParams)) return true;
            uploadMessageAboveL = filePathCallback;
            recordVideo(activity);
            return true;
        }

    }
    /**
     * viewFile comes from the "view_file" extra in processExtraData and makes a signCallback
     * reload curUrl instead of finishing.
     */
    boolean viewFile = false;
    long time = System.currentTimeMillis();

    /**
     * With the camera permission, starts a video capture at quality 1 (high in MediaStore terms)
     * with an extra asking for the front camera. Without it, permission is requested under
     * REQUEST_PERMISSION_CAMERA.
     */
    public void recordVideo(Activity activity) {
        String[] perms = {Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(activity, perms)) {
            try {
                Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
                activity.startActivityForResult(intent, FILE_CHOOSER_RESULT_CODE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(activity, "请同意使用相机功能", REQUEST_PERMISSION_CAMERA, perms);
        }
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_lease_add;
    }
    /**
     * 合同签署后H5调用，通知客户端处理
     */
    @JavascriptInterface
    public void postMessage(){
        toast("合同签署成功");
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Forwarding the lifecycle pauses and resumes the WebView's own processing along with the
        // activity.
        webView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        webView.stopLoading();
    }

    @Override
    protected void onDestroy() {
        // removeAllViews comes before destroy, and any exception during teardown is swallowed so
        // onDestroy completes.
        super.onDestroy();
        try{
            if(webView != null){
                webView.removeAllViews();
                webView.destroy();
            }
        } catch (Exception e){}
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent is needed so that getIntent() in processExtraData returns this new intent
        // rather than the one that first launched the activity.
        setIntent(intent);

        processExtraData();
    }

    String curUrl = null;

    /**
     * A deep link with a realnameUrl query parameter has it URL-decoded as UTF-8 and loaded.
     * Otherwise the "url" extra is loaded; an alipay URL is tried externally first, and it falls
     * back to the WebView if that start fails.
     */
    private void processExtraData() {
        Intent intent = getIntent();
        Uri uri = intent.getData();

        Log.e("test", "===" + uri);
        if(uri!=null) {
            String authStatus = uri.getQueryParameter("realnameUrl");
            if(!TextUtils.isEmpty(authStatus)){
                try {
                    webView.loadUrl(URLDecoder.decode(authStatus,"utf-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }else{
            String url = intent.getStringExtra("url");
            viewFile = intent.getBooleanExtra("view_file", false);

            if (url.startsWith("alipay")){
                try{
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(i);
                    return;
                }catch (Exception ex){}
            }
            // curUrl keeps only the first URL loaded this way; later intents do not replace it.
            if(curUrl == null)
                curUrl = url;
            webView.loadUrl(url);
        }
    }

    /**
     * Permission request codes. Only the camera code is used in the code shown here.
     */
    public static final int REQUEST_PERMISSION_STORAGE = 0;
    public static final int REQUEST_PERMISSION_CAMERA = 1;

    /**
     * Back goes through the WebView's history first and otherwise finishes the whole activity.
     * Moving to the previous form step is done by btn_up, not the Back key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The face-verification SDK gets the first chance at every result. Only
        // FILE_CHOOSER_RESULT_CODE is handled here after it.
        if(WBH5FaceVerifySDK.getInstance().receiveH5FaceVerifyResult(requestCode, resultCode, intent)){
            return;
        } else if(requestCode == FILE_CHOOSER_RESULT_CODE){
            if (null == uploadMessage && null == uploadMessageAboveL) return;
            // A cancelled capture or a missing intent gives a null result.
            Uri result = intent == null || resultCode != RESULT_OK ? null: intent.getData();
            // Only one pending callback is answered, the array form taking priority, and each is
            // set to null afterwards so it receives at most one value. A cancel answers with an
            // empty array or Uri.EMPTY instead of leaving the page waiting.
            if (uploadMessageAboveL != null) {
                if(resultCode == RESULT_OK) {
                    uploadMessageAboveL.onReceiveValue(new Uri[]{result});
                    uploadMessageAboveL = null;
                }else{
                    uploadMessageAboveL.onReceiveValue(new Uri[]{});
                    uploadMessageAboveL = null;
                }

            } else if (uploadMessage != null) {
                if(resultCode == RESULT_OK) {
                    uploadMessage.onReceiveValue(result);
                    uploadMessage = null;
                }else{
                    uploadMessage.onReceiveValue(Uri.EMPTY);
                    uploadMessage = null;
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // After any permission result, whether granted or not, the SDK's recordVideo is called
        // again.
        WBH5FaceVerifySDK.getInstance().recordVideo(this);
    }
}
