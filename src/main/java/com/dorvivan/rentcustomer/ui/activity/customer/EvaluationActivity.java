/*
 * Shows a scoring screen for one message. The message's broker-customer record decides which rows
 * are built. Score items are then fetched from the server and slotted under their section titles,
 * and the adapter shows them either read-only or editable. initData builds the fixed rows first
 * and then starts one of two requests. Each response stores the broker list in evaluateSets and
 * the follow list in evaluateSetList, then calls setData. Saving reads those same two lists plus
 * the text rows from data, posts them as JSON and closes the screen once the server answers.
 */
package com.dorvivan.rentcustomer.ui.activity.customer;

import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zentatia.base.BaseActivity;
import com.zentatia.base.utils.StringUtils;
import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.action.OnStartActivityListener;
import com.dorvivan.rentcustomer.bean.DataBean;
import com.dorvivan.rentcustomer.bean.EvaluationBean;
import com.dorvivan.rentcustomer.bean.MessageBean;
import com.dorvivan.rentcustomer.bean.TempBean;
import com.dorvivan.rentcustomer.common.MyActivity;
import com.dorvivan.rentcustomer.http.OkHttpManager;
import com.dorvivan.rentcustomer.http.builder.GetBuilder;
import com.dorvivan.rentcustomer.http.builder.PostBuilder;
import com.dorvivan.rentcustomer.http.call.ResultCallback;
import com.dorvivan.rentcustomer.http.values.HttpConnectUrl;
import com.dorvivan.rentcustomer.http.values.StaticValues;
import com.dorvivan.rentcustomer.ui.adapter.customer.EvaluationAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EvaluationActivity extends MyActivity {

    private RecyclerView rv;
    private EvaluationAdapter evaluationAdapter;
    private TextView btn_save;
    /**
     * Rows for the adapter, told apart by type: 0 holds the message content, 1 the look info, -1
     * and -2 the two section titles, 3 and 4 the two supplement inputs whose text onClick reads
     * through getTemp1, and 2 the score items that setData inserts.
     */
    private List<TempBean> data = new ArrayList<>();
    /**
     * Follow score items, filled by the same responses that fill evaluateSets.
     */
    private List<EvaluationBean> evaluateSetList;
    /**
     * Broker score items; null until a request answers, which onClick checks before saving.
     */
    private List<EvaluationBean> evaluateSets;
    private MessageBean messageBean;


    /**
     * Opens this screen with the message under the "bean" extra. On RESULT_OK the listener gets
     * the result's "bean" extra, any other result code calls onCancel, and a null listener ignores
     * the result.
     */
    public static void start(BaseActivity activity, MessageBean bean, OnStartActivityListener listener) {
        Intent intent = new Intent(activity, EvaluationActivity.class);
        intent.putExtra("bean", bean);
        activity.startActivityForResult(intent, ((resultCode, data) -> {
            if (listener == null) return;
            if (resultCode == RESULT_OK) {
                listener.onSelected(data.getSerializableExtra("bean"));
            } else {
                listener.onCancel();
            }
        }));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_evaluation;
    }

    @Override
    protected void initView() {
        rv = findViewById(R.id.rv);
        btn_save = findViewById(R.id.btn_save);

        evaluationAdapter = new EvaluationAdapter(this);
        rv.setAdapter(evaluationAdapter);
        // The colour comes from the theme colour string in StaticValues; Color.parseColor throws
        // IllegalArgumentException if that string is not a valid colour.
        btn_save.setBackgroundColor(Color.parseColor(StaticValues.themColor));

        setOnClickListener(R.id.btn_save);

    }

    @Override
    protected void initData() {
        // Requires the extra set by start, and its shareBrokerCustomer must be non-null too, since
        // both are read right after.
        messageBean = (MessageBean) getIntent().getSerializableExtra("bean");
        data.add(new TempBean("提示信息", messageBean.getContent(), 0));
        //scoreType为1时只做经纪人评分，否则经纪人评分和跟进评分都要做
        if ("1".equals(messageBean.getShareBrokerCustomer().getScoreType())) {
            // With scoreType "1" only the broker section is built, so there is no -2 title and
            // setData places no follow items.
            data.add(new TempBean("标题", "经纪人评分", -1));
            data.add(new TempBean("经纪人您还有哪些补充", "", "请输入经纪人补充内容", 3));
        } else {
            //带看房源
            data.add(new TempBean("带看房源：", messageBean.getShareBrokerCustomer().getLookInfo(), 1));
            //经纪人评分
            data.add(new TempBean("标题", "经纪人评分", -1));
            //经纪人您还有哪些补充
            data.add(new TempBean("经纪人您还有哪些补充", "", "请输入经纪人补充内容", 3));
            //标题：跟进评分
            data.add(new TempBean("标题", "跟进评分", -2));
            //跟进您还有哪些补充
            data.add(new TempBean("跟进您还有哪些补充", "", "请输入跟进补充内容", 4));
        }

        // A readsStatus of "2" triggers a request that sends status 1 for this message id; the
        // response is ignored.
        if ("2".equals(messageBean.getReadsStatus())) {
            statusUpdate();
        }
        //0未评分，1已评分
        if ("1".equals(messageBean.getAppraisal())) {
            // Already scored: the save button is hidden and the stored scores for this broker,
            // follow and house are loaded, then shown read-only by setData.
            btn_save.setVisibility(View.GONE);
            evaluateSetAppById();
        } else {
            // Not yet scored: the blank score item sets are loaded and shown editable.
            btn_save.setVisibility(View.VISIBLE);
            evaluateSetAppByType();
        }

    }

    private void statusUpdate() {//更新单条消息状态
        OkHttpManager.get().url(HttpConnectUrl.statusUpdate)
                .addParams("id", messageBean.getId())
                .addParams("status", 1)
                .build().onError(this)
                .execute(new ResultCallback<DataBean<String>>() {
                    @Override
                    public void onResponse(DataBean<String> bean) {

                    }
                });
    }

    private void evaluateSetAppByType() {//根据类型查找项目内容
        OkHttpManager.get().url(HttpConnectUrl.evaluateSetAppByType)
                .build().onError(this)
                .execute(new ResultCallback<DataBean<EvaluationBean>>() {
                    @Override
                    public void onResponse(DataBean<EvaluationBean> bean) {
                        // Both lists must come back non-null, since setData calls size() on each.
                        evaluateSets = bean.getResult().getEvaluateSets();
                        evaluateSetList = bean.getResult().getEvaluateSetList();
                        setData();
                    }
                });
    }

    private void evaluateSetAppById() {//根据ID查找项目内容
        // The broker id is always sent; follow, house and lease ids are added only when
        // StringUtils.isEmpty reports them non-empty.
        GetBuilder builder = OkHttpManager.get().url(HttpConnectUrl.evaluateSetAppById);
        builder.addParams("brokerId", messageBean.getShareBrokerCustomer().getBrokerId());
        if (!StringUtils.isEmpty(messageBean.getShareBrokerCustomer().getBrokerFollowId())) {
            builder.addParams("followId", messageBean.getShareBrokerCustomer().getBrokerFollowId());
        }
        if (!StringUtils.isEmpty(messageBean.getShareBrokerCustomer().getHouseId())) {
            builder.addParams("houseId", messageBean.getShareBrokerCustomer().getHouseId());
        }
        if (!StringUtils.isEmpty(messageBean.getShareBrokerCustomer().getHouseLeaseId())) {
            builder.addParams("houseLeaseId", messageBean.getShareBrokerCustomer().getHouseLeaseId());
        }
        builder.build().onError(this)
                .execute(new ResultCallback<DataBean<EvaluationBean>>() {
                    @Override
                    public void onResponse(DataBean<EvaluationBean> bean) {
                        // For stored scores the broker items come from brokerMap and the follow
                        // items from followMap.
                        evaluateSets = bean.getResult().getBrokerMap();
                        evaluateSetList = bean.getResult().getFollowMap();
                        setData();
                    }
                });
    }

    /**
     * Splices the fetched score items into data as type-2 rows right after their title rows, then
     * hands the list to the adapter. Each item goes in at i + 1, so items end up in reverse order:
     * with evaluateSets [A, B, C] and the -1 title at index 2, the rows become title, C, B, A. The
     * inserted rows are type 2, so the outer loop, whose bound grows with each insert, steps over
     * them without matching again.
     */
    private void setData() {
        if (evaluateSets.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).getType() == -1) {//标题：经纪人评分
                    for (EvaluationBean eb : evaluateSets) {
                        TempBean tb = new TempBean();
                        tb.setEb(eb);
                        tb.setType(2);
                        data.add(i + 1, tb);
                    }
                }
            }
        }

        // Skipped when the list is empty; with scoreType "1" there is no -2 row, so nothing would
        // be inserted anyway.
        if (evaluateSetList.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).getType() == -2) {//标题：跟进评分
                    for (EvaluationBean eb : evaluateSetList) {
                        TempBean tb = new TempBean();
                        tb.setEb(eb);
                        tb.setType(2);
                        data.add(i + 1, tb);
                    }
                }
            }
        }
        //0未评分，1已评分
        evaluationAdapter.setReadOnly("1".equals(messageBean.getAppraisal()));
        evaluationAdapter.setData(data);

    }


    /**
     * Builds one broker appraisal (type 1) and, when scoreType is "2", a follow appraisal (type
     * 2). Each carries the record's ids, the supplement text and an evaluateProjects array of
     * evaluateSetId and fraction pairs. Both are wrapped in an array under "AA" and posted as
     * JSON. Only btn_save is registered for clicks, so every click here is a save.
     */
    @Override
    public void onClick(View v) {
        // Until the score items have arrived there is nothing to save.
        if (evaluateSets == null) return;
        PostBuilder builder = OkHttpManager.postJson().url(HttpConnectUrl.evaluateSetAppByTypeSave);
        JSONObject json = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {

            JSONObject brokerAppraisal = new JSONObject();
            brokerAppraisal.put("brokerId", messageBean.getShareBrokerCustomer().getBrokerId());
            brokerAppraisal.put("followId", messageBean.getShareBrokerCustomer().getBrokerFollowId());
            brokerAppraisal.put("houseId", messageBean.getShareBrokerCustomer().getHouseId());
            brokerAppraisal.put("houseLeaseId", messageBean.getShareBrokerCustomer().getHouseLeaseId());
            brokerAppraisal.put("type", 1);
            // Takes the broker supplement from the single type-3 row built in initData.
            for (TempBean tb : data) {
                if (tb.getType() == 3) {
                    Log.e("devlog", "tb.getTemp1() == " + tb.getTemp1());
                    brokerAppraisal.put("content", tb.getTemp1());
                }
            }

            JSONArray ja1 = new JSONArray();
            // Reads each item's fraction from the EvaluationBean objects that are also attached to
            // the type-2 rows.
            for (EvaluationBean eb : evaluateSets) {
                JSONObject jo1 = new JSONObject();
                jo1.put("evaluateSetId", eb.getId());
                jo1.put("fraction", eb.getFraction());
                ja1.put(jo1);
            }
            brokerAppraisal.put("evaluateProjects", ja1);
            jsonArray.put(brokerAppraisal);

            // Only scoreType "2" sends the follow appraisal, and it carries no house ids.
            if ("2".equals(messageBean.getShareBrokerCustomer().getScoreType())) {

                JSONObject followAppraisal = new JSONObject();
                followAppraisal.put("brokerId", messageBean.getShareBrokerCustomer().getBrokerId());
                followAppraisal.put("followId", messageBean.getShareBrokerCustomer().getBrokerFollowId());
                followAppraisal.put("type", 2);

                for (TempBean tb : data) {
                    if (tb.getType() == 4) {
                        followAppraisal.put("content", tb.getTemp1());
                    }
                }

                JSONArray ja2 = new JSONArray();
                for (EvaluationBean eb : evaluateSetList) {
                    Log.e("devlog", "eb == " + eb.getFraction());
                    JSONObject jo2 = new JSONObject();
                    jo2.put("evaluateSetId", eb.getId());
                    jo2.put("fraction", eb.getFraction());
                    ja2.put(jo2);
                }
                followAppraisal.put("evaluateProjects", ja2);
                jsonArray.put(followAppraisal);
            }

            json.put("AA", jsonArray);

        } catch (JSONException e) {
            // A JSONException is only printed, and whatever was built so far is still posted.
            e.printStackTrace();
        }

        builder.json(json.toString());
        builder.build().onError(this)
                .execute(new ResultCallback<DataBean<EvaluationBean>>() {
                    @Override
                    public void onResponse(DataBean<EvaluationBean> bean) {
                        // finish() is called without setResult, which leaves the standard
                        // RESULT_CANCELED code for the caller.
                        finish();
                    }
                });
    }
}
